/*
 * Connects GroupDetailActivity's ten view fields and its OnClick handler to views under a root
 * view, and releases them in unbind. Four views are both fields and click targets (ll_chat_record,
 * group_manage, llo_no_redpacket, group_activty). Two are click targets only (group_code,
 * timeout_repacket), and four are plain fields. Every click goes through a debouncing listener
 * into the single target.OnClick, which must tell them apart by view id.
 */
package com.next.qianyi.ui.chat;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
    private GroupDetailActivity target;

    /**
     * The six clickable views, kept so unbind can remove their listeners; plain fields need no
     * entry here.
     */
    private View view7f0901cd;
    private View view7f09013a;
    private View view7f0901de;
    private View view7f09012e;
    private View view7f090131;
    private View view7f09043c;

    public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
        // Binds against the decor view, so every id in the activity's window is reachable.
        this(target, target.getWindow().getDecorView());
    }

    public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
        // A single lookup serves both the field and the click: findRequiredView fetches the view
        // and castView checks its type. The description string names both, so an error message
        // shows which use failed.
        view = Utils.findRequiredView(source, R.id.ll_chat_record, "field 'll_chat_record' and method 'OnClick'");
        target.ll_chat_record = Utils.castView(view, R.id.ll_chat_record, "field 'll_chat_record'", LinearLayout.class);
        view7f0901cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Plain field with no listener; clicks on it are not routed to OnClick.
        target.ll_group_port = Utils.findRequiredViewAsType(source, R.id.ll_group_port, "field 'll_group_port'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.group_manage, "field 'group_manage' and method 'OnClick'");
        target.group_manage = Utils.castView(view, R.id.group_manage, "field 'group_manage'", LinearLayout.class);
        view7f09013a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.llo_inv = Utils.findRequiredViewAsType(source, R.id.llo_inv, "field 'llo_inv'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llo_no_redpacket, "field 'llo_no_redpacket' and method 'OnClick'");
        target.llo_no_redpacket = Utils.castView(view, R.id.llo_no_redpacket, "field 'llo_no_redpacket'", LinearLayout.class);
        view7f0901de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_activty, "field 'group_activty' and method 'OnClick'");
        // Unlike the other clickable fields, this one is typed as a ConstraintLayout; the layout
        // must use that type or castView throws.
        target.group_activty = Utils.castView(view, R.id.group_activty, "field 'group_activty'", ConstraintLayout.class);
        view7f09012e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.llo_pro_inv = Utils.findRequiredViewAsType(source, R.id.llo_pro_inv, "field 'llo_pro_inv'", LinearLayout.class);
        target.tv_groudid = Utils.findRequiredViewAsType(source, R.id.tv_groudid, "field 'tv_groudid'", TextView.class);
        target.notice_tv = Utils.findRequiredViewAsType(source, R.id.notice_tv, "field 'notice_tv'", TextView.class);
        // Click-only binding: the activity has no field for group_code, so the view lives only in
        // view7f090131.
        view = Utils.findRequiredView(source, R.id.group_code, "method 'OnClick'");
        view7f090131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // timeout_repacket is bound the same way, click only, to the same OnClick.
        view = Utils.findRequiredView(source, R.id.timeout_repacket, "method 'OnClick'");
        view7f09043c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupDetailActivity target = this.target;
        // Guards against a second unbind; target is cleared before the fields so any later call
        // fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All ten fields are nulled so the activity no longer points at views of a torn-down
        // layout.
        target.titleBar = null;
        target.ll_chat_record = null;
        target.ll_group_port = null;
        target.group_manage = null;
        target.llo_inv = null;
        target.llo_no_redpacket = null;
        target.group_activty = null;
        target.llo_pro_inv = null;
        target.tv_groudid = null;
        target.notice_tv = null;

        // Each of the six saved views has its listener cleared before the reference is dropped.
        view7f0901cd.setOnClickListener(null);
        view7f0901cd = null;
        view7f09013a.setOnClickListener(null);
        view7f09013a = null;
        view7f0901de.setOnClickListener(null);
        view7f0901de = null;
        view7f09012e.setOnClickListener(null);
        view7f09012e = null;
        view7f090131.setOnClickListener(null);
        view7f090131 = null;
        view7f09043c.setOnClickListener(null);
        view7f09043c = null;
    }
}
