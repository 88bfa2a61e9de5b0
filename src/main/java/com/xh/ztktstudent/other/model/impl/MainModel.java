/*
 * Loads the course list page by page from the central service and, when XhApplication.isBoxAble is
 * set, from a second service, then merges the two, saves them with greenDAO and reports the result
 * to a listener. getClassRoomReq sends the central request, and its callback either reports right
 * away or hands over to getBoxClassRoom. The two steps share getClassRoomOutputs, which holds this
 * round's results until they are reported and cleared. classRoomCenterSave and classRoomBoxSave
 * keep each source's last response, so the next page starts from that page's last item. The class
 * also hides a course on the server and then locally, and caches teacher nicknames in the database
 * and in Constants.NICK_NAME_SPARSE_ARRAY.
 */
package com.xh.ztktstudent.other.model.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.common.db.DbCore;
import com.xh.common.db.DbUtil;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.DateTime;
import com.xh.common.util.LogToFile;
import com.xh.logutils.Log;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.ClassRoom;
import com.xh.ztktstudent.bean.daobean.TeaNickName;
import com.xh.ztktstudent.bean.request.GetClassRoomReqBean;
import com.xh.ztktstudent.bean.request.GetNickNameBean;
import com.xh.ztktstudent.bean.response.ClassRoomBean;
import com.xh.ztktstudent.bean.response.GetClassRoomOutput;
import com.xh.ztktstudent.bean.response.TeaNickNameOutput;
import com.xh.ztktstudent.other.model.IMainModel;
import com.zalnerex.greendao.ClassListDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;

public class MainModel implements IMainModel {
    private static final String TAG = "MainModel";
    private Context context;
    private static final int PAGE_SIZE = 20;//分页请求课程列表每页条数
    //获取中心列表&&只读盒子列表返回数据
    private List<GetClassRoomOutput> getClassRoomOutputs = new ArrayList<>();
    /**
     * Last non-null response from each source. getLastUpdateTime and getLastCreateTime read its
     * final item to build the paging cursor for the next request.
     */
    private ClassRoomBean classRoomCenterSave = null;
    private ClassRoomBean classRoomBoxSave = null;

    public MainModel(Context context) {
        this.context = context;
    }

