/*
 * Connects ResetPasswordActivity's psw_et field and sends debounced clicks on btn_tv to its
 * OnClick. unbind clears that field and detaches the listener, and it throws if called a second
 * time.
 */
package com.next.qianyi.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View view7f09008d;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.psw_et = Utils.findRequiredViewAsType(source, R.id.psw_et, "field 'psw_et'", EditText.class);
    // btn_tv has no field in the activity, so view7f09008d is the only reference unbind has for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.btn_tv, "method 'OnClick'");
    view7f09008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.psw_et = null;

    view7f09008d.setOnClickListener(null);
    view7f09008d = null;
  }
}
