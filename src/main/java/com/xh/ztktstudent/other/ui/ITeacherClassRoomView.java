/*
 * Apply-success callback plus getTeacherid, which the view implements to supply a long id.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ITeacherClassRoomView extends IBaseView {
    void onApplySuccess();
    long getTeacherid();
}
