package com.xh.ztktstudent.bean.response;

import java.util.List;

/**
 * One distinct answer to a topic of an objective question, with its share and the students who
 * gave it.
 */
public class QuestionAnswer {
    private int topicId;
    private String answer;
    private float commitScale;
    private List<Integer> stdList;

    public int getTopicId() {
        return topicId;
    }

    public String getAnswer() {
        return answer;
    }

    public float getCommitScale() {
        return commitScale;
    }

    public List<Integer> getStdList() {
        return stdList;
    }
}
