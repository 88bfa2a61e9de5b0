/*
 * Holds the question id for a show-info request; the no-argument constructor leaves it at 0 until
 * setQuestId is called.
 */
package com.xh.ztktstudent.tcbtest.bean.req;

public class GetShowInfoReqBean {

    private long questId;

    public GetShowInfoReqBean(long questId) {
        this.questId = questId;
    }

    public GetShowInfoReqBean() {
    }

    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }
}
