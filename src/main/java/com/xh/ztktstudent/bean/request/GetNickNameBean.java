/*
 * Wraps one teacherIdString value, set through the constructor or the setter; the class has no
 * no-arg constructor.
 */
package com.xh.ztktstudent.bean.request;

public class GetNickNameBean {
    private String teacherIdString;

    public GetNickNameBean(String teacherIdString) {
        this.teacherIdString = teacherIdString;
    }

    public String getTeacherIdString() {
        return teacherIdString;
    }

    public void setTeacherIdString(String teacherIdString) {
        this.teacherIdString = teacherIdString;
    }
}
