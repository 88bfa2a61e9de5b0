/*
 * Host contract for the homework screen. Fragments and presenters send it numbered events through
 * onEvent(event, value), where the E_ constants pick the event and the type of value depends on
 * the event. It also exposes its WorkPresenter, inflater and context, and takes title, content,
 * toolbar, tip and score updates. It reports PPT download progress as a float and can queue
 * Callables for later with addPendingCallable.
 */
package com.xh.ztktstudent.work.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.xh.common.base.IMyBaseView;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.response.IntegralInfoBean;
import com.xh.ztktstudent.bean.response.QuestionDetailOutput;
import com.xh.ztktstudent.work.presenter.impl.WorkPresenter;

import java.util.concurrent.Callable;

public interface IWorkView extends IMyBaseView {

    /**
     * Event codes for onEvent run from 1 to 8 and from 10 to 22, with 9 unassigned. A new event
     * needs a value that none of these uses, or its handling would mix with an existing event.
     */
    public static final int E_ADD_QUESTION = 1;
    public static final int E_QUESTION_CHOOSE = 2;
    public static final int E_QUESTION_ORDER_CLICK = 3;
    public static final int E_INPUT_SET = 4;
    public static final int E_COLOR_SET = 5;
    public static final int E_LINE_SET = 6;
    public static final int E_SHOW_SET = 7;
    public static final int E_FILTER_SET = 8;
    public static final int E_OBJECTIVE_ANSWER = 10;
    public static final int E_OBJECTIVE_ANSWERINFO = 11;//获取到作业订正标志
    public static final int E_SEND_ALL_CORRECTION = 12;//收到所有订正通知
    public static final int E_INPUT_MODE_SET = 13;//设置为正在批注界面上的input按钮上
    public static final int E_SUBMIT_WORK = 14;
    public static final int E_QUESTION_COMMIT_STATE_CHANGED = 15;
    public static final int E_WORK_CLEAR = 16;
     public static final int E_TOPIC_CHOOSE=17;
     public static final int E_QUESTION_TOPIC_COMMIT_STATE_CHANGED = 18;
     public static final int E_CLICK_SUBMIT_WORK_START = 19;
     public static final int E_CLICK_SUBMIT_WORK_STOP = 20;
     public static final int E_QUESTION_TOPIC_COMMIT = 21;
     public static final int E_QUESTION_GRAPH = 22;//查看统计信息



    /**
     * Input kinds live in their own number space, so INPUT_TYPE_HAND and E_ADD_QUESTION are both
     * 1; always check which constant set an int came from.
     */
    int INPUT_TYPE_HAND = 1;
    int INPUT_TYPE_TEXT = 2;
    int INPUT_TYPE_SCRAWL = 3;

    /**
     * Answer and correction versions both use 0 and 1, so a version number alone does not say
     * which kind it belongs to.
     */
    int VERSION_ANSWER_V0 = 0;
    int VERSION_ANSWER_V1 = 1;
    int VERSION_CORRECT_V0 = 0;
    int VERSION_CORRECT_V1 = 1;

    int CODE_ANSWER_CLOSE = 102043002;

    LayoutInflater getActivityInflater();

    void onEvent(int event, Object value);

    WorkPresenter getPresenter();

    void getIntegralInfo(IntegralInfoBean integralInfoBean);

    void updateTitle(QuestionDetailOutput questionDetailOutput);

    void updateWorkContent(Question questionCurrent);

    void updateWorkToolBar(Question questionCurrent);

    void updateQuestionContent(Question pptQuestionCurrent);

    void updateTip(String content);

    void updatePPTStatus(boolean isStudentPPTMode);

    void showScoreAdded(int totalScore);

    /**
     * Lets callers ask whether a submit tap is in progress, which pairs with the submit start and
     * stop event codes above.
     */
    boolean isSubmitClicking();

    void onPPTDownloading(float percent);

    void onPPTDownloadSuccess();

    void onPPTDownloadFail();

    void updateInputState(int pattern_key);

    void inSchoolHealth();

    void shrinkAnswerArea();

    void expandAnswerArea();

    void lazyExpandAnswerArea();

    void addPendingCallable(Callable<Object> callable);

    int getFragementHeight();

    boolean getFragmentResumed();


    Context getContext();
}
