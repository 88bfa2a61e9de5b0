package com.xh.ztktstudent.other.model.impl;

/**
 * Body of a student name lookup: the ids joined by commas, e.g. "1,2,3".
 */
public class StudentListBean {
    private String userIds;

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
