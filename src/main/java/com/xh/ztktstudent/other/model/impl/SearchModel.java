/*
 * Backs the course search screen. searchReq fetches matching classes from the course service,
 * hands them to the listener, then merges them into the local class table. applyClassRoomReq posts
 * a join request and, once the server accepts it, sends the class's teacher a websocket notice.
 * Search results pass through the shared classLists buffer, which is filled, handed on, written to
 * the database and cleared within one success callback. initNickName separately copies stored
 * teacher nick names from the database into a shared in-memory lookup.
 */
package com.xh.ztktstudent.other.model.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.constants.Constants;
import com.xh.common.db.DbUtil;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.LogToFile;
import com.xh.common.util.WsUtil;
import com.xh.common.ws.ApplyCourse;
import com.xh.common.ws.WsBaseContent;
import com.xh.networkclient.HttpRequest;
import com.xh.wslibrary.bean.MessageString;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.TeaNickName;
import com.xh.ztktstudent.bean.request.CourseRequest;
import com.xh.ztktstudent.bean.request.SearchReqBean;
import com.xh.ztktstudent.bean.response.SearchOutput;
import com.xh.ztktstudent.other.model.ISearchModel;
import com.zalnerex.greendao.ClassListDao;

import java.util.ArrayList;
import java.util.List;

public class SearchModel implements ISearchModel {

    /**
     * Scratch buffer reused by every search response; it is empty between callbacks because
     * success clears it after storing. The listener receives this same list object, so it must
     * copy the items if it keeps them past searchSuccess.
     */
    private List<SearchOutput.ClassListBean> classLists = new ArrayList<>();

