/*
 * Binds the refresh layout and recycler view of a MyFravoritesActivity to its fields and nulls
 * them on unbind. The activity's network callbacks test refreshLayout for null because this unbind
 * can clear it while a request is still running.
 */
package com.next.qianyi.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.qianyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFravoritesActivity_ViewBinding implements Unbinder {
  private MyFravoritesActivity target;

  @UiThread
  public MyFravoritesActivity_ViewBinding(MyFravoritesActivity target) {
    // Searches the window's decor view, so the activity's layout must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFravoritesActivity_ViewBinding(MyFravoritesActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFravoritesActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
