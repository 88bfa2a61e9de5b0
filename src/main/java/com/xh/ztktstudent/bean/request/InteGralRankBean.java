/*
 * Holds a single boolean listOrder, false unless set through setListOrder.
 */
package com.xh.ztktstudent.bean.request;

public class InteGralRankBean {
    boolean listOrder;

    public boolean isListOrder() {
        return listOrder;
    }

    public void setListOrder(boolean listOrder) {
        this.listOrder = listOrder;
    }
}
