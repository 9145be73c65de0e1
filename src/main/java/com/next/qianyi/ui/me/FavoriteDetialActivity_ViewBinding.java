/*
 * Butter Knife binding that finds the favorite detail views by id, assigns them to the activity's
 * fields, and nulls them on unbind.
 */
package com.next.qianyi.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class FavoriteDetialActivity_ViewBinding implements Unbinder {
  private FavoriteDetialActivity target;

  @UiThread
  public FavoriteDetialActivity_ViewBinding(FavoriteDetialActivity target) {
    // The window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteDetialActivity_ViewBinding(FavoriteDetialActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or has the wrong view type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EasyTitleBar.class);
    target.tv_name_time = Utils.findRequiredViewAsType(source, R.id.tv_name_time, "field 'tv_name_time'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.llo_voice = Utils.findRequiredViewAsType(source, R.id.llo_voice, "field 'llo_voice'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // iv_img is declared as a plain View, so findRequiredView is used and no type check is needed.
    target.iv_img = Utils.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteDetialActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tv_name_time = null;
    target.tv_text = null;
    target.llo_voice = null;
    target.tv_time = null;
    target.iv_img = null;
  }
}
