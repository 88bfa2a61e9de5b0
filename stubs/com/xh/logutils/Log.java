// Stand-in for the outside library com.xh.logutils: writes to android.util.Log when the level set in LogManager lets the message through.
package com.xh.logutils;

public class Log {

    public static void d(String tag, String msg) {
        print(android.util.Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(android.util.Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        if (LogManager.getInstance().isLoggable(priority)) {
            android.util.Log.println(priority, String.valueOf(tag), String.valueOf(msg));
        }
    }
}
