/*
 * Serializes a request body to JSON through XhRequestObjectTcp, sends it with TcpReq.request, and
 * re-posts both success and failure results to the UI thread so callers can update views directly.
 */
package com.xh.common.tcp;

import com.xh.common.util.CommonUtil;
import com.xh.xhcore.common.util.XHLog;

import java.util.Map;

/**
 * TCP 协议下
 * 请求类的基类
 * 回调同步到主线程
 */
public class TcpBaseReq<E> {

    public static final String EMPTY_REQ = "{}";
    public final static String TAG = "TcpBaseReq";

    public void request(int opcode, long classId, E e, final RequestCallBack callback) {
        XhRequestObjectTcp json = new XhRequestObjectTcp(e);
        // This wrapper runs on whatever thread delivers the network result; only the caller's
        // callback is moved to the UI thread.
        TcpReq.request(opcode, classId, json.toString(), new RequestCallBack() {
            @Override
            public void success(final Map<String, Object> classInfo, final int opcode , final int error, final String responseStr) {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(classInfo, opcode ,error, responseStr);
                    }
                });
            }

            @Override
            public void failed(final int errorCode, final String msg) {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed(errorCode, msg);
                        // Logged on the UI thread after the caller's failed handler has run.
                        XHLog.d(TAG, "code=" + errorCode + " msg=" + msg);
                    }
                });
            }
        });
    }
}
