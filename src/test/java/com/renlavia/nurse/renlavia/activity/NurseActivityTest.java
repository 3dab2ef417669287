/*
 * Robolectric tests for NurseActivity, the home screen whose four tabs switch page fragments, and
 * for the mine page that follows login events posted on EventBus. Every activity comes from start,
 * which records its controller so the @After method can pause, stop and destroy each one;
 * fragments leave the shared default bus only then. shown finds the visible fragment,
 * waitForServiceTypes waits for the service grid to hold five entries, and startedClass reads the
 * next intent the activity launched. Tests prepare the backend with Backend.use or
 * Backend.loginDemo before start, and some change static server fields or package info first.
 */
package com.renlavia.nurse.renlavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.Backend;
import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.fragments.NurseNewsTabFragment;
import com.renlavia.nurse.renlavia.activity.fragments.NurseO2OFragment;
import com.renlavia.nurse.renlavia.activity.fragments.NursePeopleFragment;
import com.renlavia.nurse.renlavia.activity.fragments.NurseShopFragment;
import com.renlavia.nurse.renlavia.activity.fragments.QJP_NurseO2OFragment;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.event.ChangePassSucessEvent;
import com.renlavia.nurse.renlavia.event.LoginSucessEvent;
import com.renlavia.nurse.renlavia.event.LogoutSucessEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NurseActivityTest {

    /**
     * Every controller built during the current test, in build order; JUnit creates a new test
     * instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<NurseActivity>> started = new ArrayList<>();

    private NurseActivity start() {
        started.add(Robolectric.buildActivity(NurseActivity.class).setup());
        // Returns the activity whose controller was just appended.
        return started.get(started.size() - 1).get();
    }

    /** The fragments leave EventBus only when destroyed, and EventBus outlives a test. */
    @After
    public void destroy() {
        for (ActivityController<NurseActivity> controller : started) {
            // Running pause, stop and destroy in lifecycle order makes the fragments reach their
            // destroy step and leave the bus.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Hidden fragments still appear in getFragments, so only an added, non-hidden one counts; the
     * first such fragment in manager order is returned, or null when none is.
     */
    private static Fragment shown(NurseActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static void waitForServiceTypes(NurseActivity activity) {
        Backend.waitFor(() -> {
            GridView types = (GridView) activity.findViewById(R.id.gv_type);
            // The null check covers the grid not being inflated yet; the wait ends only once the
            // adapter holds exactly 5 service types.
            return types != null && types.getAdapter().getCount() == 5;
        });
    }

    private static String startedClass(NurseActivity activity) {
        // getNextStartedActivity consumes the intent it returns, so consecutive calls report
        // successive launches.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsTheServiceTypesAndOffersTheNewerVersion() {
        Backend.use();
        NurseActivity activity = start();
        waitForServiceTypes(activity);
        assertTrue(shown(activity) instanceof NurseO2OFragment);
        assertTrue(activity.findViewById(R.id.o2o).isSelected());
        // Any AlertDialog ends this wait; the version offer appears only after the service types
        // have loaded.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        ((GridView) activity.findViewById(R.id.gv_type)).performItemClick(null, 1, 1);
        // performItemClick(null, 1, 1) picks the second grid entry, which must open ServerActivity
        // with the type name in "showID".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("保洁服务", intent.getStringExtra("showID"));
    }

    @Test
    public void noVersionIsOfferedWhenTheAppIsCurrent() throws Exception {
        Backend.use();
        // With the installed versionCode set to 2 before start, no dialog may appear; the loop
        // below sleeps 20 times 50 ms, about one second of real time, running the looper after
        // each sleep so async replies get handled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.renlavia.nurse.renlavia").versionCode = 2;
        NurseActivity activity = start();
        waitForServiceTypes(activity);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tabsShowTheirPagesAndBackTwiceLeaves() {
        Backend.use();
        NurseActivity activity = start();
        // Tabs and pages pair by index, and the last click returns to o2o; after each click only
        // that tab may be selected.
        int[] tabs = {R.id.news, R.id.shop, R.id.product, R.id.o2o};
        Class<?>[] pages = {NurseNewsTabFragment.class, NurseShopFragment.class, NursePeopleFragment.class, NurseO2OFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], shown(activity).getClass());
            for (int tab : tabs) {
                assertEquals(tab == tabs[i], activity.findViewById(tab).isSelected());
            }
        }
        // The first back press only toasts and keeps the activity; a second press right after it
        // finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qingjiangpuServerGetsItsHome() {
        int port = Backend.use();
        String ip = KddApplication.qjp_serverIp;
        String qjpPort = KddApplication.qjp_serverPort;
        KddApplication.qjp_serverIp = "127.0.0.1";
        KddApplication.qjp_serverPort = "" + port;
        try {
            NurseActivity activity = start();
            assertEquals(QJP_NurseO2OFragment.class, shown(activity).getClass());
            activity.findViewById(R.id.news).performClick();
            activity.findViewById(R.id.o2o).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(QJP_NurseO2OFragment.class, shown(activity).getClass());
        } finally {
            KddApplication.qjp_serverIp = ip;
            KddApplication.qjp_serverPort = qjpPort;
        }
    }

    @Test
    public void minePageLoggedOutOpensTheLoginScreen() {
        Backend.use();
        NurseActivity activity = start();
        activity.findViewById(R.id.product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logged out, the label shows the login prompt, and both it and wait_talk open
        // LoginActivity.
        TextView enter = (TextView) activity.findViewById(R.id.textView_Enter);
        assertEquals("请点击登录", enter.getText().toString());
        enter.performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.wait_talk).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(activity));

        DataStore.setUserName(activity, "demo");
        DataStore.setUserPass(activity, "123456");
        // Storing credentials and posting LoginSucessEvent makes the page show the user name;
        // clearing the password and posting ChangePassSucessEvent resets the label, toasts and
        // opens login, all checked with no wait right after the post.
        EventBus.getDefault().post(new LoginSucessEvent(""));
        Backend.waitFor(() -> "demo".equals(enter.getText().toString()));
        DataStore.setUserPass(activity, "");
        EventBus.getDefault().post(new ChangePassSucessEvent(""));
        assertEquals("请点击登录", enter.getText().toString());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void minePageLoggedInShowsTheUserAndOpensItsEntries() {
        Backend.loginDemo();
        NurseActivity activity = start();
        activity.findViewById(R.id.product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView enter = (TextView) activity.findViewById(R.id.textView_Enter);
        Backend.waitFor(() -> "demo".equals(enter.getText().toString()));
        // Logged in, the label has a left compound drawable; the logout at the end must remove it.
        assertNotNull(enter.getCompoundDrawables()[0]);

        int[] orders = {R.id.ll_order, R.id.wait_pay, R.id.wait_accept, R.id.wait_talk, R.id.order_ok};
        // Each order entry opens MyOrderActivity with its own currentIndex: 0, 1, 3, 7 and 9 in
        // the same order as the ids above.
        int[] states = {0, 1, 3, 7, 9};
        for (int i = 0; i < orders.length; i++) {
            activity.findViewById(orders[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(states[i], intent.getIntExtra("currentIndex", -1));
        }
        View grid = activity.findViewById(R.id.ll_content);
        // Grid entries are found by ids 0 to 5, so they must carry those ids; the null slot at
        // index 2 is the dial entry, checked by ACTION_DIAL and its tel URI instead of a class.
        Class<?>[] screens = {RecoveryDetailActivity.class, UserCareActivity.class, null, UserSuggestion.class,
                AboutUsActivity.class, AboutAppActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.findViewById(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_DIAL, intent.getAction());
                assertEquals("tel:02500000000", intent.getData().toString());
            } else {
                assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            }
        }

        DataStore.setUserName(activity, "");
        DataStore.setUserPass(activity, "");
        EventBus.getDefault().post(new LogoutSucessEvent(""));
        assertEquals("请点击登录", enter.getText().toString());
        assertNull(enter.getCompoundDrawables()[0]);
    }

    @Test
    public void minePageFollowsTheLoginAfterItsViewIsRebuilt() {
        Backend.loginDemo();
        NurseActivity activity = start();
        activity.findViewById(R.id.product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = shown(activity);
        // Detaching and attaching rebuilds the fragment's view, so the label is looked up
        // afterwards and must still follow the login and logout events.
        activity.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        TextView enter = (TextView) activity.findViewById(R.id.textView_Enter);
        Backend.waitFor(() -> "demo".equals(enter.getText().toString()));
        EventBus.getDefault().post(new LogoutSucessEvent(""));
        assertEquals("请点击登录", enter.getText().toString());
    }

    @Test
    public void inviteScreenNamesTheAppAndItsVersion() {
        AboutAppActivity activity = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        // The version line joins the app name and its version.
        assertEquals("人来居家养老 V1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }
}
