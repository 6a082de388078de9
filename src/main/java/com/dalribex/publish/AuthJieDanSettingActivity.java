/*
 * Lets the owner of one rental car, identified by the "rentId" intent extra, view and change two
 * auto-accept switches and the daily time window they apply to. onCreate builds the hour lists for
 * the time picker and calls getInfo, whose GET response fills the switches, help texts, times and
 * descriptions through loadData. The switch listeners are attached only after that, so filling the
 * switches does not post changes. Each switch toggle goes through onCheckedChanged and
 * requestNetwork to a POST in uploadInfo. A picked start or end time comes back through
 * onActivityResult, is checked by isTimeReasonable and then posted, while a failed toggle flips
 * the switch back and the shared isCanSet flag makes that flip skip its own upload.
 */
package com.dalribex.publish;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.ProviceClass;
import com.dalribex.util.HttpResponseHandler;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.UISwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动接单设置
 */
public class AuthJieDanSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView jiedanHelpIv, dingcheHelpIv;
	private LinearLayout timeLl;
	private TextView startTimeTv, endTimeTv, explainTv, textJiedanTv,
			textDingcheTv, textRangeTv, mShowRule;
	private UISwitchButton settingSb, dingcheSb;
	/**
	 * Which time the open picker is editing: onClick sets 1 for start and 2 for end, and
	 * onActivityResult treats any value other than 1 as the end time.
	 */
	private int FLAG = 0;
	/**
	 * Current window in "HH:mm" form; the defaults stand until the server sends begin_time or
	 * end_time, and each new pick is checked against the other end before it replaces one.
	 */
	private String STARTTIME = "08:00", ENDTIME = "22:00",
			promptJiedanText, promptDingcheText;
	/**
	 * Hour labels "00" to "23" for the start and end pickers, built in onCreate; each picker gets
	 * its own list.
	 */
	private List<ProviceClass> list1 = new ArrayList<ProviceClass>();
	private List<ProviceClass> list2 = new ArrayList<ProviceClass>();
	/**
	 * isCanSet is cleared just before a failed toggle is flipped back, so the onCheckedChanged
	 * call that the flip causes resets it instead of posting again.
	 */
	private boolean isCanSet = true,isFirst=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_jiedan_setting);
		initTitle();
		my_title.setText("自动接单设置");
		initView();
		for (int i = 0; i < 24; i++) {
			ProviceClass provice = new ProviceClass();
			// Zero-pads single digits, so 7 becomes "07" and 13 stays "13", giving 24
			// two-character labels.
			String dateString = i < 10 ? "0" + i : "" + i;
			provice.setShort_name(dateString);
			list1.add(provice);
		}
		for (int i = 0; i < 24; i++) {
			ProviceClass provice = new ProviceClass();
			String dateString = i < 10 ? "0" + i : "" + i;
			provice.setShort_name(dateString);
			list2.add(provice);
		}
		// Runs after initView so the views that loadData writes into already exist.
		getInfo();
	}

	private void initView() {
		textDingcheTv = (TextView) findViewById(R.id.text_dc_setting_tv);
		textJiedanTv = (TextView) findViewById(R.id.text_jd_setting_tv);
		settingSb = (UISwitchButton) findViewById(R.id.choose_jd_sb);
		dingcheSb = (UISwitchButton) findViewById(R.id.choose_dc_sb);
		timeLl = (LinearLayout) findViewById(R.id.time_jd_ll);
		textRangeTv = (TextView) findViewById(R.id.text_range_tv);
		startTimeTv = (TextView) findViewById(R.id.startTime_jd_tv);
		endTimeTv = (TextView) findViewById(R.id.endTime_jd_tv);
		explainTv = (TextView) findViewById(R.id.explain_jd_tv);
		jiedanHelpIv = (ImageView) findViewById(R.id.help_jd_iv);
		dingcheHelpIv = (ImageView) findViewById(R.id.help_dc_iv);
		mShowRule = (TextView) findViewById(R.id.showRule);
		// Underlines the rule link text.
		mShowRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		startTimeTv.setOnClickListener(this);
		endTimeTv.setOnClickListener(this);
		jiedanHelpIv.setOnClickListener(this);
		dingcheHelpIv.setOnClickListener(this);
		mShowRule.setOnClickListener(this);
	}

	/**
	 * 判断时间的合理性
	 * 
	 * @param stime
	 * @param etime
	 * @return
	 */
	private boolean isTimeReasonable(String stime, String etime) {
		boolean flag = false;
		// Times are compared as "HH:mm": characters 0-1 are the hour and 3-4 the minute, so both
		// strings need at least five characters. Equal strings fail first; start 09:30 against end
		// 09:15 fails because the hours tie and 30 > 15, while 08:00 against 22:00 passes. A start
		// later than the end, such as a window across midnight, is always rejected with a toast.
		if (stime.equals(etime)) {
			ToastUtil.showBottomtoast(this, "起始时间不能等于结束时间！");
		} else if (SystemUtils.parseInt(stime.substring(0, 2)) > SystemUtils
				.parseInt(etime.substring(0, 2))
				|| (SystemUtils.parseInt(stime.substring(0, 2)) == SystemUtils
						.parseInt(etime.substring(0, 2)) && SystemUtils
						.parseInt(stime.substring(3, 5)) > SystemUtils
						.parseInt(etime.substring(3, 5)))) {
			ToastUtil.showBottomtoast(this, "起始时间不能大于结束时间！");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 控制时间段的显示
	 * 
	 * @param flag
	 */
	private void changeViewShow(boolean flag) {
		// The range label and the time row are shown or hidden together.
		if (flag) {
			textRangeTv.setVisibility(View.VISIBLE);
			timeLl.setVisibility(View.VISIBLE);
		} else {
			textRangeTv.setVisibility(View.GONE);
			timeLl.setVisibility(View.GONE);
		}
	}

	/**
	 * 弹出帮助提示
	 * 
	 * @param text
	 */
	private void showPromptDialog(String text) {
		promptTitle.setText("提示");
		promptContent.setText(text);
		// The dialog is created once and reused; each call sets the shared prompt view as its
		// content again and shows it non-cancelable, so the back key does not dismiss it.
		if (basedialog == null) {
			basedialog = new Dialog(context, R.style.dialog_alert_paddiong);
		}
		basedialog.setContentView(promptView);
		basedialog.setCancelable(false);
		basedialog.show();
	}

	/**
	 * 获取信息
	 */
	private void getInfo() {
		RequestParams params = new RequestParams();
		// The car id comes from the launching intent; the GET here and the POST in uploadInfo both
		// send it.
		params.put("rentId", getIntent().getStringExtra("rentId"));
		loadDialog.show();
		loadDialog.setRequest((BJApplication
				.getHttpClientProcessor()
				.get(this, Constants.INTER
						+ "PublishCar/AutoGetOrderSetting?",
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandler(this, "MeetTimeA") {
							@Override
							public void onSuccess(String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								// When ParamsUtil.isLoginByOtherActivityFinish returns true for
								// the response, nothing more happens here.
								if (ParamsUtil
										.isLoginByOtherActivityFinish(content,
												AuthJieDanSettingActivity.this)) {

								} else {
									try {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
										// A status of 1 means success; any other status shows the
										// server's info text.
										if (jsonObject.getInt("status") == 1) {
											isFirst=false;
											loadData(jsonObject);
											// Listeners are attached only after loadData has set
											// the switches, so those initial setChecked calls do
											// not reach onCheckedChanged and post; if loading
											// fails they are never attached and the switches send
											// nothing.
											settingSb.setOnCheckedChangeListener(AuthJieDanSettingActivity.this);
											dingcheSb.setOnCheckedChangeListener(AuthJieDanSettingActivity.this);
										} else {
											ToastUtil.showBottomtoast(
													AuthJieDanSettingActivity.this,
													jsonObject.getString("info"));
										}
									} catch (JSONException e) {
										// A response that is not JSON or has no status field lands
										// here.
										e.printStackTrace();
										ToastUtil.showBottomtoast(
												AuthJieDanSettingActivity.this,
												"解析错误!");
									}
								}
							}

							@Override
							public void onFailure(Throwable ex, String err) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								ToastUtil.showBottomtoast(
										AuthJieDanSettingActivity.this,
										"宝亲!您的网络不给力哦");
							}
						})));
	}

	/**
	 * 上传数据
	 */
	private void uploadInfo(int isSet, String timeString, final int status) {
		RequestParams params = new RequestParams();
		params.put("rentId", getIntent().getStringExtra("rentId"));
		params.put("status", status);
		// status selects what is sent: 1 is the auto-accept switch and 4 the other switch, both
		// with isSet (1 on, 2 off); 2 is the start time and 3 the end time, both with time. Any
		// other value sends only rentId and status. isSet is not sent for times, so
		// onActivityResult passes -1 for it.
		switch (status) {
		case 1:
		case 4:
			params.put("isSet", isSet);
			break;
		case 2:
		case 3:
			params.put("time", timeString);
			break;
		default:
			break;
		}
		loadDialog.show();
		loadDialog.setRequest((BJApplication
				.getHttpClientProcessor()
				.post(this, Constants.INTER
						+ "PublishCar/AutoGetOrderSetting?",
						ParamsUtil.getSignParams("post", params),
						new HttpResponseHandler(this, "AuthJieDanSettingA") {
							@Override
							public void onSuccess(String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								if (ParamsUtil
										.isLoginByOtherActivityFinish(content,
												AuthJieDanSettingActivity.this)) {

								} else {
									try {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
										// On success the time-row visibility is recomputed from
										// the reply.
										if (jsonObject.getInt("status") == 1) {
											analyzeUploadInfoData(content);
										} else {
											// A rejected toggle is undone: isCanSet is cleared
											// first, so the setChecked below, which fires
											// onCheckedChanged, only resets the flag instead of
											// posting again.
											isCanSet = false;
											if (status == 1) {
												if (settingSb.isChecked()) {
													settingSb.setChecked(false);
												} else {
													settingSb.setChecked(true);
												}
											} else if (status == 4) {
												if (dingcheSb.isChecked()) {
													dingcheSb.setChecked(false);
												} else {
													dingcheSb.setChecked(true);
												}
											}
											ToastUtil.showBottomtoast(
													AuthJieDanSettingActivity.this,
													jsonObject.getString("info"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtil.showBottomtoast(
												AuthJieDanSettingActivity.this,
												"解析错误!");
										// Same rollback as for a rejected reply, here for a reply
										// that cannot be parsed.
										isCanSet = false;
										if (status == 1) {
											if (settingSb.isChecked()) {
												settingSb.setChecked(false);
											} else {
												settingSb.setChecked(true);
											}
										} else if (status == 4) {
											if (dingcheSb.isChecked()) {
												dingcheSb.setChecked(false);
											} else {
												dingcheSb.setChecked(true);
											}
										}
									}
								}
							}

							@Override
							public void onFailure(Throwable ex, String err) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								// On network failure only the two toggles (status 1 and 4) are
								// rolled back, with the same isCanSet guard.
								if (status == 1) {
									isCanSet = false;
									if (settingSb.isChecked()) {
										settingSb.setChecked(false);
									} else {
										settingSb.setChecked(true);
									}
								} else if (status == 4) {
									isCanSet = false;
									if (dingcheSb.isChecked()) {
										dingcheSb.setChecked(false);
									} else {
										dingcheSb.setChecked(true);
									}
								}
								ToastUtil.showBottomtoast(
										AuthJieDanSettingActivity.this,
										"宝亲!您的网络不给力哦");
							}
						})));
	}

	/**
	 * 解析上传后的数据
	 * 
	 * @param content
	 */
	private void analyzeUploadInfoData(String content) {
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
			// is_set "1" forces the range row visible; otherwise the row stays visible while
			// either switch is on and hides only when both are off.
			if (jsonObject.optString("is_set").equals("1")) {
				changeViewShow(true);
			} else {
				if (settingSb.isChecked() || dingcheSb.isChecked()) {
					changeViewShow(true);
				} else {
					changeViewShow(false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 装载数据
	 * 
	 * @param jsonObject
	 */
	private void loadData(JSONObject jsonObject) {
		// list_desc is read as two entries: index 0 drives settingSb and index 1 drives dingcheSb,
		// each giving a title, a help text and status "1" for on.
		if (jsonObject.has("list_desc")) {
			JSONArray jsonArray = jsonObject.optJSONArray("list_desc");
			promptJiedanText = jsonArray.optJSONObject(0).optString("help");
			promptDingcheText = jsonArray.optJSONObject(1).optString("help");
			textJiedanTv.setText(jsonArray.optJSONObject(0).optString("title"));
			textDingcheTv.setText(jsonArray.optJSONObject(1).optString("title"));
			if (jsonArray.optJSONObject(0).optString("status").equals("1")) {
				settingSb.setChecked(true);
				changeViewShow(true);
			} else {
				settingSb.setChecked(false);
				changeViewShow(false);
			}
			// The second switch decides the final visibility: on shows the range, and off falls
			// back to settingSb. With statuses "1" and "0" the range stays visible; with "0" and
			// "0" it is hidden.
			if (jsonArray.optJSONObject(1).optString("status").equals("1")) {
				dingcheSb.setChecked(true);
				changeViewShow(true);
			} else {
				dingcheSb.setChecked(false);
				changeViewShow(settingSb.isChecked());
			}
		}
		// Server times are written to the TextViews and to STARTTIME and ENDTIME, so the
		// picker checks new values against them.
		if (jsonObject.has("begin_time")) {
			STARTTIME = jsonObject.optString("begin_time");
			startTimeTv.setText(STARTTIME);
		}
		if (jsonObject.has("end_time")) {
			ENDTIME = jsonObject.optString("end_time");
			endTimeTv.setText(ENDTIME);
		}
		if (jsonObject.has("time_desc")) {
			textRangeTv.setText(jsonObject.optString("time_desc"));
		}
		if (jsonObject.has("condition_desc")) {
			explainTv.setText(jsonObject.optString("condition_desc"));
		}
	}

	private void requestNetwork(boolean isChecked, int type) {
		// Checked maps to isSet 1 and unchecked to 2, and type passes through as the upload
		// status. When isCanSet is false the change came from a rollback, so nothing is posted and
		// the flag is set again for the next real toggle.
		if (isCanSet) {
			if (isChecked) {
				uploadInfo(1, "", type);
			} else {
				uploadInfo(2, "", type);
			}
		} else {
			isCanSet = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode 2 from the picker, not on the request code 3000; the chosen
		// "HH:mm" string arrives in the TEXTTIME extra.
		switch (resultCode) {
		// 选择时间后执行相关方法
		case 2:
			if (FLAG == 1) {
				// A new start is checked against the current end, and a new end against the
				// current start below. Only a valid pick replaces the field, updates the label and
				// is posted as status 2 or 3, so a rejected pick leaves the old time in place.
				if (isTimeReasonable(data.getExtras().getString("TEXTTIME"),
						ENDTIME)) {
					STARTTIME = data.getExtras().getString("TEXTTIME");
					startTimeTv.setText(STARTTIME);
					uploadInfo(-1, STARTTIME, 2);
				}
			} else {
				if (isTimeReasonable(STARTTIME,
						data.getExtras().getString("TEXTTIME"))) {
					ENDTIME = data.getExtras().getString("TEXTTIME");
					endTimeTv.setText(ENDTIME);
					uploadInfo(-1, ENDTIME, 3);
				}
			}
			break;
		default:
			break;
		}

	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent timeIntent = new Intent();
		switch (v.getId()) {
		case R.id.help_jd_iv:
			showPromptDialog(promptJiedanText);
			break;
		case R.id.help_dc_iv:
			showPromptDialog(promptDingcheText);
			break;
		case R.id.startTime_jd_tv:
			timeIntent.setClass(AuthJieDanSettingActivity.this, TimeNumberA.class);
			// The picker gets the hour list, the current time as its starting value and fromtype
			// 1; FLAG is set here, before onActivityResult can run for this launch.
			timeIntent.putExtra("list", (Serializable) list1);
			timeIntent.putExtra("TEXTTIME", STARTTIME);
			timeIntent.putExtra("fromtype", 1);
			startActivityForResult(timeIntent, 3000);
			FLAG = 1;
			break;
		case R.id.endTime_jd_tv:
			timeIntent.setClass(AuthJieDanSettingActivity.this, TimeNumberA.class);
			timeIntent.putExtra("list", (Serializable) list2);
			// Only the end picker also gets type 1.
			timeIntent.putExtra("type", 1);
			timeIntent.putExtra("fromtype", 1);
			timeIntent.putExtra("TEXTTIME", ENDTIME);
			startActivityForResult(timeIntent, 3000);
			FLAG = 2;
			break;
		case R.id.showRule:
			Intent intent = new Intent(this, UrlIntentDefault.class);
			intent.putExtra("url", "http://www.carshare.example/Inapp/baoxian/weiyuejin.html");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Switch ids map to upload statuses: choose_jd_sb to 1 and choose_dc_sb to 4.
		switch (buttonView.getId()) {
		case R.id.choose_jd_sb:
			requestNetwork(isChecked, 1);
			break;
		case R.id.choose_dc_sb:
			requestNetwork(isChecked, 4);
			break;
		}
	}

}
