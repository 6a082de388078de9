/*
 * Shows the member-upgrade explanation: a highlighted description of the current level and a list
 * of level entries fetched from MemberVerify/GuideGoUp. The list is cleared and fetched again on
 * every onResume, including the first one after onCreate, so the screen refreshes whenever it is
 * returned to. Two buttons open the certification details screen and the member upgrade screen. A
 * failed request hides the content and shows a layer that retries when tapped. The loading dialog
 * and the title views used here are inherited from BaseActivity.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.auth.AuthDetails;
import com.dalribex.auth.AuthLevelDescriptionA;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.LevelDescription;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;
import android.volley.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LevelDescriptionActivity extends BaseActivity{
	@IocView(id = R.id.my_level_description_sv)
	private ScrollView my_level_description_sv;
	@IocView(id=R.id.my_member_show_txt)
	TextView my_member_show_txt;
	@IocView(id=R.id.my_member_content_lv)
	MyListView my_member_content_lv;
	LevelDescriptionD LevelDescriptionD;
	List<LevelDescription> listLevel =new ArrayList<LevelDescription>();
	@IocView(id=R.id.lv_fail)
	private LinearLayout lv_fail;
	/**
	 * click="onClick" routes taps on these two views to onClick(View) below.
	 */
	@IocView(id=R.id.my_member_rlready,click="onClick")
	TextView my_member_rlready;
	@IocView(id=R.id.my_member_upgrade,click="onClick")
	TextView my_member_upgrade;
	@IocView(id=R.id.my_member_btn_ll)
	LinearLayout my_member_btn_ll;
	
	/**
	 * Only what == 1 refreshes the adapter; every other message is ignored.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				LevelDescriptionD.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_level_description);
		init();
	}
	
	
	private void init() {
		initTitle();
		// Tapping the failure layer repeats the same request.
		lv_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getExplainData();
			}
		});
		my_title.setText("会员升级");
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setImageResource(R.drawable.new_wenhao);
		my_title_imgBtn.setBackgroundResource(R.color.transparent);
		my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LevelDescriptionActivity.this,AuthLevelDescriptionA.class);
				startActivity(intent);
			}
		});
		
		// The adapter is given listLevel itself, so getExplainData changes the display by
		// refilling that list and notifying the adapter; the 1 is passed through unchanged.
		LevelDescriptionD = new LevelDescriptionD(LevelDescriptionActivity.this, listLevel,1);
		my_member_content_lv.setAdapter(LevelDescriptionD);
	}

	public void onClick(View view){
		Intent intent =new Intent();
		switch(view.getId()){
			case R.id.my_member_rlready :
				intent.setClass(LevelDescriptionActivity.this, AuthDetails.class);
				// TYPE 0 is passed to AuthDetails as it stands.
				intent.putExtra("TYPE", 0);
				startActivity(intent);
				break;
			case R.id.my_member_upgrade :
				// An analytics event is logged before the upgrade screen opens.
				MobclickAgent.onEvent(LevelDescriptionActivity.this, "MINE_updateAuth_member");
				intent.setClass(LevelDescriptionActivity.this, MemberUpgradeActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getExplainData();
	}
	
	/**
	 * 获取解释条例内容
	 */
	private void getExplainData(){
		// Clearing and notifying before the request removes the old rows at once, so a failed
		// reload shows no stale entries.
		listLevel.clear();
		LevelDescriptionD.notifyDataSetChanged();
		loadDialog.show();
		loadDialog.setRequest(
				BJApplication.getHttpClientProcessor().get(LevelDescriptionActivity.this, Constants.INTER + "MemberVerify/GuideGoUp",
						ParamsUtil.getSignParams("get", new RequestParams()),
						new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						if(loadDialog.isShowing())loadDialog.dismiss();
						// Any reply that arrives shows the content and hides the failure layer,
						// even when its status is not 1.
						my_level_description_sv.setVisibility(ScrollView.VISIBLE);
						lv_fail.setVisibility(LinearLayout.GONE);
						try {
							JSONObject object=new JSONObject(content);
							if(object.getInt("status")==1){
								my_member_show_txt.setText(SpannableStr.colorStr2(object.getString("current_desc")));
								List<LevelDescription> listLevel1 =new ArrayList<LevelDescription>();
								// Parsed entries are appended to the cleared listLevel and not
								// assigned to it, because the adapter keeps the original list
								// object.
								listLevel1 = JSON.parseArray(object.getString("list"), LevelDescription.class);
								listLevel.addAll(listLevel1);
								LevelDescriptionD.notifyDataSetChanged();
							}else{
								// For a status other than 1, the server's "info" text is shown as
								// a toast and the list stays empty.
								ToastUtil.showBottomtoast(LevelDescriptionActivity.this,object.getString("info"));
							}
						} catch (Exception e) {
							// A missing key or malformed JSON lands here, and only a generic
							// parse-error toast is shown.
							ToastUtil.showBottomtoast(LevelDescriptionActivity.this,"解析错误");
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						if(loadDialog.isShowing())loadDialog.dismiss();
						// A network failure hides the content and shows the retry layer.
						my_level_description_sv.setVisibility(ScrollView.GONE);
						lv_fail.setVisibility(LinearLayout.VISIBLE);
						ToastUtil.showBottomtoast(LevelDescriptionActivity.this,"网络加载数据失败!");
					}
				}));
	}
}
