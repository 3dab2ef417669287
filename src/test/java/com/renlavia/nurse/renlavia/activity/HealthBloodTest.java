/*
 * Checks the blood pressure and blood sugar screens for followed elders, with accounts set up by
 * the Backend helpers. They show the newest reading, its colour and advice text, and the history
 * list with a status for each reading. The person menu switches elders on both screens. An account
 * without elders shows a hint, and an elder without readings shows the empty state. Rows come from
 * each screen's own adapter, so their texts are checked as the app binds them. The person popup is
 * reached through the activity's areaView field after the share menu item opens it.
 */
package com.renlavia.nurse.renlavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.Backend;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.widget.BloodsugarProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HealthBloodTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Row i of the list behind a ListView, built by the screen's own adapter. */
    private static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(i, null, list);
    }

    /** Taps the person menu, then the popup row of the elder at index i. */
    private static void choosePerson(Activity a, View popup, int i) {
        // The share menu item opens the person popup, whose list then takes the tap on the elder's
        // row.
        shadowOf(a).clickMenuItem(R.id.share);
        row((ListView) popup.findViewById(R.id.listview_person), i).performClick();
    }


    @Test
    public void bloodPressureShowsNewestReadingAdviceAndEachStatus() {
        Backend.loginDemo();
        HealthBloodpressureActivity a = Robolectric.buildActivity(HealthBloodpressureActivity.class).setup().get();
        // The waited-for value 152 means the first elder's newest reading has been bound.
        Backend.waitFor(() -> text(a, R.id.tv_high).equals("152"));

        assertEquals("王秀英的血压、心率", text(a, R.id.toolbar_title));
        assertEquals("92", text(a, R.id.tv_low));
        assertEquals("78", text(a, R.id.tv_xinli));
        // Both the high and low values of this reading are drawn in red.
        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.tv_high)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.tv_low)).getCurrentTextColor());
        assertTrue(text(a, R.id.tv_alarm).startsWith("您的血压值已经处于高血压早期"));
        ListView list = (ListView) a.findViewById(R.id.listView);
        // the header plus the five readings inside the screen's date window, newest first
        assertEquals(6, list.getAdapter().getCount());
        // Index 0 is the header, so rows 1 to 5 are the readings, with the newest first.
        View first = row(list, 1), last = row(list, 5);
        assertEquals("收缩压：152mmHg", text(first, R.id.tv_high));
        assertEquals("高血压", text(first, R.id.tv_alarm));
        assertEquals("2019-11-18 08:00:00", text(last, R.id.tv_testTime));
        assertEquals("正常", text(last, R.id.tv_alarm));
    }

    @Test
    public void personMenuSwitchesElderOnBothScreens() {
        Backend.loginDemo();
        HealthBloodpressureActivity a = Robolectric.buildActivity(HealthBloodpressureActivity.class).setup().get();
        Backend.waitFor(() -> text(a, R.id.tv_high).equals("152"));
        // Index 1 in the popup list is the second followed elder.
        choosePerson(a, a.areaView, 1);
        // 李建国's newest readings, taken in October 2020, are the ones shown
        Backend.waitFor(() -> text(a, R.id.tv_high).equals("119"));
        assertEquals("李建国的血压、心率", text(a, R.id.toolbar_title));
        // a normal reading after a high one: no value stays red
        assertEquals(0xff4c4c4c, ((TextView) a.findViewById(R.id.tv_high)).getCurrentTextColor());
        assertEquals(0xff4c4c4c, ((TextView) a.findViewById(R.id.tv_low)).getCurrentTextColor());
        assertTrue(text(a, R.id.tv_alarm).startsWith("您的血压基本正常"));

        // The sugar screen is built after the switch on the pressure screen, yet it starts on the
        // first elder, which is why the second choice is needed here too.
        HealthBloodsugarActivity s = Robolectric.buildActivity(HealthBloodsugarActivity.class).setup().get();
        BloodsugarProgressView gauge = (BloodsugarProgressView) s.findViewById(R.id.my_progress);
        // The gauge value is waited on because the screen fills it only after the server answers.
        Backend.waitFor(() -> gauge.getCurrentCount() == 7.2f);
        choosePerson(s, s.areaView, 1);
        Backend.waitFor(() -> gauge.getCurrentCount() == 5.6f);
        assertEquals("李建国的血糖", text(s, R.id.toolbar_title));
        assertTrue(text(s, R.id.tv_alarm).startsWith("血糖处于正常范围"));
    }

    @Test
    public void bloodSugarGaugeShowsNewestLevelAndListEachLevel() {
        Backend.loginDemo();
        HealthBloodsugarActivity s = Robolectric.buildActivity(HealthBloodsugarActivity.class).setup().get();
        BloodsugarProgressView gauge = (BloodsugarProgressView) s.findViewById(R.id.my_progress);
        Backend.waitFor(() -> gauge.getCurrentCount() == 7.2f);
        // the arc fills the gauge's box, so a square box keeps it round
        assertTrue(gauge.getWidth() > 0 && gauge.getWidth() == gauge.getHeight());

        assertEquals("王秀英的血糖", text(s, R.id.toolbar_title));
        assertTrue(text(s, R.id.tv_alarm).startsWith("血糖处于一般范围"));
        ListView list = (ListView) s.findViewById(R.id.listView);
        // The sugar list has no header row: indexes 0 to 3 are the four readings.
        assertEquals(4, list.getAdapter().getCount());
        String[] levels = {"一般", "良好", "正常", "正常"};
        for (int i = 0; i < 4; i++) {
            assertEquals(levels[i], text(row(list, i), R.id.tv_status));
        }
        // The third row shows its value with one decimal.
        assertEquals("6.1", text(row(list, 2), R.id.tv_bloodGlu));
    }

    @Test
    public void noElderShowsHintAndAddOpensAddScreenOrLogin() throws Exception {
        // A new account follows no elder, so the screen shows the hint instead of the list.
        Backend.newUser();
        HealthBloodpressureActivity a = Robolectric.buildActivity(HealthBloodpressureActivity.class).setup().get();
        Backend.waitFor(() -> a.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        assertEquals("请点击右上角添加家属", text(a, R.id.tv_noData));
        assertEquals(View.GONE, a.findViewById(R.id.listView).getVisibility());

        shadowOf(a).clickMenuItem(R.id.share);
        // The popup's view is kept in areaView, so the same view serves both taps on the add
        // button.
        View popup = a.areaView;
        popup.findViewById(R.id.tv_add).performClick();
        assertEquals(UserAddCareActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // with neither name nor password saved, 添加 asks for a login first
        DataStore.setUserName(a, "");
        DataStore.setUserPass(a, "");
        shadowOf(a).clickMenuItem(R.id.share);
        popup.findViewById(R.id.tv_add).performClick();
        // Clearing the saved name and password makes the same button open the login screen instead
        // of the add screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void elderWithoutReadingsShowsNoDataOnBothScreens() throws Exception {
        // The account follows one elder who has no readings.
        Backend.followP003(Backend.newUser());
        HealthBloodpressureActivity a = Robolectric.buildActivity(HealthBloodpressureActivity.class).setup().get();
        Backend.waitFor(() -> text(a, R.id.tv_alarm).equals("暂无血压测量数据"));
        assertEquals("张桂兰的血压、心率", text(a, R.id.toolbar_title));
        // With no reading the high value shows 0, and the pressure list holds only its header row.
        assertEquals("0", text(a, R.id.tv_high));
        assertEquals(1, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());

        HealthBloodsugarActivity s = Robolectric.buildActivity(HealthBloodsugarActivity.class).setup().get();
        Backend.waitFor(() -> text(s, R.id.tv_alarm).equals("暂无血糖测量数据"));
        assertEquals(0f, ((BloodsugarProgressView) s.findViewById(R.id.my_progress)).getCurrentCount(), 0f);
        // The sugar list holds no rows at all, since it has no header.
        assertEquals(0, ((ListView) s.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
