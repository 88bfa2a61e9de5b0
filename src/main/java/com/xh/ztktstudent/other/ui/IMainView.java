/*
 * Callbacks for the main view: inserting a list of classroom entries, get success or error,
 * archive success, a list refresh, a test download, integral info, and the success, progress and
 * failure of a named file download.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.common.base.IMyBaseView;
import com.xh.ztktstudent.bean.response.GetClassRoomOutput;
import com.xh.ztktstudent.bean.response.IntegralInfoBean;
import com.xh.ztktstudent.tcbtest.bean.GetClassDetailReqOutput;

import java.util.List;

public interface IMainView extends IMyBaseView {

    void onInsert(List<GetClassRoomOutput> getClassRoomOutputs);

    void onGetError(String msg);

    void onArchiveSuccess();

    void onGetSuccess();

    void refreshListView();

    void testDownLoad(GetClassDetailReqOutput output);

    void getIntegralInfo(IntegralInfoBean integralInfoBean);

    void downloadPPTSuccess(String fileName, String downPath);

    void updateProgress(String fileName, double percent, double total);

    void downloadPPTFail(String fileName, int code, String message);
}
