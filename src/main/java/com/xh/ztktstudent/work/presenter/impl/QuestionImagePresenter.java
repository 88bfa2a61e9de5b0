/*
 * Presenter for the question image view that adds nothing to XhBasePresenter.
 */
package com.xh.ztktstudent.work.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.work.presenter.IQuestionImagePresenter;
import com.xh.ztktstudent.work.ui.IQuestionImageView;

public class QuestionImagePresenter extends XhBasePresenter<IQuestionImageView>
        implements IQuestionImagePresenter {
}
