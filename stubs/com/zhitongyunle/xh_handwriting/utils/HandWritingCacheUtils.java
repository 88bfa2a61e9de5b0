// Stand-in for the xh_handwriting library's HandWritingCacheUtils: reads values cached in a stroke string.
package com.zhitongyunle.xh_handwriting.utils;

public class HandWritingCacheUtils {

    /** The paint size threshold a HandWritingView starts with. */
    public static final float DEFAULT_THRESHOLD = 1.5f;

    /** Reads a float cached as text (the part after the first '@' of a stroke string). */
    public static float cachedToFloat(String cached) {
        if (cached == null) {
            return DEFAULT_THRESHOLD;
        }
        try {
            return Float.parseFloat(cached.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_THRESHOLD;
        }
    }
}
