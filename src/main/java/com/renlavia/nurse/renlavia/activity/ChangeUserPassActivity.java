/*
 * Takes the user record passed as the "mUserInfo" extra, puts the trimmed new password into it,
 * serialises the record to JSON and sends it to SaveUserInfo with an empty image field. On status
 * "8000" it clears the stored password, posts a ChangePassSucessEvent over EventBus, returns
 * RESULT_OK and closes. Any other status shows the server's statusStr in a toast. The loading
 * dialog covers the request.
 */
package com.renlavia.nurse.renlavia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.LoginUserBean;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.event.ChangePassSucessEvent;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码: saves the new password through SaveUserInfo, as ChangeUserTelActivity saves the phone.
 */
public class ChangeUserPassActivity extends BaseActivity implements View.OnClickListener{
	private EditText edit_newPass;
	/**
	 * Comes from the intent; the click handler writes the new password into this same object
	 * before serialising it.
	 */
	LoginUserBean.UserInfo mUserInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		setToolbar_title("修改密码");
		edit_newPass = (EditText) findViewById(R.id.edit_newPass);
		findViewById(R.id.change_ok).setOnClickListener(this);
		mUserInfo=(LoginUserBean.UserInfo) getIntent().getSerializableExtra("mUserInfo");
	}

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Because of the trim, a password made only of spaces counts as empty.
		String pass = edit_newPass.getText().toString().trim();
		if ("".equals(pass)) {
			toast("新密码不能为空");
			return;
		}
		mUserInfo.setLoginPass(pass);
		// If serialisation throws, the empty string is sent as userInfo.
		String json ="";
		try {
			json = HttpJsonAdapter.getInstance().toJson(mUserInfo);
		} catch (Exception e) {
		}
		SaveUserInfo(json);
	}
	//提交用户信息
	private void SaveUserInfo(String userInfoJson) {
		RequestParams mParams = new RequestParams();
		mParams.put("userInfo", userInfoJson);
		// An empty image string is sent alongside the user record.
		mParams.put("userImg", new String());
		AppClient.getInstance().getForJujia(this,
				ConstansJsonUrl.SaveUserInfo,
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
							ZBaseBean zBaseBean = HttpJsonAdapter.getInstance().get(
									content, ZBaseBean.class);
							// A null statusCode throws here and ends in the generic fault toast.
							if (zBaseBean.getStatusCode().equals("8000")) {
								// The stored password is cleared, not replaced with the new one,
								// so the saved value no longer holds the old password.
								DataStore.setUserPass(ChangeUserPassActivity.this, "");
								// EventBus subscribers to ChangePassSucessEvent are told of the
								// success; the event carries an empty string.
								EventBus.getDefault().post(new ChangePassSucessEvent(""));
								setResult(RESULT_OK);
								finish();
							} else {
								// Prefixing "" turns a null statusStr into the text "null" instead
								// of throwing.
								toast(""+zBaseBean.getStatusStr());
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
}
