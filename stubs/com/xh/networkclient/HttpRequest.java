// Stand-in for the outside library com.xh.networkclient: a JSON HTTP client over OkHttp.
package com.xh.networkclient;

import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {
    private static final String TAG = "HttpRequest";
    /** The code onEvent gets when the server answered with a 2xx status. */
    public static final int CODE_SUCCESS = 107000000;
    /** The code onEvent gets when no answer came (connection or I/O failure). */
    public static final int CODE_NETWORK_ERROR = -1;
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final HttpRequest INSTANCE = new HttpRequest();

    /** The HTTP methods, by name. */
    public enum RequestMethod {
        GET, POST, PATCH
    }

    private final OkHttpClient client = new OkHttpClient();

    public static HttpRequest getInstance() {
        return INSTANCE;
    }

    /**
     * POSTs body as JSON to url, with the headers given as a JSON object of names to values, on
     * OkHttp's own thread. The callback gets onEvent(userData, CODE_SUCCESS, "", replyBody) for a
     * 2xx reply, onEvent(userData, httpStatus, message, replyBody) for another status, and
     * onEvent(userData, CODE_NETWORK_ERROR, error, "") when no reply came.
     *
     * @param logText written to the log with the url
     */
    public void requestWithKZ(String url, String headJson, String body, final int userData, String logText,
                              final NetworkCallback callback) {
        Log.d(TAG, "POST " + url + " " + logText);
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
            if (headJson != null && !headJson.isEmpty()) {
                JSONObject heads = new JSONObject(headJson);
                Iterator<String> names = heads.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    builder.header(name, heads.getString(name));
                }
            }
        } catch (Exception e) {
            callback.onEvent(userData, CODE_NETWORK_ERROR, e.toString(), "");
            return;
        }
        builder.post(RequestBody.create(JSON, body == null ? "" : body));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onEvent(userData, CODE_NETWORK_ERROR, e.toString(), "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reply;
                try {
                    reply = response.body() != null ? response.body().string() : "";
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    callback.onEvent(userData, CODE_SUCCESS, "", reply);
                } else {
                    callback.onEvent(userData, response.code(), response.message(), reply);
                }
            }
        });
    }
}
