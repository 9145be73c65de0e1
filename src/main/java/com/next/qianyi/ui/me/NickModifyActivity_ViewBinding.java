/*
 * Wires NickModifyActivity's title bar and nickname field to the views with ids titleBar and
 * nick_et, looked up under the activity's decor view by default, and clears both fields on unbind.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class NickModifyActivity_ViewBinding implements Unbinder {
  private NickModifyActivity target;

  public NickModifyActivity_ViewBinding(NickModifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NickModifyActivity_ViewBinding(NickModifyActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.nick_et = Utils.findRequiredViewAsType(source, R.id.nick_et, "field 'nick_et'", EditText.class);
  }

  @Override
  public void unbind() {
    NickModifyActivity target = this.target;
    // A second unbind fails fast, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nick_et = null;
  }
}
