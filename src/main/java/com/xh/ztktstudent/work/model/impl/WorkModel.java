/*
 * Keeps the local database of a class's review questions in step with question data from the
 * server, and reads it back into Question objects for the work screens. updateQuestionLocal
 * matches server questions to local rows by question id and deletes, updates or inserts rows right
 * away. For active questions it also writes corrections into the input rows at once, and returns
 * CallBackCallable tasks that download newer answer content into those rows when the caller runs
 * them. getQuestionListLocal and fillQuestion rebuild each question's Work, Topic list or chain of
 * inputs, and saveQuestionInput writes the chain back. Input rows are told apart by an integer
 * mode: 1 for hand strokes with a line count, 2 for text, and 3 for scrawl pages, which may
 * repeat.
 */
package com.xh.ztktstudent.work.model.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.db.ClassListFunction;
import com.xh.common.db.ClassReviewDaoFunction;
import com.xh.common.db.DbUtil;
import com.xh.common.db.ForceReworkListFunction;
import com.xh.common.db.QuestionInputDaoFunction;
import com.xh.common.db.TopicDaoFunction;
import com.xh.common.db.WorkDaoFunction;
import com.xh.common.db.entity.StuList;
import com.xh.common.http.CommonRequestUtil;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CallBack;
import com.xh.common.util.CallBackCallable;
import com.xh.common.util.CallBackUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.ForceReworkList;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.daobean.QuestionInput;
import com.xh.ztktstudent.bean.daobean.Topic;
import com.xh.ztktstudent.bean.daobean.Work;
import com.xh.ztktstudent.bean.request.AnswerBeanV1;
import com.xh.ztktstudent.bean.request.GetStudentInfoBean;
import com.xh.ztktstudent.bean.request.SubmitWorkReqBean;
import com.xh.ztktstudent.bean.response.QuestionDetailOutput;
import com.xh.ztktstudent.work.model.IWorkModel;
import com.xh.ztktstudent.work.presenter.impl.WorkPresenter;
import com.xh.ztktstudent.work.presenter.impl.WorkTextFragmentPresenter;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.ClassListDao;
import com.zalnerex.greendao.ForceReworkListDao;
import com.zalnerex.greendao.QuestionDao;
import com.zalnerex.greendao.QuestionInputDao;
import com.zalnerex.greendao.TopicDao;
import com.zalnerex.greendao.WorkDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance fields: every method fetches its dao from DbUtil on each call, so nothing is
 * kept between calls.
 */
public class WorkModel implements IWorkModel {
    private static final String TAG = "workModel";

    //考过的每题的答题输入框最多的个数
    public static final int SIZE_FOUR = 4;
    /**
     * These values also serve as input modes. In fillQuestion and saveQuestionInput, mode 1 maps
     * to inputs[0], mode 2 to inputs[1], and mode 3 to the scrawl chain that starts at inputs[2].
     */
    public static final int SIZE_THREE = 3;
    public static final int SIZE_TWO = 2;
    public static final int SIZE_ONE = 1;

    //保存本地
    @Override
    public List<CallBackCallable> updateQuestionLocal(List<Question> questionList, String classId) {
        // Local rows come back filled by fillQuestion, so each carries its row id and popScore for
        // the merge below. Questions are matched by question id. For example, local {A, B} and
        // server {B, C} give delete A, update B and insert C.
        List<Question> questionListLocal = getQuestionListLocal(classId);
        // Maps each server question by id; if the server list repeats an id, HashMap.put keeps the
        // last entry.
        Map<String, Question> questionListMap = new HashMap<>();
        for (Question q : questionList) {
            questionListMap.put(q.getQuestionId(), q);
        }

        // Server ids, used to sort each local row into update or delete.
        Set<String> netQuestionIdSet = new HashSet<>();
        for (Question q : questionList) {
            netQuestionIdSet.add(q.getQuestionId());
        }

        // The three lists are filled before any database write, so the sorting sees the database
        // as it was when this call began.
        List<Question> questionListDeleting = new ArrayList<>();
        List<Question> questionListUpdating = new ArrayList<>();
        List<Question> questionListInserting = new ArrayList<>();
        for (Question q : questionListLocal) {
            if (netQuestionIdSet.contains(q.getQuestionId())) {
                Question question = questionListMap.get(q.getQuestionId());
                // Copies the local primary key onto the server object, so the later dao update
                // writes to the existing row; the pushed score, which only the local row holds,
                // is kept for its popup.
                question.setId(q.getId());
                question.setPopScore(q.getPopScore());
                questionListUpdating.add(question);
            } else {
                questionListDeleting.add(q);
            }
        }

        // Local ids, used to pick out the server questions that have no row yet.
        Set<String> localQuestionIdSet = new HashSet<>();
        for (Question q : questionListLocal) {
            localQuestionIdSet.add(q.getQuestionId());
        }

        for (Question q : questionList) {
            if (!localQuestionIdSet.contains(q.getQuestionId())) {
                questionListInserting.add(q);
            }
        }

        // Deletes run synchronously and remove the question's inputs, topics, work and question
        // row before any task is built.
        for (Question q : questionListDeleting) {
            deleteQuestionLocal(q);
        }

        // Row updates and inserts happen now, inside these calls. Only answer downloads are
        // deferred. A null callable means there is nothing to download for that question, so it is
        // dropped.
        List<CallBackCallable> callableList = new ArrayList<>();
        for (Question q : questionListUpdating) {
            CallBackCallable callable = updateQuestionLocal(q);
            if (callable != null) {
                callableList.add(callable);
            }
        }
        // The counter exists only for the log line.
        int i = 0;
        for (Question q : questionListInserting) {
            XHLog.d(TAG, "0065 updateQuestionLocal i=" + i + " questionId="+q.getQuestionId());
            i++;
            CallBackCallable callable = insertQuestionLocal(q);
            if(callable != null)
                callableList.add(callable);
        }
        // The caller must run the returned tasks for downloaded answer content to reach the
        // QuestionInput rows. Until then those rows keep their old content and submit time.
        return callableList;
    }

