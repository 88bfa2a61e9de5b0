package com.xh.common.ws;

/**
 * Holds a course id and an int sameVision value behind plain accessors; they are null and 0 until
 * set.
 */
public class PptSameVision {


    private int sameVision;
    private String courseId;

    public int getSameVision() {
        return sameVision;
    }

    public void setSameVision(int sameVision) {
        this.sameVision = sameVision;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
