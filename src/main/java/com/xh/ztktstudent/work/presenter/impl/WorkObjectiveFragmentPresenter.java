/*
 * Drives the answer screen for an objective question. It tracks which topic of the current
 * Question is on screen and updates each topic's state as its answer changes. It posts answers to
 * the answer-commit endpoint, either one topic at a time or all pending topics at once.
 * setQuestion and setFargment must be called first, because the position, save and restore methods
 * use question and fragment without null checks; the network callbacks use mView from the base
 * presenter and check it before each use. A topic in state 2 is pending, a successful commit moves
 * it to state 3 and raises its commit count, and once every topic has a commit the Work is marked
 * committed.
 */
package com.xh.ztktstudent.work.presenter.impl;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.xh.common.db.entity.StuList;
import com.xh.common.eventbus.ClassNotFoundBack;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.TcpBaseReq;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.common.util.LogToFile;
import com.xh.networkclient.HttpRequest;
import com.xh.view.TipDialogHelper;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.bean.daobean.Work;
import com.xh.ztktstudent.bean.request.SubmitWorkReqBean;
import com.xh.ztktstudent.bean.response.QuestionStatisticsOutput;
import com.xh.ztktstudent.work.model.IWorkModel;
import com.xh.ztktstudent.work.model.impl.StudentModel;
import com.xh.ztktstudent.work.model.impl.WorkModel;
import com.xh.ztktstudent.work.ui.IWorkObjectiveFragment;
import com.xh.ztktstudent.work.ui.impl.WorkObjectiveFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WorkObjectiveFragmentPresenter extends XhBasePresenter<IWorkObjectiveFragment> {
    public static final String TAG = "workObj";
    Map<Topic, QuestionStatisticsOutput> questionStatisticsOutput = new HashMap<>();
    /**
     * View used by setPosition, saveAnswer, restoreAnswer and setTopicAnswer; it is set through
     * setFargment and is separate from mView, which the network paths use.
     */
    IWorkObjectiveFragment fragment;
    /**
     * Index into question's topic list; setPosition and saveAnswer don't range-check it, while
     * getTopic and restoreAnswer do.
     */
    int position;
    Question question;
    /**
     * Persists topic updates and removes the question's rework record once all of its topics are
     * committed.
     */
    IWorkModel model = new WorkModel();

    StudentModel studentModel = new StudentModel();


    public int getPosition() {
        return position;
    }

    /**
     * Needs question set and position inside the topic list, otherwise the list lookup throws; the
     * chosen topic is pushed to the fragment at once.
     */
    public void setPosition(int position) {
        this.position = position;
        Topic topic = question.getTopicList().get(position);
        fragment.setTopicCurrent(topic);
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    /**
     * Returns null instead of throwing when position is past the end, for example position 3 with
     * 3 topics; question itself must not be null.
     */
    public Topic getTopic() {
        if (question.getTopicList().size() > position) {
            return question.getTopicList().get(position);
        }
        return null;
    }

    /**
     * When the question's answer status is on and the current topic is pending (state 2), it fires
     * an asynchronous single-topic commit; the fragment's saveAnswer runs in both cases without
     * waiting for the response.
     */
    public void saveAnswer() {
        Topic topic = question.getTopicList().get(position);
        if (question.getAnswerStatus() && topic.getState() == 2) {
            submitTopic(topic);
        }
        fragment.saveAnswer(topic);
    }

    /**
     * Guarded against a null question, a null topic list and an out-of-range position, so it is a
     * no-op before setQuestion.
     */
    public void restoreAnswer() {
        if (question != null && question.getTopicList() != null && question.getTopicList().size() > position) {
            Topic topic = question.getTopicList().get(position);
            fragment.restoreAnswer(topic);
        }
    }

    public void setFargment(IWorkObjectiveFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Batch commit of every pending topic. It does nothing when mView is detached or position is
     * outside the list, and it stops early if the current topic fails the view's check or no topic
     * is pending. Progress is hidden on each early exit and on both callbacks.
     */
    public void submitWork(final Question question) {
        if (mView != null) {
            TcpBaseReq<SubmitWorkReqBean> tcpBaseReq = new TcpBaseReq<>();
            final SubmitWorkReqBean bean = new SubmitWorkReqBean();
            bean.setQuestId(question.getQuestionId());
            final List<Topic> topicList = question.getTopicList();
            final List<Topic> dirtyTopicList = new ArrayList<>();
            if (topicList.size() > getPosition()) {
                mView.showProgress();
                Topic current = topicList.get(getPosition());
                // Only the topic on screen is validated; other pending topics are sent as they
                // are.
                if (!mView.tryValidTopicSubmit(current)) {
                    XHLog.d(TAG, "061 topic " + getPosition() + " 为空");
                    mView.hideProgress();
                    return;
                }
                for (Topic topic : topicList) {
                    XHLog.d(TAG, "0037 topic.state=" + topic.getState());
                    if (topic.getState() == 2) {
                        dirtyTopicList.add(topic);
                    }
                }
                // With no state 2 topic there is nothing to send, so the user gets the
                // no_submit_topic toast and no request is made.
                if (dirtyTopicList.size() < 1) {
                    if (mView != null) {
                        mView.showToast(((Fragment) mView).getString( R.string.no_submit_topic));
                        mView.hideProgress();
                    }
                    return;

                }
                // Answers are added in dirtyTopicList order, and the success callback relies on
                // that: answerList.get(i) is the answer sent for dirtyTopicList.get(i).
                final List<SubmitWorkReqBean.Answer> answerList = bean.getAnswerList();
                for (Topic topic : dirtyTopicList) {
                    SubmitWorkReqBean.Answer answer = new SubmitWorkReqBean.Answer();
                    answer.setTopicId(topic.getNumber());
                    answer.setAnswer(topic.getContentView());
                    answer.setStdAnswerMode(0);
                    answerList.add(answer);
                }
                LogToFile.d("提交客观题作业", bean.getAnswerList().toString());
                // The request body is the answer list alone, not the whole bean.
                HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(question.getClassId()), HttpRequest.RequestMethod.POST, RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()),
                        bean.getAnswerList(), new BaseHttpCodeCallback<HashMap<String, Long>>() {
                            @Override
                            public void success(HashMap<String, Long> updateTimeMap) {
                                LogToFile.d(RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), "取得当前课程详细信息成功");
                                if (mView != null) {
                                    mView.hideProgress();
                                }
                                //更新本地Topic信息
                                for (int i = 0; i < dirtyTopicList.size(); i++) {
                                    // Pairs each sent topic with the answer captured for it before
                                    // the request, which may differ from the topic's current view
                                    // content.
                                    Topic t = dirtyTopicList.get(i);
                                    SubmitWorkReqBean.Answer answer = answerList.get(i);
                                    // A topic moves to state 3 unless it is still pending with
                                    // view content edited after the request was built. For
                                    // example, "A" is sent and the user changes it to "AB" before
                                    // the response: it stays state 2 so a later commit sends "AB",
                                    // while content records the committed "A".
                                    if (t.getState() != 2 || TextUtils.equals(answer.getAnswer(), t.getContentView())) {
                                        t.setState(3);
                                    }
                                    // The commit count rises even for topics left pending, so
                                    // allTopicSubmited treats them as committed at least once.
                                    t.setCommitTimes(t.getCommitTimes() + 1);
                                    t.setContent(answer.getAnswer());
                                }
                                if (mView != null) {
                                    mView.getIWorkView().getPresenter().resetSumitState();
                                    mView.updateTopicUI(position);
                                    mView.showToast(((Fragment) mView).getString(R.string.submit_succeed));
                                }
                                // Checks the whole topic list, not just this batch, so topics
                                // committed earlier by submitTopic also count.
                                boolean allTopicSubmited = allTopicSubmited(topicList);
                                if (allTopicSubmited) {//完成全部提交
                                    // Completion step, shared with submitTopic: the rework record
                                    // is removed, the work's commit count rises by one, its commit
                                    // state becomes 3 and the rework question id is cleared before
                                    // the view is told.
                                    model.deleteRework(question);
                                    Work work = question.getWork();
                                    int commitCount = work.getCommitCount();
                                    question.getWork().setCommitCount(commitCount + 1);
                                    work.setStateCommit(3);//客观作业全部提交了
                                    if (mView != null) {
                                        mView.getIWorkView().getPresenter().setreworkQuestionId("");
                                        mView.submitWorkSuccess(question);
                                    }
                                }
                                if (mView != null) {
                                    mView.updateTopicUI(position);
                                }
                            }

                            @Override
                            public void convertFailed(int errorCode, String errorStr) {
                                LogToFile.d(RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), errorStr);
                                if (mView != null) {
                                    mView.hideProgress();
                                }

                                // A deleted class removes the rework record, shows the server
                                // message or a fallback, and posts ClassNotFoundBack so listeners
                                // can close the class.
                                if (errorCode == ErrorCodeConstants.CLASS_HAVE_BEEN_DELETE) {/*课堂已删除时提示用户并通知关闭当前课堂*/
                                    model.deleteRework(question);
                                    if (mView != null) {
                                        mView.showToast(
                                                (errorStr.isEmpty()) ? ((Fragment) mView).getString( R.string.msg_course_delete) : errorStr);
                                        EventBus.getDefault().post(new ClassNotFoundBack());
                                    }
                                } else if (errorCode == ErrorCodeConstants.STUDENT_HAVE_BEEN_DELETE) {
                                    model.deleteRework(question);
                                    if (mView != null) {
                                        CommonDialogUtil.showFailSignDialog(((WorkObjectiveFragment) mView).getActivity(), "", errorCode, errorStr, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                EventBus.getDefault().post(new ClassNotFoundBack());
                                            }
                                        });
                                    }
                                } else if (errorCode == 102043002) { /*课堂作业已关闭*/
                                    if (mView != null){
                                        mView.showToast(
                                                (errorStr.isEmpty()) ? ((Fragment) mView).getString(R.string.msg_answer_close) : errorStr);
                                    }
                                } else {
                                    if (mView != null) {
                                        mView.showToast(
                                                (errorStr.isEmpty()) ? ((Fragment) mView).getString( R.string.submit_answer_error) : errorStr);
                                        mView.getIWorkView().getPresenter().resetSumitState();
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * True when every topic has at least one commit; an empty list gives true. Stops at the first
     * topic with no commit.
     */
    boolean allTopicSubmited(List<Topic> topicList) {
        boolean allTopicSubmited = true;
        for (Topic topic : topicList) {
            if (topic.getCommitTimes() < 1) {
                allTopicSubmited = false;
                break;
            }
        }
        return allTopicSubmited;
    }

    /**
     * Passes the text to the fragment only; topic state is changed by setTopicAnswerState.
     */
    public void setTopicAnswer(String answer) {
        fragment.updateContent(answer);
    }

    /**
     * 更新作答状态
     *
     * @param answer
     */
    public void setTopicAnswerState(String answer) {
        // Does nothing when position is outside the list; answer must not be null because it is
        // trimmed.
        Topic topic = getTopic();
        if (topic != null) {
            answer = answer.trim();
            // Whitespace-only input counts as empty, so "  " clears the answer like "".
            if (TextUtils.isEmpty(answer)) {//为空的情况
                // A cleared topic that was committed before goes back to state 3, not state 1,
                // because the server already holds an answer.
                if (topic.getCommitTimes() > 0) {
                    topic.setState(3);
                } else {
                    topic.setState(1);
                }
                // The cleared view content is not sent until a later commit; content keeps the
                // last committed answer.
                topic.setContentView("");
            } else {//不为空的情况
                int state = topic.getState();
                XHLog.d(TAG, "0056 state=" + state);
                // Any non-empty answer makes a state 1 topic pending.
                if (state == 1) {//未作答的情况
                    topic.setState(2);
                } else if (state == 3) {//已提交的情况
                    // A committed topic becomes pending again only if the new text differs from
                    // the committed content. If "B" was committed, typing "B" again keeps state 3
                    // and "C" gives state 2. A null content also keeps state 3.
                    if (topic != null && topic.getContent() != null && !topic.getContent().equals(answer)) {
                        topic.setState(2);
                    }
                } else {
                    topic.setState(2);
                }
                // The trimmed text is stored, so the next commit sends it without surrounding
                // spaces.
                topic.setContentView(answer);
            }
        }
    }

    /**
     * 提交单个Topic
     *
     * @param topic
     */
    public void submitTopic(final Topic topic) {
        // Runs only with an attached view whose host presenter reports course access; otherwise it
        // silently does nothing. Unlike submitWork, it shows no progress and does not validate the
        // topic.
        if (mView != null && mView.getIWorkView().getPresenter().isCourseAccess()) {
            TcpBaseReq<SubmitWorkReqBean> tcpBaseReq = new TcpBaseReq<>();
            final SubmitWorkReqBean bean = new SubmitWorkReqBean();
            bean.setQuestId(question.getQuestionId());
            // The answer is captured from the view content now; the success callback compares it
            // with the later view content.
            final SubmitWorkReqBean.Answer answer = new SubmitWorkReqBean.Answer();
            answer.setStdAnswerMode(0);
            answer.setTopicId(topic.getNumber());
            answer.setAnswer(topic.getContentView());
            bean.getAnswerList().add(answer);
            LogToFile.d("提交客观题作业", bean.getAnswerList().toString());

            HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(question.getClassId()), HttpRequest.RequestMethod.POST, RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), bean.getAnswerList(),
                    new BaseHttpCodeCallback<HashMap<String, Long>>() {
                        @Override
                        public void success(HashMap<String, Long> updateTimeMap) {
                            LogToFile.d(RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), "取得当前课程详细信息成功");
                            // The commit count rises before the state check, with the same
                            // keep-pending rule as the batch path when the text changed in flight.
                            topic.setCommitTimes(topic.getCommitTimes() + 1);
                            if (topic.getState() != 2 || TextUtils.equals(answer.getAnswer(), topic.getContentView())) {
                                topic.setState(3);
                            }
                            topic.setContent(answer.getAnswer());
                            XHLog.d(TAG, "0056 更新答案=" + topic.getContent());
                            // Unlike the batch path, this path also saves the updated topic
                            // through the model.
                            model.updateTopic(topic);
                            if (mView != null) {
                                mView.updateTopicList();
                                mView.showToast(((Fragment) mView).getString( R.string.submit_succeed));
                            }

                            // Rechecks the whole question after this topic, so committing the last
                            // uncommitted topic completes the work.
                            List<Topic> topicList = question.getTopicList();
                            boolean allTopicSubmited = allTopicSubmited(topicList);
                            if (allTopicSubmited) {//完成全部提交
                                model.deleteRework(question);
                                Work work = question.getWork();
                                int commitCount = work.getCommitCount();
                                question.getWork().setCommitCount(commitCount + 1);
                                work.setStateCommit(3);//客观作业全部提交了
                                if (mView != null) {
                                    mView.getIWorkView().getPresenter().setreworkQuestionId("");
                                    mView.submitWorkSuccess(question);
                                }
                            }else {
                                // While topics are still uncommitted, the view is told through
                                // submitTopic that one topic went through.
                                if(mView!=null){
                                    mView.submitTopic();
                                }
                            }
                        }

                        @Override
                        public void convertFailed(int errorCode, String errorStr) {
                            LogToFile.d(RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), errorStr);
                            // Here a deleted class only shows a toast with the
                            // msg_course_authority fallback; it keeps the rework record and posts
                            // no event, unlike submitWork.
                            if (errorCode == ErrorCodeConstants.CLASS_HAVE_BEEN_DELETE) {/*课堂已删除时提示用户*/
                                if (mView != null) {
                                    mView.showToast(
                                            (errorStr.isEmpty()) ? ((Fragment) mView).getString(R.string.msg_course_authority) : errorStr);
                                }
                            } else if (errorCode == ErrorCodeConstants.STUDENT_HAVE_BEEN_DELETE) {
                                model.deleteRework(question);
                                if (mView != null) {
                                    CommonDialogUtil.showFailSignDialog(((WorkObjectiveFragment) mView).getActivity(), "", errorCode, errorStr, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EventBus.getDefault().post(new ClassNotFoundBack());
                                        }
                                    });
                                }
                            }else if (errorCode == 102043002) { /*课堂作业已关闭*/
                                if (mView != null){
                                    mView.showToast(
                                            (errorStr.isEmpty()) ? ((Fragment) mView).getString(R.string.msg_answer_close) : errorStr);
                                }
                            }else {
                                if (mView != null) {
                                    mView.showToast(
                                            (errorStr.isEmpty()) ? ((Fragment) mView).getString(R.string.submit_answer_error) : errorStr);
                                }
                            }
                        }
                    });
        }
    }

 /**
  * Fetches the question's answer statistics with a GET request and no body; question must already
  * be set.
  */
 public void getStatisList() {//学生获取客观题统计信息

        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(question.getClassId()), HttpRequest.RequestMethod.GET,
                RequestUrls.getStatist(question.getClassId(), question.getQuestionId()),
                null, new BaseHttpCodeCallback<QuestionStatisticsOutput>() {
                    @Override
                    public void success(QuestionStatisticsOutput questionStatisticsOutput) {
                        LogToFile.d(RequestUrls.getStatist(question.getClassId(), question.getQuestionId()), "学生取得客观题统计信息成功");
                        // A successful call with a null body is treated as a failure and shown
                        // with the get_answer_error toast.
                        if (questionStatisticsOutput == null) {
                            if (mView != null) {
                                mView.showToast(((Fragment)mView).getString( R.string.get_answer_error));
                            }
                        } else {
                            if (mView != null) {
                                mView.updateObjStasticcs(questionStatisticsOutput);
                            }
                        }
                    }

                    @Override
                    public void convertFailed(int code, String msg) {
                        LogToFile.d(RequestUrls.getStatist(question.getClassId(), question.getQuestionId()), msg);
                        if (mView != null) {
                            // Codes that CommonUtil treats as server errors get the fail dialog
                            // with the code and message; any other code gets a tip dialog built
                            // from the code alone.
                            if (CommonUtil.serviceCodeError(code)) {/*服务器错误时提示用户*/
                                mView.showFailDialog("获取统计信息失败", code, msg);
                            } else {
                                TipDialogHelper.showTipDialog(((WorkObjectiveFragment) mView).getActivity(), code, "", "");
                            }
                        }

                    }
                });
    }

    /**
     * Delegates to the static StudentModel.getStudentName; the result reaches the caller only
     * through callBack.
     */
    public void getStudentName(List<Integer> stdList, final XHRequestCallBack.HttpCallBack<StuList> callBack) {
        StudentModel.getStudentName(stdList, callBack);
    }

}
