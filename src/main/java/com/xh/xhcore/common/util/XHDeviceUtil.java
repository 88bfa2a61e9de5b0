/*
 * Returns a device identifier: the ANDROID_ID when it is present, otherwise a random UUID stored
 * in shared preferences so that later calls return the same value.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public final class XHDeviceUtil {

    private static final String KEY_DEVICE_UUID = "KEY_DEVICE_UUID";

    private XHDeviceUtil() {
    }

    /**
     * @return 设备的 ANDROID_ID; 取不到时为本机安装的唯一标识, 第一次调用时生成并保存, 之后不变
     */
    public static synchronized String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String uuid = XHSPUtil.getString(KEY_DEVICE_UUID);
        // XHSPUtil returns "" for a missing key, so an empty value means no UUID has been
        // generated yet. Because the method is synchronized, two first calls cannot store
        // different UUIDs.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            XHSPUtil.put(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
