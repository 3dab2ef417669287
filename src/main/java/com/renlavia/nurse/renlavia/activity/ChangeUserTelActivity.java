/*
 * Lets the user edit a phone number that arrives inside a serialized user object and saves it.
 * onCreate reads the "mUserInfo" extra and fills the field with its number. The confirm tap checks
 * the input, puts the new number into that object and sends the whole object as JSON through
 * SaveUserInfo. The screen finishes right after the request is queued, so the response toasts and
 * the application-wide phone update arrive later through the asynchronous handler.
 */
package com.renlavia.nurse.renlavia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.LoginUserBean;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.RegexUtil;

public class ChangeUserTelActivity extends BaseActivity implements View.OnClickListener{
	private EditText edit_changeTel;
	private TextView change_ok;
	/**
	 * Comes only from the intent extra and is both edited and serialized on confirm, so the
	 * request carries every other field unchanged.
	 */
	LoginUserBean.UserInfo mUserInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_tel);

		toolbar_title = (TextView) findViewById(R.id.toolbar_title1);
		setToolbar_title("修改电话");
		//获取控件ID
		initView();
		// The caller must pass a LoginUserBean.UserInfo under the key "mUserInfo"; the next line
		// dereferences it with no check.
		mUserInfo=(LoginUserBean.UserInfo) getIntent().getSerializableExtra("mUserInfo");
		edit_changeTel.setText(mUserInfo.getMobilePhone());
		// Puts the cursor after the trimmed text, which is the end of the field when the stored
		// number has no trailing spaces.
		edit_changeTel.setSelection(edit_changeTel.getText().toString()
				.trim().length());
	}
	


	//控件初始化
	private void initView() {
		edit_changeTel = (EditText) findViewById(R.id.edit_changeTel);
		change_ok=(TextView) findViewById(R.id.change_ok);
		change_ok.setOnClickListener(this);
	}
	
	//获取菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.normal_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}
	//回退键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_ok:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	        // Uses the tapped view's window token to hide the soft keyboard before any validation,
	        // so it closes on every branch below.
	        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
	        String phone = edit_changeTel.getText().toString().trim();
	        // The value is already trimmed, so input made only of spaces also counts as empty
	        // here.
	        if ("".equals(phone)) {// 手机号码不能为空
	            toast("电话号码不能为空");
	            return;
	        }
	        // The format check is done entirely by RegexUtil.checkMobile; on failure the toast
	        // asks for an 11-digit number and nothing is sent.
	        boolean isTelReg = RegexUtil.checkMobile(phone);
			if (isTelReg) {
				// The local user object takes the new number before the request is sent; the
				// application-wide phone number changes only when the server has saved it.
				mUserInfo.setMobilePhone(phone);
				
				String json ="";
				try {
					json = HttpJsonAdapter.getInstance().toJson(mUserInfo);
				} catch (Exception e) {
				}
				// No image goes with this save, so SaveUserInfo sends userImg as an empty string.
				SaveUserInfo(json,null);
				finish();
			}else{
				toast("请正确输入11位手机号");
			}
			break;
		default:
			break;
		}
	}
	//提交用户信息
	private void SaveUserInfo(String userInfoJson,String imgOS) {
		// 获取参数
		RequestParams mParams = new RequestParams();
		// The request always carries both keys; userImg is the empty string whenever imgOS is
		// null.
		mParams.put("userInfo", userInfoJson);
		if(imgOS!=null){
			mParams.put("userImg", imgOS);
		}else{
			mParams.put("userImg", new String());
		}
		// 发起请求
		AppClient.getInstance().getForJujia(this,
				ConstansJsonUrl.SaveUserInfo,
				new AsyncHttpResponseHandler() {
					// The progress dialog opens when the request starts and is closed in both
					// onSuccess and onFailure.
					@Override
					public void onStart() {
						super.onStart();
						showProgress("");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						hideProgress();
						ZBaseBean zBaseBean;
						try {
							zBaseBean = HttpJsonAdapter.getInstance().get(
									content, ZBaseBean.class);
							toast(""+zBaseBean.getStatusStr());
							// The server's status text is shown for any reply that parses, but
							// only the status code "8000" copies the new number into the
							// application through setPhoneNum.
							if ("8000".equals(zBaseBean.getStatusCode())) {
								KddApplication.getInstance().setPhoneNum(mUserInfo.getMobilePhone(), ChangeUserTelActivity.this);
							}
						} catch (Exception e) {
							toast("网络异常或服务器处理故障");
						}
					
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						hideProgress();
						toast("网络异常，请检查网络状态");
					}
				}, mParams);

	}
	/**
	 * Returns false at the first non-digit, e.g. "138a" stops at index 3. An empty string returns
	 * true because the loop never runs, and a null argument throws on length().
	 */
	public static boolean isNumeric(String str){ 
        
        for(int i=0;i<str.length();i++){   
            
            if(!Character.isDigit(str.charAt(i))){   
                return false;
            }
        }
        return true;
    } 
}
