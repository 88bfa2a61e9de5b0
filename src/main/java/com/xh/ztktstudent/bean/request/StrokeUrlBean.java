/*
 * Holds correction URL data: one correctURL string, a correctURLList, a long submitTime and an int
 * answerMode, each unset until its setter runs.
 */
package com.xh.ztktstudent.bean.request;

import java.util.List;

public class StrokeUrlBean {
    String correctURL;
    long submitTime;
    int answerMode;
    /**
     * Kept separate from correctURL; neither field is filled from the other.
     */
    List<String> correctURLList;

    public List<String> getCorrectURLList() {
        return correctURLList;
    }

    public void setCorrectURLList(List<String> correctURLList) {
        this.correctURLList = correctURLList;
    }

    public String getCorrectURL() {
        return correctURL;
    }

    public void setCorrectURL(String correctURL) {
        this.correctURL = correctURL;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int getAnswerMode() {
        return answerMode;
    }

    public void setAnswerMode(int answerMode) {
        this.answerMode = answerMode;
    }
}
