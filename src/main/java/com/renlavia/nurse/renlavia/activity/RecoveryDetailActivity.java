/*
 * Shows the signed-in user's profile and lets them change their sex, head image, phone and
 * password, or log out. Each time the screen resumes it logs in again with the stored name and
 * password, and fills the views from the first user record in the reply. Changing the head image
 * runs as a chain of result requests: gallery pick (1) or camera capture (2), then crop (3), then
 * upload. Both sex and image edits change the shared mUserInfo in place, send it as JSON through
 * SaveUserInfo, and on status "8000" log in again to reload the screen.
 */
package com.renlavia.nurse.renlavia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.LoginUserBean;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.event.LoginSucessEvent;
import com.renlavia.nurse.renlavia.event.LogoutSucessEvent;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.BitmapTools;
import com.renlavia.nurse.renlavia.util.ImageLoadingHelp;
import com.renlavia.nurse.renlavia.util.TimeUtil;
import com.renlavia.nurse.renlavia.util.UiUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 康复师信息详情 更改修改信息
 */
public class RecoveryDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView user_Name;       //用户名
    private TextView user_IDNum;      //身份证号
    private TextView user_Sex;        //性别
    private TextView user_Tel;        //电话
    private TextView user_new_pass;   //修改密码
    private Button user_quit;

    private LinearLayout userHeader_layout;
    private ImageView head_img;

    /**
     * File name, relative to the external storage root, where the camera is told to write its
     * photo; set just before the capture starts and read back when result 2 arrives.
     */
    private String imgStrPath = "";
    /**
     * One Intent shared by the phone and password screens; each use resets its target class and
     * the "mUserInfo" extra before starting it.
     */
    Intent intent = new Intent();

    private LinearLayout userName_layout;
    private LinearLayout userId_layout;
    private LinearLayout userSex_layout;
    private LinearLayout userTel_layout;
    private LinearLayout userPass_layout;

    private Button btn_cancle;
    private Button btn_photo;
    private Button btn_picture;

    private LoginUserBean mLoginUserBean;                    //获取用户信息
    /**
     * Stays null until a login reply holds at least one record; until then the sex and image edits
     * do nothing, and the phone and password screens get a null extra.
     */
    LoginUserBean.UserInfo mUserInfo;                        //用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.recoverydetail);
        initView();//实例化组件
        initClick();//注册监听事件
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("个人信息");
    }

    private void initView() {
        user_Name = (TextView) findViewById(R.id.user_Name);
        user_IDNum = (TextView) findViewById(R.id.user_IDNum);
        user_Sex = (TextView) findViewById(R.id.user_Sex);
        user_Tel = (TextView) findViewById(R.id.user_Tel);
        user_new_pass = (TextView) findViewById(R.id.user_new_pass);
        user_quit = (Button) findViewById(R.id.user_quit);
        head_img = (ImageView) findViewById(R.id.head_img);

        userHeader_layout = (LinearLayout) findViewById(R.id.userHeader_layout);
        userName_layout = (LinearLayout) findViewById(R.id.userName_layout);
        userId_layout = (LinearLayout) findViewById(R.id.userId_layout);
        userSex_layout = (LinearLayout) findViewById(R.id.userSex_layout);
        userTel_layout = (LinearLayout) findViewById(R.id.userTel_layout);
        userPass_layout = (LinearLayout) findViewById(R.id.userPass_layout);
        initClick();
    }

    /**
     * Besides adding listeners, fills name and sex: before any login reply the name comes from the
     * launching intent's "loginName" extra and sex is blank.
     */
    private void initClick() {          //点击事件监听
        user_quit.setOnClickListener(this);
        final String loginName = getIntent().getStringExtra("loginName");
        user_Name.setText(mUserInfo == null ? loginName : mUserInfo.getLoginName());
        user_Sex.setText(mUserInfo == null ? "" : mUserInfo.getSex());
        userHeader_layout.setOnClickListener(this);
        userName_layout.setOnClickListener(this);
        userId_layout.setOnClickListener(this);
        userSex_layout.setOnClickListener(this);
        userTel_layout.setOnClickListener(this);
        userPass_layout.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {       //声明菜单文件
        getMenuInflater().inflate(R.menu.normal_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {  //动作点击事件
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {                           //每次回到页面时调用
        initView();
        super.onResume();
        // Reloads the profile from the server on every return, so edits made on the phone or
        // password screens, or a saved sex or image, show up here.
        login(DataStore.getUserName(getApplicationContext()), DataStore.getUserPass(getApplicationContext()));
    }

    /**
     * Sends the stored credentials to the Login endpoint; the reply is used only to refresh
     * mUserInfo and the views, and nothing is written back to DataStore.
     */
    private void login(final String userName, String userPass) {
        RequestParams mParams = new RequestParams();
        mParams.put("userName", userName);
        mParams.put("userPass", userPass);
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
                    mLoginUserBean = HttpJsonAdapter.getInstance().get(content, LoginUserBean.class);
                    if (mLoginUserBean != null) {
                        // "8000" is the success code checked for both login and save replies; any
                        // other code shows the server's status text as a long toast.
                        if (mLoginUserBean.getStatusCode().equals("8000")) {
                            if (mLoginUserBean != null) {
                                // An empty or missing data list leaves the old mUserInfo and views
                                // unchanged and shows no message; otherwise only the first record
                                // is used.
                                if (mLoginUserBean.getData() != null && mLoginUserBean.getData().size() > 0) {
                                    mUserInfo = mLoginUserBean.getData().get(0);

                                    user_Name.setText(mUserInfo.getLoginName());
                                    user_IDNum.setText(mUserInfo.getIDNumber());
                                    user_Sex.setText(mUserInfo.getSex());
                                    user_Tel.setText(mUserInfo.getMobilePhone());

                                    // The image URL is imgUrlHead followed by the stored file
                                    // name; icon_header is the image passed for when loading gives
                                    // nothing to show.
                                    ImageLoadingHelp.loadingHormalPic(ConstansJsonUrl.imgUrlHead + mUserInfo.getImg(), head_img, R.drawable.icon_header);

                                }
                            } else {
                                UiUtil.ShowToast(RecoveryDetailActivity.this, mLoginUserBean.getStatusStr());
                            }
                        } else {
                            Toast.makeText(RecoveryDetailActivity.this, mLoginUserBean.getStatusStr(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        UiUtil.ShowToast(RecoveryDetailActivity.this, "网络异常或服务器处理故障");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.ShowToast(RecoveryDetailActivity.this, "网络异常或服务器处理故障");

                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                UiUtil.ShowToast(RecoveryDetailActivity.this, "网络异常，请检查网络状态");
                hideProgress();
            }
        }, mParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {         //返回事件
        // Finishes on back and still lets the base class handle the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {  //点击事件监听
        switch (v.getId()) {
            case R.id.userHeader_layout:           //头像修改
                showDialog();
                break;
            case R.id.userSex_layout:              //性别修改
                // The picked row index "which" maps straight into this array, so index 0 gives "男"
                // and index 1 gives "女"; it must stay in the same order as the items shown.
                final String[] sexOptions = new String[]{"男", "女"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择性别").setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String sex = sexOptions[which];
                        if (mUserInfo == null) {
                            return;
                        }
                        // mUserInfo is changed before the server replies, so a failed save still
                        // leaves the new sex in memory until the next login reload.
                        mUserInfo.setSex(sex);
                        String userInfoJson = "";
                        try {
                            // If serializing throws, an empty string is sent as userInfo.
                            userInfoJson = HttpJsonAdapter.getInstance().toJson(mUserInfo);
                        } catch (Exception e) {

                        }
                        // Passing null for the image makes SaveUserInfo send an empty userImg.
                        SaveUserInfo(userInfoJson, null);
                    }
                }).show();
                break;
            case R.id.userTel_layout:              //电话修改
                intent.setClass(this, ChangeUserTelActivity.class);
                intent.putExtra("mUserInfo", mUserInfo);
                startActivity(intent);
                break;
            case R.id.userPass_layout:             //密码修改
                intent.setClass(this, ChangeUserPassActivity.class);
                intent.putExtra("mUserInfo", mUserInfo);
                // Request code 100 is matched in onActivityResult, which closes this screen when
                // the password screen returns RESULT_OK.
                startActivityForResult(intent, 100);
                break;
            // Logging out clears both stored credentials to empty strings, so the next onResume of
            // any screen that reads them would send empty login values.
            case R.id.user_quit:                   //点击退出
                DataStore.setUserName(this, "");
                DataStore.setUserPass(this, "");
                head_img.setImageResource(R.drawable.icon_header);
                EventBus.getDefault().post(new LogoutSucessEvent(""));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Last bitmap returned by the crop step.
     */
    private Bitmap head;

    /**
     * Compresses at JPEG quality 100 into memory and returns a stream over those bytes.
     */
    private InputStream Bitmap2IS(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {           //根据startActivityForResult()的不同形式，Intent返回数据
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results of any request are ignored, so a cancelled pick, capture or
        // crop ends the image chain with nothing saved.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Result 1 comes from the gallery pick, and its content URI goes straight to
                    // cropping.
                    cropPhoto(data.getData());//裁剪图片
                    break;
                case 2:
                    // Result 2 comes from the camera; it returns no data URI here, so the file is
                    // rebuilt from imgStrPath, the same path given as EXTRA_OUTPUT in showDialog.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + imgStrPath);
                    cropPhoto(Uri.fromFile(temp));//裁剪图片
                    break;
                case 3:
                    if (data != null) {
                        // Result 3 comes from cropPhoto; because it asked for "return-data", the
                        // cropped bitmap sits in the extras under "data".
                        head = data.getExtras().getParcelable("data");
                        if (head != null && mUserInfo != null) {
                            head_img.setImageBitmap(head);//用ImageView显示出来
                            String userInfoJson = "";
                            // The image gets a new name of the form loginName_<genBillNum>.jpg;
                            // the saved JSON and the next login reload use this name to build the
                            // image URL.
                            mUserInfo.setImg(mUserInfo.getLoginName() + "_" + TimeUtil.genBillNum() + ".jpg");
                            try {
                                userInfoJson = HttpJsonAdapter.getInstance().toJson(mUserInfo);
                            } catch (Exception e) {

                            }
                            // The bitmap is sent as the string made by
                            // BitmapTools.convertIconToString, together with the updated user
                            // JSON.
                            SaveUserInfo(userInfoJson, BitmapTools.convertIconToString(head));

                        }
                    }
                    break;
                case 100:     //修改密码后关闭页面
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    public void cropPhoto(Uri uri) {
        // Asks the system crop action for a 1:1 square scaled to 150×150, returned as bitmap data
        // in the result instead of a file; the result comes back as request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//设置剪切
        intent.putExtra("aspectX", 1);//宽高比例1；1
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);//设置剪切的大小（宽高比例1：1）
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }


    /**
     * Sends the user JSON and image string to SaveUserInfo; an empty userImg means no new image.
     */
    private void SaveUserInfo(String userInfoJson, String imgOS) {
        RequestParams mParams = new RequestParams();
        mParams.put("userInfo", userInfoJson);
        if (imgOS != null) {
            mParams.put("userImg", imgOS);
        } else {
            mParams.put("userImg", new String());
        }
        AppClient.getInstance().getForJujiaPost(this, ConstansJsonUrl.SaveUserInfo, new AsyncHttpResponseHandler() {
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
                    ZBaseBean zBaseBean = HttpJsonAdapter.getInstance().get(content, ZBaseBean.class);
                    // The server's status text is toasted on every parsed reply, whether or not it
                    // succeeded.
                    toast(zBaseBean.getStatusStr() + "");
                    if (zBaseBean.getStatusCode().equals("8000")) {
                        // On success the login event is posted for other listeners, then login
                        // runs again so this screen shows what the server now stores.
                        EventBus.getDefault().post(new LoginSucessEvent(""));
                        login(DataStore.getUserName(getApplicationContext()), DataStore.getUserPass(getApplicationContext()));
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed, or has a null status code, ends here.
                    toast("网络异常或服务器处理故障");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                toast(content);
                hideProgress();
            }
        }, mParams);
    }

    private void showDialog() {
        //对话框的内容部分设置
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);

        //定义Dialog布局和参数
        final Dialog dialog = new Dialog(RecoveryDetailActivity.this, R.style.transparentFrameWindowStyle);
        // The chooser content fills the width and takes only the height it needs.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        //获取Window对象，对其属性进行设定
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is set to the full display height and the width to the screen width.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //点击对话框以外区域可关闭
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        btn_picture = (Button) window.findViewById(R.id.btn_picture);
        btn_photo = (Button) window.findViewById(R.id.btn_photo);
        btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
        //使对话框的Button的功能生效
        btn_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery pick of external images, returned as request 1.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        btn_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //调用相机返回结果
                imgStrPath = TimeUtil.genBillNum() + ".jpg";
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                imgStrPath)));
                // The camera saves to the external storage root under imgStrPath, then returns as
                // request 2.
                startActivityForResult(intent2, 2);
                dialog.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            // Cancelling only closes the chooser; no request is started.
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
