package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.widget.Toast;

/**
 * Stand-in for blankj AndroidUtilCode's ToastUtils (com.blankj.utilcode.util.ToastUtils), whose served build
 * needs AndroidX: a plain short Toast on the application, which it finds without an init call, as the
 * library does.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
