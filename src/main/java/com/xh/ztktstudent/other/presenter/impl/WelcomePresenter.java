/*
 * Binds the welcome screen's view type to the base presenter and adds no behaviour of its own.
 */
package com.xh.ztktstudent.other.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.other.presenter.IWelcomePresenter;
import com.xh.ztktstudent.other.ui.IWelcomeView;

public class WelcomePresenter extends XhBasePresenter<IWelcomeView> implements IWelcomePresenter {

}
