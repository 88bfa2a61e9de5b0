/*
 * Presenter contract for the question image view, adding nothing to its base.
 */
package com.xh.ztktstudent.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IQuestionImagePresenter extends IBasePresenter {

}
