/* Stand-in for RongCloud IMKit's IPluginModule: one entry of a conversation's plugin board (RongExtension). */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    /** RongExtension.startActivityForPluginResult 启动的界面的结果，requestCode 是插件给的原值 */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
