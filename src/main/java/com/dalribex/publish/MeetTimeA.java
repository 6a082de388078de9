/*
 * Lets the user pick an allowed handover window, as start and end times in "HH:mm" form, and saves
 * it to the server for the rental named by the "rentId" extra. On start it fills both fields from
 * the "STARTTIME" and "ENDTIME" extras and sends a GET whose reply may replace the default service
 * hours and minimum gap. Tapping a field opens TimeNumberA with a list of 24 two-digit hours, and
 * the chosen value comes back through onActivityResult. The title-bar save button checks the pair,
 * may ask for confirmation, and then posts it; a successful post closes the screen.
 */
package com.dalribex.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.ProviceClass;
import com.dalribex.util.HttpResponseHandler;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 交车时间
 */
public class MeetTimeA extends BaseActivity {
	/**
	 * Current chosen times, overwritten from the intent in init. Every save check reads characters
	 * 0-2 as the hour and 3-5 as the minute, so each value must be non-null and at least five
	 * characters long.
	 */
	private String STARTTIME = "00:00", ENDTIME = "00:00";
	@IocView(id = R.id.tixing)
	private TextView tixing;

	@IocView(click = "onclick", id = R.id.StartTime_text)
	TextView StartTime_text;
	@IocView(click = "onclick", id = R.id.EndTime_text)
	TextView EndTime_text;
	/**
	 * Records which field opened the picker: 1 for start, 2 for end. onActivityResult writes the
	 * returned time to the start field only when this is 1, and to the end field otherwise.
	 */
	private int FLAG = 0;
	/**
	 * Hour choices passed to the picker, filled in init with "00" to "23".
	 */
	private List<ProviceClass> list1 = new ArrayList<ProviceClass>();
	private List<ProviceClass> list2 = new ArrayList<ProviceClass>();
	/**
	 * Defaults used by the save checks until getHttp's reply replaces them; differ_hour is parsed
	 * as an integer each time the save button is pressed.
	 */
	private String service_hours_start = "08:00", service_hours_end = "20:00",
			differ_hour = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.publish_meet_time);
		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	private void init() {
		initTitle();
		// The reply only updates the service-hour fields and the hint text, never the start or end
		// values set below.
		getHttp();
		my_title.setText("允许交车时段");
		my_title_right.setText("保存");
		my_title_right.setVisibility(View.VISIBLE);
		EndTime_text.setText(getIntent().getStringExtra("ENDTIME"));// 交车结束时间
		StartTime_text.setText(getIntent().getStringExtra("STARTTIME"));// 交车开始时间
		STARTTIME = getIntent().getStringExtra("STARTTIME");// 交车开始时间
		ENDTIME = getIntent().getStringExtra("ENDTIME");// 交车结束时间
		my_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and only the first match acts. Equal times and a start later
				// than the end are refused outright; the three later cases only warn and let the
				// user confirm the save.
				if (STARTTIME.equals(ENDTIME)) {
					ToastUtil.showBottomtoast(MeetTimeA.this, "交车起始时间不能等于结束时间！");
				} else if (!(SystemUtils
						.parseInt(STARTTIME.substring(0, 2)) <= SystemUtils
						.parseInt(ENDTIME.substring(0, 2)))
						|| (SystemUtils.parseInt(STARTTIME.substring(0, 2)) == SystemUtils
								.parseInt(ENDTIME.substring(0, 2)) && !(SystemUtils
								.parseInt(STARTTIME.substring(3, 5)) <= SystemUtils
								.parseInt(ENDTIME.substring(3, 5))))) {
					// Reached when the start hour is greater than the end hour, or the hours match
					// and the start minute is greater. For example, "10:30" to "10:15" has equal
					// hours and 30 > 15, so it is refused.
					ToastUtil.showBottomtoast(MeetTimeA.this, "交车起始时间不能大于结束时间！");
				} else if ((SystemUtils.parseInt(ENDTIME.substring(0, 2)) - SystemUtils
						.parseInt(STARTTIME.substring(0, 2))) < Integer
						.valueOf(differ_hour)) {
					// The gap is measured in whole hours only, ignoring minutes. For example,
					// "09:30" to "10:15" gives 10 - 9 = 1, which is below the default differ_hour
					// of 2, so the warning appears; confirming dismisses it and saves anyway.
					ad = MyTools
							.showDialogue(
									MeetTimeA.this,
									"交车时间间隔太短，建议时间间隔大于" + differ_hour + "小时，您确认这样设置吗？",
									"确定", "取消", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											ad.dismiss();
											httpSetServiceTime();
										}
									}, null, null, 0, true, true, false);
				} else if (SystemUtils.parseInt(ENDTIME.substring(0, 2)) < SystemUtils
						.parseInt(service_hours_start.substring(0, 2))) {
					// Warns when the end hour falls before the service start hour. For example,
					// end "07:00" against the default "08:00" gives 7 < 8, and the message
					// suggests 8.
					ad = MyTools
							.showDialogue(
									MeetTimeA.this,
									"交车时间太早(建议结束时间延长至"
											+ SystemUtils
													.parseInt(service_hours_start
															.substring(0, 2))
											+ "：00以后),您确认这样设置吗?", "确定", "取消",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											ad.dismiss();
											httpSetServiceTime();
										}
									}, null, null, 0, true, true, false);
				} else if (SystemUtils.parseInt(STARTTIME.substring(0, 2)) > SystemUtils
						.parseInt(service_hours_end.substring(0, 2))) {
					// Warns when the start hour is after the service end hour, as with start
					// "21:00" against the default "20:00". Start "20:30" passes, because only
					// hours are compared.
					ad = MyTools
							.showDialogue(
									MeetTimeA.this,
									"交车时间太晚(建议开始时间不晚于"
											+ SystemUtils
													.parseInt(service_hours_end
															.substring(0, 2))
											+ "：00),您确认这样设置吗?", "确定", "取消",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ad.dismiss();
											httpSetServiceTime();
										}
									}, null, null, 0, true, true, false);
				} else {
					// No check matched, so the times are posted without asking.
					httpSetServiceTime();
				}
			}
		});
		// Builds hour labels "00" to "23", zero-padded so they match the two-character hour that
		// the save checks cut out of each time.
		for (int i = 0; i < 24; i++) {// 添加数据
			ProviceClass proviceClass = new ProviceClass();
			String int_numberString = "";
			if (i < 10) {
				int_numberString = "0" + i;
			} else {
				int_numberString = "" + i;
			}
			proviceClass.setShort_name(int_numberString);
			list1.add(proviceClass);
		}
		// A second, identical list; the end-time picker gets this one, so the two pickers never
		// share a list object.
		for (int i = 0; i < 24; i++) {// 添加数据
			ProviceClass proviceClass = new ProviceClass();
			String int_numberString = "";
			if (i < 10) {
				int_numberString = "0" + i;
			} else {
				int_numberString = "" + i;
			}
			proviceClass.setShort_name(int_numberString);
			list2.add(proviceClass);
		}
	}

	public void onclick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Both cases use request code 3000, and that code is not read on return, so FLAG is what
		// tells the two results apart.
		case R.id.StartTime_text:// 选择交车 开始时间
			intent.setClass(this, TimeNumberA.class);
			intent.putExtra("list", (Serializable) list1);
			intent.putExtra("TEXTTIME", STARTTIME);
			startActivityForResult(intent, 3000);
			FLAG = 1;
			break;
		case R.id.EndTime_text:// 选择交车结束时间
			intent.setClass(this, TimeNumberA.class);
			intent.putExtra("list", (Serializable) list2);
			// Only the end-time picker is given a "type" extra of 1.
			intent.putExtra("type", 1);
			intent.putExtra("TEXTTIME", ENDTIME);
			startActivityForResult(intent, 3000);
			FLAG = 2;
			break;
		default:
			break;
		}
	}

	// 获取交车时间
	private void getHttp() {
		// Loads the service-hour settings for this rental. The reply is ignored unless status is
		// 1, which leaves the defaults in place; a parse error or network failure only shows a
		// toast.
		RequestParams jsonParam = new RequestParams();
		jsonParam.put("rentId", getIntent().getStringExtra("rentId"));
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "PublishCar/SetServiceTime?",
				ParamsUtil.getSignParams("get", jsonParam),
				new HttpResponseHandler(this, "MeetTimeA") {
					@Override
					public void onSuccess(String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						// When this helper returns true, the handler stops before reading the
						// body.
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								MeetTimeA.this)) {
							return;
						}
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							if (jsonObject.getInt("status") == 1) {
								service_hours_start = jsonObject
										.getString("service_hours_start");
								service_hours_end = jsonObject
										.getString("service_hours_end");
								differ_hour = jsonObject
										.getString("differ_hour");
								tixing.setText("建议交车时段的开始时间与结束时间间隔大于"
										+ differ_hour
										+ "小时,间隔时间太短会降低下单率哦.");

							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showBottomtoast(MeetTimeA.this, "解析错误!");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(MeetTimeA.this,
								"宝亲!您的网络不给力哦");
					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code. Only result 2 carries a "TEXTTIME"
		// extra to apply; any other result, including RESULT_CANCELED (0), leaves both times
		// unchanged.
		switch (resultCode) {
		case 2:
			if (FLAG == 1) {
				STARTTIME = data.getExtras().getString("TEXTTIME");
				StartTime_text.setText(STARTTIME);
			} else {
				ENDTIME = data.getExtras().getString("TEXTTIME");
				EndTime_text.setText(ENDTIME);
			}
			break;
		default:
			break;
		}
	}

	// 设置交车时间
	private void httpSetServiceTime() {
		// Posts the chosen pair as hourstart and hourend together with rentId. On status 1 the
		// current activity is finished; otherwise the server's "info" text is shown and the screen
		// stays open for another try.
		RequestParams jsonParam = new RequestParams();
		jsonParam.put("rentId", getIntent().getStringExtra("rentId"));
		jsonParam.put("hourstart", STARTTIME);
		jsonParam.put("hourend", ENDTIME);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
				Constants.INTER + "PublishCar/SetServiceTime?",
				ParamsUtil.getSignParams("post", jsonParam),
				new HttpResponseHandler(this, "MeetTimeA") {
					@Override
					public void onSuccess(String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								MeetTimeA.this)) {
							return;
						}
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							if (jsonObject.getInt("status") == 1) {
								ActivityManager.finishCurrent();
							} else {
								ToastUtil.showBottomtoast(MeetTimeA.this,
										jsonObject.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showBottomtoast(MeetTimeA.this, "解析错误!");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(MeetTimeA.this,
								"宝亲!您的网络不给力哦");
					}
				}));
	}
}
