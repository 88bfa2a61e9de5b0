/*
 * Drives the answering screen for one course: it fetches the course detail, syncs the local course
 * row and its PPT, and loads the local question list into the view. It keeps the question list and
 * the index of the question on screen. Toolbar actions (input mode, colour, line, draw type, save,
 * submit, clear) go to the sub-presenter for the current question's input type: 1 handwriting, 2
 * text, 3 drawing. Pushed correction JSON updates the stored question and refreshes the open
 * editor. While fragmentResumed is false, list updates are queued on the view as pending
 * callables. Sub-presenters are attached by setters after construction, and several methods call
 * the toolbar and list presenters without a null check.
 */
package com.xh.ztktstudent.work.presenter.impl;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.eventbus.ClassNotFoundBack;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CallBack;
import com.xh.common.util.CallBackCallable;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.common.util.LogToFile;
import com.xh.common.util.SignCallBack;
import com.xh.common.util.ThreadManager;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.bean.request.SubmitWorkReqBean;
import com.xh.ztktstudent.bean.request.UpdateReqBean;
import com.xh.ztktstudent.bean.response.IntegralInfoBean;
import com.xh.ztktstudent.bean.response.QuestionDetail;
import com.xh.ztktstudent.bean.response.QuestionDetailOutput;
import com.xh.ztktstudent.bean.response.WorkBoardOutputInfos;
import com.xh.ztktstudent.classroom.model.impl.PptModel;
import com.xh.ztktstudent.other.model.IIntegralRankModel;
import com.xh.ztktstudent.other.model.impl.IntegralRankModel;
import com.xh.ztktstudent.work.model.IWorkModel;
import com.xh.ztktstudent.work.model.impl.WorkModel;
import com.xh.ztktstudent.work.presenter.IWorkPresenter;
import com.xh.ztktstudent.work.ui.IWorkView;
import com.xh.ztktstudent.work.ui.impl.QuestionImageFragment;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.ClassListDao;
import com.zhitongyunle.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * 答题页Presenter，具体的功能可以委托给子Presenter处理
 */

public class WorkPresenter extends XhBasePresenter<IWorkView> implements IWorkPresenter {
    public static final int QUESTION_TYPE_NONE = 0;
    public static final int QUESTION_TYPE_AUDIO = 1;
    public static final int QUESTION_TYPE_IMAGE = 2;
    public static final int QUESTION_TYPE_TEXT = 3;
    /**
     * Question categories compared with getQuestType; setQuestionCurrent uses only the objective
     * value, which creates a new vote callable.
     */
    public static final int QUESTION_CATE_SUBJECTIVE = 1;
    public static final int QUESTION_CATE_OBJECTIVE = 2;

    private static final String TAG = "workPresenter";
    /**
     * Index into questionList of the question on screen. setQuestionCurrent clamps it, but
     * updateInputType, setInput, updateColor, updateLine, updateDrawType and clearWork index with
     * it directly, so they need a non-empty list and a valid position.
     */
    private int position;
    /**
     * Per-question UI state keyed by question id. Entries are created lazily and are kept even
     * when questionList is replaced.
     */
    Map<String, WorkActivity.QuestionUiState> questionUIState = new HashMap<>();

    /**
     * Returns the stored state for this id, or creates, stores and returns an empty one, so
     * callers never get null and repeated calls share one object.
     */
    public WorkActivity.QuestionUiState getQuestionUIState(String questionId) {
        WorkActivity.QuestionUiState questionUiState = questionUIState.get(questionId);
        if (questionUiState == null) {
            questionUiState = new WorkActivity.QuestionUiState();
            questionUIState.put(questionId, questionUiState);
        }
        return questionUiState;
    }
    /**
     * Main toolbar presenter. Many methods below call it without a null check, so it must be set
     * before they run.
     */
    WorkToolBarPresenter workToolBarPresenter;

    public void setWorkToolBarPresenter(WorkToolBarPresenter workToolBarPresenter) {
        this.workToolBarPresenter = workToolBarPresenter;
    }

    /**
     * Simple toolbar presenter. updateQuestionObjectiveState calls it unguarded, setTopicCurrent
     * and the submit-state methods check it first.
     */
    WorkToolBarSimplePresenter workToolBarSimplePresenter;

    public void setWorkToolBarSimplePresenter(WorkToolBarSimplePresenter workToolBarSimplePresenter) {
        this.workToolBarSimplePresenter = workToolBarSimplePresenter;
    }

    /**
     * Editor presenter for input type 1; the dispatch switches skip it when null, except
     * clearWork.
     */
    WorkHandWritingFragmentPresenter workHandWritingFragmentPresenter;

    public void setWorkHandWritingFragmentPresenter(WorkHandWritingFragmentPresenter workHandWritingFragmentPresenter) {
        this.workHandWritingFragmentPresenter = workHandWritingFragmentPresenter;
    }

    /**
     * Editor presenter for input type 2; it has no pen tools, so only save, submit and correction
     * reach it.
     */
    WorkTextFragmentPresenter workTextFragmentPresenter;

    public void setWorkTextFragmentPresenter(WorkTextFragmentPresenter workTextFragmentPresenter) {
        this.workTextFragmentPresenter = workTextFragmentPresenter;
    }

