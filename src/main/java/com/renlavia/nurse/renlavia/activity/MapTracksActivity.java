/*
 * Shows a chosen person's stored position history on a Baidu map and replays it point by point.
 * onResume calls GetAttention, which loads the signed-in user's followed people into the person
 * popup and picks the first one as the default. The submit button or a tap on a person calls
 * GetPositionListByPersonIDBean for the picked time range; on success it fills positionInfos,
 * pointList and queryPositionInfos and calls play. play starts a Timer whose ticks post to
 * handler, which converts the point at cursor i and draws it through showRealtimeTrack,
 * drawRealtimePoint and addMarker. The toolbar title and arrow then open a detail popup that lists
 * the points with reverse-geocoded addresses.
 */
package com.renlavia.nurse.renlavia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.GetPositionListByPersonIDBean;
import com.renlavia.nurse.renlavia.activity.model.MyCareBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.DateTimePickDialogUtil;
import com.renlavia.nurse.renlavia.util.GaoDeToBaiDu;
import com.renlavia.nurse.renlavia.util.TimeUtil;
import com.renlavia.nurse.renlavia.util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements click handling for the date fields and buttons, the date picker's callBack, and the
 * geocoder result listener.
 */
public class MapTracksActivity extends BaseActivity implements View.OnClickListener, DateTimePickDialogUtil.TimeChangeCallBack, OnGetGeoCoderResultListener {
    protected MapView bmapView = null;
    protected BaiduMap mBaiduMap = null;

    private MarkerOptions startMarker = null;
    private MarkerOptions endMarker = null;

    /**
     * polyline is built from the whole query's points; polyline2 covers only the points replayed
     * so far and is what addMarker draws.
     */
    public PolylineOptions polyline = null;
    public PolylineOptions polyline2 = null;   //实时轨迹

    /**
     * pointList holds the current query's points in Baidu coordinates and server order. pointList2
     * grows by one point per replay tick and is cleared by a new query and by the play button.
     */
    private List<LatLng> pointList = new ArrayList<LatLng>();
    private List<LatLng> pointList2 = new ArrayList<LatLng>();//用来存储实时轨迹

    private MapStatusUpdate msUpdate = null;
    private Toolbar toolbar;

    private PopupWindow popupWindow;
    private ImageView iv_down_arrow;

    /**
     * Start and end of the query range, sent as dtStart and dtEnd. They begin with the same
     * helpers that fill tv_start and tv_over, and callBack replaces them with picked times.
     */
    private String str_start = TimeUtil.getBeforeToday(1);
    private String str_over = TimeUtil.GetNowDate();//当前时间

    private Button btn_play;
    private Button btn_submit;
    LinearLayout ll_out;
    LinearLayout ll_out2;
    private ListView listview_person;
    View areaView;
    private TextView tv_add;
    MyCareBean myCareBean;
    ArrayList<MyCareBean.MyCare> myCare;
    private MyCareAdapter myCareAdapter;
    MyCareBean.MyCare myCareInfo;

    GetPositionListByPersonIDBean getPositionListByPersonIDBean;
    ArrayList<GetPositionListByPersonIDBean.PositionInfo> positionInfos;
    private GetPositionListByPersonIDBean.PositionInfo mPositionInfo;

    /**
     * Taken from the first point of the latest query and applied to every point. "9" points go
     * through GaoDeToBaiDu.gaoDeToBaiDu, "11" points through CoordinateConverter from GPS, and any
     * other code leaves the replay drawing nothing.
     */
    private String mDeviceTypeCode;
    private TextView tv_start;
    private TextView tv_over;
    int ret;

