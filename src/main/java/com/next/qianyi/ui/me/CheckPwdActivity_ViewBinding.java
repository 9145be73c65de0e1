/*
 * ButterKnife binding for CheckPwdActivity. The constructor assigns titleBar, phoneEt, codeEt,
 * getCodeTv and btnTv from the source view. getCodeTv and btnTv each get a debounced click
 * listener that calls onViewClicked, which tells them apart by view id. unbind sets the fields to
 * null, removes both listeners and throws if it is called again.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class CheckPwdActivity_ViewBinding implements Unbinder {
  private CheckPwdActivity target;

  /**
   * Holds the get_code_tv view so unbind can remove its listener.
   */
  private View view7f090127;

  /**
   * Holds the btn_tv view so unbind can remove its listener.
   */
  private View view7f09008d;

  public CheckPwdActivity_ViewBinding(CheckPwdActivity target) {
    // Looks up views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CheckPwdActivity_ViewBinding(final CheckPwdActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", TextView.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    // findRequiredView throws if the layout lacks this id; the same view is then cast and stored
    // in the field.
    view = Utils.findRequiredView(source, R.id.get_code_tv, "field 'getCodeTv' and method 'onViewClicked'");
    target.getCodeTv = Utils.castView(view, R.id.get_code_tv, "field 'getCodeTv'", TextView.class);
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tv, "field 'btnTv' and method 'onViewClicked'");
    target.btnTv = Utils.castView(view, R.id.btn_tv, "field 'btnTv'", TextView.class);
    view7f09008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.phoneEt = null;
    target.codeEt = null;
    target.getCodeTv = null;
    target.btnTv = null;

    // Both listeners are removed here so the views no longer call into the released activity.
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f09008d.setOnClickListener(null);
    view7f09008d = null;
  }
}
