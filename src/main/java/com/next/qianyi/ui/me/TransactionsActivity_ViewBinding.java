/*
 * ButterKnife binder that looks up mRecyclerView in the activity's layout and assigns it to the
 * field, then clears that field again on unbind.
 */
package com.next.qianyi.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class TransactionsActivity_ViewBinding implements Unbinder {
  private TransactionsActivity target;

  public TransactionsActivity_ViewBinding(TransactionsActivity target) {
    // Uses the window's decor view as the search root for the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  public TransactionsActivity_ViewBinding(TransactionsActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TransactionsActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
