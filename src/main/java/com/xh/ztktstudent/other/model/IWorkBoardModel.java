package com.xh.ztktstudent.other.model;

import android.support.annotation.NonNull;

import com.xh.common.db.entity.WorkBoard;
import com.xh.common.util.ModelCallback;
import com.xh.xhcore.common.http.XHRequestCallBack;

import java.util.List;

/**
 * Course review boards: remote list, local list and stroke file download.
 */
public interface IWorkBoardModel {
    /**
     * 获取课程回顾列表
     *
     * @param classId
     * @param userId
     * @param listener
     */
    void getWorkBroadList(String classId, String userId, GetCommonDataListener listener, @NonNull XHRequestCallBack.HttpCallBack<List<WorkBoard>> callBack);

    /**
     * 获取本地的课程列表
     * @param classId
     * @param userId
     * @return
     */
    List<WorkBoard> getLocalWorkBroadList(String classId, String userId);
    /**
     * 下载笔迹文件
     *
     * @param callback 查询笔迹文件的回调
     * @return
     */
    int downloadStroke(WorkBoard workBoard, @NonNull ModelCallback<String> callback);

    /**
     * 获取课程回顾列表回调接口
     */
    public interface GetCommonDataListener {
        /**
         * No arguments are passed, so listeners get no failure code or message.
         */
        void onGetDataError();

        void onGetDataSuccess(List<String> dataList);
    }
}
