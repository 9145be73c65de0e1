/*
 * Binds ScanActivity's scanner view, title bar and flashlight label from the activity's decor view
 * and clears them on unbind; each view is required, so a missing id throws when binding.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.light_tv = Utils.findRequiredViewAsType(source, R.id.light_tv, "field 'light_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // Throws on a second unbind, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZXingView = null;
    target.titleBar = null;
    target.light_tv = null;
  }
}
