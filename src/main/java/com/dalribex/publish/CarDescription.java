/*
 * Activity that hosts three tabs (basic description, equipment and features, and vehicle rules),
 * all for the rentid passed in the starting Intent. A RadioGroup drives the tabs through
 * FragmentTabAdapter. When the user switches tabs, the adapter reports the tab being left, and
 * that page is sent with Flag 1. The header's right button sends the current tab with Flag 0. Each
 * send goes through myHttpLinks, which maps a tab index to one PublishUtil request. The activity
 * registers itself with ActivityManager on creation and hands itself back on destroy.
 */
package com.dalribex.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.util.FragmentTabAdapter;
import com.dalribex.util.PublishUtil;

import java.util.ArrayList;
import java.util.List;

public class CarDescription extends FragmentActivity implements FragmentTabAdapter.RadioGroupListener,View.OnClickListener{

	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTabAdapter tabAdapter;
	private FragmentTabAdapter.RadioGroupListener RadioGroupListener;
	private Button btn_r_main_back;
	private Button c_head_rightBtn;
	private PublishUtil publishUtil;
	private RadioGroup rgs;
	/**
	 * Index of the selected tab as last reported by the adapter. It starts at 0, the first
	 * fragment.
	 */
	private int checkedIndex=0;
	private int currentIndex=0;//当前的下标
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_car_description_main);
		//把本activity保存
		ActivityManager.finishByActivityName(CarDescription.this);
		ActivityManager.push(CarDescription.this);
		// The order of this list defines tab indices 0, 1 and 2, which must match the cases in
		// myHttpLinks.
		fragments.add(new DescriptionFm());
		fragments.add(new CharacteristicFm());
		fragments.add(new MatterFm());
	
		publishUtil=new PublishUtil(this);
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		btn_r_main_back=(Button)findViewById(R.id.btn_r_main_back);
		c_head_rightBtn=(Button)findViewById(R.id.c_head_rightBtn);
		c_head_rightBtn.setOnClickListener(this);
		btn_r_main_back.setOnClickListener(this);
		tabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.tab_content, rgs,
				getIntent().getStringExtra("rentid"));//绑定组件,并传入rentid值
		//绑定回调函数
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					// index is the tab being selected and startIndex is the tab being left. For
					// example, moving from tab 0 to tab 2 sends the description page with Flag 1
					// and sets checkedIndex to 2.
					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
														 int checkedId, int index, int startIndex) {
						//返回的是当前需要选中的下标
						checkedIndex=index;
						//对切换前的页面发起网络请求
						myHttpLinks(startIndex,1);
					}
				});
	}
	/**
	 * 选中RadioButton，并通知tabAdapter切换页面
	 *
	 * @param id
	 */
	public void setCurrentTab(int id) {
		((RadioButton) rgs.findViewById(id)).setChecked(true);
		// Besides checking the button, calls the adapter's change handler directly with the same
		// id.
		tabAdapter.onCheckedChanged(rgs, id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try{//把rentid传给实现了RadioGroupListener的fragment
			// Fragments that do not implement RadioGroupListener fail this cast, and the exception
			// is swallowed, so only implementers receive the rentid.
			RadioGroupListener=(FragmentTabAdapter.RadioGroupListener) fragment;
			RadioGroupListener.transfermsg(getIntent().getStringExtra("rentid"));
		}catch(Exception e){
		}
		super.onAttachFragment(fragment);
	}

	@Override
	public void transfermsg(String msg) {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.c_head_rightBtn:
			// Hides the soft keyboard, when some view has focus, before submitting the current
			// tab.
			if(getCurrentFocus()!=null){
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			/*提交*/
			myHttpLinks(checkedIndex,0);
			break;
		case R.id.btn_r_main_back:
			//返回
			ActivityManager.finishCurrent();
			break;
		}
	}

	/**
	 * 网络请求
	 * @param indext
	 */
	private void myHttpLinks(int indext,int Flag){
		currentIndex=indext;
		// An index outside 0 to 2 sends no request.
		switch(indext){
		case 0:
			/**
			 * 基本描述
			 * rentid*/
			publishUtil.httpLink(CarDescription.this,getIntent().getStringExtra("rentid"),Flag);
			break;
		case 1:
			/**
			 * 设备与特色
			 * rentid*/
			publishUtil.postTreadView(CarDescription.this,getIntent().getStringExtra("rentid"),Flag);
			break;
		case 2:
			/**
			 * 车辆守则
			 * rentid*/
			publishUtil.postMatterFmHttp(CarDescription.this,getIntent().getStringExtra("rentid"),Flag);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so that ActivityManager closes this screen instead of the default
		// handling. Other keys go to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ActivityManager.finishCurrent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Hands this activity to ActivityManager before the framework's own teardown.
		ActivityManager.finishByActivity(CarDescription.this);
		super.onDestroy();
	}
}
