/*
 * Submits a typed-text answer. The fragment's answer content is uploaded as a file, and the
 * returned URL, together with the answer area's width and height, is wrapped as a single text page
 * in AnswerBeanV1. That page is POSTed as answer mode 2 to the commit endpoint; a blank upload
 * result goes to the view's empty-submission handling instead. After the server replies, the Work
 * is marked committed and the submit time saved through the model, or the error code chooses a
 * toast, dialog or event. A plain holder class and small flush and correction helpers complete the
 * presenter.
 */
package com.xh.ztktstudent.work.presenter.impl;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.xh.common.eventbus.ClassNotFoundBack;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.TcpBaseReq;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.common.util.FileFromWhereCallback;
import com.xh.common.util.FileUtil;
import com.xh.common.util.LogToFile;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Work;
import com.xh.ztktstudent.bean.request.AnswerBeanV1;
import com.xh.ztktstudent.bean.request.SubmitWorkReqBean;
import com.xh.ztktstudent.work.model.IWorkModel;
import com.xh.ztktstudent.work.model.impl.WorkModel;
import com.xh.ztktstudent.work.ui.IWorkFragment;
import com.xh.ztktstudent.work.ui.impl.WorkTextFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Both fragment and mView are used for view calls, and the constructor also keeps fragment cast to
 * WorkTextFragment.
 */
public class WorkTextFragmentPresenter extends XhBasePresenter<IWorkFragment> {
    public static final String TAG = "WorkText";
    IWorkFragment fragment;
    Context context;
    IWorkModel model;
    WorkTextFragment workTextFragment;
    /**
     * Holds the URL from the most recent upload. Being a field rather than a local, it keeps its
     * value between submissions and is overwritten on each upload success.
     */
    private String inputUrl = "";

    public WorkTextFragmentPresenter(IWorkFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        // The cast requires the passed fragment to be a WorkTextFragment; any other IWorkFragment
        // throws ClassCastException here.
        workTextFragment = (WorkTextFragment) fragment;
        model = new WorkModel();
    }

