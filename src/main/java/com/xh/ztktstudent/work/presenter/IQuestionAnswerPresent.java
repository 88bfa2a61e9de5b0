/*
 * Presenter contract for the answer screen, adding one statistics-list request.
 */
package com.xh.ztktstudent.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IQuestionAnswerPresent extends IBasePresenter {

    void getQuestionStatisticsList();
}
