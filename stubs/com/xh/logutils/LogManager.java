// Stand-in for the outside library com.xh.logutils: holds the log level that Log writes at, and the application context.
package com.xh.logutils;

import android.content.Context;

public class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    private volatile LogLevel logLevel = LogLevel.LOG_LEVEL_VERBOSE;
    private Context context;

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public LogManager init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * True when a message of this android.util.Log priority passes the level that is set.
     */
    public boolean isLoggable(int priority) {
        return priority >= logLevel.getPriority();
    }
}
