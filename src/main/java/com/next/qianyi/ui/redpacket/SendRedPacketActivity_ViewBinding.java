/*
 * Binds the views of the red-packet sending screen into fields of SendRedPacketActivity and routes
 * their clicks to its single OnClick method, using ButterKnife. The constructor looks up each
 * required id under the source view, casts it to the field's type and stores it in the activity.
 * Five clickable views get a DebouncingOnClickListener and are also kept in this object. unbind
 * later needs those references to detach the listeners, then nulls the activity fields and marks
 * the binding as released.
 */
package com.next.qianyi.ui.redpacket;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class SendRedPacketActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the binding is already
   * released, so a second unbind call throws.
   */
  private SendRedPacketActivity target;

  /**
   * These view references exist only for the clickable views, because their listeners are held
   * nowhere else and unbind must detach them.
   */
  private View lloPersonView;

  private View tvNorView;

  private View tvRandomView;

  private View tvSelectView;

  private View btnTvView;

  public SendRedPacketActivity_ViewBinding(SendRedPacketActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  public SendRedPacketActivity_ViewBinding(final SendRedPacketActivity target, View source) {
    this.target = target;

    View view;
    target.typeLi = Utils.findRequiredViewAsType(source, R.id.type_li, "field 'typeLi'", LinearLayout.class);
    target.llo_group = Utils.findRequiredViewAsType(source, R.id.llo_group, "field 'llo_group'", LinearLayout.class);
    // The description text goes into the exception ButterKnife throws when the id is missing from
    // the layout, naming both the field and the handler that needed it.
    view = Utils.findRequiredView(source, R.id.llo_person, "field 'llo_person' and method 'OnClick'");
    target.llo_person = Utils.castView(view, R.id.llo_person, "field 'llo_person'", LinearLayout.class);
    lloPersonView = view;
    // Every clickable view forwards to the same OnClick, so the activity must tell them apart by
    // view id; the debouncing listener collapses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.content_et = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content_et'", EditText.class);
    target.money_et = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'money_et'", EditText.class);
    target.money_tvs = Utils.findRequiredViewAsType(source, R.id.money_tvs, "field 'money_tvs'", TextView.class);
    target.number_et = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'number_et'", EditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.btn_tv_xibian = Utils.findRequiredViewAsType(source, R.id.btn_tv_xibian, "field 'btn_tv_xibian'", TextView.class);
    target.money_tv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'money_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nor, "field 'tv_nor' and method 'OnClick'");
    target.tv_nor = Utils.castView(view, R.id.tv_nor, "field 'tv_nor'", TextView.class);
    tvNorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_random, "field 'tv_random' and method 'OnClick'");
    target.tv_random = Utils.castView(view, R.id.tv_random, "field 'tv_random'", TextView.class);
    tvRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'OnClick'");
    target.tv_select = Utils.castView(view, R.id.tv_select, "field 'tv_select'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    // btn_tv is bound only for its click handler and has no activity field, so btnTvView is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.btn_tv, "method 'OnClick'");
    btnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendRedPacketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeLi = null;
    target.llo_group = null;
    target.llo_person = null;
    target.content_et = null;
    target.money_et = null;
    target.money_tvs = null;
    target.number_et = null;
    target.titleBar = null;
    target.btn_tv_xibian = null;
    target.money_tv = null;
    target.tv_nor = null;
    target.tv_random = null;
    target.tv_select = null;
    target.iv_img = null;

    // Listeners are cleared before the references are dropped, so the views stop holding anonymous
    // listeners that capture the old activity.
    lloPersonView.setOnClickListener(null);
    lloPersonView = null;
    tvNorView.setOnClickListener(null);
    tvNorView = null;
    tvRandomView.setOnClickListener(null);
    tvRandomView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    btnTvView.setOnClickListener(null);
    btnTvView = null;
  }
}
