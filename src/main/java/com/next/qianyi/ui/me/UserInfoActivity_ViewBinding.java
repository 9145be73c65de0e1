/*
 * ButterKnife binder for UserInfoActivity. The constructor looks up each of the activity's ten
 * bound views by id and assigns it straight into the activity's package-visible fields, and unbind
 * nulls those same fields so the activity no longer holds the views. A view that is missing from
 * the layout or has the wrong type makes findRequiredViewAsType throw during binding.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Binds against the window's decor view, so ids are resolved across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    target.nick_tv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nick_tv'", TextView.class);
    target.acount_tv = Utils.findRequiredViewAsType(source, R.id.acount_tv, "field 'acount_tv'", TextView.class);
    target.sex_tv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sex_tv'", TextView.class);
    target.auth_tv = Utils.findRequiredViewAsType(source, R.id.auth_tv, "field 'auth_tv'", TextView.class);
    target.arrow_iv = Utils.findRequiredViewAsType(source, R.id.arrow_iv, "field 'arrow_iv'", ImageView.class);
    target.pay_password_ll = Utils.findRequiredViewAsType(source, R.id.pay_password_ll, "field 'pay_password_ll'", LinearLayout.class);
    target.llo_u = Utils.findRequiredViewAsType(source, R.id.llo_u, "field 'llo_u'", LinearLayout.class);
    target.llo_p = Utils.findRequiredViewAsType(source, R.id.llo_p, "field 'llo_p'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // The stored target is cleared before the fields are, so a second unbind call throws here
    // rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_iv = null;
    target.phone_tv = null;
    target.nick_tv = null;
    target.acount_tv = null;
    target.sex_tv = null;
    target.auth_tv = null;
    target.arrow_iv = null;
    target.pay_password_ll = null;
    target.llo_u = null;
    target.llo_p = null;
  }
}
