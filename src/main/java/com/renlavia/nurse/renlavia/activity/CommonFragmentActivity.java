/*
 * Holds a single fragment container whose toolbar title comes from the "flag" string extra.
 * Callers fill the container by calling switchContent, which replaces whatever fragment currently
 * sits in R.id.fragment.
 */
package com.renlavia.nurse.renlavia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.R;

@SuppressLint("NewApi")
public class CommonFragmentActivity extends BaseActivity {
	/**
	 * The default is always replaced in onCreate, and the title becomes null if the caller
	 * supplies no "flag" extra.
	 */
	private String flag = "粉丝";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		flag = getIntent().getStringExtra("flag");
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		setToolbar_title(flag);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void switchContent(Fragment to) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace removes any fragment already in the container, so only one content fragment is
		// shown at a time.
		ft.replace(R.id.fragment, to);
		// 提交切换
		ft.commitAllowingStateLoss();
	}

	// 菜单上的返回
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.normal_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// 菜单回退事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}
}
