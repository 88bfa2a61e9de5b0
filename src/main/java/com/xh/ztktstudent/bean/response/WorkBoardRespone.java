/*
 * Read-only record of one board entry: the student, the answer text with its version, and a flag
 * for showing the student's name.
 */
package com.xh.ztktstudent.bean.response;

/**
 * One answer shown on a question's board (展板).
 */
public class WorkBoardRespone {
    private int studentId;
    private int version;
    private String answer;
    private boolean showName;

    public int getStudentId() {
        return studentId;
    }

    public int getVersion() {
        return version;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isShowName() {
        return showName;
    }
}
