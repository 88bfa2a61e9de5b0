package com.xh.wslibrary;

public class ViewUtils {

    /**
     * Posts the task to the main thread, so callbacks keep the order in which they were handed in.
     */
    public static void runOnMain(Runnable runnable) {
        ViewHandler.getViewHandler().post(runnable);
    }
}
