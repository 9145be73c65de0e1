/*
 * Binds GroupManageActivity's views from a root view: it looks up four required fields by id and
 * gives cl01, cl02 and cl03 a debounced click listener that forwards to the activity's OnClick.
 * The three clickable views are kept in fields so unbind can detach their listeners; unbind then
 * nulls every bound field and may run only once.
 */
package com.next.qianyi.ui.chat;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.qianyi.R;
import com.next.qianyi.view.chat.SwitchButton;

public class GroupManageActivity_ViewBinding implements Unbinder {
  private GroupManageActivity target;

  private View cl03View;

  private View cl01View;

  private View cl02View;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  public GroupManageActivity_ViewBinding(GroupManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupManageActivity_ViewBinding(final GroupManageActivity target, View source) {
    this.target = target;

    View view;
    target.sw_mute = Utils.findRequiredViewAsType(source, R.id.sw_mute, "field 'sw_mute'", SwitchButton.class);
    // cl03 is both a field and a click target, so it is looked up once, cast, and remembered for
    // unbind.
    view = Utils.findRequiredView(source, R.id.cl03, "field 'cl03' and method 'OnClick'");
    target.cl03 = Utils.castView(view, R.id.cl03, "field 'cl03'", ConstraintLayout.class);
    cl03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.timeout_view = Utils.findRequiredViewAsType(source, R.id.timeout_view, "field 'timeout_view'", LinearLayout.class);
    target.timeout_mute = Utils.findRequiredViewAsType(source, R.id.timeout_mute, "field 'timeout_mute'", SwitchButton.class);
    // cl01 and cl02 are click targets only; the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.cl01, "method 'OnClick'");
    cl01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl02, "method 'OnClick'");
    cl02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupManageActivity target = this.target;
    // Clearing target marks the binding as spent, so a second unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_mute = null;
    target.cl03 = null;
    target.timeout_view = null;
    target.timeout_mute = null;

    cl03View.setOnClickListener(null);
    cl03View = null;
    cl01View.setOnClickListener(null);
    cl01View = null;
    cl02View.setOnClickListener(null);
    cl02View = null;
  }
}
