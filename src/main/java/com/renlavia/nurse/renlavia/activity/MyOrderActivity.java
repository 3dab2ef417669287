/*
 * Reads the "currentIndex" extra and picks that entry of R.array.order_state as the state name.
 * The screen is titled with it, or with 我的订单 for 0, and an OrderAllFragment for that name is put
 * into R.id.fragment. The first load is triggered from onPostCreate.
 */
package com.renlavia.nurse.renlavia.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.fragments.OrderAllFragment;

/**
 * 我的订单: the orders of the state named by the "currentIndex" extra (the StateID; 0 = all orders).
 */
public class MyOrderActivity extends BaseActivity {
	private OrderAllFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// Defaults to 0; it must be below the length of order_state, or the lookup below throws.
		int currentIndex = getIntent().getIntExtra("currentIndex", 0);
		// For example, index 2 selects the third entry of the array.
		String stateName = getResources().getStringArray(R.array.order_state)[currentIndex];
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		setToolbar_title(currentIndex == 0 ? "我的订单" : stateName);
		mFragment = OrderAllFragment.getInstance(stateName);
		// replace swaps out any fragment already in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
	}

	// The fragment's view is made in onStart, so the first load starts here.
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mFragment.loadData();
	}

	// 菜单上的返回
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.normal_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}
}
