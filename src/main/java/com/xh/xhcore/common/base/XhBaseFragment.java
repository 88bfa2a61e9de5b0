/*
 * Shared base for fragments that follow a presenter/view split. The presenter lives from onCreate
 * to onDestroy, while the root view and ButterKnife bindings live from onCreateView to
 * onDestroyView, so one presenter outlasts view recreation. The class also implements the toast
 * and progress calls against the host activity, keeping one lazily created ProgressDialog that is
 * dismissed when the view is torn down.
 */
package com.xh.xhcore.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Fragment 基类: onCreate 中读取参数 (getBundleData) 并 initPresenter 绑定视图,
 * onCreateView 中加载 layoutId() 布局 (mRootView)、绑定 ButterKnife 控件后 initView
 */
public abstract class XhBaseFragment<V, T extends XhBasePresenter<V>> extends Fragment implements IBaseView {

    protected T presenter;
    protected View mRootView;
    private ProgressDialog mProgressDialog;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the presenter is built, so initPresenter can use them.
        getBundleData();
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(layoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    protected abstract int layoutId();

    protected abstract void getBundleData();

    public abstract T initPresenter();

    protected abstract void initView();

    @Override
    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示加载框, args[0] 为提示文字
     */
    @Override
    public void showProgress(String... args) {
        if (getActivity() == null) {
            return;
        }
        // One dialog is created on first use and then reused; each call only swaps its message,
        // e.g. showProgress() shows an empty message and showProgress("Loading") shows that text.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(args != null && args.length > 0 ? args[0] : "");
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is destroyed, so the dialog does not outlive the fragment's
        // view.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
