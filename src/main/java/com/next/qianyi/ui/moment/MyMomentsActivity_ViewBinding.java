/*
 * Looks up the recycler, refresh layout and title bar by id within a root view and stores them in
 * MyMomentsActivity's fields. Each lookup must find a view of the stated type. unbind clears those
 * fields again and may be called only once.
 */
package com.next.qianyi.ui.moment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyMomentsActivity_ViewBinding implements Unbinder {
    private MyMomentsActivity target;

    public MyMomentsActivity_ViewBinding(MyMomentsActivity target) {
        // Given only the activity, the root searched is its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MyMomentsActivity_ViewBinding(MyMomentsActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    }

    @Override
    public void unbind() {
        MyMomentsActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
        target.titleBar = null;
    }
}
