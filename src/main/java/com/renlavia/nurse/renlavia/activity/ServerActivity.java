/*
 * Lists home-care service items for a community, lets the user filter them and pick the person to
 * be served, then opens an item's detail screen with an order attached. For a logged-in user,
 * onCreate first fetches that user's cared persons, so the first person's district, street and
 * community shape the item request; each outcome of that fetch then calls getData. One popup
 * switches between four panels (type, price, satisfaction, area), and a second popup lists the
 * cared persons. Filter state sits in fields such as communityID, typeSort, priceSort,
 * satisfactionSort and pageIndex, which each call to GetSerivceItemByCommunityID reads.
 * mRefreshType decides whether a response replaces ServerAdapter's rows or is appended to them.
 */
package com.renlavia.nurse.renlavia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.CommunityListBean;
import com.renlavia.nurse.renlavia.activity.model.DistrictListByCityNameBean;
import com.renlavia.nurse.renlavia.activity.model.MyCareBean;
import com.renlavia.nurse.renlavia.activity.model.OrderBean;
import com.renlavia.nurse.renlavia.activity.model.SerivceItemByCommunityIDBean;
import com.renlavia.nurse.renlavia.activity.model.ServiceTypeBean;
import com.renlavia.nurse.renlavia.activity.model.StreetListBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.ImageLoadingHelp;
import com.renlavia.nurse.renlavia.widget.MyListview;
import com.renlavia.nurse.renlavia.widget.StarView;

import java.util.ArrayList;
import java.util.List;

public class ServerActivity extends BaseActivity {
	/**
	 * Holds the last district response. Both GetDistrictList and GetDistrictListByCityName
	 * overwrite it, so whichever region source answered last is what the district adapter shows.
	 */
	private DistrictListByCityNameBean districtListByCityNameBean;
	private ArrayList<DistrictListByCityNameBean.District> districts;

	StreetListBean mStreetListBean;
	private ArrayList<StreetListBean.Street> streets;

	CommunityListBean mCommunityListBean;
	private ArrayList<CommunityListBean.Community> communitys;

	SerivceItemByCommunityIDBean mSerivceItemByCommunityIDBean;
	/**
	 * serivceItems is the raw page from the server. xw_serivceItems is rebuilt as a new list on
	 * each response, holds only the items that pass the server filter, and is what gets appended
	 * to ServerAdapter.
	 */
	private ArrayList<SerivceItemByCommunityIDBean.SerivceItem> serivceItems, xw_serivceItems;

	private ServiceTypeBean mServiceTypeBean;
	private ArrayList<ServiceTypeBean.ServiceType> serviceTypes;

	/**
	 * Shared intent used only by the login path of the tv_perople click; the other navigation
	 * paths each build a fresh Intent.
	 */
	Intent mIntent = new Intent();

	/**
	 * These stay empty until a cared person is loaded or tapped. The list item click refuses to
	 * build an order while str_careName is still empty.
	 */
	private String str_careName = "", str_personID = "", str_CID = "", str_personTel = "";
	private TextView tv_address, tv_perople;
	private EditText tv_address2;
	private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;

	private PopupWindow popupWindow,popupWindow2;
	View areaView;
	private LinearLayout ll_area, ll_price, ll_satisfaction, ll_type;

	private TextView tv_all;
	ListView lv_District;
	ListView lv_Street;
	ListView lv_Community;

	DistrictAdapter mDistrictAdapter;
	StreetAdapter mStreetAdapter;
	CommunityAdapter mCommunityAdapter;

	MyListview lv_type;
	ServiceTypeAdapter mServiceTypeAdapter;
	private String serverIp = "";
	private String serverPort = "";

	/**
	 * communityID is sent with each item request and copied into the order. Picking a district or
	 * street resets it to empty, so a community is only kept while its street and district are
	 * unchanged.
	 */
	private String communityID = new String();
	private String DistrictID = "";
	private String StreetID = "";
	private String DistrictName = "";
	private String StreetName = "";
	private String communityName = "";
	/**
	 * typeSort starts from the "showID" launch extra in getData, is replaced by a tapped service
	 * type, and becomes empty when the all option is chosen.
	 */
	private String typeSort = new String();
	/**
	 * Price and satisfaction sorting exclude each other: a price choice sets priceSort to "1" or
	 * "2" and empties satisfactionSort, while a satisfaction choice puts priceSort back to "0".
	 */
	private String priceSort = "0";
	private String satisfactionSort = "按销量";
	/**
	 * REFRESH makes a non-empty response clear ServerAdapter first; LOAD_MORE appends to it and,
	 * on failure or an empty page, steps pageIndex back by one.
	 */
	private RefreshType mRefreshType = RefreshType.LOAD_MORE;

	/**
	 * Pages are 1-based. With pageSize 1000, a pull-up after the first page asks for currentPage
	 * "2", which holds items 1001 to 2000.
	 */
	private int pageIndex = 1;
	private int pageSize = 1000;

	private PullToRefreshListView mPullRefreshListView;
	private ServerAdapter serverAdapter;
	private ListView actualListView;

	/**
	 * Screen width in pixels, measured once in onCreate; ServerAdapter sizes each item image to a
	 * third of it.
	 */
	private int width;

	private View careView;
	private RelativeLayout relative1, relative2, relative3, relative4;
	/**
	 * Arrows drawn to the right of each tab label: img_up marks the tab whose panel is open,
	 * img_down marks the others.
	 */
	Drawable img_down, img_up;
	private MyCareAdapter myCareAdapter;
	TextView tv_result;
	private TextView tv_nodata;
	private LinearLayout ll_a;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initBg and initListener, because those two read the tab views,
		// drawables, lv_MyCare and tv_add that initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		setToolbar_title("居家养老服务");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		initView();
		initBg();
		initListener();
		// Moves the cursor of the detail-address field to the end of its text.
		Editable etext = tv_address2.getText();
		Selection.setSelection(etext, etext.length());

