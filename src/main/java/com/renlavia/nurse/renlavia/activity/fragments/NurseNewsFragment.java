/*
 * Shows a paged, pull-to-refresh list of news records fetched from the server for one numeric
 * type, and opens a record's page in a web view when its row is tapped. Becoming visible or
 * pulling down asks for page 1 in REFRESH mode, which replaces the list; pulling up asks for the
 * next page in LOAD_MORE mode, which appends to it. GetData records the current mode, sends the
 * page request, and its handler merges the parsed records into DataAdapter's list and ends the
 * pull animation. pageNum, mRefreshType and the adapter's list are shared by the pull callbacks,
 * setData and the response handler.
 */
package com.renlavia.nurse.renlavia.activity.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.BaseFragment;
import com.renlavia.nurse.renlavia.activity.LoginActivity;
import com.renlavia.nurse.renlavia.activity.WebViewActivity;
import com.renlavia.nurse.renlavia.activity.model.news.RespNewsRecord;
import com.renlavia.nurse.renlavia.activity.model.news.RespNewsRecord.NewsRecord;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.ImageLoadingHelp;
import com.renlavia.nurse.renlavia.util.UiUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NurseNewsFragment extends BaseFragment implements OnClickListener {
    /**
     * Holds the fragment most recently built by getInstance; each call replaces it.
     */
    static NurseNewsFragment mFragment;
    /**
     * Starts as LOAD_MORE, but setData and pull-down switch it to REFRESH before their requests.
     */
    private RefreshType mRefreshType=RefreshType.LOAD_MORE;
    public static enum RefreshType{REFRESH,LOAD_MORE}
    private ListView actualListView;
    private PullToRefreshListView mPullRefreshListView;
    DataAdapter adapter;
    /**
     * One-based page index of the last page requested, sent as pageNum in the request.
     */
    private int pageNum = 1;
    public static final int NUMBERS_PER_PAGE = 10;
    Intent mIntent=new Intent();
    /**
     * Screen width in pixels, read in onCreate and used to size each row's thumbnail.
     */
    private int width;
    /**
     * News type sent as _type inside datelist on every request.
     */
    private int type;
    /**
     * Stores the type directly on the new instance's field rather than in an arguments Bundle.
     */
    public static NurseNewsFragment getInstance(int _type) {
        mFragment = new NurseNewsFragment();
        mFragment.type = _type;
        return mFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited layout id before super.onCreateView runs in onCreateView.
        layout = R.layout.fragment_news;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
    }
    View currentView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        currentView=super.onCreateView(inflater, container, savedInstanceState);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mPullRefreshListView must already be assigned here; in this class only initView assigns
        // it.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Keeps both pull directions enabled after a refresh, matching the mode set in
                // initView.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                mRefreshType = RefreshType.REFRESH;
                pageNum = 1;
                GetData(pageNum,type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mRefreshType = RefreshType.LOAD_MORE;
                // The page counter is advanced before the request and rolled back when the request
                // fails; after an empty page the next pull-up asks for the following page.
                pageNum++;
                GetData(pageNum,type);
            }
        });
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       if(isVisibleToUser)
       {
           // Every time the page becomes visible it reloads from page 1, so earlier appended pages
           // are dropped when that response arrives.
           setData();
       }
    }

    public void setData(){
        mRefreshType=RefreshType.REFRESH;
        pageNum=1;
        GetData(pageNum,type);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                getActivity().finish();
                UiUtil.activityStart(getActivity(), LoginActivity.class);
                break;
        }
    }
    RespNewsRecord mRespNewsRecord;
    /**
     * Builds a body such as {serviceid: "NewsRecord", pageSize: 10, pageNum: "3", datelist:
     * [{_type: type}]}; pageNum is sent as a string and pageSize as a number.
     */
    private void GetData(int pageNum,int _type) {
        final JSONObject obj = new JSONObject();
        JSONObject obj2 = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            obj.put("serviceid", "NewsRecord");
            obj.put("pageSize", NUMBERS_PER_PAGE);
            obj.put("pageNum", pageNum + "");
            obj2.put("_type", _type);
            jsonArray.put(obj2);
            obj.put("datelist", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The mode is copied now so that the response is merged according to the request that
        // produced it, even if a later pull changes mRefreshType first.
        final RefreshType refreshType = mRefreshType;
        AppClient.getInstance().get(getActivity(), ConstansJsonUrl.NewsRecord, obj,new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                //正在加载
                showProgress("");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                hideProgress();
                // Once the fragment is detached there is no activity for toasts or views, so the
                // response is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Each response overwrites the shared mRespNewsRecord; a null result is
                    // treated the same as a server failure below.
                    mRespNewsRecord=HttpJsonAdapter.getInstance().getJson(content,RespNewsRecord.class);
                    if( mRespNewsRecord!=null){
                        if( mRespNewsRecord.isResult()){
                            ArrayList<NewsRecord> data=mRespNewsRecord.getDataList();
                            if(data!=null&&data.size()>0){
                                // REFRESH clears the live list returned by getDatas and then
                                // refills it, so the old rows stay visible until new data arrives.
                                if(refreshType == RefreshType.REFRESH){ //刷新可以改变数据
                                    adapter.getDatas().clear();
                                    adapter.addDatas(data);
                                }else{
                                    adapter.addDatas(data);
                                }

                            }else{
                                // An empty page leaves the current rows unchanged; in LOAD_MORE it
                                // shows an end-of-data notice and then the server message, and in
                                // REFRESH only the server message.
                                if(refreshType == RefreshType.LOAD_MORE)
                                    UiUtil.ShowToast(getActivity(), "已加载完所有数据");
                                UiUtil.ShowToast(getActivity(),  mRespNewsRecord.getMsg());

                            }

                        }else{
                            Toast.makeText(getActivity(),  mRespNewsRecord.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }else {
                        UiUtil.ShowToast(getActivity(), "网络异常或服务器处理故障");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    UiUtil.ShowToast(getActivity(), "网络异常或服务器处理故障");
                }
                // Reached after every outcome, including parse exceptions, so the list is shown
                // and the pull indicator always stops.
                mPullRefreshListView.setVisibility(View.VISIBLE);
                mPullRefreshListView.onRefreshComplete();

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                hideProgress();
                if (getActivity() == null) {
                    return;
                }
                // NurseNewsFragment.this.pageNum is the field, while pageNum is the page this
                // request asked for. For example, the field goes from 2 to 3 on pull-up and page 3
                // fails, so the field goes back to 2; if another request has moved the field in
                // the meantime, it is left as it is.
                if (refreshType == RefreshType.LOAD_MORE && NurseNewsFragment.this.pageNum == pageNum) {
                    NurseNewsFragment.this.pageNum--;
                }
                UiUtil.ShowToast(getActivity(), "网络异常，请检查网络状态");
                mPullRefreshListView.setVisibility(View.VISIBLE);
                mPullRefreshListView.onRefreshComplete();
            }
        }, null);

    }


    @Override
    protected void initView(View view) {
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        actualListView = mPullRefreshListView.getRefreshableView();
        adapter = new DataAdapter(getActivity());
        actualListView.setAdapter(adapter);
        // BOTH allows pull-down for refresh and pull-up for the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    /**
     * Backs the list with the accumulated NewsRecord rows; REFRESH responses empty it and both
     * modes append to it through addDatas.
     */
    class DataAdapter extends BaseAdapter {
        ArrayList<NewsRecord> datas = new ArrayList<NewsRecord>();
        private Activity mContext;
        private LayoutInflater mInflater;

        public DataAdapter(Activity context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        public ArrayList<NewsRecord> getDatas() {
            return datas;
        }

        /**
         * Recreates the list if it is null, appends in server order and tells the ListView to
         * redraw.
         */
        public void addDatas(ArrayList<NewsRecord> _datas) {
            if(datas==null)
                datas=new ArrayList<NewsRecord>();
            datas.addAll(_datas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the ListView shows no rows.
            return datas != null && datas.size() > 0 ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a record; getView reads records directly
            // from datas.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views once per row view; recycled views reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_news1, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.detail = (TextView) convertView.findViewById(R.id.detail);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final NewsRecord mNewsRecord=datas.get(position);
            holder.name.setText(mNewsRecord.getTitle());
            holder.time.setText(mNewsRecord.getDate());
            holder.detail.setText(mNewsRecord.getIntroduction());
            // The thumbnail is a third of the screen wide with a 3:2 ratio; for a width of 1080 it
            // is 360 by 240 pixels.
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width / 3, width * 2 / 9);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.img.setLayoutParams(mLayoutParams);
            ImageLoadingHelp.loadingHormalPic(mNewsRecord.getIcon(), holder.img);
            // The listener is set again on each bind so that a recycled row opens the record now
            // shown in it, not the one it held before.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mIntent=new Intent();
                    // Builds the page address from the base URL plus the record id and passes it
                    // with the title and icon for WebViewActivity to show.
                    mIntent.putExtra("url",ConstansJsonUrl.ZJAVABASE+"Renlavia_xxt/news.html?no="+mNewsRecord.getId());
                    mIntent.putExtra("name","养生资讯");
                    mIntent.putExtra("title",mNewsRecord.getTitle());
                    mIntent.putExtra("picUrl",mNewsRecord.getIcon());
                    mIntent.setClass(getActivity(),WebViewActivity.class);
                    getActivity().startActivity(mIntent);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so that findViewById runs only when a row is first
         * inflated.
         */
        class ViewHolder {
            TextView name;
            TextView detail;
            TextView time;
            TextView tv_AlertStatus;
            ImageView img;
        }
    }

}
