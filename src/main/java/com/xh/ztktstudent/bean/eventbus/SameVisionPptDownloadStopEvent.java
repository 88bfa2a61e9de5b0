/*
 * Reports the end of a download; success is false until set.
 */
package com.xh.ztktstudent.bean.eventbus;

public class SameVisionPptDownloadStopEvent {
    boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
