/*
 * Collects a star score and written feedback for an order and posts them to the evaluation
 * endpoint. Star taps store a score of 1 to 5 in the static field str. The button reads the
 * "mMyOrder" extra, fills a CommentData with order ID, item ID, score and text, and hands its JSON
 * to Evaluation. If the reply's status code is "8000", the screen closes and a CoummentOverEvent
 * is posted on the default EventBus; any other status shows the server text and stays open.
 */
package com.renlavia.nurse.renlavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.MyOrderBean;
import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;
import com.renlavia.nurse.renlavia.common.ConstansJsonUrl;
import com.renlavia.nurse.renlavia.event.CoummentOverEvent;
import com.renlavia.nurse.renlavia.jsonparse.HttpJsonAdapter;
import com.renlavia.nurse.renlavia.net.AppClient;
import com.renlavia.nurse.renlavia.util.UiUtil;
import com.renlavia.nurse.renlavia.widget.StarView1;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class CommentActivity extends BaseActivity {
	private Button btn_comment;
	/**
	 * Static, so the value is shared by all instances and outlives a closed screen: it starts at
	 * "3", but a later screen opened without a star tap sends whatever score was picked last.
	 */
	public static String str = "3";
	private StarView1 ratingBar1;
	private EditText server_comment;
	/**
	 * One instance is created per activity and refilled on every tap, so a retry overwrites all
	 * four fields.
	 */
	CommentData comData = new CommentData();
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		setToolbar_title("发表评价");
		initView();
		initClick();

	}

	// 初始化
	private void initClick() {
		ratingBar1.setmStarItemClickListener(new StarView1.OnStarItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
				// Maps the zero-based star position to a one-based score, e.g. pos 2 gives "3";
				// any position outside 0 to 4 leaves str unchanged.
				if (pos == 0) {
					str = String.valueOf(1);
				} else if (pos == 1) {
					str = String.valueOf(2);
				} else if (pos == 2) {
					str = String.valueOf(3);
				} else if (pos == 3) {
					str = String.valueOf(4);
				} else if (pos == 4) {
					str = String.valueOf(5);
				}
			}
		});

		btn_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception here, such as a missing "mMyOrder" extra or a failed
				// serialization, is swallowed, and then no request is sent and no message is
				// shown.
				try {
					intent = getIntent();
					MyOrderBean.MyOrder mMyOrder = (MyOrderBean.MyOrder) intent
							.getSerializableExtra("mMyOrder");
					comData.setID(mMyOrder.getID());
					comData.setItemID(mMyOrder.getItemID());
					comData.setSatisfaction(str);
					comData.setEvaluativeFeedback(server_comment.getText()
							.toString());
					String comDataJson = HttpJsonAdapter.getInstance().toJson(
							comData);
					Evaluation(comDataJson);
				} catch (Exception e) {
				}
			}
		});
	}

	// 控件ID初始化
	private void initView() {
		btn_comment = (Button) findViewById(R.id.btn_comment);
		ratingBar1 = (StarView1) findViewById(R.id.ratingbar1);
		server_comment = (EditText) findViewById(R.id.server_comment);

	}

	// 菜单上的返回
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.normal_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// 点击返回事件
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
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the serialized CommentData as the single parameter strJson.
	 */
	private void Evaluation(String _strOrderJson) {
		// 获取参数
		RequestParams mParams = new RequestParams();
		mParams.put("strJson", _strOrderJson);
		// 发起请求
		AppClient.getInstance().getForJujia(this,
				ConstansJsonUrl.Evaluation, new AsyncHttpResponseHandler() {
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
							ZBaseBean zBaseBean = HttpJsonAdapter.getInstance()
									.get(content, ZBaseBean.class);
							// Only the status code "8000" closes the screen; every other code
							// shows the server's status text and keeps the form so it can be sent
							// again.
							if (zBaseBean.getStatusCode().equals("8000")) {
								toast(zBaseBean.getStatusStr());
								finish();
								// The event is posted after finish() is called, so subscribers
								// elsewhere are told that the evaluation is done.
								EventBus.getDefault().post(
										new CoummentOverEvent(""));
							} else {
								toast(zBaseBean.getStatusStr());
							}

						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.ShowToast(CommentActivity.this, "网络异常或服务器处理故障");
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Network failures only show a toast and leave the screen open.
						UiUtil.ShowToast(CommentActivity.this, "网络异常，请检查网络状态");
						hideProgress();
					}
				}, mParams);

	}

	/**
	 * Fields start as empty strings rather than null, so a field that is never set is still an
	 * empty string when the object is serialized.
	 */
	class CommentData implements Serializable {
		private String ID = "";// 订单ID
		private String ItemID = "";// 服务单编号
		private String Satisfaction = "";// 满意度
		private String EvaluativeFeedback = "";// 评价详情

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getItemID() {
			return ItemID;
		}

		public void setItemID(String itemID) {
			ItemID = itemID;
		}

		public String getSatisfaction() {
			return Satisfaction;
		}

		public void setSatisfaction(String satisfaction) {
			Satisfaction = satisfaction;
		}

		public String getEvaluativeFeedback() {
			return EvaluativeFeedback;
		}

		public void setEvaluativeFeedback(String evaluativeFeedback) {
			EvaluativeFeedback = evaluativeFeedback;
		}

	}
}
