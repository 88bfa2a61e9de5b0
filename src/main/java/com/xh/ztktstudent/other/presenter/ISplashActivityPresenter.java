/*
 * Presenter contract that requests an inform list and loads class rooms with the same paging
 * parameters.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISplashActivityPresenter extends IBasePresenter {
    void getInformList();

    void getClassRoom(long reqTime, long createTime, int searchOrder);
}
