/*
 * Holds a slide-sync page operation as fields read only through getters: course id, slide index,
 * step, trigger, a back flag and the long tm, with no setters or constructor here.
 */
package com.xh.common.ws;

/**
 * 300022 PPT同屏页面操作
 */
public class PptSameVisionOperate {
    private String courseId;
    private int index;
    private int step;
    private int trigger;
    private boolean back;
    private long tm;

    public String getCourseId() {
        return courseId;
    }

    public int getIndex() {
        return index;
    }

    public int getStep() {
        return step;
    }

    public int getTrigger() {
        return trigger;
    }

    public boolean isBack() {
        return back;
    }

    public long getTm() {
        return tm;
    }
}
