/*
 * Shared base for activities that follow a presenter/view split, typed by the view V and a
 * presenter bound to it. The presenter exists before the layout is set, so initView can already
 * use it. On destroy, the view bindings are released before the presenter is detached.
 */
package com.xh.xhcore.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.xh.xhcore.common.util.XHLog;

import butterknife.ButterKnife;

/**
 * Activity 基类: onCreate 中依次 initPresenter 并绑定视图, setContentView(getLayoutResId()),
 * 绑定 ButterKnife 控件, 最后 initView; onDestroy 时解绑控件与 presenter
 */
public abstract class XhBaseActivity<V, T extends XhBasePresenter<V>> extends FragmentActivity
        implements IBaseView {

    private static final String TAG = "XhBaseActivity";

    protected T presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            // The unchecked cast assumes the subclass implements V; if it does not, nothing fails
            // here, only later when the presenter uses the view.
            presenter.attachView((V) this);
        }
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initView();
    }

    public abstract T initPresenter();

    public abstract int getLayoutResId();

    public abstract void initView();

    /**
     * 基类只记录提示文字, 具体的加载框由子类显示
     */
    @Override
    public void showProgress(String... args) {
        XHLog.d(TAG, "showProgress " + (args != null && args.length > 0 ? args[0] : ""));
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
