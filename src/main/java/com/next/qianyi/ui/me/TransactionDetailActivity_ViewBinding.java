/*
 * Fills TransactionDetailActivity's six detail text views from the views with matching ids under a
 * root view, and nulls them again in unbind, which may run only once.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class TransactionDetailActivity_ViewBinding implements Unbinder {
  private TransactionDetailActivity target;

  public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target, View source) {
    this.target = target;

    target.money_tv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'money_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.order_num_tv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'order_num_tv'", TextView.class);
    target.rest_tv = Utils.findRequiredViewAsType(source, R.id.rest_tv, "field 'rest_tv'", TextView.class);
    target.tags_tv = Utils.findRequiredViewAsType(source, R.id.tags_tv, "field 'tags_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionDetailActivity target = this.target;
    // Clearing target first means any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money_tv = null;
    target.type_tv = null;
    target.date_tv = null;
    target.order_num_tv = null;
    target.rest_tv = null;
    target.tags_tv = null;
  }
}
