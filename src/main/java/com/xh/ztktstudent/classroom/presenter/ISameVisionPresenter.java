/*
 * Presenter contract that adds a way to report a failed deck download to the user.
 */
package com.xh.ztktstudent.classroom.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ISameVisionPresenter extends IBasePresenter {
    void showDownloadFailed(int error,String message);
}
