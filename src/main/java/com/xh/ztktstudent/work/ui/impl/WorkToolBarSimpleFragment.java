/*
 * A toolbar with a submit button and a label showing how many times the current topic has been
 * submitted. Clicking submit sends E_SUBMIT_WORK to the host, first through a confirmation dialog
 * when the count is above zero. The count comes from the question's first topic, from a given
 * topic, or from a topic by index, and each path goes through updateCommitTimes. updateCommitTimes
 * updates the label and stores the count that the click handler reads.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.xh.common.widget.SubmitDialog;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.work.presenter.impl.WorkToolBarSimplePresenter;
import com.xh.ztktstudent.work.ui.IWorkToolBarSimpleFragment;
import com.xh.ztktstudent.work.ui.IWorkView;

import java.util.List;

/**
 * 作答过程控件
 */
public class WorkToolBarSimpleFragment extends XhBaseFragment<IWorkToolBarSimpleFragment, WorkToolBarSimplePresenter> implements IWorkToolBarSimpleFragment {
    private static final String TAG = "SimpelToolBar";
    @Bind(R.id.btn_submitWork)
    RelativeLayout btnSubmitWork;
    @Bind(R.id.text_commitTimes)
    TextView textCommitTimes;
    IWorkView activityView;
    /**
     * The last count passed to updateCommitTimes. A value above 0 makes submit ask for
     * confirmation before replacing the work.
     */
    private  int currentTopicCommits=0;

    @Override
    protected int layoutId() {
        return R.layout.frag_work_toolbar_simple;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {

        // For example, a count of 2 shows the replace_work dialog, and only its submit action
        // sends E_SUBMIT_WORK. A count of 0 sends the event at once.
        btnSubmitWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(currentTopicCommits>0){
                    SubmitDialog submitDialog = new SubmitDialog(activityView.getContext(), getResources().getString(R.string.replace_work),null,null,null){

                        @Override
                        public void submit() {
                            activityView.onEvent(IWorkView.E_SUBMIT_WORK,null);
                            dismiss();
                        }

                        @Override
                        public void back() {
                            dismiss();
                        }
                    };
                    submitDialog.show();
                }else{
                    activityView.onEvent(IWorkView.E_SUBMIT_WORK,null);
                }
            }
        });
        presenter.setquestionCurrent(presenter.getQuestion());

        if (activityView != null) {
            activityView.shrinkAnswerArea();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        XHLog.d(TAG, "768 butterknife bind");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public WorkToolBarSimplePresenter initPresenter() {
        WorkToolBarSimplePresenter toolBarSimplePresenter = new WorkToolBarSimplePresenter(this);
        if (activityView != null) {
            activityView.getPresenter().setWorkToolBarSimplePresenter(toolBarSimplePresenter);
            Question question = activityView.getPresenter().getQuestion();
            toolBarSimplePresenter.setQuestion(question);
        }

        return toolBarSimplePresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement IWorkView, or the cast fails. It replaces any value
        // given through setActivityView.
        activityView = (IWorkView) getActivity();
        activityView.getPresenter().setWorkToolBarSimplePresenter(presenter);
        Question question = activityView.getPresenter().getQuestion();
        presenter.setQuestion(question);


    }

    public void setActivityView(IWorkView iWorkView) {
        activityView = iWorkView;
    }

    @Override
    public void setquestionCurrent(Question question) {
        if (question != null) {
            if (question != null) {
                List<Topic> topicList = question.getTopicList();
                if (topicList != null && topicList.size() >= 1) {
                    Topic topic = topicList.get(0);
                    int n = topic.getCommitTimes();
                    updateCommitTimes(n);
                }
            }
        }
    }

    /**
     * A count of 0 shows no_submit. A count of 3 shows succeed_submit, then "3", then order. A
     * negative count is stored but leaves the text as it was.
     */
    void updateCommitTimes(int n){
        currentTopicCommits=n;
        if (n == 0) {
            textCommitTimes.setText(getResources().getString(R.string.no_submit));
        } else if (n > 0) {
            textCommitTimes.setText(getResources().getString(R.string.succeed_submit) + n+getResources().getString(R.string.order));
        }
    }

    @Override
    public void setTopicCurrent(Topic topicCurrent) {
        int n = topicCurrent.getCommitTimes();

        currentTopicCommits=n;
        updateCommitTimes(n);
    }

    @Override
    public void updateQuestionCommit(Question question,int topicIndex) {
        Topic topic = question.getTopicList().get(topicIndex);

        int n = topic.getCommitTimes();
        updateCommitTimes(n);
    }
}
