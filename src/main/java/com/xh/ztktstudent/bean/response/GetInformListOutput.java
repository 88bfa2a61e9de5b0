/*
 * Carries three identifiers that point to one topic of a questionnaire within a course: two string
 * ids and a numeric topic index. Each has a plain getter and setter pair with no checks or derived
 * values.
 */
package com.xh.ztktstudent.bean.response;

public class GetInformListOutput {
    private String courseId;  // 课程id
    private String questId;  // 问卷ID
    private long topicId; // 题目ID(第几题)

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
}
