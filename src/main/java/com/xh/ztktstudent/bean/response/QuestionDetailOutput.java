/*
 * Holds one class's question-detail response and turns it into Question records for local use. The
 * Gson annotations bind JSON keys to fields, with key questList filling questJsonList. Fields
 * without an annotation bind under their own names. The fields must be filled before
 * toQuestionList is called. That method walks questJsonList and copies each entry onto a new
 * Question with a Work attached. It then chooses between two branches on ifActiveQuest: one reads
 * only the first cmtTopic entry, and the other builds a numbered Topic list. It does not change
 * this object.
 */
package com.xh.ztktstudent.bean.response;

import com.google.gson.annotations.SerializedName;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.bean.daobean.Work;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailOutput {
    public static final String TAG = "QuestionDetail";
    public static final int SYSTA_0 = 0;
    public static final int SYSTA_1 = 1;

    /**
     * classId is copied onto every Question that toQuestionList builds. The other top-level fields
     * are not read there.
     */
    String classId;
    String classIdChn;
    String classDesc;
    long createTime;
    int errCode;
    int pptStatus;
    boolean isOccupy;

    /**
     * This stays null when the JSON has no questList key, and toQuestionList then returns an empty
     * list.
     */
    @SerializedName("questList")
    List<QuestionJson> questJsonList;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<QuestionJson> getQuestJsonList() {
        return questJsonList;
    }

    public void setQuestJsonList(List<QuestionJson> questJsonList) {
        this.questJsonList = questJsonList;
    }

    /**
     * Holds one questList entry. Its values are copied onto a Question, and cmtTopic supplies the
     * submission data for the Work or the Topics.
     */
    public static class QuestionJson {
        String questId;
        private boolean answerStatus;
        private boolean sightStatus;
        private boolean publishStatus;
        private boolean ifActiveQuest;
        private boolean ifArchive;
        int qtIndex;
        private int qtI;
        /**
         * On the non-active path this count, not the size of cmtTopic, decides how many Topic
         * objects are created.
         */
        int topicNum;
        private int displayNum;
        int questType;
        private String questDetail;
        private long updateTime;
        /**
         * Holds per-topic submissions. The active path reads only element 0, and the other path
         * matches entries to topics by index.
         */
        List<TopicJson> cmtTopic;

        public int getQtI() {
            return qtI;
        }

        public void setQtI(int qtI) {
            this.qtI = qtI;
        }

        public int getQtIndex() {
            return qtIndex;
        }

        public void setQtIndex(int qtIndex) {
            this.qtIndex = qtIndex;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public List<TopicJson> getCmtTopic() {
            return cmtTopic;
        }

        public void setCmtTopic(List<TopicJson> cmtTopic) {
            this.cmtTopic = cmtTopic;
        }

        public boolean isAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(boolean answerStatus) {
            this.answerStatus = answerStatus;
        }

        public boolean isSightStatus() {
            return sightStatus;
        }

        public void setSightStatus(boolean sightStatus) {
            this.sightStatus = sightStatus;
        }

        public boolean isPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(boolean publishStatus) {
            this.publishStatus = publishStatus;
        }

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

        public String getQuestDetail() {
            return questDetail;
        }

        public void setQuestDetail(String questDetail) {
            this.questDetail = questDetail;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public boolean isIfArchive() {
            return ifArchive;
        }

        public void setIfArchive(boolean ifArchive) {
            this.ifArchive = ifArchive;
        }

        public String getQuestId() {
            return questId;
        }

        public void setQuestId(String questId) {
            this.questId = questId;
        }

        public int getDisplayNum() {
            return displayNum;
        }

        public void setDisplayNum(int displayNum) {
            this.displayNum = displayNum;
        }

        /**
         * Each field reads the short JSON key given in its SerializedName. Renaming a field keeps
         * parsing intact, but changing an annotation string does not.
         */
        public static class TopicJson {
            @SerializedName("P")
            int mode;
            @SerializedName("AM")
            int answerMode;
            @SerializedName("TI")
            int topicId;
            @SerializedName("C")
            int submitCount;
            @SerializedName("A")
            String submitAnswer;
            @SerializedName("T")
            String correct;
            @SerializedName("U")
            long submitTime;
            @SerializedName("Y")
            int correctInputType;
            @SerializedName("V")
            int answerVersion;
            @SerializedName("CV")
            int correctVersion;

            /**
             * Static and reads no instance state: 0 gives 1, 1 gives 3, 2 gives 2, and any other
             * value, for example 5, gives -1.
             */
            public static int getInputTypeLocal(int answerMode) {
                switch (answerMode) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    case 2:
                        return 2;
                    default:
                        return -1;
                }
            }

            public int getAnswerMode() {
                return answerMode;
            }

            public void setAnswerMode(int answerMode) {
                this.answerMode = answerMode;
            }

            public int getTopicId() {
                return topicId;
            }

            public void setTopicId(int topicId) {
                this.topicId = topicId;
            }

            public int getSubmitCount() {
                return submitCount;
            }

            public void setSubmitCount(int submitCount) {
                this.submitCount = submitCount;
            }

            public String getSubmitAnswer() {
                return submitAnswer;
            }

            public void setSubmitAnswer(String submitAnswer) {
                this.submitAnswer = submitAnswer;
            }

            public String getCorrect() {
                return correct;
            }

            public void setCorrect(String correct) {
                this.correct = correct;
            }

            /**
             * mode is read from key P, and toQuestionList stores it as the Work's commit input on
             * the active path.
             */
            public int getMode() {
                return mode;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public long getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(long submitTime) {
                this.submitTime = submitTime;
            }

            public int getCorrectInputType() {
                return correctInputType;
            }

            public void setCorrectInputType(int correctInputType) {
                this.correctInputType = correctInputType;
            }

            public int getAnswerVersion() {
                return answerVersion;
            }

            public void setAnswerVersion(int answerVersion) {
                this.answerVersion = answerVersion;
            }

            public int getCorrectVersion() {
                return correctVersion;
            }

            public void setCorrectVersion(int correctVersion) {
                this.correctVersion = correctVersion;
            }
        }
    }

    /**
     * Always returns a new list, empty when questJsonList is null. It holds one Question per
     * entry, in the same order, and duplicate entries are not merged.
     */
    public List<Question> toQuestionList() {
        List<Question> questionList = new ArrayList<>();
        if (questJsonList != null) {
            for (QuestionJson json : questJsonList) {
                Question question = new Question();
                question.setClassId(classId);
                question.setIfActiveQuest(json.isIfActiveQuest());
                question.setQuestType(json.getQuestType());
                question.setSightStatus(json.isSightStatus());
                question.setAnswerStatus(json.isAnswerStatus());
                question.setPublishStatus(json.isPublishStatus());
                question.setQuestDetail(json.getQuestDetail());
                question.setQuestionId(json.getQuestId());
                question.setTopicNum(json.getTopicNum());
                question.setUpdateTime(json.getUpdateTime());
                question.setQtIndex(json.getQtIndex());
                question.setQtI(json.getQtI());
                question.setDisplayNum(json.getDisplayNum());

                // The Work takes the question id here. Which other Work fields get set depends on
                // the branch below.
                Work work = new Work();
                work.setQuestionId(question.getQuestionId());

                List<QuestionJson.TopicJson> topicJsonList = json.getCmtTopic();
                if (question.getIfActiveQuest()) {//主观题
                    if (topicJsonList != null && topicJsonList.size() > 0) {
                        // Only the first entry is used and any further entries are ignored. The
                        // raw entry is also kept on the Question through setTmpTopicJson.
                        QuestionJson.TopicJson topicJson = topicJsonList.get(0);
                        work.setCommitCount(topicJson.getSubmitCount());
                        work.setDetail(topicJson.getSubmitAnswer());
                        work.setCorrection(topicJson.getCorrect());
                        work.setCommitInput(topicJson.getMode());
                        question.setTmpTopicJson(topicJson);
                    } else {
                        // With no submission, the Work gets zero commits, empty detail and
                        // correction, and a commit input of -1. The tmp topic is left unset.
                        work.setCommitCount(0);
                        work.setDetail("");
                        work.setCorrection("");
                        work.setCommitInput(-1);
                    }
                } else {//客观题
                    // This path sets only the commit count on the Work. Detail, correction and
                    // commit input are never set here.
                    List<Topic> topicList = new ArrayList<>();
                    int topicSize = json.getTopicNum();
                    // Example: topicNum 3 with two cmtTopic entries gives topics 1 and 2 filled
                    // from those entries, and topic 3 with "" and 0 commits. Entries beyond
                    // topicNum are skipped, and a topicNum of 0 or less gives an empty list.
                    for (int i = 0; i < topicSize; i++) {
                        Topic topic = new Topic();
                        topic.setQuestionId(question.getQuestionId());
                        if (topicJsonList != null && topicJsonList.size() > 0 && i < topicJsonList.size()) {
                            QuestionJson.TopicJson topicJson = topicJsonList.get(i);
                            topic.setContent(topicJson.getSubmitAnswer());
                            topic.setCommitTimes(topicJson.getSubmitCount());
                        } else {
                            topic.setContent("");
                            topic.setCommitTimes(0);
                        }
                        // Topic numbers are 1-based even though the cmtTopic index starts at 0.
                        topic.setNumber(i + 1);
                        topicList.add(topic);
                    }

                    // setCommitCount(1) is called only when every topic has at least one commit;
                    // otherwise it is not called at all. An empty topic list also counts as
                    // committed, so topicNum 0 gives a commit count of 1.
                    if (questionObjectiveCommited(topicList))
                        work.setCommitCount(1);
                    question.setTopicList(topicList);
                }

                question.setWork(work);
                questionList.add(question);
            }
        }
        return questionList;
    }

    /**
     * Stops at the first topic with fewer than one commit and returns false. It returns true when
     * every topic has a commit, and also for an empty list.
     */
    boolean questionObjectiveCommited(List<Topic> topicList) {
        boolean committed = true;
        for (Topic t : topicList) {
            if (t.getCommitTimes() < 1) {
                committed = false;
                break;
            }
        }
        return committed;
    }

    public int getPptStatus() {
        return pptStatus;
    }

    public void setPptStatus(int pptStatus) {
        this.pptStatus = pptStatus;
    }

    public boolean getIsOccupy() {
        return isOccupy;
    }

    public void setIsOccupy(boolean occupy) {
        isOccupy = occupy;
    }
}
