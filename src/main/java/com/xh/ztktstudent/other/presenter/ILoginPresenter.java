/*
 * Marker presenter contract for login that declares nothing beyond the base presenter.
 */
package com.xh.ztktstudent.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter {
}
