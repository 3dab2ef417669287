package com.renlavia.nurse.renlavia.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The app's HTTP client: requests to the web services and the reportsCatacory services. */
public class AppClient {

    private static AppClient instance;
    private final AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized AppClient getInstance() {
        if (instance == null) {
            instance = new AppClient();
        }
        return instance;
    }

    /** Posts the JSON object as the request body (application/json unless a content type is given). */
    public void get(Context context, String url, JSONObject json, AsyncHttpResponseHandler handler, String contentType) {
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        client.post(context, url, entity, contentType == null ? "application/json" : contentType, keep(handler));
    }

    /** A GET with the parameters in the query string. */
    public void getForJujia(Context context, String url, AsyncHttpResponseHandler handler, RequestParams params) {
        client.get(context, url, params, keep(handler));
    }

    /** A POST with the parameters as a form body. */
    public void getForJujiaPost(Context context, String url, AsyncHttpResponseHandler handler, RequestParams params) {
        client.post(context, url, params, keep(handler));
    }

    /**
     * loopj 1.4.4 hands the replies to a Handler that holds the response handler only weakly: a
     * garbage collection before the reply is handled drops the callbacks without a trace. This
     * swaps in a Handler that holds it strongly until its queued messages have been handled.
     */
    private static AsyncHttpResponseHandler keep(final AsyncHttpResponseHandler handler) {
        try {
            Field field = AsyncHttpResponseHandler.class.getDeclaredField("handler");
            field.setAccessible(true);
            Handler weak = (Handler) field.get(handler);
            if (weak != null) {
                final Method handle = AsyncHttpResponseHandler.class.getDeclaredMethod("handleMessage", Message.class);
                handle.setAccessible(true);
                field.set(handler, new Handler(weak.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            handle.invoke(handler, msg);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return handler;
    }
}
