/*
 * Shows a paged list of service items for one community and lets the user pick the person to be
 * served and their area before opening an item's detail screen. At start, a logged-in user's first
 * cared-for person from GetAttention fills the person and area IDs, and then getData loads page 1.
 * Otherwise getData runs at once with an empty community ID. The area popup chains district,
 * street and community requests, each result filling the next list, and picking a community
 * reloads the items. The person fields, area IDs, pageIndex and mRefreshType are shared by the
 * popups, adapters and callbacks, and mRefreshType tells each item response whether to replace the
 * list or append to it.
 */
package com.renlavia.nurse.renlavia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.CommunityListBean;
import com.renlavia.nurse.renlavia.activity.model.DistrictListByCityNameBean;
import com.renlavia.nurse.renlavia.activity.model.MyCareBean;
import com.renlavia.nurse.renlavia.activity.model.OrderBean;
import com.renlavia.nurse.renlavia.activity.model.SerivceItemByCommunityIDBean;
import com.renlavia.nurse.renlavia.activity.model.SerivceItemByCommunityIDBean.SerivceItem;
import com.renlavia.nurse.renlavia.activity.model.StreetListBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.ImageLoadingHelp;
import com.renlavia.nurse.renlavia.widget.StarView;

import java.util.ArrayList;
import java.util.List;

/**
 * showProgress, hideProgress, toast, toolbar_title and setToolbar_title are not declared here and
 * come from BaseActivity.
 */
public class ServerGoodsActivity extends BaseActivity{
	private ListView actualListView;
	private PullToRefreshListView mPullRefreshListView;
	private PopupWindow mPopupWindow;
	
    ////popwindow区域的
	private TextView tv_nodata=null;
	/**
	 * The three columns of the area popup, found in areaView by initView. Each gets a fresh
	 * adapter every time showPopupShopListFilter runs.
	 */
	ListView lv_District,lv_Street,lv_Community;
	
	DistrictAdapter mDistrictAdapter;
	StreetAdapter mStreetAdapter;
	CommunityAdapter mCommunityAdapter;
	
	DistrictListByCityNameBean mDistrictListByCityNameBean;
	/**
	 * The last district list parsed from a response. The district adapter holds this same list
	 * object, not a copy.
	 */
	ArrayList<DistrictListByCityNameBean.District> districts;
	
	StreetListBean mStreetListBean;
	ArrayList<StreetListBean.Street> streets;
	
	CommunityListBean mCommunityListBean;
	ArrayList<CommunityListBean.Community> communitys;
	
	private ServerAdapter serverAdapter;
	SerivceItemByCommunityIDBean mSerivceItemByCommunityIDBean;
	/**
	 * The last page of items parsed; ServerAdapter.setMyList appends its contents to the adapter's
	 * own list.
	 */
	ArrayList<SerivceItemByCommunityIDBean.SerivceItem> serivceItems;

	/**
	 * Sent as strCommunityID on every item request. It stays empty until a cared-for person or a
	 * community pick sets it, and an empty value stops the item click at the community check.
	 */
	private String communityID=new String();
	/**
	 * getData sets this to a fixed label before each of its reloads; pull-to-refresh and community
	 * picks resend whatever value it holds.
	 */
	private String typeSort=new String();//排序类型
	/**
	 * Neither sort value is reassigned in this class, so every item request sends these two
	 * defaults.
	 */
	private String priceSort="0";
	private String satisfactionSort="按销量";
	
	/**
	 * Set just before each item request and read in that request's callback: REFRESH clears the
	 * adapter before adding, and LOAD_MORE appends and rolls pageIndex back on an empty or failed
	 * page.
	 */
	private RefreshType mRefreshType= RefreshType.LOAD_MORE;
	/**
	 * A 1-based page number, sent as currentPage with a fixed pageSize of 10.
	 */
	private int pageIndex=1;
	private int pageSize=10;
	
	/**
	 * The IDs come from the chosen person or from popup picks. The names are only used to build
	 * the tv_address text as the user moves through the area popup.
	 */
	private String DistrictID="",StreetID="",DistrictName="",StreetName="",communityName="";
	private TextView tv_address,tv_perople;
	TextView tv_result;
	Drawable img_up,img_down;

	/**
	 * REFRESH means page 1 replaces the list; LOAD_MORE means the next page is added below.
	 */
	public enum RefreshType{
	    REFRESH,
	    LOAD_MORE
	}
	
