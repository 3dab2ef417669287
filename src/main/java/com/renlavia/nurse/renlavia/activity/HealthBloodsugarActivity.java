/*
 * Shows blood glucose readings for people the logged-in user follows. Each onResume fetches the
 * followed people with the stored user name. The first person becomes the toolbar title, and that
 * person's readings are requested. A popup opened from the menu lists every followed person, and
 * tapping one reloads the readings for that person. A loaded response feeds three things: the
 * gauge and the advice text, which both use the first reading, and the list adapter, which labels
 * every reading with the same glucose bands. popupWindow is created lazily by the menu handler and
 * then dismissed by row clicks inside it, so rows can only be tapped after it exists.
 */
package com.renlavia.nurse.renlavia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.KnBloodGluBean2;
import com.renlavia.nurse.renlavia.activity.model.MyCareBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.TimeUtil;
import com.renlavia.nurse.renlavia.util.UiUtil;
import com.renlavia.nurse.renlavia.widget.AddPersonBloodDialog;
import com.renlavia.nurse.renlavia.widget.BloodsugarProgressView;
import com.renlavia.nurse.renlavia.widget.MyListview;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and as the AddPersonBloodDialog.refresh callback. Both callbacks
 * are empty here, so screen behaviour comes from the anonymous listeners and the two inner
 * adapters.
 */
public class HealthBloodsugarActivity extends BaseActivity implements AddPersonBloodDialog.refresh, View.OnClickListener {

    private MyListview listView;
    private ListView listview_person;
    private MyCareAdapter myCareAdapter;
    private Toolbar toolbar;
    private TextView tv_add, tv_bgState, tv_name, tv_alarm;
    /**
     * Inflated once in onCreate and reused as the content of the single PopupWindow. Listeners set
     * on its children therefore stay valid across shows.
     */
    View areaView;
    private PopupWindow popupWindow;
    private BloodsugarAdapter mBloodsugarAdapter;
    private KnBloodGluBean2 mKnBloodGluBean2;
    /**
     * Holds the most recent reading list from GetData. Index 0 drives the gauge and the advice
     * text.
     */
    ArrayList<KnBloodGluBean2.KnBloodGlu2> KnBloodGlu2s;
    ArrayList<MyCareBean.MyCare> myCare;
    MyCareBean myCareBean;
    public static final int[] VORDIPLOM_COLORS = {
            0xFFA1C240, 0xFF709AC7, 0xFFFFCD00, 0xFFF38D0A, 0xFFE25A31
    };
    protected String[] mParties = new String[]{
            "正常", "良好", "一般", "不良", "及其不良"
    };

