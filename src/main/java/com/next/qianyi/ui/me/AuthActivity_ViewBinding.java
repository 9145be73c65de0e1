/*
 * Connects AuthActivity's title bar, two image views and two text fields to views found by id in a
 * root view, casting each, and nulls them again in unbind.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  public AuthActivity_ViewBinding(AuthActivity target) {
    // Defaults the root to the window's decor view, so the ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    // Fields are assigned in the listed order; a missing or wrongly typed view stops binding at
    // that field with an error that names it.
    target.iv01 = Utils.findRequiredViewAsType(source, R.id.iv01, "field 'iv01'", ImageView.class);
    target.iv02 = Utils.findRequiredViewAsType(source, R.id.iv02, "field 'iv02'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.id_num_et = Utils.findRequiredViewAsType(source, R.id.id_num_et, "field 'id_num_et'", EditText.class);
  }

  @Override
  public void unbind() {
    AuthActivity target = this.target;
    // Throws on a second call, since the first call clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv01 = null;
    target.iv02 = null;
    target.titleBar = null;
    target.name_et = null;
    target.id_num_et = null;
  }
}
