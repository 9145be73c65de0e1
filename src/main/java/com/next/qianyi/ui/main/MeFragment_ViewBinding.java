/*
 * Binds MeFragment's four profile views into its fields and attaches a debounced click listener to
 * each of nine menu rows. Each listener passes the tapped view to the fragment's OnClick(View),
 * whose switch on the view id chooses the screen to open. Each row view is kept in its own private
 * field only so that unbind can detach its listener. unbind nulls the profile fields first, then
 * detaches and drops each row reference, and it throws IllegalStateException if the bindings were
 * already cleared.
 */
package com.next.qianyi.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  private View view2131297493;

  private View view2131297474;

  private View view2131297462;

  private View view2131297394;

  private View view2131297243;

  private View view2131296586;

  private View view2131296889;

  private View view2131297239;

  private View view2131296553;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the given class,
    // naming the field in the message.
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.nick_tv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nick_tv'", TextView.class);
    target.sex_iv = Utils.findRequiredViewAsType(source, R.id.sex_iv, "field 'sex_iv'", ImageView.class);
    target.acount_tv = Utils.findRequiredViewAsType(source, R.id.acount_tv, "field 'acount_tv'", TextView.class);
    // The description names only the method, because these rows are bound to the click handler and
    // not to fragment fields.
    view = Utils.findRequiredView(source, R.id.wallet_ll, "method 'OnClick'");
    view2131297493 = view;
    // DebouncingOnClickListener drops a further click that arrives before the current one has been
    // handled, so a quick double tap doesn't open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed through so that the fragment's switch can use v.getId() to choose the
        // destination.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_cl, "method 'OnClick'");
    view2131297474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_ll, "method 'OnClick'");
    view2131297462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_extension, "method 'OnClick'");
    view2131297394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_ll, "method 'OnClick'");
    view2131297243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Help and About are wired the same way as the other rows; their fields are assigned in a
    // different order than declared, which has no effect because unbind releases each field by
    // name.
    view = Utils.findRequiredView(source, R.id.help_ll, "method 'OnClick'");
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_ll, "method 'OnClick'");
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_ll, "method 'OnClick'");
    view2131297239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "method 'OnClick'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated unbind fails at the check above
    // instead of touching fields that were already nulled.
    this.target = null;

    target.head_iv = null;
    target.nick_tv = null;
    target.sex_iv = null;
    target.acount_tv = null;

    // Removing each listener drops the anonymous callbacks, which hold the fragment, so the row
    // views no longer reference it after unbinding.
    view2131297493.setOnClickListener(null);
    view2131297493 = null;
    view2131297474.setOnClickListener(null);
    view2131297474 = null;
    view2131297462.setOnClickListener(null);
    view2131297462 = null;
    view2131297394.setOnClickListener(null);
    view2131297394 = null;
    view2131297243.setOnClickListener(null);
    view2131297243 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131297239.setOnClickListener(null);
    view2131297239 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
  }
}
