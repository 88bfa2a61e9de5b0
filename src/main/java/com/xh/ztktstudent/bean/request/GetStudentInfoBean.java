package com.xh.ztktstudent.bean.request;

/**
 * Student info request; m is the student id.
 */
public class GetStudentInfoBean {
    private String m;

    public void setM(String m) {
        this.m = m;
    }
}
