/*
 * Drives answer submission for a drawing-style question and forwards toolbar and page updates to
 * the bound work fragment. submitWork uploads the answer content first and turns the returned file
 * ids plus page sizes into an AnswerBeanV1 stroke list for commitAnswerReq. Type 2 questions get
 * one upload per page, chained through a serial executor; other types get a single upload.
 * commitAnswerReq posts the JSON answer to the commit endpoint. On success it marks the Work
 * committed and saves the submit time through the model; on failure it maps the error code to a
 * toast, dialog or event.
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
import com.xh.common.util.FromWhereCallBackUtil;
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
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.xh.ztktstudent.work.ui.impl.WorkScrawlFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds two view references: fragment, set in the constructor, and mView, used for the null
 * guards. The submit paths call into both, so both must point at a live view while a submission
 * runs.
 */
public class WorkScrawlFragmentPresenter extends XhBasePresenter<IWorkFragment> {
    private static final String TAG = "WorkScrawl";
    int strokeNum = 0;
    /**
     * Created per presenter in the constructor. After a commit it drops the rework record and
     * persists the question input and its submit time.
     */
    IWorkModel model;
    IWorkFragment fragment;
    Context context;

    public WorkScrawlFragmentPresenter(IWorkFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        model = new WorkModel();
    }

    /**
     * Asks the fragment to write its current drawing into the work data; submitWork does the same
     * through mView before reading any content.
     */
    public void saveWork() {
        fragment.flushWork();
    }

    public void update(Question question) {
        fragment.update(question);
    }

