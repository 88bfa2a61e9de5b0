/*
 * Tells subscribers which course to reload; courseId is null until setCourseId is called.
 */
package com.xh.common.eventbus;

/**
 * Description：课堂需要刷新（校内/校外切换后）
 */
public class RefreshEvent {
    private String courseId;

    public RefreshEvent() {
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
