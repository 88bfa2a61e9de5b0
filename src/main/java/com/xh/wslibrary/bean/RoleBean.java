/*
 * Fills in the connection identity one field at a time: a role number, a tag list, a bound id and
 * a user id, all set through setters, with no getters.
 */
package com.xh.wslibrary.bean;

import java.util.List;

/**
 * 连接通道时 Auth 头里的身份
 */
public class RoleBean {
    private int role;
    private List<String> tags;
    private String boundId;
    private String userId;

    public void setRole(int role) {
        this.role = role;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setBoundId(String boundId) {
        this.boundId = boundId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
