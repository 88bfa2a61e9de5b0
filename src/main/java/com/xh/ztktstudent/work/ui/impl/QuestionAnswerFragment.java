/*
 * Fragment for one question's answer statistics. A QuestionStatistics must be handed in through
 * updateData before the id and count getters run, because they read straight from it. initView
 * asks the presenter made by initPresenter for the statistics list. showQuestionStatisticsList
 * sets up the recycler view while no adapter is set, and the other view callbacks are empty.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.response.QuestionAnswer;
import com.xh.ztktstudent.bean.response.QuestionStatistics;
import com.xh.ztktstudent.work.adapter.QuestionAnswerAdapter;
import com.xh.ztktstudent.work.presenter.impl.QuestionAnswerPresent;
import com.xh.ztktstudent.work.ui.IQuestionAnswerView;
import com.zaze.aarrepo.utils.helper.UltimateRecyclerViewHelper;

import java.util.List;

public class QuestionAnswerFragment extends XhBaseFragment<IQuestionAnswerView, QuestionAnswerPresent> implements IQuestionAnswerView {

    /**
     * Filled by the generated ViewBinder, which writes this field directly, so it must stay
     * package-visible and of this type.
     */
    @Bind(R.id.objective_question_answer_recycle_view)
    UltimateRecyclerView objectiveQuestionAnswerRecycleView;
    private QuestionAnswerAdapter adapter;
    /**
     * Null until updateData is called; getCourseId, getQuestionId and getTotalNum throw
     * NullPointerException if they are called earlier.
     */
    QuestionStatistics statistics;

    public void updateData(QuestionStatistics statistics) {
        this.statistics = statistics;
    }

    public QuestionStatistics getObjectiveQuestionStatistics() {
        return this.statistics;
    }


    public long getCourseId() {
        return statistics.getCourseId();
    }

    public long getQuestionId() {
        return statistics.getQuestionId();
    }

    public int getTotalNum() {
        return statistics.getTotalNum();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_question_answer;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public QuestionAnswerPresent initPresenter() {
        return new QuestionAnswerPresent();
    }

    @Override
    protected void initView() {
        // Depends on the presenter from initPresenter already being set, and on the presenter
        // being able to read the ids through the getters above.
        presenter.getQuestionStatisticsList();

    }

    @Override
    public void showObjectQuestionAnswerList(List<QuestionAnswer> questionAnswers) {

    }

    @Override
    public void showQuestionStatisticsList(int type, List<QuestionStatistics> questionStatistics) {

        // The helper and layout-manager setup runs only while no adapter is set, so a list that
        // already has an adapter is not set up again.
        if (adapter == null) {
            UltimateRecyclerViewHelper.init(objectiveQuestionAnswerRecycleView);
            // LinearLayoutManager with only a context lays items out vertically, one row per
            // entry.
            objectiveQuestionAnswerRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void showHandNumAndTotalNum(int num, int totalnum) {

    }

    @Override
    public void showTopic(int stdId) {

    }

    @Override
    public void jumpToUserAnswer(int stdId) {

    }

}
