/*
 * Drives the classroom list screen: it asks the model for classrooms, merges their newest update
 * time into the stored user, and starts a nickname task whose callback fetches teacher nicknames
 * and then refreshes the list. Archive, class detail and points requests go through their own
 * listeners, which pass results to the view and errors to a dialog or toast. The static
 * checkPPTDownload looks up the same-screen class in the local database and downloads its slides,
 * reporting start, progress and stop over EventBus. getCourseInformation fetches one course,
 * merges it with the local row, stores it, records it as the same-screen class and then runs
 * checkPPTDownload. Calls on the view are made only while mView is non-null.
 */
package com.xh.ztktstudent.other.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.db.UserDaoFunction;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.BaseChainCallBack;
import com.xh.common.util.CacheUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.LogToFile;
import com.xh.common.util.MyCallBack;
import com.xh.common.util.SignCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.TeaNickName;
import com.xh.ztktstudent.bean.daobean.User;
import com.xh.ztktstudent.bean.eventbus.SameVisionPptDownloadStartEvent;
import com.xh.ztktstudent.bean.eventbus.SameVisionPptDownloadStopEvent;
import com.xh.ztktstudent.bean.eventbus.SameVisonPptDownloadingEvent;
import com.xh.ztktstudent.bean.response.GetClassRoomOutput;
import com.xh.ztktstudent.bean.response.IntegralInfoBean;
import com.xh.ztktstudent.classroom.model.IpptModel;
import com.xh.ztktstudent.classroom.model.impl.PptModel;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.xh.ztktstudent.other.model.IIntegralRankModel;
import com.xh.ztktstudent.other.model.IMainModel;
import com.xh.ztktstudent.other.model.impl.GetNickNameTask;
import com.xh.ztktstudent.other.model.impl.IntegralRankModel;
import com.xh.ztktstudent.other.model.impl.MainModel;
import com.xh.ztktstudent.other.presenter.IMainPresenter;
import com.xh.ztktstudent.other.ui.IMainView;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.tcbtest.bean.GetClassDetailReqOutput;
import com.zalnerex.greendao.ClassListDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的课堂界面的presenter实现类
 */
