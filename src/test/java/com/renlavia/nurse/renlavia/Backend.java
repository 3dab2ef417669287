package com.renlavia.nurse.renlavia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helper: one replacement server per test run, the app's server setting pointed at it, and a
 * bounded wait that runs the main looper while loopj answers.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    /** Starts the server once, points the saved setting (cleared per test) at it, returns its port. */
    public static synchronized int use() {
        try {
            if (server == null) {
                server = BackendServer.start(0);
                System.setProperty("renlavia.javabase", "http://127.0.0.1:" + server.getPort() + "/");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Context app = RuntimeEnvironment.getApplication();
        KddApplication.getInstance().setServerIp("127.0.0.1", app);
        KddApplication.getInstance().setServerPort("" + server.getPort(), app);
        // ConstansJsonUrl reads the server once, when first used: that must be now or earlier.
        if (!ConstansJsonUrl.jujiaUrl.equals("http://127.0.0.1:" + server.getPort())) {
            throw new AssertionError("ConstansJsonUrl was first used before Backend.use(): " + ConstansJsonUrl.jujiaUrl);
        }
        return server.getPort();
    }

    /** Uses the server and saves the seeded user as logged in. */
    public static void loginDemo() {
        use();
        Context app = RuntimeEnvironment.getApplication();
        DataStore.setUserName(app, "demo");
        DataStore.setUserPass(app, "123456");
    }

    /** Calls a method of the web service directly, as the app would; returns the reply. */
    public static String call(String method, String... keysAndValues) throws Exception {
        use();
        StringBuilder query = new StringBuilder("?");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            query.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(ConstansJsonUrl.jujiaBase + "/" + method + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers a new user named by a new phone number, password 123456, and logs it in. */
    public static String newUser() throws Exception {
        String name = String.format("137%08d", System.nanoTime() / 1000 % 100000000);
        if (!call("Register", "loginName", name, "loginPass", "123456").contains("8000")) {
            throw new AssertionError("register " + name);
        }
        Context app = RuntimeEnvironment.getApplication();
        DataStore.setUserName(app, name);
        DataStore.setUserPass(app, "123456");
        return name;
    }

    /** Lets the user follow 张桂兰 (P003), an elder with no readings and no positions. */
    public static void followP003(String user) throws Exception {
        if (!call("SaveAttention", "attentionInfo", "{\"loginName\":\"" + user + "\",\"personName\":\"张桂兰\","
                + "\"personIDNumber\":\"320102194506200044\",\"relations\":\"母亲\"}").contains("8000")) {
            throw new AssertionError("follow P003");
        }
    }

    /** Lays the activity's window out as the next frame does, while a reply is still on its way. */
    public static void frame(Activity activity) {
        View d = activity.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
        d.layout(d.getLeft(), d.getTop(), d.getRight(), d.getBottom());
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
