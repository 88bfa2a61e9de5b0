/*
 * Forwards the current question, the current topic and topic-tagged commit updates to the
 * IWorkToolBarSimpleFragment given at construction. It also stores a Question that only
 * setQuestion and getQuestion touch. Unlike the full toolbar presenter it holds no model and
 * relays no input, colour or line commands.
 */
package com.xh.ztktstudent.work.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.work.ui.IWorkToolBarSimpleFragment;

public class WorkToolBarSimplePresenter extends XhBasePresenter<IWorkToolBarSimpleFragment> {


    IWorkToolBarSimpleFragment fragment;

    public WorkToolBarSimplePresenter(IWorkToolBarSimpleFragment fragment) {
        this.fragment = fragment;
    }


    public void setQuestion(Question question){
        this.question = question;
    }

    public Question getQuestion(){
        return question;
    }

    public void setquestionCurrent(Question questionCurrent) {
        fragment.setquestionCurrent(questionCurrent);
    }

    public void setTopicCurrent(Topic topicCurrent) {
        fragment.setTopicCurrent(topicCurrent);
    }

    /**
     * The question and topicId reach the fragment unchanged, so the fragment alone decides which
     * topic the commit refers to.
     */
    public void updateQuestionCommit(Question questionCurrent, int topicId) {
        fragment.updateQuestionCommit(questionCurrent, topicId);
    }

    public int stateSubmit = 1;
    private Question question;
}
