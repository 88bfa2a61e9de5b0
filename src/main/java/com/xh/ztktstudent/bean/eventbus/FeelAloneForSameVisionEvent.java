package com.xh.ztktstudent.bean.eventbus;

/**
 * Push 32011: same vision was opened while only this app is signed in; msg is the notice to show.
 */
public class FeelAloneForSameVisionEvent {
    String msg;

    public String getMsg() {
        return msg;
    }
}