    /**
     * Returns at once, without feedback, when no view is attached. Type 2 questions are walked
     * page by page through the linked Input list; every other type takes the single-upload branch
     * at the end.
     */
    public void submitWork(Question question) {
        if (mView == null) {
            return;
        }

        // When initHandView reports true for a type 2 question, a toast says the image has not
        // loaded yet. Nothing is uploaded and progress is never shown.
        if (question.getQuestType() == 2 && fragment.initHandView()) {
            fragment.showToast("图片还没加载成功");
        } else if (question.getQuestType() == 2) {
            if (mView != null)
                mView.showProgress();
            // flushWork runs before the page walk so that the stroke each upload task later reads
            // from its page's Work is current.
            mView.flushWork();


            // sbean is filled in the final executor callback with one stroke entry per page; it is
            // declared here so that callback can capture it.
            final List<AnswerBeanV1.AnswerPageBeanStroke> sbean = new ArrayList<>();
            // Each queued task calls executor.execute() from both its success and its fail
            // callback, which is how the chain moves on to the next page.
            FromWhereCallBackUtil.SerialExecutor executor = new FromWhereCallBackUtil.SerialExecutor();
            final WorkActivity.Input[] inputCur = {question.getInput()};
            // workNumber caps the page walk, and the loop also stops when the linked Inputs run
            // out. For example, workNumber 3 with only two linked Inputs queues two uploads.
            final int workNumber = mView.getWorkNumber();
            //遍历所有页数
            for (int i = 0; i < workNumber && inputCur[0] != null; ) {
                // Each iteration captures its own page in finalInputCur, since inputCur[0] moves
                // on to the next page right after the task is queued.
                final WorkActivity.Input finalInputCur = inputCur[0];
                executor.add(new FromWhereCallBackUtil.BaseNextCallable() {
                    @Override
                    public Object call() throws Exception {
                        // withSkipWhenEmpty(true) skips empty stroke data rather than uploading
                        // it. The success path stores the data, the success flag and the source on
                        // the callable before advancing.
                        new FileUtil.Uploader().withSkipWhenEmpty(true)
                                .withCallback(
                                        new FileFromWhereCallback() {
                                            @Override
                                            public void success(Object data, String fromWhere) {
                                                callResult = data;
                                                callSuccess = true;
                                                fileFromWhere = fromWhere;
                                                executor.execute();
                                            }

                                            @Override
                                            public void fail(String title, int code, String msg) {
                                                XHLog.d(TAG, "");
                                                // A failed page is flagged as unsuccessful but does
                                                // not abort the chain; execution still moves to the
                                                // next page.
                                                callSuccess = false;
                                                executor.execute();
                                            }
                                        }).upload(finalInputCur.getWork().getStroke());
                        return null;

                    }
                });
                inputCur[0] = inputCur[0].getNext();                    //每一页都得提交一个实体
                i++;
            }

            // This callback runs after the queued uploads. data is cast to a List<String> of
            // stroke file ids in page order, and the single fromWhere value is applied to every
            // page entry.
            executor.withCallBack(new FileFromWhereCallback() {
                @Override
                public void success(Object data, String fromWhere) {
                    List<String> strokeFileId = (List<String>) data;
                    // continuedFlag becomes true if any page id is non-null and non-empty. For
                    // example, ids "", "abc", null set it, while "", null do not.
                    boolean continuedFlag = false;
                    for (int i = 0; i < strokeFileId.size(); i++) {
                        if (strokeFileId.get(i) != null && !strokeFileId.get(i).isEmpty()) {
                            continuedFlag = true;
                        }
                    }

                    // With no usable id on any page the answer counts as blank: progress stops,
                    // the parent submit state is reset and the view handles an empty submission,
                    // with no server call.
                    if (!continuedFlag) {
                        ///说明文本是空的
                        if (WorkScrawlFragmentPresenter.this.mView != null) {
                            WorkScrawlFragmentPresenter.this.mView.hideProgress();
                            //停止加载滚动条
                            WorkScrawlFragmentPresenter.this.mView.getIWorkView().getPresenter().resetSumitState();
                            WorkScrawlFragmentPresenter.this.mView.submitNull(question);
                        }
                        return;
                    }

                    //上传成功
                    AnswerBeanV1 b = new AnswerBeanV1();

                    // The page walk restarts from the first Input so that id i pairs with the page
                    // uploaded i-th, in the same order as the upload loop.
                    final WorkActivity.Input[] inputCur = {question.getInput()};
                    if (inputCur[0] == null) {
                        return;
                    }
                    for (int i = 0; i < workNumber; i++) {
                        //每一页都得提交一个实体
                        if (inputCur[0] == null) {
                            XHLog.d(TAG, "workNumber " + workNumber + "question" + question.getQuestionId());
                            break;
                        }
                        //遍历所有页数
                        AnswerBeanV1.AnswerPageBeanStroke bean = new AnswerBeanV1.AnswerPageBeanStroke();
                        // Entries are added even when their id is empty or null, so the stroke
                        // list keeps one entry per walked page.
                        bean.setStrokeUrl(strokeFileId.get(i));

                        XHLog.d(TAG, "inputCur.getWidth()" + inputCur[0].getWidth()
                                + "inputCur.getHeight()" + inputCur[0].getHeight() + "inputCur   " + inputCur[0]);

                        // Width and height come from each page's own Input, unlike the single-page
                        // branch, which asks the fragment for its answer size.
                        int w = 0;
                        int h = 0;
                        w = inputCur[0].getWidth();
                        h = inputCur[0].getHeight();


                        bean.setH(h);
                        bean.setW(w);
                        bean.setFromWhere(fromWhere);

                        sbean.add(bean);

                        // Setting the same sbean list on every pass leaves b holding all pages
                        // once the loop ends.
                        b.setAnswerStrokeList(sbean);
                        inputCur[0] = inputCur[0].getNext();
                    }

                    commitAnswerReq(question, b);
                }

                // An executor-level failure only hides progress and shows a failure toast; unlike
                // the blank path, it does not reset the parent submit state.
                @Override
                public void fail(String title, int code, String msg) {
                    if (WorkScrawlFragmentPresenter.this.mView != null) {
                        WorkScrawlFragmentPresenter.this.mView.hideProgress();
                        WorkScrawlFragmentPresenter.this.mView.showToast("提交作业失败");
                    }
                }
            }).withKeepResult(2).start();

        } else {
            // Non-type-2 questions send a single upload of the fragment's answer content. Progress
            // is shown through fragment here, while the callbacks use mView.
            fragment.showProgress();
            mView.flushWork();
            String str = mView.getAnswerContent();

            final List<AnswerBeanV1.AnswerPageBeanStroke> sbean = new ArrayList<>();
            new FileUtil.Uploader()
                    .withSkipWhenEmpty(true)
                    .withCallback(new FileFromWhereCallback() {
                        @Override
                        public void success(Object data, String fromWhere) {



                            String strokeFileId = (String) data;
                            // An empty id is treated as a blank answer and handled the same way as
                            // in the multi-page path.
                            if (strokeFileId.isEmpty()) {
                                ///说明文本是空的
                                if (WorkScrawlFragmentPresenter.this.mView != null) {
                                    WorkScrawlFragmentPresenter.this.mView.hideProgress();
                                    //停止加载滚动条
                                    WorkScrawlFragmentPresenter.this.mView.getIWorkView().getPresenter().resetSumitState();
                                    WorkScrawlFragmentPresenter.this.mView.submitNull(question);
                                }
                            } else {
                                // A single stroke entry is built from the fragment's answer width
                                // and height and the upload source, then committed as a one-page
                                // answer.
                                AnswerBeanV1.AnswerPageBeanStroke bean = new AnswerBeanV1.AnswerPageBeanStroke();
                                bean.setStrokeUrl(strokeFileId);
                                bean.setH(fragment.getAnswerH());
                                bean.setW(fragment.getAnswerW());
                                bean.setFromWhere(fromWhere);

                                sbean.add(bean);
                                AnswerBeanV1 b = new AnswerBeanV1();

                                b.setAnswerStrokeList(sbean);

                                commitAnswerReq(question, b);
                            }
                        }

                        @Override
                        public void fail(String title, int code, String msg) {

                            if (WorkScrawlFragmentPresenter.this.mView != null) {
                                WorkScrawlFragmentPresenter.this.mView.hideProgress();
                                WorkScrawlFragmentPresenter.this.mView.showToast("提交作业失败");
                            }
                        }
                    }).upload(str);
        }
    }