public class MainPresenter extends XhBasePresenter<IMainView> implements IMainPresenter {
    private final static String TAG = "MainPresenter";
    /**
     * Static so that the static checkPPTDownload can use it without an instance; every presenter
     * instance shares this one model.
     */
    static IpptModel pptModel = new PptModel();
    /**
     * Used only by getIntegralInfo.
     */
    IIntegralRankModel integralModel;
    /**
     * 数据Model层接口,实现针对我的课堂界面中的一些请求
     */
    private MainModel mMainModel;
    /**
     * 回调监听接口,获取班级信息完成后回调
     */
    private IMainModel.OnGetClassRoomFinishedListener mOnGetClassRoomFinishedListener =
            new IMainModel.OnGetClassRoomFinishedListener() {


                // The update-time step needs a non-null list, but the nickname task and the view's
                // success call run either way.
                @Override
                public void onSuccess(GetClassRoomOutput output) {
                    if (output.getClassList() != null) {
                        // The returned time is ignored here; the call is made for its side effect
                        // of saving a newer time on the stored user.
                        getlenthUpdateTime(output.getClassList());
                    }
                    // the stored list's teachers get their nicknames, those still without one through callBack
                    GetNickNameTask getNickNameTask = new GetNickNameTask(mMainModel);
                    // The callback is set before execute so that the task can report ids through
                    // it.
                    getNickNameTask.setCallBack(callBack);
                    getNickNameTask.execute();
                    if (mView != null) {
                        mView.hideProgress();
                        mView.onGetSuccess();
                    }
                }

                // A serverType equal to KT_SERVICE_ID gets the first disconnect text; any other
                // service id gets the second.
                @Override
                public void onError(String serverType, String title, int errorCode, String errorStr) {
                    if (mView != null) {
                        mView.hideProgress();
                        //判断调用的是盒子还是外部
                        if(serverType.equals(RequestUrls.KT_SERVICE_ID)){
                            // The dialog helper takes the view as a MainActivity, so the attached
                            // view must be that activity.
                            CommonDialogUtil.showDialogOrToast((MainActivity) mView, title, errorCode, errorStr,"外部断开连接");
                        }else{
                            CommonDialogUtil.showDialogOrToast((MainActivity) mView, title, errorCode, errorStr,"盒子断开连接");
                        }
                    }
                }

                // Hides the progress shown by getClassRoom and hands the inserted list to the
                // view.
                @Override
                public void onInsertSuccess(List<GetClassRoomOutput> output) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.onInsert(output);
                    }
                }

            };


    /**
     * Kept from the constructor, which also passes it to MainModel.
     */
    Context context;

    public MainPresenter(Context context) {
        mMainModel = new MainModel(context);
        integralModel = new IntegralRankModel();
        this.context = context;
    }


    @Override
    public void getClassRoom(long lastUpdateTime, final long createTime, final int type) {
        // Only type 1 shows progress, yet every listener path that reaches the view still calls
        // hideProgress.
        if (type == 1 && mView != null) {
            mView.showProgress();
        }
        mMainModel.getClassRoomReq(lastUpdateTime, createTime, type, mOnGetClassRoomFinishedListener);
    }


    /**
     * Starts from the stored user's update time, or 0 when no user row exists, and raises it to
     * the largest update time in the list. For example, stored 100 and list times 90, 150, 120
     * give 150, which is saved back; a list with only 90 returns 100 and nothing is written.
     * Without a user it returns the list maximum, floored at 0, and writes nothing.
     */
    public long getlenthUpdateTime(List<ClassList> list) {
        UserDaoFunction userDaoFunction = DbUtil.getUserService();
        // greenDAO's unique() returns null for no match and throws if more than one row matches,
        // so at most one user row is expected.
        User user = userDaoFunction.queryBuilder().unique();
        long maxUpdateTime = 0;
        if (user != null) {
            maxUpdateTime = user.getUpdateTime();
        }
        // Keeps the starting value so that a write happens only when the list raised the time.
        long sourceUpdateTime = maxUpdateTime;
        for (ClassList classListBean : list) {
            if (classListBean.getUpdateTime() > maxUpdateTime) {
                maxUpdateTime = classListBean.getUpdateTime();
            }
        }
        // The user check also matters here, because with no stored user there is nothing to
        // update.
        if (sourceUpdateTime < maxUpdateTime && user != null) {
            user.setUpdateTime(maxUpdateTime);
            userDaoFunction.insertOrUpdate(user);
        }
        return maxUpdateTime;
    }


    /**
     * 设置课堂归档或取消归档，回调信息
     */
    private IMainModel.OnArchiveFinishedListener mOnArchiveFinishedListener =
            new IMainModel.OnArchiveFinishedListener() {

                @Override
                public void onSuccess() {
                    if (mView != null) {
                        mView.onArchiveSuccess();
                    }

                }

                // Archive errors reach the user only through a dialog or toast; the view gets no
                // failure call.
                @Override
                public void onError(String title, int errorCode, String errorStr) {
                    if (mView != null) {
                        CommonDialogUtil.showDialogOrToast((MainActivity) mView, title, errorCode, errorStr);
                    }
                }

            };


    /**
     * 获取课堂详情，回调信息
     */
    private IMainModel.OnDetailFinishedListener mOnDetailFinishedListener =
            new IMainModel.OnDetailFinishedListener() {

                // The detail result goes straight to the view's testDownLoad.
                @Override
                public void onSuccess(GetClassDetailReqOutput getClassDetailReqOutput) {
                    if (mView != null) {
                        mView.testDownLoad(getClassDetailReqOutput);
                    }
                }

                @Override
                public void onError(String title, int errorCode, String errorStr) {
                    if (mView != null) {
                        CommonDialogUtil.showDialogOrToast((MainActivity) mView, title, errorCode, errorStr);
                    }
                }

            };

    /**
     * Called by the nickname task; type is ignored and ids must be a String of teacher ids, which
     * is sent to the nickname request.
     */
    private MyCallBack callBack = new MyCallBack() {
        @Override
        public void back(int type, Object ids) {
            String ids_str = (String) ids;
            mMainModel.getTchNickNameInfo(ids_str, mOnGetNickNameListener);
        }
    };

    private IMainModel.OnGetNickNameListener mOnGetNickNameListener = new IMainModel.OnGetNickNameListener() {
        @Override
        public void onGetNickNameSuccess(SparseArray<TeaNickName> nickNameBeans) {
            if (mView != null) {
                mView.refreshListView();
            }
        }

        // A failed nickname request leaves the list as it is.
        @Override
        public void onGetNickNameFailed(String errorCode, int errorStrRes, String teaIds) {

        }
    };


    @Override
    public void setArchive(String classId, boolean archriveFlag) {
        // Result handling goes through mOnArchiveFinishedListener: success calls onArchiveSuccess,
        // failure shows a dialog or toast.
        mMainModel.setArchiveReq(classId, archriveFlag, mOnArchiveFinishedListener);
    }

    @Override
    public void getIntegralInfo() {
        integralModel.getInteGralInfo(new SignCallBack() {
            @Override
            public void success(Object var) {
                if (mView != null) {
                    // The model's result object must be an IntegralInfoBean.
                    mView.getIntegralInfo((IntegralInfoBean) var);
                }
            }

            @Override
            public void fail(String title, int errorCode, String msg) {
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast((MainActivity) mView, title, errorCode, msg);
                }
            }
        });
    }


    /**
     * If the same-screen class has its slides, a successful stop event is posted at once.
     * Otherwise the class's local row is read, and a download starts only when it has a URL but no
     * saved path. With no row, or with a URL missing or a path already set, no event is posted at
     * all.
     */
    public static void checkPPTDownload() {
        XHLog.d(TAG, "015 检查ppt下载");
        if (!SameVisionActivity.sameVisionWithoutPPT()) {
            XHLog.d(TAG, "015 同屏的ppt已经下载");
            SameVisionPptDownloadStopEvent event = new SameVisionPptDownloadStopEvent();
            event.setSuccess(true);
            EventBus.getDefault().post(event);
            return;
        }
        final String classId = SameVisionActivity.getSameVisionClassId();
        // Only the first matching row is used.
        List<ClassList> classlist = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(classId)).list();
        XHLog.d(TAG, "015 classlist.size=" + classlist.size());
        if (classlist.size() > 0) {
            ClassList classListBean = classlist.get(0);
            XHLog.d(TAG, "015 ppturl=" + classListBean.getPptUrl() + " path=" + classListBean.getPptPath());
            if (!TextUtils.isEmpty(classListBean.getPptUrl()) && (TextUtils.isEmpty(classListBean.getPptPath()))) {

                XHLog.d(TAG, "015 检查ppt下载,下载ppt url=" + classListBean.getPptUrl());
                SameVisionPptDownloadStartEvent sameVisionPptDownloadStartEvent = new SameVisionPptDownloadStartEvent();
                EventBus.getDefault().post(sameVisionPptDownloadStartEvent);
                pptModel.downloadPPT(classListBean.getPptUrl(), classId, new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {
                    // Per-download flag, so repeated success calls post the stop event and
                    // schedule the delayed check only once.
                    boolean success = false;

                    @Override
                    public void success(Object var) {
                        XHLog.d(TAG, "015 下载成功1");
                        if (!success) {
                            XHLog.d(TAG, "015 下载成功2");
                            SameVisionPptDownloadStopEvent sameVisionPptDownloadStopEvent = new SameVisionPptDownloadStopEvent();
                            sameVisionPptDownloadStopEvent.setSuccess(true);
                            EventBus.getDefault().post(sameVisionPptDownloadStopEvent);
                            success = true;
                            // After 1.5 s the class is marked as downloaded only if the
                            // same-screen screen has not started and the same-screen class id
                            // still equals this classId, so a class switch during the wait is not
                            // marked.
                            XhApplication.mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!SameVisionActivity.isStarted()) {
                                        boolean success = SameVisionActivity.getSameVisionClassId().equals(classId);
                                        if (success) {
                                            SameVisionActivity.setPptDownLoaded(success);
                                        }
                                    }
                                }
                            }, 1500);
                        }
                    }

                    // Failure is not guarded by the success flag and posts a failed stop event
                    // each time it is called.
                    @Override
                    public void fail(int failCode, String message) {
                        SameVisionPptDownloadStopEvent sameVisionPptDownloadStopEvent = new SameVisionPptDownloadStopEvent();
                        sameVisionPptDownloadStopEvent.setSuccess(false);
                        EventBus.getDefault().post(sameVisionPptDownloadStopEvent);
                    }

                    @Override
                    public void onProgress(double progress, double fileSize) {
                        SameVisonPptDownloadingEvent sameVisonPptDownloadingEvent = new SameVisonPptDownloadingEvent();
                        // Both values are narrowed from double to float for the event.
                        sameVisonPptDownloadingEvent.setNow((float) progress);
                        sameVisonPptDownloadingEvent.setTotal((float) fileSize);
                        EventBus.getDefault().post(sameVisonPptDownloadingEvent);
                    }
                });
            }
        }
    }

    /**
     * Per-class download for the view; the success value must be a String and is passed on with
     * the class id.
     */
    public void downloadPPT(String pptUrl, final String classId) {
        pptModel.downloadPPT(pptUrl, classId, new BaseChainCallBack(CacheUtil.ALLWAYS_UPDATE) {

            @Override
            public void success(Object var) {
                if (mView != null)
                    mView.downloadPPTSuccess(classId, (String) var);
            }

            @Override
            public void fail(int failCode, String message) {
                if (mView != null)
                    mView.downloadPPTFail(classId, failCode, message);
            }

            @Override
            public void onProgress(double progress, double fileSize) {
                if (mView != null)
                    mView.updateProgress(classId, progress, 9 * fileSize / 8);
            }
        });
    }

    /**
     * 获取课堂基本信息
     */
    public void getCourseInformation(final String courseId,boolean isBox) {
        // A null or empty id returns without a request or a slide check.
        if (TextUtils.isEmpty(courseId)) return;
        String serverUrl = "";
        // A box request uses a fixed service id; any other request uses KT_SERVICE_ID.
        if (isBox) {
             serverUrl = RequestUrls.getExchangeServiceID("SA104002");
        } else {
             serverUrl = RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID);
        }
        HttpBaseReq.baseHttpRequest(serverUrl, HttpRequest.RequestMethod.GET, RequestUrls.getCourseInformation(courseId), null, new BaseHttpCodeCallback<ClassList>() {
            @Override
            public void success(ClassList classListBean) {

                LogToFile.d(RequestUrls.getCourseInformation(courseId), "学生获取课堂基本信息");
                // A course flagged deleted on the server is removed locally by its id, and the
                // slide check is skipped.
                if (classListBean.getDelFlag()) {
                    //直接删除
                    XHLog.d(TAG, "0034 删除课堂 classid=" + classListBean.getCourseId());
                    DbUtil.getClassListService().deleteByKey(classListBean.getCourseId());
                } else {
                    int type = 0;//默认为未归档
                    int isHide = 0;//默认不屏蔽
                    // Looks up the local row with the same course id to carry over state the
                    // server does not hold.
                    ClassList local_classlist = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(classListBean.getCourseId())).unique();
                    if (local_classlist != null) {
                        //远端更新时间较新时恢复为未归档，否则沿用本地的归档状态
                        if (classListBean.getUpdateTime() > local_classlist.getUpdateTime()) {
                            type = 0;
                        } else {
                            type = local_classlist.getType();
                        }
                        //对于ppt地址进行判断,当本地存在ppt,并且远端的ppt与本地ppt地址相同（表示已经下载了），在进行下载信息赋值
                        String local_ppturl = local_classlist.getPptUrl();
                        String net_ppturl = classListBean.getPptUrl();
                        // The local path is kept only when the server URL is unchanged and a path
                        // exists; otherwise the path stays as the server sent it.
                        if (null != local_ppturl && local_ppturl.equals(net_ppturl) && !TextUtils.isEmpty(local_classlist.getPptPath())) {
                            classListBean.setPptPath(local_classlist.getPptPath());
                        }
                        //对于屏蔽信息进行判断，当本地存在课堂，则取本地屏蔽信息，否则默认不屏蔽
                        isHide = local_classlist.getIsHide();
                        // Without a local row the hide flag stays 0.
                        classListBean.setIsHide(isHide);
                    } else {
                        classListBean.setIsHide(isHide);
                    }
                    classListBean.setType(type);
                    classListBean.setReqStatus(2);
                    // Replaces the local row with the merged bean before the slide check reads it
                    // back.
                    DbUtil.getClassListService().insertOrUpdate(classListBean);
                    //设置当前ppt的班级id
                    SameVisionActivity.setSameVisionClassId(courseId);
                    //进行最新ppt判断
                    checkPPTDownload();

                }
            }

            // Even when the request fails, the class is recorded and checked, so a row already
            // stored locally can still get its slides.
            @Override
            public void convertFailed(int errorCode, String errorStr) {
                LogToFile.d(RequestUrls.getCourseInformation(courseId), "code:" + errorCode + ",msg" + errorStr);
                //设置当前ppt的班级id
                SameVisionActivity.setSameVisionClassId(courseId);
                //进行最新ppt判断
                checkPPTDownload();
            }
        });
    }

}
