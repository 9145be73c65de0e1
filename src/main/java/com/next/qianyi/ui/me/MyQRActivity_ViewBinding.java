/*
 * Binds the QR image, avatar, nickname text and sex icon of a MyQRActivity to its fields, and
 * clears all four on unbind. findRequiredViewAsType throws when an id is missing or the view has
 * another type. unbind drops the target first, so calling it twice throws.
 */
package com.next.qianyi.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class MyQRActivity_ViewBinding implements Unbinder {
  private MyQRActivity target;

  @UiThread
  public MyQRActivity_ViewBinding(MyQRActivity target) {
    // The decor view is the root searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQRActivity_ViewBinding(MyQRActivity target, View source) {
    this.target = target;

    target.qr_iv = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'qr_iv'", ImageView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.nick_tv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nick_tv'", TextView.class);
    target.sex_iv = Utils.findRequiredViewAsType(source, R.id.sex_iv, "field 'sex_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qr_iv = null;
    target.head_iv = null;
    target.nick_tv = null;
    target.sex_iv = null;
  }
}
