/*
 * Shows the logged-in user's list of followed people and lets them open, add, delete or mark one
 * as the default. onResume fetches the list from the server, stores it in the shared myCare field
 * and hands the same list object to MyCareAdapter. A tap opens PersonInfoActivity, and the add row
 * opens UserAddCareActivity. A long press offers two actions: "set default" posts the record to
 * SaveAttention, and "delete" posts its ID to DeleteAttention. Each of these calls getAttention
 * again when the server reports success, so the list always comes back from a fresh fetch.
 */
package com.renlavia.nurse.renlavia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.AddAttention;
import com.renlavia.nurse.renlavia.activity.model.MyCareBean;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.common.DataStore;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.UiUtil;

import java.util.ArrayList;

/**
 * 个人关注管理
 *
 */
public class UserCareActivity extends BaseActivity implements View.OnClickListener {
    private ListView list_care;
    private MyCareAdapter myCareAdapter;
    private LinearLayout ll_addCare;
    /**
     * The list from the last successful fetch; the adapter holds this same object, so clearing the
     * adapter's data also empties this field's list.
     */
    private ArrayList<MyCareBean.MyCare> myCare;
    /**
     * Made visible only when a fetch succeeds with at least one entry; hidden on every other
     * outcome of getAttention.
     */
    private TextView text_remind;
    /**
     * The whole parsed response from the last fetch; only its data list is read afterwards.
     */
    MyCareBean myCareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_care);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("我的关注");
        // Only wires views and listeners; the list has no rows until onResume fetches them.
        init();
    }

    private void init() {
        text_remind = (TextView) findViewById(R.id.text_remind);
        ll_addCare = (LinearLayout) findViewById(R.id.ll_addCare);
        ll_addCare.setOnClickListener(this);
        list_care = (ListView) findViewById(R.id.list_care);
        // The adapter starts with no data; getCount reports 0 until setDatas is called.
        myCareAdapter = new MyCareAdapter(this);
        list_care.setAdapter(myCareAdapter);
        list_care.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent it = new Intent(UserCareActivity.this, PersonInfoActivity.class);
                Bundle mBundle = new Bundle();
                // The whole list is passed, not the tapped record; the tapped row is given only by
                // the separate "position" extra.
                mBundle.putSerializable("myCare", myCare);

                it.putExtras(mBundle);
                it.putExtra("position", position);
                startActivity(it);
            }
        });
        list_care.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // This final local shadows the myCare field so the dialog callback can read the
                // long-pressed record.
                final MyCareBean.MyCare myCare = (MyCareBean.MyCare) myCareAdapter.getItem(position);
                // The order of this array fixes the meaning of which in the callback: 0 sets the
                // default, 1 deletes.
                new AlertDialog.Builder(UserCareActivity.this).setTitle(myCare.getName()).setItems(new String[]{"设置为默认关注对象", "删除该关注"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Copies the record's ID, conserve ID, ID number, name and
                                // relation into an AddAttention, plus the current login name, to
                                // be sent as JSON with isDefault 1.
                                AddAttention addAttention = new AddAttention();
                                addAttention.setID(myCare.getID());
                                addAttention.setLoginName(DataStore.getUserName(UserCareActivity.this));
                                addAttention.setPersonConserveID(myCare.getConserveID());
                                addAttention.setPersonIDNumber(myCare.getIDNumber());
                                addAttention.setPersonName(myCare.getName());
                                addAttention.setRelations(myCare.getRelations());

                                try {
                                    String json = HttpJsonAdapter.getInstance().toJson(addAttention);
                                    //默认关注的人
                                    GetData(json, 1);
                                } catch (Exception e) {

                                }

                                break;
                            case 1:
                                DeleteAttention(myCare.getID());
                                break;
                        }
                        // The dialog closes at once for either choice; the request finishes later
                        // in its own callback.
                        dialog.dismiss();
                    }

                }).show();
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire and open the detail screen.
                return true;
            }

        });
    }

    /**
     * Deletes the follow record with the given ID, then rebuilds the list from a fresh fetch. A
     * reply with status code "8000" counts as success; any other code shows the server's status
     * text, and a null or unparsable reply shows a generic error toast.
     */
    private void DeleteAttention(String _strID) {
        RequestParams mParams = new RequestParams();
        mParams.put("strID", _strID);
        AppClient.getInstance().getForJujia(this, ConstansJsonUrl.DeleteAttention, new AsyncHttpResponseHandler() {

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
                    ZBaseBean mZBaseBean = HttpJsonAdapter.getInstance().get(content, ZBaseBean.class);
                    Log.v("qqqq", content);
                    if (mZBaseBean != null) {
                        if (mZBaseBean.getStatusCode().equals("8000")) {
                            // The rows are cleared before the re-fetch, so the deleted entry
                            // disappears even if the reload fails. getDatas is non-null here
                            // because a long press needs an existing row.
                            myCareAdapter.getDatas().clear();
                            myCareAdapter.notifyDataSetChanged();
                            //删除成功，重新获取数据
                            getAttention(DataStore.getUserName(UserCareActivity.this));
                        } else {
                            Toast.makeText(UserCareActivity.this, mZBaseBean.getStatusStr(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        UiUtil.ShowToast(UserCareActivity.this, "网络异常或服务器处理故障");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.ShowToast(UserCareActivity.this, "网络异常或服务器处理故障");
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                UiUtil.ShowToast(UserCareActivity.this, "网络异常，请检查网络状态");
                hideProgress();
            }
        }, mParams);
    }

    /**
     * Saves the given attention JSON with the default flag. The only caller passes 1, and success
     * triggers a re-fetch so the default badge moves to the chosen row.
     */
    private void GetData(String attentionInfo, int isDefault) {
        RequestParams mParams = new RequestParams();
        mParams.put("attentionInfo", attentionInfo);
        // The flag travels as a string, e.g. 1 becomes "1".
        mParams.put("isDefault", "" + isDefault);
        AppClient.getInstance().getForJujia(this, ConstansJsonUrl.SaveAttention, new AsyncHttpResponseHandler() {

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
                    ZBaseBean mZBaseBean = HttpJsonAdapter.getInstance().get(content, ZBaseBean.class);
                    Log.v("qqqq", content);
                    if (mZBaseBean != null) {
                        if (mZBaseBean.getStatusCode().equals("8000")) {
                            getAttention(DataStore.getUserName(UserCareActivity.this));
                        } else {
                            Toast.makeText(UserCareActivity.this, mZBaseBean.getStatusStr(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        UiUtil.ShowToast(UserCareActivity.this, "网络异常或服务器处理故障");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.ShowToast(UserCareActivity.this, "网络异常或服务器处理故障");
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                UiUtil.ShowToast(UserCareActivity.this, "网络异常，请检查网络状态");
                hideProgress();
            }
        }, mParams);
    }

    /**
     * Re-fetches on every resume, so a person added in UserAddCareActivity appears once that
     * screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAttention(DataStore.getUserName(this));
    }

    /**
     * Fetches the follow list for userName with isWeiXin fixed to "0". A null parse result or a
     * missing status code throws inside the try block and ends in the error toast.
     */
    private void getAttention(String userName) {
        RequestParams mParams = new RequestParams();
        mParams.put("userName", userName);
        mParams.put("isWeiXin", "0");
        AppClient.getInstance().getForJujia(this, ConstansJsonUrl.GetAttention, new AsyncHttpResponseHandler() {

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
                    myCareBean = HttpJsonAdapter.getInstance().get(content, MyCareBean.class);
                    if (myCareBean.getStatusCode().equals("8000")) {
                        myCare = myCareBean.getData();
                        // When the list is null or empty, setDatas is not called, so the adapter
                        // keeps whatever rows it already had.
                        if (myCare != null && myCare.size() > 0) {
                            System.out.println(myCare.toString());
                            myCareAdapter.setDatas(myCare);
                            text_remind.setVisibility(View.VISIBLE);
                        } else {
                            text_remind.setVisibility(View.GONE);
                        }
                    } else {
                        text_remind.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    text_remind.setVisibility(View.GONE);
                    UiUtil.ShowToast(UserCareActivity.this, "网络异常或服务器处理故障");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                hideProgress();
                text_remind.setVisibility(View.GONE);
            }
        }, mParams);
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


    /**
     * Binds follow records to rows. It keeps a reference to the list it is given rather than a
     * copy, so changes to that list show after notifyDataSetChanged.
     */
    class MyCareAdapter extends BaseAdapter {
        ArrayList<MyCareBean.MyCare> datas;
        private LayoutInflater mInflater = null;
        private Activity context;
        private String mSex;

        public MyCareAdapter(Activity _contex) {
            context = _contex;
            mInflater = LayoutInflater.from(context);
        }

        public ArrayList<MyCareBean.MyCare> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<MyCareBean.MyCare> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView can be drawn before the first
            // fetch.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row ID is just its position; records' own IDs are not used here.
            return position;
        }

        @Override
        public View getView(int index, View view, ViewGroup arg2) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
            // findViewById calls.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_usercare, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_item_usercare_name);
                holder.tv_address = (TextView) view.findViewById(R.id.tv_item_usercare_address);
                holder.tv_isdefault = (TextView) view.findViewById(R.id.tv_isdefault);
                holder.tv_sex = (TextView) view.findViewById(R.id.tv_sex);
                holder.mHeadIcon = (ImageView) view.findViewById(R.id.head_item_usercare_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            MyCareBean.MyCare mCare = datas.get(index);
            // Shows the relation and the name joined by a colon.
            holder.tv_name.setText(mCare.getRelations() + ":" + mCare.getName());
            // Only the value "1" shows the default badge; any other value hides it, which also
            // resets recycled rows.
            if (mCare.getIsDefault().equals("1")) {
                holder.tv_isdefault.setVisibility(View.VISIBLE);
            } else {
                holder.tv_isdefault.setVisibility(View.GONE);
            }
            holder.tv_address.setText(mCare.getAddress());
            mSex = mCare.getSexShow();
            holder.tv_sex.setText("性别：" + mSex);
            // Only the female value chooses the female icon; every other value, including an empty
            // one, gets the male icon.
            if (mSex.equals("女")) {//女
                holder.mHeadIcon.setBackgroundResource(R.drawable.female);
            } else {
                holder.mHeadIcon.setBackgroundResource(R.drawable.male);
            }

            return view;
        }

        private class ViewHolder {
            public TextView tv_name, tv_address, tv_isdefault, tv_sex;
            public ImageView mHeadIcon;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The add row opens the add screen; the list refreshes in onResume when the user comes
            // back.
            case R.id.ll_addCare:
                Intent intent = new Intent(UserCareActivity.this, UserAddCareActivity.class);
                startActivity(intent);
                break;
        }
    }
}
