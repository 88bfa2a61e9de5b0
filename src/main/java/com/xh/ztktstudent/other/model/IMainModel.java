/*
 * Main-screen model contract: a paged course-list query, a request that sets a course's hidden
 * flag, and a teacher-nickname lookup, each answering through its own listener interface.
 */
package com.xh.ztktstudent.other.model;

import android.util.SparseArray;

import com.xh.ztktstudent.bean.daobean.TeaNickName;
import com.xh.ztktstudent.bean.response.GetClassRoomOutput;
import com.xh.ztktstudent.tcbtest.bean.GetClassDetailReqOutput;

import java.util.List;

public interface IMainModel {
    /**
     * 查询课程列表
     */
    void getClassRoomReq(long reqTime, long createTime, int searchOrder, OnGetClassRoomFinishedListener listener);

    /**
     * 加入隐藏列表
     * @param classId
     */
    void setArchiveReq(String classId, boolean archiveflag,OnArchiveFinishedListener listener);

    /**
     *获取老师的昵称
     */
    void getTchNickNameInfo(String teaIds,OnGetNickNameListener onGetNickNameListener);

    public interface OnGetClassRoomFinishedListener {
        void onError(String title, String phone, int code, String msg);

        void onSuccess(GetClassRoomOutput getClassRoomOutput);

        /**
         * Carries a list of outputs, unlike onSuccess, which gets a single one.
         */
        void onInsertSuccess(List<GetClassRoomOutput> getClassRoomOutputs);
    }

    public interface OnDetailFinishedListener {
        void onError(String title, int code, String msg);

        void onSuccess(GetClassDetailReqOutput GetClassRoomOutput);
    }

    public interface OnArchiveFinishedListener {
        void onError(String title, int code, String msg);

        void onSuccess();
    }

    public interface OnGetNickNameListener {
        /**
         * GetNickNameTask looks entries up by the teacher user id cast to int, so the array is
         * read with that key, and a missing key means no nickname.
         */
        void onGetNickNameSuccess(SparseArray<TeaNickName> nickNameList);
        void onGetNickNameFailed(String title, int code, String msg);
    }
}
