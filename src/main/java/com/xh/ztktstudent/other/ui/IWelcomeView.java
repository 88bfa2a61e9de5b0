/*
 * View type that adds no methods to IBaseView.
 */
package com.xh.ztktstudent.other.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IWelcomeView extends IBaseView {

}
