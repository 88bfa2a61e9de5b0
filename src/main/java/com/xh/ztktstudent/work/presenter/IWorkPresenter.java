/*
 * Presenter contract for the work screen, adding only chechBoxHealth to its base.
 */
package com.xh.ztktstudent.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IWorkPresenter extends IBasePresenter {

    void chechBoxHealth();
}
