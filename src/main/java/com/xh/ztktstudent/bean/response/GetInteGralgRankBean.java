/*
 * Read-only holder of a class credit ranking: the class name plus one entry per student with id,
 * name and credit count. It has getters only, so its fields are filled without setters.
 */
package com.xh.ztktstudent.bean.response;

import java.util.List;

/**
 * Credit ranking of the student's class.
 */
public class GetInteGralgRankBean {
    private String className;
    private List<CreditRankListBean> creditRankList;

    public String getClassName() {
        return className;
    }

    public List<CreditRankListBean> getCreditRankList() {
        return creditRankList;
    }

    /**
     * One student's row. The list keeps the order it was given in; nothing here sorts it.
     */
    public static class CreditRankListBean {
        private int studentId;
        private String studentName;
        private int credits;

        public int getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public int getCredits() {
            return credits;
        }
    }
}
