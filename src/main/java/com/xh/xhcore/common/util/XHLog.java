/*
 * Logs through android.util.Log and drops any message below a shared minimum priority, which
 * starts at DEBUG and can be set from a LogLevel.
 */
package com.xh.xhcore.common.util;

import android.util.Log;

import com.xh.logutils.LogLevel;

/**
 * 日志工具: 只输出不低于所设日志级别的日志, 未设置时为 DEBUG
 */
public final class XHLog {

    private static int sPriority = Log.DEBUG;

    private XHLog() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        sPriority = logLevel.getPriority();
    }

    private static void log(int priority, String tag, String msg) {
        // Android priorities rise in the order VERBOSE, DEBUG, INFO, ERROR, so with the DEBUG
        // default v calls are dropped and e calls pass.
        if (priority >= sPriority) {
            // String.valueOf turns a null message into "null" before it is printed.
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }
}
