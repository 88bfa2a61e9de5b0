/*
 * Fetches the server list for a service type by trying a list of service addresses in order until
 * one answers successfully. getXsList posts a JSON request, with headers from getHeadJson, to the
 * address at index. On a good answer the servers go to callBack.success; otherwise tryNextAddress
 * looks for another address and, through retryHandler, calls getXsList again. When no address is
 * left, callBack.fail gets code 1. The array and index are static and shared by all callers, so
 * setMsUrlArray must run first, and calling it restarts the sequence.
 */
package com.xh.common.widget;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.xh.common.base.XhApplication;
import com.xh.common.util.CallBack;
import com.xh.common.util.FileUtil;
import com.xh.common.util.Server;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHDeviceUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zaze.aarrepo.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通过微服务获取服务器列表
 *
 */
public class GetXsList {
    //微服务返回正常
    public static final int CODE_SUCCESS = 200;
    private static final String TAG = "GETXS";

    static String[] msUrlArray = null;
    static int index = -1;

    /**
     * 设置微服务地址
     * @param msUrlArray 地址列表
     */
    public static void setMsUrlArray(String[] msUrlArray) {
        GetXsList.msUrlArray = msUrlArray;
        GetXsList.index = 0;
    }

    /**
     * 获取下一个微服务地址
     */
    public static String getNextMsUrl() {
        String msUrl = "";
        // Reading does not move index forward; only getXsList increments it, so tryNextAddress can
        // check the next address without using it up.
        if (msUrlArray != null && index < msUrlArray.length) {
            msUrl = msUrlArray[index];
        }
        return msUrl;
    }

    public static void getXsList(final CallBack callBack, final String type) {
        final String msUrl = getNextMsUrl();
        // Trace with two addresses: the first call reads index 0 and moves to 1. After a failure,
        // tryNextAddress sees address 1 and retries, and that call moves index to 2. A second
        // failure finds index 2 past the end and fails.
        index++;
        if (TextUtils.isEmpty(msUrl)) {
            XHLog.d(TAG, "016 \u83b7\u53d6\u5e94\u7528\u670d\u52a1\u5730\u5740\u5931\u8d25 000");
            callBack.fail(1, "\u83b7\u53d6\u5e94\u7528\u670d\u52a1\u5730\u5740\u5931\u8d25 000");
            return;
        }

        JsonObject parm = new JsonObject();
        parm.addProperty("iVersion", 1);
        parm.addProperty("sServiceType", type);
        // getSchoolId() must hold a decimal integer, or parseInt throws NumberFormatException
        // before any request is made.
        parm.addProperty("iSchoolId", Integer.parseInt(XhApplication.getXHApplication().getSchoolId()));
        parm.addProperty("Desc", "abc");
        final String parmJsonDataStr = parm.toString();

        HttpRequest request = HttpRequest.getInstance();
        XHLog.e(TAG, "015 msurl=" + msUrl);
        request.requestWithKZ(msUrl, getHeadJson(), parmJsonDataStr, 0, parmJsonDataStr, new FileUtil.BaseNetworkCallbackSimple() {
            @Override
            public void onEvent(int i, int errCode, String errMsg, String jsonData) {
                // Only an errCode of 107000000 leads to parsing the body; any other code goes
                // straight to the retry below.
                if (errCode == 107000000) {
                    ServerResponse sr = null;

                    try {
                        sr = JsonUtil.parseObject(jsonData, ServerResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (sr == null) {
                        XHLog.d(TAG, "016 \u5fae\u670d\u52a1 \u54cd\u5e94\u4e3a\u7a7a-\u300b\u91cd\u8bd5");
                        tryNextAddress(callBack, type, errCode);
                        return;
                    }
                    // Success needs sr.r to equal CODE_SUCCESS and sr.d to parse into a non-empty
                    // list; a different r or an empty list falls through to the retry, just like a
                    // transport error.
                    if (sr.r == CODE_SUCCESS) {
                        XsList xsList = JsonUtil.parseObject(sr.d, XsList.class);
                        if (xsList != null && xsList.getXsList() != null && xsList.getXsList().size() > 0) {
                            List<Server> serverList = filterServers(xsList);
                            callBack.success(serverList);
                            return;
                        }
                    }
                }
                XHLog.d(TAG, "016 \u5fae\u670d\u52a1 code=" + errCode + " \u91cd\u8bd5");
                tryNextAddress(callBack, type, errCode);
            }
        });

        parm.remove("iVersion");
        parm.remove("XsType");
        parm.remove("iSchoolID");
        parm.remove("Desc");
    }

    /**
     * 过滤服务器资源
     */
    private static List<Server> filterServers(XsList xsList) {
        // Copies every server into a new list; a null XsList or an empty list gives an empty
        // result.
        List<Server> servers = new ArrayList<>();
        if(xsList != null) {
            List<Server> serverList = xsList.getXsList();
            if (serverList != null && serverList.size() > 0) {
                for (Server server : serverList) {
                    servers.add(server);
                }
            }
        }
        return servers;
    }

    /**
     * The failure message carries the errCode of the last attempt. The retry is posted as a
     * message, so the next attempt runs from retryHandler's looper rather than inside the network
     * callback.
     */
    static void tryNextAddress(final CallBack callBack, final String type, final int errCode) {
        String msUrl = getNextMsUrl();
        if (TextUtils.isEmpty(msUrl)) {
            XHLog.d(TAG, "016 \u83b7\u53d6\u5e94\u7528\u670d\u52a1\u5730\u5740\u5931\u8d25 " + errCode);
            callBack.fail(1, "\u83b7\u53d6\u5e94\u7528\u670d\u52a1\u5730\u5740\u5931\u8d25 " + errCode);
        }
        else {
            Message message = Message.obtain();
            message.obj = new Object[]{callBack, type};
            retryHandler.sendMessage(message);
        }
    }

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that first
     * initializes GetXsList.
     */
    static Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] objects = (Object[]) msg.obj;
            CallBack callBack = (CallBack) objects[0];
            String type = (String) objects[1];
            GetXsList.getXsList(callBack, type);
        }
    };

    private static String getHeadJson() {
        JsonObject jsonObject = new JsonObject();
        String deviceNum = null;
        jsonObject.addProperty("Content-Type", "application/json; charset=UTF-8");

        try {
            CPVDUser user = CPVDUserData.getUser(XhApplication.getXHApplication());
            deviceNum = user.getDeviceNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // User-Agent has the form package/version (model; android; release; id). The id is the
        // user's device number, or the device UUID if that number is empty or the user lookup
        // threw.
        String userAgent = String.format(Locale.getDefault(),
                "%s/%s (%s; android; %s; %s)",
                XhApplication.getXHApplication().getPackageName(),
                AppUtil.getAppVersion(XhApplication.getXHApplication()),
                Build.MODEL,
                Build.VERSION.RELEASE,
                TextUtils.isEmpty(deviceNum) ? XHDeviceUtil.getUUID(XhApplication.getXHApplication()) : deviceNum);
        jsonObject.addProperty("User-Agent", userAgent);

        String sessionid = XhBaseApplication.sSessionId;
        // Authorization and UserId are added only when their values are non-empty; otherwise the
        // headers hold just Content-Type and User-Agent.
        if (!TextUtils.isEmpty(sessionid)) {
            sessionid = String.format(Locale.getDefault(), "Bearer %s", sessionid);
            jsonObject.addProperty("Authorization", sessionid);
        }

        if (!TextUtils.isEmpty(XhBaseApplication.sUserId)) {
            jsonObject.addProperty("UserId", XhBaseApplication.sUserId);
        }

        return jsonObject.toString();
    }
}
