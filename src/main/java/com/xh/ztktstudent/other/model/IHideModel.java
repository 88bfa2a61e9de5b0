/*
 * Contract for the hidden-course model: a paged query of hidden courses and a request that changes
 * a course's hidden state, each reporting back through its own listener.
 */
package com.xh.ztktstudent.other.model;

import com.xh.ztktstudent.bean.response.GetClassRoomOutput;

import java.util.List;

public interface IHideModel {
    /**
     * 查看隐藏课程列表
     * @param listener
     */
    void getHideData(OnGetHideDataListener listener, long reqTime,
                     long createTime, int searchOrder);

    /**
     * 取消隐藏
     * @param classId
     * @param archriveflag
     * @param listener
     */
    void setArchiveReq(String classId, boolean archriveflag,OnArchiveFinishedListener listener);

    public interface OnArchiveFinishedListener {
        void onError(String title, int code, String msg);
        void onSuccess();
    }

    /**
     * 获取隐藏列表回调接口
     */
    public interface OnGetHideDataListener {
        void onGetHideDataError(String title, int code, String msg);

        void onGetHideDataSuccess(List<GetClassRoomOutput> allclassRoomOutputs);

        /**
         * HideModel calls this instead of onGetHideDataSuccess when searchOrder is not 0, and
         * passes no data.
         */
        void onGetHideDataMoreSuccess();
    }
}
