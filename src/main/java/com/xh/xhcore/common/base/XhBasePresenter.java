package com.xh.xhcore.common.base;

/**
 * Presenter 基类: 持有视图 mView, 由 XhBaseActivity / XhBaseFragment 在创建时绑定、销毁时解绑,
 * 解绑后 mView 为 null, 异步回调应先判空
 */
public abstract class XhBasePresenter<V> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
