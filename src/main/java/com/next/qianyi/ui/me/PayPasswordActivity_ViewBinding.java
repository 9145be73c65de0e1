/*
 * Binds PayPasswordActivity's input row, confirm button and six password boxes from the activity's
 * decor view, routes confirm clicks to OnClick, and undoes all of it on unbind.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class PayPasswordActivity_ViewBinding implements Unbinder {
  private PayPasswordActivity target;

  private View btTvView;

  public PayPasswordActivity_ViewBinding(PayPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayPasswordActivity_ViewBinding(final PayPasswordActivity target, View source) {
    this.target = target;

    target.input_ll = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'input_ll'", LinearLayout.class);
    View view;
    // The button is looked up once and serves both as the bt_tv field and as the click source kept
    // in btTvView for unbind.
    view = Utils.findRequiredView(source, R.id.bt_tv, "field 'bt_tv' and method 'OnClick'");
    target.bt_tv = Utils.castView(view, R.id.bt_tv, "field 'bt_tv'", TextView.class);
    btTvView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not reach
    // OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // Each box is required, so a missing id throws at bind time; the list keeps tv_pass1 to
    // tv_pass6 order, which the activity relies on for digit positions.
    target.pswTextViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_pass1, "field 'pswTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_pass2, "field 'pswTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_pass3, "field 'pswTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_pass4, "field 'pswTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_pass5, "field 'pswTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_pass6, "field 'pswTextViews'", TextView.class));
  }

  @Override
  public void unbind() {
    PayPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input_ll = null;
    target.bt_tv = null;
    target.pswTextViews = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    btTvView.setOnClickListener(null);
    btTvView = null;
  }
}
