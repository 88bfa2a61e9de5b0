// Stand-in for the outside library com.xh.logutils: the log levels, each tied to its android.util.Log priority.
package com.xh.logutils;

public enum LogLevel {
    LOG_LEVEL_VERBOSE(android.util.Log.VERBOSE),
    LOG_LEVEL_DEBUG(android.util.Log.DEBUG),
    LOG_LEVEL_INFO(android.util.Log.INFO),
    LOG_LEVEL_WARN(android.util.Log.WARN),
    LOG_LEVEL_ERROR(android.util.Log.ERROR);

    private final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
