/*
 * Holds a class-detail result: the class's ids and description, counters and times, and two nested
 * lists, one of questions and one of forced-rework entries. All state is plain fields with getters
 * and setters and no checks, so any value passes through unchanged, including null lists. The
 * nested static classes each describe one list element and keep no reference back to the outer
 * object.
 */
package com.xh.ztktstudent.tcbtest.bean;

import java.util.List;

public class GetClassDetailReqOutput {

    /**
     * Primitive fields such as this one default to 0 until their setter runs, so a missing value
     * and a real 0 look the same.
     */
    private int userId;
    private int errCode;
    private String classId;
    private String classIdChn;
    private String classDesc;
    private int questNum;
    private int createTime;
    private int updateTime;
    private int signStatus;
    /**
     * Stays null until setQuestList is called; getQuestList returns this same list instance, so
     * changes made through it show up for every holder of this object.
     */
    private List<QuestListBean> questList;
    /**
     * Also null until set; each entry pairs a topic number with a numeric question id.
     */
    private List<ForceReworkListBean> forceReworkList;

    public List<ForceReworkListBean> getForceReworkList() {
        return forceReworkList;
    }

    public void setForceReworkList(List<ForceReworkListBean> forceReworkList) {
        this.forceReworkList = forceReworkList;
    }

    /**
     * One forced-rework entry; both topicId and questId read as 0 when never set.
     */
    public static class ForceReworkListBean {

        private int topicId;
        /**
         * Held as a long, while QuestListBean.questId is a String, so matching a rework entry to a
         * question in questList needs one side converted first.
         */
        private long questId;

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public long getQuestId() {
            return questId;
        }

        public void setQuestId(long questId) {
            this.questId = questId;
        }
    }

    public String getClassDesc() {
        return classDesc;
    }

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassIdChn() {
        return classIdChn;
    }

    public void setClassIdChn(String classIdChn) {
        this.classIdChn = classIdChn;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getQuestNum() {
        return questNum;
    }

    public void setQuestNum(int questNum) {
        this.questNum = questNum;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<QuestListBean> getQuestList() {
        return questList;
    }

    public void setQuestList(List<QuestListBean> questList) {
        this.questList = questList;
    }

    /**
     * One question in questList; its four boolean flags default to false and questType to 0 until
     * the setters run.
     */
    public static class QuestListBean {

        private boolean sightStatus;
        private boolean answerStatus;
        private int questType;
        private boolean publishStatus;
        /**
         * Kept as text, unlike the long question ids used by the request beans, so passing it to
         * them requires parsing.
         */
        private String questId;
        private String questDetail;
        private boolean ifActiveQuest;

        public boolean isAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(boolean answerStatus) {
            this.answerStatus = answerStatus;
        }

        public boolean isIfActiveQuest() {
            return ifActiveQuest;
        }

        public void setIfActiveQuest(boolean ifActiveQuest) {
            this.ifActiveQuest = ifActiveQuest;
        }

        public boolean isPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(boolean publishStatus) {
            this.publishStatus = publishStatus;
        }

        public String getQuestDetail() {
            return questDetail;
        }

        public void setQuestDetail(String questDetail) {
            this.questDetail = questDetail;
        }

        public String getQuestId() {
            return questId;
        }

        public void setQuestId(String questId) {
            this.questId = questId;
        }

        public int getQuestType() {
            return questType;
        }

        public void setQuestType(int questType) {
            this.questType = questType;
        }

        public boolean isSightStatus() {
            return sightStatus;
        }

        public void setSightStatus(boolean sightStatus) {
            this.sightStatus = sightStatus;
        }
    }
}
