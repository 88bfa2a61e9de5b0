/*
 * Sends one JSON-over-HTTP call to a microservice and turns the reply into a typed callback
 * result. request looks up the server address in XHMicroServer by class id and server type, and
 * joins it with the path. It then adds a JSON body for POST, PUT and PATCH, or query parameters
 * for any other method, sets the identity headers and enqueues the call. Replies go through
 * succeed, which parses the text into the callback's generic type found by getDataType, or through
 * fail, which errorReply fills from a {code,msg} body. Both pass the callback to deliver, and the
 * setters must be called before request because request reads the fields when it runs.
 */
package com.xh.xhcore.common.http.strategy.xh.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.http.strategy.xh.XHBaseProxy;
import com.xh.xhcore.common.util.XHLog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 网络请求: 按 serverType (与 classId) 从微服务地址表取服务器地址, 拼上 url 路径后发出
 * <ul>
 * <li>GET / DELETE: bodyData 的 JSON 顶层基本类型字段作为查询参数</li>
 * <li>POST / PUT / PATCH: bodyData 作为 JSON 请求体, null 时为 "{}"</li>
 * <li>请求头带 UserId 与 Authorization: Bearer &lt;会话 id&gt; (有值时), 及附加参数的 headList</li>
 * </ul>
 * 回复的处理见 {@link XHRequestCallBack.HttpCallBack}
 */
public class XHRequestOkHttpProxy extends XHBaseProxy<XHRequestOkHttpProxy> {

    private static final String TAG = "XHRequest";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private int mClassId;
    private String mServerType;
    /**
     * Defaults to GET; setMethod upper-cases its input so that "post" still matches the body
     * checks in request.
     */
    private String mMethod = "GET";
    private Object mBodyData;
    private XHRequestCallBack.HttpCallBack<?> mCallback;

    XHRequestOkHttpProxy() {
    }

    public XHRequestOkHttpProxy setClassId(int classId) {
        this.mClassId = classId;
        return this;
    }

    public XHRequestOkHttpProxy setServerType(String serverType) {
        this.mServerType = serverType;
        return this;
    }

    public XHRequestOkHttpProxy setMethod(String method) {
        // Locale.US avoids locale-specific case rules; under a Turkish locale, for example,
        // "options" would not upper-case to OPTIONS.
        this.mMethod = method.toUpperCase(Locale.US);
        return this;
    }

    public XHRequestOkHttpProxy setBodyData(Object bodyData) {
        this.mBodyData = bodyData;
        return this;
    }

