// Stand-in for the outside library com.zaze.aarrepo: string helpers.
package com.zaze.aarrepo.utils;

import java.util.Locale;

public class StringUtil {

    /**
     * The text, or "" for null.
     */
    public static String parseString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The trimmed text as an int, or 0 when it is null or not a number.
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }
}
