/*
 * Signs in by phone number through CPVDUserData.signIn, with the logon type and user type both set
 * to 1 on the request bean.
 */
package com.xh.ztktstudent.other.model.impl;

import android.content.Context;

import com.xh.ztktstudent.bean.request.LoginReqBean;
import com.xh.ztktstudent.other.model.ILoginModel;
import com.zalnerex.provider.core.db.CPVDUserData;

public class LoginModel implements ILoginModel{
    @Override
    public void login(Context context,String phoneNumber, String passWord, OnLoginFinishedListener onLoginFinishedListener) {
        //登陆
        LoginReqBean loginReqBean = new LoginReqBean();
        loginReqBean.setiLogonType(1);
        loginReqBean.setsLogonName(phoneNumber);
        loginReqBean.setiUserType(1);
        String refusal = CPVDUserData.signIn(context, loginReqBean.getsLogonName());
        // A null result from signIn means success; any other string is the refusal message passed
        // to onError.
        if (refusal == null) {
            onLoginFinishedListener.onSuccess();
        } else {
            onLoginFinishedListener.onError(refusal);
        }
    }
}
