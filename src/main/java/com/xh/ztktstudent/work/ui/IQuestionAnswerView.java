/*
 * View contract for a screen of answer statistics for one question. The implementer supplies the
 * course id, question id, total count and current statistics object, and receives answer lists,
 * statistics lists, counts and navigation requests by student id.
 */
package com.xh.ztktstudent.work.ui;

import com.xh.xhcore.common.base.IBaseView;
import com.xh.ztktstudent.bean.response.QuestionAnswer;
import com.xh.ztktstudent.bean.response.QuestionStatistics;

import java.util.List;

public interface IQuestionAnswerView extends IBaseView {


    long getCourseId();


    long getQuestionId();

    int getTotalNum();

    QuestionStatistics getObjectiveQuestionStatistics();

    void showObjectQuestionAnswerList(List<QuestionAnswer> questionAnswers);

    void showQuestionStatisticsList(int type, List<QuestionStatistics> questionStatistics);

    void showHandNumAndTotalNum(int num, int totalnum);

    void showTopic(int stdId);

    void jumpToUserAnswer(int stdId);



}
