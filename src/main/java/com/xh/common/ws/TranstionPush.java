/*
 * Holds only a course id, read through its single getter.
 */
package com.xh.common.ws;

/**
 * 340001 / 340002 课程切换为校内或校外
 */
public class TranstionPush {
    private String courseId;

    public String getCourseId() {
        return courseId;
    }
}
