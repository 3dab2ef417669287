/*
 * Robolectric tests drive MyOrderActivity against the Backend helper's server, opening it with a
 * "currentIndex" extra that picks which orders the list shows. Each test goes through open, which
 * logs in the demo user, builds the activity, advances the main looper and waits until the list
 * has rows or the noData view is visible. Rows are read by asking the list's wrapped adapter for
 * fresh views, and pull fakes drags to reload or page. The field c holds the activity opened last,
 * so every reader goes through it and each test destroys it before opening another.
 */
package com.renlavia.nurse.renlavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlavia.nurse.renlavia.Backend;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.widget.StarView1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The server keeps its orders for the whole run, so each test finds its order by state. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * Controller of the activity opened most recently; view, list, adapter, count and row all read
     * through it, so open must run before any of them.
     */
    private ActivityController<MyOrderActivity> c;

    private MyOrderActivity open(int state) {
        Backend.loginDemo();
        c = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("currentIndex", state)).setup();
        // Advances the paused main looper by 600 ms so work posted during setup runs before the
        // wait begins.
        idle(600);
        // An empty result also ends the wait, so a state with no orders does not block; count()
        // here already needs c to be set on the line above.
        Backend.waitFor(() -> count() > 0 || view(R.id.noData).getVisibility() == View.VISIBLE);
        return c.get();
    }

    /**
     * Robolectric's paused looper runs only tasks due within the given time; idleFor moves its
     * clock forward by ms milliseconds.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return c.get().findViewById(id);
    }

    private ListView list() {
        // PullToRefreshListView wraps a real ListView, and the order rows live in that inner view.
        return ((PullToRefreshListView) view(R.id.pull_refresh_list)).getRefreshableView();
    }

    private ListAdapter adapter() {
        // The inner list's adapter is a HeaderViewListAdapter, so it is unwrapped to reach the
        // activity's own adapter, whose count excludes header and footer views.
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    private int count() {
        return adapter().getCount();
    }

    private View row(int i) {
        // Builds a new row view on each call with no recycled view and no parent, so reads reflect
        // the adapter's current data rather than what is on screen.
        return adapter().getView(i, null, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags the list by dy pixels in small steps (down > 0 refreshes, up < 0 loads more) and releases it. */
    private void pull(int dy) {
        View v = view(R.id.pull_refresh_list);
        long t = SystemClock.uptimeMillis();
        // Starts at the vertical middle and sends 20 moves of dy/20 each, 10 ms apart; for dy =
        // 400 each step moves 20 px, the last move lands 400 px down at t+200, and the release
        // follows at t+220.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 20f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    /**
     * Returns the first row whose state label equals state, because orders persist across tests
     * and positions can't be relied on; fails the test when no row matches.
     */
    private int rowOfState(String state) {
        for (int i = 0; i < count(); i++) {
            if (text(row(i), R.id.tv_StateName).equals(state)) {
                return i;
            }
        }
        throw new AssertionError("no order " + state);
    }

    @Test
    public void listsRecentOrdersAndPagesByPulling() {
        // State 0 shows every order, and its first page holds 10 rows.
        MyOrderActivity a = open(0);
        assertEquals("我的订单", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(10, count());
        View row = row(0);
        for (int id : new int[]{R.id.tv_CompanyName, R.id.tv_ItemName, R.id.tv_StateName, R.id.tv_OriginalPrice, R.id.tv_MobilePhone}) {
            assertNotEquals("", text(row, id));
        }
        // tv_Count must be "X" followed by digits, and the other three fields must carry their
        // label prefix followed by at least one character.
        assertTrue(text(row, R.id.tv_Count).matches("X\\d+"));
        assertTrue(text(row, R.id.tv_Name).matches("服务对象：.+"));
        assertTrue(text(row, R.id.tv_service_time).matches("服务时间：.+"));
        assertTrue(text(row, R.id.tv_Address1).matches("服务地址：.+"));

        // Scrolling to the end lets the upward drag reach the footer and load more; the toast
        // asserted next is the one shown when no more pages remain.
        list().setSelection(10);
        idle(100);
        pull(-400);
        Backend.waitFor(() -> count() > 10);
        assertEquals("已加载完所有数据", ShadowToast.getTextOfLatestToast());
        // Back at the top, a downward drag reloads from the first page, so the count returns to
        // 10.
        list().setSelection(0);
        idle(100);
        pull(400);
        Backend.waitFor(() -> count() == 10);
        idle(100);
        c.destroy();
    }

    @Test
    public void aPullDownShowsNoOldOrderUntilTheReloadArrives() {
        open(0);
        pull(400);
        // Backend.frame is given the activity right after the release; no visible child may then
        // contain a tv_ItemName, so old rows are gone before the reload arrives.
        Backend.frame(c.get());
        for (int i = 0; i < list().getChildCount(); i++) {
            assertEquals(null, list().getChildAt(i).findViewById(R.id.tv_ItemName));
        }
        Backend.waitFor(() -> count() == 10);
        c.destroy();
    }

    @Test
    public void cancelAsksForAReasonAndReloadsWithTheNewState() {
        open(0);
        // The cancel button shares the id btn_return_comment with the comment button; which one a
        // row shows depends on its state.
        int i = rowOfState("已派单");
        View button = row(i).findViewById(R.id.btn_return_comment);
        assertEquals("退单", ((TextView) button).getText().toString());
        button.performClick();
        // The dialog's custom view is the EditText that takes the cancel reason.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("时间冲突");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "退单成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the list reloads, and the same row index is expected to show the
        // new state label.
        idle(600);
        Backend.waitFor(() -> count() > i && text(row(i), R.id.tv_StateName).equals("已退单"));
        c.destroy();

        // That was the only dispatched order: its list is now empty.
        open(3);
        assertEquals(0, count());
        assertEquals(View.VISIBLE, view(R.id.noData).getVisibility());
        c.destroy();
    }

    @Test
    public void commentSendsStarsAndTextThenTheListReloads() {
        // State 7 opens the list awaiting a comment, and the toolbar title follows the state.
        MyOrderActivity a = open(7);
        assertEquals("待评价", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        int before = count();
        String item = text(row(0), R.id.tv_ItemName);
        View button = row(0).findViewById(R.id.btn_return_comment);
        assertEquals("评价", ((TextView) button).getText().toString());
        button.performClick();
        // The click only records an intent, so the test builds CommentActivity itself from the
        // captured intent.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<CommentActivity> cc = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        CommentActivity comment = cc.get();
        ((StarView1) comment.findViewById(R.id.ratingbar1)).getChildAt(4).performClick();
        // Clicking child 4 of the StarView1, the fifth star, sets the static CommentActivity.str
        // to "5".
        assertEquals("5", CommentActivity.str);
        ((EditText) comment.findViewById(R.id.server_comment)).setText("服务很周到");
        comment.findViewById(R.id.btn_comment).performClick();
        Backend.waitFor(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        idle(600);
        // The commented order leaves this list, so the count drops by one and its item name must
        // appear in no remaining row.
        Backend.waitFor(() -> count() == before - 1);
        for (int i = 0; i < count(); i++) {
            assertNotEquals(item, text(row(i), R.id.tv_ItemName));
        }
        cc.destroy();

        // The next comment screen lights the rating it will send: the last one picked, 5.
        row(0).findViewById(R.id.btn_return_comment).performClick();
        cc = Robolectric.buildActivity(CommentActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        StarView1 stars = (StarView1) cc.get().findViewById(R.id.ratingbar1);
        for (int i = 0; i < 5; i++) {
            // getCreatedFromResId shows which drawable resource each of the five stars was built
            // from.
            assertEquals(R.drawable.star1_on, shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        cc.destroy();
        c.destroy();
    }

    @Test
    public void buttonAndPriceFollowTheOrderState() {
        open(0);
        for (int i = 0; i < count(); i++) {
            View row = row(i);
            String state = text(row, R.id.tv_StateName);
            TextView button = row.findViewById(R.id.btn_return_comment);
            // The first three states expect the cancel label, the awaiting-comment state the
            // comment label, and every other state a GONE button; the state string doubles as the
            // assertion message.
            String expected = state.matches("已下单|已受理|已派单") ? "退单" : state.equals("待评价") ? "评价" : null;
            assertEquals(state, expected == null ? View.GONE : View.VISIBLE, button.getVisibility());
            if (expected != null) {
                assertEquals(expected, button.getText().toString());
            }
        }
        c.destroy();

        // Negotiated prices show the actual price once done; fixed prices show the total in 元.
        open(9);
        for (int i = 0; i < count(); i++) {
            View row = row(i);
            if (text(row, R.id.tv_ItemName).equals("深度保洁（价格面议）")) {
                // The negotiated item shows the bare number in both fields, while the fixed-price
                // item's total is formatted as a decimal with the unit suffix, so 50 becomes
                // "50.0元".
                assertEquals("300", text(row, R.id.tv_OriginalPrice));
                assertEquals("共1次 合计：300", text(row, R.id.tv_all));
            } else if (text(row, R.id.tv_ItemName).equals("居家保洁（2小时）")) {
                assertEquals("50", text(row, R.id.tv_OriginalPrice));
                assertEquals("共1次 合计：50.0元", text(row, R.id.tv_all));
            }
        }
        c.destroy();
    }
}
