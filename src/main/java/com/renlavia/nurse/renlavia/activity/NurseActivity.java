/*
 * Main screen that swaps four fragments inside content_frame when one of four bottom tab layouts
 * is tapped. switchContent hides the fragment held in currentFragment, then adds or shows the
 * target and records it as current, so every tab switch must go through it to keep that field
 * accurate. Most tab taps also post a FragmentStatusEvent on the default EventBus: 1 for the O2O
 * tab, 2 for the others. On creation the screen opens on an O2O fragment chosen from DataStore
 * flags and starts an asynchronous update check, and pressing back twice within 2000 ms exits the
 * app.
 */
package com.renlavia.nurse.renlavia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.fragments.NurseNewsTabFragment;
import com.renlavia.nurse.renlavia.activity.fragments.NurseO2OFragment;
import com.renlavia.nurse.renlavia.activity.fragments.NursePeopleFragment;
import com.renlavia.nurse.renlavia.activity.fragments.NurseShopFragment;
import com.renlavia.nurse.renlavia.activity.fragments.QJP_NurseO2OFragment;
import com.renlavia.nurse.renlavia.activity.model.update.AppVersionBean;
import com.renlavia.nurse.renlavia.activity.model.user.UserInfoBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.event.FragmentStatusEvent;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.DownLoadUtilNew;
import com.renlavia.nurse.renlavia.util.GetVersion;
import com.renlavia.nurse.renlavia.util.LoadingDialog;
import com.renlavia.nurse.renlavia.util.StatusBarCompat;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class NurseActivity extends AppCompatActivity implements TabHost.OnTabChangeListener, View.OnClickListener {
    private String login = "no";
    private UserInfoBean userInfoBean = new UserInfoBean();
    public AppVersionBean appVersionBean;

    LoadingDialog mDialog;

    private DrawerLayout mDrawerLayout;

    private LinearLayout news;
    private LinearLayout o2o;
    private LinearLayout product;
    private LinearLayout shop;

    //最新消息
    private NurseNewsTabFragment nurseNewsTabFragment;
    private NurseO2OFragment nurseO2OFragment;
    private QJP_NurseO2OFragment mQJP_nurseO2OFragment;
    private NursePeopleFragment nursePeopleFragment;
    private NurseShopFragment mNurseShopFragment;

    FragmentManager fm;

    private Fragment currentFragment;

    /**
     * Handed to DownLoadUtilNew.Update during the update check; handleMessage has no cases, so any
     * message it receives has no effect here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nurse);
        StatusBarCompat.setStatusBar(this, Color.parseColor("#ff8922"));
        // Registers this activity with KddApplication, whose exit() is called on the double back
        // press in onKeyDown.
        KddApplication.getInstance().addActivity(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        news = (LinearLayout) findViewById(R.id.news);
        news.setOnClickListener(this);
        o2o = (LinearLayout) findViewById(R.id.o2o);
        o2o.setOnClickListener(this);
        product = (LinearLayout) findViewById(R.id.product);
        product.setOnClickListener(this);
        shop = (LinearLayout) findViewById(R.id.shop);
        shop.setOnClickListener(this);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            StatusBarCompat.getStatusBarHeight(this);
        }
        // currentFragment starts as the news instance, so the first switchContent call treats news
        // as the outgoing fragment and makes the O2O variant current.
        currentFragment = NurseNewsTabFragment.getInstance();
        nurseNewsTabFragment = NurseNewsTabFragment.getInstance();
        nurseO2OFragment = NurseO2OFragment.getInstance();
        mQJP_nurseO2OFragment = QJP_NurseO2OFragment.getInstance();
        nursePeopleFragment = NursePeopleFragment.getInstance();
        mNurseShopFragment = NurseShopFragment.getInstance();

        // Only the Qingjiangpu flag is checked here: when it is set the QJP_ variant is shown,
        // otherwise nurseO2OFragment is.
        switchContent(currentFragment, DataStore.isQingjiangpu(this) ? mQJP_nurseO2OFragment : nurseO2OFragment);
        setNoSelect();

        // setNoSelect clears all four tabs first, so only the O2O tab ends up highlighted,
        // matching the fragment just shown.
        o2o.setSelected(true);
        GetUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void ToLogin() {
        Intent logIntent = new Intent(this, LoginActivity.class);
        startActivity(logIntent);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        finish();
    }

    /**
     * 查询软件更新
     */
    private void GetUpdate() {
        // Builds the request {"serviceid":"getAppVersions","dataList":[{"packageName":...,
        // "versionCode":<installed code>}]}; a JSONException only prints a stack trace and the
        // request is still sent with whatever was filled in.
        JSONObject obj = new JSONObject();
        JSONObject obj2 = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            obj.put("serviceid", "getAppVersions");

            obj2.put("packageName", "com.renlavia.nurse.renlavia");
            obj2.put("versionCode", GetVersion.getAppVersionCode(this));
            array.put(0, obj2);

            obj.put("dataList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppClient.getInstance().get(this, ConstansJsonUrl.update, obj,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.e("onSuccess", content);
                        try {
                            // The parsed bean is kept in the public appVersionBean field; any
                            // exception from parsing or the update call is caught below and only
                            // printed.
                            appVersionBean = HttpJsonAdapter.getInstance().getJson(content,
                                    AppVersionBean.class);
                            if (appVersionBean != null) {
                                // An update is offered only when the reply flags success and has
                                // at least one entry; only the first entry of dataList is used.
                                if (appVersionBean.isResult()) {
                                    ArrayList<AppVersionBean.AppVersion> dataList = appVersionBean.getDataList();
                                    if (dataList != null && dataList.size() > 0) {
                                        DownLoadUtilNew.Update(NurseActivity.this, mHandler,
                                                dataList.get(0));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, null);
    }

    @Override
    public void onTabChanged(String tabId) {
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast, because the current time is far above 2000 ms.
     */
    private long exitTime = 0;

    /**
     * dispatch key down event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Worked example: with exitTime 0, a press at 10000 ms gives 10000 > 2000, so the toast
        // shows and exitTime becomes 10000. A press at 11500 gives 1500, which is not above 2000,
        // so the app exits. A press at 12500 instead gives 2500, which shows the toast again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                KddApplication.getInstance().exit();
            }

            // Returning true consumes the back key, so the activity's default back handling never
            // runs; other keys fall through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清除底部样式
     */
    void setNoSelect() {
        // Clears the highlight on all four tabs; each caller then selects exactly one.
        news.setSelected(false);
        o2o.setSelected(false);
        product.setSelected(false);
        shop.setSelected(false);
    }

    public void opDrawer() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news:
                setNoSelect();
                news.setSelected(true);
                switchContent(currentFragment, nurseNewsTabFragment);
                //通知fragment状态切换了
                EventBus.getDefault().post(new FragmentStatusEvent(2));
                break;
            case R.id.o2o:
                setNoSelect();
                o2o.setSelected(true);

                // The Xuanwu flag is tested before the Qingjiangpu flag, so an account with both
                // set gets nurseO2OFragment here even though onCreate chose by the Qingjiangpu
                // flag alone.
                if (DataStore.isXuanwu(this)) {
                    switchContent(currentFragment, nurseO2OFragment);
                    //通知fragment状态切换了
                    EventBus.getDefault().post(new FragmentStatusEvent(1));
                }
                //根据登录账号处理显示内容
                else if (DataStore.isQingjiangpu(this))
                {
                    // This branch posts no FragmentStatusEvent, unlike the other two O2O branches.
                    switchContent(currentFragment, mQJP_nurseO2OFragment);
                }
                else
                {
                    switchContent(currentFragment, nurseO2OFragment);
                    //通知fragment状态切换了
                    EventBus.getDefault().post(new FragmentStatusEvent(1));
                }

                break;
            case R.id.shop:
                setNoSelect();
                shop.setSelected(true);
                switchContent(currentFragment, mNurseShopFragment);
                //通知fragment状态切换了
                EventBus.getDefault().post(new FragmentStatusEvent(2));
                break;
            case R.id.product:
                setNoSelect();
                product.setSelected(true);
                switchContent(currentFragment, nursePeopleFragment);
                //通知fragment状态切换了
                EventBus.getDefault().post(new FragmentStatusEvent(2));
                break;

            default:
                break;
        }

    }

    /**
     * 底部功能按钮菜单选择
     */
    public void switchContent(Fragment from, Fragment to) {
        // Tapping the tab that is already showing does nothing, which avoids hiding and re-showing
        // the same fragment.
        if (from != to) {
            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment is added to content_frame on its first display and only shown afterwards,
            // so each fragment is added at most once through this method.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.content_frame, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
