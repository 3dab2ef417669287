/*
 * Shows a feedback form and submits the typed text to the server. On submit, InsertFeedback builds
 * a JSON request and sends it with AppClient.get. The request holds the service ID and a one-item
 * dataList with the package, app name, device model, OS release, app version code, time and the
 * text. A reply whose result is true shows thanks and closes the screen half a second later.
 * Tapping the image opens a content picker, and onActivityResult decodes the chosen picture into
 * that same ImageView.
 */
package com.renlavia.nurse.renlavia.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.news.BaseRespBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.FunctionUtils;
import com.renlavia.nurse.renlavia.util.GetVersion;
import com.renlavia.nurse.renlavia.util.TimeUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSuggestion extends BaseActivity implements View.OnClickListener {
    private ImageView img_add;
    private EditText et_content;
    private Button submit_suggest;
    /**
     * Holds the text from the last submit press.
     */
    private String str_content = "";
    /**
     * This and appName are filled once in onCreate and sent with each feedback request.
     */
    private String packageName = "";
    private String appName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_suggestion);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("意见反馈");
        packageName = getPackageName();
        // The app name is looked up from the package name, not typed in.
        appName = FunctionUtils.getProgramNameByPackageName(this, packageName);
        img_add = (ImageView) findViewById(R.id.img_add);
        submit_suggest = (Button) findViewById(R.id.submit_suggest);
        et_content = (EditText) findViewById(R.id.et_content);
        img_add.setOnClickListener(this);
        submit_suggest.setOnClickListener(this);
    }

    /**
     * Sends one feedback entry shaped as {"serviceid":"InsertFeedback","dataList":[{packageName,
     * appName, content, phoneModel, systemVersion, appVersion, createTime}]}.
     */
    private void InsertFeedback(String content) {
        JSONObject obj = new JSONObject();
        JSONObject obj2 = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            obj.put("serviceid", "InsertFeedback");
            obj2.put("packageName", packageName);
            obj2.put("appName", appName);
            obj2.put("content", content);
            obj2.put("phoneModel", Build.MODEL);
            obj2.put("systemVersion", Build.VERSION.RELEASE);
            obj2.put("appVersion", GetVersion.getAppVersionCode(this));
            obj2.put("createTime", TimeUtil.GetNowDate2());
            // Index 0 makes dataList always exactly one element.
            jsonArray.put(0, obj2);
            obj.put("dataList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppClient.getInstance().get(
                this,
                ConstansJsonUrl.InsertFeedback,
                obj, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.e("onSuccess", content);

                        // 用于"提交反馈"反馈
                        try {
                            BaseRespBean baseRespBean = HttpJsonAdapter
                                    .getInstance().getJson(content,
                                            BaseRespBean.class);
                            // A null parse result shows nothing and the screen stays open.
                            if (baseRespBean != null) {
                                if (baseRespBean.isResult()) {
                                    toast("感谢您的反馈建议，我们会第一时间考虑!");
                                    // The half-second delay lets the thanks toast appear before
                                    // the activity closes.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);

                                } else {
                                    // A false result shows the server's message and leaves the
                                    // text in place for another try.
                                    toast(baseRespBean.getMsg());
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Appending "" turns a null body into the text "null" instead of passing
                        // null to toast.
                        toast(content + "");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                Intent intent = new Intent();

                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");

                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent.setAction(Intent.ACTION_GET_CONTENT);

                /* 取得相片后返回本画面 */
                startActivityForResult(intent, 1);

                break;
            case R.id.submit_suggest:
                str_content = et_content.getText().toString();
                // Only a completely empty field is rejected; text of only spaces passes and is
                // sent.
                if (str_content.equals("")) {
                    toast("请输入反馈内容");
                    return;
                }
                InsertFeedback(str_content);
                break;

            default:
                break;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.normal_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button closes the screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity and still passes the key on to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and leaves the image unchanged.
        if (resultCode == RESULT_OK) {
            /* 取得来源Uri */
            Uri uri = data.getData();
            Log.e("uri", uri.toString());
            ContentResolver cr = this.getContentResolver();

            /**
             * 着手进行图片部分的处理
             */
            try {
                /* 将Bitmap设定到ImageView */
                InputStream in = cr.openInputStream(uri);
                // BitmapFactory returns null for data it cannot decode, and setImageBitmap(null)
                // then clears the image.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // This finds the same view as the img_add field.
                ImageView imageView = (ImageView) findViewById(R.id.img_add);

                imageView.setImageBitmap(bitmap);
            } catch (IOException e1) {
                // Read failures are only logged; the user sees no message.
                Log.e("Exception", e1.getMessage(), e1);
            }
        }
    }

}
