/*
 * Result contract: success carries any object; fail carries code and message.
 */
package com.xh.common.util;

public interface CallBack {
    void success(Object object);

    void fail(int errorType, String errorMsg);
}
