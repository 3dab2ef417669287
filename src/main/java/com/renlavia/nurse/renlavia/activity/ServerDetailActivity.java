/*
 * Shows one service item passed in the intent under "serivceItem", then fetches the company that
 * offers it. onCreate fills the item fields straight from that object. GetServiceCompanyByID asks
 * the server for the company by the item's CID, and when the reply arrives it fills the service
 * hours, contact person, contact phone and shop image. The order button hands the same item, with
 * its number reset to 1, to ServerSureActivity. The phone icon and the contact phone text each
 * open the dialer.
 */
package com.renlavia.nurse.renlavia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.CompanyByIDBean;
import com.renlavia.nurse.renlavia.activity.model.SerivceItemByCommunityIDBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.ImageLoadingHelp;

/**
 * 服务详情界面
 */
@SuppressLint("NewApi")
public class ServerDetailActivity extends BaseActivity implements View.OnClickListener{


	private ImageView img_phone;
	private Button btn_order;

	/**
	 * Comes from the launching intent; display, company lookup, ordering and dialing all read from
	 * this one object.
	 */
	private SerivceItemByCommunityIDBean.SerivceItem serivceItem;

	private TextView tv_time;
	private TextView tv_CompanyName;
	private TextView tv_ItemName;
	private TextView tv_Price;
	private TextView tv_CompanyName1;
	private TextView tv_Address;
	private TextView tv_beizu;
	private TextView textView_saleTel;
	private TextView tv_Contacts;
	private TextView tv_ContactsTel;
	private ImageView img_shop;
	/**
	 * First company of the latest successful lookup; the contact phone listener reads it when
	 * tapped, not when the listener is set.
	 */
	CompanyByIDBean.Company company;
	CompanyByIDBean companyByIDBean;
	private Boolean negotiable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_serverdetail);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		setToolbar_title("服务项目详情");
		// 初始化UI控件
		serivceItem = (SerivceItemByCommunityIDBean.SerivceItem) getIntent().getSerializableExtra("serivceItem");
		negotiable = serivceItem.getNegotiable();

		tv_CompanyName = (TextView) findViewById(R.id.tv_CompanyName);  //商家名称
		tv_ItemName = (TextView) findViewById(R.id.tv_ItemName);  //项目名称
		tv_Price = (TextView) findViewById(R.id.tv_Price);  //售价
		tv_CompanyName1 = (TextView) findViewById(R.id.tv_CompanyName1);  //商家名称
		tv_Address = (TextView) findViewById(R.id.tv_Address);  //经营地址
		tv_beizu = (TextView) findViewById(R.id.tv_beizu);  //项目描述
		textView_saleTel = (TextView) findViewById(R.id.textView_saleTel);  //联系电话
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_Contacts = (TextView) findViewById(R.id.tv_Contacts);  //负责人
		tv_ContactsTel = (TextView) findViewById(R.id.tv_ContactsTel);  //负责人电话
		img_shop = (ImageView)findViewById(R.id.img_shop);  // 图片
		btn_order = (Button) findViewById(R.id.btn_order);
		btn_order.setOnClickListener(this);
		img_phone = (ImageView) findViewById(R.id.img_phone);
		img_phone.setOnClickListener(this);

		if (serivceItem!=null) {
			tv_CompanyName.setText(serivceItem.getCompanyName());
			tv_CompanyName1.setText(serivceItem.getCompanyName());
			tv_ItemName.setText(serivceItem.getItemName());
			// A negotiable item shows a fixed label instead of a price; otherwise price and unit
			// are joined, e.g. price 80 and unit 次 give "80元/次".
			if(negotiable){
				tv_Price.setText("价格面议");
			}else{
				tv_Price.setText(serivceItem.getPrice() + "元/" + serivceItem.getChargeUnit());
			}
			tv_Address.setText(serivceItem.getAddress());
			// Without a minimum duration there is no more to say; otherwise the description reads
			// MinHours as minutes, e.g. "30" gives "一次服务时长为30分钟".
			if (serivceItem.getMinHours().equals("0")) {
				tv_beizu.setText("暂无更多内容");
			} else if(negotiable){
				tv_beizu.setText( serivceItem.getItemName()+"为价格面议服务项目，一次服务时长为" + serivceItem.getMinHours() + "分钟，请协商好价格后再下单。");
			}else {
				tv_beizu.setText( serivceItem.getItemName()+"一次服务时长为" + serivceItem.getMinHours() + "分钟，如果想服务更久，请购买多份。");
			}
			textView_saleTel.setText(serivceItem.getTel());
		}
		// The company lookup runs once per creation; the company fields keep their layout text
		// until the reply arrives.
		GetServiceCompanyByID(serivceItem.getCID());

	}

	/**
	 *   获取服务商家信息
	 */
	private void GetServiceCompanyByID(String _strID) {
		RequestParams mParams = new RequestParams();
		mParams.put("strID", _strID);

		AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetServiceCompanyByID,
				//用于执行实现http请求的处理操作
				new AsyncHttpResponseHandler() {
					//在请求欲开始时调用
					@Override
					public void onStart() {
						super.onStart();
						showProgress("");
					}

					//http请求已经成功时被调用。
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						hideProgress();
						try {
							/**
							 *  解析请求到的数据
							 */
							companyByIDBean = HttpJsonAdapter.getInstance().get(content, CompanyByIDBean.class);
							// Only status code "8000" with a non-empty data list changes the
							// screen; any other code or an empty list leaves it unchanged without
							// a message.
							if (companyByIDBean.getStatusCode().equals("8000")) {
								if (companyByIDBean.getData() != null && companyByIDBean.getData().size() > 0) {
									// Only the first company in the list is used.
									company = companyByIDBean.getData().get(0);
									tv_time.setText("服务时间：" + company.getServiceBeginTime() + "~" + company.getServiceEndTime());
									tv_Contacts.setText("负责人：" + company.getContacts());
									tv_ContactsTel.setText("    " + company.getContactsTel());
									tv_ContactsTel.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent in2 =new Intent();
											in2.setAction(Intent.ACTION_DIAL);
											// Dials the contact person's phone, which is a
											// different number from the item phone dialed by
											// img_phone.
											in2.setData(Uri.parse("tel:"+company.getContactsTel()));
											startActivity(in2);
										}
									});

									// The image path is appended to the shop image base URL, with
									// ic_default_deptpic passed as the default picture.
									ImageLoadingHelp.loadingHormalPic(ConstansJsonUrl.imgShopUrl
											+ company.getImg1(), img_shop, R.drawable.ic_default_deptpic);
								}
							}
						} catch (Exception e) {
							// Any exception while parsing or binding, such as a reply without a
							// status code, ends in this generic toast.
							toast("网络异常或服务器处理故障");
						}
					}
					//请求失败时被调用
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						hideProgress();
						// Shows the response body text as the error message.
						toast("" + content);
					}
				}, mParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 默认菜单点击监听
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//加载默认菜单资源文件
		getMenuInflater().inflate(R.menu.normal_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 默认菜单选项监听
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		// The toolbar home button closes the screen; every other menu item goes to the base class.
		if (item.getItemId() == android.R.id.home) {
			finish();//结束当前
			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/**
	 * 系统返回按钮监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//--------------商品详情界面下单-----------------
			case R.id.btn_order:
				Intent mIntent = new Intent();
				// Resets the quantity to one before handing the item on, so the order screen's
				// first total is one unit price.
				serivceItem.setNumber(1);
				mIntent.putExtra("serivceItem", serivceItem);
				mIntent.setClass(this,ServerSureActivity.class);
				startActivity(mIntent);
				break;
			case R.id.img_phone:
				String strTel;
				Intent myInt;
				myInt = new Intent(Intent.ACTION_DIAL);
				// Dials the item's own phone number, the one shown in textView_saleTel.
				strTel=serivceItem.getTel();
				myInt.setData(Uri.parse("tel:" + strTel));
				startActivity(myInt);
				break;
		}
	}

}
