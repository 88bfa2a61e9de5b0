package com.xh.ztktstudent.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one pushed message parsed by Gson. The JSON keys F, C and M fill flag, controlMode and
 * content, while questId has no SerializedName and is read from a key spelled questId. flag and
 * controlMode start at -1, because Gson builds the object through its default constructor, which
 * runs those initializers. A message missing F or C therefore leaves -1 rather than 0.
 */
public class PushCommonOutput {
    /*流程控制*/
    @SerializedName("F")
    int flag=-1;
    /*控制*/
    @SerializedName("C")
    int controlMode=-1;

    /*内容信息*/
    @SerializedName("M")
    String content;

    /*活动 id*/
    long questId;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getControlMode() {
        return controlMode;
    }

    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Has no initializer, so it stays 0 when the message carries no questId key.
     */
    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }
}
