/*
 * Shows the membership level descriptions from MemberVerify/VerifyDescs in a list view.
 * getGuideData() empties listLevel, fetches the data, appends the parsed levels plus one blank
 * entry, and posts message 1 so the handler refreshes the adapter, which wraps the same list.
 * Optional "remarks" and "desc" texts are shown only when non-empty. A network failure shows the
 * lv_fail panel, and tapping it fetches again.
 */
package com.dalribex.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.LevelDescription;
import com.dalribex.my.LevelDescriptionD;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AuthLevelDescriptionA extends BaseActivity {
	@IocView(id = R.id.top_text, click = "onClick")
	TextView top_text;
	@IocView(id = R.id.my_level_description_sv)
	private ScrollView my_level_description_sv;
	@IocView(id = R.id.lv_fail)
	private LinearLayout lv_fail;
	@IocView(id = R.id.my_member_btn_ll)
	LinearLayout my_member_btn_ll;
	@IocView(id = R.id.explain_txt, click = "onClick")
	TextView explain_txt;
	@IocView(id = R.id.my_member_show_txt)
	TextView my_member_show_txt;
	@IocView(id = R.id.my_member_content_lv)
	MyListView my_member_content_lv;
	int TYPE = 0;
	/**
	 * Shared with the LevelDescriptionD adapter; getGuideData() empties it on every fetch so a
	 * retry does not duplicate rows.
	 */
	List<LevelDescription> listLevel = new ArrayList<LevelDescription>();
	LevelDescriptionD LevelDescriptionD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_level_description);
		init();
	}

	private void init() {
		initTitle();
		my_member_content_lv.setFocusable(false);
		lv_fail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getGuideData();
			}
		});
		my_title.setText("会员等级说明");
		my_member_btn_ll.setVisibility(View.GONE);
		my_member_show_txt.setVisibility(View.GONE);
		getGuideData();

		// Created after the first request is started; the adapter reads listLevel directly, and
		// the handler's message 1 refreshes it.
		LevelDescriptionD = new LevelDescriptionD(this, listLevel, 0);
		my_member_content_lv.setAdapter(LevelDescriptionD);
	}

	/**
	 * 获取引导页面数据
	 */
	private void getGuideData() {
		listLevel.clear();
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor()
				.get(this,
						Constants.INTER + "MemberVerify/VerifyDescs?",
						ParamsUtil.getSignParams("get", new RequestParams()),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								if (loadDialog.isShowing())
									loadDialog.dismiss();
								// Content is shown and the retry panel hidden for any HTTP
								// response, even when the status is not 1 or parsing fails.
								my_level_description_sv
										.setVisibility(View.VISIBLE);
								lv_fail.setVisibility(View.GONE);
								try {
									JSONObject object = new JSONObject(content);
									// Only a status of exactly 1 counts as success; any other
									// value shows the server's "info" text.
									if (object.getInt("status") == 1) {
										List<LevelDescription> levels = JSON.parseArray(
												object.getString("list"),
												LevelDescription.class);
										// Adds one empty LevelDescription after the parsed items,
										// so a list of 3 levels gives 4 rows.
										levels.add(new LevelDescription());
										listLevel.addAll(levels);
										handler.sendEmptyMessage(1);
										// getString throws if "remarks" or "desc" is missing; the
										// rows are already added and message 1 already sent, so
										// the list still updates while the parse-error toast
										// appears.
										if (!StringUtil.isEmpty(object
												.getString("remarks"))) {
											explain_txt
													.setVisibility(View.VISIBLE);
											explain_txt.setText(object
													.getString("remarks"));
										}
										if (!StringUtil.isEmpty(object
												.getString("desc"))) {
											top_text.setVisibility(View.VISIBLE);
											top_text.setText(object
													.getString("desc"));
										}
									} else {
										ToastUtil.showBottomtoast(
												AuthLevelDescriptionA.this,
												object.getString("info"));
									}
								} catch (Exception e) {
									ToastUtil.showBottomtoast(
											AuthLevelDescriptionA.this, "解析错误");
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								// Swaps the content for the retry panel so a tap can call
								// getGuideData() again.
								my_level_description_sv.setVisibility(View.GONE);
								lv_fail.setVisibility(View.VISIBLE);
								if (loadDialog.isShowing())
									loadDialog.dismiss();
								ToastUtil.showBottomtoast(
										AuthLevelDescriptionA.this,
										"宝亲!您的网络不给力哦");
							}
						}));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1 is handled; it redraws the list from listLevel.
			switch (msg.what) {
			case 1:
				LevelDescriptionD.notifyDataSetChanged();
				break;
			}
		}
	};

}
