/*
 * Binds IndexFragment's title bar and search row into its fields and sends debounced taps on the
 * search row to the fragment's no-argument onClick. unbind nulls both fields, detaches the
 * listener, and throws if it is called a second time.
 */
package com.next.qianyi.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  private View view2131297247;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    // The title bar only gets a field here; its right-button listener is attached in
    // IndexFragment.onViewCreated.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    view = Utils.findRequiredView(source, R.id.search_ll, "field 'searchLl' and method 'onClick'");
    target.searchLl = Utils.castView(view, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    view2131297247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, because the fragment's handler takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.searchLl = null;

    view2131297247.setOnClickListener(null);
    view2131297247 = null;
  }
}