    /**
     * Editor presenter for input type 3; it is handled like the type 1 presenter in every dispatch
     * switch.
     */
    WorkScrawlFragmentPresenter workScrawlFragmentPresenter;

    public void setWorkScrawlFragmentPresenter(WorkScrawlFragmentPresenter workScrawlFragmentPresenter) {
        this.workScrawlFragmentPresenter = workScrawlFragmentPresenter;
    }

    /**
     * Receives submitWork for questions whose getIfActiveQuest is false.
     */
    WorkObjectiveFragmentPresenter workObjectiveFragmentPresenter;

    public void setWorkObjectiveFragmentPresenter(WorkObjectiveFragmentPresenter workObjectiveFragmentPresenter) {
        this.workObjectiveFragmentPresenter = workObjectiveFragmentPresenter;
    }

    /**
     * Question list presenter; updateQuestionList and setQuestionCurrent call it without a null
     * check.
     */
    QuestionListFragmentPresenter questionListFragmentPresenter;

    public void setQuestionListFragmentPresenter(QuestionListFragmentPresenter questionListFragmentPresenter) {
        this.questionListFragmentPresenter = questionListFragmentPresenter;
    }

    /**
     * Switches the current question's input mode. For active questions the old content is saved
     * first, because updateInputStateSave reads the input type still stored on the question;
     * setting the new type first would route the save to the wrong editor. The toolbar and the
     * view are then told about the new type.
     */
    public void updateInputType(int inputStyle) {
        Question question = questionList.get(position);
        if (question.getIfActiveQuest())
            updateInputStateSave(question);
        //更新当前输入框状态
        question.setInput(inputStyle);
        //更新输入按钮状态
        workToolBarPresenter.updateInputType(inputStyle);
        //切换输入框
        if (mView != null)
            mView.updateInputState(inputStyle);
    }

    /**
     * Course id used for DB lookups, requests and deletes; set by the constructor or setClassId.
     */
    String classId;
    /**
     * Local question storage and sync, access to the course row, corrections and rework data.
     */
    IWorkModel model;
    IIntegralRankModel integralModel;
    PptModel pptModel;

