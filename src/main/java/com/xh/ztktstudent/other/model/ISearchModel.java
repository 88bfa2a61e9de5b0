/*
 * Search model contract: searchReq runs a keyword search and returns matching class entries,
 * applyClassRoomReq applies for one found entry, and initNickName takes no arguments and returns
 * nothing.
 */
package com.xh.ztktstudent.other.model;

import com.xh.ztktstudent.bean.response.SearchOutput;

import java.util.List;

public interface ISearchModel {
    /**
     * 搜索请求
     * @param curSearchTimes 当前搜索次数
     * @param key 搜索内容
     * @param onSearchFinishedListener 监听
     */
    void searchReq(int curSearchTimes, String key, OnSearchFinishedListener onSearchFinishedListener);

    /**
     * 申请搜到的课表请求
     * @param mClassListBean
     * @param onApplyFinishedListener
     */
    void applyClassRoomReq(SearchOutput.ClassListBean mClassListBean, OnApplyFinishedListener onApplyFinishedListener);

    void initNickName();

    public interface OnSearchFinishedListener {
        void searchError(String title, int code, String msg);
        void searchSuccess(List<SearchOutput.ClassListBean> classListBeans);
    }

    /**
     * Unlike the search listener, success here carries no data; errors give a title, code and
     * message.
     */
    public interface OnApplyFinishedListener{
        void applySuccess();
        void applyError(String title, int code, String msg);
    }
}
