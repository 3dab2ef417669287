package com.renlavia.nurse.renlavia.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The app's HTTP client: requests to the web services and the reportsCatacory services. */
public class AppClient {

    private static AppClient instance;
    private final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Once its thread is done, a request's queued callbacks reach the app's handler only through
     * a weak reference (loopj), so a garbage collection before the main looper runs them loses
     * the reply. Each request is held here until the main looper is past its callbacks.
     */
    private final Set<Runnable> pending = Collections.synchronizedSet(new HashSet<Runnable>());

    private AppClient() {
        // The pool loopj makes itself (10 threads), with the hold above.
        client.setThreadPool(new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            protected <T> RunnableFuture<T> newTaskFor(final Runnable request, T value) {
                RunnableFuture<T> task = new FutureTask<T>(request, value) {
                    @Override
                    protected void done() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                pending.remove(request);
                            }
                        });
                    }
                };
                pending.add(request);
                return task;
            }
        });
    }

    public static synchronized AppClient getInstance() {
        if (instance == null) {
            instance = new AppClient();
        }
        return instance;
    }

    /** Posts the JSON object as the request body (application/json unless a content type is given). */
    public void get(Context context, String url, JSONObject json, AsyncHttpResponseHandler handler, String contentType) {
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        client.post(context, url, entity, contentType == null ? "application/json" : contentType, handler);
    }

    /** A GET with the parameters in the query string. */
    public void getForJujia(Context context, String url, AsyncHttpResponseHandler handler, RequestParams params) {
        client.get(context, url, params, handler);
    }

    /** A POST with the parameters as a form body. */
    public void getForJujiaPost(Context context, String url, AsyncHttpResponseHandler handler, RequestParams params) {
        client.post(context, url, params, handler);
    }
}
