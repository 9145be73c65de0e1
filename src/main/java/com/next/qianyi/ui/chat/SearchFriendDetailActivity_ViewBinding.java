/*
 * Fills the three view fields of SearchFriendDetailActivity by finding each id in a root view and
 * casting it to the field's type. unbind nulls the same fields again.
 */
package com.next.qianyi.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class SearchFriendDetailActivity_ViewBinding implements Unbinder {
  private SearchFriendDetailActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set on the activity.
   */
  public SearchFriendDetailActivity_ViewBinding(SearchFriendDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchFriendDetailActivity_ViewBinding(SearchFriendDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change fails here and not later.
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.nick_tv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nick_tv'", TextView.class);
    target.tags_tv = Utils.findRequiredViewAsType(source, R.id.tags_tv, "field 'tags_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchFriendDetailActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_iv = null;
    target.nick_tv = null;
    target.tags_tv = null;
  }
}