    /**
     * 获取课程列表请求
     * @param listener
     */
    @Override
    public void getClassRoomReq(long reqTime, long iCt, final int type, final OnGetClassRoomFinishedListener listener) {
        // One bean serves both requests, and getBoxClassRoom later rewrites its reqTime and iCt in
        // place.
        final GetClassRoomReqBean roomReqBena = new GetClassRoomReqBean();
        //如果时间大于0，假如中心列表的时间（历史记录补充+继续获取历史新的请求）
        if (reqTime > 0) {
            long lastUpdateTime = getLastUpdateTime(classRoomCenterSave);
            if (lastUpdateTime == 0) {
                roomReqBena.setReqTime(reqTime);
            } else {
                roomReqBena.setReqTime(lastUpdateTime);
            }
            XHLog.d(TAG, "获取中心列表最后一条记录的updateTime:" + roomReqBena.getReqTime());
        } else {
            roomReqBena.setReqTime(0);
        }
        roomReqBena.setSearchOrder(type);
        // Same rule for the create-time cursor, using the createTime of the last saved item.
        if (iCt > 0) {
            long lastCreateTime = getLastCreateTime(classRoomCenterSave);
            if (lastCreateTime == 0) {
                roomReqBena.setiCt(iCt);
            } else {
                roomReqBena.setiCt(lastCreateTime);
            }
            XHLog.d(TAG, "获取中心列表最后一条记录的createTime:" + roomReqBena.getiCt());
        } else {
            roomReqBena.setiCt(0);
        }
        roomReqBena.setVersion(1);
        //分页请求20
        roomReqBena.setSize(PAGE_SIZE);
        Log.e(getClass().getSimpleName(), "发起网络请求时 reqTime = "+reqTime+ "   创建时间——————————"+iCt);
        // A type of 0 reports this round's courses, central and box together, through onSuccess;
        // any other value reports the whole accumulated list through onInsertSuccess.
        final int finalType = type;
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.GET, RequestUrls.courseList(),
                roomReqBena, new BaseHttpCodeCallback<ClassRoomBean>() {
                    @Override
                    public void success(ClassRoomBean classRoomBean) {
                        // A null body calls no listener method at all, so the caller gets neither
                        // success nor error.
                        if (classRoomBean != null) {
                            //保存一份
                            classRoomCenterSave = classRoomBean;
                            LogToFile.d(RequestUrls.courseList(), "获取课程列表成功,获取数据：" + classRoomBean.getClassList().size());
                            GetClassRoomOutput getClassRoomOutput = classRoomBean.getClassRoomOutput();
                            getClassRoomOutputs.add(getClassRoomOutput);
                            //处理有盒子课程数据返回
                            if (XhApplication.isBoxAble) {
                                getBoxClassRoom(roomReqBena, listener, finalType);
                            } else {//当无只读盒子课程时，插入中心课程数据
                                // The rows are written before the listener is called, and
                                // dbinsertclassroom blocks until its async session has finished.
                                dbinsertclassroom(getClassRoomOutputs);
                                if (finalType == 0) {
                                    listener.onSuccess(getClassRoomOutput);
                                } else {
                                    listener.onInsertSuccess(getClassRoomOutputs);
                                }
                                // Clearing here starts the next round with an empty list.
                                getClassRoomOutputs.clear();
                            }
                        }
                    }

                    @Override
                    public void convertFailed(int code, String msg) {
                        LogToFile.d(RequestUrls.courseList(), msg);
                        listener.onError(RequestUrls.KT_SERVICE_ID, "获取课程列表失败", code, msg);
                    }
                });
    }

    /**
     * 获取盒子中课程列表
     *
     * @param roomReqBena
     * @param listener
     * @param finalType
     */
    private void getBoxClassRoom(final GetClassRoomReqBean roomReqBena, final OnGetClassRoomFinishedListener listener, final int finalType) {
        if (XhApplication.isBoxAble) {
            //如果时间大于0，假如盒子列表的时间（历史记录补充+继续获取历史新的请求）
            if (roomReqBena.getReqTime() > 0) {
                long lastUpdateTime = getLastUpdateTime(classRoomBoxSave);
                if (lastUpdateTime == 0) {
                    roomReqBena.setReqTime(roomReqBena.getReqTime());
                } else {
                    roomReqBena.setReqTime(lastUpdateTime);
                }
                XHLog.d(TAG, "获取盒子列表最后一条记录的updateTime:" + roomReqBena.getReqTime());
            } else {
                roomReqBena.setReqTime(0);
            }
            if (roomReqBena.getiCt() > 0) {
                long lastCreateTime = getLastCreateTime(classRoomBoxSave);
                if (lastCreateTime == 0) {
                    roomReqBena.setiCt(roomReqBena.getiCt());
                } else {
                    roomReqBena.setiCt(lastCreateTime);
                }
                XHLog.d(TAG, "获取盒子列表最后一条记录的createTime:" + roomReqBena.getiCt());
            } else {
                roomReqBena.setiCt(0);
            }
            // Box requests use this fixed service id, and the failure path below reports the same
            // id.
            HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID("SA104002"),
                    HttpRequest.RequestMethod.GET, RequestUrls.courseList(),
                    roomReqBena, new BaseHttpCodeCallback<ClassRoomBean>() {
                        @Override
                        public void success(ClassRoomBean classRoomBean) {
                            if (classRoomBean != null) {
                                classRoomBoxSave = classRoomBean;
                                LogToFile.d(RequestUrls.courseList(), "获取盒子课程列表成功,获取数据：" + classRoomBean.getClassList().size());
                                GetClassRoomOutput getClassRoomOutput = classRoomBean.getClassRoomOutput();
                                //删除同时存在于外网，和盒子里的课程
                                if (getClassRoomOutputs.size() > 0) {
                                    for (GetClassRoomOutput outputnet : getClassRoomOutputs) {
                                        List<ClassList> newList = new ArrayList<ClassList>();
                                        List<ClassList> outNetlist = outputnet.getClassList();
                                        List<ClassList> inlist = getClassRoomOutput.getClassList();
                                        for (ClassList out : outNetlist) {
                                            if (!isInSchool(out, inlist)) {
                                                newList.add(out);
                                            }
                                        }
                                        outputnet.setClassList(newList);
                                    }
                                }
                                // The box output is appended after the central outputs and is
                                // saved with them in one call.
                                getClassRoomOutputs.add(getClassRoomOutput);
                                dbinsertclassroom(getClassRoomOutputs);
                                if (finalType == 0) {
                                    // For type 0, the box output object is reused as the
                                    // container. Its class list becomes every queued list joined
                                    // in queue order, and this change is made after the database
                                    // write.
                                    List<ClassList> allList = new ArrayList<ClassList>();
                                    for (GetClassRoomOutput output : getClassRoomOutputs) {
                                        if (output.getClassList() != null) {
                                            allList.addAll(output.getClassList());
                                        }
                                    }
                                    getClassRoomOutput.setClassList(allList);
                                    listener.onSuccess(getClassRoomOutput);
                                } else {
                                    listener.onInsertSuccess(getClassRoomOutputs);
                                }
                                getClassRoomOutputs.clear();
                            }
                        }

                        @Override
                        public void convertFailed(int code, String msg) {
                            LogToFile.d(RequestUrls.courseList(), msg);
                            listener.onError("SA104002", "获取盒子课程列表失败", code, msg);
                        }
                    });
        }
    }

    /**
     * Linear scan by courseId. outNet.getCourseId() must be non-null because equals is called on
     * it. Each central item scans the whole box list.
     */
    private boolean isInSchool(ClassList outNet, List<ClassList> inlist) {
        boolean isIn = false;
        for (ClassList in : inlist) {
            if (outNet.getCourseId().equals(in.getCourseId())) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }

    /**
     * 假如一开始没录播课程，捕捉到最后创建类的createTime,获取历史未掉完,不然为0
     *
     * @return
     */
    private long getLastCreateTime(ClassRoomBean classRoomSave) {
        // Returns 0 when nothing is saved or the saved list is empty, which tells the caller to
        // keep its own cursor. Otherwise it returns the createTime of the last element in server
        // order.
        long createTime = 0L;
        if (classRoomSave != null) {
            List<ClassRoomBean.ClassListBean> classListBeen = classRoomSave.getClassList();
            if (classListBeen != null && classListBeen.size() > 0) {
                createTime = classListBeen.get(classListBeen.size() - 1).getCreateTime();
            }
        }
        return createTime;
    }

    /**
     * 上一次updateTime没请求完,不然为0
     *
     * @return
     */
    private long getLastUpdateTime(ClassRoomBean classRoomSave) {
        long updateTime = 0L;
        if (classRoomSave != null) {
            List<ClassRoomBean.ClassListBean> classListBeen = classRoomSave.getClassList();
            if (classListBeen != null && classListBeen.size() > 0) {
                updateTime = classListBeen.get(classListBeen.size() - 1).getUpdateTime();
            }
        }
        return updateTime;
    }

    /**
     * 获取课程列表后数据插入DB
     *
     * @param getClassRoomOutputs
     */
    private void dbinsertclassroom(List<GetClassRoomOutput> getClassRoomOutputs) {
        // All inserts go through one async session. Each output yields its courses as ClassList
        // rows plus one ClassRoom row.
        AsyncSession asyncSession = DbCore.getDaoSession().startAsyncSession();
        for (GetClassRoomOutput getClassRoomOutput : getClassRoomOutputs) {
            ClassRoom classRoom = new ClassRoom();
            List<String> classIdList = new ArrayList<>();
            // classCounts is narrowed to int here.
            classRoom.setClassCounts((int) getClassRoomOutput.getClassCounts());
            classRoom.setCurrentCounts(getClassRoomOutput.getCurrentCounts());
            classRoom.setUpdateTime(getClassRoomOutput.getUpdateTime());
            List<ClassList> classLists = getClassRoomOutput.getClassList();
            if (classLists != null) {
                for (int i = 0; i < classLists.size(); i++) {
                    ClassList classListBean = classLists.get(i);
                    // A course flagged as deleted is removed by courseId and left out of
                    // classIdList, so it is not linked to the ClassRoom row.
                    if (classListBean.getDelFlag()) {
                        XHLog.d(TAG,"0034 删除课堂"+" classid="+classListBean.getCourseId());
                        DbUtil.getClassListService().deleteByKey(classListBean.getCourseId());
                    } else {
                        // The existing local row is read synchronously by courseId so that its
                        // type and PPT path can carry over.
                        ClassList query = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(classListBean.getCourseId())).unique();
                        int queryType = 0;
                        if (query != null) {
                            // A new course, or a newer server updateTime, resets type to 0.
                            // Otherwise the local type is kept. For example, with a local row at
                            // updateTime 500 and type 3, a server updateTime of 500 keeps 3 and
                            // 600 gives 0.
                            if(classListBean.getUpdateTime() > query.getUpdateTime())
                            {
                                queryType = 0;
                            }else
                            {
                                queryType = query.getType();
                            }
                            //第一次时PPT的路径为空，这时需要下载PPT
                            String oldPPTUrl = query.getPptUrl();
                            String newPPTUrl = classListBean.getPptUrl();
                            // The previously downloaded file path is reused only when the PPT URL
                            // is unchanged and the local path is non-empty. Otherwise pptPath
                            // stays as the server sent it.
                            if (oldPPTUrl != null && oldPPTUrl.equals(newPPTUrl)&&!TextUtils.isEmpty(query.getPptPath())) {//直接取得该路径
                                classListBean.setPptPath(query.getPptPath());
                            }
                        }
                        // Every written course gets isHide 0, so a course hidden locally shows
                        // again after the next refresh that returns it.
                        classListBean.setIsHide(0);
                        classListBean.setType(queryType);
                        classListBean.setReqStatus(2);
                        asyncSession.insertOrReplaceInTx(ClassList.class, classListBean);
                        String createTime = DateTime.dateToString(new Date(classListBean.getCreateTime()),"yyyy-MM-dd HH:mm:ss");
                        XHLog.d(TAG,"025 update classlist createtime="+createTime+" "+classListBean.getCreateTime()+" name="+classListBean.getClassDesc());
                        // The ids are de-duplicated before they are joined into the ClassRoom row.
                        if (!classIdList.contains(classListBean.getCourseId())) {
                            classIdList.add(classListBean.getCourseId());
                        }
                    }
                }
                // A ClassRoom row is written only when the output has at least one course that is
                // not deleted. A null class list writes no rows at all.
                if (classIdList.size() > 0) {
                    classRoom.setClassId(CommonUtil.list2String(classIdList));
                    asyncSession.insertOrReplaceInTx(ClassRoom.class, classRoom);
                }
            }
        }
        // Blocks the calling thread until every queued insert and replace has run, so the data is
        // in the database before the listener is called.
        asyncSession.waitForCompletion();
    }

    /**
     * 隐藏课程请求
     *
     * @param listener
     */
    @Override
    public void setArchiveReq(final String classId, final boolean archriveFlag, final OnArchiveFinishedListener listener) {
        // POST with no body, and the course id is carried in the URL.
        HttpBaseReq.baseHttpRequest(RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.POST, RequestUrls.courseHidden(classId), null, new BaseHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object responseBase) {
                        LogToFile.d(RequestUrls.courseHidden(classId), "隐藏课程成功");
                        // The local row is marked hidden only after the server has accepted the
                        // request. The listener is then notified.
                        setArchiveReqSuccessDBop(classId);
                        listener.onSuccess();
                    }

                    @Override
                    public void convertFailed(int code, String msg) {
                        LogToFile.d(RequestUrls.courseHidden(classId), msg);
                        // This error reports an empty service id, unlike the course-list errors.
                        listener.onError("", code, msg);
                    }
                });
    }

    /**
     * 隐藏课程的DB操作
     *
     * @param classId
     */
    private void setArchiveReqSuccessDBop(String classId) {
        // If no local row has this id, nothing changes locally, but the listener still gets
        // onSuccess.
        ClassList classList = DbUtil.getClassListService().query(classId);
        if (classList != null) {
            classList.setIsHide(1);
            DbUtil.getClassListService().insertOrUpdate(classList);
        }
    }

    @Override
    public void getTchNickNameInfo(String teaIdsStr, final OnGetNickNameListener onGetNickNameListener) {
        GetNickNameBean getNickNameBean = new GetNickNameBean(teaIdsStr);
        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.GET,
                RequestUrls.getTeacherNikenames(), getNickNameBean, new BaseHttpCodeCallback<List<TeaNickNameOutput>>() {
                    @Override
                    public void success(List<TeaNickNameOutput> teaNickNameOutputs) {
                        // Each nickname goes into three places: the list saved to the database,
                        // the SparseArray returned to the listener (keyed by teacherId), and the
                        // shared Constants.NICK_NAME_SPARSE_ARRAY. A repeated teacherId overwrites
                        // the earlier entry in both arrays.
                        List<TeaNickName> teaNickNameList = new ArrayList<>();
                        SparseArray<TeaNickName> teaNickNameSparseArray = new SparseArray<>();
                        if (null != teaNickNameOutputs && teaNickNameOutputs.size() != 0) {
                            for (TeaNickNameOutput item : teaNickNameOutputs) {
                                TeaNickName teaNickName = new TeaNickName();
                                teaNickName.setITeaUserId(String.valueOf(item.getTeacherId()));
                                teaNickName.setSUserNickName(item.getNickName());
                                teaNickNameList.add(teaNickName);
                                teaNickNameSparseArray.put(item.getTeacherId(), teaNickName);
                                Constants.NICK_NAME_SPARSE_ARRAY.put(item.getTeacherId(), teaNickName);
                            }
                        }
                        // Runs even for a null or empty response, in which case the listener
                        // receives an empty SparseArray.
                        DbUtil.getNickNameDaoFunction().insertOrUpdate(teaNickNameList);
                        onGetNickNameListener.onGetNickNameSuccess(teaNickNameSparseArray);
                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        onGetNickNameListener.onGetNickNameFailed("获取昵称失败", errorCode, errorStr);
                    }
                });
    }

}
