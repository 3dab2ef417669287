/*
 * Subclasses set layout in onCreate, before onCreateView inflates it, and bind their views in
 * initView, which runs for each view created. The loading dialog and toasts work as in
 * BaseActivity, but first check the host activity, because a fragment can exist without one.
 */
package com.renlavia.nurse.renlavia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlavia.nurse.renlavia.util.LoadingDialog;
import com.renlavia.nurse.renlavia.util.UiUtil;

/**
 * Base of the app's fragments: inflates the layout a subclass sets in onCreate and hands the view
 * to initView; shows the loading dialog and toasts.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Must hold a valid layout id by the time onCreateView runs; a subclass that never sets it
     * leaves 0.
     */
    protected int layout;
    private LoadingDialog mLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(layout, container, false);
        initView(view);
        return view;
    }

    protected abstract void initView(View view);

    public void showProgress(String msg) {
        // No dialog is shown when the fragment is detached or its host is closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void toast(String msg) {
        if (getActivity() != null) {
            UiUtil.ShowToast(getActivity(), msg);
        }
    }
}
