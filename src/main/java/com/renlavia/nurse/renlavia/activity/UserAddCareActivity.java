/*
 * Collects an elder's ID number, name and relationship and sends them to the server as a request
 * to add a follow for the stored login name. On creation the screen checks, after 300 ms, whether
 * DataStore holds an empty user name and if so opens LoginActivity on top. Tapping add checks the
 * three fields, builds an AddAttention, turns it into JSON through HttpJsonAdapter and hands it to
 * GetData, which sends it via AppClient to the SaveAttention address. The reply is parsed into
 * ZBaseBean: status code "8000" closes the screen after a short delay, any other code shows the
 * server's status text.
 */
package com.renlavia.nurse.renlavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.AddAttention;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.UiUtil;

public class UserAddCareActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_add;

    private EditText edit_userId;
    private EditText edit_username;
    private EditText edit_relation;
    private EditText edit_userCode;// 呼叫器编号

    private String str_userId;
    private String str_username;
    private String str_relation;
    private String str_userCode;

    /**
     * Holds the most recently parsed server reply; overwritten on each successful response.
     */
    ZBaseBean mZBaseBean;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useradd_care);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("添加关注");

        initView();


        // The login check runs 300 ms after onCreate; this activity is not finished, so it stays
        // underneath LoginActivity in the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DataStore.getUserName(UserAddCareActivity.this).equals("")) {
                    toast("请先登录");
                    Intent mIntent = new Intent();
                    mIntent.setClass(UserAddCareActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                }
            }
        }, 300);
    }

    private void initView() {

        edit_userId = (EditText) findViewById(R.id.edit_userId);
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_relation = (EditText) findViewById(R.id.edit_relation);
        edit_userCode = (EditText) findViewById(R.id.edit_userCode);

        btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
    }


    /**
     * 函数名称 : onCreateOptionsMenu
     * 功能描述 : 创建Activity右上角的选项菜单
     * 参数及返回值说明：
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.normal_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 函数名称 : onOptionsItemSelected
     * 功能描述 :  Activity右上角选项菜单的选项被点中后的处理事件
     * 参数及返回值说明：
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.btn_add:

                str_userId = edit_userId.getText().toString();
                str_username = edit_username.getText().toString();
                str_relation = edit_relation.getText().toString();

                // Fields are checked in order ID, name, relation; the first one that is empty
                // after trimming gets its own toast and no request is sent. For example, a name of
                // "  " fails with the empty-name toast, while the untrimmed text of passing fields
                // is what gets sent.
                if (!"".equals(str_userId.trim()) && str_userId.trim() != null) {

                    if (!"".equals(str_username.trim()) && str_username.trim() != null) {

                        if (!"".equals(str_relation.trim()) && str_relation.trim() != null) {

                            //执行添加用户

                            AddAttention addattention = new AddAttention();
                            // The login name comes from DataStore at tap time, not from the form.
                            addattention.setLoginName(DataStore.getUserName(this));
                            addattention.setPersonIDNumber(str_userId);
                            addattention.setPersonName(str_username);
                            addattention.setRelations(str_relation);

                            // An exception from serialising or sending is caught and ignored, so
                            // neither a toast nor a request results.
                            try {
                                String attentionInfo = HttpJsonAdapter.getInstance().toJson(addattention);
                                GetData(attentionInfo, 0);
                            } catch (Exception e) {

                            }
                        } else {
                            toast("请输入与老人的关系");
                        }
                    } else {
                        toast("老人姓名不能为空");
                    }
                } else {
                    toast("老人身份证号码不能为空");
                }
                break;
            default:
                break;
        }

    }


    /**
     * Sends attentionInfo as the JSON string and isDefault as its decimal text, for example 0
     * becomes "0"; the progress indicator shown in onStart is hidden in both onSuccess and
     * onFailure.
     */
    private void GetData(String attentionInfo, int isDefault) {
        RequestParams mParams = new RequestParams();
        mParams.put("attentionInfo", attentionInfo);
        mParams.put("isDefault", isDefault + "");


        AppClient.getInstance().getForJujia(this, ConstansJsonUrl.SaveAttention, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress("");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Progress is hidden before parsing, so it closes even when parsing or the status
                // check throws.
                hideProgress();
                try {
                    mZBaseBean = HttpJsonAdapter.getInstance().get(
                            content, ZBaseBean.class);
                    Log.v("qqqq", content);
                    if (null != mZBaseBean) {
                        // Status is compared as a string; a null status code throws inside the try
                        // and lands in the catch, giving the generic error toast.
                        if (mZBaseBean.getStatusCode().equals("8000")) {

                            // The success toast and finish run 300 ms later on the UI thread,
                            // after the response handler has returned.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    toast("关注成功");
                                    finish();
                                }
                            }, 300);
                        } else {
                            Toast.makeText(UserAddCareActivity.this, mZBaseBean.getStatusStr(), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        // A null parse result is treated as a server or network fault and the
                        // screen stays open for another try.
                        UiUtil.ShowToast(UserAddCareActivity.this, "网络异常或服务器处理故障");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.ShowToast(UserAddCareActivity.this, "网络异常或服务器处理故障");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                UiUtil.ShowToast(UserAddCareActivity.this, "网络异常，请检查网络状态");
                hideProgress();
            }
        }, mParams);
    }


}
