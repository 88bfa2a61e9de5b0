// Stand-in for the outside library com.zaze.aarrepo: JSON to object through Gson.
package com.zaze.aarrepo.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * The object read from json, or null when json is empty.
     */
    public static <T> T parseJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
