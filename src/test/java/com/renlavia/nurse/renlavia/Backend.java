package com.renlavia.nurse.renlavia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;

import org.robolectric.RuntimeEnvironment;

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
