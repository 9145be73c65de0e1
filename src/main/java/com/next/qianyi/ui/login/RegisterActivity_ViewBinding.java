/*
 * Connects RegisterActivity's fields and click handling to its layout. Each required view is
 * looked up by id under a root view, cast to its declared widget type and stored in the activity.
 * Clicks on five views are routed to target.OnClick through debouncing listeners. Those five views
 * are also kept in private fields so that unbind can detach their listeners. Construct this once,
 * after the activity's content view is set, and call unbind at most once, since a second call
 * throws.
 */
package com.next.qianyi.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view7f0904e4;

  private View view7f090127;

  private View view7f09008d;

  private View view7f0904c4;

  private View view7f0904c1;

  /**
   * Uses the window's decor view as the search root, so the layout must already be inflated or
   * every required lookup fails.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the root; the quoted description is only
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.xieyi_tv, "field 'xieyiTv' and method 'OnClick'");
    target.xieyiTv = Utils.castView(view, R.id.xieyi_tv, "field 'xieyiTv'", TextView.class);
    view7f0904e4 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code_tv, "field 'get_code_tv' and method 'OnClick'");
    target.get_code_tv = Utils.castView(view, R.id.get_code_tv, "field 'get_code_tv'", TextView.class);
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // These views take no clicks, so only the activity field holds them and unbind merely nulls
    // that field.
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.psw_et = Utils.findRequiredViewAsType(source, R.id.psw_et, "field 'psw_et'", EditText.class);
    target.psw_again_et = Utils.findRequiredViewAsType(source, R.id.psw_again_et, "field 'psw_again_et'", EditText.class);
    target.view_iv01 = Utils.findRequiredViewAsType(source, R.id.view_iv01, "field 'view_iv01'", ImageView.class);
    target.view_iv02 = Utils.findRequiredViewAsType(source, R.id.view_iv02, "field 'view_iv02'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_tv, "field 'btn_tv' and method 'OnClick'");
    target.btn_tv = Utils.castView(view, R.id.btn_tv, "field 'btn_tv'", TextView.class);
    view7f09008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    // view_iv has no field in the activity; view7f0904c4 is the only kept reference, and unbind
    // needs it to remove the listener.
    view = Utils.findRequiredView(source, R.id.view_iv, "method 'OnClick'");
    view7f0904c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_again_iv, "method 'OnClick'");
    view7f0904c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before anything else, so a second unbind call reaches the null check and
    // throws instead of clearing twice.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xieyiTv = null;
    target.get_code_tv = null;
    target.name_et = null;
    target.psw_et = null;
    target.psw_again_et = null;
    target.view_iv01 = null;
    target.view_iv02 = null;
    target.btn_tv = null;
    target.phone_et = null;
    target.code_et = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view7f0904e4.setOnClickListener(null);
    view7f0904e4 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f09008d.setOnClickListener(null);
    view7f09008d = null;
    view7f0904c4.setOnClickListener(null);
    view7f0904c4 = null;
    view7f0904c1.setOnClickListener(null);
    view7f0904c1 = null;
  }
}
