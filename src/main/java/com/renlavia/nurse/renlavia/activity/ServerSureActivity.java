/*
 * Order form for one service item received from the intent under "serivceItem". onCreate shows the
 * item, prefills the contact fields from the item and its attached OrderBean, and shows the
 * starting total. The minus and plus controls change serivceItem.number, then recompute cost and
 * the total text. Submitting checks the address, name and phone fields, copies them and the item's
 * data into mOrderBean, and asks for confirmation. It then sends a one-element JSON list through
 * SaveServiceOrder. A reply with status "8000" closes the screen shortly after its message is
 * shown.
 */
package com.renlavia.nurse.renlavia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.OrderBean;
import com.renlavia.nurse.renlavia.activity.model.SerivceItemByCommunityIDBean;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.DateTimePickDialogUtil2;
import com.renlavia.nurse.renlavia.util.ImageLoadingHelp;
import com.renlavia.nurse.renlavia.util.TimeUtil;
import com.renlavia.nurse.renlavia.widget.StarView;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 服务 填写订单
 *
 *
 */
@SuppressLint("NewApi")
public class ServerSureActivity extends BaseActivity implements View.OnClickListener {


    private Button btn_submit;
    private SerivceItemByCommunityIDBean.SerivceItem serivceItem;
    /**
     * Order record carried by the item; its prefilled phone is shown on screen, and submit
     * overwrites its fields before sending.
     */
    OrderBean mOrderBean;


    public ImageView img;

    public StarView img_Satisfaction;

    public TextView tv_ItemName;
    public TextView tv_Price;
    public TextView tv_MinHours;
    public TextView tv_CompanyName;
    public TextView tv_CompanyName1;
    private TextView tv_count;
    private TextView tv_time;
    private TextView tv_allprice;
    private TextView tvAdd;
    private TextView tvMinus;
    private EditText et_name;
    private EditText et_phone;
    private EditText tv_remark;
    private EditText tv_address;
    private NumberFormat nf;
    /**
     * Working copy of serivceItem.number, used by the stepper handlers to update the count text.
     */
    int count;
    /**
     * Number times unit price, recomputed by onCreate and by every stepper click; submit sends its
     * rounded value.
     */
    double cost;
    ZBaseBean mZBaseBean;
    private Boolean negotiable;

