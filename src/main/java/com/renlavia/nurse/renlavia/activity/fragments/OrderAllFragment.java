/*
 * Shows the user's orders for one state name as a paged, pull-to-refresh list covering the last 30
 * days, and lets a row cancel its order or open the comment screen depending on its StateID.
 * Pull-down, pull-up, loadData and the comment-finished event all set mRefreshType and pageIndex
 * and then call GetData. GetData's success handler reads mRefreshType to decide whether the page
 * replaces the adapter's rows or is appended to them. initView is the only place that assigns
 * mPullRefreshListView and adapter, and onViewCreated and every reload path dereference them.
 */
package com.renlavia.nurse.renlavia.activity.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.BaseFragment;
import com.renlavia.nurse.renlavia.activity.CommentActivity;
import com.renlavia.nurse.renlavia.activity.CommonFragmentActivity;
import com.renlavia.nurse.renlavia.activity.model.MyOrderBean;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.event.CoummentOverEvent;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.ImageLoadingHelp;
import com.renlavia.nurse.renlavia.util.TimeUtil;
import com.renlavia.nurse.renlavia.util.UiUtil;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单
 *
 */
public class OrderAllFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the most recently created instance; each getInstance call overwrites it.
     */
    static OrderAllFragment mFragment;
      DataAdapter adapter;
    View currentView;


    /**
     * The state name is sent as strStateName with every list request and is also checked when rows
     * are bound; it defaults to the empty string.
     */
    public static OrderAllFragment getInstance(String _strStateName){
        mFragment = new OrderAllFragment();
        mFragment.strStateName = _strStateName;
        return mFragment;
    }

     /**
      * REFRESH makes a non-empty response replace the rows and an empty one show noData. LOAD_MORE
      * appends the rows, and on an empty or failed response steps pageIndex back.
      */
     public enum RefreshType{
        REFRESH, LOAD_MORE;
    }
    private String strStateName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the order list layout for the inherited layout field before any view is created.
        layout = R.layout.fragment_orderall;
        // Registration lets onEventMainThread receive CoummentOverEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a reload still queued by loadData so it cannot touch the adapter or getActivity()
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The annotation uses EventBus's default posting mode, so this runs on the poster's thread.
     * loadData then hands the actual reload to handler's thread.
     */
    @Subscribe
    public void onEventMainThread(CoummentOverEvent event) {
        loadData();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        currentView = super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.widthPixels / 3;
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        return currentView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds an abbreviated date and time label for "last updated" from the current
                // clock.
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL
                );
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Do work to refresh the list here.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                // A pull-down restarts at page 1 and empties the list at once, so old rows are
                // gone while the request runs; setMode(BOTH) above keeps pull-up enabled.
                mRefreshType = RefreshType.REFRESH;
                pageIndex = 1;
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
                // The query window runs from 30 days back to today, and the stored user name goes
                // as the login name.
                GetData( strStateName,  DataStore.getUserName(getActivity()),  TimeUtil.getBeforeToday30(),  TimeUtil.GetNowDate(), pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is bumped before the request. If the request fails or comes back empty
                // it is rolled back, so the next pull-up asks for the same page again.
                mRefreshType = RefreshType.LOAD_MORE;
                pageIndex++;
                GetData( strStateName,  DataStore.getUserName(getActivity()),  TimeUtil.getBeforeToday30(),  TimeUtil.GetNowDate(), pageIndex);
            }
        });

        mPullRefreshListView.setVisibility(View.VISIBLE);
        // Ends any refresh indicator left running so the list starts idle.
        mPullRefreshListView.onRefreshComplete();

    }

    /**
     * Created during field initialisation, so posted runnables run on the thread that constructed
     * the fragment.
     */
    private final Handler handler = new Handler();

    /**
     * The reload is delayed by 600 ms and runs on the thread that created the Handler. The list is
     * cleared and redrawn at once so stale rows vanish before the new page arrives. A reload still
     * pending when the fragment is destroyed is dropped.
     */
    public void loadData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshType = RefreshType.REFRESH;
                pageIndex = 1;
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
                GetData( strStateName,  DataStore.getUserName(getActivity()),  TimeUtil.getBeforeToday30(),  TimeUtil.GetNowDate(), pageIndex);
            }
        }, 600);
    }

    /**
     * 取消订单
     */
    private void cancleOrder(String _strID,String _strCancelReason){
        // The cancel request carries the order ID, the current date from GetNowDate2 and the typed
        // reason, which may be empty.
        RequestParams mParams=new RequestParams();
        mParams.put("strID",_strID);
        mParams.put("strDate", TimeUtil.GetNowDate2());
        mParams.put("strCancelReason",_strCancelReason);
        AppClient.getInstance().getForJujia(getActivity(),ConstansJsonUrl.Cancel,new AsyncHttpResponseHandler(){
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
                    ZBaseBean zBaseBean = HttpJsonAdapter.getInstance().get(content, ZBaseBean.class);
                    // The code treats status "8000" as success: it shows the server's text and
                    // queues the 600 ms reload. Any other code only shows the text.
                    if (zBaseBean.getStatusCode().equals("8000")) {
                        toast(zBaseBean.getStatusStr());
                        loadData();
                    }else {
                        toast(zBaseBean.getStatusStr());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    UiUtil.ShowToast(getActivity(), "网络异常或服务器处理故障");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                UiUtil.ShowToast(getActivity(), "网络异常，请检查网络状态");
                hideProgress();
                // A failed cancel request also shows the no-data label.
                noData.setVisibility(View.VISIBLE);
            }
        },mParams);
    }

    /**
     * Reused for every scan click; only its target class is set.
     */
    Intent mIntent = new Intent();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The scan view opens CommonFragmentActivity.
            case R.id.scan:
                mIntent.setClass(getActivity(), CommonFragmentActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    Intent intent;


    /**
     * Sends the page number and the fixed page size as decimal strings, e.g. page 2 goes as
     * currentPage "2" and pageSize "10".
     */
    private void GetData(String _strStateName,String _strPersonID,String _strBeginDate,String _strEndDate,int currentPage) {

        RequestParams mParams = new RequestParams();
        mParams.put("currentPage", currentPage + "");
        mParams.put("pageSize", pageSize + "");
        mParams.put("strStateName", _strStateName);
        mParams.put("strLoginName", _strPersonID);
        mParams.put("strBeginDate",_strBeginDate);
        mParams.put("strEndDate", _strEndDate);

        AppClient.getInstance().getForJujia(getActivity(), ConstansJsonUrl.GetServiceOrderByAPP, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress("");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                hideProgress();
                // Any HTTP success hides noData and ends the pull animation before parsing, so
                // only an empty REFRESH result shows noData again.
                noData.setVisibility(View.GONE);
                mPullRefreshListView.setVisibility(View.VISIBLE);
                mPullRefreshListView.onRefreshComplete();
                try {
                    mMyOrderBean = HttpJsonAdapter.getInstance().get(content, MyOrderBean.class);
                    if (mMyOrderBean != null) {
                        if (mMyOrderBean.getStatusCode().equals("8000")) {


                            ArrayList<MyOrderBean.MyOrder> data=mMyOrderBean.getData();

                            // Example with pageSize 10: LOAD_MORE for page 3 that returns 4 rows
                            // appends them and shows the all-loaded toast. If it returns 0 rows,
                            // pageIndex goes back to 2 so the next pull-up asks for page 3 again.
                            if (data != null && data.size() > 0) {
                                if(mRefreshType==RefreshType.REFRESH){
                                    // Clears again so this page replaces whatever the adapter
                                    // holds when the response arrives, not just what it held when
                                    // the request began.
                                    adapter.getDatas().clear();
                                    adapter.addDatas(data);
                                    if(data.size() < pageSize){
                                    }
                                }else{
                                    adapter.addDatas(data);
                                    if(data.size() < pageSize){
                                        UiUtil.ShowToast(getActivity(),"已加载完所有数据");
                                    }
                                }
                            } else {
                                // An empty first page shows the no-data label. An empty later page
                                // only undoes the increment made in onPullUpToRefresh.
                                if(mRefreshType==RefreshType.REFRESH){
                                    noData.setVisibility(View.VISIBLE);
                                }else{
                                    pageIndex--;
                                }
                            }
                        } else {
                            // For a status other than "8000", the server's own status text is
                            // shown for a long duration.
                            Toast.makeText(getActivity(), mMyOrderBean.getStatusStr(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        UiUtil.ShowToast(getActivity(), "网络异常或服务器处理故障");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.ShowToast(getActivity(), "网络异常或服务器处理故障");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                    UiUtil.ShowToast(getActivity(), "网络异常，请检查网络状态");
                hideProgress();
                noData.setVisibility(View.VISIBLE);
                mPullRefreshListView.onRefreshComplete();
                // Only LOAD_MORE rolls back, because it alone incremented pageIndex; REFRESH stays
                // at page 1.
                if (mRefreshType == RefreshType.LOAD_MORE) {
                    pageIndex--;
                }

            }
        }, mParams);
    }

    /**
     * Holds the last parsed list response; each GetData success overwrites it.
     */
    MyOrderBean mMyOrderBean;
    private int height;
    private NumberFormat nf;
    private TextView noData;

    private PullToRefreshListView mPullRefreshListView;
    private ListView actualListView;
    /**
     * Starts as LOAD_MORE, so responses append until a pull-down or loadData switches it to
     * REFRESH.
     */
    private RefreshType mRefreshType = RefreshType.LOAD_MORE;
    /**
     * pageIndex is 1-based. pageSize 10 is both the requested page size and the limit below which
     * a LOAD_MORE page counts as the last.
     */
    private int pageIndex = 1,pageSize=10;

    @Override
    protected void initView(View view) {

        noData = (TextView) view.findViewById(R.id.noData);

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

        actualListView=mPullRefreshListView.getRefreshableView();
        adapter = new DataAdapter(getActivity());

        actualListView.setAdapter(adapter);
        // BOTH enables pull-down for refresh and pull-up for the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Binds one row per MyOrder in datas. The adapter owns the list, and the fragment changes it
     * only through getDatas() and addDatas() followed by a redraw.
     */
    class DataAdapter extends BaseAdapter {
        private Activity mContext;
        private LayoutInflater mInflater;

        public DataAdapter(Activity context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);

        }

        ArrayList<MyOrderBean.MyOrder> datas = new ArrayList<>();

        public ArrayList<MyOrderBean.MyOrder> getDatas() {
            return datas;
        }

        public void addDatas(ArrayList<MyOrderBean.MyOrder> datas) {
            // A null page is treated as empty, and the list is redrawn either way.
            this.datas.addAll(datas == null ? new ArrayList<MyOrderBean.MyOrder>() : datas);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the order; code that needs the order reads getDatas()
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                // Inflates a row only when there is no recycled view to reuse; the holder is then
                // stored as the view's tag.
                convertView = mInflater.inflate(R.layout.list_item_order, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.tv_ItemName = (TextView) convertView.findViewById(R.id.tv_ItemName);
                holder.tv_ServiceTime = (TextView) convertView.findViewById(R.id.tv_service_time);
                holder.tv_CompanyName = (TextView) convertView.findViewById(R.id.tv_CompanyName);
                holder.tv_StateName = (TextView) convertView.findViewById(R.id.tv_StateName);
                holder.tv_ChargeType = (TextView) convertView.findViewById(R.id.tv_ChargeType);

                holder.tv_OriginalPrice = (TextView) convertView.findViewById(R.id.tv_OriginalPrice);
                holder.tv_Count = (TextView) convertView.findViewById(R.id.tv_Count);
                holder.tv_all = (TextView) convertView.findViewById(R.id.tv_all);

                holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
                holder.tv_Address1 = (TextView) convertView.findViewById(R.id.tv_Address1);
                holder.tv_MobilePhone = (TextView) convertView.findViewById(R.id.tv_MobilePhone);

                holder.btn_return_comment = (Button) convertView.findViewById(R.id.btn_return_comment);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (strStateName.equals("")) {

            } else if (strStateName.equals("已下单")) {

            } else {
            }

            final MyOrderBean.MyOrder mMyOrder = datas.get(position);
            holder.tv_CompanyName.setText(mMyOrder.getCompanyName());//公司名称
            holder.tv_StateName.setText(mMyOrder.getStateName());//订单进度
            holder.tv_ItemName.setText(mMyOrder.getItemName());//项目名称
            holder.tv_ChargeType.setText(mMyOrder.getChargeType());// 计费单位
            // Negotiable orders show the actual price only when StateID is "7" or "9", and the
            // placeholder text otherwise.
            if (mMyOrder.isNegotiable()) {//如果价格面议
                if (mMyOrder.getStateID().equals("7") || mMyOrder.getStateID().equals("9")) {//状态为7或9时显示实际成交价(ActualPrice)
                    holder.tv_OriginalPrice.setText(mMyOrder.getActualPrice());
                } else {
                    holder.tv_OriginalPrice.setText("价格面议");
                }
            } else {
                holder.tv_OriginalPrice.setText(mMyOrder.getOriginalPrice()); // 原价

            }
            holder.tv_Count.setText("X" + mMyOrder.getCount());//数量

            // Example: a fixed-price order with Count 2, ChargeUnit "次" and Total 100 shows "共2次
            // 合计：100元". The actual-price branch adds no "元" after the amount.
            if (mMyOrder.isNegotiable()) {//如果价格面议
                if (mMyOrder.getStateID().equals("7") || mMyOrder.getStateID().equals("9")) {//状态为7或9时显示实际成交价(ActualPrice)
                    holder.tv_all.setText("共" + mMyOrder.getCount() + mMyOrder.getChargeUnit() + " 合计：" + mMyOrder.getActualPrice());
                } else {
                    holder.tv_all.setText("价格面议");
                }
            } else {

                holder.tv_all.setText("共" + mMyOrder.getCount() + mMyOrder.getChargeUnit() + " 合计：" + mMyOrder.getTotal()+"元");

            }
            holder.tv_Name.setText("服务对象：" + mMyOrder.getName());//服务对象
            holder.tv_ServiceTime.setText("服务时间：" + mMyOrder.getServiceTime());//服务时间
            holder.tv_Address1.setText("服务地址：" + mMyOrder.getAddress1());//服务地区
            holder.tv_MobilePhone.setText(mMyOrder.getPersonTel());//手机号
            // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
            // switched back on on the next line.
            holder.tv_MobilePhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.tv_MobilePhone.getPaint().setAntiAlias(true);//抗锯齿
            // An empty image path falls back to the placeholder. Otherwise the path is appended to
            // ConstansJsonUrl.imgUrl and loaded with that placeholder.
            if (!mMyOrder.getItemImg().equals("")) {//项目图片
                ImageLoadingHelp.loadingHormalPic(ConstansJsonUrl.imgUrl + mMyOrder.getItemImg(), holder.img, R.drawable.loading_pic);

            } else {
                holder.img.setImageResource(R.drawable.loading_pic);
            }
            // A new listener is set on every bind and captures this row's order, so a recycled row
            // dials its current number, not the previous one.
            holder.tv_MobilePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in2 = new Intent();
                    in2.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    in2.setData(Uri.parse("tel:" + mMyOrder.getPersonTel()));
                    startActivity(in2);
                }
            });
            // Each case sets the button's visibility, because rows are recycled. Any StateID not
            // listed here keeps the previous row's button state and listener. The "" case goes on
            // into the cases 1 to 3, so its button cancels this row's order.
            switch (mMyOrder.getStateID()) {
                case "":
                    if (mMyOrder.getStateID().equals("")) {
                        holder.btn_return_comment.setVisibility(View.VISIBLE);
                        holder.btn_return_comment.setText("退单");

                    } else {

                    }

                case "1":
                case "2":
                case "3":
                    holder.btn_return_comment.setVisibility(View.VISIBLE);
                    holder.btn_return_comment.setText("退单");
                    holder.btn_return_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The typed text becomes the cancel reason; an empty field is sent as
                            // an empty reason.
                            final EditText inputServer = new EditText(getActivity());
                            inputServer.setFocusable(true);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("请留下您退单的原因").setIcon(
                                    R.drawable.icon_cancle_tip).setView(inputServer)
                                    .setNegativeButton(
                                            getString(R.string.record_save_dialog_cancel),
                                            null);
                            builder.setPositiveButton(getString(R.string.record_save_dialog_ok),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String cancleReason = inputServer.getText().toString();
                                            // On a success status, cancleOrder queues loadData, so
                                            // the row reappears with its new state.
                                            cancleOrder(mMyOrder.getID(), cancleReason);

                                        }
                                    });
                            builder.show();

                        }
                    });
                    break;

                case "6":
                    // Hides the button; the text set below is not visible while it is hidden.
                    holder.btn_return_comment.setVisibility(View.GONE);
                    holder.btn_return_comment.setText("待评价");

                    break;
                case "7":
                    holder.btn_return_comment.setVisibility(View.VISIBLE);
                    holder.btn_return_comment.setText("评价");

                    holder.btn_return_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent mIntent = new Intent(getActivity(), CommentActivity.class);
                            // Passes the whole order to CommentActivity under the key "mMyOrder",
                            // so MyOrder must be Serializable or Parcelable for putExtra to accept
                            // it.
                            mIntent.putExtra("mMyOrder", mMyOrder);
                            startActivityForResult(mIntent, 100);
                        }
                    });

                    break;
                case "5":
                case "8":
                case "9":
                // Orders in states 4, 5, 8 and 9 get no action button.
                case "4":

                    holder.btn_return_comment.setVisibility(View.GONE);
                    break;


            }


            return convertView;
        }

        /**
         * Caches the row's child views, so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            Button btn_return_comment;
            ImageView img;
            TextView tv_ItemName;
            TextView tv_ServiceTime;
            TextView tv_CompanyName;
            TextView tv_StateName;

            TextView tv_ChargeType;
            TextView tv_OriginalPrice;
            TextView tv_Count;
            TextView tv_all;

            TextView tv_Name;
            TextView tv_Address1;
            TextView tv_MobilePhone;

        }
    }
}
