/*
 * Drives the login screen. The account and password fields are validated and sent to the login
 * endpoint; on a success status the returned credentials are stored, a LoginSucessEvent is posted
 * and the screen closes. The Wechat and QQ icons instead start a ShareSDK profile fetch. Its
 * listener keeps the nickname and a nine-character slice of the platform user id and registers
 * that pair with the server, and the Handler then logs in with the same pair when registration
 * succeeds or the name already exists. type, mNickName and mUserId carry state between these
 * callbacks, and focus listeners toggle the clear icons beside each field.
 */
package com.renlavia.nurse.renlavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.LoginUserBean;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.event.LoginSucessEvent;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.UiUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements OnClickListener {
    EditText username;
    EditText password;
    TextView textView_Register;
    Intent intent;
    ZBaseBean mZBaseBean;
    /**
     * Set to "login" by shareSDKLogin; the platform listener treats any other value as a share
     * result and only logs it.
     */
    private String type = "";
    Button btn_login;
    /**
     * Filled by the generated ViewBinder during ButterKnife.bind, so it is null until onCreate has
     * run that call.
     */
    @Bind(R.id.iv_weinxin)
    ImageView mIvWeinxin;
    @Bind(R.id.iv_qq)
    ImageView mIvQq;
    private LoginUserBean mLoginUserBean;

    Message m = null;
    private String pass = "";
    private String mHeadIconUrl;
    private String mUserGender;
    private String mNickName;
    /**
     * First nine characters of the platform user id. Register sends it as loginPass, and the
     * Handler later sends it as the password to login.
     */
    private String mUserId;

    /**
     * Message codes sent from Register's response handler; both lead to the same login call.
     */
    private static final int REGISTER_SUCCESS = 0x0001;
    private static final int USERNAME_REPET = 0x0002;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread. It reads mNickName and mUserId, which onComplete fills before Register is
     * called.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REGISTER_SUCCESS:
                    login(mNickName, mUserId);
                    break;
                case USERNAME_REPET:
                    login(mNickName, mUserId);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    };

    /**
     * Stays 0 in the shown code. The back-key test therefore compares the full current epoch time
     * against 2000 ms.
     */
    private long exitTime = 0;
    private ImageView ivDeleteUser;
    private ImageView ivDeletePass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Must come before initClick, which sets listeners on mIvWeinxin and mIvQq, the two fields
        // this bind assigns.
        ButterKnife.bind(this);
        //ShareSDK 初始化
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        initView();
        initClick();
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("用户登录");

    }

    private void initView() {
        username = (EditText) findViewById(R.id.username);
        // Prefills the last stored login name, which login saves after a successful sign-in.
        username.setText(DataStore.getUserName(LoginActivity.this));
        System.out.println("用户名:" + DataStore.getUserName(LoginActivity.this));
        password = (EditText) findViewById(R.id.password);
        ivDeleteUser = (ImageView) findViewById(R.id.del_user);
        ivDeletePass = (ImageView) findViewById(R.id.del_pass);
        textView_Register = (TextView) findViewById(R.id.textView_Register);

        btn_login = (Button) findViewById(R.id.btn_login);

        // Puts the cursor after the prefilled name instead of at position 0.
        username.setSelection(username.getText().length());

        // Needs username, password and both delete icons already looked up, because it attaches
        // listeners that use them.
        deleteNamePass();
    }

    private void initClick() {
        textView_Register.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PhoneRegister.class);
                startActivity(intent);
            }
        });
        // Lets the Enter key on the password field submit, using the same checks as the login
        // button.
        password.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The returned value tells Android whether the key was consumed. It is true only
                // for an Enter press-down with both fields filled, so other keys and the key-up
                // still reach the field.
                boolean isEnterKey = true;
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Emptiness is tested on trimmed text, but login receives the untrimmed
                    // strings. For example, " a " passes the check and is sent with its spaces.
                    if (username.getText().toString() != null && !"".equals(username.getText().toString().trim())) {
                        if (password.getText().toString() != null && !"".equals(password.getText().toString().trim())) {
                            login(username.getText().toString(), password.getText().toString());
                        } else {
                            Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
                            // Makes sure the empty field can take focus, including in touch mode,
                            // before moving focus to it.
                            password.setFocusable(true);
                            password.setFocusableInTouchMode(true);
                            password.requestFocus();
                            password.requestFocusFromTouch();
                            isEnterKey = false;
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "机构帐号不能为空", Toast.LENGTH_LONG).show();
                        username.setFocusable(true);
                        username.setFocusableInTouchMode(true);
                        username.requestFocus();
                        username.requestFocusFromTouch();
                        isEnterKey = false;
                    }

                } else {
                    isEnterKey = false;
                }
                return isEnterKey;
            }
        });
        // Same validation as the Enter-key path, with a slightly different empty-account message.
        btn_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (username.getText().toString() != null && !"".equals(username.getText().toString().trim())) {
                    if (password.getText().toString() != null && !"".equals(password.getText().toString().trim())) {
                        login(username.getText().toString(), password.getText().toString());
                    } else {
                        Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
                        password.setFocusable(true);
                        password.setFocusableInTouchMode(true);
                        password.requestFocus();
                        password.requestFocusFromTouch();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "帐号不能为空", Toast.LENGTH_LONG).show();
                    username.setFocusable(true);
                    username.setFocusableInTouchMode(true);
                    username.requestFocus();
                    username.requestFocusFromTouch();
                }
            }
        });
        // Reads the stored password into pass; the field itself is not prefilled here.
        pass = DataStore.getUserPass(LoginActivity.this);

        // 获取EditText的文字
        Editable ea = password.getText();
        // Moves each field's cursor to the end of whatever text it holds.
        password.setSelection(ea.length());

        // 获取EditText的文字
        Editable ea2 = username.getText();
        username.setSelection(ea2.length());

        //微信登录
        mIvWeinxin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSDKLogin(Wechat.NAME);
            }
        });

        //QQ登录
        mIvQq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSDKLogin(QQ.NAME);
            }
        });

    }

    /**
     * Sends userName and userPass to the login endpoint. It is called from the form with typed
     * values and from the Handler with the social nickname and truncated id. Results are reported
     * only through toasts, stored credentials, an EventBus post and finish.
     */
    private void login(String userName, String userPass) {
        Log.e("login", "我被执行了");
        RequestParams mParams = new RequestParams();
        mParams.put("userName", userName);
        mParams.put("userPass", userPass);
        // The request is sent with getForJujia and the params object passed as the last argument.
        // Progress is shown in onStart and hidden in both onSuccess and onFailure.
        AppClient.getInstance().getForJujia(this, ConstansJsonUrl.Login, new AsyncHttpResponseHandler() {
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
                    // Parse failures land in the catch below and produce the same generic error
                    // toast as a null result.
                    mLoginUserBean = HttpJsonAdapter.getInstance().get(content, LoginUserBean.class);
                    Log.v("qqqq", "" + statusCode);
                    if (mLoginUserBean != null) {
                        // "8000" is the success status. For any other code the server's status
                        // text is shown as a toast.
                        if (mLoginUserBean.getStatusCode().equals("8000")) {
                            if (mLoginUserBean != null) {
                                // Only the first UserInfo is used. With a null or empty data list,
                                // nothing more happens and the screen stays open with no message.
                                if (mLoginUserBean.getData() != null && mLoginUserBean.getData().size() > 0) {
                                    LoginUserBean.UserInfo mUserInfo = mLoginUserBean.getData().get(0);
                                    // Stores the name and password returned by the server, not the
                                    // typed ones; initView prefills the name from this value on
                                    // the next visit.
                                    DataStore.setUserName(LoginActivity.this, mUserInfo.getLoginName());
                                    DataStore.setUserPass(LoginActivity.this, mUserInfo.getLoginPass());
                                    // Notifies other subscribers of the login before this screen
                                    // closes.
                                    EventBus.getDefault().post(new LoginSucessEvent(""));
                                    // finish runs 600 ms later rather than at once, so the posted
                                    // event and any toast are handled first.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 600);
                                }
                            } else {
                                UiUtil.ShowToast(LoginActivity.this, mLoginUserBean.getStatusStr());
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, mLoginUserBean.getStatusStr(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        UiUtil.ShowToast(LoginActivity.this, "网络异常或服务器处理故障");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.ShowToast(LoginActivity.this, "网络异常或服务器处理故障");
                }
            }

            // Network-level failures show a connectivity message; the typed fields are kept for a
            // retry.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                UiUtil.ShowToast(LoginActivity.this, "网络异常，请检查网络状态");
                hideProgress();
            }


        }, mParams);
    }

    /**
     * Consumes every back press-down. With exitTime at 0, now minus 0 is far above 2000 ms, so
     * each press finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.normal_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button closes the screen instead of navigating elsewhere.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Wires each field's delete icon. On focus the icon shows if the field has text; while
     * focused, a text watcher shows or hides it as the text changes; on losing focus it turns
     * INVISIBLE and keeps its layout space.
     */
    public void deleteNamePass() {

        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {//帐号

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//获得焦点
                    if (!"".equals(username.getText().toString())) {
                        ivDeleteUser.setVisibility(View.VISIBLE);
                    }
                    // The click listener and text watcher are attached inside the focus callback,
                    // each time the field gains focus.
                    ivDeleteUser.setOnClickListener(new OnClickListener() {//清除编辑内容

                        @Override
                        public void onClick(View v) {
                            // Clearing the account also clears the password, so no stored password
                            // is left paired with a different name.
                            username.setText("");
                            password.setText("");
                        }
                    });

                    username.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // GONE while the field is empty removes the icon from layout; any text
                            // brings it back.
                            if (s.length() == 0) {
                                ivDeleteUser.setVisibility(View.GONE);
                            } else {
                                ivDeleteUser.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                } else {
                    // INVISIBLE rather than GONE, so the field's layout does not shift when focus
                    // moves away.
                    ivDeleteUser.setVisibility(View.INVISIBLE);
                }

            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {//密码

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//获得焦点
                    if (!"".equals(password.getText().toString())) {
                        ivDeletePass.setVisibility(View.VISIBLE);
                    }
                    ivDeletePass.setOnClickListener(new OnClickListener() {//清除编辑内容

                        @Override
                        public void onClick(View v) {
                            // The password icon clears only the password, unlike the account icon.
                            password.setText("");
                        }
                    });

                    password.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s.length() == 0) {
                                ivDeletePass.setVisibility(View.GONE);
                            } else {
                                ivDeletePass.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                } else {
                    ivDeletePass.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }




    /**
     * Handles ShareSDK callbacks for the platform set up in shareSDKLogin. Its callbacks hop to
     * the UI thread with runOnUiThread before touching views or starting requests.
     */
    PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Only a login flow, marked by type, goes on to server registration; otherwise the
            // result is only logged.
            if (type.equals("login")) {
                Log.e("onComplete", "登录成功");
                // Keeps the first nine characters of the platform user id. This value becomes both
                // the registration password and the later login password.
                mUserId = platform.getDb().getUserId().substring(0, 9);
                mNickName = platform.getDb().getUserName();
                mUserGender = platform.getDb().getUserGender();
                mHeadIconUrl = platform.getDb().getUserIcon();
                Log.e("mUserId", mUserId);
                Log.e("mNickName", mNickName);
                Log.e("mUserGender", "" + mUserGender);
                Log.e("mHeadIconUrl", "" + mHeadIconUrl);
                // Register and toast run on the UI thread because they show progress and toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Register(mNickName, mUserId);
                        toast(mNickName + "正在登录中...");
                    }
                });


            } else {
                Log.e("onComplete", "分享成功");
            }
        }

        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e("onError", "" + throwable.toString());
            // On a failed social login, the user is told and sent to phone registration; this
            // screen closes.
            if (type.equals("login")) {
                Log.e("onError", "登录失败" + throwable.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("登录失败!即将为您跳转手机号注册");
                        // The 400 ms delay gives the toast time to appear before PhoneRegister
                        // starts and this activity finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent it = new Intent();
                                it.setClass(LoginActivity.this, PhoneRegister.class);
                                startActivity(it);
                                finish();
                            }
                        }, 400);
                    }
                });

            } else {
                Log.e("onError", "分享失败" + throwable.toString());
            }
        }

        // A cancelled authorisation only logs; the login screen stays as it was.
        public void onCancel(Platform platform, int i) {
            if (type.equals("login")) {
                Log.e("onCancel", "登录取消");
            } else {
                Log.e("onCancel", "分享取消");
            }
        }
    };

    /**
     * Marks the flow as a login so the shared listener registers and logs in on completion, rather
     * than only logging.
     */
    private void shareSDKLogin(String name) {
        type = "login";
        Platform mPlatform = ShareSDK.getPlatform(name);
        // The listener must be set before showUser, which fetches the user profile and reports
        // through it.
        mPlatform.setPlatformActionListener(mPlatformActionListener);
        //获取用户资料
        mPlatform.showUser(null);
    }

    /**
     * Registers the social account as nickName / userId. If it succeeds or the name already
     * exists, the Handler logs in with the same pair.
     */
    private void Register(String nickName, String userId) {
        RequestParams mParams = new RequestParams();
        mParams.put("loginName", nickName);
        mParams.put("loginPass", userId);
        // Unlike login, this request is sent with getForJujiaPost.
        AppClient.getInstance().getForJujiaPost(this, ConstansJsonUrl.GetServiceRegister, new AsyncHttpResponseHandler() {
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
                    mZBaseBean = HttpJsonAdapter.getInstance().get(content, ZBaseBean.class);
                    Log.v("qqqq", content);
                    if (mZBaseBean != null) {
                        // Success and the duplicate-username status text both send a Handler
                        // message, so an existing social account still logs in.
                        if (mZBaseBean.getStatusCode().equals("8000")) {
                            Message msg = new Message();
                            msg.what = REGISTER_SUCCESS;
                            mHandler.sendMessage(msg);
                        } else if (mZBaseBean.getStatusStr().equals("用户名重复！")) {
                            Message msg = new Message();
                            msg.what = USERNAME_REPET;
                            mHandler.sendMessage(msg);
                        } else {
                            // Any other status text from the server is shown as is, and no login
                            // is attempted.
                            Toast.makeText(LoginActivity.this, mZBaseBean.getStatusStr(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        UiUtil.ShowToast(LoginActivity.this, "网络异常或服务器处理故障");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.ShowToast(LoginActivity.this, "网络异常或服务器处理故障");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                UiUtil.ShowToast(LoginActivity.this, "网络异常，请检查网络状态");
                hideProgress();
            }
        }, mParams);
    }
}
