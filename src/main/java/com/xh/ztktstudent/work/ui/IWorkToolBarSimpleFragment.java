/*
 * The three callbacks WorkToolBarSimplePresenter forwards: current question, current topic, and a
 * question commit tagged with a topic id.
 */
package com.xh.ztktstudent.work.ui;

import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;

public interface IWorkToolBarSimpleFragment {

    void setquestionCurrent(Question questionCurrent);

    void updateQuestionCommit(Question questionCurrent, int topicId);

    void setTopicCurrent(Topic topicCurrent);
}
