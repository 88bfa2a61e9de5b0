/*
 * Holds the question id and topic number for a statistics request; the two-argument constructor
 * sets both at once, while the empty one leaves both at 0 until the setters run.
 */
package com.xh.ztktstudent.tcbtest.bean.req;

public class GetStatistReqBean {

    private long questId;
    private int topicId;

    public GetStatistReqBean() {
    }

    public GetStatistReqBean(long questId, int topicId) {
        this.questId = questId;
        this.topicId = topicId;
    }

    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
