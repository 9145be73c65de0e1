/*
 * Connects WithDrawActivity's annotated fields to the views of its layout and routes bank_type
 * clicks to onViewClicked. The one-argument constructor searches from the window's decor view. The
 * two-argument constructor performs every lookup and fails if a required view is missing or has
 * the wrong type. unbind nulls every bound field and removes the click listener, and calling it a
 * second time throws.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View bankTypeView;

  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    target.money_et = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'money_et'", EditText.class);
    target.ali_acount_et = Utils.findRequiredViewAsType(source, R.id.ali_acount_et, "field 'ali_acount_et'", EditText.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.upload_iv = Utils.findRequiredViewAsType(source, R.id.upload_iv, "field 'upload_iv'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    View view;
    // This view is both a field and a click target, so it is fetched once, cast for the field, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.bank_type, "field 'bankType' and method 'onViewClicked'");
    target.bankType = Utils.castView(view, R.id.bank_type, "field 'bankType'", TextView.class);
    bankTypeView = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap opens a single bank
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.tv_with_content = Utils.findRequiredViewAsType(source, R.id.tv_with_content, "field 'tv_with_content'", TextView.class);
    target.tv_max_with_price = Utils.findRequiredViewAsType(source, R.id.tv_max_with_price, "field 'tv_max_with_price'", TextView.class);
  }

  @Override
  public void unbind() {
    WithDrawActivity target = this.target;
    // Makes unbind single-use: target is nulled on the next line, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money_et = null;
    target.ali_acount_et = null;
    target.name_tv = null;
    target.upload_iv = null;
    target.titleBar = null;
    target.bankType = null;
    target.moneyTv = null;
    target.tv_with_content = null;
    target.tv_max_with_price = null;

    bankTypeView.setOnClickListener(null);
    bankTypeView = null;
  }
}
