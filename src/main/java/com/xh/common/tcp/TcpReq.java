/*
 * Static entry point for TCP traffic: string bodies become UTF-8 bytes handed to NetWorkManager,
 * network state is broadcast as a TimeoutEvent on the default EventBus, and connection control
 * goes to the dispatcher when set or NetWorkManager otherwise.
 */
package com.xh.common.tcp;

import com.xh.common.util.NetWorkManager;
import com.xh.networkclient.TcpRequest;
import com.xh.xhcore.common.util.XHLog;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

/**
 * Static facade. setConnFlag() and disConnect() go to NetWorkManager while instance.dispatcher is null.
 */
public class TcpReq {
    public static final String KEY_ERR_MSG = "errMsg";
    public static final String KEY_ERR_CODE = "errCode";
    public static final int MAX_TRY_TIME = 10000;
    public static final String TAG = "TcpReq";
    public static final int PACKAGE_SINGLE = 1;
    public static final int PACKAGE_COUNT = 2;
    public static final int PACKAGE_STREAM = 3;
    private static TcpReq instance = new TcpReq();
    TcpRequest request;
    ConnectionDispatcher dispatcher;
    private int tryTimes = 0;

    /**
     * Subscribers read only the good/bad flag; unlike the event from ConnectRunnable, no src is
     * set.
     */
    public static void setNetworkStatus(boolean goodOrBad) {
        TimeoutEvent timeoutEvent = new TimeoutEvent();
        timeoutEvent.setGood(goodOrBad);
        EventBus.getDefault().post(timeoutEvent);
    }


    public static void request(int opCode, long classid, String reqJsonStr, RequestCallBack callback) {
        try {
            // Java guarantees UTF-8 support, so the catch should not drop a request; if it did,
            // the callback would never be called.
            byte[] bytes = reqJsonStr.getBytes("UTF-8");
            request(opCode, classid, bytes, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public static void request(int opCode, long classid, byte[] reqBytes, final RequestCallBack callback) {
        NetWorkManager.getInstance().request(opCode, classid, reqBytes, callback);
        // The log text is built after the request is handed off and decodes the bytes with the
        // platform default charset.
        String reqBytesStr = "请求接口：" + "operateCode:" + opCode + ",请求参数：" + new String(reqBytes);
        XHLog.e(TAG, reqBytesStr);
    }

    public static void setConnFlag(int connFlag) {
        if (instance.dispatcher != null) {
            instance.dispatcher.setConnFlag(connFlag);
        } else {
            NetWorkManager.getInstance().setConnFlag(connFlag);
        }
    }

    public static void disConnect() {
        if (instance.dispatcher != null) {
            instance.dispatcher.disConnect();
        } else {
            NetWorkManager.getInstance().disconnect();
        }
    }

}
