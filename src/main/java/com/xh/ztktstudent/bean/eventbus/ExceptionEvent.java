package com.xh.ztktstudent.bean.eventbus;

/**
 * A fatal error (e.g. of the database) to show before the app exits: msg what failed, tip what to do.
 */
public class ExceptionEvent {
    String msg;
    String tip;

    public ExceptionEvent(String msg, String tip) {
        this.msg = msg;
        this.tip = tip;
    }

    public String getMsg() {
        return msg;
    }

    public String getTip() {
        return tip;
    }
}
