/*
 * Presenter for the answer screen. Its statistics request only creates a new
 * WorkObjectiveFragmentPresenter in persenModel, replacing any earlier one on each call.
 */
package com.xh.ztktstudent.work.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.work.presenter.IQuestionAnswerPresent;
import com.xh.ztktstudent.work.ui.IQuestionAnswerView;

public class QuestionAnswerPresent extends XhBasePresenter<IQuestionAnswerView>
        implements IQuestionAnswerPresent {

    WorkObjectiveFragmentPresenter persenModel;

    @Override
    public void getQuestionStatisticsList(){

        persenModel = new WorkObjectiveFragmentPresenter();
    }
}
