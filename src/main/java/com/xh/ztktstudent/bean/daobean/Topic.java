/*
 * Data holder for one small question's answer: six stored fields set by the full constructor, plus
 * two transient fields for the text being edited and an answer-closed flag.
 */
package com.xh.ztktstudent.bean.daobean;

/**
 * One topic (small question) of an objective question, linked to it by questionId and numbered
 * from 1. content is the last submitted answer, contentView the text being edited.
 */
public class Topic {

    private Long id;

    private String questionId;

    private int number;

    private String content;

    private int commitTimes;

    /**
     * Same values as Question.STATE_*: 1 unanswered, 2 answered but not submitted, 3 submitted.
     */
    private int state;

    /**
     * transient keeps this field out of Java serialization and, by default, out of Gson output and
     * parsing.
     */
    private transient String contentView;

    private transient boolean answerClosed;

    /**
     * Sets only the six stored values; contentView starts null and answerClosed starts false.
     */
    public Topic(Long id, String questionId, int number, String content, int commitTimes, int state) {
        this.id = id;
        this.questionId = questionId;
        this.number = number;
        this.content = content;
        this.commitTimes = commitTimes;
        this.state = state;
    }

    public Topic() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommitTimes() {
        return commitTimes;
    }

    public void setCommitTimes(int commitTimes) {
        this.commitTimes = commitTimes;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContentView() {
        return contentView;
    }

    public void setContentView(String contentView) {
        this.contentView = contentView;
    }

    public void setAnswerClosed(boolean answerClosed) {
        this.answerClosed = answerClosed;
    }
}
