/*
 * Gives the base activity its layout and a new WelcomePresenter, and does no view setup of its
 * own.
 */
package com.xh.ztktstudent.other.ui.impl;

import com.xh.common.base.BaseActivity;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.other.presenter.impl.WelcomePresenter;
import com.xh.ztktstudent.other.ui.IWelcomeView;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity<IWelcomeView, WelcomePresenter> implements IWelcomeView {


    @Override
    public int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
    }

    /**
     * Both connection-state callbacks are empty, so state changes leave this screen as it is.
     */
    @Override
    protected void setWsState(boolean open) {

    }

    @Override
    protected void setBoxState(boolean open) {

    }

    @Override
    public WelcomePresenter initPresenter() {
        return new WelcomePresenter();
    }

}
