package com.xh.ztktstudent.bean.request;

/**
 * Board (展板) list request of one question.
 */
public class GetPanelInfo {
    private String questId;

    public void setQuestId(String questId) {
        this.questId = questId;
    }
}
