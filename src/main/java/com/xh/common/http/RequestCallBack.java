/*
 * Holds the HttpBaseDownloadCallBack contract: a saved file path on success, a message on failure
 * and numeric progress updates.
 */
package com.xh.common.http;

public interface RequestCallBack {
    /**
     * 基础下载回调接口
     */
    public interface HttpBaseDownloadCallBack {
        void onDownloadSuccess(String filePath);

        void onDownloadFailed(String info);

        void onProgress(double progress);
    }

}
