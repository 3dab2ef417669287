package com.renlavia.nurse.renlavia.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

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
