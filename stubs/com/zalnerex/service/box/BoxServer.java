// Stand-in for the outside library com.zalnerex.service.box: the classroom box's file client, over HTTP to the box.
package com.zalnerex.service.box;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.xhcore.common.http.XHMicroServer;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The box is the service "SA104002" of the app's micro-server table
 * (XHMicroServer.getActualIp("SA104002"), e.g. "http://127.0.0.1:8091"; "http://" is added when
 * the address has no scheme). The HTTP form:
 * <ul>
 * <li>Download address: GET {box}/api/v1/box/files/url?url={original url, URL-encoded}&amp;type={IMG|OTHER}
 * replies 200 with {"code":1,"url":"{address the box serves the file from}","message":"..."} when the
 * box holds the file, and {"code":0,"message":"..."} when it does not. Code 1 gives
 * onNext(url); anything else (another code, another HTTP status, no reply, no box address) gives
 * onError(code, message, original url), so the caller can fetch the original.</li>
 * <li>Upload: POST {box}/api/v1/box/files/upload, multipart/form-data with the text parts appId and
 * folder and the file part file (its file name, application/octet-stream); replies 200 with
 * {"code":1,"url":"{address of the stored file}","status":200,"message":"ok"} (code other than 1
 * when it was not stored). A 200 reply gives onNext(reply); another status or no reply gives
 * onError(status or CODE_NETWORK, message, the reply when it was JSON, else null).</li>
 * </ul>
 * Callbacks run on the main thread.
 */
public class BoxServer {
    public static final String BOX_SERVICE_TYPE = "SA104002";
    public static final int CODE_OK = 1;
    public static final int CODE_NETWORK = -1;
    public static final int CODE_NO_BOX = -2;
    private static final BoxServer INSTANCE = new BoxServer();

    public enum FileType {
        IMG, OTHER
    }

    public interface Callback<T> {
        void onError(int code, String message, @Nullable T data);

        void onNext(@Nullable T data);
    }

    public static class DownReq {
        private String url;
        private FileType type;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setType(FileType type) {
            this.type = type;
        }
    }

    public static class UploadReq {
        private String appId;
        private String folder;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setFolder(String folder) {
            this.folder = folder;
        }
    }

    public static class UploadRep {
        private int code;
        private String url;
        private int status;
        private String message;

        public int getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }

    /** The reply of the download address look-up. */
    private static class UrlRep {
        int code;
        String url;
        String message;
    }

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BoxServer getInstance() {
        return INSTANCE;
    }

    public void requestDownloadUrl(final DownReq req, final Callback<String> callback) {
        HttpUrl base = boxUrl("api/v1/box/files/url");
        if (base == null || TextUtils.isEmpty(req.url)) {
            post(callback, CODE_NO_BOX, "no classroom box address or no url", req.url, false);
            return;
        }
        HttpUrl url = base.newBuilder()
                .addQueryParameter("url", req.url)
                .addQueryParameter("type", (req.type == null ? FileType.OTHER : req.type).name())
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, CODE_NETWORK, e.toString(), req.url, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                UrlRep rep = parse(response, UrlRep.class);
                if (response.isSuccessful() && rep != null && rep.code == CODE_OK && !TextUtils.isEmpty(rep.url)) {
                    post(callback, CODE_OK, null, rep.url, true);
                } else if (rep != null && response.isSuccessful()) {
                    post(callback, rep.code, rep.message, req.url, false);
                } else {
                    post(callback, response.code(), response.message(), req.url, false);
                }
            }
        });
    }

    public void uploadToBox(UploadReq req, String filePath, final Callback<UploadRep> callback) {
        HttpUrl url = boxUrl("api/v1/box/files/upload");
        File file = new File(filePath);
        if (url == null) {
            post(callback, CODE_NO_BOX, "no classroom box", null, false);
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("appId", req.appId == null ? "" : req.appId)
                .addFormDataPart("folder", req.folder == null ? "" : req.folder)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, CODE_NETWORK, e.toString(), null, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                UploadRep rep = parse(response, UploadRep.class);
                if (response.isSuccessful()) {
                    post(callback, CODE_OK, null, rep, true);
                } else {
                    post(callback, response.code(), response.message(), rep, false);
                }
            }
        });
    }

    /**
     * The box address joined with path, or null when the table has no box.
     */
    private static HttpUrl boxUrl(String path) {
        String address = XHMicroServer.getInstance().getActualIp(BOX_SERVICE_TYPE);
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        HttpUrl base = HttpUrl.parse(address);
        return base == null ? null : base.resolve("/" + path);
    }

    private <T> T parse(Response response, Class<T> type) {
        try {
            String text = response.body() != null ? response.body().string() : "";
            return gson.fromJson(text, type);
        } catch (Exception e) {
            return null;
        } finally {
            response.close();
        }
    }

    private <T> void post(final Callback<T> callback, final int code, final String message, final T data, final boolean ok) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onNext(data);
                } else {
                    callback.onError(code, message, data);
                }
            }
        });
    }
}
