// Stand-in for okgo 2.x (com.lzy.okgo): an OkHttp cookie jar kept in memory and in SharedPreferences.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookies are grouped by the host that set them. Persistent cookies are also written to the
 * preferences file "okgo_cookie" (one entry per host, Set-Cookie lines separated by newlines) and
 * read back on construction; session cookies live in memory only. Expired cookies are dropped on
 * every access. Without OkGo.init the store works in memory only.
 */
public class PersistentCookieStore implements CookieJar {
    private static final String PREFS_NAME = "okgo_cookie";

    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();
    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        Context context = OkGo.getContext();
        prefs = context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
        if (prefs != null) {
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                restoreHost(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private void restoreHost(String host, String lines) {
        HttpUrl url = HttpUrl.parse("http://" + host + "/");
        if (url == null) {
            return;
        }
        Map<String, Cookie> hostCookies = new LinkedHashMap<>();
        for (String line : lines.split("\n")) {
            Cookie cookie = Cookie.parse(url, line);
            if (cookie != null && !isExpired(cookie)) {
                hostCookies.put(cookieKey(cookie), cookie);
            }
        }
        if (!hostCookies.isEmpty()) {
            cookies.put(host, hostCookies);
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        String host = url.host();
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(host, hostCookies);
        }
        for (Cookie cookie : newCookies) {
            // A cookie that arrives already expired is the server's way of deleting it.
            if (isExpired(cookie)) {
                hostCookies.remove(cookieKey(cookie));
            } else {
                hostCookies.put(cookieKey(cookie), cookie);
            }
        }
        persistHost(host, hostCookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Cookie>> entry : cookies.entrySet()) {
            boolean changed = false;
            Iterator<Cookie> it = entry.getValue().values().iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (isExpired(cookie)) {
                    it.remove();
                    changed = true;
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            if (changed) {
                persistHost(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    private void persistHost(String host, Map<String, Cookie> hostCookies) {
        if (prefs == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : hostCookies.values()) {
            if (cookie.persistent()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(cookie.toString());
            }
        }
        if (sb.length() == 0) {
            prefs.edit().remove(host).apply();
        } else {
            prefs.edit().putString(host, sb.toString()).apply();
        }
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
