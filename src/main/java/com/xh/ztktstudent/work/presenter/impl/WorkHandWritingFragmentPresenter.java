/*
 * Drives the handwriting answer fragment. Most methods forward drawing and display calls to it,
 * while submitWork uploads the stroke data, builds a request holding one answer and posts it. The
 * model, fragment and context fields are set only by the two-argument constructor, which
 * submitWork depends on. Control runs from the upload callback into the HTTP callback. On each
 * path after progress is shown, progress is hidden and the work view presenter's submit state is
 * reset whenever mView is attached.
 */
package com.xh.ztktstudent.work.presenter.impl;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.xh.common.eventbus.ClassNotFoundBack;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.common.util.FileFromWhereCallback;
import com.xh.common.util.FileUtil;
import com.xh.common.util.LogToFile;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Work;
import com.xh.ztktstudent.bean.request.AnswerBeanV1;
import com.xh.ztktstudent.bean.request.SubmitWorkReqBean;
import com.xh.ztktstudent.work.model.IWorkModel;
import com.xh.ztktstudent.work.model.impl.WorkModel;
import com.xh.ztktstudent.work.ui.IWorkFragment;
import com.xh.ztktstudent.work.ui.impl.WorkHandWritingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkHandWritingFragmentPresenter extends XhBasePresenter<IWorkFragment> {
    private static final String TAG = "WorkHandWriting"; // 打印String
    Context context;
    /**
     * Used after a submit to delete the rework record and to persist the question input and its
     * submit time.
     */
    IWorkModel model;
    /**
     * submitWork uses this field for showProgress and getAnswerContent, and the base class's mView
     * for every other view call.
     */
    IWorkFragment fragment;

    public WorkHandWritingFragmentPresenter(IWorkFragment fragment){
    }

    public WorkHandWritingFragmentPresenter(IWorkFragment fragment, Context context){
        model = new WorkModel();
        this.fragment = fragment;
        this.context = context;
    }

    public void morePage(){
        fragment.morePage();
    }

    /**
     * Only asks the fragment to flush its strokes; nothing is uploaded or stored here.
     */
    public void saveWork(){
        fragment.flushWork();
    }

    /**
     * 提交手写作业
     */
    public void submitWork(final Question question) {
        // Without an attached view nothing happens: no progress is shown and no upload starts.
        if (mView != null) {
            fragment.showProgress();
        }else {
            return;
        }

        // The stroke content and line number are read now, before the asynchronous upload, and
        // these are the values later placed in the request.
        final String stroke = fragment.getAnswerContent();
        final int lineNumber = question.getInput().getLineNumber();

        mView.flushWork();
        // Width and height are read after flushWork and later go into the page entry as W and H.
        final int answerW = mView.getAnswerW();
        final int answerH = mView.getAnswerH();
        // 上传
        FileUtil.Uploader uploader = new FileUtil.Uploader();
        uploader.withSkipWhenEmpty(true)
                .withCallback(new FileFromWhereCallback() {
                    @Override
                    public void success(Object data, final String fromWhere) {
                        // The uploader reports the stored stroke file's id as its data, which is
                        // cast to String.
                        final String strokeFileId = (String) data;
                        if (strokeFileId.isEmpty()) { // 手写笔迹作业为空，不能提交
                            if (mView != null) {
                                mView.hideProgress();
                                // The submit state is reset here, as on the other exits, and the
                                // view is told through submitNull which question had no strokes.
                                mView.getIWorkView().getPresenter().resetSumitState();
                                mView.submitNull(question);
                            }
                            return;
                        }

                        // JSON解析类
                        Gson gs = new Gson();
                        // 整体二级集合
                        SubmitWorkReqBean bean = new SubmitWorkReqBean();
                        bean.setQuestId(question.getQuestionId()); // 每次提交answerList这个list里只有一个对象
                        SubmitWorkReqBean.Answer answer = new SubmitWorkReqBean.Answer();
                        answer.setStdAnswerMode(1); // 手写作答模式
                        answer.setAnswerVersion(1); // 答案版本

                        // 手写笔迹
                        AnswerBeanV1 answerBean = new AnswerBeanV1();
                        // The answer is nested. One page entry holds the stroke file id, size,
                        // line number and upload source, and goes into AnswerBeanV1. Gson turns
                        // that bean into the answer string of the Answer.
                        List<AnswerBeanV1.AnswerPageBeanStrokeHand> pageBeanList = new ArrayList<>();
                        AnswerBeanV1.AnswerPageBeanStrokeHand answerPageBean = new AnswerBeanV1.AnswerPageBeanStrokeHand();
                        if (!TextUtils.isEmpty(strokeFileId)) {
                            answerPageBean.setStrokeUrl(strokeFileId);
                        }

                        answerPageBean.setW(answerW);
                        answerPageBean.setH(answerH);
                        answerPageBean.setLineNumber(lineNumber);
                        // fromWhere comes from the uploader callback, so the page entry records
                        // where the stroke file came from.
                        answerPageBean.setFromWhere(fromWhere);
                        pageBeanList.add(answerPageBean);

                        answerBean.setAnswerHandList(pageBeanList);
                        // The answer field carries the page list as a JSON string, not as a nested
                        // object.
                        answer.setAnswer(gs.toJson(answerBean));
                        bean.getAnswerList().add(answer);

                        // The answer list is logged and then posted as the request body. The outer
                        // bean's questId is not sent; the class and question ids go to
                        // answerCommit instead, and the server type follows the class id.
                        LogToFile.d("提交手写作业", bean.getAnswerList().toString());

                        // 提交网络请求
                        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(question.getClassId()),
                                HttpRequest.RequestMethod.POST, RequestUrls.answerCommit(question.getClassId(),
                                        question.getQuestionId()), bean.getAnswerList(),
                                new BaseHttpCodeCallback<HashMap<String, Long>>() {
                                    @Override
                                    public void success(HashMap<String, Long> updateTimeMap) {
                                        LogToFile.d(RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()),
                                                "提交答案成功");
                                        // 提交作业成功
                                        model.deleteRework(question);
                                        // The Work is changed in memory before the response is
                                        // checked: commit state 3, commit count plus one (2
                                        // becomes 3), and the input mode 1 taken from the answer.
                                        Work work = question.getWork();
                                        work.setStateCommit(3);
                                        work.setCommitCount(work.getCommitCount() + 1);
                                        work.setCommitInput(answer.getStdAnswerMode());

                                        // Progress and submit state are reset before the response
                                        // map is examined, so this happens whether or not the map
                                        // is usable.
                                        if (mView != null) {
                                            mView.hideProgress();
                                            mView.getIWorkView().getPresenter().resetSumitState();
                                        }

                                        // A null map only shows a toast: no submit time is stored
                                        // and submitWorkSuccess is not called, but the rework
                                        // deletion and Work changes above remain.
                                        if (updateTimeMap == null) {
                                            if (mView != null) {
                                                mView.showToast("数据异常");
                                            }
                                        } else {
                                            // The server's updateTime becomes the input's submit
                                            // time, after which both the input and its submit time
                                            // are saved through the model.
                                            long submitTime = updateTimeMap.get("updateTime");
                                            question.getInput().setSubmitTime(submitTime); // 更新提交时间
                                            model.saveQuestionInput(question);
                                            model.saveQuestionInputSubmitTime(question);

                                            if (mView != null) {
                                                // The rework question id on the work presenter is
                                                // cleared before the view is told of success.
                                                mView.getIWorkView().getPresenter().setreworkQuestionId("");
                                                mView.submitWorkSuccess(question);
                                            }
                                        }
                                    }

                                    @Override
                                    public void convertFailed(int code, String errorStr) { // 提交作业失败
                                        // Each failure is logged against the commit URL. Progress
                                        // and submit state are reset before the code is inspected,
                                        // and the two XHLog lines record the submit state before
                                        // and after the reset.
                                        LogToFile.d(RequestUrls.answerCommit(question.getClassId(),
                                                question.getQuestionId()), errorStr);
                                        if (mView != null) {
                                            mView.hideProgress();
                                            XHLog.d(TAG, "0055 提交错误 before submitState=" +
                                                    mView.getIWorkView().getPresenter().getSubmitState());
                                            mView.getIWorkView().getPresenter().resetSumitState();
                                            XHLog.d(TAG, "0055 提交错误 after submitState=" +
                                                    mView.getIWorkView().getPresenter().getSubmitState());
                                        }
                                        // 异常处理。
                                        if (code == ErrorCodeConstants.CLASS_HAVE_BEEN_DELETE) { // 课堂已经被删除
                                            // For a deleted class or a removed student the rework
                                            // record is dropped and navigation goes back via a
                                            // ClassNotFoundBack event; the other codes keep the
                                            // rework record.
                                            model.deleteRework(question);
                                            if (mView != null) {
                                                // An empty server message falls back to a local
                                                // string resource, which relies on mView being a
                                                // Fragment for getString.
                                                mView.showToast(errorStr.isEmpty() ? ((Fragment)mView).getString(R.string.msg_course_delete) : errorStr);

                                                // 回到主界面
                                                EventBus.getDefault().post(new ClassNotFoundBack());
                                            }
                                        } else if (code == ErrorCodeConstants.STUDENT_HAVE_BEEN_DELETE) { // 学生已被踢出
                                            model.deleteRework(question);
                                            // 提示用户被踢
                                            if (mView != null) {
                                                // The dialog needs mView to be a
                                                // WorkHandWritingFragment to obtain its activity;
                                                // the ClassNotFoundBack event is posted only when
                                                // the user clicks.
                                                CommonDialogUtil.showFailSignDialog(((WorkHandWritingFragment) mView).getActivity(), "",
                                                        code, errorStr, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                EventBus.getDefault().post(new ClassNotFoundBack());
                                                            }
                                                        });
                                            }
                                        } else if (code == 102043002) { // 答案已经关闭
                                            // For this code only a toast is shown and the rework
                                            // record stays.
                                            if (mView != null) {
                                                mView.showToast(errorStr.isEmpty() ? ((Fragment)mView).getString(R.string.msg_answer_close) : errorStr);
                                            }
                                        } else { // 其他普通报错

                                            if (mView != null) {
                                                mView.showToast(errorStr.isEmpty() ? ((Fragment)mView).getString(R.string.commit_work_error) : errorStr);
                                            }
                                        }
                                    }
                                }
                        );
                    }

                    @Override
                    public void fail(String title, int code, String msg) {
                        // An upload failure shows the uploader's msg as is; title and code are
                        // unused, and no answer request is sent.
                        if (mView != null) {
                            mView.hideProgress();
                            mView.getIWorkView().getPresenter().resetSumitState();
                            mView.showToast(msg);
                        }
                    }
                }).upload(stroke);
    }

    public void clearWork(Question question) {
        fragment.clearWork();
        // This blanks the stroke on the input's Work, which is reached through getInput(), not on
        // question.getWork(), which submitWork updates.
        question.getInput().getWork().setStroke("");
    }

    /**
     * These methods forward straight to the fragment without touching the model.
     */
    public void updateLine(Question question){
        fragment.updateLine(question);
    }

    public void updateColor(Question question){
        fragment.updateColor(question);
    }

    public void updateDrawType(Question question){
        fragment.updateDrawType(question);
    }

    public void updateInput(Question question){
        fragment.updateInput(question);
    }

    public void updateCorrection(List<String> strokeUrls){
        fragment.updateCorrection(strokeUrls);
    }
}
