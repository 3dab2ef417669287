/*
 * Username-and-password registration screen. onCreate inflates the layout, binds the views, wires
 * the register button and the switch-to-phone link, and sets the toolbar title. Pressing register
 * checks both fields for non-empty trimmed text, then GetData posts them to the registration
 * endpoint. The response handler shows a progress indicator while the request runs and parses the
 * reply into mZBaseBean. It moves to the login screen when the status code is "8000" and otherwise
 * toasts the server's status text.
 */
package com.renlavia.nurse.renlavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.UiUtil;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {

    Message m = null;
    Intent intent;
    /**
     * Holds the most recently parsed registration reply and is overwritten on each successful
     * response.
     */
    ZBaseBean mZBaseBean;
    EditText registerName;
    EditText registerPass;
    Button btn_register;
    @Bind(R.id.change_to_phone)
    TextView mChangeToPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register);
        // Must follow setContentView because binding looks up mChangeToPhone in the inflated
        // layout; without it the listener set below would be attached to a null field.
        ButterKnife.bind(this);
        // initView must run before initClick, since initClick attaches listeners to the fields
        // initView assigns and reads their text.
        initView();
        initClick();
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("用户名注册");
        mChangeToPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhoneRegister();
            }
        });

    }

    private void initView() {
        registerName = (EditText) findViewById(R.id.registerName);
        registerPass = (EditText) findViewById(R.id.registerPass);
        btn_register = (Button) findViewById(R.id.btn_register);
    }

    private void initClick() {

        btn_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The checks use trimmed text, so a field holding only spaces is rejected with a
                // toast and no request is sent.
                if ("".equals(registerName.getText().toString().trim())) {
                    toast("帐号不能为空");
                    return;
                }
                if ("".equals(registerPass.getText().toString().trim())) {
                    toast("密码不能为空");
                    return;
                }

                // The raw, untrimmed text is sent, so any surrounding spaces reach the server
                // unchanged.
                GetData(registerName.getText().toString(), registerPass
                        .getText().toString());
            }
        });

//		光标移到编辑框文字末尾
        Editable ea = registerPass.getText();
        // Places the cursor after any existing text: a 6-character password gets selection index
        // 6, and an empty field gets index 0.
        registerPass.setSelection(ea.length());

        Editable ea2 = registerName.getText();
        registerName.setSelection(ea2.length());

    }

    /**
     * 手机用户注册
     */
    private void changePhoneRegister() {
        Intent it = new Intent(this, PhoneRegister.class);
        startActivity(it);
        // Finishing removes this screen from the back stack, so pressing back on the phone
        // registration screen does not return here.
        finish();
    }


    private void GetData(String _strLoginName, String _strLoginPass) {
        RequestParams mParams = new RequestParams();
        mParams.put("loginName", _strLoginName);
        mParams.put("loginPass", _strLoginPass);
        AppClient.getInstance().getForJujiaPost(this, ConstansJsonUrl.GetServiceRegister,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows a progress indicator with an empty message for the duration of the
                        // request; onSuccess and onFailure each hide it.
                        showProgress("");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // The indicator is hidden before parsing, so it is already gone even if
                        // parsing throws.
                        hideProgress();
                        try {
                            mZBaseBean = HttpJsonAdapter.getInstance().get(
                                    content, ZBaseBean.class);
                            Log.v("qqqq", content);
                            if (mZBaseBean != null) {
                                // Only the status "8000" leads to the login screen. Any other code
                                // shows the server's status text as a long toast and keeps the
                                // user here. A null status code throws and falls into the catch
                                // below.
                                if (mZBaseBean.getStatusCode().equals("8000")) {
                                    toast("注册成功");
                                    Intent it = new Intent(
                                            LoginRegisterActivity.this,
                                            LoginActivity.class);
                                    startActivity(it);
                                    // Finishing here means pressing back on the login screen does
                                    // not reopen registration.
                                    finish();
                                    return;
                                } else {
                                    Toast.makeText(LoginRegisterActivity.this,
                                            mZBaseBean.getStatusStr(),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Reached when parsing yields no bean.
                                UiUtil.ShowToast(LoginRegisterActivity.this,
                                        "网络异常或服务器处理故障");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors and a null status code both end here with the same
                            // server-error toast.
                            UiUtil.ShowToast(LoginRegisterActivity.this,
                                    "网络异常或服务器处理故障");
                        }
                    }

                    @Override
                    public void onFailure(final Throwable error,
                                          final String content) {
                        super.onFailure(error, content);
                        // This transport-failure message differs from the server-error text used
                        // for replies that cannot be used.
                        UiUtil.ShowToast(LoginRegisterActivity.this, "网络异常，请检查网络状态");
                        hideProgress();
                    }
                }, mParams);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Finishes on the back key's down event and consumes it, so the default back handling
        // never runs for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates normal_menu, then returns whatever the superclass decides about showing the
        // menu.
        getMenuInflater().inflate(R.menu.normal_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) button closes this screen in the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