    /**
     * Wraps the stroke answer bean as JSON in a one-element answer list with answer mode 3 and
     * version 1. It POSTs that list to the commit URL for the question's class and id, choosing
     * the server type from the class id.
     */
    public void commitAnswerReq(final Question question, AnswerBeanV1 answerBean) {
        strokeNum = 0;
        Gson gs = new Gson();
        TcpBaseReq tcpBaseReq = new TcpBaseReq();
        SubmitWorkReqBean bean = new SubmitWorkReqBean();
        bean.setQuestId(question.getQuestionId());
        SubmitWorkReqBean.Answer answer = new SubmitWorkReqBean.Answer();
        answer.setStdAnswerMode(3);

        answer.setAnswerVersion(1);


        answer.setAnswer(gs.toJson(answerBean));
        bean.getAnswerList().add(answer);

        LogToFile.d("提交涂画作业", bean.getAnswerList().toString());
        HttpBaseReq.baseHttpRequest(CommonUtil.getRequestServerType(question.getClassId()), HttpRequest.RequestMethod.POST,
                RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), bean.getAnswerList(),
                new BaseHttpCodeCallback<HashMap<String, Long>>() {

                    @Override
                    public void success(HashMap<String, Long> updateTimeMap) {
                        LogToFile.d(RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), "取得当前课程详细信息成功");
                        // On success the rework record is removed first. The in-memory Work then
                        // gets commit state 3, an incremented commit count and the answer mode (3)
                        // as its commit input; these updates happen even when the reply map is
                        // null.
                        model.deleteRework(question);
                        //该作业已返工，已处理
                        //提交成功，标记已提交
                        Work work = question.getWork();
                        work.setStateCommit(3);
                        work.setCommitCount(work.getCommitCount() + 1);
                        work.setCommitInput(answer.getStdAnswerMode());
                        if (WorkScrawlFragmentPresenter.this.mView != null) {
                            WorkScrawlFragmentPresenter.this.mView.hideProgress();
                            //停止加载滚动条
                            WorkScrawlFragmentPresenter.this.mView.getIWorkView().getPresenter().resetSumitState();
                        }
                        Gson gson = new Gson();
                        if (updateTimeMap == null) {
                            if (WorkScrawlFragmentPresenter.this.mView != null)
                                WorkScrawlFragmentPresenter.this.mView.showToast("数据异常");
                        } else {
                            // The server's updateTime becomes the input's submit time and is
                            // persisted with the question input. The parent's rework question id
                            // is cleared before the view is told the submit succeeded.
                            long submitTime = updateTimeMap.get("updateTime");
                            question.getInput().setSubmitTime(submitTime);
                            model.saveQuestionInput(question);
                            model.saveQuestionInputSubmitTime(question);
                            if (WorkScrawlFragmentPresenter.this.mView != null) {
                                //兼容一下
                                WorkScrawlFragmentPresenter.this.mView.getIWorkView().getPresenter().setreworkQuestionId("");
                                WorkScrawlFragmentPresenter.this.mView.submitWorkSuccess(question);

                            }
                        }

                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        // Every failure stops progress and resets the parent submit state before
                        // the error code picks the reaction. Each toast prefers the server message
                        // and falls back to a string resource when that message is empty.
                        LogToFile.d(RequestUrls.answerCommit(question.getClassId(), question.getQuestionId()), errorStr);
                        if (WorkScrawlFragmentPresenter.this.mView != null) {
                            WorkScrawlFragmentPresenter.this.mView.hideProgress();
                            WorkScrawlFragmentPresenter.this.mView.getIWorkView().getPresenter().resetSumitState();

                            //停止加载滚动条
                        }
                        // Class removal and student removal both drop the rework record and lead
                        // to a ClassNotFoundBack event. The first posts it at once with a toast;
                        // the second posts it only when the dialog button is clicked.
                        if (errorCode == ErrorCodeConstants.CLASS_HAVE_BEEN_DELETE) {
                            model.deleteRework(question);
                            if (WorkScrawlFragmentPresenter.this.mView != null) {
                                // The cast requires the attached view to be a Fragment so the
                                // fallback string resource can be loaded.
                                WorkScrawlFragmentPresenter.this.mView.showToast(errorStr.isEmpty() ? ((Fragment) WorkScrawlFragmentPresenter.this.mView).getString(R.string.msg_course_delete) : errorStr);
                                EventBus.getDefault().post(new ClassNotFoundBack());
                            }
                        } else if (errorCode == ErrorCodeConstants.STUDENT_HAVE_BEEN_DELETE) {
                            //弹出dialog
                            model.deleteRework(question);
                            if (WorkScrawlFragmentPresenter.this.mView != null) {
                                // This cast requires the view to be a WorkScrawlFragment, since
                                // its host activity is needed to show the dialog.
                                CommonDialogUtil.showFailSignDialog(((WorkScrawlFragment) WorkScrawlFragmentPresenter.this.mView).getActivity(), "", errorCode, errorStr, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventBus.getDefault().post(new ClassNotFoundBack());
                                    }
                                });
                            }
                        } else if (errorCode == 102043002) {
                            if (WorkScrawlFragmentPresenter.this.mView != null) {
                                WorkScrawlFragmentPresenter.this.mView.showToast(errorStr.isEmpty() ? ((Fragment) WorkScrawlFragmentPresenter.this.mView).getString(R.string.msg_answer_close) : errorStr);
                            }
                        } else {
                            if (WorkScrawlFragmentPresenter.this.mView != null) {
                                WorkScrawlFragmentPresenter.this.mView.showToast(errorStr.isEmpty() ? ((Fragment) WorkScrawlFragmentPresenter.this.mView).getString(R.string.commit_work_error) : errorStr);
                            }
                        }

                    }
                });
    }


    /**
     * Empties the stored stroke of the question's current input before the fragment clears its
     * drawing, so the stored data and the canvas are cleared together.
     */
    public void clearWork(Question question) {
        question.getInput().getWork().setStroke("");
        fragment.clearWork();
    }

    /**
     * This and the update methods below only forward the question to the fragment; the presenter
     * keeps no copy of line, draw type, colour or input settings.
     */
    public void updateLine(Question question) {
        fragment.updateLine(question);
    }

    public void updateDrawType(Question question) {


        fragment.updateDrawType(question);

    }

    public void updateColor(Question question) {
        fragment.updateColor(question);


    }

    public void updateInput(Question question) {
        fragment.updateInput(question);
    }

    /**
     * Passes the correction stroke URLs straight to the fragment, unlike the text presenter, which
     * always passes null.
     */
    public void updateCorrection(List<String> strokeUrls) {
        fragment.updateCorrection(strokeUrls);
    }


}