    public <T> XHRequestOkHttpProxy setCallback(XHRequestCallBack.HttpCallBack<T> callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public XHRequestOkHttpProxy request() {
        // An empty or unparseable address goes to the CODE_NO_SERVER failure, and request returns
        // without sending anything.
        String address = XHMicroServer.getInstance().getActualIp(mClassId, mServerType);
        HttpUrl httpUrl = TextUtils.isEmpty(address) ? null : HttpUrl.parse(joinUrl(address, mUrl));
        if (httpUrl == null) {
            fail(HttpConst.CODE_NO_SERVER, "no server address for " + mServerType + ": " + address, null);
            return this;
        }
        Request.Builder builder = new Request.Builder();
        // Only these three methods carry a body, because OkHttp rejects a body on GET and requires
        // one for POST, PUT and PATCH.
        boolean hasBody = "POST".equals(mMethod) || "PUT".equals(mMethod) || "PATCH".equals(mMethod);
        if (hasBody) {
            // A null bodyData still sends "{}", since these methods must have a body.
            String json = mBodyData == null ? "{}" : GSON.toJson(mBodyData);
            builder.method(mMethod, RequestBody.create(JSON, json));
        } else {
            // Every other method, DELETE included, carries bodyData in the url instead of a body.
            httpUrl = addQueryParams(httpUrl, mBodyData);
            builder.method(mMethod, null);
        }
        builder.url(httpUrl);
        XhBaseApplication app = XhBaseApplication.getBaseApplication();
        // Each of these headers is set only when the application object exists and the value is
        // non-empty.
        if (app != null && !TextUtils.isEmpty(app.getM())) {
            builder.header("UserId", app.getM());
        }
        if (app != null && !TextUtils.isEmpty(app.getS())) {
            builder.header("Authorization", "Bearer " + app.getS());
        }
        addHeadList(builder);
        XHLog.d(TAG, getId() + " " + mMethod + " " + httpUrl);
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(HttpConst.CODE_NETWORK_ERROR, e.toString(), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    // The body is read in full and the response closed in finally, so the
                    // connection is released even when reading throws.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    fail(HttpConst.CODE_NETWORK_ERROR, e.toString(), null);
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    succeed(text);
                } else {
                    // A {code,msg} body supplies the failure code, and its msg when msg is a
                    // primitive; otherwise the HTTP status is used. For example, a 500 reply with
                    // {"code":1001} fails with code 1001 and message "HTTP 500 " plus the reason
                    // phrase, and the raw text is kept as the failure body.
                    JsonObject reply = errorReply(text);
                    fail(reply != null ? reply.get("code").getAsInt() : response.code(), reply != null && reply.has("msg")
                            && reply.get("msg").isJsonPrimitive()
                            ? reply.get("msg").getAsString() : "HTTP " + response.code() + " " + response.message(), text);
                }
            }
        });
        return this;
    }

    /**
     * 服务器的错误回复 {"code":N,"msg":".."}: 其 code 与 msg 即为失败码与信息; 不是这种回复时为 null
     */
    static JsonObject errorReply(String text) {
        try {
            // Empty text parses to null, and a non-object or malformed reply throws; both of these
            // end in null.
            JsonObject reply = GSON.fromJson(text, JsonObject.class);
            if (reply == null || !reply.has("code") || !reply.get("code").isJsonPrimitive()) {
                return null;
            }
            // getAsInt throws for a non-numeric code such as "abc", and the catch turns that into
            // null, so callers can call getAsInt on a returned reply without checking again.
            reply.get("code").getAsInt();
            return reply;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 服务器地址 ("host:port" 或带协议) 与路径拼成完整 url, 无协议时用 http://
     */
    static String joinUrl(String address, String path) {
        String base = address.contains("://") ? address : "http://" + address;
        // Every trailing slash is removed, so that the slash added below is the only one between
        // base and path.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // A null or empty path returns the base alone.
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * Only top-level primitive fields become parameters, and nested objects and arrays are
     * skipped. For example, {page:2, ids:[1]} adds page=2 only.
     */
    private static HttpUrl addQueryParams(HttpUrl httpUrl, Object bodyData) {
        if (bodyData == null) {
            return httpUrl;
        }
        JsonElement tree = GSON.toJsonTree(bodyData);
        // A tree that is not an object, such as a bare string or a list, adds no parameters.
        if (!tree.isJsonObject()) {
            return httpUrl;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                // getAsString turns numbers and booleans into their text form, so true becomes
                // "true".
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return urlBuilder.build();
    }

    @SuppressWarnings("unchecked")
    private void succeed(String text) {
        // The unchecked cast is backed by getDataType, which parses data as the callback's own
        // type argument.
        final XHRequestCallBack.HttpCallBack<Object> callback = (XHRequestCallBack.HttpCallBack<Object>) mCallback;
        if (callback == null) {
            return;
        }
        final Object data;
        try {
            Type type = getDataType(callback.getClass());
            // String callbacks get the raw text unparsed. For any other type Gson parses the text
            // (empty text gives null), and a parse exception becomes CODE_PARSE_ERROR.
            data = type == String.class ? text : GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            fail(HttpConst.CODE_PARSE_ERROR, e.toString(), null);
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                // Resetting it before success leaves no earlier failure body on the callback.
                callback.setBusinessErrorMsg(null);
                callback.success(data);
            }
        });
    }

    private void fail(final int code, final String msg, final String body) {
        // The failure is logged even when no callback is set.
        XHLog.e(TAG, getId() + " failed " + code + " " + msg);
        final XHRequestCallBack.HttpCallBack<?> callback = mCallback;
        if (callback == null) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                // body is the raw error reply for non-2xx responses and null for every other
                // failure.
                callback.setBusinessErrorMsg(body);
                callback.failed(code, msg);
            }
        });
    }

    /**
     * 从回调类的泛型父类链上找出 HttpCallBack 的 T, 找不到时为 Object
     */
    static Type getDataType(Class<?> callbackClass) {
        // Walks the superclass chain starting at the callback class and maps each type variable to
        // its actual argument. An argument that is itself an already-mapped variable is replaced
        // by its mapping, so A extends B<String> with B<X> extends HttpCallBack<X> resolves T to
        // String.
        Map<TypeVariable<?>, Type> resolved = new HashMap<>();
        Type type = callbackClass;
        while (type != null) {
            Class<?> raw;
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                raw = (Class<?>) parameterized.getRawType();
                TypeVariable<?>[] params = raw.getTypeParameters();
                Type[] args = parameterized.getActualTypeArguments();
                for (int i = 0; i < params.length; i++) {
                    Type arg = args[i];
                    resolved.put(params[i], resolved.containsKey(arg) ? resolved.get(arg) : arg);
                }
            } else {
                raw = (Class<?>) type;
            }
            if (raw == XHRequestCallBack.HttpCallBack.class) {
                Type data = resolved.get(raw.getTypeParameters()[0]);
                // When T is still a type variable, for example a generic subclass created inside
                // generic code, the result falls back to Object.
                return data == null || data instanceof TypeVariable ? Object.class : data;
            }
            type = raw.getGenericSuperclass();
        }
        // Reaching the top of the chain without meeting HttpCallBack also yields Object.
        return Object.class;
    }
}
