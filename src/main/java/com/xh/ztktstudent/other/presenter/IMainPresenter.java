/*
 * Presenter contract combining paged class-room loading, setting a room's archive flag and
 * fetching integral info.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IMainPresenter extends IBasePresenter {
    void getClassRoom(long reqTime, long createTime, int searchOrder);

    void setArchive(String uuid,boolean archiveFlag);
    void getIntegralInfo();

}
