// Stand-in for okgo 2.x (com.lzy.okgo): parameters sent with every request.
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameter names and values in insertion order. Values are kept as given (OkHttp encodes them
 * when they are added to the URL), so Chinese text needs no escaping by the caller.
 */
public class HttpParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * Read-only view, used by OkGo to append the parameters to each request URL.
     */
    public Map<String, String> toMap() {
        return Collections.unmodifiableMap(params);
    }
}
