/*
 * Holds a statistics result: an error code, a student count, one list of answer groups per topic
 * and one list of commit figures per topic. The outer class and both nested classes override
 * toString, so printing the outer object renders every list element field by field rather than as
 * an object hash.
 */
package com.xh.ztktstudent.tcbtest.bean;

import java.util.List;

/**
 * GetStatist协议 统计计算模块 数据结构
 */

public class GetStatistOutput {

    private int errCode;
    private int stdNum;
    private List<AnswerListBean> answerList;
    private List<StatistListBean> statistList;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getStdNum() {
        return stdNum;
    }

    /**
     * Writes the stdNum field read by getStdNum; note the lowercase n in this setter's name when
     * calling it.
     */
    public void setStdnum(int stdNum) {
        this.stdNum = stdNum;
    }

    public List<AnswerListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    public List<StatistListBean> getStatistList() {
        return statistList;
    }

    public void setStatistList(List<StatistListBean> statistList) {
        this.statistList = statistList;
    }

    @Override
    public String toString() {
        // String concatenation goes through String.valueOf for each list, so a null list prints as
        // null and a filled one prints each element through its own toString, e.g.
        // answerList=[AnswerListBean{...}].
        return "GetStatistOutput{" +
                "errCode=" + errCode +
                ", stdNum=" + stdNum +
                ", answerList=" + answerList +
                ", statistList=" + statistList +
                '}';
    }

    /**
     * One answer group for a topic, carrying its own stdnum and stdList, kept apart from the outer
     * stdNum.
     */
    public static class AnswerListBean {

        private String answer;
        private double commitScale;
        private int stdnum;
        private int topicId;
        private List<Integer> stdList;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public double getCommitScale() {
            return commitScale;
        }

        public void setCommitScale(double commitScale) {
            this.commitScale = commitScale;
        }

        public int getStdnum() {
            return stdnum;
        }

        public void setStdnum(int stdnum) {
            this.stdnum = stdnum;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public List<Integer> getStdList() {
            return stdList;
        }

        public void setStdList(List<Integer> stdList) {
            this.stdList = stdList;
        }

        @Override
        public String toString() {
            // The answer sits in single quotes so an empty answer stays visible in logs, e.g.
            // answer='' instead of answer= followed by a comma.
            return "AnswerListBean{" +
                    "answer='" + answer + '\'' +
                    ", commitScale=" + commitScale +
                    ", stdnum=" + stdnum +
                    ", topicId=" + topicId +
                    ", stdList=" + stdList +
                    '}';
        }
    }

    /**
     * Per-topic commit figures; commitNum and commitScale are set separately and this class never
     * derives one from the other.
     */
    public static class StatistListBean {

        private int commitNum;
        private double commitScale;
        private int topicId;

        public int getCommitNum() {
            return commitNum;
        }

        public void setCommitNum(int commitNum) {
            this.commitNum = commitNum;
        }

        public double getCommitScale() {
            return commitScale;
        }

        public void setCommitScale(double commitScale) {
            this.commitScale = commitScale;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        @Override
        public String toString() {
            return "StatistListBean{" +
                    "commitNum=" + commitNum +
                    ", commitScale=" + commitScale +
                    ", topicId=" + topicId +
                    '}';
        }
    }
}
