/*
 * Presenter contract for loading class rooms and applying to one identified by its uuid.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ITeacherClassRoomPresenter extends IBasePresenter {
    void getClassRoom();

    void applyClassRoom(String uuid);
}
