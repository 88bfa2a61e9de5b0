/*
 * Presenter contract exposing one parameterless request for a work board's detail.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IWorkBoardDetailPresenter extends IBasePresenter {
    void getWorkBoardDetail();
}
