package com.xh.ztktstudent.bean.request;

import com.google.gson.Gson;
import com.xh.ztktstudent.bean.response.QuestionDetailOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers of one question; the answer list is the body of the submit request.
 */
public class SubmitWorkReqBean {
    private String questId;
    private List<Answer> answerList = new ArrayList<>();

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public List<Answer> getAnswerList() {
        return answerList;
    }

    /**
     * Maps a server answer mode (0 hand, 1 scrawl, 2 text) to the local input type; -1 if unknown.
     */
    public static int getInputTypeFromAnswerMode(int answerMode) {
        return QuestionDetailOutput.QuestionJson.TopicJson.getInputTypeLocal(answerMode);
    }

    /**
     * The answer of one topic. stdAnswerMode: 0 objective, 1 hand, 2 text, 3 scrawl.
     */
    public static class Answer {
        private Integer topicId;
        private String answer;
        private int stdAnswerMode;
        private int answerVersion;

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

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

        public void setAnswerVersion(int answerVersion) {
            this.answerVersion = answerVersion;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
