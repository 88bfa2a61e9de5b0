/*
 * Validates login input and forwards it to LoginModel, relaying the model's result to the view as
 * onSuccess or as a toast message.
 */
package com.xh.ztktstudent.other.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.other.model.ILoginModel;
import com.xh.ztktstudent.other.model.impl.LoginModel;
import com.xh.ztktstudent.other.presenter.ILoginPresenter;
import com.xh.ztktstudent.other.ui.ILoginView;

public class LoginPresenter extends XhBasePresenter<ILoginView> implements ILoginPresenter {

    /**
     * Created once per presenter and reused for each login call; it null-checks mView because the
     * view can detach before the model replies.
     */
    private ILoginModel.OnLoginFinishedListener mOnLoginFinishedListener = new ILoginModel.OnLoginFinishedListener() {
        @Override
        public void onSuccess() {
            if (LoginPresenter.this.mView != null) {
                LoginPresenter.this.mView.onSuccess();
            }
        }

        @Override
        public void onError(String msg) {
            if (LoginPresenter.this.mView != null) {
                LoginPresenter.this.mView.showToast(msg);
            }
        }
    };
    private LoginModel mLoginModel = new LoginModel();

    /**
     * Checks the account before the password, so an empty account is reported even when the
     * password is also empty. mView is used here without a null check, so this must be called
     * while a view is attached.
     */
    public void login(Context context, String userName, String userPwd) {
        // TextUtils.isEmpty treats both null and a zero-length string as empty; whitespace-only
        // input passes.
        if (TextUtils.isEmpty(userName)) {
            mView.showToast("账号不能为空");
        } else {
            if (TextUtils.isEmpty(userPwd)) {
                mView.showToast("密码不能为空");
            } else {
                mLoginModel.login(context, userName, userPwd, mOnLoginFinishedListener);
            }
        }
    }
}
