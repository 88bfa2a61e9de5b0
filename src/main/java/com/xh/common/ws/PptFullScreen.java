/*
 * Holds a course id and a flag for whether full screen is opened; the flag is false until set.
 */
package com.xh.common.ws;

public class PptFullScreen {


    private String courseId;
    private boolean opened;
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
