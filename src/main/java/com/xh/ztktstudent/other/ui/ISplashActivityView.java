/*
 * One no-argument success callback for the splash view, on IMyBaseView.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.common.base.IMyBaseView;

public interface ISplashActivityView extends IMyBaseView {

    void onSuccess();
}