    @Override
    public void searchReq(int searchOrder, String keyWord, final OnSearchFinishedListener listener) {
        SearchReqBean searchReqBean = new SearchReqBean(searchOrder, keyWord);
        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.GET, RequestUrls.courseSearch(), searchReqBean,
                new BaseHttpCodeCallback<SearchOutput>() {
                    @Override
                    public void success(SearchOutput searchOutput) {
                        LogToFile.d(RequestUrls.courseSearch(), "学生查询课程成功");
                        // A null response reaches neither searchSuccess nor searchError, so the
                        // listener hears nothing in that case.
                        if (searchOutput != null) {
                            List<SearchOutput.ClassListBean> classBeanList = searchOutput.getClassList();
                            if (classBeanList != null) {
                                for (SearchOutput.ClassListBean item : classBeanList) {
                                    item.setUpdateTime(item.getUpdateTime());
                                    item.setCreateTime(item.getCreateTime());
                                }
                            }
                            // A null class list still produces a searchSuccess call with the empty
                            // buffer, and an empty database pass.
                            if (classBeanList != null) {
                                classLists.addAll(classBeanList);
                            }
                            listener.searchSuccess(classLists);
                            // Runs after the listener on the same callback thread, so the listener
                            // sees results before they are stored; clear has to come last or
                            // insertDB would receive an empty list.
                            insertDB(classLists);
                            classLists.clear();
                        }
                    }


                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        LogToFile.d(RequestUrls.courseSearch(), errorStr);
                        listener.searchError("查询失败", errorCode, errorStr);
                    }
                });
    }


    /**
     * 申请加入班级请求
     *
     * @param classBean 搜索返回的班级信息
     * @param listener
     */
    @Override
    public void applyClassRoomReq(final SearchOutput.ClassListBean classBean, final OnApplyFinishedListener listener) {
        CourseRequest courseRequest = new CourseRequest();
        courseRequest.setCourseId(classBean.getCourseId());
        // The teacher id sent to the server is the class owner's user id from the search result,
        // the same id that later addresses the websocket notice.
        courseRequest.setTeacherId(classBean.getUserId());
        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.POST, RequestUrls.courseRequest(), courseRequest,
                new BaseHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object responseBase) {
                        LogToFile.d(RequestUrls.courseRequest(), "申请加入课程成功");
                        listener.applySuccess();
                        // After the listener is told, the teacher is notified: an ApplyCourse with
                        // the course id and current student id becomes JSON, stored as a string
                        // payload inside a WsBaseContent of type 300001, which is serialized again
                        // as the message text.
                        MessageString messageString = new MessageString();
                        messageString.setUserId(classBean.getUserId());
                        ApplyCourse applyCourse = new ApplyCourse();
                        applyCourse.setCourseId(classBean.getCourseId());
                        applyCourse.setStuId(XhApplication.getXHUserId());
                        WsBaseContent content = new WsBaseContent();
                        content.setMsgType("300001");
                        Gson gson = new Gson();
                        content.setPayload(gson.toJson(applyCourse));
                        messageString.setMsg(gson.toJson(content));
                        WsUtil.getInstance().sendSingleMsg(messageString, false);

                    }

                    @Override
                    public void convertFailed(int errorCode, String errorStr) {
                        LogToFile.d(RequestUrls.courseRequest(), errorStr);
                        listener.applyError("申请失败", errorCode, errorStr);
                    }
                });
    }


    /**
     * Each stored nick name is put into Constants.NICK_NAME_SPARSE_ARRAY keyed by the teacher user
     * id parsed as an int; a null or empty table leaves the array untouched.
     */
    @Override
    public void initNickName() {

        List<TeaNickName> nickNameList = DbUtil.getNickNameDaoFunction().queryAll();
        if (nickNameList == null || nickNameList.size() == 0) {
            return;
        }
        for (TeaNickName item : nickNameList) {
            // Integer.parseInt throws NumberFormatException for a non-numeric id, which ends the
            // loop and propagates out of initNickName, keeping entries already put.
            Constants.NICK_NAME_SPARSE_ARRAY.put(Integer.parseInt(item.getITeaUserId()), item);
        }

    }

    /**
     * Merges search results into the local class table one course at a time, keeping local PPT
     * download state for courses already stored.
     */
    private void insertDB(List<SearchOutput.ClassListBean> classListAll) {
        for (int i = 0; i < classListAll.size(); i++) {
            SearchOutput.ClassListBean mClassBean = classListAll.get(i);
            // Stored row for the same course id; null means the course is new locally.
            ClassList classFromDb = DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(mClassBean.getCourseId())).unique();
            // only classes with request status 0 or 1 are stored
            if (mClassBean.getReqStatus() != 1 && mClassBean.getReqStatus() != 0) {
                continue;
            }
            ClassList mClassList = new ClassList();
            mClassList.setReqStatus(mClassBean.getReqStatus());
            mClassList.setUserId(mClassBean.getUserId());
            mClassList.setTchName(mClassBean.getTchName());
            mClassList.setClassIdChn(mClassBean.getClassIdChn());
            mClassList.setCourseId(mClassBean.getCourseId());
            mClassList.setClassDesc(mClassBean.getClassDesc());
            mClassList.setCreateTime(mClassBean.getCreateTime());
            mClassList.setUpdateTime(mClassBean.getUpdateTime());
            mClassList.setTchNkName(mClassBean.getTchNkName());
            // type defaults to 0 and keeps the stored value only when the incoming updateTime is
            // not newer: stored updateTime 100 with type 2 and incoming 100 keeps 2, while
            // incoming 150 resets it to 0.
            int type = 0;
            String pptPath = mClassBean.getPptUrl();
            if (classFromDb != null) {
                if (mClassList.getUpdateTime() > classFromDb.getUpdateTime()) {
                    type = 0;
                } else {
                    type = classFromDb.getType();
                }
                // Stored PPT path, URL, try count and status carry over so a repeated search does
                // not lose local download progress.
                if (!TextUtils.isEmpty(classFromDb.getPptPath())) {
                    mClassList.setPptPath(classFromDb.getPptPath());
                }
                if (!TextUtils.isEmpty(classFromDb.getPptUrl())) {
                    mClassList.setPptUrl(classFromDb.getPptUrl());
                }
                mClassList.setPptDownloadTryTimes(classFromDb.getPptDownloadTryTimes());
                mClassList.setPptStatus(classFromDb.getPptStatus());
            }
            mClassList.setType(type);
            // A non-empty incoming PPT URL that differs from the carried-over one discards the
            // local file: stored url a with path /p and incoming b gives path empty, tries 0, url
            // b. An empty incoming URL skips this reset but still replaces the stored URL with
            // empty.
            if (!TextUtils.isEmpty(pptPath) && !pptPath.equals(mClassList.getPptUrl())) {
                mClassList.setPptPath("");
                mClassList.setPptDownloadTryTimes(0);
            }
            mClassList.setPptUrl(pptPath);
            DbUtil.getClassListService().insertOrUpdate(mClassList);
        }
    }



}
