/*
 * Binds MainActivity's navigation bar and kefu_img view to its fields, routes kefu_img clicks to
 * onViewClicked, and undoes all of it in unbind.
 */
package com.next.qianyi;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.easynavigation.view.EasyNavigationBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view7f0901a8;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without a source view, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or has the wrong type, and the quoted
    // description goes into the message.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar2, "field 'navigationBar'", EasyNavigationBar.class);
    view = Utils.findRequiredView(source, R.id.kefu_img, "field 'kefuImg' and method 'onViewClicked'");
    target.kefuImg = Utils.castView(view, R.id.kefu_img, "field 'kefuImg'", ImageView.class);
    view7f0901a8 = view;
    // DebouncingOnClickListener drops clicks that follow another click too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.kefuImg = null;

    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
  }
}
