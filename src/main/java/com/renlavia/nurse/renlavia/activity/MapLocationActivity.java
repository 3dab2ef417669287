/*
 * Shows a Baidu map that first follows the device's own position and then the last reported
 * position of a cared-for person picked by the user. onResume fetches the user's cared-for list
 * into an adapter, and the toolbar menu shows that list in a popup. Tapping an entry requests the
 * person's positions, converts the first one to Baidu coordinates by device type and calls
 * setLocData to move the map and draw a marker. Tapping the marker opens an info window whose text
 * is filled in later by reverse geocoding. The network and geocoder callbacks share myCareInfo and
 * mPositionInfo, so the selected person must be set before their position request is sent.
 */
package com.renlavia.nurse.renlavia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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
import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.GetPositionListByPersonIDBean;
import com.renlavia.nurse.renlavia.activity.model.MyCareBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.GaoDeToBaiDu;
import com.renlavia.nurse.renlavia.util.UiUtil;

import java.util.ArrayList;

/**
 * Most state sits in package-private fields below, written by asynchronous HTTP, location and
 * geocoder callbacks and read by later ones, so a field can hold data from a previous request
 * until the next reply replaces it.
 */
public class MapLocationActivity extends BaseActivity  implements OnClickListener{
    protected MapView bmapView = null;
    protected BaiduMap mBaiduMap = null;
    public LocationClient mLocationClient = null;
    /**
     * Created with the activity, so the same listener instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    public BDLocationListener myListener = new MyLocationListener();

    // UI相关
    private RadioButton normal;
    private RadioButton statellite;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Replaced on every marker tap, so at most one info window built here is shown at a time.
     */
    private InfoWindow mInfoWindow;

