/*
 * Tests login, registration by name and by phone, third-party sign-in and the links between the
 * register screens, all against the test backend. Events counts login-success posts on the default
 * EventBus. Requests hooks an interceptor into the HttpClient inside the app's shared AppClient
 * and records each request line. This shows that registration is a POST to Register and that the
 * password never appears in a URL. Toasts, stored credentials, log output and isFinishing confirm
 * each outcome. The SMS code is read back from the log lines under the SMSSDK tag.
 */
package com.renlavia.nurse.renlavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.renlavia.nurse.renlavia.Backend;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.event.LoginSucessEvent;
import com.renlavia.nurse.renlavia.net.AppClient;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Registered only for the length of one test and unregistered in a finally block, so later
     * tests do not count its posts.
     */
    public static class Events {
        int logins;

        @Subscribe
        public void onEvent(LoginSucessEvent event) {
            logins++;
        }
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The nanoTime remainder keeps at most eight digits, e.g. 123456789012 % 100000000 = 56789012,
     * giving user56789012; a fresh name on each run passes the server's duplicate-name check.
     */
    private static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000000L;
    }

    private static void waitForToast(String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Records the request line of each request the app's HTTP client sends. */
    public static class Requests implements HttpRequestInterceptor {
        final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void process(HttpRequest request, HttpContext context) {
            lines.add(request.getRequestLine().getMethod() + " " + request.getRequestLine().getUri());
        }

        static AbstractHttpClient client() {
            // The AsyncHttpClient sits in a private field named client, which is read by
            // reflection to reach the Apache client underneath.
            AsyncHttpClient client = ReflectionHelpers.getField(AppClient.getInstance(), "client");
            return (AbstractHttpClient) client.getHttpClient();
        }

        Requests start() {
            client().addRequestInterceptor(this);
            return this;
        }

        /** Stops recording; asserts the password went out in no request line and Register was posted. */
        void assertRegisterPostedWithout(String password) {
            // Removal is by class, so every Requests interceptor on the client comes off, not only
            // this instance.
            client().removeRequestInterceptorByClass(Requests.class);
            assertTrue(lines.toString(), lines.toString().matches(".*POST [^ ,]*/Register\\?.*"));
            // The password must appear in no request line, including any query string, while the
            // POST check above still passes.
            assertFalse(lines.toString(), lines.toString().contains(password));
        }
    }

    @Test
    public void registeredUserLogsIn() {
        Backend.use();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(activity, R.id.username, "demo");
            type(activity, R.id.password, "123456");
            activity.findViewById(R.id.btn_login).performClick();
            // Exactly one login event must arrive; a second post would keep the wait from ever
            // seeing 1.
            Backend.waitFor(() -> events.logins == 1);
            assertEquals("demo", DataStore.getUserName(activity));
            assertEquals("123456", DataStore.getUserPass(activity));
            // No log line may contain the password, though the credentials are still stored in
            // DataStore above.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse(item.msg, item.msg.contains("123456"));
            }
            // Advancing the main looper 600 ms runs whatever the screen scheduled after the login,
            // so it is finishing by the next line.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersReason() {
        Backend.use();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-field checks are local, so their toasts are there right after the click, with
        // no wait.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.username, "demo");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.password, "wrong");
        activity.findViewById(R.id.btn_login).performClick();
        // The wrong-password reason comes from the server, so this toast arrives only after the
        // request completes.
        waitForToast("密码错误！");
        // A refused login stores no user name.
        assertEquals("", DataStore.getUserName(activity));
    }

    @Test
    public void registerByNameThenTheSameNameIsRefused() {
        Backend.use();
        String name = unique("user");
        // Recording starts before the screen is built, so the Register request made by this click
        // is caught.
        Requests requests = new Requests().start();
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        type(activity, R.id.registerName, name);
        type(activity, R.id.registerPass, "pw1234");
        activity.findViewById(R.id.btn_register).performClick();
        waitForToast("注册成功");
        requests.assertRegisterPostedWithout("pw1234");
        // A successful registration opens the login screen and finishes the register screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        LoginRegisterActivity again = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        type(again, R.id.registerName, name);
        type(again, R.id.registerPass, "other");
        again.findViewById(R.id.btn_register).performClick();
        waitForToast("用户名重复！");
        // After a refusal for a duplicate name, the screen stays open so the user can try again.
        assertFalse(again.isFinishing());
    }

    /**
     * Scans the SMSSDK log lines newest first and takes the last four characters of the first one
     * that contains the phone; returns null when none matches.
     */
    private static String smsCode(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.contains(phone)) {
                return logs.get(i).msg.substring(logs.get(i).msg.length() - 4);
            }
        }
        return null;
    }

    @Test
    public void registerByPhoneWithTheSmsCode() {
        Backend.use();
        // The remainder is zero-padded to eight digits, so 139 plus eight gives an eleven-digit
        // number however small the remainder.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        PhoneRegister activity = Robolectric.buildActivity(PhoneRegister.class).setup().get();
        Button getCode = (Button) activity.findViewById(R.id.btn_getCode);
        // Ten digits leave the code button unclickable; the eleventh digit, typed next, makes it
        // clickable.
        type(activity, R.id.registerPhonenum, phone.substring(0, 10));
        assertFalse(getCode.isClickable());
        type(activity, R.id.registerPhonenum, phone);
        assertTrue(getCode.isClickable());
        getCode.performClick();
        waitForToast("获取验证码成功(^_^)");
        // After a successful request the button counts down with a text ending in s and stays
        // unclickable until the count ends.
        Backend.waitFor(() -> getCode.getText().toString().endsWith("s") && !getCode.isClickable());

        // This picks a code that surely differs from the sent one: 1111 when the log shows 0000,
        // otherwise 0000.
        type(activity, R.id.registerVerification, "0000".equals(smsCode(phone)) ? "1111" : "0000");
        type(activity, R.id.registerPass, "pw1234");
        activity.findViewById(R.id.btn_register).performClick();
        waitForToast("验证码有误(>_<)");

        type(activity, R.id.registerVerification, smsCode(phone));
        // A one-space password counts as empty and is refused on the screen, before any request.
        type(activity, R.id.registerPass, " ");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("手机号码和密码不能为空哦(>_<)", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.registerPass, "pw1234");
        // Recording starts only now, so the refused attempts above are not part of the checked
        // lines.
        Requests requests = new Requests().start();
        activity.findViewById(R.id.btn_register).performClick();
        waitForToast("注册成功");
        requests.assertRegisterPostedWithout("pw1234");
        assertTrue(activity.isFinishing());

        // The 60 s countdown ends with the finished screen, so it posts nothing into a later test.
        Backend.waitFor(() -> "获取".equals(getCode.getText().toString()) && getCode.isClickable());
    }

    /**
     * Tapping the sign-in icon is expected to register an identity, then log it in and save its
     * name and password.
     */
    @Test
    public void wechatSignInRegistersAndLogsInTheStandInIdentity() {
        Backend.use();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.iv_weinxin).performClick();
        Backend.waitFor(() -> "Wechat用户".equals(DataStore.getUserName(activity)));
        assertEquals("wechat000", DataStore.getUserPass(activity));

        // A second sign-in finds the registered name and logs in again.
        DataStore.setUserName(activity, "");
        // A new screen is built with the saved name cleared, so the wait below can only pass on a
        // fresh save.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        second.findViewById(R.id.iv_weinxin).performClick();
        Backend.waitFor(() -> "Wechat用户".equals(DataStore.getUserName(second)));
    }

    @Test
    public void linksMoveBetweenTheRegisterScreens() {
        // Only navigation is checked here, so no backend is set up.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textView_Register).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneRegister.class.getName(), started.getComponent().getClassName());

        // The controller is kept so the finished phone screen can be destroyed before the next
        // screen is built.
        ActivityController<PhoneRegister> controller = Robolectric.buildActivity(PhoneRegister.class, started).setup();
        PhoneRegister phone = controller.get();
        phone.findViewById(R.id.change_to_username).performClick();
        started = shadowOf(phone).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), started.getComponent().getClassName());
        // Switching to name registration finishes the phone screen rather than stacking it.
        assertTrue(phone.isFinishing());
        controller.destroy();

        LoginRegisterActivity byName = Robolectric.buildActivity(LoginRegisterActivity.class, started).setup().get();
        byName.findViewById(R.id.change_to_phone).performClick();
        assertEquals(PhoneRegister.class.getName(), shadowOf(byName).getNextStartedActivity().getComponent().getClassName());
    }
}