    /**
     * Inserts the server question row and its Work. A frozen question then gets its topics
     * inserted, and nothing is returned. An active question gets blank input rows, then its
     * correction written, and then its deferred answer task returned.
     */
    CallBackCallable insertQuestionLocal(Question question) {
        ClassReviewDaoFunction questionDaoFunction = DbUtil.getClassReviewService();
        questionDaoFunction.insert(question);
        WorkDaoFunction workDaoFunction = DbUtil.getWorkDaoFunction();
        workDaoFunction.insert(question.getWork());
        if (!question.getIfActiveQuest()) {//冻结题
            TopicDaoFunction topicDaoFunction = DbUtil.getTopicDaoFunction();
            topicDaoFunction.insert(question.getTopicList());
        } else {//活题
            QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
            // Counts the input rows already stored for this question, so blank rows are added only
            // when too few exist.
            List<QuestionInput> questionInputList = questionInputDaoFunction.queryBuilder().where(QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId())).list();
            int size = questionInputList.size();
            int inputSizeShould = question.getInputSize();

            // The blank rows are chosen by count, not by mode. With one existing row, the mode 1
            // row is taken as present and rows from mode 2 upward are added. With inputSize 2, any
            // count below 4 triggers this block.
            if (size < inputSizeShould + 2) {
                if (size < SIZE_ONE) {
                    QuestionInput input1 = new QuestionInput();
                    input1.setQuestionId(question.getQuestionId());
                    input1.setContent("");
                    input1.setMode(SIZE_ONE);
                    questionInputDaoFunction.insert(input1);
                }
                if (size < SIZE_TWO) {
                    QuestionInput input2 = new QuestionInput();
                    input2.setQuestionId(question.getQuestionId());
                    input2.setContent("");
                    input2.setMode(SIZE_TWO);
                    questionInputDaoFunction.insert(input2);
                }
                if (size < SIZE_THREE) {
                    QuestionInput input3 = new QuestionInput();
                    input3.setQuestionId(question.getQuestionId());
                    input3.setContent("");
                    input3.setMode(SIZE_THREE);
                    questionInputDaoFunction.insert(input3);
                }
                if (size < SIZE_FOUR) {
                    QuestionInput input3 = new QuestionInput();
                    input3.setQuestionId(question.getQuestionId());
                    input3.setContent("");
                    input3.setMode(SIZE_THREE);
                    questionInputDaoFunction.insert(input3);
                }
            }

            // The tmp topic JSON carries the server's answer and correction for an active
            // question. Without it there is nothing to merge, and no task is returned.
            QuestionDetailOutput.QuestionJson.TopicJson workJson = question.getTmpTopicJson();
            if (workJson == null)
                return null;
            String correctionStr = workJson.getCorrect();
            // The correction is written synchronously before the answer task is built, so it is
            // stored even if the caller never runs the task.
            updateCorrection(question, correctionStr, workJson.getCorrectVersion(), workJson.getMode());
            return updateAnswer(question, workJson.getSubmitAnswer());
        }
        return null;
    }


    /**
     * Decides whether the server answer is newer than the local one. It takes the first stored row
     * whose mode equals the local input type for the answer's mode, and compares submit times. For
     * example, server 1700 against local 1500 goes on to build a download task, while equal times
     * return null.
     */
    CallBackCallable updateAnswer(Question question, String answerStrJson) {
        QuestionDetailOutput.QuestionJson.TopicJson topicJson = question.getTmpTopicJson();
        if(topicJson == null)
            return null;
        QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
        List<QuestionInput> questionInputList = questionInputDaoFunction.queryBuilder().where(QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId())).list();//问题输入框列表
        /**
         * 比较提交时间。如果网络获取的数据比本地旧， 不覆盖。否则更新本地数据。
         */
        int inputTypeLocal = QuestionDetailOutput.QuestionJson.TopicJson.getInputTypeLocal(topicJson.getMode());
        XHLog.d(TAG,"0065 mode="+topicJson.getMode() + " inputtype="+inputTypeLocal);
        // Only the first matching row is kept as the time reference. Rows of the same mode after
        // it, such as further scrawl pages, are not compared.
        List<QuestionInput> answerInputList = new ArrayList<>();
        for(QuestionInput questionInput : questionInputList){
            if(questionInput.getMode() == inputTypeLocal){
                answerInputList.add(questionInput);
                XHLog.d(TAG,"0065 here:"+topicJson.getSubmitTime()+":::"+answerInputList.get(0).getSubmitTime());
                break;
            }
        }
        // With no row of that mode, there is nothing to write into, so no task is returned.
        if (answerInputList.size() < 1)
            return null;
        if (topicJson.getSubmitTime() <= answerInputList.get(0).getSubmitTime()) {
            return null;
        }
        XHLog.d(TAG,"0065 here1:"+topicJson.getSubmitTime()+":::"+answerInputList.get(0).getSubmitTime());

        // The answer JSON layout depends on its version. Version 0 and version 1 have their own
        // parsers, and any other version yields no task.
        int inputType = SubmitWorkReqBean.getInputTypeFromAnswerMode(topicJson.getMode());
        if (topicJson.getAnswerVersion() == 0) {
            return updateAnswerV0(answerStrJson, inputType, question, topicJson.getSubmitTime());
        }else if(1 == topicJson.getAnswerVersion()){
            XHLog.d(TAG,"0065 updateAnswer> inputType="+inputType+" answerJson="+answerStrJson);
            return updateAnswerV1(answerStrJson, inputType, question, topicJson.getSubmitTime());
        }
        return null;
    }


    /**
     * Parses a version 0 answer. A parse failure or an empty result still returns a task, one that
     * reports success at once, so a chain that runs the tasks in turn keeps going.
     */
    CallBackCallable updateAnswerV0(String answerStrJson, int inputType, Question question, long submitTime){
        Gson gson = new Gson();
        WorkTextFragmentPresenter.AnswerBeanV0 submitAnswer = null;
        try {
            submitAnswer = gson.fromJson(answerStrJson, WorkTextFragmentPresenter.AnswerBeanV0.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(submitAnswer == null){
            return new CallBackCallable() {
                @Override
                public Object call() throws Exception {
                    CallBack callBack = getCallback();
                    callBack.success(null);
                    return null;
                }
            };
        }
        QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
        // Selects this question's rows for the one input type being updated. The type-specific
        // method uses the first of them.
        List<QuestionInput> questionInputList = questionInputDaoFunction.queryBuilder().where
                (QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId()), QuestionInputDao.Properties.Mode.eq(inputType)).list();
        final long submitTimeNew = submitTime;
        // Input type 1 goes to the hand stroke row, 2 to the text row and 3 to the scrawl row. Any
        // other value yields no task.
        switch (inputType) {
            case 1:
                return updateAnswerV0Hand(submitAnswer, questionInputList, submitTimeNew);
            case 2:
                return updateAnswerV0Text(submitAnswer, questionInputList, submitTimeNew);
            case 3:
                return updateAnswerV0Scrawl(submitAnswer, questionInputList, submitTimeNew);
            default:
                return null;
        }

    }

    /**
     * Copies a positive hand mode height into the row's line count now. It is saved to the
     * database only by the update in the download's success branch.
     */
    CallBackCallable updateAnswerV0Hand(final WorkTextFragmentPresenter.AnswerBeanV0 answer, final List<QuestionInput> questionInputList, final long submitTimeNew){
        /**
         * 先更新行数。
         */
        final QuestionInput questionInput = questionInputList.get(0);
        if(answer.getHandModeHeight()>0)
            questionInput.setLineNumbers(answer.getHandModeHeight());//下载完成更新
        final QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
        final String url = answer.getAnswerStrokeUrl();
        return new CallBackCallable() {
            @Override
            public Object call() throws Exception {

                // The download runs only when the task is called. Its result reaches the chain
                // through getCallback in either outcome.
                CacheUtil.download(url, new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                    @Override
                    public void success(Object data) {
                        String strokeStr = (String) data;
                        // The submit time is stamped even when the downloaded content is empty.
                        // updateAnswer then finds local time equal to server time and skips this
                        // same answer on the next sync.
                        questionInput.setSubmitTime(submitTimeNew);
                        if (!TextUtils.isEmpty(strokeStr))
                            questionInput.setContent(strokeStr);
                        questionInputDaoFunction.update(questionInput);
                        getCallback().success(null);
                    }

                    // On failure the row is left as it was. Its older submit time lets a later
                    // sync try the download again.
                    @Override
                    public void fail(int code, String msg) {
                        CallBack callBack = getCallback();
                        callBack.fail(code, msg);
                    }
                });

                return null;
            }
        };
    }

    /**
     * Unlike the hand variant, this one resolves the url, the dao and the first text row only when
     * the task runs, not when it is built.
     */
    CallBackCallable updateAnswerV0Text(final WorkTextFragmentPresenter.AnswerBeanV0 answer, final List<QuestionInput> questionInputList, final long submitTimeNew){
        return new CallBackCallable() {

            @Override
            public Object call() throws Exception {
                // Version 0 text answers hold a single url, so only the first text row is filled.
                final String answerTextUrl = answer.getAnswerTextUrl();
                final QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
                final QuestionInput questionInput = questionInputList.get(0);
                CacheUtil.download(answerTextUrl, new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                    @Override
                    public void success(Object data) {
                        String answerStr = (String) data;
                        if (!TextUtils.isEmpty(answerStr))
                            questionInput.setContent(answerStr);
                        questionInput.setSubmitTime(submitTimeNew);
                        questionInputDaoFunction.update(questionInput);
                        getCallback().success(null);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        CallBack callBack = getCallback();
                        callBack.fail(code, msg);
                    }
                });

                return null;
            }
        };
    }

    /**
     * Version 0 holds one stroke url per answer, so only the first scrawl row is updated, even
     * when several scrawl pages are stored.
     */
    CallBackCallable updateAnswerV0Scrawl(final WorkTextFragmentPresenter.AnswerBeanV0 answer, final List<QuestionInput> questionInputList, final long submitTimeNew){
        return new CallBackCallable() {
            @Override
            public Object call() throws Exception {
                final String url = answer.getAnswerStrokeUrl();
                final QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
                final QuestionInput questionInput = questionInputList.get(0);
                CacheUtil.download(url, new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                    @Override
                    public void success(Object data) {
                        String strokeStr = (String) data;
                        questionInput.setSubmitTime(submitTimeNew);
                        if (!TextUtils.isEmpty(strokeStr))
                                questionInput.setContent(strokeStr);
                        questionInputDaoFunction.update(questionInput);
                        getCallback().success(null);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        CallBack callBack = getCallback();
                        callBack.fail(code, msg);
                    }
                });

                return null;
            }
        };
    }

    /**
     * Same flow as the version 0 parser, but it reads AnswerBeanV1. That type keeps a list of
     * pages for each input kind, which allows several scrawl pages.
     */
    CallBackCallable updateAnswerV1(String answerStrJson, int inputType, Question question, long submitTime){
        Gson gson = new Gson();
        AnswerBeanV1 submitAnswer = null;
        try {
            submitAnswer = gson.fromJson(answerStrJson, AnswerBeanV1.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A parse failure still yields a task that reports success at once, the same as in the
        // version 0 parser.
        if(submitAnswer == null){
            return new CallBackCallable() {
                @Override
                public Object call() throws Exception {
                    CallBack callBack = getCallback();
                    callBack.success(null);
                    return null;
                }
            };
        }
        QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
        List<QuestionInput> questionInputList = questionInputDaoFunction.queryBuilder().where
                (QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId()), QuestionInputDao.Properties.Mode.eq(inputType)).list();
        final long submitTimeNew = submitTime;
        // There is no default branch, so any other input type falls through to the null return
        // below.
        switch (inputType){
            case 1:
                return updateAnswerV1Hand(submitAnswer, questionInputList, submitTimeNew);
            case 2:
                return updateAnswerV1Text(submitAnswer, questionInputList, submitTimeNew);
            case 3:
                XHLog.d(TAG,"0065 updateAnswerV1>  answerJson="+answerStrJson+" questionInputList.size="+questionInputList.size());
                return updateAnswerV1Scrawl(submitAnswer, questionInputList, submitTimeNew);
        }
        return null;
    }

    /**
     * Returns no task when the answer or its text page list is null or empty. Only the first text
     * page's url is downloaded, into the first text row.
     */
    private CallBackCallable updateAnswerV1Text(AnswerBeanV1 answer, final List<QuestionInput> questionInputList, final long submitTimeNew){
        if(answer == null || answer.getAnswerTextList() == null || answer.getAnswerTextList().size() == 0)
            return null;
        final AnswerBeanV1.AnswerPageBeanText answerPage = answer.getAnswerTextList().get(0);
        final QuestionInput questionInput = questionInputList.get(0);
        final QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
        return new CallBackCallable() {
            @Override
            public Object call() throws Exception {
                CacheUtil.download(answerPage.getTextUrl(), new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                    @Override
                    public void success(Object data) {
                        String strokeStr = (String) data;
                        questionInput.setSubmitTime(submitTimeNew);
                        if (!TextUtils.isEmpty(strokeStr))
                            questionInput.setContent(strokeStr);
                        questionInputDaoFunction.update(questionInput);
                        getCallback().success(null);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        CallBack callBack = getCallback();
                        callBack.fail(code, msg);
                    }
                });
                return null;
            }
        };
    }

    /**
     * Pairs scrawl pages with stored scrawl rows by position. Each pair's download runs one after
     * another through a SerialExecutor, and the task's callback hears once the chain ends.
     */
    private CallBackCallable updateAnswerV1Scrawl(final AnswerBeanV1 answer, final List<QuestionInput> questionInputList, final long submitTimeNew){
        if(answer == null || answer.getAnswerStrokeList() == null)
            return null;

        final QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
        return new CallBackCallable() {
            @Override
            public Object call() throws Exception {
                // A new executor is created on each call, so running the task twice does not mix
                // steps from the two runs.
                CallBackUtil.SerialExecutor executor = new CallBackUtil.SerialExecutor();
                XHLog.d(TAG,"0065 updateAnswerV1Scrawl> questionid="
                        +questionInputList.get(0).getQuestionId());

                // The number of downloads is the smaller of the two counts. For example, 3 pages
                // and 2 rows give 2 downloads, and the third page is ignored.
                for (int i = 0, answerSize = answer.getAnswerStrokeList().size(); i < questionInputList.size() && i < answerSize; i++) {
                    final AnswerBeanV1.AnswerPageBeanStroke answerPage = answer.getAnswerStrokeList().get(i);
                    final QuestionInput questionInput = questionInputList.get(i);
                    // Each step captures its own page and row through final locals, so later loop
                    // passes do not change what an earlier step writes.
                    executor.add(new CallBackUtil.BaseNextCallable() {
                        @Override
                        public Object call() throws Exception {
                            CacheUtil.download(answerPage.getStrokeUrl(), new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                                @Override
                                public void success(Object data) {
                                    String strokeStr = (String) data;
                                    questionInput.setSubmitTime(submitTimeNew);
                                    if (!TextUtils.isEmpty(strokeStr))
                                        questionInput.setContent(strokeStr);
                                    questionInputDaoFunction.update(questionInput);
                                    callResult = data;
                                    callSuccess = true;
                                    // Both the success and the failure branch call execute to move
                                    // on, so one failed page does not stop the pages after it. A
                                    // failed page's row keeps its old content and submit time.
                                    executor.execute();
                                }

                                @Override
                                public void fail(int code, String msg) {
                                    callSuccess = false;
                                    executor.execute();
                                }
                            });
                            return null;
                        }
                    });
                }
                // The outer task's callback is passed to the executor, so whoever runs this task
                // is told only after every queued page has been tried.
                executor.withCallBack(getCallback()).withKeepResult(2).start();
                return null;
            }
        };
    }

    /**
     * Uses only the first hand page. On success it stores the page's line number together with the
     * stroke content and the new submit time.
     */
    private CallBackCallable updateAnswerV1Hand(AnswerBeanV1 answer, final List<QuestionInput> questionInputList, final long submitTimeNew){
        if(answer.getAnswerHandList() == null || answer.getAnswerHandList().size() == 0)
            return null;
        final AnswerBeanV1.AnswerPageBeanStrokeHand answerPage = answer.getAnswerHandList().get(0);
        final QuestionInput questionInput = questionInputList.get(0);
        final QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
        return new CallBackCallable() {
            @Override
            public Object call() throws Exception {
                CacheUtil.download(answerPage.getStrokeUrl(), new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                    @Override
                    public void success(Object data) {
                        String strokeStr = (String) data;
                        questionInput.setSubmitTime(submitTimeNew);
                        // The line count comes from the downloaded page. The version 0 hand path
                        // takes it from the answer's hand mode height instead.
                        questionInput.setLineNumbers(answerPage.getLineNumber());
                        if (!TextUtils.isEmpty(strokeStr))
                            questionInput.setContent(strokeStr);
                        questionInputDaoFunction.update(questionInput);
                        getCallback().success(null);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        CallBack callBack = getCallback();
                        callBack.fail(code, msg);
                    }
                });
                return null;
            }
        };
    }

    /**
     * Writes a server correction into the input rows synchronously. Unparsable JSON does nothing.
     * Version 0 uses the mode given by the caller and skips negative modes, while version 1 uses
     * the answer mode carried inside the correction. Any other version is ignored.
     */
    @Override
    public void updateCorrection(Question question, String correctionStrJson, int correctVersion, int answerMode) {
        Gson gson = new Gson();
        WorkPresenter.PushResponse.CorrectInfo correctInfo = null;
        try {
            correctInfo = gson.fromJson(correctionStrJson, WorkPresenter.PushResponse.CorrectInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A null result, whether from a parse failure or an empty string, leaves the stored
        // corrections as they were.
        if(correctInfo == null)
            return;
        if (correctVersion == 0) {
            if (answerMode >= 0) {
                int inputType = SubmitWorkReqBean.getInputTypeFromAnswerMode(answerMode);
                updateCorrectionV0(question, correctInfo, inputType);
            }
        }else if(1 == correctVersion){
            // Version 1 carries its own answer mode, so the mode passed in is not used on this
            // path.
            int inputType = SubmitWorkReqBean.getInputTypeFromAnswerMode(correctInfo.getAnswerMode());
            XHLog.e(TAG,"0065 inputType:"+inputType);
            updateCorrectionV1(question, correctInfo, inputType);
        }

    }


    /**
     * Gives every row of the input type the same correction URL and mirrors it onto the in-memory
     * input of that type, so the open question shows it without a reload.
     */
    void updateCorrectionV0(Question question, WorkPresenter.PushResponse.CorrectInfo correctInfo, int inputType) {
        List<QuestionInput> questionInputList = DbUtil.getQuestionInputDaoFunction().queryBuilder()
                .where(QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId()), QuestionInputDao.Properties.Mode.eq(inputType)).list();//问题输入框列表
        for (QuestionInput input : questionInputList) {
            String correction;
            if (correctInfo == null) {
                correction = "";
            } else {
                correction = correctInfo.getCorrectURL();
            }
            input.setCorrection(correction);

            WorkActivity.Input inputAnswerMode = question.getInputFromInputType(inputType);
            inputAnswerMode.getWork().setCorrection(correction);
        }

        // The rows are written back in one batch update after the loop.
        DbUtil.getQuestionInputDaoFunction().update(questionInputList);
    }

    /**
     * Gives the i-th row the i-th correction URL, stamps the correction's submit time, and walks
     * the in-memory input chain in step. For example, 3 scrawl rows and 2 URLs update rows 0 and
     * 1, then stop at i = 2, so row 2 keeps its old correction.
     */
    void updateCorrectionV1(Question question, WorkPresenter.PushResponse.CorrectInfo correctInfo, int inputType) {
        List<QuestionInput> questionInputList = DbUtil.getQuestionInputDaoFunction().queryBuilder()
                .where(QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId()), QuestionInputDao.Properties.Mode.eq(inputType)).list();//问题输入框列表
        // Head of the in-memory chain for this type. It moves one node per row updated, so each
        // URL lands on the node in the same position as its row.
        WorkActivity.Input inputCurrentInputType = question.getInputFromInputType(inputType);

        for(int i=0; i<questionInputList.size(); i++){
            QuestionInput input = questionInputList.get(i);
            if (correctInfo == null) {
                input.setCorrection("");
            }else{
                // Stops once every returned URL has been used: size minus i reaches zero exactly
                // when i equals the URL count.
                if(correctInfo.getCorrectURLList().size() - i == 0) //超出返回数的次数。
                    break;
                long submitTimeCorrection = correctInfo.getSubmitTime();
                String correctURL = correctInfo.getCorrectURLList().get(i);
                input.setCorrection(correctURL);
                input.setSubmitTimeCorrection(submitTimeCorrection);
                // When the in-memory chain is shorter than the rows, the remaining rows are still
                // updated in the database, but no node is changed for them.
                if(inputCurrentInputType != null) {
                    inputCurrentInputType.getWork().setCorrection(correctURL);
                    inputCurrentInputType = inputCurrentInputType.getNext();
                }
            }
        }

        // All selected rows are written back, including any left untouched after the early break.
        DbUtil.getQuestionInputDaoFunction().update(questionInputList);
    }


    /**
     * Expects the question to already carry the local row id that the list version of
     * updateQuestionLocal copies onto it, so dao.update hits the existing row. Returns null for
     * frozen questions, and for active ones it returns the answer task, which may also be null.
     */
    CallBackCallable updateQuestionLocal(Question question) {
        CallBackCallable callable = null;
        ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
        dao.update(question);

        // Work is upserted, so a question whose Work row is missing gets one here.
        updateQuestionWorkLocal(question);

        // Frozen questions merge topic content by position, while active ones merge correction and
        // answer the same way as on insert.
        if (!question.getIfActiveQuest()) {//冻结题
            updateQuestionTopicLocal(question);
        } else {//活题
            QuestionDetailOutput.QuestionJson.TopicJson workJson = question.getTmpTopicJson();
            if (workJson == null)
                return null;
            XHLog.d(TAG,"workJson.getMode():"+workJson.getMode());
            updateCorrection(question, workJson.getCorrect(), workJson.getCorrectVersion(), workJson.getMode());
            callable = updateAnswer(question, workJson.getSubmitAnswer());
        }
        return callable;
    }

    /**
     * Removes the question's rows from the input, topic and work tables before the question row
     * itself. It relies on the topic list and Work that fillQuestion loaded onto the local object.
     */
    void deleteQuestionLocal(Question question) {
        QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
        List<QuestionInput> questionInputList = questionInputDaoFunction.queryBuilder().where(QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId())).list();//问题输入框列表
        questionInputDaoFunction.delete(questionInputList);
        TopicDaoFunction topicDaoFunction = DbUtil.getTopicDaoFunction();
        topicDaoFunction.delete(question.getTopicList());
        WorkDaoFunction workDaoFunction = DbUtil.getWorkDaoFunction();
        workDaoFunction.delete(question.getWork());
        ClassReviewDaoFunction questionDaoFunction = DbUtil.getClassReviewService();
        questionDaoFunction.delete(question);
    }

    /**
     * Upserts one Work row per question. The first stored row is reused so its key is kept;
     * otherwise a new row is keyed only by question id. Commit count, detail and commit input are
     * taken from the server copy.
     */
    void updateQuestionWorkLocal(Question question) {
        WorkDaoFunction dao = DbUtil.getWorkDaoFunction();
        List<Work> workList = dao.queryBuilder().where(WorkDao.Properties.QuestionId.eq(question.getQuestionId())).list();
        Work work;
        if (workList.size() > 0) {
            work = workList.get(0);
        } else {
            work = new Work();
            work.setQuestionId(question.getQuestionId());
        }
        Work workOnFly = question.getWork();
        work.setCommitCount(workOnFly.getCommitCount());
        work.setDetail(workOnFly.getDetail());
        work.setCommitInput(workOnFly.getCommitInput());
        // insertOrUpdate writes the reused row in place, or adds the new one, so repeated syncs do
        // not add Work rows.
        dao.insertOrUpdate(work);
    }

    /**
     * Merges server topics into stored topics by position, with numbers counting from 1.
     */
    void updateQuestionTopicLocal(Question question) {
        TopicDaoFunction dao = DbUtil.getTopicDaoFunction();
        List<Topic> topicList = dao.queryBuilder().where(TopicDao.Properties.QuestionId.eq(question.getQuestionId())).list();

        // When no topics are stored yet, topicNum blank topics are created as targets for the
        // merge.
        if (topicList.size() <= 0) {
            int topicNum = question.getTopicNum();
            topicList = new ArrayList<>();
            for (int i = 0; i < topicNum; i++) {
                Topic topic = new Topic();
                topicList.add(topic);
            }
        }

        List<Topic> topicListOnFly = question.getTopicList();
        // Only as many topics as both lists share are filled. For example, with topicNum 3 and 2
        // server topics, topics 1 and 2 are filled.
        for (int i = 0; i < topicListOnFly.size() && i < topicList.size(); i++) {
            Topic topic = topicList.get(i);
            Topic topicOnFly = topicListOnFly.get(i);
            topic.setCommitTimes(topicOnFly.getCommitTimes());
            topic.setContent(topicOnFly.getContent());
            topic.setQuestionId(question.getQuestionId());
            topic.setNumber(i + 1);
        }

        dao.insertOrUpdate(topicList);
    }

    //从本地获取
    @Override
    public List<Question> getQuestionListLocal(String classId) {
        // Questions are ordered by QtI ascending, and each is filled with its stored Work and
        // either its topics or its inputs.
        ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
        List<Question> questionList = dao.queryBuilder().where(QuestionDao.Properties.ClassId.eq(classId)).orderAsc(QuestionDao.Properties.QtI).list();
        for(Question q: questionList){
            fillQuestion(q);
        }
        return questionList;
    }

    /**
     * Rebuilds a question's in-memory state from its stored rows. If no Work row exists, it
     * returns at once, leaving the question without Work, topics or inputs.
     */
    void fillQuestion(Question question){
        WorkDaoFunction workDaoFunction = DbUtil.getWorkDaoFunction();
        List<Work> workList = workDaoFunction.queryBuilder().where(WorkDao.Properties.QuestionId.eq(question.getQuestionId())).list();
        if(workList.size() == 0)
            return;
        Work work = workList.get(0);
        question.setWork(work);
        if (!question.getIfActiveQuest()) {//冻结题
            TopicDaoFunction topicDaoFunction = DbUtil.getTopicDaoFunction();
            // Clears the topic dao's cached entities so the query below builds fresh Topic
            // objects. The flags set on them next then apply only to this load.
            DbUtil.getTopicDao().detachAll();
            List<Topic> topicList = topicDaoFunction.queryBuilder().where(TopicDao.Properties.QuestionId.eq(question.getQuestionId())).list();
            for (Topic topic : topicList) {
                // Every loaded topic is marked answer closed, and a topic with empty content also
                // gets state 1.
                topic.setAnswerClosed(true);
                if (TextUtils.isEmpty(topic.getContent())) {
                    topic.setState(1);
                }
            }
            question.setTopicList(topicList);
        } else {//活题
            // Fixed slots: index 0 holds the mode 1 input and index 1 the mode 2 input, and index
            // 2 starts a linked chain of mode 3 inputs.
            WorkActivity.Input[] inputs = question.getInputArray();
            QuestionInputDaoFunction questionInputDaoFunction = DbUtil.getQuestionInputDaoFunction();
            List<QuestionInput> questionInputList = questionInputDaoFunction.queryBuilder().where(QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId())).list();
            // Each mode 3 row fills the current node and appends a new Input(3). Two scrawl rows
            // therefore give two filled nodes followed by one empty node. The rows are taken in
            // the order the query returns them.
            WorkActivity.Input scrawlInputcurrent = inputs[2];
            for (QuestionInput input : questionInputList) {
                if(input.getMode() == 1){
                    inputs[0].setLineNumber(input.getLineNumbers());
                    inputs[0].getWork().setStroke(input.getContent());
                    inputs[0].getWork().setCorrection(input.getCorrection());
                }else if(input.getMode() == 2){
                    inputs[1].getWork().setText(input.getContent());
                    inputs[1].getWork().setCorrection(input.getCorrection());
                }else if(input.getMode() == 3){
                    scrawlInputcurrent.getWork().setStroke(input.getContent());
                    scrawlInputcurrent.getWork().setCorrection(input.getCorrection());
                    scrawlInputcurrent.setWidth(input.getWidth());
                    scrawlInputcurrent.setHeight(input.getHeight());
                    scrawlInputcurrent.setNext(new WorkActivity.Input(3));
                    scrawlInputcurrent = scrawlInputcurrent.getNext();
                }
            }

        }
    }

    /**
     * Returns the update time of the first question row found for the class, or 0 when the class
     * has none. The query sets no order, so which row counts as first is left to the database.
     */
    @Override
    public long getQuestionUpdateTime(String classId) {
        ClassReviewDaoFunction dao = DbUtil.getClassReviewService();
        List<Question> questionList = dao.queryBuilder().where(QuestionDao.Properties.ClassId.eq(classId)).list();
        return questionList.size() > 0 ? questionList.get(0).getUpdateTime() : 0;
    }

    /**
     * Writes one topic's changed fields back to its existing row.
     */
    @Override
    public void updateTopic(Topic topic) {
        TopicDaoFunction dao = DbUtil.getTopicDaoFunction();
        dao.update(topic);
    }

    /**
     * Reverses fillQuestion: copies the in-memory inputs back into the stored rows, with mode 3
     * rows taking chain nodes in query order.
     */
    @Override
    public void saveQuestionInput(Question question) {
        WorkActivity.Input[] inputs = question.getInputArray();
        QuestionInputDaoFunction dao = DbUtil.getQuestionInputDaoFunction();
        List<QuestionInput> questionInputList = dao.queryBuilder().where(QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId())).list();
        // When the chain runs out before the scrawl rows do, the remaining scrawl rows keep their
        // stored content.
        WorkActivity.Input inputScrawlCurrent = inputs[2];
        for (QuestionInput questionInput : questionInputList) {
            if (questionInput.getMode() == 1) {
                questionInput.setContent(inputs[0].getWork().getStroke());
                questionInput.setLineNumbers(inputs[0].getLineNumber());
            } else if (questionInput.getMode() == 2) {
                questionInput.setContent(inputs[1].getWork().getText());
            } else if (questionInput.getMode() == 3) {
                if(inputScrawlCurrent != null) {
                    questionInput.setContent(inputScrawlCurrent.getWork().getStroke());
                    inputScrawlCurrent = inputScrawlCurrent.getNext();
                }
            }
        }
        dao.update(questionInputList);
    }

    /**
     * Copies the current input's submit time onto every stored row of its input type. updateAnswer
     * compares against that time and ignores server answers that are not newer.
     */
    @Override
    public void saveQuestionInputSubmitTime(Question question) {
        QuestionInputDaoFunction dao = DbUtil.getQuestionInputDaoFunction();
        WorkActivity.Input inputCurrent = question.getInput();
        // A submit time of zero or below is treated as not submitted, and nothing is written.
        if (inputCurrent.getSubmitTime() > 0L) {
            List<QuestionInput> questionInputList = dao.queryBuilder().where(
                    QuestionInputDao.Properties.QuestionId.eq(question.getQuestionId()), QuestionInputDao.Properties.Mode.eq(inputCurrent.getInputType())).list();
            for (QuestionInput questionInput : questionInputList) {
                questionInput.setSubmitTime(inputCurrent.getSubmitTime());
            }
            dao.update(questionInputList);
        }
    }

    /**
     * Removes the forced rework records for one question in one class. Nothing is deleted when
     * none match.
     */
    @Override
    public void deleteRework(Question question) {
        String classId = question.getClassId();
        String questionId = question.getQuestionId();
        ForceReworkListFunction dao = DbUtil.getForceReworkListFunction();
        List<ForceReworkList> reworkList = dao.queryBuilder()
                .where(ForceReworkListDao.Properties.ClassId.eq(classId), ForceReworkListDao.Properties.QuestId.eq(questionId))
                .list();
        if(reworkList.size() > 0)
            dao.delete(reworkList);
    }

    /**
     * Removes every forced rework record for the class.
     */
    @Override
    public void deleteRework(ClassList clazz){
        // The class's course id is the value matched against the rework records' class id.
        String classId = clazz.getCourseId();
        ForceReworkListFunction dao = DbUtil.getForceReworkListFunction();
        List<ForceReworkList> reworkList = dao.queryBuilder()
                .where(ForceReworkListDao.Properties.ClassId.eq(classId))
                .list();
        if(reworkList.size() > 0)
            dao.delete(reworkList);
    }

    /**
     * Sends one GET request per student id. The callback is therefore invoked once per response,
     * so three ids give three calls, each either success(null) or failed.
     */
    @Override
    public void getStudentInfo(List<Integer> stdList, final XHRequestCallBack.HttpCallBack<StuList> callBack) {
        for (Integer integer : stdList) {
            final String stdId = String.valueOf(integer);
            GetStudentInfoBean getStudentInfoBean = new GetStudentInfoBean();
            getStudentInfoBean.setM(stdId);

            HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID), HttpRequest.RequestMethod.GET, RequestUrls.getUseinfo(), getStudentInfoBean, new XHRequestCallBack.HttpCallBack<StuList>() {
                @Override
                public void success(StuList stuList) {
                    //请求数据库添加学生信息
                    if (stuList != null) {
                        // The returned user id string becomes both the student id and the row key.
                        // Integer.parseInt and Long.parseLong throw NumberFormatException if it is
                        // not numeric.
                        stuList.setStdId(Integer.parseInt(stuList.getIUserId()));
                        stuList.setId(Long.parseLong(stuList.getIUserId()));
                        DbUtil.getStuListService().insertOrUpdate(stuList);
                    }
                    // success is reported with null even when the response had no student, so the
                    // caller gets no data and must read the student table.
                    callBack.success(null);
                }

                @Override
                public void failed(int errorCode, String errorStr) {
                    callBack.failed(errorCode, errorStr);
                }
            });
        }
    }

    /**
     * Returns the first class row whose course id matches, or null when none does.
     */
    @Override
    public ClassList getClassRoom(String classId) {
        ClassListFunction dao = DbUtil.getClassListService();
        List<ClassList> classRooms = dao.queryBuilder().where(ClassListDao.Properties.CourseId.eq(classId)).list();

        return classRooms == null || classRooms.size() < 1? null: classRooms.get(0);
    }

    /**
     * Sets the PPT status on the first matching class row only, then writes the list back. It does
     * nothing when no row matches.
     */
    @Override
    public void updateClassPPTStatus(String classId, int pptStatus) {
        ClassListFunction function = DbUtil.getClassListService();
        List<ClassList> clazList = function.queryBuilder().where(ClassListDao.Properties.CourseId.eq(classId)).list();
        if(clazList != null && clazList.size() > 0){
            ClassList classList = clazList.get(0);
            classList.setPptStatus(pptStatus);
            function.update(clazList);
        }
    }

    /**
     * Reports an opened PPT only when the first matching row has status 1 and a non-empty path. A
     * missing row returns false.
     */
    @Override
    public boolean isPPTOpened(long classId) {
        ClassListFunction function = DbUtil.getClassListService();
        List<ClassList> clazList = function.queryBuilder().where(ClassListDao.Properties.CourseId.eq(classId)).list();
        if(clazList != null && clazList.size() > 0) {
            ClassList classList = clazList.get(0);
            if(classList.getPptStatus() == 1 && !TextUtils.isEmpty(classList.getPptPath()))
                return true;
            else
                return false;
        }else{
            return false;
        }
    }

    /**
     * Forwards the box check result unchanged: success passes its data on, and fail passes the
     * code and message on.
     */
    @Override
    public void checkBoxHealth(final CallBack callBack) {
        CommonRequestUtil.checkBox(new CallBack() {
            @Override
            public void success(Object data) {
                callBack.success(data);
            }

            @Override
            public void fail(int code, String msg) {
                callBack.fail(code, msg);
            }
        });
    }

}
