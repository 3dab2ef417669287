/*
 * Shows a single shop row whose tap opens ServerGoodsActivity; the layout is chosen in onCreate so
 * that BaseFragment can inflate it.
 */
package com.renlavia.nurse.renlavia.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.BaseFragment;
import com.renlavia.nurse.renlavia.activity.ServerGoodsActivity;

/**
 * 商城页：添福商城入口
 */
public class NurseShopFragment extends BaseFragment {

    public static NurseShopFragment getInstance() {
        return new NurseShopFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = R.layout.fragment_shop;
    }

    @Override
    protected void initView(View view) {
        // The listener is set on each newly created view, so it still works after the view is
        // recreated.
        view.findViewById(R.id.ll_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ServerGoodsActivity.class));
            }
        });
    }
}
