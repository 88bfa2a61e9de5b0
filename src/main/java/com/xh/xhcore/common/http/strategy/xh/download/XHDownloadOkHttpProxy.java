package com.xh.xhcore.common.http.strategy.xh.download;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.http.strategy.xh.XHBaseProxy;
import com.xh.xhcore.common.statistic.connect.traffic.download.BaseDownloadTrafficManager;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 下载: GET url, 先写入 savePath.tmp, 完成后改名为 savePath; 下载字节数计入下载流量统计
 */
public class XHDownloadOkHttpProxy extends XHBaseProxy<XHDownloadOkHttpProxy> {

    private static final String TAG = "XHDownload";

    private String mSavePath;
    private XHRequestCallBack.XHDownloadCallBack mCallback;

    XHDownloadOkHttpProxy() {
    }

    public XHDownloadOkHttpProxy setSavePath(String savePath) {
        this.mSavePath = savePath;
        return this;
    }

    public XHDownloadOkHttpProxy setCallback(XHRequestCallBack.XHDownloadCallBack callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public XHDownloadOkHttpProxy request() {
        HttpUrl httpUrl = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (httpUrl == null) {
            fail(HttpConst.CODE_NO_SERVER, "invalid url: " + mUrl);
            return this;
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        addHeadList(builder);
        XHLog.d(TAG, getId() + " GET " + mUrl + " -> " + mSavePath);
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(HttpConst.CODE_NETWORK_ERROR, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(response.code(), "HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    save(response);
                } finally {
                    response.close();
                }
            }
        });
        return this;
    }

    private void save(Response response) {
        File target = new File(mSavePath);
        File tmp = new File(mSavePath + ".tmp");
        File dir = target.getParentFile();
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            fail(HttpConst.CODE_FILE_ERROR, "cannot create " + dir);
            return;
        }
        long total = response.body().contentLength();
        long now = 0;
        long reported = 0;
        InputStream is = null;
        OutputStream os = null;
        try {
            is = response.body().byteStream();
            os = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                now += len;
                // 每 1% (总长未知时每 64KB) 回调一次进度
                if (mCallback != null && (now - reported >= Math.max(total / 100, 64 * 1024) || now == total)) {
                    reported = now;
                    mCallback.onProgress(getId(), total > 0 ? total : 0, now, mRequestJsonParams);
                }
            }
            os.close();
            os = null;
        } catch (FileNotFoundException e) {
            fail(HttpConst.CODE_FILE_ERROR, e.toString());
            return;
        } catch (IOException e) {
            tmp.delete();
            fail(HttpConst.CODE_NETWORK_ERROR, e.toString());
            return;
        } finally {
            BaseDownloadTrafficManager.getInstance(mUrl).addBuryData(now);
            close(is);
            close(os);
        }
        if ((target.exists() && !target.delete()) || !tmp.renameTo(target)) {
            fail(HttpConst.CODE_FILE_ERROR, "cannot write " + mSavePath);
            return;
        }
        final XHRequestCallBack.XHDownloadCallBack callback = mCallback;
        if (callback != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.success(mSavePath);
                }
            });
        }
    }

    private void fail(final int code, final String msg) {
        XHLog.e(TAG, getId() + " failed " + code + " " + msg);
        final XHRequestCallBack.XHDownloadCallBack callback = mCallback;
        if (callback != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.failed(code, msg);
                }
            });
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
