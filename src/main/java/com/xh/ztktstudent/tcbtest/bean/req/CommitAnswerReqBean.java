/*
 * Carries one answer submission: a question id plus a list of per-topic answers, each with the
 * answer text and a mode number. Nothing is validated, so an unset answerList stays null and an
 * unset questId is 0.
 */
package com.xh.ztktstudent.tcbtest.bean.req;

import java.util.List;

public class CommitAnswerReqBean {

    private long questId;
    /**
     * Spelled with the full java.util.List name, which is the same type as the imported List used
     * by the getter and setter.
     */
    private java.util.List<AnswerListBean> answerList;

    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }

    public List<AnswerListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    /**
     * One answer line; topicId and stdAnswerMode default to 0 and answer to null when not set.
     */
    public static class AnswerListBean {

        private int topicId;
        private String answer;
        private int stdAnswerMode;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getStdAnswerMode() {
            return stdAnswerMode;
        }

        public void setStdAnswerMode(int stdAnswerMode) {
            this.stdAnswerMode = stdAnswerMode;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }
    }
}
