/*
 * Drives the service list screens, the item detail and the order form under Robolectric against
 * the backend reached through Backend, checking what each screen shows and which activity it
 * starts. Every activity started through start is remembered so close can take it down after each
 * test. list starts a screen, makes it the current activity a, and waits until the list has rows
 * or the no-data view shows. The other helpers read, tap, click popup options and simulate drags
 * on that current screen. The detail and order tests start their screens from the intents that a
 * tap produced, so each step depends on the one before.
 */
package com.renlavia.nurse.renlavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlavia.nurse.renlavia.Backend;
import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.SerivceItemByCommunityIDBean.SerivceItem;
import com.renlavia.nurse.renlavia.common.DataStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/** Demo's default elder lives in 玄武区 (320102), his father in 秦淮区 (320104). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Controllers of every activity started in the current test; without them close could not
     * pause, stop and destroy those activities.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();
    /**
     * The screen the list helpers act on; each list call replaces it, so after a second call the
     * helpers read only the newer screen.
     */
    private Activity a;

    @After
    public void close() {
        // Runs after each test and takes each controller, in start order, through pause, stop and
        // destroy.
        for (ActivityController<?> c : open) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        open.add(c);
        return c.get();
    }

    private <T extends Activity> T list(Class<T> cls, Intent intent) {
        T t = start(cls, intent);
        // Runs 600 ms of the paused main looper first, so work posted while the screen was created
        // has run before the wait starts.
        idle(600);
        a = t;
        // A screen that finds nothing shows tv_nodata, so the condition also accepts that;
        // otherwise an empty result could never satisfy it.
        Backend.waitFor(() -> items().size() > 0 || a.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        return t;
    }

    private static void idle(int ms) {
        // Advances the main looper by ms of virtual time, running whatever falls due in that
        // window; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private ListView listView() {
        // The pull-to-refresh widget wraps a plain ListView; clicks, selection and children are
        // all handled through that inner view.
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private List<SerivceItem> items() {
        // The inner adapter is a HeaderViewListAdapter because the list has a header row;
        // unwrapping it gives item indexes without the header, so index 0 is the first item.
        ListAdapter ad = ((HeaderViewListAdapter) listView().getAdapter()).getWrappedAdapter();
        List<SerivceItem> l = new ArrayList<>();
        // Copies the items into a new list, so a caller keeps a snapshot even if the screen
        // reloads afterwards.
        for (int i = 0; i < ad.getCount(); i++) l.add((SerivceItem) ad.getItem(i));
        return l;
    }

    private Set<String> ids() {
        Set<String> s = new HashSet<>();
        // Only the ids are kept, in a set, so comparisons with set ignore order and duplicates.
        for (SerivceItem it : items()) s.add(it.getItemID());
        return s;
    }

    private static Set<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /** Taps the row of the item (the list's header row comes first). */
    private Intent tap(String itemId) {
        // Walks the items until the id matches; an id that is not listed runs past the end and get
        // throws.
        int i = 0;
        while (!items().get(i).getItemID().equals(itemId)) i++;
        // ListView positions count the header, so the item at index 2 is clicked at position 3.
        listView().performItemClick(null, i + 1, i + 1);
        // Returns the intent the tap started, or null when the screen only showed a toast, which
        // the detailed-address check below relies on.
        return shadowOf(a).getNextStartedActivity();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private static View pop(int id) {
        // Reads from the content of the most recently shown popup window, so the popup must be
        // opened first.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void pick(int listId, int pos) {
        ListView lv = (ListView) pop(listId);
        // The popup's rows can arrive after it opens, so this waits until there are more than pos
        // of them before clicking pos, used as both position and id.
        Backend.waitFor(() -> lv.getAdapter().getCount() > pos);
        lv.performItemClick(null, pos, pos);
    }

    /** Picks a popup option and waits until the cleared list is filled again. */
    private void option(int tab, int id) {
        click(tab);
        pop(id).performClick();
        // The wait needs more than five items, so an option whose list has five or fewer would not
        // pass it.
        Backend.waitFor(() -> items().size() > 5);
    }

    /**
     * Each item's numeric key minus the previous one, times sign, must not be negative: sign 1
     * checks ascending, -1 descending. Prices 30 then 50 give d = 20, passing for 1 and failing
     * for -1; the failing item's key is the assertion message.
     */
    private void assertSorted(Function<SerivceItem, String> key, int sign) {
        List<SerivceItem> l = items();
        for (int i = 1; i < l.size(); i++) {
            double d = Double.parseDouble(key.apply(l.get(i))) - Double.parseDouble(key.apply(l.get(i - 1)));
            assertTrue(key.apply(l.get(i)), d * sign >= 0);
        }
    }

    private void pullUp() {
        // Shows the row past the last item and drags upward with negative steps, the gesture that
        // asks for the next page.
        pull(items().size(), -20);
    }

    private void pullDown() {
        // Shows the first row and drags downward, the gesture that refreshes from the top.
        pull(0, 20);
    }

    /** Drags the list, shown from the given row, in 20 steps of step pixels and releases it. */
    private void pull(int row, int step) {
        // Scrolls the given row into view, then runs 100 ms of the looper so the list settles
        // before the touches.
        listView().setSelection(row);
        idle(100);
        View v = a.findViewById(R.id.pull_refresh_list);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at x 50, half way down the view; each move is 10 ms later and step
        // pixels further, so step 20 ends 400 pixels lower, where the release comes at 220 ms.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + step * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, y + step * 20, 0));
    }

    private boolean showsAnItemRow() {
        for (int i = 0; i < listView().getChildCount(); i++) {
            // Only item rows contain tv_ItemName, so header and empty rows do not count.
            if (listView().getChildAt(i).findViewById(R.id.tv_ItemName) != null) return true;
        }
        return false;
    }

    /** Opens the elder picker again and closes it without choosing. */
    private void reopenAndCloseThePicker() {
        click(R.id.tv_perople);
        // The ll_pop click that closes the popup needs it on screen first.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        pop(R.id.ll_pop).performClick();
    }

    /**
     * Logs in as the demo user and opens the list filtered to the cleaning type through the showID
     * extra, the starting point of most tests.
     */
    private ServerActivity cleaning() {
        Backend.loginDemo();
        return list(ServerActivity.class, new Intent().putExtra("showID", "保洁服务"));
    }

    @Test
    public void browseShowsTheTypeForTheElderAndTheTabsFilterSortPickTheAreaAndPage() {
        cleaning();
        assertEquals("保洁服务", text(a, R.id.tv_tab1));
        assertEquals("王秀英", text(a, R.id.tv_perople));
        assertEquals("玄武区梅园新村街道长江路社区", text(a, R.id.tv_address));
        // For the demo elder, the cleaning list holds exactly items 102 and 109.
        assertEquals(set("102", "109"), ids());

        // relative1 opens the type popup; its first option is meal service, whose list is only
        // item 101.
        click(R.id.relative1);
        pick(R.id.lv_type, 0);
        Backend.waitFor(() -> ids().equals(set("101")));
        assertEquals("助餐服务", text(a, R.id.tv_tab1));
        // The all option removes the type filter, so the list fills with every type again.
        option(R.id.relative1, R.id.tv_all);
        assertEquals("全部", text(a, R.id.tv_tab1));

        // Price up must come back ascending and price down descending.
        option(R.id.relative2, R.id.tv_price_up);
        assertSorted(SerivceItem::getPrice, 1);
        option(R.id.relative2, R.id.tv_price_down);
        assertSorted(SerivceItem::getPrice, -1);
        // Satisfaction down is checked descending on satisfaction, while satisfaction up is
        // checked descending on sales volume.
        option(R.id.relative3, R.id.tv_satisfaction_down);
        assertSorted(SerivceItem::getSatisfaction, -1);
        option(R.id.relative3, R.id.tv_satisfaction_up);
        assertSorted(SerivceItem::getSalesVolume, -1);

        // In the area popup the second district is chosen, then its first street and first
        // community; item 106 appears, 101 is gone, and the address shows the new community.
        click(R.id.relative4);
        pick(R.id.lv_District, 1);
        pick(R.id.lv_Street, 0);
        pick(R.id.lv_Community, 0);
        Backend.waitFor(() -> ids().contains("106"));
        assertTrue(!ids().contains("101"));
        assertEquals("秦淮区夫子庙街道钞库街社区", text(a, R.id.tv_address));

        // The count before the pull shows that a pull past the last page adds nothing and only
        // toasts that all data is loaded.
        int n = items().size();
        pullUp();
        Backend.waitFor(() -> "已加载完所有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(n, items().size());
    }

    @Test
    public void aTapSaysWhatIsMissingBeforeOpeningTheDetail() {
        // With Backend.use and no login step, the tap starts LoginActivity instead of the detail,
        // with a toast asking to log in.
        Backend.use();
        list(ServerActivity.class, new Intent().putExtra("showID", "保洁服务"));
        assertEquals(LoginActivity.class.getName(), tap("102").getComponent().getClassName());
        assertEquals("亲，您还没有登录哦", ShadowToast.getTextOfLatestToast());

        // With only a user name stored, the tap is refused until an elder is chosen, and the ll_a
        // panel is shown.
        DataStore.setUserName(RuntimeEnvironment.getApplication(), "nobody");
        list(ServerActivity.class, new Intent().putExtra("showID", "保洁服务"));
        tap("102");
        assertEquals("请先选择服务对象", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_a).getVisibility());

        // Logged in as demo, each missing address part is reported in turn: the street after only
        // a district is picked, then the community.
        cleaning();
        click(R.id.tv_address);
        pick(R.id.lv_District, 0);
        tap("102");
        assertEquals("服务街道必须选择", ShadowToast.getTextOfLatestToast());
        pick(R.id.lv_Street, 0);
        tap("102");
        assertEquals("服务社区必须选择", ShadowToast.getTextOfLatestToast());
        pick(R.id.lv_Community, 0);
        Backend.waitFor(() -> ids().contains("102"));
        ((EditText) a.findViewById(R.id.tv_address2)).setText("");
        assertEquals(null, tap("102"));
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingAnElderSetsTheAddressAndReloads() {
        cleaning();
        click(R.id.tv_perople);
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Rows come from the adapter's getView as relation:name; row 0 is the mother, who is the
        // default elder, and row 1 is the father.
        ListView lv = (ListView) pop(R.id.lv_MyCare);
        assertEquals("母亲:王秀英", ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());
        TextView father = (TextView) lv.getAdapter().getView(1, null, lv);
        assertEquals("父亲:李建国", father.getText().toString());
        // Clicking the father's row sets his name, his community and his detailed address on the
        // screen, and the list reloads to 107 and 109.
        father.performClick();
        assertEquals("李建国", text(a, R.id.tv_perople));
        assertEquals("秦淮区夫子庙街道钞库街社区", text(a, R.id.tv_address));
        assertEquals("钞库街12号1单元502室", text(a, R.id.tv_address2));
        Backend.waitFor(() -> ids().equals(set("107", "109")));

        // Opening and closing the picker must not reset the choice, so the item passed on by the
        // tap still carries the father's name and person id P002.
        reopenAndCloseThePicker();
        SerivceItem it = (SerivceItem) tap("107").getSerializableExtra("serivceItem");
        assertEquals("李建国", it.getOrderName());
        assertEquals("P002", it.getOrderBean().getPersonID());
    }

    @Test
    public void aPullDownShowsNoOldRowUntilTheReplyArrives() {
        cleaning();
        // One frame after the pull the list must show no item row, so old rows are gone before the
        // reply; the wait then sees the reply's items.
        pullDown();
        Backend.frame(a);
        assertFalse(showsAnItemRow());
        Backend.waitFor(() -> ids().equals(set("102", "109")));

        // The shop screen behaves the same and refills with its first page of ten items.
        list(ServerGoodsActivity.class, new Intent());
        pullDown();
        Backend.frame(a);
        assertFalse(showsAnItemRow());
        Backend.waitFor(() -> items().size() == 10);
    }

    @Test
    public void detailShowsTheItemAndItsCompanyAndDials() {
        cleaning();
        // The intent from the list tap starts the detail, so the detail shows the item the tap put
        // into it.
        Intent toDetail = tap("102");
        ServerDetailActivity d = start(ServerDetailActivity.class, toDetail);
        assertEquals("50元/次", text(d, R.id.tv_Price));
        assertEquals("居家保洁（2小时）一次服务时长为120分钟，如果想服务更久，请购买多份。", text(d, R.id.tv_beizu));
        // The service time is filled in later than the rest, so it is waited for before it is
        // compared.
        Backend.waitFor(() -> text(d, R.id.tv_time).length() > 0);
        assertEquals("服务时间：08:00~18:00", text(d, R.id.tv_time));
        assertEquals("负责人：陈丽", text(d, R.id.tv_Contacts));
        assertEquals("025-84000001", text(d, R.id.tv_ContactsTel).trim());
        // The phone icon starts ACTION_DIAL with the company number as a tel: URI.
        d.findViewById(R.id.img_phone).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-84000001", dial.getDataString());

        // Item 109 shows the negotiable-price text in place of an amount.
        ServerDetailActivity n = start(ServerDetailActivity.class, tap("109"));
        assertEquals("价格面议", text(n, R.id.tv_Price));
    }

    @Test
    public void orderCountsPicksTheTimeChecksFieldsAndIsSavedAsNew() throws Exception {
        cleaning();
        ServerDetailActivity d = start(ServerDetailActivity.class, tap("102"));
        d.findViewById(R.id.btn_order).performClick();
        ServerSureActivity s = start(ServerSureActivity.class, shadowOf(d).getNextStartedActivity());
        // The count starts at 1; adding makes 2 at 100.00, that is 50 per unit.
        assertEquals("1", text(s, R.id.tv_count));
        s.findViewById(R.id.tvAdd).performClick();
        assertEquals("2", text(s, R.id.tv_count));
        assertTrue(text(s, R.id.tv_allprice).endsWith("100.00元"));
        // The first minus goes back to 1 and the second is refused with a toast, leaving 1 at
        // 50.00; the add that follows makes the order's count 2.
        s.findViewById(R.id.tvMinus).performClick();
        s.findViewById(R.id.tvMinus).performClick();
        assertEquals("数目不能少于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(s, R.id.tv_count));
        assertTrue(text(s, R.id.tv_allprice).endsWith("50.00元"));
        s.findViewById(R.id.tvAdd).performClick();

        // The time field opens a dialog holding a date and a time picker; DatePicker months start
        // at 0, so 2027, 0, 15 with 9:30 shows as 2027年01月15日 09:30.
        s.findViewById(R.id.tv_time).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2027, 0, 15);
        ((TimePicker) picker.findViewById(R.id.timepicker)).setHour(9);
        ((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the update posted by the OK button before the field is read.
        idle(0);
        assertEquals("2027年01月15日 09:30", text(s, R.id.tv_time));

        // Address, name and phone are cleared one at a time, and submit must toast the message at
        // the same index; each is restored, except the phone, which gets 139-0000 so the next
        // submit hits the digits rule.
        int[] fields = {R.id.tv_address, R.id.et_name, R.id.et_phone};
        String[] messages = {"详细地址不能为空", "服务对象不能为空", "手机号码不能为空"};
        for (int i = 0; i < 3; i++) {
            EditText e = s.findViewById(fields[i]);
            String was = e.getText().toString();
            e.setText("");
            s.findViewById(R.id.btn_submit).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            e.setText(i == 2 ? "139-0000" : was);
        }
        s.findViewById(R.id.btn_submit).performClick();
        assertEquals("电话号码只能为0-9的数字", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_phone)).setText("13900000001");

        // With valid fields submit opens a confirm dialog; confirming sends the order, toasts
        // success, and 800 ms later the form is finishing.
        s.findViewById(R.id.btn_submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确认", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        idle(800);
        assertTrue(s.isFinishing());

        // Reads the first order on page one, with page size one, for demo and checks the saved
        // name, state, count 2, the chosen time in dashed form and the phone.
        JsonObject o = JsonParser.parseString(Backend.call("GetServiceOrderByAPP", "strLoginName", "demo",
                "currentPage", "1", "pageSize", "1")).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("居家保洁（2小时）", o.get("ItemName").getAsString());
        assertEquals("已下单", o.get("StateName").getAsString());
        assertEquals("2", o.get("Count").getAsString());
        assertEquals("2027-01-15 09:30", o.get("ServiceTime").getAsString());
        assertEquals("13900000001", o.get("PersonTel").getAsString());
    }

    @Test
    public void shopListsItsItemsForTheElderPagesAndOpensTheDetail() {
        Backend.loginDemo();
        list(ServerGoodsActivity.class, new Intent());
        assertEquals("添福商城", text(a, R.id.toolbar_title));
        // The first page holds ten items; a pull-up loads the eleventh, and the ids run from 112
        // to 122.
        assertEquals(10, items().size());
        pullUp();
        Backend.waitFor(() -> items().size() == 11);
        assertEquals(set("112", "113", "114", "115", "116", "117", "118", "119", "120", "121", "122"), ids());
        Intent toDetail = tap("113");
        assertEquals(ServerDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The item passed on carries the default elder's name and the address joined from
        // community and detailed address.
        SerivceItem it = (SerivceItem) toDetail.getSerializableExtra("serivceItem");
        assertEquals("王秀英", it.getOrderName());
        assertEquals("玄武区梅园新村街道长江路社区长江路88号3栋201室", it.getAddressPerson());

        // The father chosen stays the order's elder after the picker is opened and closed again.
        click(R.id.tv_perople);
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView lv = (ListView) pop(R.id.lv_MyCare);
        lv.getAdapter().getView(1, null, lv).performClick();
        // Choosing the father reloads the shop from its first page of ten items.
        Backend.waitFor(() -> items().size() == 10);
        reopenAndCloseThePicker();
        it = (SerivceItem) tap("113").getSerializableExtra("serivceItem");
        assertEquals("李建国", it.getOrderName());
        assertEquals("P002", it.getOrderBean().getPersonID());
    }

    @Test
    public void theXuanwuPresetKeepsOnlyTheXuanwuCentresItems() {
        // Saves the static host and port of the Xuanwu preset and points them at the local
        // backend, on the port Backend.use returns; the finally block puts them back for later
        // tests.
        String ip = KddApplication.xw_serverIp, port = KddApplication.xw_serverPort;
        KddApplication.xw_serverIp = "127.0.0.1";
        KddApplication.xw_serverPort = "" + Backend.use();
        try {
            // Without a showID extra the list holds only items 101 to 105 and 112, all from the
            // Xuanwu centre.
            list(ServerActivity.class, new Intent());
            assertEquals(set("101", "102", "103", "104", "105", "112"), ids());
            for (SerivceItem it : items()) assertEquals("玄武区养老服务中心", it.getCompanyName());
        } finally {
            KddApplication.xw_serverIp = ip;
            KddApplication.xw_serverPort = port;
        }
    }
}
