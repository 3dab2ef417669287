/*
 * Robolectric tests for the profile screen RecoveryDetailActivity, the phone and password screens
 * it opens, and the feedback screen. Tests that change a user get a fresh one from Backend.newUser
 * and check the outcome by calling the server's Login method through login rather than the UI.
 * When a test registers this object on EventBus, the two subscriber methods collect
 * password-change and logout events in events, and unregister runs after each test. Native
 * graphics mode lets the picture test read real pixel colours.
 */
package com.renlavia.nurse.renlavia.activity;

import static com.renlavia.nurse.renlavia.Backend.call;
import static com.renlavia.nurse.renlavia.Backend.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.Backend;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.LoginUserBean;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.event.ChangePassSucessEvent;
import com.renlavia.nurse.renlavia.event.LogoutSucessEvent;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Profile, phone, password and feedback. Each test that changes a user works on a new one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Events received by the two subscriber methods, in delivery order; filled only in tests that
     * register this object.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(ChangePassSucessEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(LogoutSucessEvent e) {
        events.add(e);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Calls a jujia method of the replacement server directly (test set-up and checks). */
    static LoginUserBean.UserInfo login(String name, String pass) throws Exception {
        // Sends Login with name and pass through Backend.call; status code "8000" yields the first
        // user entry, any other code yields null, which the password test uses to prove an old
        // password fails.
        LoginUserBean bean = HttpJsonAdapter.getInstance().get(call("Login", "userName", name, "userPass", pass), LoginUserBean.class);
        return "8000".equals(bean.getStatusCode()) ? bean.getData().get(0) : null;
    }

    private RecoveryDetailActivity profile(String name) {
        // "loginName" picks the user; waiting for a non-empty phone field ensures the profile has
        // loaded before the test acts.
        RecoveryDetailActivity a = Robolectric.buildActivity(RecoveryDetailActivity.class,
                new Intent().putExtra("loginName", name)).setup().get();
        TextView tel = a.findViewById(R.id.user_Tel);
        Backend.waitFor(() -> tel.getText().length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndQuitLogsOut() {
        Backend.loginDemo();
        EventBus.getDefault().register(this);
        RecoveryDetailActivity a = profile("demo");
        // Joining the four fields with "|" lets one assertion check them all.
        assertEquals("demo|320102197001010011|男|13800000000", text(a, R.id.user_Name) + "|" + text(a, R.id.user_IDNum)
                + "|" + text(a, R.id.user_Sex) + "|" + text(a, R.id.user_Tel));
        a.findViewById(R.id.user_quit).performClick();
        // Quit must clear both the stored name and password, post a logout event and finish the
        // screen.
        assertEquals("", DataStore.getUserName(a) + DataStore.getUserPass(a));
        assertTrue(events.get(0) instanceof LogoutSucessEvent);
        assertTrue(a.isFinishing());
    }

    @Test
    public void chosenSexIsSaved() throws Exception {
        String name = newUser();
        RecoveryDetailActivity a = profile(name);
        a.findViewById(R.id.userSex_layout).performClick();
        // Item 1 is the second choice in the sex dialog; the saved value is read back from the
        // server.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Backend.waitFor(() -> "女".equals(text(a, R.id.user_Sex)));
        assertEquals("女", login(name, "123456").getSex());
    }

    @Test
    public void sexAndPictureWaitForTheProfileToLoad() throws Exception {
        String name = newUser();
        // A wrong stored password makes the profile load fail with a toast; choosing a sex and
        // returning a 150×150 bitmap for request 3 must then save nothing, so sex and img both
        // stay empty on the server.
        DataStore.setUserPass(RuntimeEnvironment.getApplication(), "wrong");
        RecoveryDetailActivity a = Robolectric.buildActivity(RecoveryDetailActivity.class,
                new Intent().putExtra("loginName", name)).setup().get();
        Backend.waitFor(() -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.userSex_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        a.onActivityResult(3, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", login(name, "123456").getSex() + login(name, "123456").getImg());
    }

    private static int centre(ImageView v) {
        Drawable d = v.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            // 0 has a red component of 0, so the wait in the picture test keeps failing until a
            // BitmapDrawable is shown.
            return 0;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void croppedPictureIsUploadedAndShownAfterAReload() throws Exception {
        String name = newUser();
        RecoveryDetailActivity a = profile(name);
        a.findViewById(R.id.userHeader_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.userHeader_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        Intent take = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // Camera path: a capture result with no data must start a CROP on the EXTRA_OUTPUT URI
        // given to the camera.
        shadowOf(a).receiveResult(take, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // A solid red bitmap is the cropped result; its saved name must start with the user name
        // and "_", and a reloaded profile's centre pixel must read red above 200 and green below
        // 60, leaving room for scaling.
        Bitmap red = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", red));
        Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login(name, "123456").getImg().startsWith(name + "_"));

        RecoveryDetailActivity again = profile(name);
        ImageView head = again.findViewById(R.id.head_img);
        Backend.waitFor(() -> Color.red(centre(head)) > 200 && Color.green(centre(head)) < 60);
    }

    private ChangeUserTelActivity telScreen(String name) {
        RecoveryDetailActivity profile = profile(name);
        profile.findViewById(R.id.userTel_layout).performClick();
        // Clicking the phone row only records the intent, which is then used to build
        // ChangeUserTelActivity.
        return Robolectric.buildActivity(ChangeUserTelActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    @Test
    public void validPhoneNumberIsSaved() throws Exception {
        String name = newUser();
        ChangeUserTelActivity a = telScreen(name);
        // The phone field starts out holding the same text as the login name.
        assertEquals(name, text(a, R.id.edit_changeTel));
        ((EditText) a.findViewById(R.id.edit_changeTel)).setText("15912345678");
        a.findViewById(R.id.change_ok).performClick();
        // The screen finishes right away, before the save toast; the number must reach both the
        // server and the "server_setting" preference "phoneNum".
        assertTrue(a.isFinishing());
        Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("15912345678", login(name, "123456").getMobilePhone());
        assertEquals("15912345678", phoneSetting());
    }

    private static String phoneSetting() {
        // Mode 0 is MODE_PRIVATE; null means the key was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("server_setting", 0).getString("phoneNum", null);
    }

    @Test
    public void refusedPhoneChangeKeepsTheSavedNumber() throws Exception {
        LoginUserBean.UserInfo gone = login(newUser(), "123456");
        // Renaming the copy's LoginName to "nobody" makes the server refuse the change, and then
        // no phone preference may be written.
        ReflectionHelpers.setField(gone, "LoginName", "nobody");
        ChangeUserTelActivity a = Robolectric.buildActivity(ChangeUserTelActivity.class,
                new Intent().putExtra("mUserInfo", gone)).setup().get();
        ((EditText) a.findViewById(R.id.edit_changeTel)).setText("15912345679");
        a.findViewById(R.id.change_ok).performClick();
        Backend.waitFor(() -> "用户不存在：nobody".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, phoneSetting());
    }

    @Test
    public void emptyOrMalformedPhoneIsRefused() throws Exception {
        String name = newUser();
        ChangeUserTelActivity a = telScreen(name);
        EditText tel = a.findViewById(R.id.edit_changeTel);
        // A single space counts as empty, while 10 digits and an 11-digit number starting "12"
        // both fail the format check; the screen stays open and the server number is unchanged.
        for (String[] c : new String[][] {{" ", "电话号码不能为空"}, {"1234567890", "请正确输入11位手机号"},
                {"12912345678", "请正确输入11位手机号"}}) {
            tel.setText(c[0]);
            a.findViewById(R.id.change_ok).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(a.isFinishing());
        assertEquals(name, login(name, "123456").getMobilePhone());
    }

    @Test
    public void newPasswordIsSavedAndTheOldOneNoLongerLogsIn() throws Exception {
        String name = newUser();
        EventBus.getDefault().register(this);
        RecoveryDetailActivity profile = profile(name);
        profile.findViewById(R.id.userPass_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        // The password row starts a screen for result with request code 100.
        assertEquals(100, started.requestCode);
        ChangeUserPassActivity a = Robolectric.buildActivity(ChangeUserPassActivity.class, started.intent).setup().get();
        ((EditText) a.findViewById(R.id.edit_newPass)).setText("654321");
        a.findViewById(R.id.change_ok).performClick();
        Backend.waitFor(a::isFinishing);

        // Success must return RESULT_OK, clear the stored password and post ChangePassSucessEvent;
        // the old password then fails to log in, and passing the result back to the profile
        // finishes it.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("", DataStore.getUserPass(a));
        assertTrue(events.get(0) instanceof ChangePassSucessEvent);
        assertEquals(null, login(name, "123456"));
        assertEquals(name, login(name, "654321").getLoginName());
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        String name = newUser();
        ChangeUserPassActivity a = Robolectric.buildActivity(ChangeUserPassActivity.class,
                new Intent().putExtra("mUserInfo", login(name, "123456"))).setup().get();
        // With no text entered, the save is refused and the screen stays open.
        a.findViewById(R.id.change_ok).performClick();
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void feedbackIsSentAndThanked() {
        Backend.use();
        UserSuggestion a = Robolectric.buildActivity(UserSuggestion.class).setup().get();
        // An empty submit is refused with a toast before anything is sent.
        a.findViewById(R.id.submit_suggest).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_content)).setText("上门服务很及时");
        // After the thanks toast the screen is finishing only once the looper has advanced 500 ms.
        a.findViewById(R.id.submit_suggest).performClick();
        Backend.waitFor(() -> "感谢您的反馈建议，我们会第一时间考虑!".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }
}
