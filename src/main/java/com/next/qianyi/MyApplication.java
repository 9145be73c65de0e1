/*
 * Application entry point that sets up the app's shared services once per process in onCreate,
 * then exposes the instance and the share API object statically. It also offers two static
 * helpers: one finds the name of the current process, and one revokes a platform login through the
 * share API.
 */
package com.next.qianyi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.rongyun.SealAppContext;
import com.next.qianyi.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 应用入口：初始化网络、工具类、图片选择、友盟登录和融云
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs, so getInstance() returns null before the Application is created.
     */
    private static MyApplication instance;
    public static UMShareAPI umShareAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setup below, so any code those init calls run can already
        // see the instance.
        instance = this;
        Utils.init(this);
        OkGo.getInstance().init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        ImagePicker.getInstance().setImageLoader(new ImageLoader.GlideImageLoader());
        // umengDeleteOauth reads this field, so it must not be called before onCreate has set it.
        umShareAPI = UMShareAPI.get(this);
        SealAppContext.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Matches the own pid against the running processes and returns that entry's name, or null
     * when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    public static void umengDeleteOauth(Activity activity, SHARE_MEDIA platform) {
        // The listener is null, so the result of the revoke is never reported back to the caller.
        umShareAPI.deleteOauth(activity, platform, null);
    }
}
