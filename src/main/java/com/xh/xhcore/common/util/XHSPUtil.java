/*
 * Reads and writes string and long values in one private SharedPreferences file, reached through
 * XhBaseApplication.mContext.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * SharedPreferences 工具, 使用应用的全局 Context
 */
public final class XHSPUtil {

    private static final String SP_NAME = "xh_core_sp";

    private XHSPUtil() {
    }

    private static SharedPreferences getSp() {
        return XhBaseApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply writes to disk asynchronously, but reads see the new value immediately.
        getSp().edit().putString(key, value).apply();
    }

    public static void put(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as "", which callers such as XHDeviceUtil test with isEmpty.
        return getSp().getString(key, "");
    }

    /**
     * @return 保存的值, 未保存时为 0
     */
    public static long getLong(String key) {
        return getSp().getLong(key, 0L);
    }
}
