/*
 * Edits the minimum rental length for the rent id passed in the intent extra "rentId". init wires
 * the switch and calls httpSetMinDay, which loads the current value: a minday of 0 turns the
 * switch on, and any other value turns it off and fills the number field. On confirm, with the
 * switch on httpSetMinDayPost posts an empty minDay with ishour 1 to SetMinDay; with it off the
 * field must not be "" or "0", and httppostMinDay posts it to the Attentions endpoint. Each post
 * closes the screen through ActivityManager.finishCurrent when status is 1, and otherwise shows
 * the server's info text.
 */
package com.dalribex.publish;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.DrawableCenterTextView;
import com.dalribex.view.UISwitchButton;

import org.json.JSONObject;

/**
 * 起租时间设置
 */
public class ShortTimeA extends BaseActivity {
	/**
	 * On means the hourly mode, in which the day-count field is disabled and its label greyed.
	 */
	@IocView(id = R.id.SwitchButton1)
	UISwitchButton SwitchButtonAll;
	@IocView(click = "onclick", id = R.id.confirm)
	DrawableCenterTextView confirm;
	/**
	 * When true httppostMinDay sends the field text as minDay, otherwise an empty string.
	 */
	Boolean ISDRAWSHOW = true;
	@IocView(id = R.id.text_number_back)
	TextView text_number_back;
	@IocView(id = R.id.text_short)
	Button text_short;
	@IocView(id = R.id.text_number)
	EditText text_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_short_time);
		init();
	}
	
	@Override
	public boolean isLogin() {
		return false;
	}

	private void init() {

		initTitle();
		my_title.setText("起租时间设置");

		SwitchButtonAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the switch itself rather than the isChecked argument; both give the same
				// state inside this callback.
				if (SwitchButtonAll.isChecked()) {
					text_number.setEnabled(false);
					text_number_back.setTextColor(getResources().getColorStateList(R.color.c_999));
				} else {
					text_number.setEnabled(true);
					text_number_back.setTextColor(getResources().getColorStateList(R.color.c_333));
				}
			}
		});
        //获取起租时间
		httpSetMinDay();
	}

	/**
	 * Bound to the confirm view through the IocView click attribute, which names this method.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// In daily mode the field must hold something other than "" or "0".
			if(!SwitchButtonAll.isChecked()&&("".equals(text_number.getText().toString())||"0".equals(text_number.getText().toString()))){
				ToastUtil.showBottomtoast(ShortTimeA.this, "最短1天起租,请输入起租时间！");
			}else{
				// The switch is read again here to pick which of the two posts to send.
				if (SwitchButtonAll.isChecked()) {
					//发送按小时的空值
					httpSetMinDayPost();
				} else {
					//发送按天的起租时间
					httppostMinDay();
				}
			}
			break;

		}
	}

	/**
	 * 从服务器得到起租时间
	 */
	private void httpSetMinDay() {
		RequestParams completeInfo = new RequestParams();
		// The rent id comes from the launching intent, so the screen needs that extra to work.
		completeInfo.put("rentId", getIntent().getStringExtra("rentId"));
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(ShortTimeA.this, Constants.INTER + "PublishCar/SetMinDay?",
				ParamsUtil.getSignParams("get", completeInfo), new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						boolean finish = ParamsUtil.isLoginByOtherActivityFinish(content, ShortTimeA.this);
						if (!finish) {
							try {
								//{"status":1,"minday":2,"info":"成功"}
								JSONObject object = new JSONObject(content);
								// Only a status of exactly 1 updates the form; any other value
								// leaves the switch and field as they were, with no message.
								if (object.getInt("status") == 1) {
									//当数据为0的时候，按小时出租否则，按天出租
									if(object.getInt("minday")==0){
										// setChecked fires the switch listener, which disables the
										// field and greys its label.
										SwitchButtonAll.setChecked(true);
									}else{
										SwitchButtonAll.setChecked(false);
										// The int is turned into text by concatenating it with "",
										// e.g. 2 becomes "2".
										text_number.setText(object.getInt("minday")+"");
									}
								}
							} catch (Exception e) {
								ToastUtil.showBottomtoast(ShortTimeA.this, "解析错误!");
							}
							
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						ToastUtil.showBottomtoast(ShortTimeA.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * 发送起租时间到服务器
	 */
	private void httppostMinDay() {
		RequestParams completeInfo = new RequestParams();
		completeInfo.put("rentId", getIntent().getStringExtra("rentId"));
		if (!ISDRAWSHOW) {
			completeInfo.put("minDay", "");
		} else {
			completeInfo.put("minDay", text_number.getText().toString());
		}

		loadDialog.show();
		// Posts to PublishCar/Attentions; on status 1 the screen closes without a toast.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(ShortTimeA.this,
				Constants.INTER + "PublishCar/Attentions?", ParamsUtil.getSignParams("post", completeInfo),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						boolean finish = ParamsUtil.isLoginByOtherActivityFinish(content, ShortTimeA.this);
						if (!finish) {
							try {
								JSONObject object = new JSONObject(content);
								if (object.getInt("status") == 1) {
									ActivityManager.finishCurrent();
								}else{
									ToastUtil.showBottomtoast(ShortTimeA.this, object.getString("info"));
								}
							} catch (Exception e) {
								ToastUtil.showBottomtoast(ShortTimeA.this, "解析错误!");
							}
							
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						ToastUtil.showBottomtoast(ShortTimeA.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
	
private void httpSetMinDayPost() {
	RequestParams completeInfo = new RequestParams();
	completeInfo.put("rentId", getIntent().getStringExtra("rentId"));
	//发送空的字符串
	completeInfo.put("minDay","");
	//起租类型为按小时
	completeInfo.put("ishour", 1);
	loadDialog.show();
	loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(ShortTimeA.this, Constants.INTER + "PublishCar/SetMinDay?",
			ParamsUtil.getSignParams("post", completeInfo), new BaseCallback() {

				@Override
				public void onSuccess(String content) {
					if (loadDialog.isShowing())
						loadDialog.dismiss();
					boolean finish = ParamsUtil.isLoginByOtherActivityFinish(content, ShortTimeA.this);
					if (!finish) {
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") == 1) {
								// The server's info text is shown before the screen closes.
								ToastUtil.showBottomtoast(ShortTimeA.this,object.getString("info"));
								ActivityManager.finishCurrent();
							}else{
								ToastUtil.showBottomtoast(ShortTimeA.this, object.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(ShortTimeA.this, "解析错误!");
						}
						
					}
				}

				@Override
				public void onFailure(Throwable e, String data) {
					if (loadDialog.isShowing())
						loadDialog.dismiss();
					ToastUtil.showBottomtoast(ShortTimeA.this, "宝亲!您的网络不给力哦");
				}
			}));
}
}
