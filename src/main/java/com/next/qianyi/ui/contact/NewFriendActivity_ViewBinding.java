/*
 * Wires the search_ll and cl_01 views to NewFriendActivity.OnClick through ButterKnife debouncing
 * listeners. Both views are stored so that unbind can remove their listeners.
 */
package com.next.qianyi.ui.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class NewFriendActivity_ViewBinding implements Unbinder {
  private NewFriendActivity target;

  /**
   * Held only so that unbind can clear this view's click listener.
   */
  private View searchLlView;

  public NewFriendActivity_ViewBinding(NewFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewFriendActivity_ViewBinding(final NewFriendActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_ll, "method 'OnClick'");
    searchLlView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been dispatched, then forwards the clicked view to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_01, "method 'OnClick'");
    cl01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity.
    searchLlView.setOnClickListener(null);
    searchLlView = null;
    this.cl01View.setOnClickListener(null);
    cl01View = null;
  }

  /**
   * Declared after unbind but used the same way as searchLlView: set in the constructor and
   * cleared in unbind.
   */
  private View cl01View;
}