    /**
     * Quantity row, hidden for negotiable items; ButterKnife fills it in onCreate.
     */
    @Bind(R.id.ll_server_count)
    LinearLayout mLlServerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serversure);
        // Must follow setContentView and come before the negotiable check below, which uses
        // mLlServerCount.
        ButterKnife.bind(this);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("填写订单");
        // The total text uses the device locale's currency format, limited to two decimal places,
        // with 元 appended after it.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        serivceItem = (SerivceItemByCommunityIDBean.SerivceItem) getIntent().getSerializableExtra("serivceItem");
        mOrderBean = serivceItem.getOrderBean();
        negotiable = serivceItem.getNegotiable();


        img = (ImageView) findViewById(R.id.img);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_remark = (EditText) findViewById(R.id.tv_remark);
        tv_address = (EditText) findViewById(R.id.tv_address);
        tv_ItemName = (TextView) findViewById(R.id.tv_ItemName);
        tv_Price = (TextView) findViewById(R.id.tv_Price);
        tv_MinHours = (TextView) findViewById(R.id.tv_MinHours);
        tv_CompanyName = (TextView) findViewById(R.id.tv_CompanyName);
        img_Satisfaction = (StarView) findViewById(R.id.img_Satisfaction);  //  满意度
        tv_CompanyName1 = (TextView) findViewById(R.id.tv_CompanyName1);
        tvMinus = (TextView) findViewById(R.id.tvMinus);
        tvMinus.setOnClickListener(this);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        tvAdd.setOnClickListener(this);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_allprice = (TextView) findViewById(R.id.tv_allprice);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        tv_ItemName.setText(serivceItem.getItemName());
        // A negotiable item shows the fixed label and hides the quantity row, so its count stays
        // at the incoming number.
        if(negotiable){
            tv_Price.setText("价格面议");
            mLlServerCount.setVisibility(View.GONE);
        }else{
            tv_Price.setText(serivceItem.getPrice() + "元");
            mLlServerCount.setVisibility(View.VISIBLE);
        }
        // The duration is shown as minutes, e.g. "45" gives "服务时长：45分钟"; a value of "0" hides the
        // line.
        if (serivceItem.getMinHours().equals("0")) {
            tv_MinHours.setVisibility(View.GONE);
            tv_MinHours.setText("服务时长：" + serivceItem.getMinHours() + "分钟");
        } else {
            tv_MinHours.setVisibility(View.VISIBLE);
            tv_MinHours.setText("服务时长：" + serivceItem.getMinHours() + "分钟");
        }
        tv_CompanyName.setText("" + serivceItem.getCompanyName());
        tv_CompanyName1.setText(serivceItem.getCompanyName());
        tv_time = (TextView) findViewById(R.id.tv_time);

        // Satisfaction is parsed as a float star value, e.g. "4.5" gives 4.5 stars; null or empty
        // shows zero stars.
        String str_star = serivceItem.getSatisfaction();
        if (str_star != null && !str_star.equals("")) {
            float star = Float.parseFloat(str_star);
            img_Satisfaction.setStar(star);
        } else {
            img_Satisfaction.setStar(0.0F);
        }
        tv_address.setText(serivceItem.getAddressPerson());
        et_name.setText(serivceItem.getOrderName());
        et_phone.setText(mOrderBean.getPersonTel());
        ImageLoadingHelp.loadingHormalPic(ConstansJsonUrl.imgUrl
                + serivceItem.getImg(), img, R.drawable.loading_pic);
        // When the form is opened from ServerDetailActivity the number is 1, so the first total is
        // one unit price, e.g. price "80" gives a cost of 80.0.
        cost = serivceItem.number * Double.parseDouble(serivceItem.getPrice());
        tv_allprice.setText(nf.format(cost) + "元");
        // Starts at the current time from TimeUtil. The picker, seeded with the current time,
        // writes its choice back into tv_time, and submit reads the service time from this text.
        tv_time.setText("" + TimeUtil.GetNowDate2());
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil2 dateTimePicKDialog = new DateTimePickDialogUtil2(
                        ServerSureActivity.this, TimeUtil.GetNowDate2());
                dateTimePicKDialog.dateTimePicKDialog(tv_time);
            }
        });


    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 默认菜单点击监听
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //加载默认菜单资源文件
        getMenuInflater().inflate(R.menu.normal_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 默认菜单选项监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        // Toolbar home closes the form without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();//结束当前
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * 系统返回按钮监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //-----------------提交订单-------------------
            case R.id.btn_submit:
                // Built afresh on each submit and read by the confirm listener, which serializes
                // it.
                final ArrayList<OrderBean> list = new ArrayList<OrderBean>();
                // Checks run in this order: address, name, phone present, phone digits. The first
                // failing check shows its toast and nothing is sent.
                if (tv_address.getText().toString().equals("")) {
                    toast("详细地址不能为空");
                } else {
                    // The address values sent come from the item's AddressPerson2 and
                    // AddressPerson; the address field's text is only checked for being non-empty.
                    mOrderBean.setAddress(serivceItem.getAddressPerson2());
                    mOrderBean.setAddress2(serivceItem.getAddressPerson());
                    if (et_name.getText().toString().equals("")) {
                        toast("服务对象不能为空");
                    } else {
                        if (et_phone.getText().toString().equals("")) {
                            toast("手机号码不能为空");
                        } else {
                            // isNumeric rejects letters, spaces and signs; the empty case was
                            // already caught above.
                            if (isNumeric(et_phone.getText().toString())) {
                                mOrderBean.setPersonTel(et_phone.getText().toString());
                                // Turns the picker's year and month markers into hyphens and drops
                                // the day marker.
                                mOrderBean.setServiceTime(tv_time.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
                                mOrderBean.setServiceCompanyID(serivceItem.getCID());
                                mOrderBean.setItemID(serivceItem.getItemID());
                                // The count is read from the displayed counter, which the stepper
                                // keeps equal to serivceItem.number after any click.
                                mOrderBean.setCount(tv_count.getText().toString());
                                // Rounded to the fen and sent as Java's double text, e.g. 160.0
                                // becomes "160.0" and 3 × 19.9 becomes "59.7".
                                mOrderBean.setTotal("" + Math.round(cost * 100) / 100.0);
                                mOrderBean.setChargeType("自费");
                                mOrderBean.setOriginalPrice(serivceItem.getPrice());
                                mOrderBean.setRemark(tv_remark.getText().toString());
                                mOrderBean.setChargeUnit(serivceItem.getChargeUnit());
                                if(negotiable){
                                    mOrderBean.setNegotiable(true);
                                }else{
                                    mOrderBean.setNegotiable(false);
                                }
                                list.add(mOrderBean);
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage("确认提交订单?");
                                builder.setTitle("温馨提示");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // An exception while converting to JSON or starting the
                                        // request is caught and ignored, and the dialog is still
                                        // dismissed.
                                        try {
                                            String strOrderJson = HttpJsonAdapter.getInstance().toJson(list);
                                            SaveServiceOrder(strOrderJson);
                                        }catch (Exception e){
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                // Cancelling only closes the dialog; mOrderBean stays filled and
                                // is overwritten on the next submit.
                                builder.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();

                            } else {
                                toast("电话号码只能为0-9的数字");
                            }
                        }
                    }
                }
                break;
            // The number never drops below 1; at 1 the toast shows and only the total is redrawn.
            // For example, number 3 at price "19.9" goes to 2, and the total to 39.8.
            case R.id.tvMinus:
                count = serivceItem.getNumber();
                if (count == 1) {
                    toast("数目不能少于1");
                    cost = serivceItem.number * Double.parseDouble(serivceItem.getPrice());
                    tv_allprice.setText(nf.format(cost) + "元");
                } else {
                    serivceItem.number--;
                    count--;
                    tv_count.setText(String.valueOf(count));
                    cost = serivceItem.number * Double.parseDouble(serivceItem.getPrice());
                    tv_allprice.setText(nf.format(cost) + "元");
                }
                break;
            // Has no upper limit; e.g. number 2 at price "80" becomes 3 and the total becomes
            // 240.0.
            case R.id.tvAdd:
                count = serivceItem.getNumber();
                serivceItem.number++;
                count++;
                tv_count.setText(String.valueOf(count));
                cost = serivceItem.number * Double.parseDouble(serivceItem.getPrice());
                tv_allprice.setText(nf.format(cost) + "元");
                break;

        }
    }


    // 判断一个字符串是否全部由数字组成
    public static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     *   提交订单
     */
    private void SaveServiceOrder(String _strOrderJson) {
        RequestParams mParams = new RequestParams();
        mParams.put("strOrderJson", _strOrderJson);
        AppClient.getInstance().getForJujia(this, ConstansJsonUrl.SaveServiceOrder,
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
                            mZBaseBean = HttpJsonAdapter.getInstance().get(content, ZBaseBean.class);
                            // The server's status text is shown for every reply that parses,
                            // whether it succeeded or not.
                            toast(""+mZBaseBean.getStatusStr());
                            // Only "8000" closes the screen, after an 800 ms delay; other codes
                            // leave the form open for another try.
                            if(mZBaseBean.getStatusCode().equals("8000")){
                               new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 800);
                            }
                        } catch (Exception e) {
                            // Parsing errors, or a reply without a status code, end in this
                            // generic toast.
                            toast("网络异常或服务器处理故障");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);

                        hideProgress();
                        // Shows the response body as the failure message.
                        toast("" + content);
                    }
                }, mParams);
    }

}
