/*
 * Binds two LinearLayout rows from FindFragment's inflated layout into its fields and sends
 * debounced clicks on either row to its onClick(View), which can tell them apart by the passed
 * view. The constructor keeps each row view in a private field so that unbind can later detach its
 * listener. unbind works once only: it clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.next.qianyi.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  private View view2131297302;

  private View view2131297322;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.llo_friend, "field 'llo_friend' and method 'onClick'");
    target.llo_friend = Utils.castView(view, R.id.llo_friend, "field 'llo_friend'", LinearLayout.class);
    view2131297302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_shopping, "field 'llo_shopping' and method 'onClick'");
    target.llo_shopping = Utils.castView(view, R.id.llo_shopping, "field 'llo_shopping'", LinearLayout.class);
    view2131297322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // This guard is why unbind must be paired with exactly one successful constructor call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llo_friend = null;
    target.llo_shopping = null;

    view2131297302.setOnClickListener(null);
    view2131297302 = null;
    view2131297322.setOnClickListener(null);
    view2131297322 = null;
  }
}
