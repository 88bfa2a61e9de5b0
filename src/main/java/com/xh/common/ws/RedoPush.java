package com.xh.common.ws;

/**
 * Holds a quest id and a topic id as strings behind plain accessors; both are null until set.
 */
public class RedoPush {


    private String questId;
    private String topicId;

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
