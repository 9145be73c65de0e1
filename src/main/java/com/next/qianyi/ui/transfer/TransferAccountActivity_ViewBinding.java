/*
 * Binds the transfer screen's views into fields of TransferAccountActivity and routes three
 * clickable views to its OnClick method through ButterKnife. The constructor looks up each
 * required id under the source view, casts it and stores it, keeping the clickable views so that
 * unbind can detach their listeners. unbind nulls the fields, clears the listeners and throws if
 * called twice.
 */
package com.next.qianyi.ui.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class TransferAccountActivity_ViewBinding implements Unbinder {
  private TransferAccountActivity target;

  private View lloPersonView;

  private View ivBackView;

  private View btnTvView;

  public TransferAccountActivity_ViewBinding(TransferAccountActivity target) {
    // Uses the window's decor view, so ids are searched across the whole activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public TransferAccountActivity_ViewBinding(final TransferAccountActivity target, View source) {
    this.target = target;

    View view;
    // llo_person gets both a field and a click listener; the activity's OnClick has no case for
    // it.
    view = Utils.findRequiredView(source, R.id.llo_person, "field 'llo_person' and method 'OnClick'");
    target.llo_person = Utils.castView(view, R.id.llo_person, "field 'llo_person'", LinearLayout.class);
    lloPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.content_et = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content_et'", EditText.class);
    target.money_et = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'money_et'", EditText.class);
    target.btn_tv_xibian = Utils.findRequiredViewAsType(source, R.id.btn_tv_xibian, "field 'btn_tv_xibian'", TextView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    // iv_back and btn_tv are bound only for clicks and have no activity fields, so the references
    // here are the only ones unbind can use.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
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
    TransferAccountActivity target = this.target;
    // A null target means unbind already ran; the check stops a second call from touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llo_person = null;
    target.iv_head = null;
    target.tv_name = null;
    target.content_et = null;
    target.money_et = null;
    target.btn_tv_xibian = null;
    target.iv_img = null;

    // Listeners are detached before the references are dropped, so the views no longer capture the
    // old activity.
    lloPersonView.setOnClickListener(null);
    lloPersonView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnTvView.setOnClickListener(null);
    btnTvView = null;
  }
}
