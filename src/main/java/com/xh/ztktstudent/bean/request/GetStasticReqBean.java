/*
 * Pairs a string questId with an int topicId; questId starts null and topicId starts 0.
 */
package com.xh.ztktstudent.bean.request;

public class GetStasticReqBean {
    String questId;
    int topicId;

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
