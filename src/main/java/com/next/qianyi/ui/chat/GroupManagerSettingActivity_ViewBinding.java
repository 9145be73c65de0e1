/*
 * Binds GroupManagerSettingActivity's title bar and three text fields by id from a root view, with
 * no click bindings; unbind nulls them again and throws if it is called twice.
 */
package com.next.qianyi.ui.chat;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class GroupManagerSettingActivity_ViewBinding implements Unbinder {
  private GroupManagerSettingActivity target;

  public GroupManagerSettingActivity_ViewBinding(GroupManagerSettingActivity target) {
    // Defaults the root to the activity's decor view, which requires the layout to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public GroupManagerSettingActivity_ViewBinding(GroupManagerSettingActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.nick_et = Utils.findRequiredViewAsType(source, R.id.nick_et, "field 'nick_et'", EditText.class);
    target.et05 = Utils.findRequiredViewAsType(source, R.id.et05, "field 'et05'", EditText.class);
    target.et06 = Utils.findRequiredViewAsType(source, R.id.et06, "field 'et06'", EditText.class);
  }

  @Override
  public void unbind() {
    GroupManagerSettingActivity target = this.target;
    // Clearing target first makes any repeat unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nick_et = null;
    target.et05 = null;
    target.et06 = null;
  }
}
