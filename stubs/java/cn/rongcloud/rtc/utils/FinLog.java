package cn.rongcloud.rtc.utils;

import android.util.Log;

/**
 * Stand-in for RongCloud RTC's logger (cn.rongcloud.rtc.utils.FinLog), on android.util.Log.
 */
public class FinLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
