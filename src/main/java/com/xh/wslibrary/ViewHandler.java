package com.xh.wslibrary;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler through which the socket threads hand their callbacks to the UI.
 */
public class ViewHandler extends Handler {
    private static ViewHandler viewHandler;

    private ViewHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized void initViewHandler() {
        if (viewHandler == null) {
            viewHandler = new ViewHandler();
        }
    }

    static ViewHandler getViewHandler() {
        initViewHandler();
        return viewHandler;
    }
}
