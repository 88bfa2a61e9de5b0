/*
 * Returns the screen width and height in pixels from the display metrics of the application
 * context.
 */
package com.xh.xhcore.common.util;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * 屏幕尺寸 (px)
 */
public final class XHScreenUtil {

    private XHScreenUtil() {
    }

    public static int getScreenWidth() {
        // The values follow the current orientation, so width and height swap when the screen
        // rotates.
        return XhBaseApplication.mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return XhBaseApplication.mContext.getResources().getDisplayMetrics().heightPixels;
    }
}
