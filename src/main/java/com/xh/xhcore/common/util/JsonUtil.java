package com.xh.xhcore.common.util;

import com.google.gson.Gson;

/**
 * JSON 工具 (Gson)
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * @return 解析结果, 空串或 null 得到 null; 格式错误时抛出 JsonSyntaxException
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
