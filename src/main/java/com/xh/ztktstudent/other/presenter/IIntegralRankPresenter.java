/*
 * Presenter contract that fetches an integral ranking, selected by a self flag, and integral info.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IIntegralRankPresenter extends IBasePresenter {

    void getIntegralRankList(boolean self);

    void getIntegralInfo();
}
