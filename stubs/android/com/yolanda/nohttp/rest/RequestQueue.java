// Stand-in for NoHttp's RequestQueue: runs requests on a small worker pool and answers on the main looper.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {

    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "NoHttp");
                t.setDaemon(true);
                return t;
            });

    public RequestQueue() {
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        post(() -> listener.onStart(what));
        mExecutor.execute(() -> {
            try {
                Response<T> response = new Response<>(request.execute());
                post(() -> listener.onSucceed(what, response));
            } catch (IOException e) {
                post(() -> listener.onFailed(what, new Response<T>(null)));
            }
            post(() -> listener.onFinish(what));
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