	/**
	 * A shared Intent used only by the tv_perople click to open LoginActivity; other navigation
	 * builds a new local Intent each time.
	 */
	Intent mIntent = new Intent();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts, not auto-repeats. The area popup is closed if open. Then
		// the care popup is closed if open, otherwise the activity finishes, so with only the area
		// popup open both the dismiss and finish happen.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0){
			if (mPopupWindow!=null&&mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			
			if (mPopupWindow2!=null&&mPopupWindow2.isShowing()) {
				mPopupWindow2.dismiss();
			}else{
				finish();
			}
			
			// Returning true keeps the back key from reaching the default handling.
			return true;
		}else{
        	return super.onKeyDown(keyCode, event);
        }
	}
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    // Order matters: width must be set before any item row is drawn, initView must find the
	    // views that initListener wires, and initListener must create myCareAdapter before
	    // GetAttention's callback uses it.
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_servergoods);
		toolbar_title = (TextView)findViewById(R.id.toolbar_title);
	    setToolbar_title("添福商城");
	    
	    // Screen width in pixels. It sizes each item image as a square of width/3; for example,
	    // 1080 gives 360 by 360.
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		width= dm.widthPixels;
	    initView();
	    initListener();
	    
	    // Puts the cursor after whatever text the detailed-address field holds when the screen
	    // opens.
	    Editable etext = tv_address2.getText();  
	    Selection.setSelection(etext, etext.length());
	    
	    String loginName=DataStore.getUserName(this);
	    // An empty user name is treated as not logged in here, as it is in the item click and the
	    // tv_perople click.
	    if(!loginName.equals("")){
	    	GetAttention(loginName);
	    }else{
	    	getData();
	    }
	  }
	
	/**
	 * Both popup layouts are inflated once here and reused on every show. Their list views are
	 * looked up now so that adapters and listeners can be attached later.
	 */
	private void initView(){
		ll_a=(LinearLayout) findViewById(R.id.ll_a);
		// The area/address panel starts hidden. It is shown by the share menu item, or by an item
		// click that lacks a person or a detailed address.
		ll_a.setVisibility(View.GONE);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_address2=(EditText) findViewById(R.id.tv_address2);
		tv_perople=(TextView) findViewById(R.id.tv_perople);
		tv_nodata=(TextView) findViewById(R.id.tv_nodata);
		
		areaView = LayoutInflater.from(this).inflate(R.layout.pop_window_area, null); 
		lv_District=(ListView) areaView.findViewById(R.id.lv_District);
		lv_Street=(ListView) areaView.findViewById(R.id.lv_Street);
		lv_Community=(ListView) areaView.findViewById(R.id.lv_Community);
		
		careView = LayoutInflater.from(this).inflate(R.layout.pop_window_care, null); 
		lv_MyCare=(ListView) careView.findViewById(R.id.lv_MyCare);
		tv_add=(TextView) careView.findViewById(R.id.tv_add);
		
		img_down=getResources().getDrawable(R.drawable.arrow_down);
		img_up=getResources().getDrawable(R.drawable.arrow_up);
		img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
		// The up arrow gets the down arrow's minimum size, so the two icons share one bounds box.
		img_up.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());  
		
	}
	
	/**
	 * Starts a page-1 reload for the current communityID. The old rows are not cleared here; they
	 * are replaced when the response arrives, and an empty page hides the list and shows tv_nodata
	 * instead.
	 */
	void getData(){
		mRefreshType = RefreshType.REFRESH;
		pageIndex=1;
		typeSort="添福商城";
		GetSerivceItemByCommunityID(pageIndex,communityID,typeSort,priceSort,satisfactionSort);
	}
	/**
	 * 得到关注人信息
	 * @param userName
	 */
	private void GetAttention(final String userName){
		RequestParams mParams= new RequestParams();				
		mParams.put("userName", userName);
		mParams.put("isWeiXin", "0");	
		
		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetAttention,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showProgress("");	
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				hideProgress();
				try{
					myCareBean = HttpJsonAdapter.getInstance().get(content, MyCareBean.class);
					// The response's status code is compared as a string; any value other than
					// "8000" skips the person fields.
					if (myCareBean.getStatusCode().equals("8000")) {
						myCare = myCareBean.getData();
						if (myCare!=null&&myCare.size()>0) {
							// Only the first record is preselected; the full list still goes to
							// the care popup's adapter.
							MyCareBean.MyCare myCare_tmp=myCare.get(0);
							tv_perople.setText(myCare_tmp.getName());							
							str_careName = myCare_tmp.getName();
							str_personID = myCare_tmp.getPersonID();
							str_CID = myCare_tmp.getCID();
							DistrictID = myCare_tmp.getDistrict();
							StreetID = myCare_tmp.getStreet();
							communityID = myCare_tmp.getCommunity();
							str_personTel = myCare_tmp.getPersonTel();
							
							tv_address.setText(myCare_tmp.getAreaShow()+myCare_tmp.getStreetShow()+myCare_tmp.getCommunityShow());
							tv_address2.setText(myCare_tmp.getHouseHoldRegisterAddr());
							
							myCareAdapter.setDatas(myCare);
							// Called after communityID is set, so the request is for this person's
							// community.
							getData();
						}else{
							getData();
						}
					}else{
						getData();
					}
				}catch(Exception e){
					getData();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideProgress();
				getData();
			}
		}, mParams);
	}
	
	/**
	 * Same request as GetAttention, but it opens the care popup instead of loading items. Any
	 * failure, other status or empty list sends the user to UserAddCareActivity instead. With
	 * careFlag false, the visible labels stay as they are, and the fields are refreshed from the
	 * first record only when it is the person already chosen.
	 */
	private void GetAttention2(final String userName){
		RequestParams mParams= new RequestParams();				
		mParams.put("userName", userName);
		mParams.put("isWeiXin", "0");	
		
		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetAttention,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showProgress("");	
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				hideProgress();
				try{
					myCareBean = HttpJsonAdapter.getInstance().get(content, MyCareBean.class);
					if (myCareBean.getStatusCode().equals("8000")) {
						myCare = myCareBean.getData();
						if (myCare!=null&&myCare.size()>0) {
							MyCareBean.MyCare myCare_tmp=myCare.get(0);
							// careFlag is only set to false by the tv_perople click, before
							// this request.
							if (careFlag) {
								str_careName = myCare_tmp.getName();
								str_personID = myCare_tmp.getPersonID();
								str_CID = myCare_tmp.getCID();
								DistrictID = myCare_tmp.getDistrict();
								StreetID = myCare_tmp.getStreet();
								communityID = myCare_tmp.getCommunity();
								str_personTel = myCare_tmp.getPersonTel();
								
								tv_perople.setText(myCare_tmp.getName());	
								tv_address.setText(myCare_tmp.getAreaShow()+myCare_tmp.getStreetShow()+myCare_tmp.getCommunityShow());
								tv_address2.setText(myCare_tmp.getHouseHoldRegisterAddr());
							}else if(str_personID.equals(myCare_tmp.getPersonID())){
								str_careName = myCare_tmp.getName();
								str_personID = myCare_tmp.getPersonID();
								str_CID = myCare_tmp.getCID();
								DistrictID = myCare_tmp.getDistrict();
								StreetID = myCare_tmp.getStreet();
								communityID = myCare_tmp.getCommunity();
								str_personTel = myCare_tmp.getPersonTel();
							}
							
							myCareAdapter.setDatas(myCare);
							// The popup opens only after a non-empty list has been loaded into
							// myCareAdapter, anchored below tv_perople.
							showCare(tv_perople);
						}else{
							// A local Intent that shadows the mIntent field. Each failure path
							// starts UserAddCareActivity the same way.
							Intent mIntent = new Intent();
							mIntent.setClass(ServerGoodsActivity.this, UserAddCareActivity.class);
							startActivity(mIntent);
						}
					}else{
						Intent mIntent = new Intent();
						mIntent.setClass(ServerGoodsActivity.this, UserAddCareActivity.class);
						startActivity(mIntent);
					}
				}catch(Exception e){
					Intent mIntent = new Intent();
					mIntent.setClass(ServerGoodsActivity.this, UserAddCareActivity.class);
					startActivity(mIntent);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideProgress();
				Intent mIntent = new Intent();
				mIntent.setClass(ServerGoodsActivity.this, UserAddCareActivity.class);
				startActivity(mIntent);
			}
		}, mParams);
	}
	
	String result;
	  /**
	   * Must run after initView, because lv_MyCare and tv_add belong to careView, which initView
	   * inflates.
	   */
	  public void initListener(){		  
		  // Created before any GetAttention or GetAttention2 callback can call setDatas on it.
		  myCareAdapter = new MyCareAdapter(this);
		  lv_MyCare.setAdapter(myCareAdapter);
		  tv_add.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent();
					mIntent.setClass(ServerGoodsActivity.this, UserAddCareActivity.class);
					startActivity(mIntent);
				}
			});
		    // Toggles the area popup: it closes if showing, and otherwise is rebuilt and shown
		    // below tv_address.
		    tv_address.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					if (mPopupWindow!=null&&mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}else{
						showPopupShopListFilter(tv_address);
					}
				}
			});

		    mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);		   
			actualListView = mPullRefreshListView.getRefreshableView();
		    serverAdapter= new ServerAdapter(ServerGoodsActivity.this);
		    actualListView.setAdapter(serverAdapter);
		    
		    // BOTH turns on pull-down to reload page 1 and pull-up to fetch the next page.
		    mPullRefreshListView.setMode(Mode.BOTH);
		    mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
		      @Override
		      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		      {
		        // The time of this pull is shown as the header's last-updated label.
		        String label = DateUtils.formatDateTime(ServerGoodsActivity.this,
		            System.currentTimeMillis(),
		            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		        mPullRefreshListView.setMode(Mode.BOTH);		        
		        mRefreshType = RefreshType.REFRESH;
		        pageIndex=1;
		        // Clears the rows at once, so the list is empty while page 1 is loading. The
		        // REFRESH branch of the response clears it again before adding.
		        if (serverAdapter.getMyList()!=null) {
		        	serverAdapter.getMyList().clear();
		        	serverAdapter.notifyDataSetChanged();
				}  
		        GetSerivceItemByCommunityID(pageIndex,communityID,typeSort,priceSort,satisfactionSort);
		      }
		      @Override
		      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		      {			    	  
		        mRefreshType = RefreshType.LOAD_MORE;
		        // The next page is appended, because LOAD_MORE skips the clear when the response
		        // arrives. A failed or empty page puts pageIndex back.
		        pageIndex++;
		        GetSerivceItemByCommunityID(pageIndex,communityID,typeSort,priceSort,satisfactionSort);
		      }
		    });
		    actualListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The checks run in order, and the first one that fails shows its toast and
					// stops: login, chosen person, district, street, community, then detailed
					// address. Only when all pass is an order built.
					if (DataStore.getUserName(ServerGoodsActivity.this).equals("")) {
			    		toast("亲，您还没有登录哦");
			    		Intent mIntent = new Intent();
			    		mIntent.setClass(ServerGoodsActivity.this, LoginActivity.class);
			    		startActivity(mIntent);
			    	}else if (str_careName.equals("")) {
			    		toast("请先选择服务对象");
			    		ll_a.setVisibility(View.VISIBLE);
					}else if(DistrictID.equals("")){
						toast("服务辖区必须选择");
					}else if(StreetID.equals("")){
						toast("服务街道必须选择");
					}else if(communityID.equals("")){
						toast("服务社区必须选择");
					}else if(tv_address2.getText().toString().equals("")){
						toast("详细地址不能为空");
						ll_a.setVisibility(View.VISIBLE);
					}else{
						// Combines the chosen person (CID, person ID, phone), the three area IDs
						// and the login name.
						OrderBean mOrderBean= new OrderBean();
						mOrderBean.setCID(str_CID);
						mOrderBean.setDistrictID(DistrictID);
						mOrderBean.setStreetID(StreetID);
						mOrderBean.setCommunityID(communityID);
						mOrderBean.setPersonID(str_personID);						
						mOrderBean.setPersonTel(str_personTel);
						mOrderBean.setLoginName(DataStore.getUserName(ServerGoodsActivity.this));
						// 列表带下拉刷新头部，位置需减一
						SerivceItemByCommunityIDBean.SerivceItem mSerivceItem=(SerivceItem) serverAdapter.getItem(position-1);
						
						// The item in the adapter's list is changed in place before it is sent.
						// The full address is the area label followed by the typed detail, for
						// example "DistrictStreetCommunity" + "Room 3" gives
						// "DistrictStreetCommunityRoom 3".
						mSerivceItem.setAddressPerson(tv_address.getText().toString()+tv_address2.getText().toString());
						mSerivceItem.setAddressPerson2(tv_address2.getText().toString());
						mSerivceItem.setOrderBean(mOrderBean);
						mSerivceItem.setOrderName(str_careName);
						
						Intent mIntent = new Intent();
						mIntent.putExtra("serivceItem", mSerivceItem);
						mIntent.setClass(ServerGoodsActivity.this, ServerDetailActivity.class);
						startActivity(mIntent);
					}	
				}
			});
		    tv_perople.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					// A second tap closes the care popup. Otherwise a logged-in user gets a fresh
					// list through GetAttention2 before the popup shows, and anyone else is sent
					// to LoginActivity.
					if (mPopupWindow2!=null&&mPopupWindow2.isShowing()) {
						mPopupWindow2.dismiss();
					}else{
						String logininail=DataStore.getUserName(ServerGoodsActivity.this);
						if(!logininail.equals("")){
							// false makes GetAttention2 leave the labels, and the chosen person,
							// as they are before it shows the picker.
							careFlag=false;
							GetAttention2(logininail);	
						}else{
							mIntent.setClass(ServerGoodsActivity.this, LoginActivity.class);
							startActivity(mIntent);
						}
					}						
				}
			});
	  }    
	  
	//右上按钮
	 @Override  
	 public boolean onCreateOptionsMenu(Menu menu) {   
		 // Inflate the menu; this adds items to the action bar if it is present.  
		 getMenuInflater().inflate(R.menu.area_menu, menu);  
		 return super.onCreateOptionsMenu(menu);  
	 }
	 @Override  
	 public boolean onOptionsItemSelected(MenuItem item) {  
		 // Home works like the back key: it closes the popups, and finishes only when the care
		 // popup was not showing. The share item toggles the address panel. Every case still
		 // returns the superclass result.
		 int id = item.getItemId();  
		 switch (id) {  
			 case android.R.id.home:
				if (mPopupWindow!=null&&mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				
				if (mPopupWindow2!=null&&mPopupWindow2.isShowing()) {
					mPopupWindow2.dismiss();
				}else{
					finish();
				}
				break;
			 case R.id.share:
				if (ll_a.getVisibility()==View.VISIBLE) {
					ll_a.setVisibility(View.GONE);
				}else{
					ll_a.setVisibility(View.VISIBLE);
				}
				break;
			 default:  
				break;  
		   }
		 return super.onOptionsItemSelected(item);  
	 }
	 
	 /**
	  * The inflated area popup layout, built once in initView. Only its adapters and listeners are
	  * rebuilt per show.
	  */
	 View areaView;
	/**
	 * Each call makes new adapters, so earlier selections and street/community lists are dropped,
	 * and a new district request is started. Then the popup is shown: created on first use, or
	 * reshown if hidden.
	 */
	public void showPopupShopListFilter(View parent) {
		LinearLayout ll_out=null;
		// The list and listener setup runs only when the anchor is relative4 or tv_address;
		// tv_address is the only caller shown here.
		if (parent.getId()==R.id.relative4||parent.getId()==R.id.tv_address) {
			ll_out=(LinearLayout) areaView.findViewById(R.id.ll_out);	  
		    
		    mDistrictAdapter=new DistrictAdapter(this);
		    mStreetAdapter=new StreetAdapter(this);
		    mCommunityAdapter=new CommunityAdapter(this);
		    
		    lv_District.setAdapter(mDistrictAdapter);
		    lv_Street.setAdapter(mStreetAdapter);
		    lv_Community.setAdapter(mCommunityAdapter);
		    
		    // The isQingjiangpu flag picks the unfiltered district request; otherwise districts
		    // are fetched for one fixed city name.
		    if (DataStore.isQingjiangpu(this)) {
			    GetDistrictList();	
			}else{
				 GetDistrictListByCityName("南京市");
			}
		    
		    lv_District.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The area lists have no header row, so position maps straight to the adapter
					// index.
					DistrictListByCityNameBean.District mDistrict = (DistrictListByCityNameBean.District) mDistrictAdapter.getItem(position);
					mDistrictAdapter.changeSelected(position);
					DistrictID = mDistrict.getID();
					// A new district makes the earlier street and community invalid, so both are
					// cleared, and so is the community list. An item click then stops at the street
					// check until new ones are picked.
					StreetID = "";
					communityID = "";
					mCommunityAdapter.setMyList(null);
					DistrictName = mDistrict.getDistName();
					tv_address.setText(DistrictName);
					// Street results replace the street column. The community column stays empty
					// until a street is picked.
					GetStreetList(""+mDistrict.getID());
				}
			});
		    lv_Street.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					StreetListBean.Street mStreet = (StreetListBean.Street) mStreetAdapter.getItem(position);
					mStreetAdapter.changeSelected(position);
					StreetID = mStreet.getID();
					// A street change makes the old community invalid, so it is cleared before the
					// new community list is fetched.
					communityID = "";
					StreetName = mStreet.getStreetName();
					tv_address.setText(DistrictName+StreetName);
					GetCommunityList(mStreet.getID());
				}
			});
		    lv_Community.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CommunityListBean.Community mCommunity = (CommunityListBean.Community) mCommunityAdapter.getItem(position);
					mCommunityAdapter.changeSelected(position);
					communityID = mCommunity.getID();
					communityName = mCommunity.getCommunityName();
					tv_address.setText(DistrictName+StreetName+communityName);
					
					// Picking a community is the step that reloads items: page 1, REFRESH mode,
					// rows cleared at once, then the popup closes.
					mRefreshType = RefreshType.REFRESH;
			        pageIndex=1;
			        if (serverAdapter.getMyList()!=null) {
			        	serverAdapter.getMyList().clear();
			        	serverAdapter.notifyDataSetChanged();
					}  
			        GetSerivceItemByCommunityID(pageIndex,communityID,typeSort,priceSort,satisfactionSort);
					mPopupWindow.dismiss();
				}
			});
		}
		// ll_out is a layout inside the popup; tapping it closes the popup.
		ll_out.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// The popup is created on first use with a fully transparent background. Below API 24 it
		// drops down 10 px under the anchor. From API 24 it is placed at x 10 and y just under the
		// anchor's bottom edge: an anchor at y 300 with height 48 gives y 349.
		if (mPopupWindow == null) {
			mPopupWindow= new PopupWindow(areaView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(false);
			mPopupWindow.setBackgroundDrawable(new PaintDrawable(0x00ffffff));
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				mPopupWindow.showAsDropDown(parent, 0, 10);
			}else {
			    int[] location = new int[2];
			    parent.getLocationOnScreen(location);
			    int x = location[0];
			    int y = location[1];
			    mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 10, y + parent.getHeight() + 1);
			}	
		} else if (mPopupWindow.isShowing()) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				mPopupWindow.showAsDropDown(parent, 0, 10);
			}else {
			    int[] location = new int[2];
			    parent.getLocationOnScreen(location);
			    int x = location[0];
			    int y = location[1];
			    mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 10, y + parent.getHeight() + 1);
			}
		}
    }
	
	
	//照顾人部分
	private PopupWindow mPopupWindow2;	
	/**
	 * The inflated care popup layout. It holds lv_MyCare and tv_add, which opens
	 * UserAddCareActivity.
	 */
	View careView;
	ListView lv_MyCare;
	private TextView tv_add;
	
	/**
	 * The chosen person. An empty str_careName means nobody is chosen, and it blocks the item
	 * click. These fields are written by GetAttention, GetAttention2 and MyCareAdapter rows.
	 */
	private String str_careName="",str_personID="",str_CID="",str_personTel="";
	/**
	 * Uses the same create-once and show-by-API-level logic as the area popup, but anchored on the
	 * given view with careView. Tapping ll_pop closes it.
	 */
	public void showCare(View parent) {
		LinearLayout ll_pop=(LinearLayout) careView.findViewById(R.id.ll_pop);	  
	
		ll_pop.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mPopupWindow2.dismiss();
			}
		});
		
		if (mPopupWindow2 == null) {
			mPopupWindow2= new PopupWindow(careView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			mPopupWindow2.setTouchable(true);
			mPopupWindow2.setOutsideTouchable(false);
			mPopupWindow2.setBackgroundDrawable(new PaintDrawable(0x00ffffff));
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				mPopupWindow2.showAsDropDown(parent, 0, 10);
			}else {
			    int[] location = new int[2];
			    parent.getLocationOnScreen(location);
			    int x = location[0];
			    int y = location[1];
			    mPopupWindow2.showAtLocation(parent, Gravity.NO_GRAVITY, 10, y + parent.getHeight() + 1);
			}	
		} else if (mPopupWindow2.isShowing()) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				mPopupWindow2.showAsDropDown(parent, 0, 10);
			}else {
			    int[] location = new int[2];
			    parent.getLocationOnScreen(location);
			    int x = location[0];
			    int y = location[1];
			    mPopupWindow2.showAtLocation(parent, Gravity.NO_GRAVITY, 10, y + parent.getHeight() + 1);
			}	
		}
    }
	private MyCareBean myCareBean ;
	private MyCareAdapter myCareAdapter ;
	/**
	 * The list from the last attention response. The care adapter holds this same object.
	 */
	ArrayList<MyCareBean.MyCare> myCare ;
	
	/**
	 * Each row shows relation and name. Tapping a row copies that person's IDs, area and address
	 * into the activity fields and labels, reloads items and closes the care popup.
	 */
	class MyCareAdapter extends BaseAdapter{
		private LayoutInflater mInflater = null;	
		private Activity context;
		ArrayList<MyCareBean.MyCare> datas;
		public MyCareAdapter(Activity _contex){	
			context  = _contex;
			mInflater = LayoutInflater.from(context);
		}
		
		public ArrayList<MyCareBean.MyCare> getDatas() {
			return datas;
		}

		/**
		 * Keeps the caller's list reference and redraws; null shows no rows.
		 */
		public void setDatas(ArrayList<MyCareBean.MyCare> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas!=null?datas.size() : 0;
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
		public View getView(final int index, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.items_address_listview, null);
				holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Final so the click listener made below reads this row's record.
			final MyCareBean.MyCare myCare = datas.get(index);				
			holder.address_tv.setText(myCare.getRelations()+":"+myCare.getName());
			// The listener is set again on every bind, so a recycled row always points at the
			// record it shows now.
			holder.address_tv.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					tv_perople.setText(myCare.getName());
					
					str_personID = myCare.getPersonID();
					str_CID = myCare.getCID();
					str_careName = myCare.getName();
					DistrictID = myCare.getDistrict();
					StreetID = myCare.getStreet();
					communityID = myCare.getCommunity();
					str_personTel = myCare.getPersonTel();
				
					tv_address.setText(myCare.getAreaShow()+myCare.getStreetShow()+myCare.getCommunityShow());
					tv_address2.setText(myCare.getHouseHoldRegisterAddr());
					// Runs after communityID is updated, so the reload uses the tapped person's
					// community.
					getData();
					if (mPopupWindow2!=null&&mPopupWindow2.isShowing()) {
						mPopupWindow2.dismiss();
					}
				}
			});
			return view;
		}
		private class ViewHolder {
			public TextView  address_tv;
		}
	}
	
	/**
	 * Holds the service items for the pull-to-refresh list. Its list starts empty and is only
	 * added to or cleared, never swapped.
	 */
	class ServerAdapter extends BaseAdapter{
		private LayoutInflater mInflater = null;	
		private Activity context;
		private List<SerivceItem> myList = new ArrayList<SerivceItem>();
		private int mSelect = -1;
		public ServerAdapter(Activity _contex){	
			context  = _contex;
			mInflater = LayoutInflater.from(context);
		}
		
		public List<SerivceItem> getMyList() {
			return myList;
		}


		/**
		 * Appends instead of replacing, so callers must clear the list first for a reload. For
		 * example, 10 rows plus a LOAD_MORE page of 10 gives 20; a REFRESH clears to 0 first and
		 * gives 10.
		 */
		public void setMyList(List<SerivceItem> myList) {
			if (this.myList!=null) {
				this.myList.addAll(myList);
			}else{
				this.myList = myList;
			}
			
			notifyDataSetChanged();
		}


		@Override
		public int getCount() {
			return myList!=null?myList.size() : 0;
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
		public View getView(int index, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.list_item_service, null);
				holder.tv_ItemName = (TextView) view.findViewById(R.id.tv_ItemName);
				holder.tv_Price = (TextView) view.findViewById(R.id.tv_Price);
				holder.tv_MinHours = (TextView) view.findViewById(R.id.tv_MinHours);
				holder.tv_CompanyName = (TextView) view.findViewById(R.id.tv_CompanyName);
				holder.img_Satisfaction = (StarView) view.findViewById(R.id.img_Satisfaction);
				holder.tv_ChargeUnit = (TextView) view.findViewById(R.id.tv_ChargeUnit);
				holder.tv_SalesVolume = (TextView) view.findViewById(R.id.tv_SalesVolume);
				holder.img = (ImageView) view.findViewById(R.id.img);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			SerivceItem mSerivceItem = myList.get(index);
			
			holder.tv_ItemName.setText(mSerivceItem.getItemName());
			holder.tv_Price.setText(mSerivceItem.getPrice());
			// A minimum of "0" hides the row; the text is still set, so the view is complete if it
			// is shown again.
			if (mSerivceItem.getMinHours().equals("0")) {
				holder.tv_MinHours.setVisibility(View.GONE);
				holder.tv_MinHours.setText("最低服务时长："+mSerivceItem.getMinHours()+"分钟");
			}else{
				holder.tv_MinHours.setVisibility(View.VISIBLE);
				holder.tv_MinHours.setText("最低服务时长："+mSerivceItem.getMinHours()+"分钟");
			}
			holder.tv_CompanyName.setText(""+mSerivceItem.getCompanyName());
			
			// Satisfaction arrives as a string and is parsed to a float for the star view, so
			// "4.5" gives 4.5f. A null or empty value shows 0 stars.
			String str_star=mSerivceItem.getSatisfaction();
			if (str_star==null||str_star.equals("")) {
				holder.img_Satisfaction.setStar(0.0f);
			}else{
				float star = Float.parseFloat(mSerivceItem.getSatisfaction());
				holder.img_Satisfaction.setStar(star);
			}				
			holder.tv_ChargeUnit.setText("元/"+mSerivceItem.getChargeUnit());
			holder.tv_SalesVolume.setText(mSerivceItem.getSalesVolume()+"次");	
			// Square image sides of a third of the screen width, centred vertically in the row.
			RelativeLayout.LayoutParams mLayoutParams=new RelativeLayout.LayoutParams(width/3,width/3);
			mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.img.setLayoutParams(mLayoutParams);
			// A non-empty image path is appended to ConstansJsonUrl.imgUrl and loaded with a
			// placeholder; an empty path shows only the placeholder.
			if (!mSerivceItem.getImg().equals("")) {				
				ImageLoadingHelp.loadingHormalPic(ConstansJsonUrl.imgUrl+mSerivceItem.getImg(),
						holder.img,R.drawable.loading_pic);
			}else{
				holder.img.setImageResource(R.drawable.loading_pic);
			}
			
			return view;
		}
		private class ViewHolder {
			public TextView tv_ItemName,tv_Price,tv_MinHours,tv_CompanyName,tv_ChargeUnit,tv_SalesVolume;
			public StarView img_Satisfaction;
			public ImageView img;
		}
	}
	
	
	/**
	 * Unlike ServerAdapter, setMyList here replaces the list. mSelect starts at -1, so no row is
	 * highlighted until a pick.
	 */
	class StreetAdapter extends BaseAdapter{
		private LayoutInflater mInflater = null;	
		private Activity context;
		private List<StreetListBean.Street> myList ;
		private int mSelect = -1;
		public StreetAdapter(Activity _contex){	
			context  = _contex;
			mInflater = LayoutInflater.from(context);
		}
		
		public List<StreetListBean.Street> getMyList() {
			return myList;
		}


		public void setMyList(List<StreetListBean.Street> myList) {
			this.myList = myList;
			notifyDataSetChanged();
		}


		@Override
		public int getCount() {
			return myList!=null?myList.size() : 0;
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
		public View getView(int index, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.items_address_listview, null);
				holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			StreetListBean.Street mStreet = myList.get(index);
			// A street with an empty name is shown with a fixed label instead.
			if (mStreet.getStreetName().equals("")) {
				holder.address_tv.setText("全部");
			}else{
				holder.address_tv.setText(""+myList.get(index).getStreetName());
			}
			
			// Both branches set colors, because a recycled view may still carry the highlight from
			// another row.
			if(mSelect==index){
				holder.address_tv.setTextColor(0xFFFF9116);
				holder.address_tv.setBackgroundColor(0xFFeaeaea);
			}else{
				holder.address_tv.setTextColor(0xFF5b5b5b);
				holder.address_tv.setBackgroundColor(0x00eaeaea);
			}
			
			return view;
		}
		
		/**
		 * 更改选中的位置
		 * @param positon
		 */
		public void changeSelected(int positon){
			// Redraws only when the selection actually changes; tapping the same row again does
			// nothing.
			if(positon != mSelect){
			    mSelect = positon;
			    notifyDataSetChanged();
			}
		}
		private class ViewHolder {
			public TextView  address_tv;
		}
	}
	
	/**
	 * Same pattern as StreetAdapter. A district pick calls setMyList(null), which makes getCount
	 * return 0 and empties the column.
	 */
	class CommunityAdapter extends BaseAdapter{
		private LayoutInflater mInflater = null;	
		private Activity context;
		private List<CommunityListBean.Community> myList ;
		private int mSelect = -1;
		public CommunityAdapter(Activity _contex){	
			context  = _contex;
			mInflater = LayoutInflater.from(context);
		}
		
		public List<CommunityListBean.Community> getMyList() {
			return myList;
		}


		public void setMyList(List<CommunityListBean.Community> myList) {
			this.myList = myList;
			notifyDataSetChanged();
		}


		@Override
		public int getCount() {
			return myList!=null?myList.size() : 0;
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
		public View getView(int index, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.items_address_listview, null);
				holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			CommunityListBean.Community mCommunity = myList.get(index);
			// A community with an empty name is shown with the same fixed label as an empty
			// street.
			if (mCommunity.getCommunityName().equals("")) {
				holder.address_tv.setText("全部");
			}else{
				holder.address_tv.setText(""+myList.get(index).getCommunityName());
			}
			
			if(mSelect==index){
				holder.address_tv.setTextColor(0xFFFF9116);
				holder.address_tv.setBackgroundColor(0xFFeaeaea);
			}else{
				holder.address_tv.setTextColor(0xFF5b5b5b);
				holder.address_tv.setBackgroundColor(0x00eaeaea);
			}
			
			return view;
		}
		
		/**
		 * 更改选中的位置
		 * @param positon
		 */
		public void changeSelected(int positon){
			if(positon != mSelect){
			    mSelect = positon;
			    notifyDataSetChanged();
			}
		}
		private class ViewHolder {
			public TextView  address_tv;
		}
	}
	
	/**
	 * mSelect defaults to 0 here, not -1, so the first district row is highlighted before any
	 * pick.
	 */
	class DistrictAdapter extends BaseAdapter{
		private LayoutInflater mInflater = null;	
		private Activity context;
		private List<DistrictListByCityNameBean.District> myList;
		private int mSelect;
		public DistrictAdapter(Activity _contex){	
			context  = _contex;
			mInflater = LayoutInflater.from(context);
		}
		
		public List<DistrictListByCityNameBean.District> getMyList() {
			return myList;
		}


		public void setMyList(List<DistrictListByCityNameBean.District> myList) {
			this.myList = myList;
			notifyDataSetChanged();
		}


		@Override
		public int getCount() {
			return myList!=null?myList.size() : 0;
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
		public View getView(int index, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.items_address_listview, null);
				holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// The district name is shown as given, with no substitute for an empty name.
			holder.address_tv.setText(myList.get(index).getDistName());
			
			if(mSelect==index){
				holder.address_tv.setTextColor(0xFFFF9116);
				holder.address_tv.setBackgroundColor(0xFFeaeaea);
			}else{
				holder.address_tv.setTextColor(0xFF5b5b5b);
				holder.address_tv.setBackgroundColor(0x00eaeaea);
			}
			
			return view;
		}
		
		/**
		 * 更改选中的位置
		 * @param positon
		 */
		public void changeSelected(int positon){
			if(positon != mSelect){
			    mSelect = positon;
			    notifyDataSetChanged();
			}
		}
		private class ViewHolder {
			public TextView  address_tv;
		}
	}

	/**
	 * The address panel whose visibility is toggled by the menu and the item-click checks.
	 */
	private LinearLayout ll_a;
	private TextView tv_all;
	
	private EditText tv_address2;
	/**
	 * Screen width in pixels, set in onCreate and read by ServerAdapter.getView.
	 */
	private int width;
	/**
	 * Starts true and is switched to false by the first tv_perople click; it picks the branch in
	 * GetAttention2.
	 */
	private boolean careFlag=true;
	
	/**
	 * Sends no parameters. A non-null data list replaces the district column. A parse error or a
	 * null list leaves the column as it was, and a failure only hides the progress.
	 */
	private void GetDistrictList(){
		RequestParams mParams= new RequestParams();				
        AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetDistrictList,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showProgress("");	
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				hideProgress();
				try{
					mDistrictListByCityNameBean = HttpJsonAdapter.getInstance().get(content, DistrictListByCityNameBean.class);
					districts= mDistrictListByCityNameBean.getData();
					if (districts!=null) {
						mDistrictAdapter.setMyList(districts);
					}
				}catch(Exception e){
					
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
	 * Same handling as GetDistrictList, but the server filters by the given city name.
	 */
	private void GetDistrictListByCityName(String _strCityName){
		RequestParams mParams= new RequestParams();	
		mParams.put("strCityName",_strCityName);			
		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetDistrictListByCityName,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showProgress("");	
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				hideProgress();
				try{
					mDistrictListByCityNameBean = HttpJsonAdapter.getInstance().get(content, DistrictListByCityNameBean.class);
					districts= mDistrictListByCityNameBean.getData();
					if (districts!=null) {
						mDistrictAdapter.setMyList(districts);
					}
				}catch(Exception e){
					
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
	 * The result replaces the street column. Errors and null data leave it unchanged, so streets
	 * from an earlier district may stay visible.
	 */
	private void GetStreetList(String _strDistrictID){
		RequestParams mParams= new RequestParams();	
		mParams.put("strDistrictID",_strDistrictID);	
		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetStreetList,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showProgress("");	
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				hideProgress();
				try{
					mStreetListBean = HttpJsonAdapter.getInstance().get(content, StreetListBean.class);
					streets = mStreetListBean.getData();
					if (streets!=null) {
						mStreetAdapter.setMyList(streets);
					}
				}catch(Exception e){
					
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
	 * The result replaces the community column, which a district pick empties first.
	 */
	private void GetCommunityList(String _strStreetID){
		RequestParams mParams= new RequestParams();	
		mParams.put("strStreetID",_strStreetID);			
		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetCommunityList,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showProgress("");	
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				hideProgress();
				try{
					mCommunityListBean = HttpJsonAdapter.getInstance().get(content, CommunityListBean.class);
					communitys = mCommunityListBean.getData();
					if (communitys!=null) {
						mCommunityAdapter.setMyList(communitys);
					}
				}catch(Exception e){
					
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
	 * Sends the page, the fixed page size, the community, the three sort values and an empty item
	 * name. The response handling depends on mRefreshType, which the caller sets before calling.
	 */
	private void GetSerivceItemByCommunityID(int _currentPage,String _strCommunityID,String _strTypeSort,String _strPriceSort,String _strSatisfactionSort){
		RequestParams mParams= new RequestParams();	
		mParams.put("currentPage",""+_currentPage);	
		mParams.put("pageSize",""+pageSize);
		mParams.put("strCommunityID",_strCommunityID);
		mParams.put("strTypeSort",_strTypeSort);
		mParams.put("strPriceSort",_strPriceSort);
		mParams.put("strSatisfactionSort",_strSatisfactionSort);	
		mParams.put("itemName","");	
			
		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetSerivceItemByCommunityID,new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showProgress("");	
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				hideProgress();
				// Shown again because an empty REFRESH page hides the list; onRefreshComplete ends
				// the pull header or footer animation.
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.onRefreshComplete();
				try{
					mSerivceItemByCommunityIDBean = HttpJsonAdapter.getInstance().get(content, SerivceItemByCommunityIDBean.class);
					
					serivceItems = mSerivceItemByCommunityIDBean.getData();
					if (serivceItems!=null&&serivceItems.size()>0) {
						// A non-empty REFRESH page clears the old rows before appending; LOAD_MORE
						// appends after them.
						if (mRefreshType == RefreshType.REFRESH) {
							serverAdapter.getMyList().clear();
						}
						serverAdapter.setMyList(serivceItems);
						tv_nodata.setVisibility(View.GONE);
					}else{
						// An empty first page hides the list and shows tv_nodata. An empty later
						// page keeps the rows and shows a toast.
						if (mRefreshType == RefreshType.REFRESH) {
							tv_nodata.setVisibility(View.VISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						}else{
							if (mRefreshType == RefreshType.LOAD_MORE) {
								toast("已加载完所有数据");
								// Undoes the pull-up increment. If page 3 comes back empty,
								// pageIndex returns to 2, and the next pull-up asks for page 3
								// again.
								pageIndex--;
							}
							tv_nodata.setVisibility(View.GONE);
						}
					}
				}catch(Exception e){
					// A parse error shows a toast and leaves both the rows and pageIndex
					// unchanged.
					toast("网络异常或服务器处理故障");
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideProgress();
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.onRefreshComplete();
				// A failed pull-up also rolls pageIndex back. A failed REFRESH keeps pageIndex at
				// 1, leaving the list as the caller left it.
				if (mRefreshType == RefreshType.LOAD_MORE) {
					pageIndex--;
				}
			}
		}, mParams);
	}
}
