/*
 * Fills six view fields of SelectGroupMemberActivity by looking up each id in a root view: the
 * title bar, a search row, a text view shown for the no-friend case, a list view, a dialog text
 * view and a SideBar. unbind nulls them so the activity's views are no longer held through this
 * binding.
 */
package com.next.qianyi.ui.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.view.chat.SideBar;

public class SelectGroupMemberActivity_ViewBinding implements Unbinder {
  private SelectGroupMemberActivity target;

  /**
   * Looks up views under the window's decor view, which requires setContentView to have run before
   * this constructor.
   */
  public SelectGroupMemberActivity_ViewBinding(SelectGroupMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectGroupMemberActivity_ViewBinding(SelectGroupMemberActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the layout or the found view is not of the
    // requested class, such as the ListView or SideBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    target.disShowNoFriend = Utils.findRequiredViewAsType(source, R.id.dis_show_no_friend, "field 'disShowNoFriend'", TextView.class);
    target.disFriendlistview = Utils.findRequiredViewAsType(source, R.id.dis_friendlistview, "field 'disFriendlistview'", ListView.class);
    target.disDialog = Utils.findRequiredViewAsType(source, R.id.dis_dialog, "field 'disDialog'", TextView.class);
    target.disSidrbar = Utils.findRequiredViewAsType(source, R.id.dis_sidrbar, "field 'disSidrbar'", SideBar.class);
  }

  @Override
  public void unbind() {
    SelectGroupMemberActivity target = this.target;
    // Guards against unbinding twice. After the first call target is null and this throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.searchLl = null;
    target.disShowNoFriend = null;
    target.disFriendlistview = null;
    target.disDialog = null;
    target.disSidrbar = null;
  }
}
