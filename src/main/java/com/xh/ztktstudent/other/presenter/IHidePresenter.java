/*
 * Presenter contract for paged loading of hidden class rooms and setting a room's archive flag.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IHidePresenter extends IBasePresenter {
    void getHideData(long reqTime, long createTime, int searchOrder);
    void setArchive(String uuid,boolean archiveFlag);
}
