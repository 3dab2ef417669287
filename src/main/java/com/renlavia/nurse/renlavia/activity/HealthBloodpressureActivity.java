/*
 * Shows blood pressure readings for people the logged-in user cares for. On create, it asks the
 * server for that user's cared-for people. When that succeeds, it fills a popup list with them and
 * requests readings for the first one. The reading reply fills a list header with the first
 * reading and advice text chosen by thresholds, and fills a list where each reading gets a
 * category label. The menu's share item toggles a full-screen popup, built once from areaView.
 * There the user can pick another person, whose readings are then requested the same way, or go on
 * to add a person.
 */
package com.renlavia.nurse.renlavia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.BloodPressBean2;
import com.renlavia.nurse.renlavia.activity.model.MyCareBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.TimeUtil;
import com.renlavia.nurse.renlavia.util.UiUtil;
import com.renlavia.nurse.renlavia.widget.AddPersonBloodpressureDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog's refresh callback and OnClickListener, but contentCallBack and onClick
 * are both empty here; every click handled by this screen goes through the anonymous listeners set
 * up below.
 */
public class HealthBloodpressureActivity extends BaseActivity implements AddPersonBloodpressureDialog.refresh,OnClickListener {
    private LayoutInflater mInflater;
    private View headview;
    /**
     * Both come from the popup layout, and tapping either one only dismisses the popup.
     */
    private LinearLayout ll_out, ll_out2;
    /**
     * Popup content, inflated once in onCreate and reused by every show of popupWindow, so its
     * views and adapter survive between shows.
     */
    View areaView;
    private ListView listView, listview_person;
    private TextView tv_high, tv_low, tv_xinli, tv_alarm, tv_noData, tv_lishi;
    AddPersonBloodpressureDialog mdialog;
    private BloodpressureAdapter mBloodpressureAdapter;
    private Toolbar toolbar;
    /**
     * Readings from the last successful GetData reply; the same list object is handed to
     * mBloodpressureAdapter, so clearing the adapter's list empties this one too.
     */
    ArrayList<BloodPressBean2.Bloodpressure2> Bloodpressure2s;
    /**
     * People from the GetAttention reply, also handed by reference to myCareAdapter.
     */
    ArrayList<MyCareBean.MyCare> myCare;
    MyCareBean myCareBean;
    private BloodPressBean2 mBloodPressBean2;
    private TextView tv_add;
    /**
     * Stays null until the first showPopupAreaListFilter call creates it.
     */
    private PopupWindow popupWindow;
    private MyCareAdapter myCareAdapter;
    /**
     * True means the next tap on the advice text expands it; false means the next tap collapses it
     * back to four lines.
     */
    public boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls, which search this layout.
        setContentView(R.layout.activity_xy);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("血压");
        mInflater = LayoutInflater.from(this);
        // Inflated before initViews because initViews looks up the header's text views inside it
        // and adds it to the list.
        headview = mInflater.inflate(R.layout.activity_healthpressure_header, null, false);
        initViews();
        // initViews has already sent the people request by this point, and its reply fills
        // myCareAdapter, which is created a few lines below.
        areaView = LayoutInflater.from(this).inflate(R.layout.health_window, null);
        ll_out = (LinearLayout) areaView.findViewById(R.id.ll_out);
        ll_out2 = (LinearLayout) areaView.findViewById(R.id.ll_out2);
        tv_add = (TextView) areaView.findViewById(R.id.tv_add);
        listview_person = (ListView) areaView.findViewById(R.id.listview_person);
        myCareAdapter = new MyCareAdapter(this);
        listview_person.setAdapter(myCareAdapter);
        // tv_lishi is only assigned inside initViews, so this call has to come after it.
        tv_lishi.setText("历史血压数据");

