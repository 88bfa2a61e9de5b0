/*
 * Resolves a server address from a map that is loaded lazily from shared preferences as JSON.
 * getActualIp checks the class entry and then the class-0 entry, but only when microservice use is
 * on, and otherwise falls back to the configured defaults. updateActualIps merges query results
 * into the same map and saves all of it. Both methods are synchronized on the instance, so a
 * lookup and an update never interleave.
 */
package com.xh.xhcore.common.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.IXHAppConfig;
import com.xh.xhcore.common.http.microserver.v3.ClassServerTypesBean;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微服务地址表: (classId, serverType) -> 服务器地址 ("host:port" 或 "http://host:port")
 * <p>
 * 地址表由微服务查询的回复填入并保存, 下次启动时读回. 使用微服务 (XhBaseApplication.setUseMicroService)
 * 时先查该班级的地址, 再查 classId 0 的地址; 都没有, 或不使用微服务时, 取应用配置的默认地址
 */
public abstract class BaseMicroServer {

    private static final String KEY_MICRO_SERVER_TABLE = "KEY_XH_MICRO_SERVER_TABLE";
    private static final Gson GSON = new Gson();

    private Map<String, String> mActualIpMap;

    private static String key(int classId, String serverType) {
        // Keys join the class id and server type with a bar, e.g. class 12 and type "exam" give
        // "12|exam".
        return classId + "|" + serverType;
    }

    private Map<String, String> table() {
        if (mActualIpMap == null) {
            Map<String, String> saved = GSON.fromJson(XHSPUtil.getString(KEY_MICRO_SERVER_TABLE),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            // When the stored value yields no map, an empty one is used; after the first call the
            // cached map is reused without reading preferences again.
            mActualIpMap = saved == null ? new HashMap<String, String>() : saved;
        }
        return mActualIpMap;
    }

    /**
     * @return serverType 的地址 (classId 0), 没有时为 ""
     */
    public String getActualIp(String serverType) {
        return getActualIp(0, serverType);
    }

    public synchronized String getActualIp(int classId, String serverType) {
        XhBaseApplication app = XhBaseApplication.getBaseApplication();
        String actualIp = null;
        if (app != null && app.isUseMicroService()) {
            actualIp = table().get(key(classId, serverType));
            if (TextUtils.isEmpty(actualIp)) {
                // Class 0 is the shared fallback, e.g. class 12 with no "exam" entry uses
                // "0|exam".
                actualIp = table().get(key(0, serverType));
            }
        }
        IXHAppConfig config = XhBaseApplication.getXHAppConfig();
        // The configured default applies both when microservices are off and when neither table
        // entry exists.
        if (TextUtils.isEmpty(actualIp) && config != null && config.getMicroServerDefaultMap() != null) {
            actualIp = config.getMicroServerDefaultMap().get(serverType);
        }
        // The result is never null: with no address anywhere, the caller gets an empty string.
        return actualIp == null ? "" : actualIp;
    }

    /**
     * 用查询回复更新地址表并保存; 回复中的空地址会清除该项
     */
    protected synchronized void updateActualIps(List<ClassServerTypesBean> classServers) {
        Map<String, String> table = table();
        for (ClassServerTypesBean classServer : classServers) {
            // Null entries and classes without server types are skipped and clear nothing.
            if (classServer == null || classServer.getServerTypes() == null) {
                continue;
            }
            for (XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean serverType : classServer.getServerTypes()) {
                if (serverType == null) {
                    continue;
                }
                String key = key(classServer.getClassId(), serverType.getServerType());
                // An empty address in the reply deletes the entry, so later lookups fall back to
                // class 0 or the default.
                if (TextUtils.isEmpty(serverType.getActualIp())) {
                    table.remove(key);
                } else {
                    table.put(key, serverType.getActualIp());
                }
            }
        }
        XHSPUtil.put(KEY_MICRO_SERVER_TABLE, GSON.toJson(table));
    }
}
