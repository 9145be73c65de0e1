/*
 * Butter Knife binding that fills MomentListActivity's recyclerView, titleBar and refreshLayout
 * fields from a view tree and clears them on unbind. The one-argument constructor searches the
 * window's decor view. Each lookup is required and typed, so a missing id or a wrong view class
 * fails at bind time, not later.
 */
package com.next.qianyi.ui.moment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MomentListActivity_ViewBinding implements Unbinder {
  private MomentListActivity target;

  public MomentListActivity_ViewBinding(MomentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MomentListActivity_ViewBinding(MomentListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MomentListActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleBar = null;
    target.refreshLayout = null;
  }
}
