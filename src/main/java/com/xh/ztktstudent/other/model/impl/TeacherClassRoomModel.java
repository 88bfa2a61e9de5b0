/*
 * Lets a student ask to join a teacher's class: applyClassRoom posts a course request and, once
 * the server accepts it, tells the listener and sends the teacher a websocket notice about the
 * application.
 */
package com.xh.ztktstudent.other.model.impl;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.http.BaseHttpCodeCallback;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.http.RequestUrls;
import com.xh.common.util.WsUtil;
import com.xh.common.ws.ApplyCourse;
import com.xh.common.ws.WsBaseContent;
import com.xh.networkclient.HttpRequest;
import com.xh.wslibrary.bean.MessageString;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.request.CourseRequest;
import com.xh.ztktstudent.other.model.ITeacherClassRoomModel;

import java.util.ArrayList;
import java.util.List;

public class TeacherClassRoomModel implements ITeacherClassRoomModel {
    private List<ClassList> mClassLists = new ArrayList<>();

    @Override
    public void getClassRoom(OnGetClassRoomFinishedListener listener) {
    }

    /**
     * Only the course id goes into the POST body; teacherId is used just to address the websocket
     * notice. Success and failure both reach the listener.
     */
    @Override
    public void applyClassRoom(final String classId, final OnApplyFinishedListener listener, final long teacherId) {
        CourseRequest courseRequest = new CourseRequest();
        courseRequest.setCourseId(classId);

        HttpBaseReq.baseHttpRequest(
                RequestUrls.getExchangeServiceID(RequestUrls.KT_SERVICE_ID),
                HttpRequest.RequestMethod.POST, RequestUrls.courseRequest(), courseRequest,
                new BaseHttpCodeCallback<Object>() {
                    @Override
                    public void success(Object responseBase) {
                        XHLog.d("申请加入课程", "申请加入课程成功");
                        listener.applySuccess();
                        // The notice wraps an ApplyCourse with the course id and current student
                        // id as a JSON string payload inside a WsBaseContent of type 300001, which
                        // is serialized again as the message text sent to the teacher.
                        MessageString messageString = new MessageString();
                        messageString.setUserId(teacherId);
                        ApplyCourse applyCourse = new ApplyCourse();
                        applyCourse.setCourseId(classId);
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
                        XHLog.d("applyClassRoomReq", errorStr);
                        listener.applyError("申请失败", errorCode, errorStr);
                    }
                });
    }

}