        // Toggles the advice text between collapsed (4 lines) and fully expanded
        tv_alarm.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // First tap removes both the ellipsis and the line limit, and the next tap
                // restores four lines ending in an ellipsis. The flag alternates, so taps keep
                // toggling between the two states.
                if (flag) {
                    flag = false;
                    tv_alarm.setEllipsize(null);
                    tv_alarm.setMaxLines(Integer.MAX_VALUE);
                    // Asks the view to measure again so the changed line limit shows at once.
                    tv_alarm.requestLayout();
                } else {
                    flag = true;
                    tv_alarm.setMaxLines(4);
                    tv_alarm.setEllipsize(TextUtils.TruncateAt.END);
                    tv_alarm.requestLayout();
                }
            }
        });
    }

    /**
     * Finds the list and header views, wires the readings adapter, and starts the people request
     * when a user name is stored.
     */
    private void initViews() {
        tv_noData = (TextView) findViewById(R.id.tv_noData);
        listView = (ListView) findViewById(R.id.listView);
        tv_lishi = (TextView) headview.findViewById(R.id.tv_lishi);
        tv_high = (TextView) headview.findViewById(R.id.tv_high);
        tv_low = (TextView) headview.findViewById(R.id.tv_low);
        tv_xinli = (TextView) headview.findViewById(R.id.tv_xinli);
        tv_alarm = (TextView) headview.findViewById(R.id.tv_alarm);

        mBloodpressureAdapter = new BloodpressureAdapter(this);
        listView.setAdapter(mBloodpressureAdapter);
        // The header becomes the list's first row and scrolls with the readings below it.
        listView.addHeaderView(headview);

        // An empty stored name means nobody is logged in, so no request is sent and the list stays
        // empty.
        String loginName = DataStore.getUserName(this);
        if (!loginName.equals("")) {
            GetAttention(loginName);
        }
    }

    /**
     * Builds one row per reading, with the three values, the time, and a category label chosen
     * from systolic and diastolic thresholds.
     */
    class BloodpressureAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        /**
         * Starts as an empty list so getCount returns 0 before any reply arrives.
         */
        private List<BloodPressBean2.Bloodpressure2> myList = new ArrayList<BloodPressBean2.Bloodpressure2>();
        private Context context;
        private int mSelect;

        public BloodpressureAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
        }

        public List<BloodPressBean2.Bloodpressure2> getMyList() {
            return myList;
        }

        /**
         * Keeps the caller's list object as given rather than a copy, then redraws.
         */
        public void setMyList(List<BloodPressBean2.Bloodpressure2> myList) {
            this.myList = myList;
            notifyDataSetChanged();
        }

        public int getCount() {
            return myList.size();
        }

        public Object getItem(int position) {
            return myList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through the ViewHolder kept in the view's tag, so each row's text views
         * are only looked up once.
         */
        public View getView(final int index, View view, ViewGroup arg2) {
            ViewHolder holder;
            if (view == null) {

                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.items_bloodpress_listview, null);
                holder.tv_high = (TextView) view.findViewById(R.id.tv_high);
                holder.tv_low = (TextView) view.findViewById(R.id.tv_low);
                holder.tv_xinli = (TextView) view.findViewById(R.id.tv_xinli);
                holder.tv_testTime = (TextView) view.findViewById(R.id.tv_testTime);
                holder.tv_alarm = (TextView) view.findViewById(R.id.tv_alarm);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            BloodPressBean2.Bloodpressure2 mBloodpressure = myList.get(index);
            String Systolic = mBloodpressure.getSystolic();
            String Diastolic = mBloodpressure.getDiastolic();
            String HeartRate = mBloodpressure.getHeartRate();

            holder.tv_high.setText("收缩压：" + Systolic + "mmHg");
            holder.tv_low.setText("舒张压：" + Diastolic + "mmHg");
            holder.tv_xinli.setText("脉搏数：" + HeartRate + "次/分钟");
            holder.tv_testTime.setText(mBloodpressure.getTime());


            // The outer test sends systolic ≥170 or diastolic ≥110 to the top category. Otherwise
            // the high check runs before the low check: 150/55 is labelled high, 85/70 low and
            // 120/80 normal.
            if (Integer.parseInt(Systolic) < 170 && Integer.parseInt(Diastolic) < 110) {
                if (Integer.parseInt(Systolic) >= 140 || Integer.parseInt(Diastolic) >= 90) {
                    holder.tv_alarm.setText("高血压");
                    holder.tv_alarm.setTextColor(Color.RED);
                } else if (Integer.parseInt(Systolic) < 90 || Integer.parseInt(Diastolic) < 60){
                    holder.tv_alarm.setText("低血压");
                    holder.tv_alarm.setTextColor(Color.RED);
                } else{
                    holder.tv_alarm.setText("正常");
                    // Opaque dark grey, the same value GetData uses to reset the header colours.
                    holder.tv_alarm.setTextColor(0xff4c4c4c);
                }
            } else {
                holder.tv_alarm.setText("超高血压");
                holder.tv_alarm.setTextColor(Color.RED);
            }
            return view;
        }

        private class ViewHolder {
            public TextView tv_high, tv_low, tv_xinli, tv_testTime, tv_alarm;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests the cared-for people of userName, with isWeiXin fixed to "0"; the reply drives both
     * the popup list and the first readings request.
     */
    private void GetAttention(String userName) {
        RequestParams mParams = new RequestParams();
        mParams.put("userName", userName);
        mParams.put("isWeiXin", "0");
        AppClient.getInstance().getForJujia(HealthBloodpressureActivity.this,
                ConstansJsonUrl.GetAttention, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress indicator shown here is hidden again in both onSuccess and
                        // onFailure.
                        showProgress("");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // Hidden before parsing, so the indicator is cleared even when the reply
                        // cannot be read.
                        hideProgress();
                        try {
                            myCareBean = HttpJsonAdapter.getInstance().get(content, MyCareBean.class);
                            // "8000" is the only status treated as success. Any other status
                            // leaves the screen unchanged after the progress indicator is hidden;
                            // a reply that cannot be read shows the network error toast.
                            if (myCareBean.getStatusCode().equals("8000")) {
                                myCare = myCareBean.getData();
                                if (myCare != null && myCare.size() > 0) {
                                    // Fills the popup's person list and makes sure the readings
                                    // list is visible.
                                    myCareAdapter.setDatas(myCare);
                                    listView.setVisibility(View.VISIBLE);
                                    MyCareBean.MyCare bean = myCare.get(0);
                                    setToolbar_title(bean.getName() +"的血压、心率");
                                    // The first cared-for person is loaded by default, with the
                                    // readings from 2016 up to now and page 1.
                                    GetData(bean.getPersonID(),"2016-01-01",TimeUtil.GetNowDate(),1);
                                } else {
                                    // With no people, a prompt to add family members replaces the
                                    // list; the shown code makes tv_noData visible only in this
                                    // branch.
                                    tv_noData.setText("请点击右上角添加家属");
                                    tv_noData.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            UiUtil.ShowToast(HealthBloodpressureActivity.this, "网络异常或服务器处理故障");
                            return;
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // A failed request only hides the indicator, with no message to the user.
                        hideProgress();
                    }
                }, mParams);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.health_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and share toggles the popup; every item then falls through to the
        // superclass result.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.share:
                showPopupAreaListFilter(toolbar);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the popup's click listeners again on every call, then creates, hides or shows the popup
     * depending on its state.
     */
    public void showPopupAreaListFilter(View view) {
        ll_out.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ll_out2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_add.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                String loginName = DataStore.getUserName(HealthBloodpressureActivity.this);
                String loginPass = DataStore.getUserPass(HealthBloodpressureActivity.this);
                // The login screen opens only when both the stored name and password are empty; in
                // every other case the add-person screen opens.
                if (loginName.equals("") && loginPass.equals("")) {
                    Intent mIntent = new Intent(HealthBloodpressureActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(HealthBloodpressureActivity.this, UserAddCareActivity.class);
                    startActivity(mIntent);
                }
            }
        });

        // The first call creates a full-screen popup and shows it; later calls hide it if it is
        // showing and show it again otherwise. It is anchored 10 px right of and 5 px above the
        // toolbar's bottom-left.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(areaView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setTouchable(true);
            // The popup is dismissed by tapping ll_out or ll_out2, by picking a person, or by
            // choosing the share item again.
            popupWindow.setOutsideTouchable(false);
            // 0xffffff has zero alpha, so the background drawable is fully transparent.
            popupWindow.setBackgroundDrawable(new PaintDrawable(0xffffff));
            popupWindow.showAsDropDown(view, 10, -5);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(view, 10, -5);
        }
    }

    /**
     * Required by the dialog's refresh interface and does nothing here.
     */
    @Override
    public void contentCallBack(String str, String number) {
    }

    /**
     * Lists cared-for people as "relation:name" rows inside the popup; tapping a row's text loads
     * that person's readings.
     */
    class MyCareAdapter extends BaseAdapter {
        private Activity context;
        private LayoutInflater mInflater = null;
        ArrayList<MyCareBean.MyCare> datas;

        public MyCareAdapter(Activity _contex) {
            context = _contex;
            mInflater = LayoutInflater.from(context);
        }

        public ArrayList<MyCareBean.MyCare> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<MyCareBean.MyCare> datas) {
            this.datas = datas;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 until setDatas is first called, because datas starts null.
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
        public View getView(final int index, View arg1, ViewGroup arg2) {
            ViewHolder holder;
            if (arg1 == null) {
                holder = new ViewHolder();
                arg1 = mInflater.inflate(R.layout.items_address_listview, null);
                holder.address_tv = (TextView) arg1.findViewById(R.id.address_tv);

                arg1.setTag(holder);
            } else {
                holder = (ViewHolder) arg1.getTag();
            }
            final MyCareBean.MyCare myCare = datas.get(index);
                holder.address_tv.setText(myCare.getRelations() + ":" + myCare.getName());

                // The listener is set again on each getView call, so a recycled row always points
                // at the person now shown in it. Only the text view takes the tap, not the whole
                // row.
                holder.address_tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setToolbar_title(myCare.getName()+"的血压、心率");
                        // Uses the same date range and page as the first load in GetAttention.
                        GetData(myCare.getPersonID(),"2016-01-01",TimeUtil.GetNowDate(),1);
                        // These rows are only shown inside the popup, so popupWindow already
                        // exists whenever they can be tapped.
                        popupWindow.dismiss();
                    }
                });

            return arg1;
        }

        private class ViewHolder {
            public TextView address_tv;
        }
    }

    /**
     * Requests one page of up to 100 readings for a person between two dates, then refreshes the
     * header, the advice text and the list from the reply.
     */
    private void GetData(String _strPersonID, String _strBeginDate, String _strEndDate, int currentPage){

        RequestParams mParams = new RequestParams();

        // The page number is sent as text, so 1 becomes "1".
        mParams.put("currentPage", "" + currentPage);
        mParams.put("pageSize", "100");
        mParams.put("strPersonID", _strPersonID);
        mParams.put("strBeginDate", _strBeginDate);
        mParams.put("strEndDate", _strEndDate);
        AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetBloodPressureByPersonID,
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
                            mBloodPressBean2 = HttpJsonAdapter.getInstance().get(content, BloodPressBean2.class);
                            // A null parse result shows the network toast and leaves the screen as
                            // it was.
                            if (mBloodPressBean2 != null) {
                                // Clears the red of the values shown before.
                                tv_high.setTextColor(0xff4c4c4c);
                                tv_low.setTextColor(0xff4c4c4c);
                                if (mBloodPressBean2.getStatusCode().equals("8000")) {
                                    Bloodpressure2s = mBloodPressBean2.getData();
                                    if (Bloodpressure2s != null && Bloodpressure2s.size() > 0) {
                                        // The first reading in the reply decides the header
                                        // values, their colours and the advice text.
                                        BloodPressBean2.Bloodpressure2 bp = Bloodpressure2s.get(0);
                                        String high = bp.getSystolic();
                                        String low = bp.getDiastolic();
                                        String xinli = bp.getHeartRate();
                                        tv_high.setText(high);
                                        tv_low.setText(low);
                                        tv_xinli.setText(xinli);
                                        // Each branch reddens only the values that meet its own
                                        // test. For example, 175/95 takes the top branch with only
                                        // systolic in red, and 130/95 takes the high branch with
                                        // only diastolic in red. A 150/55 reading also lands in
                                        // the high branch, so its low diastolic stays grey.
                                        if (Integer.parseInt(high) >= 170 || Integer.parseInt(low) >= 110) {
                                            if(Integer.parseInt(high) >= 170)
                                                tv_high.setTextColor(Color.RED);
                                            if(Integer.parseInt(low) >= 110)
                                                tv_low.setTextColor(Color.RED);
                                            tv_alarm.setText("您的血压值严重偏高，属于超高危人群，应及时关注自己的血压变化，建议您在积极配合医生治疗的同时，按时体检检测心脑血管，请勿匆忙变换体位，时刻预防心脑血管疾病的发生几率。调整膳食结构;低脂、低盐、低糖饮食;戒烟限酒;控制体重腰围;每周监测血压波动，不适时及时咨询医生，保持情绪平稳，避免剧烈活动，注意动作缓慢。");
                                        } else if (Integer.parseInt(high) >= 140 || Integer.parseInt(low) >= 90) {
                                            if(Integer.parseInt(high) >= 140)
                                                tv_high.setTextColor(Color.RED);
                                            if(Integer.parseInt(low) >= 90)
                                                tv_low.setTextColor(Color.RED);
                                            tv_alarm.setText("您的血压值已经处于高血压早期，建议您再服药控制血压的同时，请时刻关注您的血脂、血糖、按时体检。调整膳食结构；严格控制低脂、低盐、低糖饮食;戒烟戒酒;控制体重腰围;每周检测血压波动，不适时及时咨询医生，保持良好心态，适度活动。");
                                        } else if (Integer.parseInt(high) < 90 || Integer.parseInt(low) < 60) {
                                            if(Integer.parseInt(high) < 90)
                                                tv_high.setTextColor(Color.RED);
                                            if(Integer.parseInt(low) < 60)
                                                tv_low.setTextColor(Color.RED);
                                            tv_alarm.setText("您现在血压低于正常的状态，若无明显症状建议随时观察血压波动，注意体位变换。若感到不适请及时咨询医生。注意调节饮食，加强营养，荤素兼吃，合理搭配膳食，保证摄入全面充足的营养物质，使体质从纤弱逐渐变得健壮，晚上睡觉将头部垫高，可减轻低血压症状。锻炼身体，增强体质。平时养成运动的习惯，培养开朗的个性，保证足够的睡眠，规律正常的生活。");
                                        } else {
                                            tv_alarm.setText("您的血压基本正常，情况基本良好哦！建议观察一段时间，无其他情况请继续保持良好的心态、合理的膳食、戒烟戒酒、适度的运动。");
                                        }
                                        // Hands the reply's list to the adapter as is, so rows
                                        // follow the server's order.
                                        mBloodpressureAdapter.setMyList(Bloodpressure2s);
                                    } else {
                                        // An empty or missing list zeroes the header and clears
                                        // the rows.
                                        tv_high.setText("0");
                                        tv_low.setText("0");
                                        tv_xinli.setText("0");
                                        // Clears the list object the adapter holds, which is the
                                        // last Bloodpressure2s list, so the activity's field is
                                        // emptied as well.
                                        mBloodpressureAdapter.getMyList().clear();
                                        mBloodpressureAdapter.notifyDataSetChanged();
                                        tv_alarm.setText("暂无血压测量数据");
                                    }
                                } else {
                                    // A status other than "8000" shows the server's message, then
                                    // resets the screen exactly as an empty reply does.
                                    toast(mBloodPressBean2.getStatusStr());
                                    tv_high.setText("0");
                                    tv_low.setText("0");
                                    tv_xinli.setText("0");
                                    mBloodpressureAdapter.getMyList().clear();
                                    mBloodpressureAdapter.notifyDataSetChanged();
                                    tv_alarm.setText("暂无血压测量数据");
                                }
                            } else {
                                UiUtil.ShowToast(HealthBloodpressureActivity.this, "网络异常或服务器处理故障");
                            }
                        } catch (Exception e) {
                            // Any exception, such as a failed parse or a value that is not a
                            // number, lands here. Header text set before the failing step stays on
                            // screen.
                            e.printStackTrace();
                            UiUtil.ShowToast(HealthBloodpressureActivity.this,
                                    "网络异常或服务器处理故障");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // The data shown before stays on screen under the title just set, so the
                        // failure is told.
                        hideProgress();
                        UiUtil.ShowToast(HealthBloodpressureActivity.this, "网络异常或服务器处理故障");
                    }
                }, mParams);
    }

    /**
     * Empty; no shown view uses the activity itself as its listener.
     */
    @Override
    public void onClick(View v) {

    }

}
