/*
 * Lazily builds two fixed-size executors on first request, four threads for screen tasks and two
 * for command sends, and hands back the same instance on every later call. The synchronized
 * getters keep two racing callers from each building a pool.
 */
package com.lanviren.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background executors: one for screen tasks (AsyncTask) and one for P2P command sends.
 */
public class ThreadPoolMgr {

    private static ExecutorService customPool;
    private static ExecutorService customPool2;

    /** Pool for screen background tasks. */
    public static synchronized ExecutorService getCustomThreadPool() {
        if (customPool == null) {
            customPool = newPool("ilnk-task", 4);
        }
        return customPool;
    }

    /** Pool for asynchronous command sends. */
    public static synchronized ExecutorService getCustomThreadPool2() {
        if (customPool2 == null) {
            customPool2 = newPool("ilnk-cmd", 2);
        }
        return customPool2;
    }

    private static ExecutorService newPool(final String name, int threads) {
        // Core and maximum sizes are equal and the queue is unbounded, so at most that many tasks
        // run at once and the rest wait in order; idle threads end after 30 seconds and new ones
        // are made on demand.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                // Daemon threads don't keep the JVM running when it exits.
                t.setDaemon(true);
                return t;
            }
        });
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
