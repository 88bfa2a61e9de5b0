/*
 * Presenter contract with a single parameterless request for personal information.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IPersonalInfoPresenter extends IBasePresenter {
    void getPersonalInfo();
}
