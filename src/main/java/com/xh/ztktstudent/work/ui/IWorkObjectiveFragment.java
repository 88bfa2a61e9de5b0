/*
 * Contract for an objective-question fragment that works one Topic at a time. It saves and
 * restores a topic's answer, uses tryValidTopicSubmit to decide whether a topic may be submitted,
 * and then submits. It also shows statistics, progress, toasts and failure dialogs with a state
 * code. getIWorkView links it to the hosting work view.
 */
package com.xh.ztktstudent.work.ui;

import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.bean.response.QuestionStatisticsOutput;

public interface IWorkObjectiveFragment {

    void updateContent(String content);

    void updateTopicUI(int index);

    void updateTopicList();

    void saveAnswer(Topic topic);

    void restoreAnswer(Topic topic);

    boolean tryValidTopicSubmit(Topic topic);

    IWorkView getIWorkView();


    void submitWorkSuccess(Question question);

    void showFailDialog(String title, int stateCode, String msg);

    void notifyStasticcs();

    void setTopicCurrent(Topic topicCurrent);

    void clearAnswer();

    void updateObjStasticcs(QuestionStatisticsOutput topicStatistics);

    void submitTopic();

    void showProgress();

    void hideProgress();

    void showToast(String text);
}
