/*
 * Uploads one local file with OkHttp as a multipart POST and reports the outcome to an
 * XHUploadCallBack. request checks the url and the file synchronously and fails at once if either
 * is bad; otherwise it builds the body, adds the head list and enqueues the call. Results reach
 * the callback only through deliver. With a null callback, failures are only logged and successes
 * are dropped.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import android.text.TextUtils;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.http.strategy.xh.XHBaseProxy;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传: 以 multipart/form-data POST 到 url, 文件的 part 名为 "file";
 * 设置了扩展路径时另带字段 "extraPath" (各段以 "/" 相连, 如 "bussiness/1765999999999");
 * 2xx 时回复原文交给 success, 否则交给 failed
 */
public class XHUploadProxy extends XHBaseProxy<XHUploadProxy> {

    private static final String TAG = "XHUpload";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private String mLocalPath;
    private List<String> mAliyunExtraPath;
    private XHRequestCallBack.XHUploadCallBack mCallback;

    XHUploadProxy() {
    }

    /**
     * Equivalent to the package-private constructor; outside code obtains instances this way.
     */
    public static XHUploadProxy createOkHttp() {
        return new XHUploadProxy();
    }

    public XHUploadProxy setLocalPath(String localPath) {
        this.mLocalPath = localPath;
        return this;
    }

    public XHUploadProxy setAliyunExtraPath(List<String> aliyunExtraPath) {
        this.mAliyunExtraPath = aliyunExtraPath;
        return this;
    }

    public XHUploadProxy setCallback(XHRequestCallBack.XHUploadCallBack callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public XHUploadProxy request() {
        // HttpUrl.parse returns null for a malformed or non-http(s) url, which leads to the
        // CODE_NO_SERVER failure.
        HttpUrl httpUrl = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (httpUrl == null) {
            fail(HttpConst.CODE_NO_SERVER, "invalid url: " + mUrl);
            return this;
        }
        File file = mLocalPath == null ? null : new File(mLocalPath);
        // isFile rejects directories as well as missing paths.
        if (file == null || !file.isFile()) {
            fail(HttpConst.CODE_FILE_ERROR, "file not found: " + mLocalPath);
            return this;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(OCTET_STREAM, file));
        if (mAliyunExtraPath != null && !mAliyunExtraPath.isEmpty()) {
            // The segments are joined with "/", so ["a","b"] sends extraPath "a/b"; a null or
            // empty list sends no such field.
            body.addFormDataPart("extraPath", TextUtils.join("/", mAliyunExtraPath));
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).post(body.build());
        addHeadList(builder);
        XHLog.d(TAG, getId() + " POST " + mUrl + " <- " + mLocalPath);
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(HttpConst.CODE_NETWORK_ERROR, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String text;
                try {
                    // The body is read in full and the response closed in finally, so the
                    // connection is released even when reading throws.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    fail(HttpConst.CODE_NETWORK_ERROR, e.toString());
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    // A non-2xx reply fails with the HTTP status as its code and the body text as
                    // its message. When the body is empty, the message is "HTTP " plus the code
                    // and reason phrase.
                    fail(code, text.isEmpty() ? "HTTP " + code + " " + response.message() : text);
                    return;
                }
                // The callback is captured in a final local so that the Runnable can use it.
                final XHRequestCallBack.XHUploadCallBack callback = mCallback;
                if (callback != null) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(code, text);
                        }
                    });
                }
            }
        });
        return this;
    }

    private void fail(final int code, final String msg) {
        XHLog.e(TAG, getId() + " failed " + code + " " + msg);
        final XHRequestCallBack.XHUploadCallBack callback = mCallback;
        if (callback != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.failed(code, msg);
                }
            });
        }
    }
}
