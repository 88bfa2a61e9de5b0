/*
 * Carries one int reqTime, 0 until set through setReqTime.
 */
package com.xh.ztktstudent.bean.request;

public class UpdateReqBean {
    int reqTime;

    public int getReqTime() {
        return reqTime;
    }

    public void setReqTime(int reqTime) {
        this.reqTime = reqTime;
    }
}
