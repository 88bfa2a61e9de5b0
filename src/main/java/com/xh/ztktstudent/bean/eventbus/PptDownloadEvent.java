package com.xh.ztktstudent.bean.eventbus;

/**
 * The end of a PPT download; a failure makes the app check the download again.
 */
public class PptDownloadEvent {
    boolean success;

    public PptDownloadEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
