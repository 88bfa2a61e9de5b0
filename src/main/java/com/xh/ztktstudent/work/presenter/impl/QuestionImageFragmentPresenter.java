/*
 * Presenter that keeps the fragment passed to its constructor and forwards update(question)
 * straight to it, so that fragment must be non-null before update runs.
 */
package com.xh.ztktstudent.work.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.work.ui.IQuestionFragment;

public class QuestionImageFragmentPresenter extends XhBasePresenter<IQuestionFragment> {
    IQuestionFragment fragment;

    public QuestionImageFragmentPresenter(IQuestionFragment fragment){
        this.fragment = fragment;
    }

    public void update(Question question){
        fragment.update(question);
    }
}
