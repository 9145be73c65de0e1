/*
 * Connects AliCashActivity's seven annotated view fields to views found by id in a root view,
 * casting each to its declared type, and nulls all of them in unbind.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class AliCashActivity_ViewBinding implements Unbinder {
  private AliCashActivity target;

  public AliCashActivity_ViewBinding(AliCashActivity target) {
    // The single-argument form searches the activity's window decor view, so every id must be
    // present in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public AliCashActivity_ViewBinding(AliCashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or its view has another type; the quoted
    // field name is used only in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", EditText.class);
    target.aliAcountEt = Utils.findRequiredViewAsType(source, R.id.ali_acount_et, "field 'aliAcountEt'", EditText.class);
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'", EditText.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.uploadIv = Utils.findRequiredViewAsType(source, R.id.upload_iv, "field 'uploadIv'", ImageView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AliCashActivity target = this.target;
    // Binding is one-shot: target is cleared before the fields, so a second unbind throws instead
    // of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nameTv = null;
    target.aliAcountEt = null;
    target.moneyEt = null;
    target.moneyTv = null;
    target.uploadIv = null;
    target.layoutContent = null;
  }
}
