/*
 * Runs phone-number registration. The user types an 11-digit number, requests an SMS code through
 * SMSSDK, then submits that code together with a password. SMSSDK results come back through the
 * registered EventHandler, which forwards them as messages to the main-thread handler. A
 * successful code submission there calls GetData, which posts the phone and password to the
 * register URL and opens LoginActivity on status 8000. The get-code button is enabled only while
 * the number has 11 characters, and stays disabled during a 60-to-0 countdown run on a background
 * thread.
 */
package com.renlavia.nurse.renlavia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.LoginUserBean;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.UiUtil;

public class PhoneRegister extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar_title)
    TextView mToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.registerPhonenum)
    EditText mRegisterPhoneNum;
    @Bind(R.id.registerVerification)
    EditText mRegisterVerification;
    @Bind(R.id.btn_getCode)
    Button mBtnGetCode;
    @Bind(R.id.registerPass)
    EditText mRegisterPass;
    @Bind(R.id.change_to_username)
    TextView mChangeToUsername;
    @Bind(R.id.btn_register)
    Button mBtnRegister;

    /**
     * Both fields are captured in onClick and read later in the handler after the asynchronous SDK
     * reply, so they hold the values from the most recent clicks.
     */
    private String mUserPhone;
    private String mUserPwd;
    /**
     * These are message codes for handler: CODE_ING is sent on each countdown tick, CODE_REPEAT
     * when the countdown ends, and SMSDDK_HANDLER wraps every SDK callback.
     */
    private static final int CODE_ING = 1;
    private static final int CODE_REPEAT = 2;
    private static final int SMSDDK_HANDLER = 3;
    private static final int SMSDDK_REQUIRE_FAILED = 4;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initSDK registered.
     */
    private EventHandler eventHandler;
    private int TIME = 60;

    ZBaseBean mZBaseBean;
    LoginUserBean.UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        // Must run before any use of the annotated fields, which stay null until they are bound.
        ButterKnife.bind(this);
        initSDK();
        mToolbarTitle.setText("手机号注册");
        mBtnGetCode.setOnClickListener(this);
        mChangeToUsername.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        // Starts disabled because the number field is empty; the text watcher enables it once the
        // number is complete.
        mBtnGetCode.setClickable(false);
        mBtnGetCode.setBackgroundColor(Color.rgb(219, 219, 219));
        // Caps input at 11 characters, so the watcher's check for a length of 11 also matches the
        // maximum.
        mRegisterPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mRegisterPhoneNum.addTextChangedListener(new EditChangedListener());
    }

    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            System.out.println("还能输入" + (11 - s.length()) + "字符");
            // For example, 10 characters prints 1 remaining and keeps the button grey, and typing
            // the 11th turns it orange and clickable. Deleting a character disables it again.
            if (s.length() == 11) {
                mBtnGetCode.setClickable(true);
                mBtnGetCode.setBackgroundColor(Color.rgb(255, 153, 51));
            } else {
                mBtnGetCode.setClickable(false);
                mBtnGetCode.setBackgroundColor(Color.rgb(219, 219, 219));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initSDK so that SDK events stop reaching this activity
        // once it is destroyed.
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    private void initSDK() {
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // afterEvent only packs event, result and data into a message, leaving all view changes to
        // the handler on the main thread.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                msg.what = SMSDDK_HANDLER;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler); //注册短信回调
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so both the code request and the later submission use the number
        // currently in the field.
        mUserPhone = mRegisterPhoneNum.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_getCode:
                // The outcome arrives later as an SDK event and is handled in the SMSDDK_HANDLER
                // branch.
                SMSSDK.getVerificationCode("86", mUserPhone);//通过SDK接口技术异步通知到手机发送验证码
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts from 60 down to 0, which is 61 ticks about a second apart, and
                        // updates the label on the UI thread each tick. It stops early if the
                        // activity is finishing. The CODE_REPEAT sent after the loop restores the
                        // button.
                        for (int i = 60; i >= 0 && !isFinishing(); i--) {
                            handler.sendEmptyMessage(CODE_ING);
                            final int finalI = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnGetCode.setText(finalI + "s");
                                    mBtnGetCode.setClickable(false);
                                    mBtnGetCode.setBackgroundColor(Color.rgb(219, 219, 219));
                                }
                            });
                            if (i < 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                        //通知UI，验证码重新可以获取。
                        handler.sendEmptyMessage(CODE_REPEAT);
                    }
                }).start();
                break;
            case R.id.change_to_username:
                changeUserNameRegister();
                break;
            case R.id.btn_register:
                // Only the password is checked here. The phone number is checked in the handler
                // when the SDK reports a failure.
                if (TextUtils.isEmpty(mRegisterPass.getText().toString().trim())) {
                    toast("手机号码和密码不能为空哦(>_<)");
                    break;
                }
                //提交验证码
                SMSSDK.submitVerificationCode("86", mUserPhone, mRegisterVerification.getText().toString());//国家代号，手机号码，验证码
                // Assigned after the submit call, yet before its reply is handled. The handler
                // runs on this same main thread and only after onClick returns.
                mUserPwd = mRegisterPass.getText().toString().trim();
                break;
            default:
                break;
        }

    }

    /**
     * 切换用户名注册
     */
    private void changeUserNameRegister() {
        // Calling finish removes this screen, so Back does not return to phone registration.
        Intent it = new Intent(this, LoginRegisterActivity.class);
        startActivity(it);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up item closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ING://验证码正在获取
                    break;
                case CODE_REPEAT://验证码可以重新获取啦
                    mBtnGetCode.setText("获取");
                    mBtnGetCode.setClickable(true);
                    mBtnGetCode.setBackgroundColor(Color.rgb(255, 153, 51));
                    break;
                case SMSDDK_HANDLER://SDK回调
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // On success, a submitted code leads to server registration, while a requested
                    // code only shows a toast. On failure the toast depends on whether both phone
                    // and password are set. For example, a failed code request before any register
                    // click has no password yet, so it shows the empty-fields message.
                    if (result == SMSSDK.RESULT_COMPLETE) {//回调完成
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            //提交验证码成功,是回调回来的参数
                            GetData(mUserPhone, mUserPwd);
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            toast("获取验证码成功(^_^)");
                        }
                    } else if ((!TextUtils.isEmpty(mUserPhone)) && (!TextUtils.isEmpty(mUserPwd))) {
                        toast("验证码有误(>_<)");
                    } else {
                        toast("手机号码和密码不能为空哦(>_<)");
                        return;
                    }
                    break;
                case SMSDDK_REQUIRE_FAILED:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends loginName and loginPass as request parameters. The response is parsed into ZBaseBean,
     * and status 8000 counts as success.
     */
    private void GetData(String userPhone, String userPwd) {
        RequestParams mParams = new RequestParams();
        mParams.put("loginName", userPhone);
        mParams.put("loginPass", userPwd);
        AppClient.getInstance().getForJujiaPost(this,
                ConstansJsonUrl.GetServiceRegister,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress indicator shown here is hidden again in both onSuccess and
                        // onFailure.
                        showProgress("");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        hideProgress();
                        try {
                            // A parse exception and a null bean both end in the same generic
                            // network/server error toast.
                            mZBaseBean = HttpJsonAdapter.getInstance().get(content, ZBaseBean.class);
                            Log.v("qqqq", content);
                            if (mZBaseBean != null) {
                                // On success the user goes to LoginActivity and this screen
                                // closes. Otherwise the server's status text is shown for a long
                                // duration.
                                if (mZBaseBean.getStatusCode().equals("8000")) {
                                    toast("注册成功");
                                    Intent it = new Intent(PhoneRegister.this, LoginActivity.class);
                                    startActivity(it);
                                    finish();
                                } else {
                                    Toast.makeText(PhoneRegister.this, mZBaseBean.getStatusStr(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                UiUtil.ShowToast(PhoneRegister.this, "网络异常或服务器处理故障");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.ShowToast(PhoneRegister.this, "网络异常或服务器处理故障");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Covers request-level failures such as no connectivity, as opposed to the
                        // server-side errors handled in onSuccess.
                        UiUtil.ShowToast(PhoneRegister.this, "网络异常，请检查网络状态");
                        hideProgress();
                    }
                }, mParams);
    }
}
