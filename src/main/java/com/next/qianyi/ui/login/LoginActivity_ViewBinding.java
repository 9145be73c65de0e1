/*
 * Connects LoginActivity to its layout. Each annotated field is looked up by id and cast to its
 * type, and six clickable views get debouncing listeners that all forward to
 * LoginActivity.OnClick. The clickable views are kept in fields so that unbind can detach their
 * listeners and clear the activity's view fields, after which this instance cannot be used again.
 */
package com.next.qianyi.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewIvClick;
  private View ivWxClick;
  private View btnTvClick;
  private View forgetTvClick;
  private View codeLoginTvClick;
  private View xieyiTvClick;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no source view given, lookups run against the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field or method from its description string, if the id
    // is absent or the view has the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.psw_et = Utils.findRequiredViewAsType(source, R.id.psw_et, "field 'psw_et'", EditText.class);
    // view_iv and iv_wx are both field and click target, so one lookup serves both and castView
    // then checks the type.
    view = Utils.findRequiredView(source, R.id.view_iv, "field 'view_iv' and method 'OnClick'");
    target.view_iv = Utils.castView(view, R.id.view_iv, "field 'view_iv'", ImageView.class);
    viewIvClick = view;
    // The debouncing listener ignores a further click that arrives before the main thread
    // re-enables clicks, so a quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'iv_wx' and method 'OnClick'");
    target.iv_wx = Utils.castView(view, R.id.iv_wx, "field 'iv_wx'", ImageView.class);
    ivWxClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.cbread = Utils.findRequiredViewAsType(source, R.id.read, "field 'cbread'", CheckBox.class);
    target.tvprotocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'tvprotocol'", TextView.class);
    // btn_tv, forget_tv, code_login_tv and xieyi_tv have no field on the activity; they are kept
    // here only so their listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.btn_tv, "method 'OnClick'");
    btnTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_tv, "method 'OnClick'");
    forgetTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_login_tv, "method 'OnClick'");
    codeLoginTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_tv, "method 'OnClick'");
    xieyiTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.psw_et = null;
    target.view_iv = null;
    target.phone_et = null;
    target.iv_wx = null;
    target.cbread = null;
    target.tvprotocol = null;

    // Clearing each listener drops the reference it holds to the activity.
    viewIvClick.setOnClickListener(null);
    viewIvClick = null;
    ivWxClick.setOnClickListener(null);
    ivWxClick = null;
    btnTvClick.setOnClickListener(null);
    btnTvClick = null;
    forgetTvClick.setOnClickListener(null);
    forgetTvClick = null;
    codeLoginTvClick.setOnClickListener(null);
    codeLoginTvClick = null;
    xieyiTvClick.setOnClickListener(null);
    xieyiTvClick = null;
  }
}
