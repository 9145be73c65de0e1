/*
 * Binds the man and woman icons of a ModifySexActivity to its fields and nulls them on unbind.
 * Both views are required by id and type, and a second unbind throws because the target reference
 * is cleared first.
 */
package com.next.qianyi.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class ModifySexActivity_ViewBinding implements Unbinder {
  private ModifySexActivity target;

  @UiThread
  public ModifySexActivity_ViewBinding(ModifySexActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifySexActivity_ViewBinding(ModifySexActivity target, View source) {
    this.target = target;

    target.man_icon = Utils.findRequiredViewAsType(source, R.id.man_icon, "field 'man_icon'", ImageView.class);
    target.woman_icon = Utils.findRequiredViewAsType(source, R.id.woman_icon, "field 'woman_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifySexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.man_icon = null;
    target.woman_icon = null;
  }
}
