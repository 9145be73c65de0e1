/*
 * Connects FriendNotificationActivity's titleBar and mRecyclerView fields to views in its layout
 * through ButterKnife, and sets them back to null on unbind.
 */
package com.next.qianyi.ui.contact;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class FriendNotificationActivity_ViewBinding implements Unbinder {
  private FriendNotificationActivity target;

  public FriendNotificationActivity_ViewBinding(FriendNotificationActivity target) {
    // With no explicit root, lookups run over the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FriendNotificationActivity_ViewBinding(FriendNotificationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FriendNotificationActivity target = this.target;
    // A second unbind call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
  }
}
