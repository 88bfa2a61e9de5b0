/*
 * Converts pixels to dp using the display density of the application context.
 */
package com.xh.xhcore.common.util;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * dp 与 px 换算, 按应用的屏幕密度
 */
public final class XHDensityUtil {

    private XHDensityUtil() {
    }

    private static float density() {
        return XhBaseApplication.mContext.getResources().getDisplayMetrics().density;
    }

    public static int px2dp(float pxValue) {
        // Adding 0.5 before the int cast rounds to the nearest value: 45px at density 2.0 gives
        // 22.5 + 0.5, which becomes 23.
        return (int) (pxValue / density() + 0.5f);
    }
}
