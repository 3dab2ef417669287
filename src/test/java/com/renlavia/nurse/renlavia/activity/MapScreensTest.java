/*
 * Checks the current-position and track screens that draw on a Baidu map. Assertions read the
 * overlay options the screen added to the map, and the info window view placed inside the MapView.
 * The position test sets a GPS fix before the screen starts, then switches elders through the
 * person popup. After that it taps the map and toggles map type and traffic. The track test picks
 * a time range in dialogs and submits it. Each next point extends the line in turn, and tapping
 * the title opens a popup list of points with their addresses. Screens that run timers are torn
 * down through their controllers.
 */
package com.renlavia.nurse.renlavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.renlavia.nurse.renlavia.Backend;
import com.renlavia.nurse.renlavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    /**
     * Returns the position of the last MarkerOptions among the overlays, or null when no marker
     * has been added yet.
     */
    private static LatLng marker(BaiduMap map) {
        LatLng p = null;
        for (OverlayOptions o : map.getOverlays()) {
            if (o instanceof MarkerOptions) p = ((MarkerOptions) o).getPosition();
        }
        return p;
    }

    /**
     * Returns the point count of the first polyline found, or 0 while no line is drawn.
     */
    private static int linePoints(BaiduMap map) {
        for (OverlayOptions o : map.getOverlays()) {
            if (o instanceof PolylineOptions) return ((PolylineOptions) o).getPoints().size();
        }
        return 0;
    }

    /** The text of the info window the map shows (a LinearLayout holding one TextView). */
    private static String infoText(MapView v) {
        // When the MapView has no child there is no info window, and the empty string stands for
        // that.
        return v.getChildCount() == 0 ? "" : ((TextView) ((ViewGroup) v.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static void choosePerson(BaseActivity a, View popup, int i) {
        ListView list = (ListView) popup.findViewById(R.id.listview_person);
        // Waits until the person list holds index i before opening the menu; tapping earlier would
        // have no row to press.
        Backend.waitFor(() -> list.getAdapter().getCount() > i);
        shadowOf(a).clickMenuItem(R.id.share);
        list.getAdapter().getView(i, null, list).performClick();
    }

    private static void assertAt(LatLng p, double lat, double lon) {
        // A tolerance of 1e-5 degrees allows for floating-point error in the converted
        // coordinates.
        assertEquals(lat, p.latitude, 1e-5);
        assertEquals(lon, p.longitude, 1e-5);
    }

    @Test
    public void currentPositionMarksOwnFixThenElderAndTapShowsTimeAndAddress() {
        Backend.loginDemo();
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the last-known fix must be in place before the activity is built,
        // since the screen reads them on start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.05);
        fix.setLongitude(118.78);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MapLocationActivity a = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
        BaiduMap map = a.mBaiduMap;
        // the phone's own GPS fix, converted to BD-09, is the one marker
        Backend.waitFor(() -> marker(map) != null);
        assertEquals("当前位置", a.toolbar_title.getText().toString());
        assertAt(marker(map), 32.054205, 118.791646);

        // 李建国's newest point is a GaoDe one (DeviceTypeCode 9)
        choosePerson(a, a.areaView, 1);
        Backend.waitFor(() -> a.toolbar_title.getText().toString().equals("李建国的实时位置"));
        // After the switch, the map holds exactly one overlay, so the own-position marker has been
        // replaced.
        assertEquals(1, map.getOverlays().size());
        assertAt(marker(map), 32.027797, 118.795603);
        // A tap on the map view is what brings up the info window for the marker.
        a.bmapView.performClick();
        Backend.waitFor(() -> !infoText(a.bmapView).isEmpty());
        // The coordinates print with five decimals, so 32.027797 shows as 32.02780 and 118.795603
        // as 118.79560.
        assertTrue(infoText(a.bmapView), infoText(a.bmapView).matches(
                "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 北纬32\\.02780° 东经118\\.79560°附近"));

        // 王秀英's newest point is a GPS one (DeviceTypeCode 11)
        choosePerson(a, a.areaView, 0);
        Backend.waitFor(() -> a.toolbar_title.getText().toString().equals("王秀英的实时位置"));
        assertAt(marker(map), 32.046674, 118.799507);

        // The two map-type buttons set the matching BaiduMap type, and each tap is checked at
        // once.
        a.findViewById(R.id.statellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        a.findViewById(R.id.normal).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
        // The traffic button is found by position: the second child of the grandparent of the
        // normal button, so layout changes move it.
        View traffic = ((ViewGroup) a.findViewById(R.id.normal).getParent().getParent()).getChildAt(1);
        traffic.performClick();
        assertTrue(map.isTrafficEnabled());
        // Each tap flips the traffic layer, so a second tap turns it off again.
        traffic.performClick();
        assertFalse(map.isTrafficEnabled());
    }

    @Test
    public void currentPositionOfElderWithoutPositionsToasts() throws Exception {
        Backend.followP003(Backend.newUser());
        MapLocationActivity a = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
        choosePerson(a, a.areaView, 0);
        // With no position for the elder, the screen shows a toast and keeps its default title.
        Backend.waitFor(() -> "没有获取到实时定位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前位置", a.toolbar_title.getText().toString());
    }

    private static void pick(MapTracksActivity a, int viewId, int day, int hour, int minute) {
        a.findViewById(viewId).performClick();
        // The latest dialog is the one just opened by the click on the start or end field.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) d.findViewById(R.id.datepicker)).updateDate(2020, 8, day);
        TimePicker t = (TimePicker) d.findViewById(R.id.timepicker);
        t.setCurrentHour(hour);
        t.setCurrentMinute(minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the OK button before the field text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackReplaysPickedRangeAsGrowingLineAndTitleListsPoints() {
        Backend.loginDemo();
        // The controller is kept so that pause, stop and destroy can end the replay timer at the
        // end of the test.
        ActivityController<MapTracksActivity> c = Robolectric.buildActivity(MapTracksActivity.class).setup();
        MapTracksActivity a = c.get();
        BaiduMap map = a.mBaiduMap;
        // The arrow stays hidden until a track has been found.
        assertEquals(View.GONE, a.findViewById(R.id.iv_down_arrow).getVisibility());
        ListView persons = (ListView) a.areaView.findViewById(R.id.listview_person);
        // Both followed elders must be listed before the range is picked.
        Backend.waitFor(() -> persons.getAdapter().getCount() == 2);
        pick(a, R.id.tv_start, 20, 9, 20);
        pick(a, R.id.tv_over, 20, 10, 0);
        assertEquals("2020-09-20 09:20:00", ((TextView) a.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("2020-09-20 10:00:00", ((TextView) a.findViewById(R.id.tv_over)).getText().toString());

        a.findViewById(R.id.btn_submit).performClick();
        Backend.waitFor(() -> a.toolbar_title.getText().toString().equals("王秀英的轨迹"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_down_arrow).getVisibility());
        // 09:30, 09:45 and 10:00 replay one per tick: the line grows to 2, then 3 points
        Backend.waitFor(() -> linePoints(map) == 2);
        Backend.waitFor(() -> linePoints(map) == 3);
        // The info window shows the time of the last point reached by the replay.
        assertEquals("2020-09-20 10:00:00", infoText(a.bmapView));

        // Tapping the title opens a popup whose content view is the list of the track's points.
        a.toolbar_title.performClick();
        ListView detail = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, detail.getAdapter().getCount());
        View row = detail.getAdapter().getView(0, null, detail);
        assertEquals("2020-09-20 10:00:00", ((TextView) row.findViewById(R.id.tv_locate_time)).getText().toString());
        TextView address = (TextView) row.findViewById(R.id.tv_location);
        // The address is filled in after the row is bound, so the test waits for it.
        Backend.waitFor(() -> address.getText().toString().startsWith("北纬32.04"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // a second query lists only its own points: 李建国's three GaoDe points, newest first
        shadowOf(a).clickMenuItem(R.id.share);
        // The address_tv view inside the row is the part that takes the tap and chooses the second
        // elder.
        persons.getAdapter().getView(1, null, persons).findViewById(R.id.address_tv).performClick();
        pick(a, R.id.tv_start, 25, 15, 5);
        pick(a, R.id.tv_over, 25, 15, 35);
        a.findViewById(R.id.btn_submit).performClick();
        Backend.waitFor(() -> a.toolbar_title.getText().toString().equals("李建国的轨迹"));
        a.toolbar_title.performClick();
        // The same list object from the first popup is checked again; its adapter now holds only
        // the second query's three points.
        assertEquals(3, detail.getAdapter().getCount());
        String[] times = {"15:30", "15:20", "15:10"};
        String[] places = {"北纬32.02961° 东经118.79650°附近", "北纬32.02892° 东经118.79760°附近", "北纬32.02820° 东经118.79630°附近"};
        for (int i = 0; i < 3; i++) {
            View r = detail.getAdapter().getView(i, null, detail);
            assertEquals("2020-09-25 " + times[i] + ":00", ((TextView) r.findViewById(R.id.tv_locate_time)).getText().toString());
            TextView where = (TextView) r.findViewById(R.id.tv_location);
            // Each row's address arrives later, so the test waits for it row by row before
            // comparing.
            Backend.waitFor(() -> !where.getText().toString().isEmpty());
            assertEquals(places[i], where.getText().toString());
        }
        c.pause().stop().destroy();
    }

    @Test
    public void trackNeedsFollowedElderAndPoints() throws Exception {
        Backend.newUser();
        MapTracksActivity a = Robolectric.buildActivity(MapTracksActivity.class).setup().get();
        // Submitting with no followed elder is refused on the screen with a toast, before any
        // query is sent.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先关注老人", ShadowToast.getTextOfLatestToast());

        Backend.followP003(Backend.newUser());
        ActivityController<MapTracksActivity> c = Robolectric.buildActivity(MapTracksActivity.class).setup();
        MapTracksActivity b = c.get();
        ListView persons = (ListView) b.areaView.findViewById(R.id.listview_person);
        // This time one followed elder is listed, but the elder has no points, so the query
        // returns an empty track.
        Backend.waitFor(() -> persons.getAdapter().getCount() == 1);
        b.findViewById(R.id.btn_submit).performClick();
        Backend.waitFor(() -> "未获取到轨迹信息".equals(ShadowToast.getTextOfLatestToast()));
        // replay before any track was found: one toast, then the timer stops
        b.findViewById(R.id.btn_play).performClick();
        Backend.waitFor(() -> "未查询到历史轨迹".equals(ShadowToast.getTextOfLatestToast()));
        // Tearing the screen down here stops its timer before the next test runs.
        c.pause().stop().destroy();
    }
}
