/*
 * Reports network quality to subscribers; a new event counts as good until setGood(false) is
 * called.
 */
package com.xh.common.tcp;

/**
 * 网络好坏事件。good 为 false 时表示网络差或断开；src 记录事件来源。
 */
public class TimeoutEvent {
    private boolean good = true;
    String src;

    public boolean isGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
