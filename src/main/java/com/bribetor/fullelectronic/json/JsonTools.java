/*
 * Parses a JSON object into a map and never returns null, so callers can read keys without a null
 * check.
 */
package com.bribetor.fullelectronic.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON工具类
 */
public class JsonTools {

    /**
     * JSON对象转为Map, 不是JSON对象时返回空Map
     */
    public static Map<String, Object> toMap(String json) {
        Map<String, Object> map = null;
        try {
            map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Gson gives null for null or empty input, and a parse failure leaves map unset; both
        // cases end as a new empty HashMap, and numeric values arrive as Double.
        return map == null ? new HashMap<String, Object>() : map;
    }
}
