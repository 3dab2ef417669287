/*
 * Builds the personal-centre screen: a header with avatar and user name, a row of order shortcuts,
 * and a four-column grid of menu cells built in code from a list of LeftCate entries. When the
 * view is created, it reads the saved user name and password from DataStore. If a name is stored
 * and the network is up, it sends them to the login endpoint and fills the header from the first
 * user record returned. EventBus login, password-change and logout events re-read the stored
 * credentials and refresh the header; the subscription lasts from onViewCreated to onDestroyView.
 * Taps open the matching screen, or the login screen when no credentials are stored, all through
 * one shared Intent.
 */
package com.renlavia.nurse.renlavia.activity.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.AboutAppActivity;
import com.renlavia.nurse.renlavia.activity.AboutUsActivity;
import com.renlavia.nurse.renlavia.activity.BaseFragment;
import com.renlavia.nurse.renlavia.activity.LoginActivity;
import com.renlavia.nurse.renlavia.activity.MyOrderActivity;
import com.renlavia.nurse.renlavia.activity.RecoveryDetailActivity;
import com.renlavia.nurse.renlavia.activity.UserCareActivity;
import com.renlavia.nurse.renlavia.activity.UserSuggestion;
import com.renlavia.nurse.renlavia.activity.model.LeftCate;
import com.renlavia.nurse.renlavia.activity.model.LoginUserBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.event.ChangePassSucessEvent;
import com.renlavia.nurse.renlavia.event.LoginSucessEvent;
import com.renlavia.nurse.renlavia.event.LogoutSucessEvent;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.FunctionUtils;
import com.renlavia.nurse.renlavia.util.ImageLoadingHelp;
import com.renlavia.nurse.renlavia.util.UiUtil;
import com.renlavia.nurse.renlavia.widget.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NursePeopleFragment extends BaseFragment implements View.OnClickListener{

	private View mRootView;
	private LinearLayout ll_content,ll_order,wait_pay,wait_accept,wait_talk,order_ok,user_enter;
	/**
	 * Set by getInstance on every call, so it holds the most recently created instance.
	 */
	static NursePeopleFragment mFragment;
	private TextView textView_Enter;
	private CircleImageView head_image;
	private LoginUserBean mLoginUserBean;
	public static NursePeopleFragment getInstance() {
		mFragment = new NursePeopleFragment();
		return mFragment;
	}
	/**
	 * Screen width in pixels, read in onCreateView; setItemLayout uses a quarter of it as each
	 * grid cell's height, close to the cell width with four columns across.
	 */
	private int screenW;
	/**
	 * One Intent is reused for every navigation. setClass replaces the target each time, but
	 * extras put earlier (currentIndex, loginName) stay on it and travel with later starts.
	 */
	Intent mIntent = new Intent();
	/**
	 * An empty string means no stored login; the header state and every gated click test these
	 * against "".
	 */
	private String loginName="",loginPass="";
	/**
	 * Menu entries for the grid; setTableLayout pads this list in place with blank entries.
	 */
	ArrayList<LeftCate> datas1;
	/**
	 * Sets the inherited layout field to this screen's resource; onCreate runs before onCreateView
	 * in the fragment lifecycle.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = R.layout.fragment_people;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
		// Width is read here, before onViewCreated builds the grid that depends on it.
		DisplayMetrics dm = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		return mRootView;
	}

	/**
	 * The order of adds below is the grid order, left to right then top to bottom; with six
	 * entries setTableLayout pads to eight, giving two rows. This relies on initView having
	 * already bound ll_content, head_image and textView_Enter.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		datas1 = new ArrayList<LeftCate>();
		 LeftCate m1 = new LeftCate();
		 m1.setIcon("user_info");
		 m1.setName("个人信息");
		 LeftCate m2 = new LeftCate();
		 m2.setIcon("tb_oldman");
		 m2.setName("家有老人");
		 LeftCate m4 = new LeftCate();
		 m4.setName("服务热线");
		 m4.setIcon("user_phone");
		 LeftCate m5 = new LeftCate();
		 m5.setName("意见反馈");
		 m5.setIcon("user_feedback");
		 LeftCate m6 = new LeftCate();
		 m6.setName("关于设置");
		 m6.setIcon("icon_about");
		 LeftCate m7 = new LeftCate();
		 m7.setName("邀请好友");
		 m7.setIcon("user_show");
		 datas1.add(m1);
		 datas1.add(m2);
		 datas1.add(m4);
		 datas1.add(m5);
		 datas1.add(m6);
		 datas1.add(m7);
		 setTableLayout(ll_content, datas1);
		 // Only the stored name decides whether to log in; an empty name shows the placeholder
		 // avatar and the tap-to-login text instead.
		 loginName = DataStore.getUserName(getActivity());
			loginPass = DataStore.getUserPass(getActivity());
			 if (!loginName.equals("")) {
				 // Without a network, only a toast is shown and the header keeps its layout
				 // defaults.
				 if (FunctionUtils.checkNetworkInfo(getActivity())) {
					login(loginName,loginPass);
				} else {
					toast("请检查网络是否正常");
				}
			}else {
				head_image.setImageResource(R.drawable.icon_header);
				textView_Enter.setText("请点击登录");
		 }
			
			// Registered after the first login request is sent; the matching unregister in
			// onDestroyView stops events once the view is gone.
			EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Fired after a login elsewhere. The credentials are re-read because the fields are cached
	 * copies and would be stale; then the login call repeats to load the header, here without the
	 * network check used in onViewCreated.
	 */
	@Subscribe
	public void onEventMainThread(LoginSucessEvent event) {
		loginName = DataStore.getUserName(getActivity());
		loginPass = DataStore.getUserPass(getActivity());
		if (!loginName.equals("")) {
			login(loginName,loginPass);
		}
	}
	/**
	 * After a password change, the saved credentials are re-read, the header is reset to the
	 * logged-out look, and the login screen is opened so the user signs in again.
	 */
	@Subscribe
	public void onEventMainThread(ChangePassSucessEvent event) {
		loginName = DataStore.getUserName(getActivity());
		loginPass = DataStore.getUserPass(getActivity());
		head_image.setImageResource(R.drawable.icon_header);
		textView_Enter.setText("请点击登录");
		toast("密码修改成功，请重新登录");
		mIntent.setClass(getActivity(), LoginActivity.class);
		getActivity().startActivity(mIntent);
	}
	/**
	 * Same reset as a password change, but without opening the login screen; it also removes the
	 * gender icon that login placed beside the name.
	 */
	@Subscribe
	public void onEventMainThread(LogoutSucessEvent event) {
		loginName = DataStore.getUserName(getActivity());
		loginPass = DataStore.getUserPass(getActivity());
		head_image.setImageResource(R.drawable.icon_header);
		textView_Enter.setText("请点击登录");
		textView_Enter.setCompoundDrawables(null, null, null, null);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Sends the credentials as request params through AppClient.getForJujia to
	 * ConstansJsonUrl.Login; the callbacks drive the progress dialog and fill the header. A
	 * transport error, an unparsable body, a null bean or a status other than "8000" each end by
	 * opening LoginActivity through mIntent.
	 */
	private void  login(String userName,String password) {
		RequestParams mParams = new RequestParams();
		mParams.put("userName", userName);
		mParams.put("userPass", password);
		AppClient.getInstance().getForJujia(getActivity(),ConstansJsonUrl.Login, new AsyncHttpResponseHandler() {

			public void onStart() {
				super.onStart();
				// Shown with empty text; both onSuccess and onFailure hide it.
				showProgress("");
			}
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Hidden first, so it goes away even when parsing then throws.
				hideProgress();
				try {
					 mLoginUserBean = HttpJsonAdapter.getInstance().get(
							content, LoginUserBean.class);
					 Log.v("qqqq", "" + statusCode);
					if (mLoginUserBean!=null) {
						// Only status "8000" leads to the header update; any other status opens
						// the login screen and shows the server's statusStr in a long toast.
						if (mLoginUserBean.getStatusCode().equals("8000")) {
							 if (mLoginUserBean!=null) {
								 if (mLoginUserBean.getData()!=null&&
										 mLoginUserBean.getData().size()>0) {
									// Only the first record is used.
									LoginUserBean.UserInfo mUserInfo = mLoginUserBean.getData().get(0);
									textView_Enter.setText(mUserInfo.getLoginName());
									String Sex = mUserInfo.getSex();
									Drawable male = getResources().getDrawable(R.drawable.icon_male1);
									Drawable female = getResources().getDrawable(R.drawable.icon_female1);
									// The sex field must equal one of the two literals to get an
									// icon; any other value clears the left drawable, and a null
									// value throws inside the try and lands in the catch branch.
									if(Sex.equals("男")){  
									        // 这一步必须要做,否则不会显示.  
									        male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());  
									        textView_Enter.setCompoundDrawables(male,null,null,null);  
									        // Five pixels between the icon and the name.
									        textView_Enter.setCompoundDrawablePadding(5);
									}else if (Sex.equals("女")){
									        female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());  
									        textView_Enter.setCompoundDrawables(female,null,null,null);  
									        textView_Enter.setCompoundDrawablePadding(5);
										
									}else {
										textView_Enter.setCompoundDrawables(null,null,null,null);  
										
									}
									// The image field is a path appended to
									// ConstansJsonUrl.imgUrlHead, and icon_header, the logged-out
									// avatar, is passed along with it.
									String imgStr = mUserInfo.getImg();
									ImageLoadingHelp.loadingHormalPic(ConstansJsonUrl.imgUrlHead + imgStr,
											head_image, R.drawable.icon_header);
								}
							} else {
								mIntent.setClass(getActivity(), LoginActivity.class);
								getActivity().startActivity(mIntent);
								UiUtil.ShowToast(getActivity(), mLoginUserBean.getStatusStr());
							}
						} else {
							mIntent.setClass(getActivity(), LoginActivity.class);
							getActivity().startActivity(mIntent);
							Toast.makeText(getActivity(), mLoginUserBean.getStatusStr(),
									Toast.LENGTH_LONG).show();
						}
					 } else {
						mIntent.setClass(getActivity(), LoginActivity.class);
						getActivity().startActivity(mIntent);
						UiUtil.ShowToast(getActivity(), "网络异常或服务器处理故障");
					}
				} catch (Exception e) {
					mIntent.setClass(getActivity(), LoginActivity.class);
					getActivity().startActivity(mIntent);
					e.printStackTrace();
					UiUtil.ShowToast(getActivity(), "网络异常或服务器处理故障");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				UiUtil.ShowToast(getActivity(), "网络异常，请检查网络状态");
				hideProgress();
				mIntent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(mIntent);
			}
		}, mParams);
	
		
	}
	/**
	 * Every shortcut is gated on both the stored name and the password being non-empty; without
	 * them, the tap opens LoginActivity instead. The order shortcuts all open MyOrderActivity,
	 * each passing its own currentIndex extra (0, 1, 3, 7 or 9).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The grid cells handle their own clicks, so this case only sees taps on the container
		// that no cell consumes.
		case R.id.ll_content:
			if (!"".equals(loginName)&& !loginPass.equals("")) {
				mIntent.putExtra("currentIndex", 0);
				mIntent.setClass(getActivity(), MyOrderActivity.class);
				getActivity().startActivity(mIntent);
			} else {
				mIntent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(mIntent);
			}
			break;
		// The name text and the header row share one action: open the user's detail screen with
		// loginName as an extra.
		case R.id.textView_Enter:
		case R.id.user_enter:
			if (!"".equals(loginName)&& !loginPass.equals("")) {
				mIntent.putExtra("loginName", loginName);
				mIntent.setClass(getActivity(), RecoveryDetailActivity.class);
				getActivity().startActivity(mIntent);
			} else {
				mIntent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(mIntent);
			}
			break;
		case R.id.ll_order:
			if (!"".equals(loginName)&& !loginPass.equals("")) {
				mIntent.putExtra("currentIndex", 0);
				mIntent.setClass(getActivity(), MyOrderActivity.class);
				getActivity().startActivity(mIntent);
			} else {
				mIntent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(mIntent);
			}
			break;
		case R.id.wait_pay:
			if (!"".equals(loginName)&& !loginPass.equals("")) {
				mIntent.putExtra("currentIndex", 1);
				mIntent.setClass(getActivity(), MyOrderActivity.class);
				getActivity().startActivity(mIntent);
			} else {
				mIntent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(mIntent);
			}
			break;
		case R.id.wait_accept:
			if (!"".equals(loginName)&& !loginPass.equals("")) {
				mIntent.putExtra("currentIndex", 3);
				mIntent.setClass(getActivity(), MyOrderActivity.class);
				getActivity().startActivity(mIntent);
			} else {
				mIntent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(mIntent);
			}
			break;
		case R.id.wait_talk:
			if (!"".equals(loginName)&& !loginPass.equals("")) {
				mIntent.putExtra("currentIndex", 7);
				mIntent.setClass(getActivity(), MyOrderActivity.class);
				getActivity().startActivity(mIntent);
			} else {
				mIntent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(mIntent);
			}
			break;
		case R.id.order_ok:
			if (!"".equals(loginName)&& !loginPass.equals("")) {
				mIntent.putExtra("currentIndex", 9);
				mIntent.setClass(getActivity(), MyOrderActivity.class);
				getActivity().startActivity(mIntent);
			} else {
				mIntent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(mIntent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			break;
		case 1:
		
			break;
		}
	}

	/**
	 * Binds the header, the order shortcuts and the grid container and routes their clicks to
	 * onClick; the other methods expect these fields to be set.
	 */
	@Override
	protected void initView(View view) {
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
		wait_pay = (LinearLayout) view.findViewById(R.id.wait_pay);
		wait_accept = (LinearLayout) view.findViewById(R.id.wait_accept);
		wait_talk = (LinearLayout) view.findViewById(R.id.wait_talk);
		order_ok = (LinearLayout) view.findViewById(R.id.order_ok);
		user_enter = (LinearLayout) view.findViewById(R.id.user_enter);
		textView_Enter =  (TextView) view.findViewById(R.id.textView_Enter);
		head_image = (CircleImageView) view.findViewById(R.id.head_image);
		ll_content.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		wait_pay.setOnClickListener(this);
		wait_accept.setOnClickListener(this);
		wait_talk.setOnClickListener(this);
		order_ok.setOnClickListener(this);
		user_enter.setOnClickListener(this);
		textView_Enter.setOnClickListener(this);	
	}
	/**
	 * Removes any earlier child first, so rebuilding the grid replaces it rather than stacking a
	 * second copy.
	 */
	public  void setCustomView(LinearLayout ll_content, View view) {
		ll_content.removeAllViews();
		ll_content.addView(view);
	}
	/**
	 * 上下左右带分割线的表格布局，每一行里面显示某个属性值
	 * 	
	 * @param ll_content
	 * @param datas
	 */
	public  void setTableLayout(
			LinearLayout ll_content,
			ArrayList<LeftCate> datas
			 ) { 
	
		// Pads datas in place to a multiple of four with unnamed entries, then walks it, opening a
		// new row at every fourth item. A horizontal line goes before every row but the first, and
		// one more after the last. Example: six entries give 6 % 4 = 2, so two blanks make eight;
		// i = 0 starts row one, i = 4 adds a line and starts row two, and the closing line
		// follows, giving row, line, row, line.
		TableLayout mainLayout = new TableLayout(getActivity());
		LinearLayout rowLayout = null;
		// The three checks run in order, but at most one adds items: after padding, the size is a
		// multiple of four, so the later tests fail. Because the caller's list grows, a second
		// call with the same list adds nothing.
		if ((datas.size()% 4)==1) {
			LeftCate mServiceItem1 = new LeftCate();
			mServiceItem1.setName("");
			datas.add(mServiceItem1);
			LeftCate mServiceItem2 = new LeftCate();
			mServiceItem2.setName("");
			datas.add(mServiceItem2);
			LeftCate mServiceItem3 = new LeftCate();
			mServiceItem3.setName("");
			datas.add(mServiceItem3);
		}
		if ((datas.size()% 4)==2) {
			LeftCate mServiceItem1 = new LeftCate();
			mServiceItem1.setName("");
			datas.add(mServiceItem1);
			LeftCate mServiceItem2 = new LeftCate();
			mServiceItem2.setName("");
			datas.add(mServiceItem2);
		}
		
		if ((datas.size()% 4)==3) {
			LeftCate mServiceItem1 = new LeftCate();
			mServiceItem1.setName("");
			datas.add(mServiceItem1);
		}
		for (int i=0;i<datas.size();i++) {

			if (i % 4 == 0) { 	// 当列序号循环到最大序号值时，则代表已经是下一行的开始，
								// 就把上一行添加上下边框
				if (i != 0) { 	//  第一次循环时不用添加上边框，其它都是
					setHorizontalSplit(mainLayout); 
				}
				rowLayout = getRowLayout(mainLayout);
			}
			// The column count is fixed at 4, matching the padding and the i % 4 row test above.
			setItemLayout(i, 4, rowLayout, datas, View.VISIBLE);
		}
		setHorizontalSplit(mainLayout); // 因为是写循环下次循环开始时的上一个行的下边框，
										//所以最一行要单独加上去。
		setCustomView(ll_content, mainLayout);
	}
	/**
	 * 如果是队尾元素，下面就需要加横向分割线
	 */
	private void setHorizontalSplit(LinearLayout mainLayout) {
		
		ImageView view = new ImageView(getActivity());
		ViewGroup.LayoutParams params = new  ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		view.setBackgroundColor(Color.parseColor("#ebebeb"));
		mainLayout.addView(view, params);
	}
	/**
	 * 获取新一行线性布局，作用是每循环到一行的第一个，就新建一个新的线性布局来往里面填内容
	 * 每循环到一行中的某一个时，添加到相应的线性布局中
	 * 
	 * @param mainLayout 父容器
	 *            
	 * @return
	 */
	private LinearLayout getRowLayout(TableLayout mainLayout) {

		// Created only when the loop reaches a multiple of four; the loop keeps the returned
		// layout and adds the next four cells to it.
		LinearLayout rowLayout = new LinearLayout(getActivity());
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(rowLayout, rowParams);
		return rowLayout;
	}
	/**
	 * 给列表的每个方格布局设置内容
	 * 
	 * @param index
	 *            当前循环到第几个格子
	 * @param columnNum
	 *            设置的列数
	 * @param rowLayout
	 *            当前行的布局
	 * @param datas
	 *            数据列表
	 * @param visibility
	 *            格子的可见性
	 */
	@SuppressWarnings("deprecation")
	private void setItemLayout(int index, int columnNum, LinearLayout rowLayout,
			 ArrayList<LeftCate>datas , int visibility) {
		// Builds one cell: a vertical LinearLayout with a 40dp-square icon above the label. Its
		// weight of 1 makes the four cells share the row width, and its height is screenW / 4.
		if (datas != null) {
			final LeftCate mServiceItem= datas.get(index);
			LinearLayout itemLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					screenW/4,1);
			LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(
					FunctionUtils.dip2px(getActivity(), 40),FunctionUtils.dip2px(getActivity(), 40));
			Resources res =getResources();  
			// The icon is looked up by the entry's resource name, such as user_info, among this
			// package's drawables.
			int id = res.getIdentifier(mServiceItem.getIcon(), "drawable",
					getActivity().getPackageName());
			final ImageView iv = new ImageView(getActivity());
			imgparams.gravity = Gravity.CENTER_HORIZONTAL;
			iv.setLayoutParams(imgparams);
			itemLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			itemLayout.setLayoutParams(params1);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			// The view id is the cell's position in datas.
			itemLayout.setId(index);
			// Padding entries with an empty name get no background or icon, and their click
			// listener does nothing, so they show as empty squares.
			if (!mServiceItem.getName().equals("")) {
				itemLayout.setBackgroundResource(R.drawable.btn_ok_tran);
				iv.setBackgroundResource(id);
			}
			itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dispatch is by display name, so a label changed in onViewCreated must also
					// change in the matching case. "个人信息" and "家有老人" need stored credentials; the
					// other cases open without them.
					if (!mServiceItem.getName().equals("")) {
					switch (mServiceItem.getName()) {
					case "个人信息":
						if (!loginName.equals("")&& !loginPass.equals("")) {
							mIntent.putExtra("loginName", loginName);
							mIntent.setClass(getActivity(), RecoveryDetailActivity.class);
							getActivity().startActivity(mIntent);
						} else {
							mIntent.setClass(getActivity(), LoginActivity.class);
							getActivity().startActivity(mIntent);
						}
						break;
					case "家有老人":
						if (!loginName.equals("")&& !loginPass.equals("")) {
							mIntent.setClass(getActivity(), UserCareActivity.class);
							getActivity().startActivity(mIntent);
						} else {
							mIntent.setClass(getActivity(), LoginActivity.class);
							getActivity().startActivity(mIntent);
						}
						break;
					case "服务地址":
						
						mIntent.setClass(getActivity(), MyOrderActivity.class);
						getActivity().startActivity(mIntent);
						break;
						
					// Picks the dial number from the district flags in DataStore; ACTION_DIAL only
					// opens the dialer with the number filled in and does not place the call.
					case "服务热线":
						if(DataStore.isXuanwu(getActivity())){
							Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:02500000000"));
						    startActivity(intent);
						}else if(DataStore.isQingjiangpu(getActivity())){
							Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:051700000000"));
						    startActivity(intent);
						}else{
							Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:02500000000"));
						    startActivity(intent);
						}
						break;
					case "意见反馈":
						mIntent.setClass(getActivity(), UserSuggestion.class);
						getActivity().startActivity(mIntent);
						break;
					case "关于设置":
						mIntent.setClass(getActivity(), AboutUsActivity.class);
						getActivity().startActivity(mIntent);
						break;
					case "邀请好友":
						mIntent.setClass(getActivity(), AboutAppActivity.class);
						getActivity().startActivity(mIntent);
						break;
					default:
						break;
					}
				}
				}
			});
			itemLayout.addView(iv);//imageview
			TextView tv = new TextView(getActivity());
			tv.setTextColor(0xff727d88);
			tv.setPadding(0, FunctionUtils.dip2px(getActivity(), 3), 0, 0);
			
			// dip2px returns pixels, so the size is set in px units to get 14dp text.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, FunctionUtils.dip2px(getActivity(), 14));
			tv.setGravity(Gravity.CENTER);
			tv.setText(mServiceItem.getName());		
			itemLayout.addView(tv);//text
			rowLayout.addView(itemLayout);
			// Adds a 2-pixel vertical divider after each cell except the last column; with four
			// columns, that is after positions 0, 1 and 2 of each row.
			if (index % columnNum != columnNum - 1) {// 如果不是这一行列的最右边一个
				ImageView view = new ImageView(getActivity());
				ViewGroup.LayoutParams params = new  ViewGroup.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
				view.setBackgroundColor(Color.parseColor("#ebebeb"));
				rowLayout.addView(view, params);
				// The visibility argument applies to both the divider and the cell; setTableLayout
				// passes View.VISIBLE.
				view.setVisibility(visibility);

			}
			itemLayout.setVisibility(visibility);
		}
	}
	
}
