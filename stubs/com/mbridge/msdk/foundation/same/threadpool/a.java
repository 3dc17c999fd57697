package com.mbridge.msdk.foundation.same.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad network's thread pool (not served by any registry): b() runs work on worker
 * threads, c() posts to the main thread.
 */
public final class a {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private a() {
    }

    public static ExecutorService b() {
        return WORKERS;
    }

    public static Handler c() {
        return MAIN;
    }
}
