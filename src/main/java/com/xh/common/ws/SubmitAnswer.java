/*
 * Carries the course id and question index, both strings filled through setters, for an
 * answer-submitted message.
 */
package com.xh.common.ws;

/**
 * 300002 学生提交了答案
 */
public class SubmitAnswer {
    private String courseId;
    private String questionIndex;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setQuestionIndex(String questionIndex) {
        this.questionIndex = questionIndex;
    }
}
