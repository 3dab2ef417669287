/*
 * Fragment that reuses the order list layout and sets up nothing in its view, as its initView is
 * empty; it adds no behaviour to BaseFragment beyond that.
 */
package com.renlavia.nurse.renlavia.activity.fragments;

import android.os.Bundle;
import android.view.View;

import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.BaseFragment;

public class TextFragment extends BaseFragment {
    private static final String TAG = "TextFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = R.layout.fragment_orderall;

    }




    @Override
    protected void initView(View view) {

    }
}
