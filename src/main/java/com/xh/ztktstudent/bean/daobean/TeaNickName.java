/*
 * Pairs an iTeaUserId with an sUserNickName through getters and setters named with capitals, such
 * as getITeaUserId and getSUserNickName; it has no other logic.
 */
package com.xh.ztktstudent.bean.daobean;

public class TeaNickName {

    private String iTeaUserId;

    private String sUserNickName;

    public TeaNickName(String iTeaUserId, String sUserNickName) {
        this.iTeaUserId = iTeaUserId;
        this.sUserNickName = sUserNickName;
    }

    public TeaNickName() {
    }

    public String getITeaUserId() {
        return iTeaUserId;
    }

    public void setITeaUserId(String iTeaUserId) {
        this.iTeaUserId = iTeaUserId;
    }

    public String getSUserNickName() {
        return sUserNickName;
    }

    public void setSUserNickName(String sUserNickName) {
        this.sUserNickName = sUserNickName;
    }
}
