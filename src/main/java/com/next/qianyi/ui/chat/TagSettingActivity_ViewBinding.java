/*
 * Fills the clear icon, edit box and title bar fields of TagSettingActivity by looking up ids in a
 * root view. unbind nulls them again.
 */
package com.next.qianyi.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;

public class TagSettingActivity_ViewBinding implements Unbinder {
  private TagSettingActivity target;

  /**
   * Binds against the decor view, which needs the content view already set.
   */
  public TagSettingActivity_ViewBinding(TagSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TagSettingActivity_ViewBinding(TagSettingActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not the given class, so a layout mismatch shows
    // up when binding.
    target.clear_iv = Utils.findRequiredViewAsType(source, R.id.clear_iv, "field 'clear_iv'", ImageView.class);
    target.tags_et = Utils.findRequiredViewAsType(source, R.id.tags_et, "field 'tags_et'", EditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", EasyTitleBar.class);
  }

  @Override
  public void unbind() {
    TagSettingActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clear_iv = null;
    target.tags_et = null;
    target.titleBar = null;
  }
}