    /**
     * initViews must run before the location client starts, because the location listener writes
     * to mBaiduMap, which is only assigned there. initLocation must run after the client is
     * created, because it applies its option to mLocationClient.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maploction);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("当前位置");
        initViews();

        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        this.initLocation();
        // onCreate already runs on the UI thread, and runOnUiThread runs the action at once in
        // that case, so the client starts before onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLocationClient.start();
            }
        });
        // 设置地图
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    }

    /**
     * The clicked view must be a RadioButton, or the cast throws. Only a checked normal or
     * statellite button changes the map type, and any other id changes nothing.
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

            default:
                break;
        }
    }


    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll fixes are already in the map's own coordinate system, which is why
        // MyLocationListener passes them to setLocData without conversion.
        option.setCoorType("bd09ll");

        int span = 0;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);//是否需要地址
        /**
         * openGps
         */
        option.setOpenGps(true);
        option.setLocationNotify(false);

        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(true);// 可选，设置是否需要POI结果
        option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }


    /**
     * Moves the camera with animation, then clears every overlay before adding one marker, so the
     * own-position marker and a person's marker replace each other and never both stay on the map.
     */
    void setLocData(double lat, double lon){
        LatLng cenpt = new LatLng(lat, lon);
        // 定义地图状态
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
        mBaiduMap.animateMapStatus(u);
        mBaiduMap.clear();
        // 定义Maker坐标点
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_peron_1);// 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(cenpt).icon(bitmap);// 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

    }
    @Override
    protected void onPause() {
        bmapView.onPause();
        super.onPause();
    }

    /**
     * Reloads the cared-for list each time the activity returns to the front, for example after
     * UserAddCareActivity closes, so a newly added person shows up in the popup. An empty login
     * name skips the request.
     */
    @Override
    protected void onResume() {
        bmapView.onResume();
        super.onResume();
        String loginName = DataStore.getUserName(this);
        if(!loginName.equals("")){
            GetAttention(loginName);
        }
    }



    /**
     * Loads the cared-for list for the user. Only status code "8000" with a non-empty list
     * replaces the adapter data. It also makes the first person the default selection. A reply
     * that cannot be read shows the network error toast and leaves the previous list as it was.
     */
    private void GetAttention(String userName){
        RequestParams mParams = new RequestParams();
        mParams.put("userName",userName);
        mParams.put("isWeiXin","0");
        AppClient.getInstance().getForJujia(
                this,
                ConstansJsonUrl.GetAttention,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        // Both onSuccess and onFailure call hideProgress, so the dialog closes
                        // whatever the outcome.
                        showProgress("");

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        hideProgress();
                        try {
                            myCareBean = HttpJsonAdapter.getInstance().get(
                                    content, MyCareBean.class);
                            if (myCareBean.getStatusCode().equals("8000")) {

                                myCare = myCareBean.getData();

                                if (myCare != null && myCare.size() > 0) {
                                    myCareAdapter.setDatas(myCare);
                                    // The first entry becomes the default selection, but an
                                    // adapter tap overwrites myCareInfo before any position
                                    // request is sent from the list.
                                    myCareInfo = myCare.get(0);
                                }
                            }
                        } catch (Exception e) {
                            UiUtil.ShowToast(MapLocationActivity.this, "网络异常或服务器处理故障");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // A failed request gives no toast and leaves the list unchanged.
                        hideProgress();
                    }
                }, mParams);
    }
    /**
     * Sends the person ID with the given start and end values; the list adapter passes empty
     * strings for both. The reply's first entry is stored in mPositionInfo, which the geocoder
     * callback later reads for its time. Only device type codes "9" and "11" move the map. Any
     * other code still updates mPositionInfo but draws nothing and shows no message.
     */
    private void GetPositionListByPersonIDBean(String _strPersonID,String dtStart,String dtEnd){
        RequestParams mParams = new RequestParams();
        mParams.put("strPersonID",_strPersonID);
        mParams.put("dtStart", dtStart);
        mParams.put("dtEnd",dtEnd);
        AppClient.getInstance().getForJujia(
                this,
                ConstansJsonUrl.GetPositionListByPersonID,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // This progress text is shown to the user while the request is running.
                        showProgress("定位约需30秒...");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        hideProgress();
                        try {
                            getPositionListByPersonIDBean = HttpJsonAdapter.getInstance().get(
                                    content, GetPositionListByPersonIDBean.class);

                            if (getPositionListByPersonIDBean != null&&getPositionListByPersonIDBean.getData()!=null&&getPositionListByPersonIDBean.getData().size()>0) {
                                ArrayList<GetPositionListByPersonIDBean.PositionInfo> positionInfos = getPositionListByPersonIDBean.getData();
                                mPositionInfo = positionInfos.get(0);
                                String DeviceTypeCode = mPositionInfo.getDeviceTypeCode();
                                String LAT = mPositionInfo.getClatitude();
                                String LONG = mPositionInfo.getClongitude();
                                // Coordinates arrive as strings. A value that is not numeric
                                // throws NumberFormatException, which the catch below turns into
                                // the error toast.
                                double LAT_double = Double.parseDouble(LAT);
                                double LONG_double = Double.parseDouble(LONG);
                                if(DeviceTypeCode.equals("9")){
                                    // 高德坐标转换为百度坐标
                                    double[] bd_lat_lon = GaoDeToBaiDu.gaoDeToBaiDu(LONG_double,LAT_double);
                                    double LAT_BAIDU = bd_lat_lon[1]; double LON_BAIDU = bd_lat_lon[0];
                                    System.out.println("百度经度:"+LAT_BAIDU+"百度纬度:"+LON_BAIDU);
                                    setLocData(LAT_BAIDU,LON_BAIDU);
                                    // myCareInfo must already hold the selected person, or getName
                                    // throws and the catch shows the error toast.
                                    setToolbar_title(myCareInfo.getName()
                                            + "的实时位置");
                                    final LatLng point = new LatLng(LAT_BAIDU, LON_BAIDU);

                                    // Setting a new listener replaces the one from any earlier
                                    // fetch, so a marker tap always describes the most recently
                                    // drawn position.
                                    mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                                        @Override
                                        public boolean onMarkerClick(Marker marker) {

                                            // 按屏幕分辨率设置信息窗口的底部偏移
                                            LinearLayout ll = new LinearLayout(MapLocationActivity.this);

                                            Display display = getWindowManager().getDefaultDisplay();
                                            System.out.println("width-display :" + display.getWidth());
                                            System.out.println("heigth-display :" + display.getHeight());

                                            // The bottom padding is picked only on an exact screen
                                            // size match: 1080x1920 gives 170, 720x1280 gives 120
                                            // and 480x800 gives 100. Any other size, for example
                                            // 1440x2560, falls through to 200. The InfoWindow
                                            // below is built with a y offset of 0, so this padding
                                            // sets the only vertical offset.
                                            if(display.getWidth()==1080&&display.getHeight()==1920){
                                                ll.setPadding(0, 0, 0, 170);
                                            }else if(display.getWidth()==720&&display.getHeight()==1280){
                                                ll.setPadding(0, 0, 0, 120);
                                            }else if(display.getWidth()==480&&display.getHeight()==800){
                                                ll.setPadding(0, 0, 0, 100);
                                            }else{
                                                ll.setPadding(0, 0, 0, 200);
                                            }
                                            TextView location = new TextView(MapLocationActivity.this);
                                            location.setPadding(30, 20, 30, 50);
                                            location.setTextColor(Color.BLACK);
                                            location.setBackgroundResource(R.drawable.infowindow_bg);
                                            // search returns at once and sets the text later, so
                                            // the window appears first with an empty label and
                                            // fills in when the reverse geocode result arrives.
                                            search(location,LAT_BAIDU,LON_BAIDU);
                                            ll.addView(location);
                                            // 定义用于显示该InfoWindow的坐标点
                                            LatLng pt = point; // 定位点

                                            mInfoWindow = new InfoWindow(ll, pt, 0);
                                            mBaiduMap.showInfoWindow(mInfoWindow);

                                            return false;
                                        }
                                    });
                                }else if(DeviceTypeCode.equals("11")){
                                    // The raw values go into LatLng as latitude then longitude,
                                    // with no swap as in the "9" branch.
                                    LatLng OriginalPoint = new LatLng(LAT_double, LONG_double);
                                    CoordinateConverter converter= new CoordinateConverter();
                                    // Type "11" positions are treated as GPS coordinates and
                                    // converted by the SDK's own converter, not by GaoDeToBaiDu.
                                    converter.from(CoordinateConverter.CoordType.GPS);
                                    converter.coord(OriginalPoint);
                                    final LatLng desPoint = converter.convert();
                                    setLocData(desPoint.latitude,desPoint.longitude);
                                    setToolbar_title(myCareInfo.getName()
                                            + "的实时位置");
                                    mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                                        @Override
                                        public boolean onMarkerClick(Marker marker) {
                                            LinearLayout ll = new LinearLayout(MapLocationActivity.this);

                                            Display display = getWindowManager().getDefaultDisplay();
                                            System.out.println("width-display :" + display.getWidth());
                                            System.out.println("heigth-display :" + display.getHeight());

                                            if(display.getWidth()==1080&&display.getHeight()==1920){
                                                ll.setPadding(0, 0, 0, 170);
                                            }else if(display.getWidth()==720&&display.getHeight()==1280){
                                                ll.setPadding(0, 0, 0, 120);
                                            }else if(display.getWidth()==480&&display.getHeight()==800){
                                                ll.setPadding(0, 0, 0, 100);
                                            }else{
                                                ll.setPadding(0, 0, 0, 200);
                                            }
                                            TextView location = new TextView(MapLocationActivity.this);
                                            location.setPadding(30, 20, 30, 50);
                                            location.setTextColor(Color.BLACK);
                                            location.setBackgroundResource(R.drawable.infowindow_bg);
                                            search(location,desPoint.latitude,desPoint.longitude);
                                            ll.addView(location);
                                            // 定义用于显示该InfoWindow的坐标点
                                            mInfoWindow = new InfoWindow(ll, desPoint, 0);
                                            mBaiduMap.showInfoWindow(mInfoWindow);

                                            return false;
                                        }
                                    });
                                }
                            }else{
                                toast("没有获取到实时定位");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.ShowToast(MapLocationActivity.this,"网络异常或服务器处理故障");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // As in GetAttention, a transport failure only closes the progress dialog.
                        super.onFailure(error, content);
                        hideProgress();
                    }
                }, mParams);

    }
    /**
     * Reverse-geocodes the point into tv. A new GeoCoder is created on each call and replaces
     * mSearch; its reply destroys it. The text combines mPositionInfo's time as it is when the
     * result arrives with the address. On failure only a toast appears and tv stays empty.
     */
    private void search(final TextView tv,double lat,double lon){
        final GeoCoder coder = GeoCoder.newInstance();
        mSearch = coder;
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            // search only issues reverseGeoCode requests. This forward-geocode handler just
            // reports the coordinates it receives in a toast.
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(MapLocationActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                String strInfo = String.format("纬度：%f 经度：%f",
                        result.getLocation().latitude, result.getLocation().longitude);
                Toast.makeText(MapLocationActivity.this, strInfo, Toast.LENGTH_LONG).show();
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Destroyed before the result is checked, so the coder is released on the error
                // path as well.
                coder.destroy();
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(MapLocationActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                    // For example, a point time of "10:05" and address "X Road" give the label
                    // "10:05 X Road".
                    tv.setText(mPositionInfo.getPointTime()+" "+result.getAddress());
            }
        };
        mSearch.setOnGetGeoCodeResultListener(listener);
        LatLng ptCenter = new LatLng
                (lat, lon);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    /**
     * The view must be a CheckBox. The traffic layer follows its checked state on each click.
     */
    public void setTraffic(View view) {
        mBaiduMap.setTrafficEnabled(((CheckBox) view).isChecked());
    }

    /**
     * For each non-null fix it shows the city name, sets the my-location layer data with the fix's
     * accuracy radius and a fixed direction of 100, and then calls setLocData. That call clears
     * any person marker already on the map.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                KddApplication.showMessage("" + location.getCity());

                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();// 设置定位数据
                mBaiduMap.setMyLocationData(locData);

                double Latitude = location.getLatitude();
                double Longitude = location.getLongitude();

                setLocData(Latitude,Longitude);
            }
        }

        /**
         * Left empty, so hotspot connection messages are ignored.
         */
        public void onConnectHotSpotMessage(String s, int i) {
        }

    }




    /**
     * Most recent parsed reply of GetAttention, kept even when its status code is not "8000".
     */
    MyCareBean myCareBean;
    ArrayList<MyCareBean.MyCare> myCare ;
    private ListView listview_person;
    private PopupWindow popupWindow;
    private Toolbar toolbar;
    LinearLayout ll_out;
    LinearLayout ll_out2;
    private TextView tv_add;
    GetPositionListByPersonIDBean getPositionListByPersonIDBean;
    /**
     * Selected person. GetAttention sets it to the first entry and an adapter row tap sets it
     * again; the position callback reads its name.
     */
    MyCareBean.MyCare myCareInfo;
    private MyCareAdapter myCareAdapter ;
    /**
     * Popup content, inflated once in initViews and reused by the same PopupWindow each time it
     * opens.
     */
    View areaView;
    /**
     * First entry of the last non-empty position reply; search's callback reads its time when the
     * address arrives.
     */
    private GetPositionListByPersonIDBean.PositionInfo mPositionInfo ;
    private void initViews(){
        normal = (RadioButton) this.findViewById(R.id.normal);
        statellite = (RadioButton) this.findViewById(R.id.statellite);
        bmapView = (MapView) this.findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();
        bmapView.showZoomControls(true);
        // 隐藏地图上的logo或缩放控件
        View child = bmapView.getChildAt(1);
        if(child != null&&(child instanceof ImageView || child instanceof ZoomControls)){
            child.setVisibility(View.INVISIBLE);
        }
        //设置弹出框
        areaView = LayoutInflater.from(this).inflate(R.layout.health_window, null);
        listview_person = (ListView) areaView.findViewById(R.id.listview_person);
        ll_out = (LinearLayout) areaView.findViewById(R.id.ll_out);
        ll_out2 = (LinearLayout) areaView.findViewById(R.id.ll_out2);
        tv_add = (TextView) areaView.findViewById(R.id.tv_add);
        // Starts with no data, so the list shows zero rows until GetAttention's reply supplies
        // people.
        myCareAdapter= new MyCareAdapter(this);
        listview_person.setAdapter(myCareAdapter);
    }
    @Override
    public void onClick(View v) {
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.health_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The share item opens the person list popup under the toolbar; home closes the
            // activity.
            case R.id.share:
                showPopupAreaListFilter(toolbar);
                break;
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The click listeners are set again on every call, which only replaces the same handlers. The
     * popup is built and shown on the first call; later calls toggle it, dismissing when it is
     * showing and showing it again otherwise. Both outer areas close it, and tv_add closes it and
     * opens UserAddCareActivity, after which onResume reloads the list.
     */
    public void showPopupAreaListFilter(final View view) {
        ll_out.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ll_out2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent mIntent = new Intent();
                mIntent.setClass(MapLocationActivity.this,UserAddCareActivity.class);
                startActivity(mIntent);
            }
        });
        if (popupWindow == null) {
            // 创建PopupWindow实例
            popupWindow = new PopupWindow(areaView, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            // 设置背景
            popupWindow.setBackgroundDrawable(new PaintDrawable(0x00ffffff));
            // 显示PopupWindow，其中：第一个参数是PopupWindow的锚点，第二和第三个参数分别是PopupWindow相对锚点的x、y偏移
            popupWindow.showAsDropDown(view, 10, -5);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(view, 10, -5);
        }
    }
    @Override
    protected void onDestroy() {
        // The listener is removed before the client stops, so no fix reaches MyLocationListener
        // once bmapView is destroyed.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        bmapView.onDestroy();
        super.onDestroy();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only touches that no child view consumes reach the activity, so a release on such an
            // area hides any open info window.
            case MotionEvent.ACTION_UP:// 隐藏InfoWindow
                this.mBaiduMap.hideInfoWindow();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Backs the popup's person list. setDatas keeps the caller's list by reference and refreshes
     * the rows, and a null list counts as zero rows.
     */
    class MyCareAdapter extends BaseAdapter {

        ArrayList<MyCareBean.MyCare> datas;
        public ArrayList<MyCareBean.MyCare> getDatas() {
            return  datas;
        }
        public void setDatas(ArrayList<MyCareBean.MyCare> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }
        private LayoutInflater mInflater = null;
        private Activity context = null;

        public MyCareAdapter(Activity _contex) {
            context = _contex;
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return  datas!=null ? datas.size():0;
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
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.items_address_listview, null);
                holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final MyCareBean.MyCare myCare = datas.get(index);
            holder.address_tv.setText(myCare.getRelations() +":"+myCare.getName());
            holder.address_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection has to be stored before the request, because the position
                    // callback reads myCareInfo for the toolbar title.
                    myCareInfo= myCare;

                    GetPositionListByPersonIDBean(myCareInfo.getPersonID(),"","");
                    // The list is shown only inside the popup, so popupWindow already exists when
                    // a row can be tapped.
                    popupWindow.dismiss();

                }
            });
            return view;

        }
        private class ViewHolder {

            public TextView address_tv;

        }
    }
    /**
     * Holds the GeoCoder of the latest search call; each call replaces it, and that coder is
     * destroyed when its reverse result arrives.
     */
    GeoCoder mSearch = null;
}
