/*
 * Checks the server settings screen: on submit the typed host and port are saved, while each
 * preset button saves its server only after its dialog is confirmed. Each save also clears the
 * stored login name and password, so start stores demo credentials on every new screen to make
 * that clearing visible. Results are read back through KddApplication and DataStore, and the toast
 * is checked last.
 */
package com.renlavia.nurse.renlavia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.common.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The restart runs 500 ms after a save and ends in System.exit, so the clock is never advanced. */
@RunWith(RobolectricTestRunner.class)
public class SetServerAppActivityTest {

    private SetServerAppActivity start() {
        // The credentials are stored after setup, so they stand for a logged-in user by the time a
        // button is pressed.
        SetServerAppActivity activity = Robolectric.buildActivity(SetServerAppActivity.class).setup().get();
        DataStore.setUserName(activity, "demo");
        DataStore.setUserPass(activity, "123456");
        return activity;
    }

    @Test
    public void submitSavesTheTypedServerAndClearsTheUser() {
        SetServerAppActivity activity = start();
        ((EditText) activity.findViewById(R.id.serverIp)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.serverPort)).setText("18080");
        activity.findViewById(R.id.btn_submit).performClick();

        // Both the stored getters and the static fields of KddApplication are checked, so submit
        // must update both.
        assertEquals("127.0.0.1", KddApplication.getInstance().getServerIp(activity));
        assertEquals("18080", KddApplication.getInstance().getServerPort(activity));
        assertEquals("127.0.0.1", KddApplication.serverIp);
        assertEquals("18080", KddApplication.serverPort);
        assertEquals("", DataStore.getUserName(activity));
        assertEquals("", DataStore.getUserPass(activity));
        assertEquals("服务器设置成功,正在重启应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presetIsStoredOnlyAfterConfirming() {
        SetServerAppActivity activity = start();
        // Seeds a known server so the cancelled preset can be shown to change nothing.
        KddApplication.getInstance().setServerIp("127.0.0.1", activity);
        KddApplication.getInstance().setServerPort("18080", activity);

        activity.findViewById(R.id.btn_haqjp).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancelling the haqjp dialog keeps the stored host and the user name; idle runs posted
        // work before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.1", KddApplication.getInstance().getServerIp(activity));
        assertEquals("demo", DataStore.getUserName(activity));

        activity.findViewById(R.id.btn_njxw).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the njxw dialog stores the Xuanwu preset's host and port and clears the user
        // name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KddApplication.xw_serverIp, KddApplication.getInstance().getServerIp(activity));
        assertEquals(KddApplication.xw_serverPort, KddApplication.getInstance().getServerPort(activity));
        assertEquals("", DataStore.getUserName(activity));
        assertEquals("设置成功,正在重启应用", ShadowToast.getTextOfLatestToast());
    }
}
