// Stand-in for okgo 2.x (com.lzy.okgo): keeps the global request settings and hands them on to OkHttp.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The global settings live in an OkHttpClient.Builder: timeouts, the cookie jar, an interceptor
 * that adds the common headers and query parameters and retries failed calls, and (after debug)
 * a logging interceptor writing to java.util.logging. getOkHttpClient builds a client from them.
 * There is no response cache, so the cache mode and time are only kept.
 */
public class OkGo {
    private static Application context;
    private static OkGo instance;

    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private final Map<String, String> commonHeaders = new LinkedHashMap<>();
    private final Map<String, String> commonParams = new LinkedHashMap<>();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1L;
    private int retryCount = 0;

    private OkGo() {
        okHttpClientBuilder.addInterceptor(new CommonInterceptor());
    }

    /**
     * Must be called before getInstance is used, so the cookie store can reach the preferences.
     */
    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /**
     * Logs every request line, response code and time to the logger named tag at the given level.
     * Failures are logged with their exception only when printException is true.
     */
    public OkGo debug(String tag, Level level, boolean printException) {
        okHttpClientBuilder.addInterceptor(new LogInterceptor(Logger.getLogger(tag), level, printException));
        return this;
    }

    public OkGo setConnectTimeout(long millis) {
        okHttpClientBuilder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkGo setReadTimeOut(long millis) {
        okHttpClientBuilder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkGo setWriteTimeOut(long millis) {
        okHttpClientBuilder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    /**
     * A call that fails with an IOException is tried again up to this many times.
     */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    public OkGo setCookieStore(PersistentCookieStore cookieStore) {
        okHttpClientBuilder.cookieJar(cookieStore);
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        synchronized (commonHeaders) {
            commonHeaders.putAll(headers.toMap());
        }
        return this;
    }

    public OkGo addCommonParams(HttpParams params) {
        synchronized (commonParams) {
            commonParams.putAll(params.toMap());
        }
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClientBuilder.build();
    }

    /**
     * Adds the common headers (a header the request already has is kept) and appends the common
     * parameters to the URL query, then retries on IOException as set by setRetryCount.
     */
    private class CommonInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            synchronized (commonHeaders) {
                for (Map.Entry<String, String> e : commonHeaders.entrySet()) {
                    if (request.header(e.getKey()) == null) {
                        builder.header(e.getKey(), e.getValue());
                    }
                }
            }
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            synchronized (commonParams) {
                for (Map.Entry<String, String> e : commonParams.entrySet()) {
                    if (request.url().queryParameter(e.getKey()) == null) {
                        urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
            }
            Request newRequest = builder.url(urlBuilder.build()).build();

            IOException lastError = null;
            for (int attempt = 0; attempt <= retryCount; attempt++) {
                try {
                    return chain.proceed(newRequest);
                } catch (IOException e) {
                    lastError = e;
                }
            }
            throw lastError;
        }
    }

    private static class LogInterceptor implements Interceptor {
        private final Logger logger;
        private final Level level;
        private final boolean printException;

        LogInterceptor(Logger logger, Level level, boolean printException) {
            this.logger = logger;
            this.level = level;
            this.printException = printException;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            logger.log(level, "--> " + request.method() + " " + request.url());
            long start = System.nanoTime();
            try {
                Response response = chain.proceed(request);
                long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
                logger.log(level, "<-- " + response.code() + " " + response.message() + " "
                        + response.request().url() + " (" + tookMs + "ms)");
                return response;
            } catch (IOException e) {
                if (printException) {
                    logger.log(level, "<-- HTTP FAILED: " + request.url(), e);
                }
                throw e;
            }
        }
    }
}
