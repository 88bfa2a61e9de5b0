package com.xh.xhcore.common.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.microserver.v3.ClassServerTypesBean;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.http.strategy.xh.XHBaseProxy;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 微服务地址查询 (v3 RESTful): 向地址注册中心查询各服务类型的服务器地址, 填入地址表 (BaseMicroServer)
 * <p>
 * 注册中心地址取自平台登录用户: CPVDUser.getMicroServerArray(), 为 null 或空时用 getMicroService();
 * 每个地址只取协议、主机与端口 (无协议时为 http://), 依次请求, 直到有一个回复 2xx 且可解析.
 * <pre>
 * POST {scheme://host:port}/XhServerMg/v3/classServerTypes?schoolId={CPVDUser.getSchoolId()}
 * 请求头: Content-Type: application/json; charset=utf-8
 *        UserId: {用户 id}                 (有值时)
 *        Authorization: Bearer {会话 id}    (有值时)
 * 请求体 (setClassServers 给出的列表):
 *   [{"classId":0,"serverTypes":[{"serverType":"SA104003"},{"serverType":"SB103017"},{"serverType":"SA104002"}]}]
 * 回复 200, 同样的列表, 每项填上地址 actualIp ("host:port" 或 "http://host:port"; 空或缺省表示没有该服务):
 *   [{"classId":0,"serverTypes":[{"serverType":"SA104003","actualIp":"127.0.0.1:8080"},
 *                                {"serverType":"SB103017","actualIp":"127.0.0.1:8000"},
 *                                {"serverType":"SA104002","actualIp":""}]}]
 * </pre>
 * 成功时回调 success(回复原文), 全部失败时 failed(最后一次的 HTTP 状态码或本地错误码, 说明); 均在主线程
 */
public class XHMicroServer extends BaseMicroServer {

    private static final String TAG = "XHMicroServer";
    private static final String PATH_CLASS_SERVER_TYPES = "/XhServerMg/v3/classServerTypes";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static XHMicroServer sInstance;

    private List<ClassServerTypesBean> mClassServers = new ArrayList<>();

    private XHMicroServer() {
    }

    public static synchronized XHMicroServer getInstance() {
        if (sInstance == null) {
            sInstance = new XHMicroServer();
        }
        return sInstance;
    }

    public XHMicroServer setClassServers(List<ClassServerTypesBean> classServers) {
        this.mClassServers = classServers;
        return this;
    }

    public void getMicroServiceIPListWithRESTFul(XHRequestCallBack.HttpCallBack<String> callBack) {
        CPVDUser user = CPVDUserData.getUser(XhBaseApplication.mContext);
        List<String> registries = new ArrayList<>();
        int schoolId = 0;
        if (user != null) {
            String[] array = user.getMicroServerArray();
            if (array == null || array.length == 0) {
                array = new String[]{user.getMicroService()};
            }
            for (String address : array) {
                if (!TextUtils.isEmpty(address)) {
                    registries.add(address);
                }
            }
            schoolId = user.getSchoolId();
        }
        request(registries, 0, schoolId, GSON.toJson(mClassServers), callBack,
                HttpConst.CODE_NO_SERVER, "no micro service address");
    }

    private void request(final List<String> registries, final int index, final int schoolId, final String body,
                         final XHRequestCallBack.HttpCallBack<String> callBack, int lastCode, String lastMsg) {
        if (index >= registries.size()) {
            deliverFailed(callBack, lastCode, lastMsg);
            return;
        }
        String address = registries.get(index);
        HttpUrl registry = HttpUrl.parse(address.contains("://") ? address : "http://" + address);
        if (registry == null) {
            request(registries, index + 1, schoolId, body, callBack, HttpConst.CODE_NO_SERVER, "invalid address " + address);
            return;
        }
        HttpUrl url = new HttpUrl.Builder().scheme(registry.scheme()).host(registry.host()).port(registry.port())
                .encodedPath(PATH_CLASS_SERVER_TYPES)
                .addQueryParameter("schoolId", String.valueOf(schoolId))
                .build();
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, body));
        XhBaseApplication app = XhBaseApplication.getBaseApplication();
        if (app != null && !TextUtils.isEmpty(app.getM())) {
            builder.header("UserId", app.getM());
        }
        if (app != null && !TextUtils.isEmpty(app.getS())) {
            builder.header("Authorization", "Bearer " + app.getS());
        }
        XHLog.d(TAG, "POST " + url + " " + body);
        XHBaseProxy.CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                request(registries, index + 1, schoolId, body, callBack, HttpConst.CODE_NETWORK_ERROR, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    request(registries, index + 1, schoolId, body, callBack, HttpConst.CODE_NETWORK_ERROR, e.toString());
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    callBack.setBusinessErrorMsg(text);
                    request(registries, index + 1, schoolId, body, callBack, response.code(),
                            "HTTP " + response.code() + " " + response.message());
                    return;
                }
                List<ClassServerTypesBean> classServers;
                try {
                    classServers = GSON.fromJson(text, new TypeToken<List<ClassServerTypesBean>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    classServers = null;
                }
                if (classServers == null) {
                    request(registries, index + 1, schoolId, body, callBack, HttpConst.CODE_PARSE_ERROR,
                            "unreadable reply: " + text);
                    return;
                }
                updateActualIps(classServers);
                XHLog.d(TAG, "micro servers: " + text);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.setBusinessErrorMsg(null);
                        callBack.success(text);
                    }
                });
            }
        });
    }

    private static void deliverFailed(final XHRequestCallBack.HttpCallBack<String> callBack, final int code, final String msg) {
        XHLog.e(TAG, "micro service lookup failed " + code + " " + msg);
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callBack.failed(code, msg);
            }
        });
    }
}
