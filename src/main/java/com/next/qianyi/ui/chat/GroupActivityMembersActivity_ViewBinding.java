/*
 * Connects GroupActivityMembersActivity's annotated fields and its OnClick handler to views found
 * under a root view, and undoes this in unbind. The two clickable rows, llo1 and llo_no, both
 * route into the same OnClick, which switches on the view id. The row views are kept so unbind can
 * detach their listeners.
 */
package com.next.qianyi.ui.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.view.chat.DemoGridView;

public class GroupActivityMembersActivity_ViewBinding implements Unbinder {
    private GroupActivityMembersActivity target;

    /**
     * The llo1 and llo_no rows, kept only so unbind can remove their listeners.
     */
    private View view7f0901d9;
    private View view7f0901dd;

    public GroupActivityMembersActivity_ViewBinding(GroupActivityMembersActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public GroupActivityMembersActivity_ViewBinding(final GroupActivityMembersActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field if the id is absent or the
        // view has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.mGridView, "field 'mGridView'", DemoGridView.class);
        target.iv_img=Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
        target.iv_img_no=Utils.findRequiredViewAsType(source, R.id.iv_img_no, "field 'iv_img_no'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llo1, "method 'OnClick'");
        view7f0901d9 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
        // fetches at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llo_no, "method 'OnClick'");
        view7f0901dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });


    }

    @Override
    public void unbind() {
        GroupActivityMembersActivity target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.mGridView = null;
        target.iv_img = null;
        target.iv_img_no = null;

        // Removing the listeners stops the row views from holding the activity through their
        // anonymous listeners.
        view7f0901d9.setOnClickListener(null);
        view7f0901d9 = null;
        view7f0901dd.setOnClickListener(null);
        view7f0901dd = null;


    }
}
