package com.renlavia.nurse.renlavia.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.LinkedList;

/** The app's HTTP client: requests to the web services and the reportsCatacory services. */
public class AppClient {

    private static AppClient instance;
    private final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * loopj 1.4.4 reaches a handler only through a weak reference, so a handler nothing else holds
     * may be collected before its answer is delivered; the latest handlers are kept here.
     */
    private final LinkedList<AsyncHttpResponseHandler> recent = new LinkedList<AsyncHttpResponseHandler>();

    private synchronized void keep(AsyncHttpResponseHandler handler) {
        recent.addLast(handler);
        if (recent.size() > 32) {
            recent.removeFirst();
        }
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
        keep(handler);
        client.post(context, url, entity, contentType == null ? "application/json" : contentType, handler);
    }

    /** A GET with the parameters in the query string. */
    public void getForJujia(Context context, String url, AsyncHttpResponseHandler handler, RequestParams params) {
        keep(handler);
        client.get(context, url, params, handler);
    }

    /** A POST with the parameters as a form body. */
    public void getForJujiaPost(Context context, String url, AsyncHttpResponseHandler handler, RequestParams params) {
        keep(handler);
        client.post(context, url, params, handler);
    }
}
