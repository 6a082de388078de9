/*
 * Shows contact details (Weibo, WeChat, website, phone, email) and starts the matching action when
 * one is tapped. onCreate first binds the views and click listeners in init, then initMessage
 * requests the contacts from the server. A successful response updates the fields and saves each
 * value in preferences; a failed request fills them from those saved values. onClick reads the
 * str_ fields, so each action uses whatever the last response or cache load set. A one-second flag
 * drops repeated taps.
 */
package com.dalribex.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutDalribex extends BaseActivity implements View.OnClickListener{
	
	@IocView(id = R.id.tv_weibo)
	private TextView tv_weibo; // 微博点击事件
	@IocView(id = R.id.tv_weixin)
	private TextView tv_weixin; // 微信地址点击事件
	@IocView(id = R.id.tv_address)
	private TextView tv_address; // 官网地址点击事件
	@IocView(id = R.id.tv_phone)
	private TextView tv_phone; // 电话地点点击事件
	@IocView(id = R.id.tv_email)
	private TextView tv_email; // 电邮地点点击事件

	/**
	 * Empty until initMessage's callback fills them, so a tap before the response arrives acts on
	 * an empty string.
	 */
	private String str_weibo = "";// 微博
	private String str_weixin = "";// 微信
	private String str_address = "";// 地址
	private String str_phone = "";// 电话
	private String str_email = "";// 电邮

	/**
	 * Set on each accepted tap and cleared by a timer one second later; taps in between are
	 * ignored.
	 */
	private boolean clicked = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_about_dalribex);
		init();
		initMessage();
	}

	@Override
	public boolean isLogin() {
		return false;
}
	// 请求联系方式信息，失败时使用本地缓存
		private void initMessage() {
			RequestParams params = new RequestParams();
			params.put("tnum", 1);
			BJApplication.getHttpClientProcessor().get(AboutDalribex.this,
					Constants.INTER + "System/about?",
					ParamsUtil.getSignParams("get", params), new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							// The contacts object arrives as a string inside the response and is
							// parsed a second time. Fields are read in order inside one try, so a
							// missing key stops the rest. For example, if website is absent, weibo
							// and weixin are saved and shown, but address, phone and email keep
							// their old values.
							try {
								JSONObject json = NBSJSONObjectInstrumentation.init(content);
								JSONObject jm = NBSJSONObjectInstrumentation.init(json.getString("contacts"));
								// tv_weibo

								str_weibo = jm.getString("weibo");
								BJApplication.getPerferenceUtil().putNokeyString("str_weibo", str_weibo);
								// The label is fixed text; the fetched value is only kept for the
								// click action.
								tv_weibo.setText("@宝驾租车");

								str_weixin = jm.getString("weixin");
								BJApplication.getPerferenceUtil().putNokeyString("str_weixin", str_weixin);
								tv_weixin.setText("宝驾租车");

								// tv_address
								str_address = jm.getString("website");
								tv_address.setText(str_address);
								BJApplication.getPerferenceUtil().putNokeyString("str_address", str_address);
								// tv_phone
								str_phone = Constants.Phone;
								BJApplication.getPerferenceUtil().putNokeyString(
										"str_phone", str_phone);
								tv_phone.setText(str_phone);
								// tv_email
								str_email = jm.getString("email");
								BJApplication.getPerferenceUtil().putNokeyString(
										"str_email", str_email);
								tv_email.setText(str_email);

							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// Falls back to values saved by an earlier successful request; with
							// nothing saved, each field becomes the empty string.
							str_weibo = BJApplication.getPerferenceUtil()
									.getNokeyString("str_weibo", "");
							tv_weibo.setText("@宝驾租车");
							str_weixin = BJApplication.getPerferenceUtil()
									.getNokeyString("str_weixin", "");
							tv_weixin.setText("宝驾租车");
							str_address = BJApplication.getPerferenceUtil()
									.getNokeyString("str_address", "");
							tv_address.setText(str_address);
							str_phone = BJApplication.getPerferenceUtil()
									.getNokeyString("str_phone", "");
							tv_phone.setText(str_phone);
							str_email = BJApplication.getPerferenceUtil()
									.getNokeyString("str_email", "");
							tv_email.setText(str_email);
						}
					});
		}

	// 初始化界面
	private void init() {
		initTitle();
		my_title.setText("关于宝驾");
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);// 微博点击事件
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);// 微信点击事件
		tv_address = (TextView) findViewById(R.id.tv_address);// 官网点击事件
		tv_phone = (TextView) findViewById(R.id.tv_phone); // 400电话号码点击事件
		tv_email = (TextView) findViewById(R.id.tv_email); 
		// 点击事件
		tv_weibo.setOnClickListener(this);
		tv_weixin.setOnClickListener(this);
		tv_address.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_email.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if(!clicked){
			clicked = true;
			Timer timer = new Timer();
			// The timer task runs on the Timer's own thread and only resets the flag.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					clicked = false;
				}
			}, 1000);

			switch (v.getId()) {
			case R.id.tv_phone:
				String phonenumber = str_phone.replace("", "");
				MobclickAgent.onEvent(this, "About_Dalribex_400TEL");
				SystemUtils.callPhone(AboutDalribex.this, phonenumber);
				break;
			case R.id.tv_weibo:
				gotoInternet(str_weibo);
				break;
			case R.id.tv_address:
				gotoInternet(str_address);
				break;
			case R.id.tv_email:
				// Opens a chooser for a send intent addressed to the fetched email, with a fixed
				// subject and an empty body.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{str_email});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "宝驾");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "正在启动..."));
				break;
			default:
				break;
			}
	}
	}
	
}
