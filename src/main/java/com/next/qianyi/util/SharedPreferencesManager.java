/*
 * Thin wrapper over a private preferences file named qianyi, read and written through the global
 * context from Utils. Writes use apply, so the new value can be read straight away while the disk
 * write happens later. The token and the withdrawal account fields are fixed keys built on
 * getValue and setValue.
 */
package com.next.qianyi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户数据，键以 cl 开头（cltoken、cluser_id ……），未保存的值为 ""
 */
public class SharedPreferencesManager {

    private static SharedPreferences sp() {
        // The preferences are looked up on every call, and the lookup needs Utils.init to have
        // stored a context first.
        return Utils.getContext().getSharedPreferences("qianyi", Context.MODE_PRIVATE);
    }

    public static String getValue(String key) {
        return sp().getString(key, "");
    }

    public static void setValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getToken() {
        return getValue("cltoken");
    }

    /** 提现的支付宝账号 */
    public static void saveAliCount(String account) {
        setValue("cluser_aliaccount", account);
    }

    public static String getAliCount() {
        return getValue("cluser_aliaccount");
    }

    /** 提现的支付宝姓名 */
    public static void saveAliName(String name) {
        setValue("cluser_aliname", name);
    }

    public static String getAliName() {
        return getValue("cluser_aliname");
    }
}
