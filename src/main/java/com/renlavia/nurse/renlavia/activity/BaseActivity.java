/*
 * Subclasses call setContentView, assign toolbar_title and then call setToolbar_title. The
 * override installs the layout's toolbar as the action bar with its own title hidden and the up
 * arrow shown, so only the custom TextView carries the title. One LoadingDialog is created on
 * first use and reused, and onDestroy dismisses it.
 */
package com.renlavia.nurse.renlavia.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.util.LoadingDialog;
import com.renlavia.nurse.renlavia.util.UiUtil;

/**
 * Base of the app's screens: installs the layout's toolbar as the action bar with a back arrow,
 * titles it through toolbar_title and shows the loading dialog and toasts.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses assign this after setContentView; until they do, setToolbar_title does nothing.
     */
    protected TextView toolbar_title;
    private LoadingDialog mLoadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = (Toolbar) findViewById(com.renlavia.nurse.renlavia.R.id.toolbar);
        // Layouts without a toolbar id keep the default action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setToolbar_title(String title) {
        if (toolbar_title != null) {
            toolbar_title.setText(title);
        }
    }

    public void showProgress(String msg) {
        // No dialog is shown on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(msg);
        // Repeated calls only change the message of the dialog already on screen.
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
        UiUtil.ShowToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        hideProgress();
        super.onDestroy();
    }
}
