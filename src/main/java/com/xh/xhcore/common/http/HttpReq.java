package com.xh.xhcore.common.http;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;

/**
 * 事件式回调的文件下载 (在下载线程上回调)
 */
public final class HttpReq {

    /**
     * 下载成功时 onEvent 的 msg
     */
    public static final String EVENT_SUCCESS = "Success";

    private HttpReq() {
    }

    public interface IRequestCallBack {

        void onRecvDate(int id, byte[] data, int length, String requestName);

        /**
         * @param total   总字节数, 未知时为 0
         * @param current 已下载字节数
         */
        void onProgress(int id, double total, double current, String requestName);

        /**
         * 结束事件: 成功时 code 为 HttpConst.CODE_SUCCESS、msg 为 "Success"、response 为保存路径;
         * 失败时 code 为 HTTP 状态码或本地错误码, msg 为说明
         */
        void onEvent(int id, int code, String msg, String response);
    }

    /**
     * @param tokenId 非空时以 "Authorization: Bearer tokenId" 请求头发出
     * @return 请求 id
     */
    public static int download(final String url, String filePath, String tokenId, final IRequestCallBack callBack) {
        final XHDownloadOkHttpProxy proxy = XHDownloadProxy.createOkHttp();
        String jsonParams = null;
        if (!TextUtils.isEmpty(tokenId)) {
            JsonObject heads = new JsonObject();
            heads.addProperty("Authorization", "Bearer " + tokenId);
            JsonObject params = new JsonObject();
            params.addProperty("headList", heads.toString());
            jsonParams = params.toString();
        }
        return proxy.setUrl(url).setSavePath(filePath).setRequestJsonParams(jsonParams)
                .setCallback(new XHRequestCallBack.XHDownloadCallBack() {
                    @Override
                    public void success(String savePath) {
                        callBack.onEvent(proxy.getId(), HttpConst.CODE_SUCCESS, EVENT_SUCCESS, savePath);
                    }

                    @Override
                    public void failed(int errorCode, String msg) {
                        callBack.onEvent(proxy.getId(), errorCode, msg, null);
                    }

                    @Override
                    public void onProgress(int id, double total, double now, String jsonParam) {
                        callBack.onProgress(id, total, now, url);
                    }
                }).request().getId();
    }
}
