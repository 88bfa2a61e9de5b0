/*
 * Adds two lists and a student count to the fields of BaseOutput: answer entries and per-topic
 * QuestionStatistics records. Each list may be null when it was never set.
 */
package com.xh.ztktstudent.bean.response;

import java.util.List;

public class QuestionStatisticsOutput extends BaseOutput {
    private List<QuestionAnswer> answerList;
    private List<QuestionStatistics> statistList;
    private int stdNum;

    public List<QuestionAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<QuestionAnswer> answerList) {
        this.answerList = answerList;
    }

    public List<QuestionStatistics> getStatistList() {
        return statistList;
    }

    public void setStatistList(List<QuestionStatistics> statistList) {
        this.statistList = statistList;
    }

    public int getStdNum() {
        return stdNum;
    }

    public void setStdNum(int stdNum) {
        this.stdNum = stdNum;
    }
}
