/*
 * Binds GroupListActivity's RecyclerView and title bar under a root view and nulls them in unbind;
 * it registers no click listeners.
 */
package com.next.qianyi.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class GroupListActivity_ViewBinding implements Unbinder {
    private GroupListActivity target;

    public GroupListActivity_ViewBinding(GroupListActivity target) {
        // The one-argument form uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
        this.target = target;

        // Required lookups throw if the id is absent or the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    }

    @Override
    public void unbind() {
        GroupListActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.titleBar = null;
    }
}
