/*
 * Relays toolbar commands from a caller to the IWorkToolBarFragment passed to the constructor, and
 * holds the current Question between calls. Most methods forward their argument straight to that
 * fragment. setInput also writes a nonzero input into the held question before forwarding, so
 * setQuestion must come first. The data-listener callbacks it implements do nothing.
 */
package com.xh.ztktstudent.work.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.response.WorkBoardOutputInfos;
import com.xh.ztktstudent.other.model.IWorkBoardModel;
import com.xh.ztktstudent.other.model.impl.WorkBoardModel;
import com.xh.ztktstudent.work.ui.IWorkToolBarFragment;

import java.util.List;

public class WorkToolBarPresenter extends XhBasePresenter<IWorkToolBarFragment> implements IWorkBoardModel.GetCommonDataListener {

    /**
     * Kept apart from the generic view type of the base presenter, and every forwarding method
     * goes through this reference.
     */
    IWorkToolBarFragment fragment;
    private IWorkBoardModel workBoardModel = new WorkBoardModel();
    public WorkToolBarPresenter(IWorkToolBarFragment fragment) {
        this.fragment = fragment;
    }

    Question question;


    public void updateInputType(int type){
        fragment.updateInputType(type);
    }

    public void setQuestion(Question question){
        this.question = question;
    }

    public Question getQuestion(){
        return question;
    }
    /**
     * Needs a question from setQuestion when input is nonzero, because the held question is
     * dereferenced; with no question set this throws NullPointerException.
     */
    public void setInput(int input) {
        // Zero skips the write, so the question's stored menu input is left as it was, yet the
        // fragment still receives 0; for example, setInput(0) only reaches the fragment.
        if (input != 0) {
            question.getInput().getMenuInfo().setInput(input);
        }
        fragment.setInput(input);
    }

    public void updateColor() {
        fragment.updateColor();
    }
    public void  updateLine(){
        fragment.updateLine();
    }

    public void setquestionCurrent(Question questionCurrent) {
        fragment.setQuestionCurrent(questionCurrent);
    }

    public void updateQuestionCommit(Question questionCurrent) {
        fragment.updateQuestionCommit(questionCurrent);
    }
    public void expandAnswerArea() {
        fragment.expandAnswerArea();
    }

    public void shrinkAnswerArea() {
        fragment.shrinkAnswerArea();
    }
    public int stateSubmit = 1;

    public void setWorkBoardCount(WorkBoardOutputInfos outputInfos) {
        fragment.setWorkBoardCount(outputInfos);
    }

    @Override
    public void onGetDataSuccess(List<String> fileUrls) {
    }

    @Override
    public void onGetDataError() {
    }
}
