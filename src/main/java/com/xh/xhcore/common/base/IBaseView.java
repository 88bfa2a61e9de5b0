package com.xh.xhcore.common.base;

/**
 * MVP 视图基础接口: 页面对 presenter 暴露的提示与加载能力
 */
public interface IBaseView {

    void showToast(String msg);

    /**
     * @param args 可选的提示文字
     */
    void showProgress(String... args);

    void hideProgress();
}
