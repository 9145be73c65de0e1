/*
 * Looks up the title bar, text field and recycler by id within a root view and stores them in
 * SendMomentActivity's fields. Each lookup must find a view of the stated type. unbind clears
 * those fields and may be called only once.
 */
package com.next.qianyi.ui.moment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class SendMomentActivity_ViewBinding implements Unbinder {
    private SendMomentActivity target;

    public SendMomentActivity_ViewBinding(SendMomentActivity target) {
        // Given only the activity, the root searched is its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SendMomentActivity_ViewBinding(SendMomentActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
        target.send_et = Utils.findRequiredViewAsType(source, R.id.send_et, "field 'send_et'", EditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SendMomentActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.send_et = null;
        target.mRecyclerView = null;
    }
}
