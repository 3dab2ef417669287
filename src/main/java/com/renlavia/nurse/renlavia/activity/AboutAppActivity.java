/*
 * Shows the app name followed by " V" and the installed version name, which is read from the
 * package manager; the toolbar's back arrow closes the screen.
 */
package com.renlavia.nurse.renlavia.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.R;

/**
 * 邀请好友：应用名称、版本和邀请安装的说明
 */
public class AboutAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("邀请好友");
        // Stays empty if the package lookup fails, and the text then ends in " V".
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + versionName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This is the toolbar's up arrow that BaseActivity turns on.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
