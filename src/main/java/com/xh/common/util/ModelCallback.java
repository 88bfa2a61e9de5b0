/*
 * Callback for a request: onNext receives a non-null result, onCompleted signals the end, and
 * onError receives a code and a message.
 */
package com.xh.common.util;

import android.support.annotation.NonNull;

public interface ModelCallback<T> {
	//请求成功调用
    public void onNext(@NonNull T paramT);
    //请求完成调用
    public void onCompleted();
    //请求错误调用onError
    public void onError(int code, String message);
}
