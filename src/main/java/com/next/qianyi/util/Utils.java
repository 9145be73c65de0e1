/*
 * Holds the application context stored once by init and derives pixel sizes from its display
 * metrics. Every method other than init depends on init having run first.
 */
package com.next.qianyi.util;

import android.content.Context;

/**
 * 全局 Context 与尺寸工具
 */
public class Utils {
    private static Context context;

    /** 在 MyApplication.onCreate 中调用，之后 toast、SharedPreferences 等不带 Context 的工具才可用 */
    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
