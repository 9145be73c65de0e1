/*
 * ButterKnife binding that finds the view with id titleBar in the activity's decor view, or in a
 * given root, and stores it as a WebView in the activity's webView field. unbind() clears that
 * field and drops the target, so a second call throws IllegalStateException.
 */
package com.next.qianyi.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.next.qianyi.R;

public class WebLocalActivity_ViewBinding implements Unbinder {
  private WebLocalActivity target;

  public WebLocalActivity_ViewBinding(WebLocalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebLocalActivity_ViewBinding(WebLocalActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebLocalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
