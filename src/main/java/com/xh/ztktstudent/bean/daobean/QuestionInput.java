/*
 * Plain holder for one stored answer input of a question: its mode, content and correction text,
 * width and height, two submit times and a line count. It has no behaviour beyond its constructors
 * and accessors.
 */
package com.xh.ztktstudent.bean.daobean;

public class QuestionInput {

    private Long id;

    /**
     * Links the row to Question.questionId. Like the other fields without a modifier, it can be
     * read and written directly from classes in this package, bypassing the setters.
     */
    String questionId;

    int mode;
    String content;
    String correction;
    int width;
    int height;
    long submitTime;
    long submitTimeCorrection;

    int lineNumbers;//当前行数

    /**
     * Arguments follow field order, with lineNumbers last. The no-arg constructor instead leaves
     * ints and times at 0 and leaves strings and id null.
     */
    public QuestionInput(Long id, String questionId, int mode, String content, String correction, int width, int height, long submitTime, long submitTimeCorrection,int lineNumbers) {
        this.id = id;
        this.questionId = questionId;
        this.mode = mode;
        this.content = content;
        this.correction = correction;
        this.width = width;
        this.height = height;
        this.submitTime = submitTime;
        this.submitTimeCorrection = submitTimeCorrection;
        this.lineNumbers = lineNumbers;
    }

    public QuestionInput() {
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCorrection() {
        return correction;
    }

    public void setCorrection(String correction) {
        this.correction = correction;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public long getSubmitTimeCorrection() {
        return submitTimeCorrection;
    }

    public void setSubmitTimeCorrection(long submitTimeCorrection) {
        this.submitTimeCorrection = submitTimeCorrection;
    }

    public int getLineNumbers() {
        return lineNumbers;
    }

    public void setLineNumbers(int lineNumbers) {
        this.lineNumbers = lineNumbers;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
