/*
 * Empty presenter contract that, unlike its siblings, does not extend IBasePresenter.
 */
package com.xh.ztktstudent.work.presenter;

public interface IQuestionListNonePresenter {
}
