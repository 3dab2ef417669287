/*
 * Once the view exists, requests the service types with empty parameters and fills the grid with
 * each type's showID. A tap on a grid cell opens ServerActivity with that type's showID. Four
 * fixed rows open the blood pressure, blood sugar, location and tracks screens. serviceTypes keeps
 * the same order as the adapter, so a grid position indexes straight into it.
 */
package com.renlavia.nurse.renlavia.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.BaseFragment;
import com.renlavia.nurse.renlavia.activity.HealthBloodpressureActivity;
import com.renlavia.nurse.renlavia.activity.HealthBloodsugarActivity;
import com.renlavia.nurse.renlavia.activity.MapLocationActivity;
import com.renlavia.nurse.renlavia.activity.MapTracksActivity;
import com.renlavia.nurse.renlavia.activity.ServerActivity;
import com.renlavia.nurse.renlavia.activity.model.ServiceTypeBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;

import java.util.ArrayList;

/**
 * 首页：服务类型列表（点击进入该类型的服务项目），以及血压、血糖、定位、轨迹入口
 */
public class NurseO2OFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gv_type;
    private ArrayAdapter<String> mTypeAdapter;
    /**
     * Starts empty, and each successful reply replaces the whole list; its positions line up with
     * mTypeAdapter's entries.
     */
    private ArrayList<ServiceTypeBean.ServiceType> serviceTypes = new ArrayList<ServiceTypeBean.ServiceType>();

    public static NurseO2OFragment getInstance() {
        return new NurseO2OFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = R.layout.fragment_o2o;
    }

    @Override
    protected void initView(View view) {
        gv_type = (GridView) view.findViewById(R.id.gv_type);
        // The built-in single-text layout shows the string added for each type.
        mTypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        gv_type.setAdapter(mTypeAdapter);
        gv_type.setOnItemClickListener(this);
        view.findViewById(R.id.ll_bloodpressure).setOnClickListener(this);
        view.findViewById(R.id.ll_bloodsugar).setOnClickListener(this);
        view.findViewById(R.id.ll_location).setOnClickListener(this);
        view.findViewById(R.id.ll_tracks).setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated follows onCreateView, so the adapter from initView exists when the reply
        // arrives; each recreated view fetches the types again.
        GetServiceType();
    }

    private void GetServiceType() {
        AppClient.getInstance().getForJujia(getActivity(), ConstansJsonUrl.GetServiceType, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    ServiceTypeBean bean = HttpJsonAdapter.getInstance().get(content, ServiceTypeBean.class);
                    // A success code with null data falls to the else branch, which shows
                    // statusStr.
                    if (bean.getStatusCode().equals("8000") && bean.getData() != null) {
                        serviceTypes = bean.getData();
                        // Clearing first keeps the grid from holding old entries when the request
                        // runs again.
                        mTypeAdapter.clear();
                        for (ServiceTypeBean.ServiceType type : serviceTypes) {
                            // The cell text is the showID, which is also the value passed on when
                            // the cell is tapped.
                            mTypeAdapter.add(type.getShowID());
                        }
                    } else {
                        toast("" + bean.getStatusStr());
                    }
                } catch (Exception e) {
                    toast("网络异常或服务器处理故障");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // This request shows no progress dialog, so a failure only shows a toast.
                toast("网络异常，请检查网络状态");
            }
        }, new RequestParams());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is valid for serviceTypes because the grid's items were added from that list in
        // the same order.
        Intent intent = new Intent(getActivity(), ServerActivity.class);
        intent.putExtra("showID", serviceTypes.get(position).getShowID());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bloodpressure:
                startActivity(new Intent(getActivity(), HealthBloodpressureActivity.class));
                break;
            case R.id.ll_bloodsugar:
                startActivity(new Intent(getActivity(), HealthBloodsugarActivity.class));
                break;
            case R.id.ll_location:
                startActivity(new Intent(getActivity(), MapLocationActivity.class));
                break;
            case R.id.ll_tracks:
                startActivity(new Intent(getActivity(), MapTracksActivity.class));
                break;
            default:
                break;
        }
    }
}
