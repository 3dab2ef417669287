package com.renlavia.nurse.renlavia.jsonparse;

import com.google.gson.Gson;

/** Turns server replies into beans and beans into JSON text, through Gson. */
public class HttpJsonAdapter {

    private static HttpJsonAdapter instance;
    private final Gson gson = new Gson();

    public static synchronized HttpJsonAdapter getInstance() {
        if (instance == null) {
            instance = new HttpJsonAdapter();
        }
        return instance;
    }

    /** A reply of the jujia and jiankang web services. */
    public <T> T get(String content, Class<T> cls) {
        return gson.fromJson(content, cls);
    }

    /** A reply of the reportsCatacory services, plain JSON. */
    public <T> T getJson(String content, Class<T> cls) {
        return gson.fromJson(content, cls);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
