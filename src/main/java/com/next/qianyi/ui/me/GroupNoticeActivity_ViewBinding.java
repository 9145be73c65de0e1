/*
 * Binds the title bar, the text input and the counter text of a GroupNoticeActivity to its fields
 * by id, and clears them again on unbind. Each lookup is required, so a missing or wrongly typed
 * view throws at bind time.
 */
package com.next.qianyi.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class GroupNoticeActivity_ViewBinding implements Unbinder {
  private GroupNoticeActivity target;

  @UiThread
  public GroupNoticeActivity_ViewBinding(GroupNoticeActivity target) {
    // The decor view is the search root, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupNoticeActivity_ViewBinding(GroupNoticeActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.nick_et = Utils.findRequiredViewAsType(source, R.id.nick_et, "field 'nick_et'", EditText.class);
    target.textnumTv = Utils.findRequiredViewAsType(source, R.id.textnum_tv, "field 'textnumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeActivity target = this.target;
    // unbind clears target before the fields, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nick_et = null;
    target.textnumTv = null;
  }
}
