/*
 * Search parameters: an int order and a text key. The no-arg constructor leaves them 0 and null,
 * and the two-argument constructor sets both.
 */
package com.xh.ztktstudent.bean.request;

public class SearchReqBean {
    private int searchOrder;
    private String searchKey;//查询内容

    public SearchReqBean() {
    }

    public SearchReqBean(int searchOrder, String searchKey) {
        this.searchOrder = searchOrder;
        this.searchKey = searchKey;
    }

    public int getSearchOrder() {
        return searchOrder;
    }

    public void setSearchOrder(int searchOrder) {
        this.searchOrder = searchOrder;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
