/*
 * Progress as two floats, now and total; both start at 0, so check total before dividing.
 */
package com.xh.ztktstudent.bean.eventbus;

public class SameVisonPptDownloadingEvent {
    float now;
    float total;

    public float getNow() {
        return now;
    }

    public void setNow(float now) {
        this.now = now;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