    private BloodsugarProgressView mProgressView;
    AddPersonBloodDialog mdialog;
    private float value;
    private String name = "";
    private String code = "";
    LinearLayout ll_out, ll_out2;
    /**
     * True while the advice text is collapsed to four lines with an end ellipsis. Each tap on
     * tv_alarm flips it.
     */
    public boolean flag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heathbloodsugar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("血糖");
        // Inflated with no parent because it becomes a PopupWindow's content, not part of this
        // activity's layout.
        areaView = LayoutInflater.from(this).inflate(
                R.layout.health_window, null);
        listview_person=(ListView)areaView.findViewById(R.id.listview_person);
        ll_out = (LinearLayout) areaView.findViewById(R.id.ll_out);
        ll_out2 = (LinearLayout) areaView.findViewById(R.id.ll_out2);
        tv_add = (TextView) areaView.findViewById(R.id.tv_add);
        tv_bgState = (TextView) findViewById(R.id.tv_bgState);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_alarm = (TextView) findViewById(R.id.tv_alarm);
        tv_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding clears the ellipsis and lifts the line cap. Collapsing restores the
                // four-line, end-ellipsized form. requestLayout makes the new height take effect.
                if(flag){
                    flag=false;
                    tv_alarm.setEllipsize(null);
                    tv_alarm.setMaxLines(Integer.MAX_VALUE);
                    tv_alarm.requestLayout();
                }else{
                    flag=true;
                    tv_alarm.setMaxLines(4);
                    tv_alarm.setEllipsize(TextUtils.TruncateAt.END);
                    tv_alarm.requestLayout();
                }
            }
        });
        // Starts with no data. Its getCount returns 0 until GetAttention calls setDatas.
        myCareAdapter = new MyCareAdapter(this);
        listview_person.setAdapter(myCareAdapter);
        listView = (MyListview) findViewById(R.id.listView);
        mBloodsugarAdapter = new BloodsugarAdapter(this);
        listView.setAdapter(mBloodsugarAdapter);
        mProgressView = (BloodsugarProgressView) findViewById(R.id.my_progress);
        // Sets the top of the gauge scale to 33.0, in the same units as the readings later passed
        // to setCurrentCount.
        mProgressView.setMaxCount(33.0f);
    }

    /**
     * Requests one page of readings for a person between two dates, with a fixed page size of 100.
     * The progress indicator shows in onStart and hides on both success and failure. Every outcome
     * except a well-formed "8000" response with data resets or keeps the screen as described
     * below.
     */
    private void GetData(String _strPersonID, String _strBeginDate, String _strEndDate, int currentPage) {
        RequestParams mParams = new RequestParams();
        mParams.put("currentPage", currentPage + "");
        mParams.put("pageSize", "100");
        mParams.put("strPersonID", _strPersonID);
        mParams.put("strBeginDate", _strBeginDate);
        mParams.put("strEndDate", _strEndDate);
        AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetBloodGlucoseByPersonID, new AsyncHttpResponseHandler() {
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
                    mKnBloodGluBean2 = HttpJsonAdapter.getInstance()
                            .get(content, KnBloodGluBean2.class);
                    if (mKnBloodGluBean2 != null) {
                        // Only status "8000" counts as success. Any other code clears the list and
                        // zeroes the gauge, exactly like an empty result.
                        if (mKnBloodGluBean2.getStatusCode().equals("8000")) {
                            KnBloodGlu2s = mKnBloodGluBean2.getData();
                            if (KnBloodGlu2s != null && KnBloodGlu2s.size() > 0) {
                                tv_bgState.setText("");
                                // The first element, in the order the server returned, is the one
                                // shown on the gauge and used for the advice text.
                                KnBloodGluBean2.KnBloodGlu2 knBloodGlu2= KnBloodGlu2s.get(0);
                                // A null or non-numeric glucose string throws here. The catch then
                                // shows the error toast, and the adapter is not updated, so the
                                // previous rows stay visible.
                                float value = Float.parseFloat(knBloodGlu2.getBloodGlucose());
                                mProgressView.setCurrentCount(value);
                                mProgressView.setScore(value);
                                // Bands: below 4.4 and 4.4 to 6.1 both get the first message. Then
                                // come (6.1, 7.1], (7.1, 8.2], (8.2, 9.9], and anything above 9.9.
                                // For example, 6.5 falls in (6.1, 7.1] and gets the second
                                // message, while exactly 4.4 matches the second test.
                                if (value<4.4) {
                                    tv_alarm.setText("血糖处于正常范围,请继续保持合理饮食，适度运动，戒烟戒酒，保持良好心态。");
                                } else if (value <=6.1 && value >= 4.4) {
                                    tv_alarm.setText("血糖处于正常范围,请继续保持合理饮食，适度运动，戒烟戒酒，保持良好心态。");
                                }else if (value <=7.1 && value > 6.1) {
                                    tv_alarm.setText("血糖处于良好范围,请继续保持合理饮食，适度运动，戒烟戒酒，保持良好心态。");
                                }else if(value <=8.2 && value > 7.1){
                                    tv_alarm.setText("血糖处于一般范围,请确认今日是否摄入了含糖量较高的食物，并与1小时后再次测量血糖关注血糖是否恢复正常。建议除了注意使用降糖药物调制外还需及时调控饮食、合理增加运动量，戒烟戒酒，保持良好心态，并预防低血糖发生。学习糖尿病知识，预防糖尿病并发症的发生，按时体检，时时关注血糖变化。");
                                }else if(value <=9.9 && value > 8.2){
                                    tv_alarm.setText("血糖处于不良范围,请确认今日是否摄入了含糖量较高的食物，并与1小时后再次测量血糖关注血糖是否恢复正常。建议除了注意使用降糖药物调制外还需及时调控饮食、合理增加运动量，戒烟戒酒，保持良好心态，并预防低血糖发生。学习糖尿病知识，预防糖尿病并发症的发生，按时体检，时时关注血糖变化。控制体重指数、血脂、血压。如出现口干、疲劳等不适情况加重请及时就诊医生。");
                                }else{
                                    tv_alarm.setText("血糖处于及其不良范围，请确认今日是否摄入了含糖量较高的食物，并与1小时后再次测量血糖关注血糖是否恢复正常。今日请勿再食用含糖量较高的食物或饮品。如当前出现口干、疲劳等不适情况加重请及时咨询或就诊医生。");
                                }
                                // Hands the adapter this same ArrayList. A later clear() on the
                                // adapter's list therefore empties KnBloodGlu2s as well.
                                mBloodsugarAdapter.setMyList(KnBloodGlu2s);
                            } else {
                                // Clearing in place only affects what the adapter currently holds.
                                // Before any data arrives that is its own initial empty list.
                                mBloodsugarAdapter.getMyList().clear();
                                mBloodsugarAdapter.notifyDataSetChanged();
                                tv_alarm.setText("暂无血糖测量数据");
                                mProgressView.setCurrentCount(0.0f);
                                mProgressView.setScore(0.0f);
                            }
                        } else {
                            mBloodsugarAdapter.getMyList().clear();
                            mBloodsugarAdapter.notifyDataSetChanged();
                            tv_alarm.setText("暂无血糖测量数据");
                            mProgressView.setCurrentCount(0.0f);
                            mProgressView.setScore(0.0f);
                        }
                    } else {
                        // Reached when parsing produced null. Unlike a non-8000 status, the list
                        // and gauge are left as they were.
                        UiUtil.ShowToast(HealthBloodsugarActivity.this, "网络异常或服务器处理故障");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.ShowToast(HealthBloodsugarActivity.this, "网络异常或服务器处理故障");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                hideProgress();
                UiUtil.ShowToast(HealthBloodsugarActivity.this, "网络异常或服务器处理故障");
            }
        }, mParams);
    }

    public int scoreColor(int score) {
        int color;
        if (score < 50) {
            color = Color.RED;
        } else if (score < 100) {
            color = 0xfff28d37;
        } else {
            color = Color.RED;
        }
        return color;
    }

    private SpannableString generateCenterSpannableText() {

        return new SpannableString("最近一周血糖");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored name skips the request, leaving the person list and readings from the
        // previous resume untouched.
        String loginName = DataStore.getUserName(this);
        if (!loginName.equals("")) {
            GetAttention(loginName);
        }
    }

    /**
     * Runs on every resume, including the return from UserAddCareActivity. Each run refreshes the
     * popup list and switches the selection back to the first person, discarding any choice made
     * in the popup.
     */
    private void GetAttention(String userName) {
        RequestParams mParams = new RequestParams();
        mParams.put("userName", userName);
        mParams.put("isWeiXin", "0");
        AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetAttention, new AsyncHttpResponseHandler() {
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
                    myCareBean = HttpJsonAdapter.getInstance()
                            .get(content, MyCareBean.class);
                    // A null parse result throws on this call and lands in the catch, which shows
                    // the toast. An empty or missing list does nothing, so the title and readings
                    // keep their previous values.
                    if (myCareBean.getStatusCode().equals("8000")) {
                        myCare = myCareBean.getData();
                        if (myCare != null && myCare.size() > 0) {
                            myCareAdapter.setDatas(myCare);
                            MyCareBean.MyCare myCare1 = myCare.get(0);
                            setToolbar_title(myCare1.getName() + "的血糖");
                            // Readings are always requested from 2016 up to now, whichever person
                            // is selected.
                            GetData(myCare1.getPersonID(), "2016-01-01", TimeUtil.GetNowDate(), 1);
                        }
                    }
                } catch (Exception e) {
                    UiUtil.ShowToast(HealthBloodsugarActivity.this, "网络异常或服务器处理故障");
                }
            }

            // Failure only hides the progress indicator, with no toast, unlike GetData's failure
            // path.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                hideProgress();
            }
        }, mParams);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.health_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen, and the share item toggles the person popup under the toolbar.
        // Both cases still fall through to the superclass handler.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.share:
                showPopupAreaListFilter(toolbar);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Toggles the person popup anchored to the given view. The three listeners are reassigned on
     * every call, which simply replaces the previous ones. The two outer layouts act as
     * tap-to-close areas, because outside touches are turned off below.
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
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent mIntent = new Intent();
                mIntent.setClass(HealthBloodsugarActivity.this, UserAddCareActivity.class);
                startActivity(mIntent);
            }
        });
        // The first call creates and shows the window. Later calls show it if hidden and dismiss
        // it if showing.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(areaView,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            // The int 0xFFFFFF has a zero alpha byte, so this background is fully transparent
            // white.
            popupWindow.setBackgroundDrawable(new PaintDrawable(0xFFFFFF));
            // Places the popup 10 pixels right of and 5 pixels above the anchor's bottom-left
            // corner.
            popupWindow.showAsDropDown(view, 10, -5);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(view, 10, -5);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Feeds the popup list. Each row reads "relation:name", and tapping it retitles the screen,
     * loads that person's readings and closes the popup.
     */
    class MyCareAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        ArrayList<MyCareBean.MyCare> datas;
        private Activity context;

        public MyCareAdapter(Activity _contex) {
            context = _contex;
            mInflater = LayoutInflater.from(context);
        }


        public ArrayList<MyCareBean.MyCare> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<MyCareBean.MyCare> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null-safe because datas stays null until the first successful GetAttention.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Assumes datas is set. The ListView only asks for items when getCount is above zero,
            // which implies that.
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.items_address_listview, null);
                holder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MyCareBean.MyCare myCare = datas.get(index);
            holder.address_tv.setText(myCare.getRelations() + ":" + myCare.getName());
            // The listener is set on the row's TextView and rebuilt on each bind, so a recycled
            // row always targets the person now shown in it.
            holder.address_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToolbar_title(myCare.getName() + "的血糖");
                    GetData(myCare.getPersonID(), "2016-01-01", TimeUtil.GetNowDate(), 1);
                    // popupWindow is non-null here because these rows are only visible inside the
                    // popup.
                    popupWindow.dismiss();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView address_tv;
        }
    }


    /**
     * Backs the readings list below the gauge. myList starts as an empty list, so getCount and the
     * clear() calls in GetData work before any data arrives.
     */
    class BloodsugarAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private Context context;
        private int mSelect; //选中项
        private List<KnBloodGluBean2.KnBloodGlu2> myList = new ArrayList<KnBloodGluBean2.KnBloodGlu2>();

        public BloodsugarAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
        }


        public List<KnBloodGluBean2.KnBloodGlu2> getMyList() {
            return myList;
        }

        /**
         * Stores the caller's list reference instead of copying it, then refreshes the rows.
         */
        public void setMyList(List<KnBloodGluBean2.KnBloodGlu2> list) {
            myList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.items_healthbloodsugar_listview, null);
                holder.tv_bgState = (TextView) convertView.findViewById(R.id.tv_bgState);
                holder.tv_bloodGlu = (TextView) convertView.findViewById(R.id.tv_bloodGlu);
                holder.tv_testTime = (TextView) convertView.findViewById(R.id.tv_testTime);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final KnBloodGluBean2.KnBloodGlu2 mKnBloodGlu = myList.get(index);
            holder.tv_bloodGlu.setText(mKnBloodGlu.getBloodGlucose());
            // The per-row state field is always blanked. Only the value, time and level label
            // carry content.
            holder.tv_bgState.setText("");
            String time =mKnBloodGlu.getTime();
            holder.tv_testTime.setText(time);

             // Parsed again per row. A missing or non-numeric value gets no level.
             float value;
             try {
                 value = Float.parseFloat(mKnBloodGlu.getBloodGlucose());
             } catch (Exception e) {
                 holder.tv_status.setText("");
                 return convertView;
             }
            // Same bands as the advice text in GetData. The first four labels are dark grey, and
            // values above 8.2 get red labels. For example, 8.5 falls in (8.2, 9.9] and shows the
            // fifth-from-last label in red.
            if (value<4.4) {
                holder.tv_status.setText("正常");
                holder.tv_status.setTextColor(0xFF4C4C4C);
            } else if (value <=6.1 && value >= 4.4) {
                holder.tv_status.setText("正常");
                holder.tv_status.setTextColor(0xFF4C4C4C);
            } else  if (value <=7.1 && value > 6.1) {
                holder.tv_status.setText("良好");
                holder.tv_status.setTextColor(0xFF4C4C4C);
            }else if(value <=8.2 && value > 7.1){
                holder.tv_status.setText("一般");
                holder.tv_status.setTextColor(0xFF4C4C4C);
            }else if(value <=9.9 && value > 8.2){
                holder.tv_status.setText("不良");
                holder.tv_status.setTextColor(Color.RED);
            }else{
                holder.tv_status.setText("及其不良");
                holder.tv_status.setTextColor(Color.RED);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_bgState, tv_bloodGlu, tv_status, tv_testTime;
        }
    }

    @Override
    public void contentCallBack(String str, String number) {

    }


    /**
     * The switch has no cases, so any click routed to the activity itself is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
