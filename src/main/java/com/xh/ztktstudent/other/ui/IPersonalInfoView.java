/*
 * Hands a loaded User to the view through one callback.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.common.base.IMyBaseView;
import com.xh.ztktstudent.bean.daobean.User;

public interface IPersonalInfoView extends IMyBaseView {
    void onGetPersonalInfoSuccess(User user);
}
