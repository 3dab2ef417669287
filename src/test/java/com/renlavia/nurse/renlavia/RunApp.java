/*
 * Not a test but a runnable example: starts the nurse screen against a server named by a host:port
 * system property, then prints what the screen shows. The address is written both as the base URL
 * property and into the application's saved server settings before the activity is built. The
 * method waits until the type grid has items, which means the server's answer has been shown. It
 * then walks the view tree depth-first and prints the text of every visible, non-empty TextView.
 */
package com.renlavia.nurse.renlavia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.activity.NurseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example, not a test: starts the app under Robolectric against a running replacement server and
 * prints what its first screen shows. Run with
 * {@code mvn test -Dtest=RunApp -Dapp.server=127.0.0.1:8080}.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        // The value is split on the colon; a value with no colon leaves one element, and server[1]
        // then throws ArrayIndexOutOfBoundsException.
        String[] server = System.getProperty("app.server", "127.0.0.1:8080").split(":");
        // This is set before the activity starts, so the base URL and the saved IP and port name
        // the same server.
        System.setProperty("renlavia.javabase", "http://" + server[0] + ":" + server[1] + "/");
        KddApplication.getInstance().setServerIp(server[0], RuntimeEnvironment.getApplication());
        KddApplication.getInstance().setServerPort(server[1], RuntimeEnvironment.getApplication());
        NurseActivity activity = Robolectric.buildActivity(NurseActivity.class).setup().get();
        // An adapter count above zero is the sign that the server's list has arrived and been
        // bound.
        Backend.waitFor(() -> ((GridView) activity.findViewById(R.id.gv_type)).getAdapter().getCount() > 0);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so the method returns before visiting any
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels print no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
