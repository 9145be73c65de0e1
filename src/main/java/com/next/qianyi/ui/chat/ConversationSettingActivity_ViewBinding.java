/*
 * ButterKnife binding for the conversation settings screen. It resolves six views by id, from the
 * activity's decor view or a given root: three SwitchButtons, the avatar ImageView and two
 * TextViews. Each is cast to its field's type and stored on the activity. unbind() nulls all six
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.next.qianyi.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.next.qianyi.R;

public class ConversationSettingActivity_ViewBinding implements Unbinder {
  private ConversationSettingActivity target;

  public ConversationSettingActivity_ViewBinding(ConversationSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConversationSettingActivity_ViewBinding(ConversationSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing from the layout or holds a view of a
    // different type, so the later views are never assigned.
    target.top_sb = Utils.findRequiredViewAsType(source, R.id.top_sb, "field 'top_sb'", SwitchButton.class);
    target.mute_sb = Utils.findRequiredViewAsType(source, R.id.mute_sb, "field 'mute_sb'", SwitchButton.class);
    target.black_sb = Utils.findRequiredViewAsType(source, R.id.black_sb, "field 'black_sb'", SwitchButton.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.nick_tv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nick_tv'", TextView.class);
    target.delete_tv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'delete_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ConversationSettingActivity target = this.target;
    // The target is cleared before the fields, so this check is what makes a repeated unbind fail
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's listeners and callbacks that touch these fields would find them
    // null.
    target.top_sb = null;
    target.mute_sb = null;
    target.black_sb = null;
    target.head_iv = null;
    target.nick_tv = null;
    target.delete_tv = null;
  }
}
