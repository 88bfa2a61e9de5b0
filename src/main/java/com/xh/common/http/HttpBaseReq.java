/*
 * Static wrappers over the OkHttp-backed request, download and upload proxies. Each builds a
 * proxy, sets its options in a fluent chain and starts it with request(). Results come back
 * through the supplied callback, and all three paths switch delivery to the main thread. Plain
 * requests go through baseHttpRequestImp. Download returns the proxy's request id; upload returns
 * nothing.
 */
package com.xh.common.http;

import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy;

import java.util.ArrayList;

/**
 * Description：网络请求、下载、上传的基础封装
 */
public class HttpBaseReq {
    public static <E, T> void baseHttpRequest(String serverType, HttpRequest.RequestMethod mRequestMethod,
                                              String url, E bodyBean, final XHRequestCallBack.HttpCallBack<T> httpBaseCallBack) {
        // Fixes classId at 0, main-thread delivery on and no JSON params. Because 0 is not -1, the
        // class id is always set on this path, and the request id that baseHttpRequestImp returns
        // is dropped.
        baseHttpRequestImp(serverType, mRequestMethod, 0, url, bodyBean, true, null, httpBaseCallBack);
    }

    public static int baseHttpDownload(String url, String savePath, String jsonStrParam,
                                       XHRequestCallBack.XHDownloadCallBack xHDownloadCallBack) {
        XHDownloadOkHttpProxy downloadOkHttpProxy = XHDownloadProxy.createOkHttp();
        int requestId = downloadOkHttpProxy.setUrl(url).setSavePath(savePath).
                setRequestJsonParams(jsonStrParam).setExchangeToMainThread(true)
                .setCallback(xHDownloadCallBack).request().getId();
        return requestId;
    }

    public static void baseHttpUpload(String uploadUrl, String path, String jsonStrParam,
                                      XHRequestCallBack.XHUploadCallBack xHUploadCallBack) {
        // Each upload gets an extra path of the literal segment followed by the current time in
        // milliseconds. Two uploads started in different milliseconds therefore differ in that
        // segment.
        XHUploadProxy.createOkHttp().setUrl(uploadUrl).setLocalPath(path).
                setRequestJsonParams(jsonStrParam).setExchangeToMainThread(true)
                .setAliyunExtraPath(new ArrayList<String>() {{
                    add("bussiness");
                    add(String.valueOf(System.currentTimeMillis()));
                }}).setCallback(xHUploadCallBack).request();

    }


    private static <E, T> int baseHttpRequestImp(String serverType, HttpRequest.RequestMethod mRequestMethod, int classId,
                                                 String url, E bodyBean, boolean exchangeToMainThread, String jsonStrParam,
                                                 final XHRequestCallBack.HttpCallBack<T> httpBaseCallBack) {
        XHRequestOkHttpProxy requestOkHttpProxy = XHRequestProxy.createOkHttp();
        // -1 is the value that leaves the proxy's class id untouched.
        if (classId != -1) {
            requestOkHttpProxy.setClassId(classId);
        }
        int reqId = requestOkHttpProxy.setServerType(serverType).setMethod(mRequestMethod.name()).setUrl(url).
                setBodyData(bodyBean).setExchangeToMainThread(exchangeToMainThread).setRequestJsonParams(jsonStrParam).
                setCallback(httpBaseCallBack).request().getId();
        return reqId;

    }

}
