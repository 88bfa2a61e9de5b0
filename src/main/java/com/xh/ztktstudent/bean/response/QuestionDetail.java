/*
 * Holds one class session's detail response: status values, timestamps and a list of
 * QuestionListBean entries, each of which carries its submitted topics as CmtTopicBean items.
 * getQestionDetail turns this into a QuestionDetailOutput by copying six values and building the
 * question list through getQuestionJsonList. getQuestionJsonList calls getTopics for each question
 * to lay out that question's submissions by topic position. The conversion only reads this bean
 * and allocates new output objects on every call.
 */
package com.xh.ztktstudent.bean.response;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetail {

    private String classIdChn;
    private int signStatus;
    private int pptStatus;
    /**
     * Starts as an empty string, so getPptUrl returns "" rather than null until setPptUrl stores
     * another value.
     */
    private String pptUrl = "";
    private long createTime;
    private long updateTime;
    private int questNum;
    private String classId;
    private int teacherId;
    private String classDesc;
    private boolean needSyncPPT;
    /**
     * May be null. getQuestionJsonList then yields an empty list instead of failing.
     */
    private List<QuestionListBean> questionList;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getClassDesc() {
        return classDesc;
    }

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    public String getClassIdChn() {
        return classIdChn;
    }

    public void setClassIdChn(String classIdChn) {
        this.classIdChn = classIdChn;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getQuestNum() {
        return questNum;
    }

    public boolean isNeedSyncPPT() {
        return needSyncPPT;
    }

    public void setNeedSyncPPT(boolean needSyncPPT) {
        this.needSyncPPT = needSyncPPT;
    }

    public void setQuestNum(int questNum) {
        this.questNum = questNum;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getPptStatus() {
        return pptStatus;
    }

    public void setPptStatus(int pptStatus) {
        this.pptStatus = pptStatus;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    /**
     * Copies only classIdChn, classId, the converted question list, pptStatus, classDesc and
     * createTime. signStatus, pptUrl, updateTime, questNum, teacherId and needSyncPPT are not
     * carried into the output, so a consumer that needs them must read this bean.
     */
    public QuestionDetailOutput getQestionDetail() {
        QuestionDetailOutput questionDetailOutput = new QuestionDetailOutput();
        questionDetailOutput.setClassIdChn(getClassIdChn());
        questionDetailOutput.setClassId(getClassId());
        questionDetailOutput.setQuestJsonList(getQuestionJsonList());
        questionDetailOutput.setPptStatus(getPptStatus());
        questionDetailOutput.setClassDesc(getClassDesc());
        questionDetailOutput.setCreateTime(getCreateTime());
        return questionDetailOutput;

    }

    /**
     * Returns a new list with one QuestionJson per QuestionListBean in the same order. It returns
     * an empty list when questionList is null or empty, so the result is never null. Each entry
     * copies the question's flags, ids, type and counts, and takes questionDetail as questDetail.
     * Its cmtTopic is built by getTopics from the bean's submissions and topicNum.
     */
    private List<QuestionDetailOutput.QuestionJson> getQuestionJsonList() {
        List<QuestionDetailOutput.QuestionJson> questionJsons = new ArrayList<>();
        if (questionList != null && questionList.size() > 0) {

            for (QuestionListBean questionListBean : questionList) {
                QuestionDetailOutput.QuestionJson questionJson = new QuestionDetailOutput.QuestionJson();
                questionJson.setPublishStatus(questionListBean.isPublishStatus());
                questionJson.setTopicNum(questionListBean.getTopicNum());
                questionJson.setSightStatus(questionListBean.isSightStatus());
                questionJson.setAnswerStatus(questionListBean.isAnswerStatus());
                // topicNum sets the length of the resulting topic list, not the number of
                // submissions.
                questionJson.setCmtTopic(getTopics(questionListBean.getCmtTopic(), questionListBean.getTopicNum()));
                questionJson.setIfActiveQuest(questionListBean.isIfActiveQuest());
                questionJson.setQtI(questionListBean.getQtI());
                questionJson.setQuestDetail(questionListBean.getQuestionDetail());
                questionJson.setQuestId(questionListBean.getQuestId());
                questionJson.setQuestType(questionListBean.getQuestType());
                questionJson.setDisplayNum(questionListBean.getDisplayNum());
                questionJsons.add(questionJson);
            }
        }
        return questionJsons;
    }

    /**
     * Makes exactly topNum TopicJson entries, where entry i takes the CmtTopicBean whose topicId
     * equals i + 1. An unmatched position keeps a default TopicJson. If two submissions share a
     * topicId, the later one overwrites the earlier. A topicId below 1 or above topNum is dropped.
     * A null or empty submission list, or a topNum of zero or less, gives an empty list. Example:
     * topNum 3 with topicIds [2, 5] gives three entries with only the second filled, and topic 5
     * is ignored.
     */
    private List<QuestionDetailOutput.QuestionJson.TopicJson> getTopics(List<QuestionListBean.CmtTopicBean> cmtTopicBeen, int topNum) {
        List<QuestionDetailOutput.QuestionJson.TopicJson> topicJsons = new ArrayList<>();
        if (cmtTopicBeen != null && cmtTopicBeen.size() > 0) {
            // Each position scans the whole submission list without stopping at a match, so the
            // work is topNum times the list size, and the last match wins.
            for (int i = 0; i < topNum; i++) {
                QuestionDetailOutput.QuestionJson.TopicJson topicJson = new QuestionDetailOutput.QuestionJson.TopicJson();
                for (int j = 0; j < cmtTopicBeen.size(); j++) {
                    QuestionListBean.CmtTopicBean cmt = cmtTopicBeen.get(j);
                    //服务器返回的是从1开始的下标
                    if ((i + 1) == cmt.getTopicId()) {
                        // answerMode is written to both mode and answerMode, and correctMode goes
                        // to correctInputType. topicId is set only here, so an unmatched position
                        // leaves its TopicJson topicId at the default.
                        topicJson.setSubmitTime(cmt.getAnswerUpdateTime());
                        topicJson.setSubmitCount(cmt.getCommitTimes());
                        topicJson.setMode(cmt.getAnswerMode());
                        topicJson.setAnswerVersion(cmt.getAnswerVersion());
                        topicJson.setCorrect(cmt.getCorrect());
                        topicJson.setCorrectVersion(cmt.getCorrectVersion());
                        topicJson.setCorrectInputType(cmt.getCorrectMode());
                        topicJson.setSubmitAnswer(cmt.getAnswer());
                        topicJson.setTopicId(cmt.getTopicId());
                        topicJson.setAnswerMode(cmt.getAnswerMode());
                    }
                }
                // Added whether or not a submission matched, which keeps list index i tied to
                // topic i + 1.
                topicJsons.add(topicJson);
            }


        }
        return topicJsons;
    }








    /**
     * One question of the session as returned by the server. getQuestionJsonList reads every field
     * of it except title.
     */
    public static class QuestionListBean {

        private String questId;
        private int questType;
        private String questionDetail;
        /**
         * Typed as Object and never read by the conversion methods in this class.
         */
        private Object title;
        private int topicNum;
        private boolean ifActiveQuest;
        private int qtI; // 第几个
        private boolean sightStatus;
        private boolean answerStatus;
        private boolean publishStatus;
        private int displayNum;
        /**
         * May be null or empty. getTopics then returns an empty topic list for this question.
         */
        private List<CmtTopicBean> cmtTopic;

        public boolean isIfActiveQuest() {
            return ifActiveQuest;
        }

        public void setIfActiveQuest(boolean ifActiveQuest) {
            this.ifActiveQuest = ifActiveQuest;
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

        public boolean isAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(boolean answerStatus) {
            this.answerStatus = answerStatus;
        }

        public boolean isPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(boolean publishStatus) {
            this.publishStatus = publishStatus;
        }

        public String getQuestionDetail() {
            return questionDetail;
        }

        public void setQuestionDetail(String questionDetail) {
            this.questionDetail = questionDetail;
        }

        public Object getTitle() {
            return title;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public String getQuestId() {
            return questId;
        }

        public void setQuestId(String questId) {
            this.questId = questId;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public int getQtI() {
            return qtI;
        }

        public void setQtI(int qtI) {
            this.qtI = qtI;
        }

        public int getDisplayNum() {
            return displayNum;
        }

        public void setDisplayNum(int displayNum) {
            this.displayNum = displayNum;
        }

        public List<CmtTopicBean> getCmtTopic() {
            return cmtTopic;
        }

        public void setCmtTopic(List<CmtTopicBean> cmtTopic) {
            this.cmtTopic = cmtTopic;
        }

        /**
         * One submitted answer to a topic. getTopics places it by topicId, copying commitTimes as
         * submitCount, answer as submitAnswer and answerUpdateTime as submitTime, so a wrong
         * topicId moves it to another position or drops it.
         */
        public static class CmtTopicBean {

            private int topicId; // 第几题，从1开始
            private int commitTimes;
            private String answer;
            private String correct;
            private int answerMode;
            private int correctMode;
            private int correctVersion;
            private int answerVersion;
            private long answerUpdateTime;

            public int getTopicId() {
                return topicId;
            }

            public void setTopicId(int topicId) {
                this.topicId = topicId;
            }

            public int getCommitTimes() {
                return commitTimes;
            }

            public void setCommitTimes(int commitTimes) {
                this.commitTimes = commitTimes;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getCorrect() {
                return correct;
            }

            public void setCorrect(String correct) {
                this.correct = correct;
            }

            public int getAnswerMode() {
                return answerMode;
            }

            public void setAnswerMode(int answerMode) {
                this.answerMode = answerMode;
            }

            public int getCorrectMode() {
                return correctMode;
            }

            public void setCorrectMode(int correctMode) {
                this.correctMode = correctMode;
            }

            public int getCorrectVersion() {
                return correctVersion;
            }

            public void setCorrectVersion(int correctVersion) {
                this.correctVersion = correctVersion;
            }

            public int getAnswerVersion() {
                return answerVersion;
            }

            public void setAnswerVersion(int answerVersion) {
                this.answerVersion = answerVersion;
            }

            public long getAnswerUpdateTime() {
                return answerUpdateTime;
            }

            public void setAnswerUpdateTime(long answerUpdateTime) {
                this.answerUpdateTime = answerUpdateTime;
            }
        }
    }







}
