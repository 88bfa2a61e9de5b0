/*
 * Sign-in callback: success receives data; fail receives a class name, a show type and a result
 * string.
 */
package com.xh.common.util;

/**
 * 签到回调
 */

public interface SignCallBack {

    void success(Object data);
    void fail(String className,int showType,String strResult);

}
