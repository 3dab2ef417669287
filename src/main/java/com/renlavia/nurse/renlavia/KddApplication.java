/*
 * Holds the app-wide state: a static instance set in onCreate, the server address and port read
 * from the "server_setting" preferences into static fields, and the activities registered through
 * addActivity so that exit can finish them together. Each setter writes the preference first and
 * then the static field, so the static copies match what is saved.
 */
package com.renlavia.nurse.renlavia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities and the server setting. The preset addresses are
 * placeholders from the documentation range (203.0.113.0/24).
 */
public class KddApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null and showMessage has no context before that.
     */
    private static KddApplication instance;

    public static String xw_serverIp = "203.0.113.31";
    public static String xw_serverPort = "8080";
    public static String qjp_serverIp = "203.0.113.32";
    public static String qjp_serverPort = "8080";

    /**
     * Static copies of the saved setting, filled at startup and updated by the two setters below.
     */
    public static String serverIp;
    public static String serverPort;

    private List<Activity> activityList = new ArrayList<Activity>();

    public static KddApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        serverIp = getServerIp(this);
        serverPort = getServerPort(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** Finishes every activity that was added. */
    public void exit() {
        // Only activities passed to addActivity are finished, and any already finishing are
        // skipped so finish is not called on them twice.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops the references so the finished activities are not kept alive by the
        // application.
        activityList.clear();
    }

    private SharedPreferences getSetting(Context context) {
        return context.getSharedPreferences("server_setting", Context.MODE_PRIVATE);
    }

    public String getServerIp(Context context) {
        return getSetting(context).getString("serverIp", xw_serverIp);
    }

    public String getServerPort(Context context) {
        return getSetting(context).getString("serverPort", xw_serverPort);
    }

    public void setServerIp(String ip, Context context) {
        // commit writes synchronously, so the value is saved before the static field changes.
        getSetting(context).edit().putString("serverIp", ip).commit();
        serverIp = ip;
    }

    public void setServerPort(String port, Context context) {
        getSetting(context).edit().putString("serverPort", port).commit();
        serverPort = port;
    }

    public void setPhoneNum(String phoneNum, Context context) {
        getSetting(context).edit().putString("phoneNum", phoneNum).commit();
    }

    public static void showMessage(final String msg) {
        // Posting to the main looper lets any thread call this; the toast uses the application
        // instance as its context.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
