// Stand-in for okgo 2.x (com.lzy.okgo): headers sent with every request.
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Header names and values in insertion order. Putting a name again replaces its value.
 */
public class HttpHeaders {
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    /**
     * Read-only view, used by OkGo to copy the headers into each request.
     */
    public Map<String, String> toMap() {
        return Collections.unmodifiableMap(headers);
    }
}
