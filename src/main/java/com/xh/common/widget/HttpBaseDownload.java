/*
 * Starts a file download through HttpReq and relays its results to an optional listener on the UI
 * thread. Progress callbacks become a percentage. Event callbacks become success or failure, and
 * every raw callback is logged.
 */
package com.xh.common.widget;

import com.xh.common.http.RequestCallBack;
import com.xh.common.util.CommonUtil;
import com.xh.xhcore.common.http.HttpReq;
import com.xh.xhcore.common.util.XHLog;

public class HttpBaseDownload {
    public static final String TAG = "HttpBaseDownload";
    /**
     * This is compared with the status string in onEvent. Only an exact match counts as a
     * completed download.
     */
    public static final String SUCCESS = "Success";//下载成功

    /**
     * The callback may be null, in which case the download still runs and only logs. filePath is
     * passed to HttpReq and is also reported back on success.
     */
    public static void httpDownload(final String url, final String filePath, final String tokenId, final RequestCallBack.HttpBaseDownloadCallBack callBack) {

        HttpReq.download(url, filePath, tokenId, new HttpReq.IRequestCallBack() {
            @Override
            public void onRecvDate(int i, byte[] bytes, int i1, String s) {
                XHLog.i(TAG, "i=" + i + ",bytes=" + bytes.length + ",i1=" + i1 + ",s=" + s);

            }

            @Override
            public void onProgress(int i, double v, double v1, String s) {
                XHLog.i(TAG, "i=" + i + ",total=" + v + ",current=" + v1 + ",s=" + s);
                //下载进度
                if (callBack != null) {

                    // A zero total is skipped to avoid dividing by zero. Otherwise, with v = 2000
                    // and v1 = 500, progress is 500 * 100 / 2000 = 25.0.
                    if (v != 0) {
                        double progress = v1 * 100 / v;
                        // HttpReq callbacks are posted through CommonUtil.runOnUIThread, so
                        // listener code can touch views.
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onProgress(progress);
                            }
                        });

                        XHLog.i(TAG, "progress=" + progress);
                    }
                }


            }

            @Override
            public void onEvent(int i, int i1, final String s, String s1) {

                XHLog.i(TAG, "i=" + i + ",i1=" + i1 + ",s=" + s + ",s1=" + s1);

                if (callBack != null) {
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // SUCCESS.equals(s) is null-safe, so a null s is reported as a failure
                            // with a null message.
                            if (SUCCESS.equals(s)) {
                                callBack.onDownloadSuccess(filePath);
                            } else {
                                callBack.onDownloadFailed(s);
                            }
                        }
                    });


                }
            }
        });

    }
}
