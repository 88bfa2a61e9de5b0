/*
 * Asynchronous callback that passes an action type and an untyped result.
 */
package com.xh.common.util;

/**
 * 异步回调接口
 */

public interface MyCallBack {

    public void back(int actionType, Object o);

}
