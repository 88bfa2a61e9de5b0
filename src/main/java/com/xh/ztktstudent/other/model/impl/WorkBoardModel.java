/*
 * Loads and refreshes a question's work boards, the answers students submitted for display, and
 * downloads a board's stroke file. getWorkBroadList fetches boards from the server, turns each
 * answer into a display URL, saves it through the shared work-board DAO and fills in student names
 * before handing the list to its callback; getLocalWorkBroadList reads the same table with no
 * network request. downloadStroke saves a stroke file locally, records its path on the stored
 * board and reports to a ModelCallback on the UI thread.
 */
package com.xh.ztktstudent.other.model.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xh.common.db.DbUtil;
import com.xh.common.db.WorkBoardDaoFunction;
import com.xh.common.db.entity.StuList;
import com.xh.common.db.entity.WorkBoard;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.tcp.TcpBaseReq;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.FileUtil;
import com.xh.common.util.ModelCallback;
import com.xh.common.util.ThreadManager;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.request.GetPanelInfo;
import com.xh.ztktstudent.bean.response.WorkBoardOutput;
import com.xh.ztktstudent.bean.response.WorkBoardRespone;
import com.xh.ztktstudent.other.model.IPersonalInfoModel;
import com.xh.ztktstudent.other.model.IWorkBoardModel;
import com.xh.ztktstudent.work.model.impl.StudentModel;
import com.zaze.aarrepo.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WorkBoardModel implements IWorkBoardModel {
    private IPersonalInfoModel personalInfoModel = new PersonalInfoModel();
    /**
     * DAO fetched once when the model is built and shared by the local read, the refresh and its
     * conversion step.
     */
    private WorkBoardDaoFunction workBoardDaoFunction = DbUtil.getWorkBoardFunction();

    @Override
    public List<WorkBoard> getLocalWorkBroadList(String courseId, String questId) {
        // Each board's name is filled from the local student table by its student id; names are
        // set on the returned objects and not written back here.
        List<WorkBoard> workBoards = workBoardDaoFunction.getWorkBoardList(courseId, questId);
        for (WorkBoard mBoard : workBoards) {
            StuList student = DbUtil.getStuListService().getStudent(mBoard.getStudentId());
            mBoard.setStudentName(student.getSUserName());
        }
        return workBoards;
    }

    /**
     * Results reach the caller only through callback: an HTTP failure becomes callback.failed with
     * the server's code, an exception during conversion becomes callback.failed with
     * CODE_PARSE_ERROR, and success delivers the converted boards.
     */
    @Override
    public void getWorkBroadList(final String courseId, final String questionId, final GetCommonDataListener listener,@NonNull final XHRequestCallBack.HttpCallBack<List<WorkBoard>> callback) {
        //初始化TCP请求参数
        final GetPanelInfo mGetPanelInfo = new GetPanelInfo();
        mGetPanelInfo.setQuestId(questionId);
        TcpBaseReq<GetPanelInfo> mTeaPanelReq = new TcpBaseReq<>();

                // The server type is picked per course, and the GET for the question's displays
                // carries no body.
                HttpBaseReq.baseHttpRequest(
                        CommonUtil.getRequestServerType(courseId),
                        HttpRequest.RequestMethod.GET, RequestUrls.getDisplays(courseId, questionId), null,
                        new BaseHttpCodeCallback<List<WorkBoardRespone>>() {
                            @Override
                            public void success(final List<WorkBoardRespone> workBoardRespones) {
                                XHLog.d("getWorkBroadList", "获取展板列表成功");
                                // The conversion and database writes run on the io scheduler, and
                                // the map step hands the result to the callback itself.
                                Single.just(workBoardRespones)
                                        .map(new Func1<List<WorkBoardRespone>, List<WorkBoard>>() {
                                            @Override
                                            public List<WorkBoard> call(List<WorkBoardRespone> workBoardRespones) {
                                                // studList gathers the non-zero student ids for the
                                                // name lookup; boards with student id 0 are still
                                                // converted and returned.
                                                List<WorkBoard> workBoardDatas = new ArrayList<>();
                                                List<Integer> studList = new ArrayList<>();
                                                // A null or empty response yields an empty list,
                                                // which goes straight to callback.success because
                                                // studList stays empty.
                                                if (workBoardRespones == null || workBoardRespones.size() <= 0) {
                                                } else {

                                                    for (WorkBoardRespone mOut : workBoardRespones) {
                                                        //获取学生名字列表
                                                        if (mOut.getStudentId() != 0) {
                                                            studList.add(mOut.getStudentId());
                                                        }
                                                        int iver = mOut.getVersion();

                                                        // Starts from whatever the DAO returns for this
                                                        // course, question and student, and overwrites
                                                        // version, URL, show flag and content on it.
                                                        WorkBoard workBoard = workBoardDaoFunction.getWorkBoard(courseId, questionId, mOut.getStudentId());
                                                        workBoard.setIVer(iver);
                                                        // Version 1 answers are used as the URL as they
                                                        // stand; any other version goes through JSON
                                                        // unwrapping.
                                                        if (iver == 1) {
                                                            workBoard.setUrl(mOut.getAnswer());
                                                        } else {
                                                            // First tries the nested form: the answer parses to
                                                            // BoardContent whose s field is itself a JSON object
                                                            // with a url key. Any exception on the way,
                                                            // including a missing url key, drops to the flatter
                                                            // forms below.
                                                            try {
                                                                WorkBoardOutput.BoardContent collectContent = JsonUtil.parseObject(
                                                                        mOut.getAnswer(),
                                                                        WorkBoardOutput.BoardContent.class);
                                                                JSONObject studJson = new JSONObject(collectContent.getS());
                                                                workBoard.setUrl(studJson.getString("url"));
                                                                XHLog.d("QuestionList", "0021 board url="+studJson.getString("url"));
                                                            } catch (Exception e) {
                                                                // Second try reads url from the answer as a flat
                                                                // JSON object; an empty url or a failed parse keeps
                                                                // the raw answer as the URL, so both {"url":""} and
                                                                // a plain string that no parse accepts end with the
                                                                // whole answer as the URL.
                                                                try {
                                                                    JSONObject jsonObj = new JSONObject(mOut.getAnswer());
                                                                    String s = jsonObj.getString("url");
                                                                    if(!TextUtils.isEmpty(s)){
                                                                        workBoard.setUrl(s);
                                                                    }else{
                                                                        workBoard.setUrl(mOut.getAnswer());
                                                                    }
                                                                }catch (Exception e1){
                                                                    workBoard.setUrl(mOut.getAnswer());
                                                                }
                                                                XHLog.d("QuestionList", "0021 board exception url="+mOut.getAnswer());
                                                            }
                                                        }
                                                        workBoard.setShowStatus(mOut.isShowName());
                                                        // The raw answer is kept as content whichever form
                                                        // the URL came from.
                                                        workBoard.setContent(mOut.getAnswer());
                                                        workBoardDatas.add(workBoard);
                                                        // Each board is written during conversion, before
                                                        // any student names are filled in.
                                                        workBoardDaoFunction.insertOrUpdate(workBoard);
                                                    }
                                                }

                                                // This map step runs on the io scheduler, so with no
                                                // student ids callback.success is called on that
                                                // thread rather than the main thread.
                                                if (studList.size() < 1) {
                                                    callback.success(workBoardDatas);
                                                } else {
                                                    // With student ids, StudentModel.getStudentName runs
                                                    // first; on its success each board's name is read
                                                    // from the local student table before
                                                    // callback.success, and its failure is passed on to
                                                    // callback.failed.
                                                    StudentModel.getStudentName(studList, new XHRequestCallBack.HttpCallBack<StuList>() {
                                                        @Override
                                                        public void success(StuList s) {
                                                            for (WorkBoard mBoard : workBoardDatas) {
                                                                StuList student = DbUtil.getStuListService().getStudent(mBoard.getStudentId());
                                                                mBoard.setStudentName(student.getSUserName());
                                                            }
                                                            callback.success(workBoardDatas);
                                                        }

                                                        @Override
                                                        public void failed(int errorId, String cause) {
                                                            callback.failed(errorId, cause);
                                                        }
                                                    });

                                                    return workBoardDatas;
                                                }

                                                return workBoardDatas;
                                            }
                                        }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new SingleSubscriber<List<WorkBoard>>() {
                                            @Override
                                            public void onSuccess(List<WorkBoard> workBoardDatas) {
                                                // The map step has handed the boards on already.
                                            }

                                            @Override
                                            public void onError(Throwable error) {
                                                // An exception during conversion reaches the callback
                                                // as a failure.
                                                error.printStackTrace();
                                                // Any exception thrown in the map step, from
                                                // parsing, the DAO or the name lookup call, is
                                                // reported with CODE_PARSE_ERROR and the throwable's
                                                // message.
                                                callback.failed(HttpConst.CODE_PARSE_ERROR, error.getMessage());
                                            }
                                        });


                            }

                            @Override
                            public void convertFailed(int errorCode, String errorStr) {
                                XHLog.d("getWorkBroadList", errorStr);
                                callback.failed(errorCode, errorStr);
                            }
                        });
    }


    /**
     * Returns the value HttpReq.download gives back, or 0 when the stroke directory is
     * unavailable; the outcome itself goes through modelCallback on the UI thread, and every path
     * ends with onCompleted.
     */
    @Override
    public int downloadStroke(final WorkBoard collect, @NonNull final ModelCallback<String> modelCallback) {
        int result = 0;
        File dir = FileUtil.getBaseStrokePath(FileUtil.DIR_STROKE_COLLECT);
        if(dir != null){
            // collect_学生名_题目ID
            final String filePath = dir.getAbsolutePath() + StringUtil.format("%s_%s_%d", "collect", collect.getStudentName(), collect.getQuestionId());
            // The target is the directory's absolute path with collect_, the student name and the
            // question id appended directly; for student Li and question 12 the appended part is
            // collect_Li_12, so repeat downloads for one student and question reuse one path.
            result = HttpReq.download(collect.getStrokeUrl(), filePath, null, new HttpReq.IRequestCallBack() {
                @Override
                public void onEvent(int event, final int code, String body, String response) {
                    // The result is handled on the UI thread and branches on code alone, whatever
                    // event is passed.
                    ThreadManager.getInstance().runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == HttpConst.CODE_SUCCESS) {
                                WorkBoardDaoFunction workBoardDaoFunction = DbUtil.getWorkBoardFunction();
                                // The stored board for the same course, question and student gets
                                // the local stroke path so later loads can find the file; the
                                // caller's collect object is not saved, only given the file text.
                                WorkBoard oldCollect = workBoardDaoFunction.getWorkBoard(collect.getCourseId(), collect.getQuestionId(), collect.getStudentId());
                                oldCollect.setStrokePath(filePath);
                                workBoardDaoFunction.insertOrUpdate(oldCollect);
                                // The whole downloaded file is read back as text into collect's
                                // stroke before onNext, so the caller can use it once notified.
                                StringBuffer stringBuffer = com.zaze.aarrepo.utils.FileUtil.readFromFile(filePath);
                                collect.setStroke(stringBuffer.toString());
                                // 成功
                                modelCallback.onNext("下载成功");
                                modelCallback.onCompleted();
                            } else {
                                // Any non-success code goes to onError with that code, followed by
                                // onCompleted.
                                modelCallback.onError(code, "文件下载失败");
                                modelCallback.onCompleted();
                            }
                        }
                    });
                }

                // Chunk data and progress events are ignored; only onEvent drives the callback.
                @Override
                public void onRecvDate(int event, byte[] data, int contentLength, String requestName) {


                }

                @Override
                public void onProgress(int event, double currentLength, double totalLength, String requestName) {

                }
            });
        }else{
            // 回调错误信息：本地创建目录失败
            ThreadManager.getInstance().runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // No download is attempted in this case, and the method returns 0.
                    modelCallback.onError(-1, "本地创建目录失败");
                    modelCallback.onCompleted();                }
            });
        }
        return result;
    }

}