    /**
     * Does nothing when no view is attached. Answer content, width and height are read before
     * flushWork, and w and h are final so the nested callbacks can use them.
     */
    public void submitWork(final Question question) {
        if (mView != null) {
            fragment.showProgress();
            String answerContent = mView.getAnswerContent();
            final int w = mView.getAnswerW();
            final int h = mView.getAnswerH();
            mView.flushWork();
            // withSkipWhenEmpty(true) skips empty content rather than uploading it; the success
            // callback checks for an empty result below.
            new FileUtil.Uploader()
                    .withSkipWhenEmpty(true)
                    .withCallback(new FileFromWhereCallback() {
                        @Override
                        public void success(Object data, String fromWhere) {
                            inputUrl = (String) data;

                            // An empty URL counts as a blank answer: progress stops, the parent
                            // submit state is reset and the view's empty-submission handling runs,
                            // with no server request.
                            if (inputUrl.isEmpty()) {
                                ///说明文本是空的
                                if (WorkTextFragmentPresenter.this.mView != null) {
                                    WorkTextFragmentPresenter.this.mView.hideProgress();
                                    //停止加载滚动条
                                    WorkTextFragmentPresenter.this.mView.getIWorkView().getPresenter().resetSumitState();
                                    WorkTextFragmentPresenter.this.mView.submitNull(question);
                                }
                            } else {

                                Gson gs = new Gson();
                                TcpBaseReq tcpBaseReq = new TcpBaseReq();
                                SubmitWorkReqBean bean = new SubmitWorkReqBean();
                                bean.setQuestId(question.getQuestionId());
                                SubmitWorkReqBean.Answer answer = new SubmitWorkReqBean.Answer();
                                // The answer holds one text page carrying the captured size, the
                                // upload source and the URL. It is serialised to JSON inside an
                                // answer of mode 2, version 1.
                                AnswerBeanV1 answerBeanV1 = new AnswerBeanV1();
                                AnswerBeanV1.AnswerPageBeanText answerPageBeanText = new AnswerBeanV1.AnswerPageBeanText();
                                answerPageBeanText.setW(w);
                                answerPageBeanText.setH(h);
                                answerPageBeanText.setFromWhere(fromWhere);
                                answerPageBeanText.setTextUrl(inputUrl);
                                List<AnswerBeanV1.AnswerPageBeanText> answerPageBeanTextList = new ArrayList<>();
                                answerPageBeanTextList.add(answerPageBeanText);

                                answerBeanV1.setAnswerTextList(answerPageBeanTextList);
                                answer.setStdAnswerMode(2);
                                answer.setAnswerVersion(1);
                                answer.setAnswer(gs.toJson(answerBeanV1));
                                bean.getAnswerList().add(answer);

                                LogToFile.d("提交文本输入作业", bean.getAnswerList().toString());
                                // The POST target and server type depend on the question's class
                                // id, and the body is the one-element answer list.
                                HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(question.getClassId()), HttpRequest.RequestMethod.POST,
                                        RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), bean.getAnswerList(),
                                        new BaseHttpCodeCallback<HashMap<String, Long>>() {

                                            @Override
                                            public void success(HashMap<String, Long> updateTimeMap) {
                                                LogToFile.d(RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), "取得当前课程详细信息成功");
                                                // On success the rework record is dropped. The Work
                                                // then gets commit state 3, an incremented commit
                                                // count and commit input 2 (the answer mode) before
                                                // the view stops its progress.
                                                model.deleteRework(question);
                                                //该作业已返工，已处理
                                                //提交成功，标记已提交
                                                Work work = question.getWork();
                                                work.setStateCommit(3);
                                                work.setCommitCount(work.getCommitCount() + 1);
                                                work.setCommitInput(answer.getStdAnswerMode());
                                                if (WorkTextFragmentPresenter.this.mView != null) {
                                                    WorkTextFragmentPresenter.this.mView.hideProgress();
                                                    //停止加载滚动条
                                                    WorkTextFragmentPresenter.this.mView.getIWorkView().getPresenter().resetSumitState();
                                                }

                                                // A null reply map only shows a toast, although the
                                                // Work was already marked committed above. Otherwise
                                                // updateTime becomes the submit time saved with the
                                                // input.
                                                if (updateTimeMap == null) {
                                                    if (WorkTextFragmentPresenter.this.mView != null)
                                                        WorkTextFragmentPresenter.this.mView.showToast("数据异常");
                                                } else {
                                                    long submitTime = updateTimeMap.get("updateTime");
                                                    question.getInput().setSubmitTime(submitTime);
                                                    model.saveQuestionInput(question);
                                                    model.saveQuestionInputSubmitTime(question);
                                                    if (WorkTextFragmentPresenter.this.mView != null) {
                                                        //兼容一下
                                                        WorkTextFragmentPresenter.this.mView.getIWorkView().getPresenter().setreworkQuestionId("");
                                                        WorkTextFragmentPresenter.this.mView.submitWorkSuccess(question);
                                                    }
                                                }

                                            }

                                            @Override
                                            public void convertFailed(int errorCode, String errorStr) {
                                                // Every failure stops progress and resets the parent
                                                // submit state first. Each toast below prefers the
                                                // server message and falls back to a string resource
                                                // when that message is empty.
                                                LogToFile.d(RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), errorStr);
                                                if (WorkTextFragmentPresenter.this.mView != null) {
                                                    WorkTextFragmentPresenter.this.mView.hideProgress();
                                                    //停止加载滚动条
                                                    WorkTextFragmentPresenter.this.mView.getIWorkView().getPresenter().resetSumitState();
                                                }
                                                // Class removal drops the rework record, shows a
                                                // toast and posts ClassNotFoundBack at once. Student
                                                // removal drops the record too, but posts the event
                                                // only when the dialog button is clicked.
                                                if (errorCode == ErrorCodeConstants.CLASS_HAVE_BEEN_DELETE) {
                                                    model.deleteRework(question);
                                                    if (WorkTextFragmentPresenter.this.mView != null) {
                                                        WorkTextFragmentPresenter.this.mView.showToast(errorStr.isEmpty() ? ((Fragment) WorkTextFragmentPresenter.this.mView).getString(R.string.msg_course_delete) : errorStr);
                                                        EventBus.getDefault().post(new ClassNotFoundBack());
                                                    }
                                                } else if (errorCode == ErrorCodeConstants.STUDENT_HAVE_BEEN_DELETE) {
                                                    //弹出dialog
                                                    model.deleteRework(question);
                                                    if (WorkTextFragmentPresenter.this.mView != null) {
                                                        // This cast requires the attached view to be a
                                                        // WorkTextFragment, since its host activity is
                                                        // needed to show the dialog.
                                                        CommonDialogUtil.showFailSignDialog(((WorkTextFragment) WorkTextFragmentPresenter.this.mView).getActivity(), "", errorCode, errorStr, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                EventBus.getDefault().post(new ClassNotFoundBack());
                                                            }
                                                        });
                                                    }
                                                } else if (errorCode == 102043002) {
                                                    if (WorkTextFragmentPresenter.this.mView != null) {
                                                        WorkTextFragmentPresenter.this.mView.showToast(errorStr.isEmpty() ? ((Fragment) WorkTextFragmentPresenter.this.mView).getString(R.string.msg_answer_close) : errorStr);
                                                    }
                                                } else {
                                                    if (WorkTextFragmentPresenter.this.mView != null) {
                                                        WorkTextFragmentPresenter.this.mView.showToast(errorStr.isEmpty() ? ((Fragment) WorkTextFragmentPresenter.this.mView).getString(R.string.commit_work_error) : errorStr);
                                                    }
                                                }

                                            }
                                        });
                            }
                        }

                        // A failed upload hides progress through fragment, resets the parent
                        // submit state and shows the uploader's own message; no commit request is
                        // sent.
                        @Override
                        public void fail(String title, int code, String msg) {
                            if (WorkTextFragmentPresenter.this.mView != null) {
                                WorkTextFragmentPresenter.this.fragment.hideProgress();
                                //停止加载滚动条
                                WorkTextFragmentPresenter.this.mView.getIWorkView().getPresenter().resetSumitState();
                                WorkTextFragmentPresenter.this.mView.showToast(msg);
                            }
                        }
                    }).upload(answerContent);


        }
    }


    /**
     * Plain mutable holder for five answer fields, with no logic: the strings stay null and
     * handModeHeight stays 0 until set.
     */
    public static class AnswerBeanV0 {
        String url;
        String answerStrokeUrl;
        String answerText;
        String answerTextUrl;
        int handModeHeight;

        public String getAnswerTextUrl() {
            return answerTextUrl;
        }

        public void setAnswerTextUrl(String answerTextUrl) {
            this.answerTextUrl = answerTextUrl;
        }

        public int getHandModeHeight() {
            return handModeHeight;
        }

        public void setHandModeHeight(int handModeHeight) {
            this.handModeHeight = handModeHeight;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAnswerStrokeUrl() {
            return answerStrokeUrl;
        }

        public void setAnswerStrokeUrl(String answerStrokeUrl) {
            this.answerStrokeUrl = answerStrokeUrl;
        }

        public String getAnswerText() {
            return answerText;
        }

        public void setAnswerText(String answerText) {
            this.answerText = answerText;
        }
    }

    /**
     * Asks the fragment to write its current input into the work data, the same step submitWork
     * takes before uploading.
     */
    public void saveWork() {
        fragment.flushWork();
    }

    /**
     * Always passes null as the correction URL list, unlike the drawing presenter, which forwards
     * a list of stroke URLs.
     */
    public void updateCorrection() {

        fragment.updateCorrection(null);


    }
}
