/* Stand-in for OkGo's HttpParams: request fields, a key may hold several values. */
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    public final Map<String, List<Object>> values = new LinkedHashMap<>();

    public void put(Map<String, String> params) {
        params.forEach(this::put);
    }

    public void put(String key, Object value) {
        put(key, value, true);
    }

    /** A value is a String, a number or a File; isReplace false appends it to the key's values. */
    public void put(String key, Object value, boolean isReplace) {
        if (isReplace) {
            values.remove(key);
        }
        values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
}