		// A logged-in user's cared persons are fetched before any items, so the item request can
		// carry that person's communityID. A guest skips straight to getData with an empty
		// communityID.
		String loginName = DataStore.getUserName(this);
		if (!loginName.equals("")) {
			GetAttention(loginName);
		} else {
			getData();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断时候按下了返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//获得当前得悬浮窗  ，null 代表此时无悬浮窗
			if (popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
			}

			if (popupWindow2 != null && popupWindow2.isShowing()){
				popupWindow2.dismiss();
			}else {
				//其余的情况就直接关闭当前Activity
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts a fresh first page. The adapter is not cleared here; instead, REFRESH makes a
	 * non-empty response clear it before the new rows are added.
	 */
	void getData() {
		mRefreshType = RefreshType.REFRESH;
		pageIndex = 1;
		// The launch extra is read again on each call. So a type chosen in the type panel is
		// replaced by the extra whenever getData runs, for example after a person is tapped.
		typeSort = getIntent().getStringExtra("showID");
		tv_tab1.setText(typeSort);
		GetSerivceItemByCommunityID(pageIndex, communityID, typeSort, priceSort, satisfactionSort);
	}

	/**
	 * Looks up the views and inflates the two popup layouts once. The same areaView and careView
	 * are reused each time a popup opens.
	 */
	private void initView() {

		ll_a = (LinearLayout) findViewById(R.id.ll_a);
		ll_a.setVisibility(View.GONE);

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address2 = (EditText) findViewById(R.id.tv_address2);
		tv_perople = (TextView) findViewById(R.id.tv_perople);

		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
		tv_tab4 = (TextView) findViewById(R.id.tv_tab4);

		tv_nodata = (TextView) findViewById(R.id.tv_nodata);

		// areaView holds four panels: area, price, satisfaction and type. showPopupShopListFilter
		// keeps exactly one of them visible.
		areaView = LayoutInflater.from(this).inflate(R.layout.pop_window_area, null);
		ll_area = (LinearLayout) areaView.findViewById(R.id.ll_area);
		ll_price = (LinearLayout) areaView.findViewById(R.id.ll_price);
		ll_satisfaction = (LinearLayout) areaView.findViewById(R.id.ll_satisfaction);
		ll_type = (LinearLayout) areaView.findViewById(R.id.ll_type);

		lv_District = (ListView) areaView.findViewById(R.id.lv_District);
		lv_Street = (ListView) areaView.findViewById(R.id.lv_Street);
		lv_Community = (ListView) areaView.findViewById(R.id.lv_Community);
		lv_type = (MyListview) areaView.findViewById(R.id.lv_type);

		relative1 = (RelativeLayout) findViewById(R.id.relative1);
		relative2 = (RelativeLayout) findViewById(R.id.relative2);
		relative3 = (RelativeLayout) findViewById(R.id.relative3);
		relative4 = (RelativeLayout) findViewById(R.id.relative4);

		// careView holds the list of cared persons and the add button shown in popupWindow2.
		careView = LayoutInflater.from(this).inflate(R.layout.pop_window_care, null);
		lv_MyCare = (ListView) careView.findViewById(R.id.lv_MyCare);
		tv_add = (TextView) careView.findViewById(R.id.tv_add);

		img_down = getResources().getDrawable(R.drawable.arrow_down);
		img_up = getResources().getDrawable(R.drawable.arrow_up);

		/**
		 * setBounds(int left , int top , int right , int bottom)
		 *
		 * 四个参数的意思分别是左、上、右、底距边界的距离 所以drawable.getMinimumWidth()得到的是它原始的宽度 -_-||
		 */
		img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
		// setCompoundDrawables draws a drawable only within bounds already set on it, so both
		// arrows need setBounds before initBg attaches them to the tabs.
		img_up.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());

	}

	/**
	 * Loads the cared persons on start. Each branch, including a parse exception and a network
	 * failure, ends in getData, so the item list loads whether or not a person is found.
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

					myCareBean = HttpJsonAdapter.getInstance().get(content, MyCareBean.class);
					// Only a status code of "8000" reads the data. The first person in the list
					// becomes the default one served, and their IDs and address labels fill the
					// shared fields.
					if (myCareBean.getStatusCode().equals("8000")) {
						myCare = myCareBean.getData();
						if (myCare != null && myCare.size() > 0) {
							MyCareBean.MyCare myCare1 = myCare.get(0);
							tv_perople.setText(myCare1.getName());
							str_careName = myCare1.getName();
							str_personID = myCare1.getPersonID();
							str_CID = myCare1.getCID();
							DistrictID = myCare1.getDistrict();
							StreetID = myCare1.getStreet();
							communityID = myCare1.getCommunity();
							str_personTel = myCare1.getPersonTel();
							tv_address.setText(myCare1.getAreaShow() + myCare1.getStreetShow()
									+ myCare1.getCommunityShow());
							tv_address2.setText(myCare1.getHouseHoldRegisterAddr());

							// The person list is loaded into the adapter now, so the person popup
							// already has rows the first time it opens.
							myCareAdapter.setDatas(myCare);

							// getData runs after communityID is set, so the first item request is
							// scoped to this person's community.
							getData();
						} else {
							getData();
						}
					} else {
						getData();
					}

				} catch (Exception e) {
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
	 * Refetches the cared persons when the person label is tapped and opens the chooser popup
	 * under that label. If there are no persons, the status code is not "8000", parsing throws or
	 * the request fails, the add-person screen opens instead.
	 */
	private void GetAttention2(String userName) {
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

					myCareBean = HttpJsonAdapter.getInstance().get(content, MyCareBean.class);
					if (myCareBean.getStatusCode().equals("8000")) {
						myCare = myCareBean.getData();
						if (myCare != null && myCare.size() > 0) {
							MyCareBean.MyCare myCare1 = myCare.get(0);

							// careFlag decides whether the visible name and address labels are
							// rewritten together with the stored IDs. The false branch refreshes
							// only the fields, and only when the first person is the one chosen,
							// so a person chosen before keeps the labels and fields together.
							if (careFlag) {
								str_careName = myCare1.getName();
								str_personID = myCare1.getPersonID();
								str_CID = myCare1.getCID();
								DistrictID = myCare1.getDistrict();
								StreetID = myCare1.getStreet();
								communityID = myCare1.getCommunity();
								str_personTel = myCare1.getPersonTel();

								tv_perople.setText(myCare1.getName());
								tv_address.setText(myCare1.getAreaShow() + myCare1.getStreetShow()
										+ myCare1.getCommunityShow());
								tv_address2.setText(myCare1.getHouseHoldRegisterAddr());
							} else if (str_personID.equals(myCare1.getPersonID())) {

								str_careName = myCare1.getName();
								str_personID = myCare1.getPersonID();
								str_CID = myCare1.getCID();
								DistrictID = myCare1.getDistrict();
								StreetID = myCare1.getStreet();
								communityID = myCare1.getCommunity();
								str_personTel = myCare1.getPersonTel();
							}

							// The adapter is refreshed before showCare, so the popup opens with
							// the latest list of persons.
							myCareAdapter.setDatas(myCare);
							showCare(tv_perople);
						} else {
							Intent mIntent = new Intent();
							mIntent.setClass(ServerActivity.this, UserAddCareActivity.class);
							startActivity(mIntent);
						}
					} else {
						Intent mIntent = new Intent();
						mIntent.setClass(ServerActivity.this, UserAddCareActivity.class);
						startActivity(mIntent);
					}

				} catch (Exception e) {
					Intent mIntent = new Intent();
					mIntent.setClass(ServerActivity.this, UserAddCareActivity.class);
					startActivity(mIntent);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideProgress();
				Intent mIntent = new Intent();
				mIntent.setClass(ServerActivity.this, UserAddCareActivity.class);
				startActivity(mIntent);
			}
		}, mParams);
	}

	private TextView tv_add;
	ArrayList<MyCareBean.MyCare> myCare;
	MyCareBean myCareBean;
	private ListView lv_MyCare;

	/**
	 * Rows of the person popup, each showing relation and name joined by ":". Tapping a row copies
	 * that person into the shared order fields.
	 */
	class MyCareAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		ArrayList<MyCareBean.MyCare> datas;

		public ArrayList<MyCareBean.MyCare> getDatas() {
			return datas;
		}

		public void setDatas(ArrayList<MyCareBean.MyCare> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}

		private Activity context;

		public MyCareAdapter(Activity _contex) {
			context = _contex;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// getCount treats a null list as empty, so the list can be bound before any person has
			// loaded.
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

		private class ViewHolder {
			public TextView address_tv;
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

			// Captured as final so the click listener below reads the person of this row.
			final MyCareBean.MyCare myCare = datas.get(index);

			holder.address_tv.setText(myCare.getRelations() + ":" + myCare.getName());

			// The click listener sits on the row's TextView and is set again on each bind. This
			// way a recycled row always acts for the person it currently shows.
			holder.address_tv.setOnClickListener(new View.OnClickListener() {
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
					tv_address.setText(myCare.getAreaShow() + myCare.getStreetShow() + myCare.getCommunityShow());
					tv_address2.setText(myCare.getHouseHoldRegisterAddr());
					// The fields are set before getData, so the reloaded item list uses this
					// person's communityID.
					getData();
					if (popupWindow2 != null && popupWindow2.isShowing()) {
						popupWindow2.dismiss();
					}
				}
			});
			return view;
		}
	}

	public void initListener() {
		// The four tab listeners share one pattern: reset all tabs, highlight this one, close any
		// open panel, clear tv_result when it has been set, then open this tab's panel. Color.argb
		// with alpha 0 gives this tab a fully transparent background.
		relative1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initBg();
				relative1.setBackgroundColor(Color.argb(0, 45, 45, 45));
				tv_tab1.setTextColor(0xffff8922);
				tv_tab1.setCompoundDrawables(null, null, img_up, null);

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				if (tv_result != null) {
					tv_result.setText("");
				}
				showPopupShopListFilter(relative1);
			}
		});
		relative2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initBg();
				relative2.setBackgroundColor(Color.argb(0, 45, 45, 45));
				tv_tab2.setTextColor(0xffff8922);
				tv_tab2.setCompoundDrawables(null, null, img_up, null);

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				if (tv_result != null) {
					tv_result.setText("");
				}
				showPopupShopListFilter(relative2);
			}
		});
		relative3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initBg();
				relative3.setBackgroundColor(Color.argb(0, 45, 45, 45));
				tv_tab3.setTextColor(0xffff8922);
				tv_tab3.setCompoundDrawables(null, null, img_up, null);

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				if (tv_result != null) {
					tv_result.setText("");
				}
				showPopupShopListFilter(relative3);
			}
		});
		relative4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initBg();
				relative4.setBackgroundColor(Color.argb(0, 45, 45, 45));
				tv_tab4.setTextColor(0xffff8922);
				tv_tab4.setCompoundDrawables(null, null, img_up, null);

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				if (tv_result != null) {
					tv_result.setText("");
				}

				showPopupShopListFilter(relative4);
			}
		});

		// The adapter is created here, and onCreate calls initListener before GetAttention, so
		// myCareAdapter exists by the time that response arrives.
		myCareAdapter = new MyCareAdapter(this);
		lv_MyCare.setAdapter(myCareAdapter);

		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(ServerActivity.this, UserAddCareActivity.class);
				startActivity(mIntent);
			}
		});

		// Tapping the address label toggles the area panel: a second tap closes it.
		tv_address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						} else {
							showPopupShopListFilter(tv_address);
						}
					}
				});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		actualListView = mPullRefreshListView.getRefreshableView();
		serverAdapter = new ServerAdapter(this);
		actualListView.setAdapter(serverAdapter);
		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// The pull-down header shows the current date and time as the last update
						// label.
						String label = DateUtils.formatDateTime(ServerActivity.this, System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						mRefreshType = RefreshType.REFRESH;

						pageIndex = 1;
						// The rows are cleared at once, so the old results are gone while the new
						// page loads.
						if (serverAdapter.getMyList() != null) {
							serverAdapter.getMyList().clear();
							serverAdapter.notifyDataSetChanged();
						}
						GetSerivceItemByCommunityID(pageIndex, communityID, typeSort,
								priceSort, satisfactionSort);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// LOAD_MORE makes the response append. pageIndex is advanced before the
						// request, and put back when it fails or brings nothing.
						mRefreshType = RefreshType.LOAD_MORE;
						pageIndex++;
						GetSerivceItemByCommunityID(pageIndex, communityID, typeSort,
								priceSort, satisfactionSort);
					}
				});
		// The checks run in a fixed order: login, person, district, street, community, then detail
		// address. The first one that fails shows its toast and stops the click. The two checks
		// that reveal ll_a make the address area visible so it can be filled in.
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						if (DataStore.getUserName(ServerActivity.this).equals("")) {
							toast("亲，您还没有登录哦");
							Intent mIntent = new Intent();
							mIntent.setClass(ServerActivity.this, LoginActivity.class);
							startActivity(mIntent);
						} else if(str_careName.equals("")){
							toast("请先选择服务对象");
							ll_a.setVisibility(View.VISIBLE);
						}else if (DistrictID.equals("")) {
							toast("服务辖区必须选择");
						} else if (StreetID.equals("")) {
							toast("服务街道必须选择");
						} else if (communityID.equals("")) {
							toast("服务社区必须选择");
						}else if (tv_address2.getText().toString().equals("")) {
							toast("详细地址不能为空");
							ll_a.setVisibility(View.VISIBLE);
						} else {
							// The order carries the person's IDs and phone, the region IDs and the
							// login name; it is attached to the chosen item before the detail
							// screen opens.
							OrderBean mOrderBean = new OrderBean();
							mOrderBean.setCID(str_CID);
							mOrderBean.setDistrictID(DistrictID);
							mOrderBean.setStreetID(StreetID);
							mOrderBean.setCommunityID(communityID);
							mOrderBean.setPersonID(str_personID);
							mOrderBean.setPersonTel(str_personTel);
							mOrderBean.setLoginName(DataStore.getUserName(ServerActivity.this));

							SerivceItemByCommunityIDBean.SerivceItem serivceItem =
									(SerivceItemByCommunityIDBean.SerivceItem) serverAdapter.getItem(position - 1);
							// addressPerson joins the region label and the detail text; for
							// example, a region label "AB" and detail "C" give "ABC".
							// addressPerson2 keeps the detail text alone.
							serivceItem.setAddressPerson(tv_address.getText().toString()
									+ tv_address2.getText().toString());
							serivceItem.setAddressPerson2(tv_address2.getText().toString());
							serivceItem.setOrderBean(mOrderBean);
							serivceItem.setOrderName(str_careName);
							Intent mIntent = new Intent();
							// Passing the item as an extra requires SerivceItem to be Serializable
							// or Parcelable.
							mIntent.putExtra("serivceItem",serivceItem);
							mIntent.setClass(ServerActivity.this, ServerDetailActivity.class);
							startActivity(mIntent);
						}
					}
				});

		// Tapping the person label toggles the chooser popup. A logged-in user triggers a fresh
		// fetch through GetAttention2; a guest is sent to the login screen.
		tv_perople.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow2 != null && popupWindow2.isShowing()) {
													popupWindow2.dismiss();
												} else {
													String loginName = DataStore.getUserName(ServerActivity.this);
													if (!loginName.equals("")) {
														// careFlag is cleared before the request, so
														// GetAttention2 leaves the labels as they are.
														careFlag = false;
														GetAttention2(loginName);
													} else {
														mIntent.setClass(ServerActivity.this, LoginActivity.class);
														startActivity(mIntent);
													}
												}
			}
		});
	}
	
	/**
	 * Starts true and is set to false by the person-label click before GetAttention2 runs;
	 * GetAttention2 reads it to decide whether to overwrite the labels.
	 */
	private boolean careFlag = true;

	/**
	 * Puts all four tabs back to their idle look: white background, grey text and a down arrow.
	 * The tab and panel listeners call it before highlighting a tab or after closing a panel.
	 */
	public void initBg() {
		relative1.setBackgroundColor(Color.WHITE);
		relative2.setBackgroundColor(Color.WHITE);
		relative3.setBackgroundColor(Color.WHITE);
		relative4.setBackgroundColor(Color.WHITE);
		tv_tab1.setTextColor(0xff7f7f7f);
		tv_tab2.setTextColor(0xff7f7f7f);
		tv_tab3.setTextColor(0xff7f7f7f);
		tv_tab4.setTextColor(0xff7f7f7f);
		tv_tab1.setCompoundDrawables(null, null, img_down, null);
		tv_tab2.setCompoundDrawables(null, null, img_down, null);
		tv_tab3.setCompoundDrawables(null, null, img_down, null);
		tv_tab4.setCompoundDrawables(null, null, img_down, null);

	}

	/**
	 * Tells an item response whether to replace the list (REFRESH) or extend it (LOAD_MORE).
	 */
	public enum RefreshType {
		REFRESH, LOAD_MORE
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.area_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (popupWindow2 != null && popupWindow2.isShowing()) {
							popupWindow2.dismiss();
						} else {
							finish();
						}
			break;
		case R.id.share:
			if (ll_a.getVisibility() == View.VISIBLE) {
				ll_a.setVisibility(View.GONE);
			} else {
				ll_a.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 初始化分类和辖区筛选的view
	 */
	public void showPopupShopListFilter(final View view) {
		// Only the anchors relative1 to relative4 and tv_address assign ll_out. Any other anchor
		// leaves it null, and the ll_out.setOnClickListener call further down would throw.
		LinearLayout ll_out = null;

		// For the area panel, all three adapters are recreated on each open. Earlier selection
		// highlights are lost, and the districts are fetched again.
		if (view.getId() == R.id.relative4 || view.getId() == R.id.tv_address) {

			ll_area.setVisibility(View.VISIBLE);
			ll_price.setVisibility(View.GONE);
			ll_satisfaction.setVisibility(View.GONE);
			ll_type.setVisibility(View.GONE);
			ll_out = (LinearLayout) areaView.findViewById(R.id.ll_out);

			mDistrictAdapter = new DistrictAdapter(this);
			mStreetAdapter = new StreetAdapter(this);
			mCommunityAdapter = new CommunityAdapter(this);

			lv_District.setAdapter(mDistrictAdapter);
			lv_Street.setAdapter(mStreetAdapter);
			lv_Community.setAdapter(mCommunityAdapter);

			// The DataStore flag chooses between the full district list and the districts of one
			// named city.
			if (DataStore.isQingjiangpu(this)) {
				GetDistrictList();
			} else {
				GetDistrictListByCityName("南京市");
			}

			// Listeners are set again on each open and replace the earlier ones, because the list
			// views are reused from areaView.
			lv_District.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DistrictListByCityNameBean.District mDistrict =
							(DistrictListByCityNameBean.District) mDistrictAdapter.getItem(position);
					mDistrictAdapter.changeSelected(position);

					// Picking a district clears StreetID, communityID and the community list, so a
					// street or community from another district is never kept. The street list is
					// then fetched for this district.
					DistrictID = mDistrict.getID();
					// Clearing StreetID and communityID here means an order can be placed only
					// after a street and community of this district are chosen again.
					StreetID = "";
					communityID = "";
					mCommunityAdapter.setMyList(null);
					DistrictName = mDistrict.getDistName();
					tv_address.setText(DistrictName);
					GetStreetList("" + mDistrict.getID());
				}
			});

			lv_Street.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					StreetListBean.Street mStreet =
							(StreetListBean.Street) mStreetAdapter.getItem(position);
					mStreetAdapter.changeSelected(position);

					// A new street clears communityID. The community list still shows the old
					// street's rows until GetCommunityList answers.
					StreetID = mStreet.getID();
					communityID = "";
					StreetName = mStreet.getStreetName();
					tv_address.setText(DistrictName + StreetName);
					GetCommunityList(mStreet.getID());
				}
			});

			lv_Community.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CommunityListBean.Community mCommunity =
							(CommunityListBean.Community) mCommunityAdapter.getItem(position);
					mCommunityAdapter.changeSelected(position);

					// Choosing a community is the only area step that reloads items: it resets to
					// page 1, clears the rows, requests the items and closes the popup.
					communityID = mCommunity.getID();
					communityName = mCommunity.getCommunityName();
					tv_address.setText(DistrictName + StreetName + communityName);
					mRefreshType = RefreshType.REFRESH;
					pageIndex = 1;
					if (serverAdapter.getMyList() != null) {
						serverAdapter.getMyList().clear();
						serverAdapter.notifyDataSetChanged();
					}
					GetSerivceItemByCommunityID(pageIndex, communityID, typeSort,
							priceSort, satisfactionSort);
					popupWindow.dismiss();
				}
			});
		}

		// Price panel: "1" is sent for the up option and "2" for the down option, and each choice
		// reloads from page 1.
		if (view.getId() == R.id.relative2) {
			ll_out = (LinearLayout) areaView.findViewById(R.id.ll_out);
			ll_area.setVisibility(View.GONE);
			ll_price.setVisibility(View.VISIBLE);
			ll_satisfaction.setVisibility(View.GONE);
			ll_type.setVisibility(View.GONE);

			TextView tv_price_up = (TextView) areaView.findViewById(R.id.tv_price_up);
			TextView tv_price_down = (TextView) areaView.findViewById(R.id.tv_price_down);

			tv_price_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// satisfactionSort is emptied so the server sorts by price alone.
					satisfactionSort = "";
					priceSort = "1";
					mRefreshType = RefreshType.REFRESH;
					pageIndex = 1;
					if (serverAdapter.getMyList() != null) {
						serverAdapter.getMyList().clear();
						serverAdapter.notifyDataSetChanged();
					}
					GetSerivceItemByCommunityID(pageIndex, communityID, typeSort,
							priceSort, satisfactionSort);
					popupWindow.dismiss();
					initBg();
				}
			});

			tv_price_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					satisfactionSort = "";
					priceSort = "2";
					mRefreshType = RefreshType.REFRESH;
					pageIndex = 1;
					if (serverAdapter.getMyList() != null) {
						serverAdapter.getMyList().clear();
						serverAdapter.notifyDataSetChanged();
					}
					GetSerivceItemByCommunityID(pageIndex, communityID, typeSort,
							priceSort, satisfactionSort);
					popupWindow.dismiss();
					initBg();
				}
			});
		}

		// Satisfaction panel: the two options send the two fixed sort labels, and each choice
		// resets priceSort to "0".
		if (view.getId() == R.id.relative3) {
			ll_out = (LinearLayout) areaView.findViewById(R.id.ll_out);
			ll_area.setVisibility(View.GONE);
			ll_price.setVisibility(View.GONE);
			ll_satisfaction.setVisibility(View.VISIBLE);
			ll_type.setVisibility(View.GONE);

			TextView tv_satisfaction_up = (TextView) areaView.findViewById(R.id.tv_satisfaction_up);
			TextView tv_satisfaction_down =
					(TextView) areaView.findViewById(R.id.tv_satisfaction_down);

			tv_satisfaction_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					priceSort = "0";
					satisfactionSort = "按销量";
					mRefreshType = RefreshType.REFRESH;
					pageIndex = 1;
					if (serverAdapter.getMyList() != null) {
						serverAdapter.getMyList().clear();
						serverAdapter.notifyDataSetChanged();
					}
					GetSerivceItemByCommunityID(pageIndex, communityID, typeSort,
							priceSort, satisfactionSort);
					popupWindow.dismiss();
					initBg();
				}
			});

			tv_satisfaction_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					priceSort = "0";
					satisfactionSort = "按评价";
					mRefreshType = RefreshType.REFRESH;
					pageIndex = 1;
					if (serverAdapter.getMyList() != null) {
						serverAdapter.getMyList().clear();
						serverAdapter.notifyDataSetChanged();
					}
					GetSerivceItemByCommunityID(pageIndex, communityID, typeSort,
							priceSort, satisfactionSort);
					popupWindow.dismiss();
					initBg();
				}
			});
		}

		// Type panel: the service types are fetched on each open into a new adapter, and a choice
		// reloads from page 1.
		if (view.getId() == R.id.relative1) {
			ll_out = (LinearLayout) areaView.findViewById(R.id.ll_out);
			tv_all = (TextView) areaView.findViewById(R.id.tv_all);
			ll_area.setVisibility(View.GONE);
			ll_price.setVisibility(View.GONE);
			ll_satisfaction.setVisibility(View.GONE);
			ll_type.setVisibility(View.VISIBLE);

			mServiceTypeAdapter = new ServiceTypeAdapter(this);
			lv_type.setAdapter(mServiceTypeAdapter);

			GetServiceType();

			tv_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The all option shows a fixed label on the tab and sends an empty typeSort,
					// which requests items of every type.
					tv_tab1.setText("全部");
					typeSort = "";
					mRefreshType = RefreshType.REFRESH;
					pageIndex = 1;
					if (serverAdapter.getMyList() != null) {
						serverAdapter.getMyList().clear();
						serverAdapter.notifyDataSetChanged();
					}
					GetSerivceItemByCommunityID(pageIndex, communityID, typeSort,
							priceSort, satisfactionSort);
					popupWindow.dismiss();
					initBg();
				}
			});

			lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ServiceTypeBean.ServiceType mServiceType =
							(ServiceTypeBean.ServiceType) mServiceTypeAdapter.getItem(position);
					mServiceTypeAdapter.changeSelected(position);

					// The type's showID is both sent as typeSort and shown on the first tab.
					typeSort = mServiceType.getShowID();
					tv_tab1.setText(typeSort);
					mRefreshType = RefreshType.REFRESH;

					pageIndex = 1;
					if (serverAdapter.getMyList() != null) {
						serverAdapter.getMyList().clear();
						serverAdapter.notifyDataSetChanged();
					}
					GetSerivceItemByCommunityID(pageIndex, communityID, typeSort,
							priceSort, satisfactionSort);
					popupWindow.dismiss();
					initBg();
				}
			});
		}

		// ll_out is the panel's backdrop: tapping it restores the tabs and closes the popup
		// without changing any filter.
		ll_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initBg();
				popupWindow.dismiss();
			}
		});

		// The popup is built once and reused. PaintDrawable(0xffffff) has alpha 0, so the
		// background is transparent.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(areaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new PaintDrawable(0xffffff));

			// Below Android N the popup drops 10 pixels under the anchor. From N on, it is placed
			// at x 10, just below the anchor's bottom: an anchor at screen y 200 with height 48
			// gives y 249.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				popupWindow.showAsDropDown(view, 0, 10);
			} else {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 10, y+view.getHeight()+1);
			}

		} else if (popupWindow.isShowing()) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				popupWindow.showAsDropDown(view, 0, 10);
			} else {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 10, y+view.getHeight()+1);
			}
		}
	}

	/**
	 * Opens popupWindow2 with the person list under the given view, using the same lazy creation
	 * and placement as the filter popup. Tapping the ll_pop backdrop closes it.
	 */
	public void showCare(final View view) {
		LinearLayout ll_pop = (LinearLayout) careView.findViewById(R.id.ll_pop);
		ll_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow2.dismiss();
			}
		});
		if (popupWindow2 == null) {
			popupWindow2 =
					new PopupWindow(careView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow2.setTouchable(true);
			popupWindow2.setOutsideTouchable(false);
			popupWindow2.setBackgroundDrawable(new PaintDrawable(0xffffff));

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				popupWindow2.showAsDropDown(view, 0, 10);
			} else {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				popupWindow2.showAtLocation(view, Gravity.NO_GRAVITY, 10, y+view.getHeight()+1);
			}

		} else if (popupWindow2.isShowing()) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				popupWindow2.showAsDropDown(view, 0, 10);
			} else {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				popupWindow2.showAtLocation(view, Gravity.NO_GRAVITY, 10, y+view.getHeight()+1);
			}
		}
	}

	/**
	 * Fetches districts without parameters. Parse errors are ignored, and a null data list leaves
	 * the adapter as it was.
	 */
	private void GetDistrictList() {
		RequestParams mParams = new RequestParams();

		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetDistrictList,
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
							districtListByCityNameBean = HttpJsonAdapter.getInstance().get(content,
									DistrictListByCityNameBean.class);
							districts = districtListByCityNameBean.getData();
							if (districts != null) {
								mDistrictAdapter.setMyList(districts);
							}
						} catch (Exception e) {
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
	 * Fetches the districts of the named city. Like GetDistrictList, it fills mDistrictAdapter
	 * only when the data list is not null.
	 */
	private void GetDistrictListByCityName(String _strCityName) {
		RequestParams mParams = new RequestParams();
		mParams.put("strCityName", _strCityName);

		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetDistrictListByCityName,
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
							districtListByCityNameBean = HttpJsonAdapter.getInstance().get(content,
									DistrictListByCityNameBean.class);
							districts = districtListByCityNameBean.getData();
							if (districts != null) {
								mDistrictAdapter.setMyList(districts);
							}
						} catch (Exception e) {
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
	 * Fetches the streets of one district into mStreetAdapter. If parsing fails, the previous rows
	 * stay on screen.
	 */
	private void GetStreetList(String _strDistrictID) {
		RequestParams mParams = new RequestParams();
		mParams.put("strDistrictID", _strDistrictID);

		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetStreetList,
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
							mStreetListBean = HttpJsonAdapter.getInstance().get(content,
									StreetListBean.class);
							streets = mStreetListBean.getData();
							if (streets != null) {
								mStreetAdapter.setMyList(streets);
							}
						} catch (Exception e) {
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
	 * Fetches the communities of one street into mCommunityAdapter. A null data list leaves the
	 * old rows in place.
	 */
	private void GetCommunityList(String _strStreetID) {
		RequestParams mParams = new RequestParams();
		mParams.put("strStreetID", _strStreetID);

		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetCommunityList,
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
							mCommunityListBean = HttpJsonAdapter.getInstance().get(content,
									CommunityListBean.class);
							communitys = mCommunityListBean.getData();
							if (communitys != null) {
								mCommunityAdapter.setMyList(communitys);
							}
						} catch (Exception e) {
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
	 * Runs the item query from the current filters. For example, page 1 sends currentPage "1",
	 * pageSize "1000" and an empty itemName; the response handler then applies mRefreshType.
	 */
	private void GetSerivceItemByCommunityID(int _currentPage, String _strCommunityID,
			String _strTypeSort, String _strPriceSort, String _strSatisfactionSort) {
		RequestParams mParams = new RequestParams();
		mParams.put("currentPage", "" + _currentPage);
		mParams.put("pageSize", "" + pageSize);
		mParams.put("strCommunityID", _strCommunityID);
		mParams.put("strTypeSort", _strTypeSort);
		mParams.put("strPriceSort", _strPriceSort);
		mParams.put("strSatisfactionSort", _strSatisfactionSort);
		mParams.put("itemName", "");

		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetSerivceItemByCommunityID,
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

						// The list is made visible again because an empty REFRESH hides it.
						// onRefreshComplete ends the pull indicator whether or not the page had
						// data.
						mPullRefreshListView.setVisibility(View.VISIBLE);
						mPullRefreshListView.onRefreshComplete();
						try {
							mSerivceItemByCommunityIDBean = HttpJsonAdapter.getInstance().get(content,
									SerivceItemByCommunityIDBean.class);
							serivceItems = mSerivceItemByCommunityIDBean.getData();
							xw_serivceItems = new ArrayList<>();
							serverIp = KddApplication.getInstance().getServerIp(getApplicationContext());
							serverPort = KddApplication.getInstance().getServerPort(getApplicationContext());
							System.out.println("serverIp:" + serverIp);
							System.out.println("serverPort:" + serverPort);
							if (serivceItems != null && serivceItems.size() > 0) {
								// When the configured server IP and port match the pair stored on
								// KddApplication, only items whose company name equals the fixed
								// name are kept. For any other server, every item passes.
								if (serverIp.equals(KddApplication.xw_serverIp) && serverPort.equals(KddApplication.xw_serverPort)) {
									for (int x = 0; x < serivceItems.size(); x++) {
										SerivceItemByCommunityIDBean.SerivceItem serivceItem =
												serivceItems.get(x);
										if (serivceItem.getCompanyName().equals("玄武区养老服务中心")) {
											xw_serivceItems.add(serivceItem);
										}
									}
								} else {
									xw_serivceItems.addAll(serivceItems);
								}

								// Clearing only on REFRESH means LOAD_MORE pages pile up in order,
								// for example page 1 followed by page 2.
								if (mRefreshType == RefreshType.REFRESH) {
									serverAdapter.getMyList().clear();
								}
								serverAdapter.setMyList(xw_serivceItems);
								tv_nodata.setVisibility(View.GONE);
							} else {
								// An empty first page hides the list and shows the no-data text.
								// An empty later page keeps the rows, shows a toast and steps
								// pageIndex back, so the next pull asks for the same page again.
								if (mRefreshType == RefreshType.REFRESH) {
									tv_nodata.setVisibility(View.VISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
								} else {
									if (mRefreshType == RefreshType.LOAD_MORE) {
										toast("已加载完所有数据");
										pageIndex--;
									}
									tv_nodata.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							toast("网络异常或服务器处理故障");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						hideProgress();
						mPullRefreshListView.setVisibility(View.VISIBLE);
						mPullRefreshListView.onRefreshComplete();
						// A failed pull-up asks for the same page next time.
						if (mRefreshType == RefreshType.LOAD_MORE) {
							pageIndex--;
						}
					}
				}, mParams);
	}

	/**
	 * Fetches the service types for the type panel into mServiceTypeAdapter. Failures and parse
	 * errors leave it unchanged.
	 */
	private void GetServiceType() {
		RequestParams mParams = new RequestParams();
		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetServiceType,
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
							mServiceTypeBean = HttpJsonAdapter.getInstance().get(content,
									ServiceTypeBean.class);
							serviceTypes = mServiceTypeBean.getData();
							if (serviceTypes != null) {
								mServiceTypeAdapter.setMyList(serviceTypes);
							}
						} catch (Exception e) {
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
	 * Rows of district names. mSelect starts at 0 here, unlike the other adapters, so the first
	 * district is highlighted before any tap.
	 */
	class DistrictAdapter extends BaseAdapter {

		private List<DistrictListByCityNameBean.District> myList;
		private LayoutInflater mInflater = null;
		private int mSelect;

		public List<DistrictListByCityNameBean.District> getMyList() {
			return myList;
		}

		public void setMyList(List<DistrictListByCityNameBean.District> myList) {
			this.myList = myList;
			notifyDataSetChanged();
		}

		private Activity context;

		public DistrictAdapter(Activity _contex) {
			context = _contex;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return myList != null ? myList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			public TextView address_tv;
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
			holder.address_tv.setText(myList.get(index).getDistName());
			if (mSelect == index) {
				holder.address_tv.setTextColor(0xffff9116);
				holder.address_tv.setBackgroundColor(0xffeaeaea);
			} else {
				holder.address_tv.setTextColor(0xff5b5b5b);
				// 0xeaeaea has alpha 0, so rows that are not selected get a transparent
				// background, while the selected row gets the opaque 0xffeaeaea.
				holder.address_tv.setBackgroundColor(0xeaeaea);
			}
			return view;
		}

		/**
		 * changeSelected redraws only when the selection moves, so tapping the same row twice
		 * triggers no refresh.
		 */
		public void changeSelected(int positon) {
			if (positon != mSelect) {
				mSelect = positon;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Rows of street names. A street with an empty name is shown with the all label, and mSelect
	 * -1 means no row starts highlighted.
	 */
	class StreetAdapter extends BaseAdapter {

		private List<StreetListBean.Street> myList;
		private LayoutInflater mInflater = null;
		private int mSelect = -1;

		public List<StreetListBean.Street> getMyList() {
			return myList;
		}

		public void setMyList(List<StreetListBean.Street> myList) {
			this.myList = myList;
			notifyDataSetChanged();
		}

		private Activity context;

		public StreetAdapter(Activity _contex) {
			context = _contex;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return myList != null ? myList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			public TextView address_tv;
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
			if (mStreet.getStreetName().equals("")) {
				holder.address_tv.setText("全部");
			} else {
				holder.address_tv.setText("" + myList.get(index).getStreetName());
			}
			if (mSelect == index) {
				holder.address_tv.setTextColor(0xffff9116);
				holder.address_tv.setBackgroundColor(0xffeaeaea);
			} else {
				holder.address_tv.setTextColor(0xff5b5b5b);
				holder.address_tv.setBackgroundColor(0xeaeaea);
			}
			return view;
		}

		public void changeSelected(int positon) {
			if (positon != mSelect) {
				mSelect = positon;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Rows of community names. An empty name shows the all label, and the selection highlight
	 * works as in StreetAdapter.
	 */
	class CommunityAdapter extends BaseAdapter {

		private List<CommunityListBean.Community> myList;
		private LayoutInflater mInflater = null;
		private int mSelect = -1;

		public List<CommunityListBean.Community> getMyList() {
			return myList;
		}

		public void setMyList(List<CommunityListBean.Community> myList) {
			this.myList = myList;
			notifyDataSetChanged();
		}

		private Activity context;

		public CommunityAdapter(Activity _contex) {
			context = _contex;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return myList != null ? myList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			public TextView address_tv;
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
			if (mCommunity.getCommunityName().equals("")) {
				holder.address_tv.setText("全部");
			} else {
				holder.address_tv.setText("" + myList.get(index).getCommunityName());
			}

			if (mSelect == index) {
				holder.address_tv.setTextColor(0xffff9116);
				holder.address_tv.setBackgroundColor(0xffeaeaea);
			} else {
				holder.address_tv.setTextColor(0xff5b5b5b);
				holder.address_tv.setBackgroundColor(0xeaeaea);
			}
			return view;
		}

		public void changeSelected(int positon) {
			if (positon != mSelect) {
				mSelect = positon;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Rows of service types, labelled by showID with the all label for an empty one. The selected
	 * row uses a blue text color instead of orange.
	 */
	class ServiceTypeAdapter extends BaseAdapter {

		private List<ServiceTypeBean.ServiceType> myList;
		private LayoutInflater mInflater = null;
		private int mSelect = -1;

		public List<ServiceTypeBean.ServiceType> getMyList() {
			return myList;
		}

		public void setMyList(List<ServiceTypeBean.ServiceType> myList) {
			this.myList = myList;
			notifyDataSetChanged();
		}

		private Activity context;

		public ServiceTypeAdapter(Activity _contex) {
			context = _contex;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return myList != null ? myList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			public TextView address_tv;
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

			ServiceTypeBean.ServiceType mServiceType = myList.get(index);
			if (mServiceType.getShowID().equals("")) {
				holder.address_tv.setText("全部");
			} else {
				holder.address_tv.setText("" + mServiceType.getShowID());
			}
			if (mSelect == index) {
				holder.address_tv.setTextColor(0xff2b88cb);
				holder.address_tv.setBackgroundColor(0xffeaeaea);
			} else {
				holder.address_tv.setTextColor(0xff5b5b5b);
				holder.address_tv.setBackgroundColor(0xeaeaea);
			}
			return view;
		}

		public void changeSelected(int positon) {
			if (positon != mSelect) {
				mSelect = positon;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Rows of service items. Because myList starts as an empty list, setMyList appends, and
	 * callers clear the list themselves when starting a refresh.
	 */
	class ServerAdapter extends BaseAdapter {

		private List<SerivceItemByCommunityIDBean.SerivceItem> myList = new ArrayList<>();
		private LayoutInflater mInflater = null;
		private int mSelect = -1;

		public void setMyList(List<SerivceItemByCommunityIDBean.SerivceItem> myList) {
			if (this.myList != null) {
				this.myList.addAll(myList);
			} else {
				this.myList = myList;
			}
			notifyDataSetChanged();
		}

		public List<SerivceItemByCommunityIDBean.SerivceItem> getMyList() {
			return myList;
		}

		private Activity context;

		public ServerAdapter(Activity _contex) {
			context = _contex;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return myList != null ? myList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			public TextView tv_ItemName;
			public TextView tv_Price;
			public TextView tv_MinHours;
			public TextView tv_CompanyName;
			public StarView img_Satisfaction;
			public TextView tv_ChargeUnit;
			public TextView tv_SalesVolume;
			public ImageView img;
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
			SerivceItemByCommunityIDBean.SerivceItem mSerivceItem = myList.get(index);

			String itemName = mSerivceItem.getItemName();

			String newItemName;

			// The name is cut at the first full-width opening parenthesis, so "A（B）" is shown as
			// "A".
			if (itemName.indexOf("（") != -1) {
				newItemName = itemName.substring(0, itemName.indexOf("（"));
			} else {
				newItemName = itemName;
			}

			Boolean negotiable = mSerivceItem.getNegotiable();

			holder.tv_ItemName.setText(newItemName);
			holder.tv_MinHours.setText("最低服务时长：" + mSerivceItem.getMinHours() + "分钟");

			String CompanyName = mSerivceItem.getCompanyName();
			holder.tv_CompanyName.setText("" + CompanyName);

			// A non-empty satisfaction string is parsed as a float for the star view; a null or
			// empty one shows 0 stars. Float.parseFloat throws on text that is not a number.
			String str_star = mSerivceItem.getSatisfaction();
			if (str_star != null && !str_star.equals("")) {
				float star = Float.parseFloat(mSerivceItem.getSatisfaction());
				holder.img_Satisfaction.setStar(star);
			} else {
				holder.img_Satisfaction.setStar(0.0F);
			}

			// A negotiable item shows a fixed price-negotiable label and no unit. Otherwise the
			// price is followed by "元/" and the charge unit.
			if (negotiable != null && negotiable) {
				holder.tv_Price.setText("价格面议");
				holder.tv_ChargeUnit.setText("");
			} else {
				holder.tv_Price.setText(mSerivceItem.getPrice());
				holder.tv_ChargeUnit.setText("元/" + mSerivceItem.getChargeUnit());
			}

			holder.tv_SalesVolume.setText(mSerivceItem.getSalesVolume() + "次");

			// The image is a square a third of the screen wide, for example 360 by 360 on a screen
			// 1080 pixels wide, and is centered vertically.
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width / 3, width / 3);
			mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.img.setLayoutParams(mLayoutParams);
			// An item with an image name is loaded from imgUrl plus that name, with a placeholder.
			// An empty name shows the placeholder alone, so a recycled row never keeps another
			// item's picture.
			if (!(mSerivceItem.getImg()).equals("")) {
				ImageLoadingHelp.loadingHormalPic(ConstansJsonUrl.imgUrl + mSerivceItem.getImg(), holder.img, R.drawable.loading_pic);
			} else {
				holder.img.setImageResource(R.drawable.loading_pic);
			}

			return view;
		}
	}
}
