/*
 * Presenter that only stores the fragment given to its constructor and forwards nothing to it.
 */
package com.xh.ztktstudent.work.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.work.ui.IQuestionFragment;

public class QuestionNoneFragmentPresenter extends XhBasePresenter<IQuestionFragment> {
    IQuestionFragment fragment;

    public QuestionNoneFragmentPresenter(IQuestionFragment fragment){
        this.fragment = fragment;
    }
}
