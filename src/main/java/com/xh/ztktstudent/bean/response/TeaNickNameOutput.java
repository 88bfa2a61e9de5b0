/*
 * Read-only pair of a teacher id and that teacher's nickname, with getters only.
 */
package com.xh.ztktstudent.bean.response;

/**
 * A teacher's nickname.
 */
public class TeaNickNameOutput {
    private int teacherId;
    private String nickName;

    public int getTeacherId() {
        return teacherId;
    }

    public String getNickName() {
        return nickName;
    }
}
