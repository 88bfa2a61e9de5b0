/*
 * Callable holding a CallBack for callers to set and read; its call does no work and returns null.
 */
package com.xh.common.util;

import java.util.concurrent.Callable;

public class CallBackCallable implements Callable {

    CallBack callback;

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    public CallBack getCallback() {
        return callback;
    }

    @Override
    public Object call() throws Exception {
        return null;
    }
}
