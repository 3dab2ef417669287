/*
 * Detail page for one cared-for person chosen from a list. The intent carries a serialized list
 * under "myCare" and an index under "position", and the entry at that index fills the header views
 * and the detail rows. The head icon is picked from the person's sex text. Both the toolbar home
 * item and the back key close the page.
 */
package com.renlavia.nurse.renlavia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.MyCareBean;

import java.util.ArrayList;

public class PersonInfoActivity extends BaseActivity {

	private static final String TAG = "PersonInfoActivity";
	
	private ImageView mHeadIcon;  //中间色块上部头像显示
	private TextView mName;        //老人的名字显示
	private TextView mBirthdate;   //出生年月展示
	private TextView mConserveIDshow;
	private TextView mIdNumber;    //身份证号
	
	private TextView mAddrressName;      //居住地址名称
	private TextView mPhoneNum;
	
	private TextView mNameShow;          // 老人名字显示
	private TextView mGenderShow;
	private TextView mBirthdayShow;
	private TextView mRelationShow;
	private TextView mAgeShow;
	private TextView mAreaShow;
	private TextView mStreetShow;
	private TextView mCommunityShow;
	private TextView mResidentialAddressShow;
	
	/**
	 * The sex text is kept here because it is used twice: once as the gender row's text and once
	 * to pick the head icon.
	 */
	private String mSex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		
		
		mHeadIcon = (ImageView) findViewById(R.id.head_icon);
		mName = (TextView) findViewById(R.id.name);
		mBirthdate = (TextView) findViewById(R.id.birthdate);
		mConserveIDshow = (TextView)findViewById(R.id.conserveIDshow);
		mIdNumber = (TextView) findViewById(R.id.id_number);
		mAddrressName = (TextView) findViewById(R.id.addrressname);
		mPhoneNum = (TextView) findViewById(R.id.phonenum);
		
		mNameShow = (TextView) findViewById(R.id.nameshow);
		mGenderShow = (TextView) findViewById(R.id.gendershow);
		mBirthdayShow = (TextView) findViewById(R.id.birthdayshow);
		mRelationShow = (TextView) findViewById(R.id.relationshow);
		mAgeShow = (TextView) findViewById(R.id.ageshow);
		mAreaShow = (TextView) findViewById(R.id.areashow);
		mStreetShow = (TextView) findViewById(R.id.streetshow);
		mCommunityShow = (TextView) findViewById(R.id.communityshow);
		mResidentialAddressShow = (TextView) findViewById(R.id.residential_address_show);
		
		// toolbar_title is not declared in this class, so it comes from BaseActivity; it is
		// assigned here before setToolbar_title is called.
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		setToolbar_title("老人详情");
		
		//老人的其他信息 放在myCare 里面
		ArrayList<MyCareBean.MyCare> myCare = (ArrayList<MyCareBean.MyCare>) getIntent().getSerializableExtra("myCare");
		//点击老人标签的位置
		int position = getIntent().getIntExtra("position",0);
		
		// The intent must carry a non-null list with an entry at position. position defaults to 0
		// when the extra is absent, so the first entry is shown.
		MyCareBean.MyCare MyAttentionOldMan = myCare.get(position);
		
		//老人名字
		mName.setText(MyAttentionOldMan.getName());
		//出生日期
		mBirthdate.setText("出生日期："+ (MyAttentionOldMan.getBirthdayShow()));
		//医保卡编号
		mConserveIDshow.setText(MyAttentionOldMan.getConserveID());
		//身份证号
		mIdNumber.setText(MyAttentionOldMan.getIDNumber());
		// 老人住所名称
		mAddrressName.setText(MyAttentionOldMan.getAddress());
		//电话号码
		mPhoneNum.setText(MyAttentionOldMan.getPersonTel());
		//老人名字名字显示
		mNameShow.setText(MyAttentionOldMan.getName());
		//老人性别
		mSex = MyAttentionOldMan.getSexShow();
		// The same sex string is shown in the gender row and then tested for the head icon. Only
		// the exact text "女" selects the female drawable; any other value, including null, gets
		// the male one, because equals is called on the literal.
		mGenderShow.setText(mSex);
		//顶部图标显示
		if("女".equals(mSex))
		{
			mHeadIcon.setBackgroundResource(R.drawable.female);
		}
		else
		{
			mHeadIcon.setBackgroundResource(R.drawable.male);
		}
		//老人的生日展示
		mBirthdayShow.setText(MyAttentionOldMan.getBirthdayShow());
		//老人的关系展示
		mRelationShow.setText(MyAttentionOldMan.getRelations());	
		//老人年龄展示
		mAgeShow.setText(MyAttentionOldMan.getAge());
		//老人区县展示
		mAreaShow.setText(MyAttentionOldMan.getAreaShow());
		//老人的街道显示
		mStreetShow.setText(MyAttentionOldMan.getStreetShow());
		//老人社区展示
		mCommunityShow.setText(MyAttentionOldMan.getCommunityShow());
		//老人户籍地址
		mResidentialAddressShow.setText(MyAttentionOldMan.getHouseHoldRegisterAddr());	
	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			// The toolbar home item closes the page and returns true; every other item id is
			// handed to the superclass.
			case android.R.id.home:
				finish();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	// 重写方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下后退键时关闭当前页面
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The back key finishes the page, and the event still goes to super, whose result is
			// returned.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);

	}



}
