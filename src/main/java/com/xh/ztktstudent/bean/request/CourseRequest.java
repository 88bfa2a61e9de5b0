package com.xh.ztktstudent.bean.request;

/**
 * Body of a request to join a course.
 */
public class CourseRequest {
    private String courseId;
    private Integer teacherId;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }
}
