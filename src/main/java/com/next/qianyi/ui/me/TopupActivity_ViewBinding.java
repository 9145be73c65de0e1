/*
 * Fills TopupActivity's icons, layouts, grid, confirm button, amount field and six preset check
 * boxes from the views with matching ids under a root view; unbind nulls them all and refuses a
 * second call.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class TopupActivity_ViewBinding implements Unbinder {
  private TopupActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set on the activity.
   */
  public TopupActivity_ViewBinding(TopupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TopupActivity_ViewBinding(TopupActivity target, View source) {
    this.target = target;

    target.wx_icon = Utils.findRequiredViewAsType(source, R.id.wx_icon, "field 'wx_icon'", ImageView.class);
    target.ali_icon = Utils.findRequiredViewAsType(source, R.id.ali_icon, "field 'ali_icon'", ImageView.class);
    target.aliLl = Utils.findRequiredViewAsType(source, R.id.ali_ll, "field 'aliLl'", LinearLayout.class);
    target.wxLl = Utils.findRequiredViewAsType(source, R.id.wx_ll, "field 'wxLl'", LinearLayout.class);
    target.gl = Utils.findRequiredViewAsType(source, R.id.gl, "field 'gl'", GridLayout.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
    target.input_money = Utils.findRequiredViewAsType(source, R.id.input_money, "field 'input_money'", EditText.class);
    // The six boxes are stored in cb1 to cb6 order, which initView and onCheckedChanged index;
    // each lookup throws if its view is missing, so the filtered array still holds all six.
    target.cbes = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cbes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cbes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb3, "field 'cbes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb4, "field 'cbes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb5, "field 'cbes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb6, "field 'cbes'", CheckBox.class));
  }

  @Override
  public void unbind() {
    TopupActivity target = this.target;
    // A second unbind throws, which exposes a double release instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wx_icon = null;
    target.ali_icon = null;
    target.aliLl = null;
    target.wxLl = null;
    target.gl = null;
    target.sure = null;
    target.input_money = null;
    target.cbes = null;
  }
}
