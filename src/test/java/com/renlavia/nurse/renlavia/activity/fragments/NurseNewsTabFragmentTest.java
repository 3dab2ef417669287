/*
 * Robolectric tests that add the news tab fragment to a bare FragmentActivity after Backend.use(),
 * then drive its ViewPager and each page's pull-to-refresh list directly. The first test walks all
 * three tabs, pages the first one to its end, reloads it, and opens an article. The second
 * destroys the activity while a request is pending and checks that the list is unchanged. The
 * third forces a garbage collection while the first page's reply is queued on the main looper. The
 * host and pager fields are set again by each test before any helper reads them.
 */
package com.renlavia.nurse.renlavia.activity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlavia.nurse.renlavia.Backend;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.WebViewActivity;
import com.renlavia.nurse.renlavia.activity.model.news.RespNewsRecord.NewsRecord;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.net.AppClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NurseNewsTabFragmentTest {

    private FragmentActivity host;
    private ViewPager pager;

    /**
     * Reaches the pager's page through the host's first fragment (the tab fragment) and its child
     * manager, by the tag built from the pager id and position; it gives null until that page
     * exists, hence the null checks in the waits.
     */
    private NurseNewsFragment page(int i) {
        return (NurseNewsFragment) host.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
    }

    /** A pull down or up, as the list reports a released drag to the listener the fragment set. */
    private static void pull(NurseNewsFragment f, boolean down) {
        PullToRefreshListView list = (PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list);
        // The listener sits in a private field of the list, so it is read by reflection and called
        // directly, skipping any touch gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        if (down) {
            l.onPullDownToRefresh(list);
        } else {
            l.onPullUpToRefresh(list);
        }
    }

    @Test
    public void eachTabListsItsTypePagesToTheEndReloadsAndOpensTheArticle() throws Exception {
        Backend.use();
        // Maps each news title in the data file to its Type, so page i can be checked to hold only
        // type i + 1 (page 0 holds type 1); a repeated title keeps the last type read.
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/backend-data.json")).getAsJsonObject();
        Map<String, Integer> typeOf = new HashMap<String, Integer>();
        for (JsonElement n : data.getAsJsonArray("news")) {
            typeOf.put(n.getAsJsonObject().get("Title").getAsString(), n.getAsJsonObject().get("Type").getAsInt());
        }
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NurseNewsTabFragment.getInstance()).commitNow();
        pager = (ViewPager) host.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());

        // The first page loads when it is first shown, each other page when swiped to.
        for (int i = 0; i < 3; i++) {
            // A final copy of the loop index, because the lambda passed to waitFor cannot capture
            // i.
            final int p = i;
            assertEquals(data.getAsJsonArray("newsTypes").get(i).getAsJsonObject().get("TypeName").getAsString(),
                    pager.getAdapter().getPageTitle(i));
            pager.setCurrentItem(i);
            // Ten is the first page's size; the wait also covers a page that is created only when
            // it is swiped to.
            Backend.waitFor(() -> page(p) != null && page(p).adapter.getDatas().size() == 10);
            for (NewsRecord r : page(i).adapter.getDatas()) {
                assertEquals(Integer.valueOf(i + 1), typeOf.get(r.getTitle()));
            }
        }
        // Page 0 is selected again before it is pulled, so the pulls act on the page that is
        // shown.
        pager.setCurrentItem(0);
        Backend.waitFor(() -> page(0).adapter.getDatas().size() == 10);

        final NurseNewsFragment health = page(0);
        // With 16 health records and pages of ten, the first pull up adds the remaining 6 (10 + 6
        // = 16), and the second finds nothing more and shows the end-of-data toast.
        pull(health, false);
        Backend.waitFor(() -> health.adapter.getDatas().size() == 16);
        pull(health, false);
        Backend.waitFor(() -> ShadowToast.showedToast("已加载完所有数据"));
        assertEquals(16, health.adapter.getDatas().size());
        // Pulling down reloads from the first page, so the list drops back to 10 instead of
        // growing.
        pull(health, true);
        Backend.waitFor(() -> health.adapter.getDatas().size() == 10);

        NewsRecord first = health.adapter.getDatas().get(0);
        assertEquals("秋季养生：老人早晚添衣防感冒", first.getTitle());
        ListView listView = ((PullToRefreshListView) health.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Clicking the row's view should start WebViewActivity; the intent carries the tab's name
        // and a URL that ends in the record's id.
        health.adapter.getView(0, null, listView).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("养生资讯", intent.getStringExtra("name"));
        assertEquals(ConstansJsonUrl.ZJAVABASE + "Renlavia_xxt/news.html?no=" + first.getId(), intent.getStringExtra("url"));
        assertTrue(first.getIcon().endsWith("/Renlavia_xxt/UploadFiles/News/news_1.png"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("养生资讯", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        // Fetches the article page at that URL and checks that the body contains the title as its
        // heading.
        try (InputStream in = new URL(intent.getStringExtra("url")).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>秋季养生：老人早晚添衣防感冒</h1>"));
        }
    }

    @Test
    public void aReplyAfterTheScreenHasGoneIsDropped() {
        Backend.use();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NurseNewsTabFragment.getInstance()).commitNow();
        Backend.waitFor(() -> page(0) != null && page(0).adapter.getDatas().size() == 10);
        final NurseNewsFragment health = page(0);
        pull(health, false);
        Backend.waitFor(() -> health.adapter.getDatas().size() == 16);
        // The client's pending set is shared by the whole run: wait only for this pull's request.
        Set<?> pending = ReflectionHelpers.getField(AppClient.getInstance(), "pending");
        Set<Object> before = new HashSet<Object>(pending);
        pull(health, false);
        Set<Object> mine = new HashSet<Object>(pending);
        mine.removeAll(before);
        assertEquals(1, mine.size());
        // Destroys the activity while its request is still pending, so the reply arrives after the
        // screen has gone.
        controller.pause().stop().destroy();
        // Waits until this pull's request has left the pending set, meaning its reply has been
        // handled.
        Backend.waitFor(() -> Collections.disjoint(pending, mine));
        // Still 16 items means the late reply added nothing.
        assertEquals(16, health.adapter.getDatas().size());
    }

    /** The first page asks before it is attached (no Context); a collection must not lose its reply. */
    @Test
    public void theFirstPagesReplySurvivesAGarbageCollection() throws Exception {
        Backend.use();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NurseNewsTabFragment.getInstance()).commitNow();
        // Runs the main looper's queued work, so the next loop sees it idle until the reply is
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Collect once the reply is queued, before the main looper runs it.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The extra half second lets the reply finish queuing before the collection is forced.
        Thread.sleep(500);
        System.gc();
        Backend.waitFor(() -> page(0).adapter.getDatas().size() == 10);
    }
}
