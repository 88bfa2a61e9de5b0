/*
 * Contract for fetching a class's slide deck and reporting the result through a callback.
 */
package com.xh.ztktstudent.classroom.model;

import com.xh.common.util.BaseChainCallBack;

public interface IpptModel {
    void downloadPPT(String url, String classId, BaseChainCallBack callBack);
}
