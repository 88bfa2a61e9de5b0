/*
 * Presenter that keeps the selected question position and forwards list, selection and state
 * updates to the list fragment. setFragment must run before any update, since each one uses that
 * field without a check.
 */
package com.xh.ztktstudent.work.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.work.ui.IQuestionListFragment;

import java.util.List;

public class QuestionListFragmentPresenter extends XhBasePresenter<IQuestionListFragment> {
    public static final String TAG = "QuestionListFragment"; // 打印String
    IQuestionListFragment fragment;
    int position = 0;

    public void setFragment(IQuestionListFragment fragment){
        this.fragment = fragment;
    }

    public int getPosition(){
        return position;
    }

    /**
     * The position is stored before the fragment redraws, so getPosition already returns the new
     * value while updateQuestionChecked runs.
     */
    public void setQuestionCurrent(int position){
        this.position = position;
        fragment.updateQuestionChecked(position);
    }

    public void updateQuestionList(List<Question> questionList){
        fragment.updateQuestionList(questionList);
    }

    public void updateQuestionState(){
        fragment.updateQuestionState();
    }
}
