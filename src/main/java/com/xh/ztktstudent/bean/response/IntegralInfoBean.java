package com.xh.ztktstudent.bean.response;

/**
 * The student's own credit total.
 */
public class IntegralInfoBean {
    private int credit;

    public int getCredit() {
        return credit;
    }
}
