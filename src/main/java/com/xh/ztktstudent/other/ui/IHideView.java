/*
 * Callbacks a view receives for a loaded classroom list, a further page, and archive success or
 * failure; HideActivity implements them.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.xhcore.common.base.IBaseView;
import com.xh.ztktstudent.bean.response.GetClassRoomOutput;

import java.util.List;

public interface IHideView extends IBaseView {

    void onGetSuccess(List<GetClassRoomOutput> getClassRoomOutputs);

    void onGetMoreSuccess();

    void onArchiveSuccess();

    void onArchiveError(String errorMsg);

}
