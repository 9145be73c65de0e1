/*
 * Binds AcountSettingActivity's title bar and account field by looking up their ids in a view tree
 * and casting them, and clears both fields again on unbind.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class AcountSettingActivity_ViewBinding implements Unbinder {
  private AcountSettingActivity target;

  public AcountSettingActivity_ViewBinding(AcountSettingActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public AcountSettingActivity_ViewBinding(AcountSettingActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.acount_et = Utils.findRequiredViewAsType(source, R.id.acount_et, "field 'acount_et'", EditText.class);
  }

  @Override
  public void unbind() {
    AcountSettingActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.acount_et = null;
  }
}
