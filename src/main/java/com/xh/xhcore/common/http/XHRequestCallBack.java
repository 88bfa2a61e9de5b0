package com.xh.xhcore.common.http;

/**
 * 网络请求、下载、上传的回调
 */
public final class XHRequestCallBack {

    private XHRequestCallBack() {
    }

    /**
     * 请求回调: 2xx 回复按 T 解析后交给 success (T 为 String 时为原文, 空回复为 null);
     * 非 2xx 交给 failed(HTTP 状态码, 说明), 回复原文可由 getBusinessErrorMsg 取得;
     * 网络失败交给 failed(HttpConst 的本地错误码, 说明)
     */
    public abstract static class HttpCallBack<T> {

        private String businessErrorMsg;

        public abstract void success(T data);

        public abstract void failed(int errorCode, String msg);

        /**
         * @return 最近一次非 2xx 回复的原文, 其余情况为 null
         */
        public String getBusinessErrorMsg() {
            return businessErrorMsg;
        }

        public void setBusinessErrorMsg(String businessErrorMsg) {
            this.businessErrorMsg = businessErrorMsg;
        }
    }

    /**
     * 下载回调: success 给出保存路径; onProgress 在下载线程上回调
     */
    public abstract static class XHDownloadCallBack {

        public abstract void success(String savePath);

        public abstract void failed(int errorCode, String msg);

        /**
         * @param total 文件总字节数, 未知时为 0
         * @param now   已下载字节数
         */
        public void onProgress(int id, double total, double now, String jsonParam) {
        }
    }

    /**
     * 上传回调: success 给出 HTTP 状态码与回复原文
     */
    public abstract static class XHUploadCallBack {

        public abstract void success(int statusCode, String data);

        public abstract void failed(int statusCode, String data);
    }
}
