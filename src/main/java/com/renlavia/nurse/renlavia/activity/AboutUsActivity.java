/*
 * On open, requests the institution for the saved server address and port, shows its name and
 * keeps the first record. A tap on the institution row opens DeptDetailActivity with that record,
 * and the other row opens the server settings screen. The loading dialog covers the request until
 * it succeeds or fails. A failed result or a parse error ends in a toast, and no name is shown.
 */
package com.renlavia.nurse.renlavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.news.DeptInfosBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 关于设置: the institution that runs the saved server, and the entry to the server settings. */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_DeptName;
    /**
     * Stays null until a successful reply arrives; the institution row's click handler relies on
     * this to ignore taps before loading has finished.
     */
    DeptInfosBean.DeptInfo mDeptInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("关于设置");
        tv_DeptName = (TextView) findViewById(R.id.tv_DeptName);
        findViewById(R.id.ll_dept).setOnClickListener(this);
        findViewById(R.id.ll_setserver).setOnClickListener(this);
        // Runs after tv_DeptName is found, because the reply handler writes to it.
        GetDeptInfo();
    }

    /** Body {"serviceid":"DeptInfo","dataList":[{"ip":..,"port":..}]} with the saved server. */
    private void GetDeptInfo() {
        JSONObject obj = new JSONObject();
        JSONObject obj2 = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // If a put throws, the request is still sent with the fields added so far.
        try {
            obj.put("serviceid", "DeptInfo");
            obj2.put("ip", KddApplication.getInstance().getServerIp(this));
            obj2.put("port", KddApplication.getInstance().getServerPort(this));
            jsonArray.put(obj2);
            obj.put("dataList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppClient.getInstance().get(this, ConstansJsonUrl.DeptInfo, obj, new AsyncHttpResponseHandler() {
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
                    DeptInfosBean bean = HttpJsonAdapter.getInstance().getJson(content, DeptInfosBean.class);
                    // Needs both a true result and a non-empty list. A true result with an empty
                    // list falls to the else branch and shows the reply's msg.
                    if (bean.isResult() && bean.getDataList().size() > 0) {
                        mDeptInfo = bean.getDataList().get(0);
                        tv_DeptName.setText(mDeptInfo.getDeptName());
                    } else {
                        toast(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("网络异常或服务器处理故障");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                hideProgress();
                toast("网络异常，请检查网络状态");
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        // Both rows share one intent; only its target class and extras differ.
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.ll_dept:
                // Only once the institution has been loaded.
                if (mDeptInfo == null)
                    return;
                // putExtra accepts the record only as a Serializable or Parcelable type, so
                // DeptInfo must be one of these for this line to compile.
                mIntent.putExtra("mDeptInfo", mDeptInfo);
                mIntent.setClass(this, DeptDetailActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_setserver:
                mIntent.setClass(this, SetServerAppActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