    /**
     * Asks the editor for the question's current input type to save its content. Unknown types, or
     * a missing presenter, do nothing. Unlike saveWork(Question), answer status and the active
     * flag are not checked.
     */
    public void updateInputStateSave(Question questionOrigin) {

        int inputStyle = questionOrigin.getInput().getInputType();
        // 输入类型：1 手写，2 文本，3 绘图
        switch (inputStyle) {
            case 2:
                if (workTextFragmentPresenter != null) {
                    workTextFragmentPresenter.saveWork();
                }
                break;
            case 1:
                if (workHandWritingFragmentPresenter != null) {
                    workHandWritingFragmentPresenter.saveWork();
                }
                break;
            case 3:
                if (workScrawlFragmentPresenter != null) {
                    workScrawlFragmentPresenter.saveWork();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaced by reference in the update methods, so it is the caller's list object, not a copy.
     */
    List<Question> questionList = new ArrayList<>();
    /**
     * Gate for list updates: while false, updates are queued on the view, and
     * getQuestionListSuccessUpdateView skips the title and list refresh.
     */
    boolean fragmentResumed;

    /**
     * Once resumed, it stores the list, refreshes the list fragment and selects a question. A
     * pending rework id moves position to the matching question; for example, ids [a, b, c] with
     * rework id "b" give position 1. With no match, position is kept and setQuestionCurrent clamps
     * it. An empty list selects -1, which clears the content views.
     */
    public void updateQuestionList(List<Question> questionList) {

        if (!fragmentResumed) {
            if (mView != null)
                mView.addPendingCallable(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        updateQuestionList(questionList);
                        return null;
                    }
                });
        } else {
            for (Question question : questionList) {
                if (!question.getIfActiveQuest()) {
                }
            }
            this.questionList = questionList;
            questionListFragmentPresenter.updateQuestionList(questionList);
            if (questionList.size() > 0) {
                if (!TextUtils.isEmpty(reworkQuestionId)) {
                    for (int i = 0; i < questionList.size(); i++) {
                        if (questionList.get(i).getQuestionId().equals(reworkQuestionId)) {
                            position = i;
                            break;
                        }
                    }
                    // Clearing the id makes the rework jump happen once; later refreshes keep the
                    // user's position.
                    setreworkQuestionId("");
                }
                setQuestionCurrent(position);
            }else{
                setQuestionCurrent(-1);
            }
        }
    }

    /**
     * Same deferral and list refresh as updateQuestionList, but position and the on-screen
     * question are left unchanged.
     */
    public void updateQuestionListNotSetPosition(List<Question> questionList) {

        if (!fragmentResumed) {
            if (mView != null)
                mView.addPendingCallable(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        updateQuestionListNotSetPosition(questionList);
                        return null;
                    }
                });
        } else {
            for (Question question : questionList) {
                if (!question.getIfActiveQuest()) {
                }
            }
            this.questionList = questionList;
            questionListFragmentPresenter.updateQuestionList(questionList);
        }
    }

    /**
     * Returns the live list, so changes made by callers affect this presenter.
     */
    public List<Question> getQuestionList() {
        return questionList;
    }

    /**
     * Starts true, is set false when the server reports the student removed, and is set true again
     * after a successful detail fetch. While false, submitWork refuses and
     * deleteClassWhenCantAccess deletes the local row.
     */
    boolean courseAccess = true;

    public boolean isCourseAccess() {
        return courseAccess;
    }

    /**
     * Runs the callables in order on an AsyncTask background thread and counts those that return
     * without throwing; a throw does not stop the rest. onPostExecute runs on the UI thread and
     * reports success only if every one succeeded. For example, 3 callables with 1 throwing give
     * count 2, not 3, so the result is fail(1, ""). An empty list gives 0 == 0, which is success.
     */
    void executeAsync(List<Callable> callableList, CallBack callBack) {
        AsyncTask asyncTask = new AsyncTask<Void, Long, Object>() {

            @Override
            protected Object doInBackground(Void... pasrams) {
                int count = 0;
                for (Callable callable : callableList) {
                    try {
                        callable.call();
                        count++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return new Boolean(count == callableList.size());
            }

            @Override
            protected void onPostExecute(Object o) {
                boolean result = (boolean) o;
                if (result) {
                    callBack.success(null);
                } else {
                    callBack.fail(1, "");
                }
            }
        };
        asyncTask.execute();

    }

    /**
     * Chooses the server type for this course, then starts the detail fetch against it.
     */
    public void getQuestionList(String classId) {
        String serverType = CommonUtil.getRequestServerType(classId);
        getMyQuestionListfinal(classId, serverType);

    }

    /**
     * GETs the course detail from the given server. Success updates the local course row and PPT
     * state, then syncs the questions through the model before refreshing the view. convertFailed
     * handles a deleted course, a removed student and other errors.
     */
    private void getMyQuestionListfinal(final String classId, final String serverType) {
        XHLog.d(TAG, "获取学生总积分 getQuestionList");
        UpdateReqBean reqbean = new UpdateReqBean();
        reqbean.setReqTime((int) model.getQuestionUpdateTime(classId));
        HttpBaseReq.baseHttpRequest(serverType, HttpRequest.RequestMethod.GET, RequestUrls.courseDetail(classId), null, new BaseHttpCodeCallback<QuestionDetail>() {
            @Override
            public void success(QuestionDetail questionDetail) {
                LogToFile.d(RequestUrls.courseDetail(classId), "取得当前课程详细信息成功");
                // The local row for this course; it is null when the course is not stored, and
                // every use below checks for that.
                ClassList classList = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(classId)).unique();
                // A reply from the server matching the KT service id clears the micro-course flag
                // on the stored row.
                if (RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID).equals(serverType) && classList != null) {
                    classList.setMicroCourse(false);
                    DbUtil.getClassListService().update(classList);
                }
                if (questionDetail != null) {
                    // A new or changed PPT url replaces the stored one and empties pptPath, so
                    // checkPPTDownload sees no local copy and downloads again. An unchanged url
                    // keeps the existing path.
                    if (classList != null && !TextUtils.isEmpty(questionDetail.getPptUrl())) {
                        if (TextUtils.isEmpty(classList.getPptUrl())) {
                            classList.setPptUrl(questionDetail.getPptUrl());
                            classList.setPptPath("");
                            DbUtil.getClassListService().update(classList);
                        } else if (!questionDetail.getPptUrl().equals(classList.getPptUrl())) {
                            classList.setPptUrl(questionDetail.getPptUrl());
                            classList.setPptPath("");
                            DbUtil.getClassListService().update(classList);
                        }
                    }
                    final QuestionDetailOutput output = questionDetail.getQestionDetail();
                    // Stores the occupancy flag from the reply in stateAttendClass.
                    stateAttendClass = output.getIsOccupy();
                    model.updateClassPPTStatus(classId, output.getPptStatus());
                    if (mView != null)
                        mView.updatePPTStatus(output.getPptStatus() == 1);
                    // Runs after the row update above, so the PPT check reads the new url and the
                    // emptied path.
                    checkPPTDownload(questionDetail.isNeedSyncPPT());
                    courseAccess = true;
                    if (output.getQuestJsonList() != null) {
                        // The model compares the server questions with local ones and returns work
                        // still to run; the failure toast below shows this work fetches
                        // handwriting. The list is refreshed only after it finishes.
                        List<CallBackCallable> callableList = model.updateQuestionLocal(output.toQuestionList(), classId);
                        XHLog.d(TAG, "002 callable.size=" + callableList.size());
                        if (callableList.size() > 0) {
                            final int callSize = callableList.size();
                            // One callback is shared by all callables. Each success is counted,
                            // and when the count reaches callSize the view is refreshed once on
                            // the UI thread. The first failure shows a toast and refreshes; the
                            // failed flag stops later failures from repeating it. For example,
                            // with 4 callables and 1 failure, the count stops at 3 of 4, so the
                            // only refresh is the one on failure.
                            CallBack callBack = new CallBack() {
                                int countCall = 0;
                                boolean failed = false;

                                @Override
                                public void success(Object data) {
                                    countCall++;
                                    if (countCall >= callSize) {
                                        ThreadManager.getInstance().runInUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getQuestionListSuccessUpdateView(output);
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void fail(int code, String mgs) {
                                    if (!failed) {
                                        if (mView != null)
                                            ThreadManager.getInstance().runInUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mView.showToast("下载笔迹错误，请刷新重试");
                                                    getQuestionListSuccessUpdateView(output);
                                                }
                                            });
                                        failed = true;
                                    }
                                }
                            };
                            // The callback is attached to every callable before any is started, so
                            // a callable that finishes at once is still counted.
                            for (CallBackCallable callable : callableList) {
                                callable.setCallback(callBack);
                            }
                            for (CallBackCallable callable : callableList) {
                                // A callable that throws right away refreshes the view immediately
                                // on this thread; the remaining callables are still called.
                                try {
                                    callable.call();
                                } catch (Exception e) {
                                    getQuestionListSuccessUpdateView(output);
                                }
                            }
                        } else {
                            getQuestionListSuccessUpdateView(output);
                        }
                    } else
                        getQuestionListSuccessUpdateView(output);
                }


            }

            // On a deleted-course code from the KT server, the local row is removed and the screen
            // is closed through ClassNotFoundBack. From another server, the fetch retries once
            // against KT; that retry's server type is KT, so it cannot retry again. A
            // removed-student code blocks access, removes rework and the row, and shows the local
            // questions with no server sync.
            @Override
            public void convertFailed(int code, String msg) {
                LogToFile.d(RequestUrls.courseDetail(classId), msg);
                if (code == ErrorCodeConstants.CLASS_HAVE_BEEN_DELETE) {
                    if (RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID).equals(serverType)) {
                        deleteClass();
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showToast(((Activity) mView).getString(R.string.msg_course_delete));
                            EventBus.getDefault().post(new ClassNotFoundBack());
                        }
                    } else {
                        getMyQuestionListfinal(classId, RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID));
                    }
                } else if (code == ErrorCodeConstants.STUDENT_HAVE_BEEN_DELETE) {
                    courseAccess = false;
                    ClassList classList = new ClassList();
                    classList.setCourseId(classId);
                    model.deleteRework(classList);
                    // Read before deleteClass removes the row, so the title can still be filled
                    // from it below.
                    ClassList classRoom = model.getClassRoom(classId);
                    deleteClass();
                    if (mView != null) {
                        mView.hideProgress();
                        List<Question> localQuestionList = model.getQuestionListLocal(classId);
                        if (localQuestionList != null) {
                            updateQuestionList(localQuestionList);
                        }
                        QuestionDetailOutput output = new QuestionDetailOutput();
                        if (classRoom != null) {
                            output.setClassDesc(classRoom.getClassDesc());
                            output.setClassIdChn(classRoom.getClassIdChn());
                            mView.updateTitle(output);
                        }
                        mView.showToast(((Activity) mView).getString(R.string.msg_course_authority));
                        EventBus.getDefault().post(new ClassNotFoundBack());
                        // Returns before the generic error branch so the removed-student case
                        // shows only its own toast.
                        return;
                    }
                } else {
                    if (mView != null) {
                        mView.hideProgress();
                        CommonDialogUtil.showDialogOrToast((WorkActivity) mView, "获取课堂详情失败", code, msg);
                    }
                }

            }
        });
    }

    /**
     * Removes the local course row by its key; nothing happens when classId is empty.
     */
    private void deleteClass() {
        if (!TextUtils.isEmpty(classId)) {
            DbUtil.getClassListService().deleteByKey(classId);
        }
    }

    /**
     * Refreshes only when the view exists and the fragment is resumed. The title comes from the
     * reply, but the questions are reloaded from the local DB, so the view shows the synced data.
     * A reply with no question list shows an empty list, which clears the content. The progress
     * indicator is hidden in every case where the view exists.
     */
    void getQuestionListSuccessUpdateView(QuestionDetailOutput output) {
        if (mView != null && fragmentResumed) {
            mView.updateTitle(output);
            if (output.getQuestJsonList() != null) {

                List<Question> list = model.getQuestionListLocal(classId);
                if (list != null) {
                    updateQuestionList(list);
                }
            } else {
                List<Question> list = new ArrayList<>();
                updateQuestionList(list);
            }

        }
        if (mView != null)
            mView.hideProgress();
    }

    /**
     * Deletes the stored course row only after access was revoked. It looks the row up again, so a
     * missing row is skipped.
     */
    public void deleteClassWhenCantAccess() {
        if (courseAccess == false) {
            ClassList classList = model.getClassRoom(classId);
            if (classList != null) {
                DbUtil.getClassListService().delete(classList);
            }
        }
    }

    /**
     * Decides PPT readiness from the first local row for the course. With no row or an empty url
     * it reports nothing. With a downloaded path, or when the server asks for no sync, it reports
     * success at once. Otherwise it downloads the file and reports progress.
     */
    public void checkPPTDownload(boolean needSyncPPT) {
        String courseId = classId;
        List<ClassList> result = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(courseId)).list();
        if (result.size() > 0) {
            final ClassList classListLocal = result.get(0);
            if (!TextUtils.isEmpty(classListLocal.getPptUrl())) {
                if (!TextUtils.isEmpty(classListLocal.getPptPath()) || !needSyncPPT) {
                    if (mView != null) {
                        mView.onPPTDownloadSuccess();
                    }
                } else {
                    //下载PPT
                    XHLog.d(TAG, "015 下载ppt");
                    // Progress starts at 0 so the view shows the download before the first
                    // progress callback.
                    if (mView != null) mView.onPPTDownloading(0);
                    pptModel.downloadPPT(classListLocal.getPptUrl(), courseId, new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                        // Reports success to the view once even if success is called again on this
                        // callback.
                        boolean success = false;

                        @Override
                        public void success(Object data) {
                            if (!success && mView != null) {
                                success = true;
                                mView.onPPTDownloadSuccess();
                            }
                        }

                        @Override
                        public void fail(int code, String msg) {
                            if (mView != null) {
                                mView.onPPTDownloadFail();
                                CommonDialogUtil.showDialogOrToast((WorkActivity) mView, "", code, msg);
                            }
                        }

                        @Override
                        public void onProgress(double haveRead, double countSize) {
                            // Progress is capped at 0.95, so the bar shows complete only through
                            // onPPTDownloadSuccess. For example, 9.8 of 10 read gives 0.98, which
                            // is shown as 0.95.
                            float a = (float) (haveRead / countSize);
                            float percent = Math.min(a, 0.95f);
                            if (mView != null) mView.onPPTDownloading(percent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void chechBoxHealth() {
        model.checkBoxHealth(new CallBack() {
            @Override
            public void success(Object data) {
                if (mView != null) {
                    mView.inSchoolHealth();
                }
            }

            @Override
            public void fail(int code, String msg) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showToast(((Activity) mView).getString(R.string.box_is_unhealth));
                    ((Activity) mView).finish();
                }
            }
        });
    }

    /**
     * Parses the pushed correction in two steps: the outer PushResponse, then its correctInfo
     * string as nested JSON. Malformed input at either step is logged and ignored. The question is
     * found by id and the model stores the correction; an unknown id returns. The open editor is
     * refreshed only when the pushed question is the one on screen.
     */
    public void updateCorrection(String jsonData) {
        PushResponse pushResponse = null;
        Gson gs = new Gson();
        try {
            pushResponse = gs.fromJson(jsonData, PushResponse.class);
        } catch (Exception e) {
            XHLog.e("connectWS", "笔迹解析失败：" + e.getMessage());
        }
        if (pushResponse != null) {
            PushResponse.CorrectInfo correctInfo = null;
            try {
                correctInfo = gs.fromJson(pushResponse.correctInfo, PushResponse.CorrectInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (correctInfo != null) {
                if (pushResponse.correctVer == 0 || pushResponse.correctVer != 1) {
                }
                String questId = pushResponse.questId;
                Question questionUpdate = null;
                int indexUpdate = 0;
                // i is incremented before the comparison, so indexUpdate is one-based; a match at
                // list index 2 stores 3.
                int i = 0;
                for (Question q : questionList) {
                    i++;
                    if (q.getQuestionId().equals(questId)) {
                        questionUpdate = q;
                        indexUpdate = i;
                        break;
                    }
                }
                if (questionUpdate != null) {
                    model.updateCorrection(questionUpdate, pushResponse.correctInfo, pushResponse.correctVer, pushResponse.answerMode);
                } else {
                    return;
                }
                // Compares one-based with the current index; for example, position 2 on screen
                // with a match at index 2 gives 3 == 3.
                if (indexUpdate == position + 1) {

                    // Maps the pushed answer mode to the 1/2/3 input types used by the switches.
                    int inputType = SubmitWorkReqBean.getInputTypeFromAnswerMode(pushResponse.answerMode);
                    List<String> correctListNew = new ArrayList<>();
                    PushResponse.CorrectInfo correctInfoNew = gs.fromJson(pushResponse.correctInfo, PushResponse.CorrectInfo.class);
                    List<String> correctList = correctInfoNew.getCorrectURLList();
                    // If the question's input mode differs from the mode that was corrected, no
                    // editor refreshes; the model has still stored the correction.
                    if (inputType == questionUpdate.getInput().getInputType())
                        switch (inputType) {
                            // The text editor refreshes without arguments, while handwriting and
                            // drawing get the correction image URL list.
                            case 2:
                                if (workTextFragmentPresenter != null) {
                                    workTextFragmentPresenter.updateCorrection();
                                }
                                break;
                            case 1:
                                if (workHandWritingFragmentPresenter != null) {
                                    workHandWritingFragmentPresenter.updateCorrection(correctList);
                                }
                                break;
                            case 3:
                                if (workScrawlFragmentPresenter != null) {

                                    workScrawlFragmentPresenter.updateCorrection(correctList);
                                }
                                break;
                            default:
                                break;
                        }
                }

            }

        }
    }

    /**
     * Gson target for a correction push; correctInfo holds a JSON string that is parsed separately
     * into CorrectInfo.
     */
    public static class PushResponse {
        String questId;
        String correctInfo;
        int correctVer;
        int answerMode;

        public String getQuestId() {
            return questId;
        }

        public void setQuestId(String questId) {
            this.questId = questId;
        }

        public String getCorrectInfo() {
            return correctInfo;
        }

        public void setCorrectInfo(String correctInfo) {
            this.correctInfo = correctInfo;
        }

        public int getCorrectVer() {
            return correctVer;
        }

        public void setCorrectVer(int correctVer) {
            this.correctVer = correctVer;
        }

        public int getAnswerMode() {
            return answerMode;
        }

        public void setAnswerMode(int answerMode) {
            this.answerMode = answerMode;
        }

        /**
         * Inner correction content. Gson builds it through the no-arg constructor, so correctURL
         * stays an empty string when the JSON omits it, while correctURLList stays null.
         */
        public static class CorrectInfo {

            String correctURL = "";
            List<String> correctURLList;
            long submitTime;
            int answerMode;

            public String getCorrectURL() {
                return correctURL;
            }

            public void setCorrectURL(String correctURL) {
                this.correctURL = correctURL;
            }

            public List<String> getCorrectURLList() {
                return correctURLList;
            }

            public void setCorrectURLList(List<String> correctURLList) {
                this.correctURLList = correctURLList;
            }

            public long getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(long submitTime) {
                this.submitTime = submitTime;
            }

            public int getAnswerMode() {
                return answerMode;
            }

            public void setAnswerMode(int answerMode) {
                this.answerMode = answerMode;
            }
        }
    }

    /**
     * Sets the pen or tool on the current question's menu. Clearing drawType first makes any tool
     * choice cancel a selected shape, and an input of 0 only clears it without storing a new
     * input. The toolbar is then told, and active handwriting or drawing questions update their
     * editor.
     */
    public void setInput(int input) {
        Question question = questionList.get(position);
        question.getInput().getMenuInfo().setDrawType(null);
        if (input != 0) {
            question.getInput().getMenuInfo().setInput(input);
        }

        workToolBarPresenter.setInput(input);
        int inputType = question.getInput().getInputType();
        if (question.getIfActiveQuest())
            switch (inputType) {
                case 1:
                    if (workHandWritingFragmentPresenter != null) {
                        workHandWritingFragmentPresenter.updateInput(question);
                    }
                    break;
                case 3:
                    if (workScrawlFragmentPresenter != null) {
                        workScrawlFragmentPresenter.updateInput(question);
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * Stores the colour on the current question's menu, refreshes the toolbar, and for active
     * handwriting or drawing questions passes the question to that editor.
     */
    public void updateColor(int input) {
        Question question = questionList.get(position);

        question.getInput().getMenuInfo().setColor(input);

        workToolBarPresenter.updateColor();
        int inputType = question.getInput().getInputType();
        if (question.getIfActiveQuest())
            switch (inputType) {
                case 1:
                    if (workHandWritingFragmentPresenter != null) {
                        workHandWritingFragmentPresenter.updateColor(question);
                    }
                    break;
                case 3:
                    if (workScrawlFragmentPresenter != null) {
                        workScrawlFragmentPresenter.updateColor(question);
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * Same flow as updateColor for the line option.
     */
    public void updateLine(int option) {
        Question question = questionList.get(position);
        question.getInput().getMenuInfo().setLine(option);
        workToolBarPresenter.updateLine();
        int inputType = question.getInput().getInputType();
        if (question.getIfActiveQuest())
            switch (inputType) {
                case 1:
                    if (workHandWritingFragmentPresenter != null) {
                        workHandWritingFragmentPresenter.updateLine(question);
                    }
                    break;
                case 3:
                    if (workScrawlFragmentPresenter != null) {
                        workScrawlFragmentPresenter.updateLine(question);
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * Stores the shape on the menu and forwards it only to the handwriting or drawing editor of an
     * active question.
     */
    public void updateDrawType(DrawType drawType) {
        Question question = questionList.get(position);
        question.getInput().getMenuInfo().setDrawType(drawType);


        int inputType = question.getInput().getInputType();
        if (question.getIfActiveQuest())
            switch (inputType) {
                case 1:
                    if (workHandWritingFragmentPresenter != null) {
                        workHandWritingFragmentPresenter.updateDrawType(question);
                    }
                    break;
                case 3:
                    if (workScrawlFragmentPresenter != null) {
                        workScrawlFragmentPresenter.updateDrawType(question);
                    }
                    break;
                default:
                    break;
            }
    }

    public String getClassId() {
        return classId;
    }

    /**
     * Vote callable for objective questions, replaced by setQuestionCurrent whenever an objective
     * question is selected; other questions keep the previous one.
     */
    QuestionImageFragment.QuestionImageVoteCallable callable;

    public QuestionImageFragment.QuestionImageVoteCallable getCallable() {
        return callable;
    }

    public void setCallable(QuestionImageFragment.QuestionImageVoteCallable callable) {
        this.callable = callable;
    }

    /**
     * Clamps and selects a question. An index past the end becomes the last one; for example, size
     * 3 and position 5 give 2. An index of -1, or an empty list, clears the three content views
     * and returns without changing this.position. Otherwise the question at the old index is saved
     * if it differs, and then the list, toolbar and content are updated.
     */
    public void setQuestionCurrent(int position) {
        if (position >= questionList.size()) {
            position = questionList.size() - 1;
        }
        if (!(position >= 0 && position < questionList.size())) {
            if (mView != null) {
                mView.updateQuestionContent(null);
                mView.updateWorkToolBar(null);
                mView.updateWorkContent(null);
            }
            return;
        }

        // Saves before this.position is overwritten, so the editor content goes to the question
        // that was showing.
        if (!(this.position == position) && this.position >= 0 && this.position < questionList.size()) {
            saveWork(questionList.get(this.position));
        }
        this.position = position;
        XHLog.d(TAG, "003"+"getQuestion: 可能position没有及时传过来" + position);
        Question question = questionList.get(position);
        questionListFragmentPresenter.setQuestionCurrent(position);
        if (question.getQuestType() == QUESTION_CATE_OBJECTIVE) {
            callable = new QuestionImageFragment.QuestionImageVoteCallable(2);
        }
        if (mView != null) {
            mView.updateQuestionContent(question);
            mView.updateWorkToolBar(question);
            mView.updateWorkContent(question);
            // A pending score popup is shown once: it is zeroed and persisted so reselecting the
            // question does not show it again, and then the total points are fetched.
            if (question.getPopScore() > 0) {
                mView.showScoreAdded(question.getPopScore());
                question.setPopScore(0);
                DbUtil.getClassReviewService().update(question);
                getIntegralInfo();
                XHLog.d(TAG, "获取学生总积分 setQuestionCurrent");
            }
        }

    }

    /**
     * Only answerable, active questions are saved, through the editor for the question's input
     * type. Other questions and unknown types are left as they are.
     */
    public void saveWork(Question question) {
        if (question.getAnswerStatus() && question.getIfActiveQuest()) {

            int inputState = question.getInput().getInputType();

            switch (inputState) {
                case 1:
                    if (workHandWritingFragmentPresenter != null) {
                        workHandWritingFragmentPresenter.saveWork();
                    }
                    break;
                case 2:
                    if (workTextFragmentPresenter != null) {
                        workTextFragmentPresenter.saveWork();
                    }
                    break;
                case 3:
                    if (workScrawlFragmentPresenter != null) {
                        workScrawlFragmentPresenter.saveWork();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns null when position is out of range, for example while the list is still empty.
     */
    public Question getQuestion() {
        Question question = null;
        if (position >= 0 && position < questionList.size()) {
            XHLog.d(TAG,"001"+ "getQuestion: 可能position没有及时传过来" + position);
            question = questionList.get(position);
        } else {
            XHLog.d(TAG, "766 questionList="+questionList);
        }
        return question;
    }

    public int getPosition() {
        return position;
    }

    public void submitWork(final Question question) {
        // Posting with zero delay runs the stop event later on the main thread, not inline during
        // this call.
        XhApplication.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView != null)
                    mView.onEvent(IWorkView.E_CLICK_SUBMIT_WORK_STOP, null);
            }
        }, 0);

        // Without course access, the submit state is reset so the toolbar can submit again, and
        // nothing is sent.
        if (!courseAccess) {
            if (mView != null)
                mView.showToast(((Activity) mView).getString(R.string.msg_course_authority));
            resetSumitState();
            return;
        }
        int inputState = question.getInput().getInputType();
        // Active questions are routed by input type; all other questions go to the objective
        // presenter. A missing presenter is only logged.
        if (question.getIfActiveQuest()) {
            switch (inputState) {
                case 1:
                    if (workHandWritingFragmentPresenter != null) {
                        workHandWritingFragmentPresenter.submitWork(question);
                    } else
                        XHLog.v(TAG, "手写presenter为空");
                    break;
                case 2:
                    if (workTextFragmentPresenter != null) {
                        workTextFragmentPresenter.submitWork(question);
                    } else
                        XHLog.v(TAG, "文本presenter为空");
                    break;
                case 3:
                    if (workScrawlFragmentPresenter != null) {
                        workScrawlFragmentPresenter.submitWork(question);
                    } else
                        XHLog.v(TAG, "绘图presenter为空");
                    break;
                default:
                    XHLog.v(TAG, "非文本、手写、绘图");
                    break;
            }
        } else {
            if (workObjectiveFragmentPresenter != null) {
                workObjectiveFragmentPresenter.submitWork(question);
            } else
                XHLog.v(TAG, "客观题对应presenter为空");

        }
    }

    /**
     * Refreshes the list states, and the toolbar commit state only when the current question is
     * active.
     */
    public void updateQuestionState() {
        questionListFragmentPresenter.updateQuestionState();
        Question q = getQuestion();
        if (q.getIfActiveQuest())

            workToolBarPresenter.updateQuestionCommit(getQuestion());
    }

    /**
     * Passes the objective answer count for the current question to the simple toolbar.
     */
    public void updateQuestionObjectiveState(int count) {
        workToolBarSimplePresenter.updateQuestionCommit(getQuestion(), count);
    }


    /**
     * Clears the editor only for active handwriting or drawing questions; text and objective
     * answers are left alone.
     */
    public void clearWork() {
        Question question = questionList.get(position);
        int inputState = question.getInput().getInputType();

        if (question.getIfActiveQuest())
            switch (inputState) {
                case 1:
                    workHandWritingFragmentPresenter.clearWork(question);
                    break;
                case 3:
                    workScrawlFragmentPresenter.clearWork(question);
                    break;
                default:
                    break;
            }
    }

    /**
     * Ignored when the current question is not answerable; otherwise the topic goes to the simple
     * toolbar if one is set.
     */
    public void setTopicCurrent(Topic topicCurrent) {
        Question question = getQuestion();
        if (question.getAnswerStatus() == false)
            return;
        if (workToolBarSimplePresenter != null) {
            workToolBarSimplePresenter.setTopicCurrent(topicCurrent);
        }
    }

    /**
     * For every question, the editor content is saved and then, for answerable active questions,
     * the input is persisted through the model. Each question is routed by its own input type, not
     * only the one on screen.
     */
    public void saveWorkPermenant() {
        if (questionList != null)
            for (Question q : questionList) {
                saveWork(q);
                if (q.getIfActiveQuest() && q.getAnswerStatus()) {
                    model.saveQuestionInput(q);
                }
            }
    }

    /**
     * Question to jump to after the next list update; updateQuestionList uses it once and then
     * clears it.
     */
    String reworkQuestionId;

    public void setreworkQuestionId(String reworkQuestioId) {
        this.reworkQuestionId = reworkQuestioId;
    }

    /**
     * Starts true and is kept in step with the view by expandAnswerArea and shrinkAnswerArea.
     */
    boolean answerShrinked = true;

    public void setAnswerShrinked(boolean answerShrinked) {
        this.answerShrinked = answerShrinked;
    }

    public boolean isAnswerShrinked() {
        return answerShrinked;
    }

    /**
     * Marks the area expanded, then expands the view and the toolbar.
     */
    public void expandAnswerArea() {
        answerShrinked = false;
        if (mView != null)
            mView.expandAnswerArea();
        workToolBarPresenter.expandAnswerArea();
    }

    /**
     * Marks the area shrunk, then shrinks the view and the toolbar.
     */
    public void shrinkAnswerArea() {
        answerShrinked = true;
        if (mView != null) {
            mView.shrinkAnswerArea();
        }
        workToolBarPresenter.shrinkAnswerArea();
    }

    /**
     * Passes the board counts straight to the main toolbar.
     */
    public void setWorkBoardCount(WorkBoardOutputInfos workBoardCount) {
        workToolBarPresenter.setWorkBoardCount(workBoardCount);
    }

    /**
     * Turning this on lets later updateQuestionList calls apply directly; calls queued earlier run
     * only when the view replays them.
     */
    public void setFragmentResumed(boolean fragmentResumed) {
        this.fragmentResumed = fragmentResumed;
    }

    /**
     * Sets the index directly, without the clamping, the saving or the view updates done by
     * setQuestionCurrent.
     */
    public void setPosition(int position) {
        this.position = position;
        XHLog.d(TAG, "004"+"getQuestion: 可能position没有及时传过来" + position);
    }

    /**
     * Puts both toolbars back to submit state 1, which getSubmitState reads back.
     */
    public void resetSumitState() {
        if (workToolBarPresenter != null)
            workToolBarPresenter.stateSubmit = 1;
        if (workToolBarSimplePresenter != null)
            workToolBarSimplePresenter.stateSubmit = 1;
    }

    /**
     * Reads the main toolbar first, then the simple one, and returns -1 when neither is set.
     */
    public int getSubmitState() {
        return workToolBarPresenter != null ? workToolBarPresenter.stateSubmit :
                workToolBarSimplePresenter != null ? workToolBarSimplePresenter.stateSubmit :
                        -1;
    }

    /**
     * Changes the course used by later fetches, deletes and PPT checks.
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }


    /**
     * Set from isOccupy on each successful detail fetch.
     */
    boolean stateAttendClass;

    public boolean getFragmentResumed() {
        return fragmentResumed;
    }

    /**
     * Creates the models; the view and the sub-presenters are attached later through setters.
     */
    public WorkPresenter(String classId) {
        this.classId = classId;
        model = new WorkModel();
        this.integralModel = new IntegralRankModel();
        this.pptModel = new PptModel();
    }

    /**
     * Fetches the student's total points; success reaches the view only when the data is not null,
     * and failure shows a dialog or toast.
     */
    public void getIntegralInfo() {
        XHLog.d(TAG, "获取学生总积分");
        integralModel.getInteGralInfo(new SignCallBack() {
            @Override
            public void success(Object data) {
                if (mView != null && data != null) {
                    mView.getIntegralInfo((IntegralInfoBean) data);
                }
            }

            @Override
            public void fail(String title, int errorCode, String errorStr) {
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast((WorkActivity) mView, title, errorCode, errorStr);
                }
            }
        });
    }

    /**
     * Shows a download failure with an empty title through the common dialog-or-toast helper.
     */
    public void showDownloadFailed(int code, String msg) {
        if (mView != null) {
            CommonDialogUtil.showDialogOrToast((WorkActivity) mView, "", code, msg);
        }
    }
}