    //实时显示轨迹
    private BitmapDescriptor realtimeBitmap;
    protected OverlayOptions overlay;
    private InfoWindow mInfoWindow;
    private TimerTask task;
    /**
     * Same points as positionInfos but in reverse order, filled per query; the detail popup's
     * adapter reads it.
     */
    ArrayList<GetPositionListByPersonIDBean.PositionInfo> queryPositionInfos;
    private PopupWindow mPopDetail;
    private ListView mListDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maptracks);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        iv_down_arrow = (ImageView) findViewById(R.id.iv_down_arrow);
        iv_down_arrow.setVisibility(View.GONE);
        queryPositionInfos = new ArrayList<>();

        setToolbar_title("历史轨迹回放");
        initViews();
    }

    /**
     * A new GeoCoder is created per call and stored in mSearch. The listener captures tv, so each
     * reply fills only the view it was started for, and destroys the GeoCoder that gave it.
     */
    private void search(final TextView tv, double lat, double lon) {
        final GeoCoder coder = GeoCoder.newInstance();
        mSearch = coder;
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(MapTracksActivity.this, "抱歉，未能找到结果",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                String strInfo = String.format("纬度：%f 经度：%f",
                        result.getLocation().latitude, result.getLocation().longitude);
                Toast.makeText(MapTracksActivity.this, strInfo, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Destroyed before the result is checked, so failed replies release their GeoCoder
                // as well.
                coder.destroy();
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(MapTracksActivity.this, "抱歉，未能找到结果",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Concatenating with "" turns a null address into the text "null" rather than
                // passing null to setText.
                tv.setText("" + result.getAddress());
            }
        };

        mSearch.setOnGetGeoCodeResultListener(listener);
        LatLng ptCenter = new LatLng(lat, lon);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter));
    }

    /**
     * Binds the map and controls and wires clicks. It also inflates the person popup's content
     * once; showPopupAreaListFilter reuses that view on every call.
     */
    private void initViews() {
        bmapView = (MapView) findViewById(R.id.bmapView);
        btn_play = (Button) findViewById(R.id.btn_play);
        btn_play.setVisibility(View.VISIBLE);
        btn_play.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        mBaiduMap = bmapView.getMap();
        bmapView.showZoomControls(false);//不显示
        // Besides showZoomControls(false), the map view's second child is hidden when it is an
        // image or zoom control.
        View child = bmapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_over = (TextView) findViewById(R.id.tv_over);
        tv_start.setOnClickListener(this);
        tv_over.setOnClickListener(this);

        tv_start.setText(TimeUtil.getBeforeToday(1));
        tv_over.setText(TimeUtil.GetNowDate());

        // Inflated without a parent; the PopupWindow created later becomes its container.
        areaView = LayoutInflater.from(this).inflate(R.layout.health_window, null);
        listview_person = (ListView) areaView.findViewById(R.id.listview_person);
        ll_out = (LinearLayout) areaView.findViewById(R.id.ll_out);
        ll_out2 = (LinearLayout) areaView.findViewById(R.id.ll_out2);
        tv_add = (TextView) areaView.findViewById(R.id.tv_add);
        myCareAdapter = new MyCareAdapter(this);
        listview_person.setAdapter(myCareAdapter);
    }


    /**
     * Runs once per replay tick. Clearing the map removes every overlay, so addMarker must redraw
     * all of them each time. The point is appended before drawing so that polyline2 includes the
     * current position.
     */
    protected void showRealtimeTrack(GetPositionListByPersonIDBean.PositionInfo _mPositionInfo, LatLng location) {
        mBaiduMap.clear();
        polyline = new PolylineOptions().width(10).color(0xff43be07).points(pointList);
        pointList2.add(location);
        drawRealtimePoint(_mPositionInfo, location);
    }

    /******
     * 绘制实时点
     * @param mPositionInfo
     * @param point
     */
    private void drawRealtimePoint(GetPositionListByPersonIDBean.PositionInfo mPositionInfo, LatLng point) {

        realtimeBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_peron_1);
        overlay = new MarkerOptions().position(point).icon(realtimeBitmap).zIndex(9).draggable(true);
        LinearLayout ll = new LinearLayout(this);
        Display display = getWindowManager().getDefaultDisplay();
        System.out.println("width-display :" + display.getWidth());
        System.out.println("heigth-display :" + display.getHeight());
        // The bottom padding raises the time label inside the info window layout and is chosen by
        // exact display size: 1080x1920 gives 170, 720x1280 gives 120, 480x800 gives 100, and any
        // other size gives 200.
        if (display.getWidth() == 1080 && display.getHeight() == 1920)
            ll.setPadding(0, 0, 0, 170);
        else if (display.getWidth() == 720 && display.getHeight() == 1280)
            ll.setPadding(0, 0, 0, 120);
        else if (display.getWidth() == 480 && display.getHeight() == 800)
            ll.setPadding(0, 0, 0, 100);
        else
            ll.setPadding(0, 0, 0, 200);
        TextView location = new TextView(this);
        location.setPadding(30, 20, 30, 50);
        location.setTextColor(Color.BLACK);
        location.setBackgroundResource(R.drawable.infowindow_bg);

        location.setText(mPositionInfo.getPointTime() + "");
        ll.addView(location);


        mInfoWindow = new InfoWindow(ll, point, 0);
        // A line needs two points, so on the first tick of a replay polyline2 is not rebuilt;
        // addMarker checks the same bounds and skips it. Past 10000 points the line is neither
        // rebuilt nor drawn.
        if (pointList2.size() >= 2 && pointList2.size() <= 10000) {
            polyline2 = new PolylineOptions().width(10).color(0xff43be07).points(pointList2);
        }
        addMarker();
    }

    /**
     * Adds overlays in a fixed order: map status, start and end markers, the replayed line, and
     * then the current marker with its info window, so the marker is drawn over the line.
     */
    protected void addMarker() {
        if (msUpdate != null) {
            mBaiduMap.setMapStatus(msUpdate);
        }

        if (startMarker != null) {
            mBaiduMap.addOverlay(startMarker);
        }

        if (endMarker != null) {
            mBaiduMap.addOverlay(endMarker);
        }
        if (polyline2 != null && pointList2.size() >= 2 && pointList2.size() <= 10000) {
            mBaiduMap.addOverlay(polyline2);
        }
        // overlay stays null until the first drawRealtimePoint call, so no info window is shown
        // before a replay has begun.
        if (overlay != null) {

            mBaiduMap.addOverlay(overlay);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }


    @Override
    protected void onPause() {
        // The map view's lifecycle follows the activity's, as the Baidu MapView requires.
        bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The followed-people list is reloaded every time the screen resumes, so people added in
        // UserAddCareActivity show up on return. An empty user name skips the request.
        bmapView.onResume();
        super.onResume();
        String loginName = DataStore.getUserName(this);
        if (!loginName.equals("")) {
            GetAttention(loginName);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.health_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
            break;
            case R.id.share:
                showPopupAreaListFilter(toolbar);
            break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                flag = "0";
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(
                        MapTracksActivity.this,
                        TimeUtil.getBeforeToday(1), this);
                dateTimePickDialogUtil.dateTimePicKDialog2(tv_start);
                break;
            case R.id.tv_over:
                flag = "1";
                DateTimePickDialogUtil dateTimePickDialogUtil2 = new DateTimePickDialogUtil(
                        MapTracksActivity.this,
                        TimeUtil.GetNowDate(), this);
                dateTimePickDialogUtil2.dateTimePicKDialog2(tv_over);
                break;
            case R.id.btn_submit:
                // Without a selected person no request is sent. myCareInfo is set by
                // GetAttention's default or by a tap in the person list.
                if (myCareInfo != null) {
                    GetPositionListByPersonIDBean(myCareInfo.getPersonID(), str_start, str_over);
                } else {
                    toast("请先关注老人");
                }

                break;

            case R.id.btn_play:
                // Clearing pointList2 removes the drawn trail, and play resets the cursor, so the
                // loaded points replay from the first one without a new request.
                pointList2.clear();
                play("开始");
                break;
            default:
                break;
        }

    }

    /**
     * 交通图
     *
     * @param view
     */
    public void setTraffic(View view) {
        mBaiduMap.setTrafficEnabled(((CheckBox) view).isChecked());//切换开关
    }

    /**
     * 一般地图
     *
     * @param view
     */
    public void setMapMode(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.normal:
                if (checked) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                break;
            case R.id.statellite:
                if (checked) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }
                break;
        }
    }


    /**
     * Replay cursor into positionInfos. play resets it to 0 and handler advances it after each
     * drawn point.
     */
    private int i = 0;

    private Timer timer = new Timer();

    /**
     * Cancels any running timer and task before scheduling, so only one replay runs at a time. A
     * cancelled Timer cannot be scheduled again, which is why a new one is made each time. The
     * first tick comes after 1000 ms, then one every 800 ms; with 10 points the last is drawn at
     * 1000 + 9 × 800 = 8200 ms.
     */
    public void play(final String str) {
        i = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts a message. The drawing happens in handler, which is
                // created with the activity on the main thread.
                Message message = new Message();
                message.what = 1;
                message.obj = str;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 1000, 800);// 多少秒执行,多少时间进行下一次
    }


    /**
     * Receives timer ticks. It draws the next point while the cursor is inside the list, and
     * reports a missing track otherwise.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            if (positionInfos != null) {
                if (positionInfos.size() < 2) {
                    toast("未查询到历史轨迹");
                }
                else {
                    // i is the replay cursor into positionInfos. Once it reaches the size, later
                    // ticks draw nothing. Ticks keep arriving until the next play call, the
                    // screen's onDestroy or the null-list branch below cancels the timer. A message
                    // carrying "暂停" also draws nothing.
                    if (!str.equals("暂停") && i < positionInfos.size() && mDeviceTypeCode != null) {
                        if (mDeviceTypeCode.equals("9")) {
                            final GetPositionListByPersonIDBean.PositionInfo positionInfo = positionInfos.get(i);
                            String LAT = positionInfo.getClatitude();
                            String LONG = positionInfo.getClongitude();
                            double LAT_double = Double.parseDouble(LAT);
                            double LONG_double = Double.parseDouble(LONG);
                            // gaoDeToBaiDu takes longitude first and returns [longitude,
                            // latitude], so index 1 is read as the latitude and index 0 as the
                            // longitude.
                            double[] bd_lat_lon = GaoDeToBaiDu.gaoDeToBaiDu(LONG_double, LAT_double);
                            double LAT_BAIDU = bd_lat_lon[1];
                            double LON_BAIDU = bd_lat_lon[0];
                            LatLng latLng = new LatLng(LAT_BAIDU, LON_BAIDU);
                            // Only the first point pans the map. Later points move the marker
                            // without moving the view.
                            if (i == 0) {
                                MapStatusUpdate u = MapStatusUpdateFactory
                                        .newLatLng(latLng);
                                mBaiduMap.animateMapStatus(u);

                            }
                            showRealtimeTrack(positionInfo, latLng);
                            i++;
                        } else if (mDeviceTypeCode.equals("11")) {
                            final GetPositionListByPersonIDBean.PositionInfo positionInfo = positionInfos.get(i);
                            String LAT = positionInfo.getClatitude();
                            String LONG = positionInfo.getClongitude();
                            double LAT_double = Double.parseDouble(LAT);
                            double LONG_double = Double.parseDouble(LONG);

                            LatLng OriginalPoint = new LatLng(LAT_double, LONG_double);//WGS84坐标系下存放经纬度信息的对象
                            //将GPS设备采集的原始GPS坐标转换成百度坐标
                            CoordinateConverter converter = new CoordinateConverter();
                            converter.from(CoordinateConverter.CoordType.GPS);
                            converter.coord(OriginalPoint);
                            LatLng desPoint = converter.convert();

                            LatLng latLng = new LatLng(desPoint.latitude, desPoint.longitude);
                            if (i == 0) {
                                MapStatusUpdate u = MapStatusUpdateFactory
                                        .newLatLng(latLng);
                                mBaiduMap.animateMapStatus(u);
                            }
                            showRealtimeTrack(positionInfo, latLng);
                            i++;
                        }


                    }

                }
            } else {
                // A null list means no query has succeeded yet. Besides onDestroy, only this branch
                // stops the timer.
                // A list with fewer than two points shows its toast on every tick.
                toast("未查询到历史轨迹");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行bmapView.onDestroy()，实现地图生命周期管理
        bmapView.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (mListDetail != null) {
            mListDetail.removeAllViewsInLayout();
        }
        super.onDestroy();
        iv_down_arrow.setVisibility(View.GONE);
    }

    /**
     * Listeners are set again on every call, which only replaces them. The popup is built and
     * shown on the first call; later calls hide it if it is showing and show it otherwise.
     */
    public void showPopupAreaListFilter(View view) {
        ll_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ll_out2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Opens the add screen; onResume reloads the list when the user comes back.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent mIntent = new Intent();
                mIntent.setClass(MapTracksActivity.this, UserAddCareActivity.class);
                startActivity(mIntent);
            }
        });


        if (popupWindow == null) {
            popupWindow = new PopupWindow(areaView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
            popupWindow.setBackgroundDrawable(new PaintDrawable(0xffffff));
            popupWindow.showAsDropDown(view, 10, -5);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            //popupwindow在view的左下角显示，xoff,yoff可以控制popupwindow的位置
            popupWindow.showAsDropDown(view, 10, -5);
        }


    }

    /**
     * Lists followed people as "relation:name". Tapping a row selects that person, requests their
     * track with the current range, and closes the popup.
     */
    class MyCareAdapter extends BaseAdapter {

        private class ViewHolder {
            public TextView address_tv;
        }

        private LayoutInflater mInflater = null;
        private Activity context;

        public MyCareAdapter(Activity _contex) {
            this.context = _contex;
            this.mInflater = LayoutInflater.from(context);
        }

        public ArrayList<MyCareBean.MyCare> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<MyCareBean.MyCare> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        ArrayList<MyCareBean.MyCare> datas;

        @Override
        public int getCount() {
            // Until setDatas is called, datas is null and the list shows no rows.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View view, ViewGroup arg2) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.items_address_listview, null);
                holder.address_tv = (TextView) view.findViewById(R.id.address_tv);

                view.setTag(holder); //绑定ViewHolder对象
            } else {
                holder = (ViewHolder) view.getTag(); //取出ViewHolder对象
            }
            final MyCareBean.MyCare myCare = datas.get(index);

            holder.address_tv.setText(myCare.getRelations() + ":" + myCare.getName());

            // The listener is set on every bind, so a recycled row always refers to the person at
            // its current index.
            holder.address_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myCareInfo = myCare;
                    GetPositionListByPersonIDBean(myCareInfo.getPersonID(), str_start, str_over);
                    popupWindow.dismiss();
                }
            });


            return view;
        }

    }


    /**
     * Requests the followed people for userName with isWeiXin set to "0". The progress indicator
     * is shown on start and hidden on both success and failure; a failure shows nothing else.
     */
    private void GetAttention(String userName) {

        RequestParams mParams = new RequestParams();
        mParams.put("userName", userName);
        mParams.put("isWeiXin", "0");
        AppClient.getInstance().getForJujia(MapTracksActivity.this, ConstansJsonUrl.GetAttention,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress("");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        hideProgress();

                        try {
                            myCareBean = HttpJsonAdapter.getInstance().get(content, MyCareBean.class);
                            // The list is replaced only on status "8000" with a non-empty list.
                            // The first person then becomes the default for the submit button.
                            // A reply that cannot be read shows the network error toast, and the
                            // previous list stays.
                            if (myCareBean.getStatusCode().equals("8000")) {
                                myCare = myCareBean.getData();
                                if (myCare!=null&&myCare.size()>0){
                                    myCareAdapter.setDatas(myCare);
                                    myCareInfo = myCare.get(0);
                                }
                            }
                        } catch (Exception e) {
                            UiUtil.ShowToast(MapTracksActivity.this, "网络异常或服务器处理故障");
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        hideProgress();
                    }
                }, mParams);
    }

    /**
     * Holds the GeoCoder from the latest search call. Earlier ones stay reachable only through
     * their own listeners.
     */
    GeoCoder mSearch = null;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MapTracksActivity.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude, result.getLocation().longitude);
        Toast.makeText(MapTracksActivity.this, strInfo, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the resolved address as a toast, or the not-found message when the result is missing
     * or has an error.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MapTracksActivity.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(MapTracksActivity.this, result.getAddress(),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Requests the person's positions between dtStart and dtEnd. An empty or missing list shows a
     * toast and keeps the previous track. Any exception during parsing or conversion shows the
     * network error toast.
     */
    private void GetPositionListByPersonIDBean(String _strPersonID, String dtStart, String dtEnd) {
        RequestParams mParams = new RequestParams();
        mParams.put("strPersonID", _strPersonID);
        mParams.put("dtStart", dtStart);
        mParams.put("dtEnd", dtEnd);
        AppClient.getInstance().getForJujia(MapTracksActivity.this, ConstansJsonUrl.GetPositionListByPersonID,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress("");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        hideProgress();

                        try {
                            getPositionListByPersonIDBean = HttpJsonAdapter.getInstance().get(content, GetPositionListByPersonIDBean.class);
                            if (getPositionListByPersonIDBean != null && getPositionListByPersonIDBean.getData() != null && getPositionListByPersonIDBean.getData().size() > 0) {
                                positionInfos = getPositionListByPersonIDBean.getData();
                                mPositionInfo = positionInfos.get(0);
                                mDeviceTypeCode = mPositionInfo.getDeviceTypeCode();
                                // myCareInfo is non-null here, because both callers set it before
                                // sending the request.
                                setToolbar_title(myCareInfo.getName() + "的轨迹");
                                toolbar_title.setClickable(true);
                                iv_down_arrow.setVisibility(View.VISIBLE);
                                ret = getPositionListByPersonIDBean.getRet();
                                // All three lists are emptied before refilling, so points from an
                                // earlier query cannot mix into this one.
                                pointList2.clear();
                                queryPositionInfos.clear();
                                pointList.clear();
                                // If the code is neither "9" nor "11", the lists stay empty, yet
                                // play still starts; handler then draws nothing because its device
                                // checks fail too.
                                if (mDeviceTypeCode.equals("9")) {
                                    for (GetPositionListByPersonIDBean.PositionInfo positionInfo : positionInfos) {
                                        String LAT = positionInfo.getClatitude();
                                        String LONG = positionInfo.getClongitude();
                                        double LAT_double = Double.parseDouble(LAT);
                                        double LONG_double = Double.parseDouble(LONG);
                                        double[] bd_lat_lon = GaoDeToBaiDu.gaoDeToBaiDu(LONG_double, LAT_double);
                                        double LAT_BAIDU = bd_lat_lon[1];
                                        double LON_BAIDU = bd_lat_lon[0];
                                        LatLng latLng = new LatLng(LAT_BAIDU, LON_BAIDU);
                                        // queryPositionInfos and pointList are emptied above and
                                        // hold this query's points only. queryPositionInfos feeds
                                        // the detail popup, whose adapter reads it live.
                                        queryPositionInfos.add(positionInfo);
                                        pointList.add(latLng);

                                    }
                                } else if (mDeviceTypeCode.equals("11")) {
                                    for (GetPositionListByPersonIDBean.PositionInfo positionInfo : positionInfos) {
                                        String LAT = positionInfo.getClatitude();
                                        String LONG = positionInfo.getClongitude();
                                        double LAT_double = Double.parseDouble(LAT);
                                        double LONG_double = Double.parseDouble(LONG);

                                        LatLng OriginalPoint = new LatLng(LAT_double, LONG_double);//WGS84坐标系下存放经纬度信息的对象
                                        //将GPS设备采集的原始GPS坐标转换成百度坐标
                                        CoordinateConverter converter = new CoordinateConverter();
                                        converter.from(CoordinateConverter.CoordType.GPS);
                                        converter.coord(OriginalPoint);
                                        LatLng desPoint = converter.convert();
                                        queryPositionInfos.add(positionInfo);
                                        pointList.add(desPoint);
                                    }
                                }
                                // The replay reads positionInfos, not queryPositionInfos, so
                                // reversing after play affects only the detail popup. For points
                                // A, B, C the map replays A, B, C while the popup lists C, B, A.
                                play("开始");
                                Collections.reverse(queryPositionInfos);
                                toolbar_title.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showPopDetail();
                                    }
                                });
                                iv_down_arrow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showPopDetail();
                                    }
                                });

                            } else {
                                toast("未获取到轨迹信息");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.ShowToast(MapTracksActivity.this, "网络异常或服务器处理故障");
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        hideProgress();
                    }
                }, mParams);
    }


    /**
     * "0" selects the start time and "1" the end time for callBack.
     */
    private String flag = "0";

    @Override
    public void callBack(String time) {
        switch (flag) {
            case "0":
                str_start = time;
                break;
            case "1":
                str_over = time;
                break;
        }
    }


    /**
     * 显示轨迹详情
     */
    public void showPopDetail() {
        // The popup is built once and reused. Its height is three quarters of the display height,
        // computed with integer division first: 1920 / 4 * 3 = 1440. Being focusable lets the back
        // key close it.
        if (mPopDetail == null) {
            View contentView = createContentView();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight() / 4 * 3;
            boolean focusable = true;
            mPopDetail = new PopupWindow(contentView, width, height, focusable);

            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
            mPopDetail.setBackgroundDrawable(new PaintDrawable(0xffffff));
        }

        View anchor = toolbar;
        int xoff = 0;
        int yoff = 0;
        mPopDetail.showAsDropDown(anchor, xoff, yoff);
    }

    private View createContentView() {
        // Kept in a field so that onDestroy can empty its layout.
        mListDetail = (ListView) View.inflate(this, R.layout.listview_popdetail, null);
        mListDetail.setAdapter(new DetailListAdapter());

        return mListDetail;
    }

    /**
     * Each row converts its point the same way the track does, shows the point's time, and starts
     * a reverse geocode that later fills the row's address.
     */
    public class DetailListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return queryPositionInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return queryPositionInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fields rather than locals, so they keep the last converted values between getView calls.
         */
        double LAT_BAIDU;
        double LON_BAIDU;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String lat = queryPositionInfos.get(position).getClatitude();
            String lon = queryPositionInfos.get(position).getClongitude();

            double LAT_double = Double.parseDouble(lat);
            double LONG_double = Double.parseDouble(lon);
            if (mDeviceTypeCode.equals("9")) {

                double[] bd_lat_lon = GaoDeToBaiDu.gaoDeToBaiDu(LONG_double, LAT_double);
                LAT_BAIDU = bd_lat_lon[1];
                LON_BAIDU = bd_lat_lon[0];

            } else if (mDeviceTypeCode.equals("11")) {
                LatLng OriginalPoint = new LatLng(LAT_double, LONG_double);//WGS84坐标系下存放经纬度信息的对象
                //将GPS设备采集的原始GPS坐标转换成百度坐标
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(OriginalPoint);
                LatLng desPoint = converter.convert();
                LAT_BAIDU = desPoint.latitude;
                LON_BAIDU = desPoint.longitude;
            }
            // A new row is inflated for every call, so each reverse geocode writes into its own
            // TextView. Scrolling a row back into view requests its address again.
            View view = View.inflate(parent.getContext(), R.layout.list_item_popdetail, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_locate_time = (TextView) view.findViewById(R.id.tv_locate_time);
            holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
            view.setTag(holder);
            holder.tv_locate_time.setText(queryPositionInfos.get(position).getPointTime());
            search(holder.tv_location, LAT_BAIDU, LON_BAIDU);
            return view;
        }
    }

    /**
     * Holds a detail row's time and address views; getView stores it as the row's tag.
     */
    static class ViewHolder {
        TextView tv_locate_time;
        TextView tv_location;
    }


    /**
     * Pans the map to the given point, removes all overlays, and adds a single person marker
     * there.
     */
    void setLocData(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude, longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
        mBaiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_peron_1);
        MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

}
