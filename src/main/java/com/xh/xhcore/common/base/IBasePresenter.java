package com.xh.xhcore.common.base;

/**
 * MVP presenter 基础接口, 各页面的 presenter 接口继承它
 */
public interface IBasePresenter {
}
