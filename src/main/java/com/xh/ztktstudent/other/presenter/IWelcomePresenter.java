/*
 * Marker presenter contract that declares nothing beyond the base presenter interface.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IWelcomePresenter extends IBasePresenter {
}
