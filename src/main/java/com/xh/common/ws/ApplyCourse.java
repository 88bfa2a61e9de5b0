/*
 * Carries the course id and student id for a join request, both filled through setters.
 */
package com.xh.common.ws;

/**
 * 300001 申请加入课程
 */
public class ApplyCourse {
    private String courseId;
    private String stuId;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }
}
