/*
 * Wires OpenRedPacketActivity's view fields and click handler to views looked up by id under a
 * root view. The constructor assigns each required view to its field, and it gives open_iv and
 * close_iv debouncing listeners that both call OnClickEvent. unbind undoes all of this and can run
 * only once.
 */
package com.next.qianyi.ui.redpacket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class OpenRedPacketActivity_ViewBinding implements Unbinder {
  private OpenRedPacketActivity target;

  /**
   * Holds open_iv so that unbind can detach its listener.
   */
  private View view7f090235;

  /**
   * Holds close_iv, which has a click handler but no field in the activity.
   */
  private View view7f0900bd;

  public OpenRedPacketActivity_ViewBinding(OpenRedPacketActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OpenRedPacketActivity_ViewBinding(final OpenRedPacketActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.open_iv, "field 'open_iv' and method 'OnClickEvent'");
    target.open_iv = Utils.castView(view, R.id.open_iv, "field 'open_iv'", ImageView.class);
    view7f090235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEvent(p0);
      }
    });
    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.tip_none_tv = Utils.findRequiredViewAsType(source, R.id.tip_none_tv, "field 'tip_none_tv'", TextView.class);
    target.tip_over_time_tv = Utils.findRequiredViewAsType(source, R.id.tip_over_time_tv, "field 'tip_over_time_tv'", TextView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.nick_tv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nick_tv'", TextView.class);
    target.detail_tv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'detail_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'OnClickEvent'");
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OpenRedPacketActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.open_iv = null;
    target.tip_tv = null;
    target.content_tv = null;
    target.tip_none_tv = null;
    target.tip_over_time_tv = null;
    target.head_iv = null;
    target.nick_tv = null;
    target.detail_tv = null;

    view7f090235.setOnClickListener(null);
    view7f090235 = null;
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
  }
}
