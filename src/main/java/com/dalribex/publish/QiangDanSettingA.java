/*
 * Shows the order-grabbing settings for one rental, identified by the "rentId" intent extra, as a
 * list of choices. The list is fetched on every onResume, not once in onCreate. The adapter is
 * rebuilt from each successful reply together with the server's current selection. Choosing an
 * item is handled by QiangDanSettingD.
 */
package com.dalribex.publish;

import android.os.Bundle;
import android.volley.RequestParams;

import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.QiangdanSettingInfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 抢单设置
 * 
 */
public class QiangDanSettingA extends BaseActivity {

	private MyListView lv_setting_info;
	private List<QiangdanSettingInfo> settingInfoList;      
	private String rentId;
	private String selectId;			//选择id
	String TAG = "QiangDanSettingA";
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiangdansetting);
		rentId = getIntent().getStringExtra("rentId");
		init();
	}
	@Override
	public boolean isLogin() {
		return false;
	}

	private void init() {
		initTitle();
		my_title.setText("抢单设置");
		lv_setting_info = (MyListView)findViewById(R.id.setting_info);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		getSettingInfo();
	}
	
	private void getSettingInfo() {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		// The loading dialog keeps the request handle. Both callbacks dismiss the dialog first, so
		// it does not stay up after a reply.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(QiangDanSettingA.this, Constants.INTER + "PublishCar/SetScheduleStatus?", ParamsUtil.getSignParams("get", params), new BaseCallback() {

			@Override
			public void onSuccess(String data) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				try {
					JSONObject json = new JSONObject(data);
					// A positive status means success, and the reply then carries select_id (the
					// chosen item) and items (the choices). Otherwise the server's info text is
					// shown.
					if (json.getInt("status") > 0) {
						selectId = json.getString("select_id");
						settingInfoList = JSON.parseArray(json.getString("items"), QiangdanSettingInfo.class);
						QiangDanSettingD adapter = new QiangDanSettingD(QiangDanSettingA.this,settingInfoList,rentId,selectId);
						lv_setting_info.setAdapter(adapter);	
								
					} else {
						ToastUtil.showBottomtoast(QiangDanSettingA.this, json.getString("info"));
					}
				} catch (Exception e) {
					// Any exception during parsing or adapter setup, such as a missing key, ends
					// here with a generic message.
					ToastUtil.showBottomtoast(QiangDanSettingA.this, "解析错误!");
				}
			}

			@Override
			public void onFailure(Throwable error, String data) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(QiangDanSettingA.this, "宝亲!您的网络不给力哦");
			}
		}));
	}
}
