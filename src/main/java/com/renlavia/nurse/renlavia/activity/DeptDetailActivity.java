/*
 * Shows the details of a service institution passed in as a serialized "mDeptInfo" extra. onCreate
 * copies seven of its fields into text views. The detail button opens a WebViewActivity on a
 * company page keyed by the institution's id.
 */
package com.renlavia.nurse.renlavia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.news.DeptInfosBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;

@SuppressLint("NewApi")
public class DeptDetailActivity extends BaseActivity implements View.OnClickListener {
	DeptInfosBean.DeptInfo mDeptInfo;
	private TextView tv_DeptName;
	private TextView tv_Manager;
	private TextView tv_Phone;
	private TextView tv_Worker;
	private TextView tv_TypeOfService;
	private TextView tv_Area;
	private TextView tv_Deptaddr;
	private Button btn_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deptdetail);
		tv_DeptName = (TextView) findViewById(R.id.tv_DeptName);
		tv_Manager = (TextView) findViewById(R.id.tv_Manager);
		tv_Phone = (TextView) findViewById(R.id.tv_Phone);
		tv_Worker = (TextView) findViewById(R.id.tv_Worker);
		tv_TypeOfService = (TextView) findViewById(R.id.tv_TypeOfService);
		tv_Area = (TextView) findViewById(R.id.tv_Area);
		tv_Deptaddr = (TextView) findViewById(R.id.tv_Deptaddr);
		btn_detail = (Button) findViewById(R.id.btn_detail);
		btn_detail.setOnClickListener(this);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		setToolbar_title("机构详情");
		// The caller must supply a DeptInfosBean.DeptInfo under "mDeptInfo"; the lines below read
		// it without a null check.
		mDeptInfo = (DeptInfosBean.DeptInfo) getIntent().getSerializableExtra("mDeptInfo");
		tv_DeptName.setText(mDeptInfo.getDeptName());
		tv_Manager.setText(mDeptInfo.getManager());
		tv_Phone.setText(mDeptInfo.getPhone());
		tv_Worker.setText(mDeptInfo.getWorker());
		tv_TypeOfService.setText(mDeptInfo.getTypeOfService());
		tv_Area.setText(mDeptInfo.getArea());
		tv_Deptaddr.setText(mDeptInfo.getDeptaddr());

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

	// 手机屏幕上的返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// This override only delegates to the parent, so the back key gets the default handling
		// instead of an explicit finish().
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail:
			Intent mIntent = new Intent();
			// The page address is ZJAVABASE followed by the company page path and the institution
			// id, e.g. id 12 gives ZJAVABASE + "example_xxt/company.html?no=12".
			mIntent.putExtra("url",
					ConstansJsonUrl.ZJAVABASE + "example_xxt/company.html?no="
							+ mDeptInfo.getId());
			// The "name" extra carries a fixed label to WebViewActivity along with the url.
			mIntent.putExtra("name", "养老机构");
			mIntent.setClass(this, WebViewActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}

	}

}
