/*
 * Login contract: login reports through OnLoginFinishedListener, which gets onSuccess or onError
 * with a message string.
 */
package com.xh.ztktstudent.other.model;

import android.content.Context;

public interface ILoginModel {
    void login(Context context,String phoneNumber,String passWord,OnLoginFinishedListener onLoginFinishedListener);

    interface OnLoginFinishedListener{
        void onSuccess();
        void onError(String msg);
    }
}
