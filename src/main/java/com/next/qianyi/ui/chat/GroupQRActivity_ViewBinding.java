/*
 * Binds GroupQRActivity's QR image, avatar image and name text to the layout's views by id, and
 * sets them back to null on unbind.
 */
package com.next.qianyi.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class GroupQRActivity_ViewBinding implements Unbinder {
  private GroupQRActivity target;

  public GroupQRActivity_ViewBinding(GroupQRActivity target) {
    // Without an explicit source view, the lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupQRActivity_ViewBinding(GroupQRActivity target, View source) {
    this.target = target;

    target.qr_iv = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'qr_iv'", ImageView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.nick_tv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nick_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupQRActivity target = this.target;
    // A repeated unbind throws IllegalStateException, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qr_iv = null;
    target.head_iv = null;
    target.nick_tv = null;
  }
}
