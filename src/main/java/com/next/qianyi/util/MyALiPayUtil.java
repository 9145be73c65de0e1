/*
 * Reports whether the Alipay client package is installed by asking the package manager for it,
 * with NameNotFoundException meaning it is absent.
 */
package com.next.qianyi.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 支付宝相关
 */
public class MyALiPayUtil {

    /** 是否安装了支付宝客户端 */
    public static boolean hasInstalledAlipayClient(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
