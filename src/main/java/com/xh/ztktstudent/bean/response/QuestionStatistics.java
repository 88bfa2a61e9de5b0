/*
 * Holds one topic's submission figures for a question in a course: the commit count, the total
 * count and a float scale value. It is Serializable, so instances can pass through Java object
 * serialization.
 */
package com.xh.ztktstudent.bean.response;

import java.io.Serializable;

public class QuestionStatistics implements Serializable {
    private long courseId;
    private long questionId;
    private int topicId;
    private int commitNum;
    /**
     * The scale is kept as a received value. Nothing here derives it from commitNum and totalNum.
     */
    private float commitScale;
    private int totalNum;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getCommitNum() {
        return commitNum;
    }

    public void setCommitNum(int commitNum) {
        this.commitNum = commitNum;
    }

    public float getCommitScale() {
        return commitScale;
    }

    public void setCommitScale(float commitScale) {
        this.commitScale = commitScale;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }
}
