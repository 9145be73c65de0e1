/*
 * Fills the title bar, RecyclerView and refresh layout fields of TimeoutRedPacketActivity from a
 * root view and clears them on unbind. The activity's list and paging code depends on these being
 * set.
 */
package com.next.qianyi.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TimeoutRedPacketActivity_ViewBinding implements Unbinder {
  private TimeoutRedPacketActivity target;

  /**
   * Uses the decor view as the root, so the content view must be set first.
   */
  public TimeoutRedPacketActivity_ViewBinding(TimeoutRedPacketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimeoutRedPacketActivity_ViewBinding(TimeoutRedPacketActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different class. For example,
    // refresh must really be a SmartRefreshLayout.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TimeoutRedPacketActivity target = this.target;
    // A repeated unbind throws IllegalStateException, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.refresh = null;
  }
}
