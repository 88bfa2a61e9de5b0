/*
 * One no-argument success callback for the view, added to IBaseView.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ILoginView extends IBaseView {
    void onSuccess();
}
