/*
 * Loads a car's hourly-rental pricing, lets the owner edit it, then checks the entries and posts
 * them back. The car is named by the rentId extra that every request carries. doBusiness calls
 * doConnect, which GETs TradeHour/SetSku. It fills the hints, the descriptions and, for a car
 * without data, the saved values and the reference strings, and only then attaches the day-price
 * watcher and the switch listener. The save button runs judgeBeforeSaveData, which calls postData
 * to POST to the same endpoint and close the screen on success. goBack compares the fields with
 * the reference strings and may ask before leaving.
 */
package com.dalribex.activity.common.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.AppUtils;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.UISwitchButton;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @explain 时租价格设置界面
 */
@NBSInstrumented
public class RentHourlyPriceSetActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {
	/**
	 * When the switch changes, a request goes to setCarSupportBusiness and the price section plus
	 * the save button are shown or hidden; doConnect sets the switch from the server's
	 * is_open_hour.
	 */
	@IocView(id = R.id.open_shizu_switchButton) private UISwitchButton open_shizu_switchButton;
	@IocView(id = R.id.ll_content) private LinearLayout ll_content;
	@IocView(id = R.id.day_price_et) private EditText day_price_et;// 日租价格
	@IocView(id = R.id.night_price_et) private EditText night_price_et;// 晚租价格
	@IocView(id = R.id.start_price_et) private EditText start_price_et;// 起步价
	@IocView(id = R.id.float_price_et) private EditText float_price_et;// 节假日浮动价
	@IocView(id = R.id.km_price_et) private EditText km_price_et;// 公里价格
	@IocView(id = R.id.day_Edit) private EditText day_Edit;// 日租封顶价格
	@IocView(id = R.id.night_Edit) private EditText night_Edit;// 夜租封顶价格
	@IocView(id = R.id.work_day_Edit) private EditText work_day_Edit;// 商务折扣
	@IocView(id = R.id.weekend_Edit) private EditText weekend_Edit;// 周末价格
	@IocView(id = R.id.rl_save_shizu_price) private RelativeLayout rl_save_shizu_price;
	/**
	 * Filled from the detail object in doConnect; goBack reads is_has_data to choose between its
	 * first-time check and its changed-value check, and only the value 1 of the other two turns
	 * their feature on.
	 */
	private int is_has_data, is_ekey_install_show,is_open_shizu;// 是否有数据 是否显示一键安装 是否开启了时租
	@IocView(id = R.id.desc_day_price_tv) private TextView desc_day_price_tv;// 日租价描述
	@IocView(id = R.id.desc_night_price_tv) private TextView desc_night_price_tv;// 夜租价描述
	@IocView(id = R.id.desc_start_price_tv) private TextView desc_start_price_tv;// 起步价描述
	@IocView(id = R.id.desc_float_price_tv) private TextView desc_float_price_tv;// 节假日的浮动价格
	@IocView(id = R.id.desc_km_price_tv) private TextView desc_km_price_tv;// 公里价格
	@IocView(id = R.id.desc_max_day_price_tv) private TextView desc_max_day_price_tv;// 封顶价描述
	@IocView(id = R.id.tv_yejian_desc) private TextView tv_yejian_desc;// 夜间特惠描述
	@IocView(id = R.id.tv_job_desc) private TextView tv_job_desc;// 商务特惠描述
	@IocView(id = R.id.tv_weekend_desc) private TextView tv_weekend_desc;// 周末特惠描述
	@IocView(id = R.id.now_ekey_install_layout) private View now_ekey_install_layout;
	@IocView(id = R.id.now_ekey_install_textview) private TextView now_ekey_install_textview;
	@IocView(id = R.id.now_ekey_install_why) private ImageView now_ekey_install_why;
	/**
	 * Read once in initView and sent with each of the three requests, so every load, toggle and
	 * save targets the same car.
	 */
	private String rentId;
	private String ekey_install_url, ekey_install_desc;// e键出行安装描述说明
	/**
	 * The day_hint_price string holds the day reference value cut short and is the fallback for
	 * the night-price hint. The last two names here are never assigned in the code shown.
	 */
	private String day_price, night_price, start_price, float_price, km_price, day_max_price, night_max_price, job_price, weekend_price, day_hint_price,guide_minute_price,guide_mile_price;// 在再次进来的时候进行判断是否有更改过
	@Override public int bindLayout() {
		return R.layout.activity_rent_hourly_price_set;
	}
	@Override public void initView(View view) {
		initTitle();
		my_title.setText("设置时租价格");
		// A missing extra leaves rentId null, and that null is then put into every request.
		rentId = getIntent().getStringExtra("rentId");
		// 时租价格精度
		AppUtils.setPricePoint(night_price_et, 3, 2);
		// With the night_price_et call just above, these four calls cover every minute, start and
		// mileage field except day_price_et, whose input rules come from the watcher that
		// setDayPriceEditInputListener attaches once the data has loaded.
		AppUtils.setPricePoint(start_price_et, 3, 2);
		AppUtils.setPricePoint(float_price_et, 3, 2);
		AppUtils.setPricePoint(km_price_et, 3, 2);

		rl_save_shizu_price.setOnClickListener(this);
		now_ekey_install_textview.setOnClickListener(this);
		now_ekey_install_why.setOnClickListener(this);
	}
	/**
	 * 日租价格输入监听事件
	 */
	private void setDayPriceEditInputListener() {
		// Limits day-price input to three integer digits and two decimals by cutting the last
		// character, then uses afterTextChanged to keep the night-price hint at 30% of the day
		// price.
		day_price_et.addTextChangedListener(new TextWatcher() {

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (start == 0 && s.toString().equals(".") && count == 1) {// 如果第一个为"."删除
					day_price_et.setText("");
				} else if (s.length() >= 4 && count != 0) {// 最大保留两位
					// The cut always drops the last character of the whole text, not the character
					// just typed; "123.456" becomes "123.45" and "1234" becomes "123".
					if (s.toString().contains(".")) {// 包含小数点
						String[] text = s.toString().split("\\.");
						// Text ending in a bare point, such as "12.", splits into a single part,
						// so it is left as it is.
						if (text.length >= 2) {// 小数部分最多两位
							if (text[1].length() > 2) {
								// setText runs this watcher again. The recursion stops because the
								// shortened text passes these checks. The cursor goes to the end
								// of the field's current text.
								day_price_et.setText(s.subSequence(0, s.toString().length() - 1));
								day_price_et.setSelection(day_price_et.getText().length());
							}
						}
					} else {
						// With no decimal point, any text of four or more characters is over the
						// three-digit integer limit, so the last digit is removed.
						day_price_et.setText(s.subSequence(0, s.toString().length() - 1));
						day_price_et.setSelection(day_price_et.getText().length());
					}
				}
			}

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override public void afterTextChanged(Editable s) {
				if (!StringUtil.isEmpty(s.toString())) {
					// The hint is the typed day price times 0.3 to two decimals, for example 1.50
					// gives "0.45(参考价)".
					night_price_et.setHint(String.format("%.2f", (Double.valueOf(day_price_et.getText().toString()) * 0.3)) + "(参考价)");
				} else {
					// An empty day field falls back to the trimmed server reference held in
					// day_hint_price, which doConnect sets before this watcher exists.
					night_price_et.setHint(String.format("%.2f", (Double.valueOf(day_hint_price) * 0.3)) + "(参考价)");
				}
			}
		});
	}
	@Override public void doBusiness(Context mContext) {
		doConnect(mContext);
	}
	@Override public void doConnect(Context mContext) {
		// The loading dialog is shown before the request and dismissed in both callbacks, so it
		// cannot stay open after a reply or a network failure.
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		String url = Constants.INTER + "TradeHour/SetSku?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
			@Override public void onSuccess(String content) {
				loadDialog.dismiss();
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					// Only status 1 fills the screen; any other status just shows the server's
					// info text and leaves every field as it is.
					if (jsonObject.optInt("status") == 1) {
						JSONObject object = jsonObject.optJSONObject("detail");
						is_open_shizu=object.optInt("is_open_hour");
						desc_day_price_tv.setText(object.optJSONObject("day_minute_price").optString("desc")); // 日租分钟价格描述
						desc_night_price_tv.setText(object.optJSONObject("night_minute_price").optString("desc")); // 夜租分钟价格描述
						desc_start_price_tv.setText(object.optJSONObject("starting_price").optString("desc")); // 起步价描述
						desc_float_price_tv.setText(object.optJSONObject("holiday_float_ratio").optString("desc")); // 节假日浮动价描述
						desc_km_price_tv.setText(object.optJSONObject("mile_price").optString("desc")); // 公里价描述
						desc_max_day_price_tv.setText(object.optJSONObject("day_discount").optString("desc")); // 日租封顶价描述
						tv_yejian_desc.setText(object.optJSONObject("night_discount").optString("desc"));
						tv_job_desc.setText(object.optJSONObject("bussiness_discount").optString("desc"));
						tv_weekend_desc.setText(object.optJSONObject("weekend_discount").optString("desc"));

						// Hints come from reference_value for the five price fields; the four
						// discount fields get no hint here.
						day_price_et.setHint(object.optJSONObject("day_minute_price").optString("reference_value")); // 日租分钟
						night_price_et.setHint(object.optJSONObject("night_minute_price").optString("reference_value")); // 夜租分钟
						start_price_et.setHint(object.optJSONObject("starting_price").optString("reference_value")); // 起步价
						float_price_et.setHint(object.optJSONObject("holiday_float_ratio").optString("reference_value")); // 节假日浮动价
						km_price_et.setHint(object.optJSONObject("mile_price").optString("reference_value"));

						String day_hint_value = object.optJSONObject("day_minute_price").optString("reference_value");
						// Keeps all but the last five characters of the reference string, for
						// example a ten-character string leaves its first five, and this is the
						// number afterTextChanged scales by 0.3.
						day_hint_price = day_hint_value.substring(0, day_hint_value.length() - 5);

						// This test uses the top-level is_has_data, while the field read a few
						// lines below comes from the detail object. When it is 0, each field gets
						// its saved value and the same value is copied into the reference strings
						// that goBack compares against.
						if (jsonObject.optInt("is_has_data") == 0) {
							day_price_et.setText(object.optJSONObject("day_minute_price").optString("value")); // 日租分钟
							night_price_et.setText(object.optJSONObject("night_minute_price").optString("value")); // 夜租分钟
							start_price_et.setText(object.optJSONObject("starting_price").optString("value")); // 起步价
							float_price_et.setText(object.optJSONObject("holiday_float_ratio").optString("value")); // 节假日浮动价
							km_price_et.setText(object.optJSONObject("mile_price").optString("value")); // 公里价格

							day_Edit.setText(object.optJSONObject("day_discount").optString("value"));// 日租封顶
							night_Edit.setText(object.optJSONObject("night_discount").optString("value"));// 夜租封顶
							work_day_Edit.setText(object.optJSONObject("bussiness_discount").optString("value"));// 商务折扣
							weekend_Edit.setText(object.optJSONObject("weekend_discount").optString("value"));// 周末折扣
							day_price = object.optJSONObject("day_minute_price").optString("value"); // 日租分钟
							night_price = object.optJSONObject("night_minute_price").optString("value"); // 夜租分钟
							start_price = object.optJSONObject("starting_price").optString("value"); // 起步价
							float_price = object.optJSONObject("holiday_float_ratio").optString("value"); // 节假日浮动价
							km_price = object.optJSONObject("mile_price").optString("value"); // 公里价格
							day_max_price = object.optJSONObject("day_discount").optString("value");
							night_max_price = object.optJSONObject("night_discount").optString("value");
							job_price = object.optJSONObject("bussiness_discount").optString("value");
							weekend_price = object.optJSONObject("weekend_discount").optString("value");
						}
						// The watcher is attached only after the setText calls above, so loading
						// saved values is not trimmed and does not recompute the night hint.
						setDayPriceEditInputListener();
						// goBack later uses this detail-level flag to decide whether to check for
						// empty fields or for changed fields.
						is_has_data = object.optInt("is_has_data");
						is_ekey_install_show = object.optInt("is_ekey_install_show");
						ekey_install_url = object.optString("ekey_install_url");
						ekey_install_desc = object.optString("ekey_install_desc");
						// The switch is set before its listener is attached in the lines below, so
						// restoring the server state here cannot send setCarType through that
						// listener.
						if(is_open_shizu==1){
							open_shizu_switchButton.setChecked(true);
						}
						else{
							open_shizu_switchButton.setChecked(false);
						}
						if (is_ekey_install_show == 1) {//显示
							now_ekey_install_layout.setVisibility(View.VISIBLE);
						} else {
							now_ekey_install_layout.setVisibility(View.GONE);
						}
						// Any switch change from here on sends setCarType(1) and toggles the price
						// section.
						open_shizu_switchButton.setOnCheckedChangeListener(new SwitchButtonOnCheckedChangeListener());
						// Shows or hides the price section and save button to match is_open_hour,
						// because the listener's own visibility logic was not in place when the
						// switch was first set.
						if (is_open_shizu == 1) {// 已开启时租
							open_shizu_switchButton.setChecked(true, 1);
							ll_content.setVisibility(View.VISIBLE);
							rl_save_shizu_price.setVisibility(View.VISIBLE);
						} else {
							open_shizu_switchButton.setChecked(false, 1);
							ll_content.setVisibility(View.GONE);
							rl_save_shizu_price.setVisibility(View.GONE);
						}
					} else {
						// Server failures keep the loading dialog's dismissal above, so the screen
						// stays usable while showing the reason.
						ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override public void onFailure(Throwable t, String error) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**
	 * @explain 设置车辆是否支持时租
	 */
	private void setCarType(final int type_id) {
		// Sent on every switch change with the user's uid and login flag along with rentId; the
		// reply is only checked for an error to show, and the switch is never changed back here.
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
		requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		requestParams.put("businessTypeId", type_id);
		// Reads the switch after it has changed, so checking it sends 2 and unchecking it sends 1.
		requestParams.put("flag", open_shizu_switchButton.isChecked() ? 2 : 1);
		String url = Constants.INTER + "PublishCar/setCarSupportBusiness?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
			@Override public void onSuccess(String content) {
				loadDialog.dismiss();
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					// Unlike the other callbacks this uses getInt, so a reply without status
					// throws a JSONException, which lands in the catch below.
					if (jsonObject.getInt("status") != 1) {
						ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override public void onFailure(Throwable t, String error) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}
	@Override public void resume(Context mContext) {

	}
	@Override public void destroy(Context mContext) {

	}
	@Override public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The tracing enter call here and the exit call after the switch bracket every branch; a
		// new case goes between them so the pair stays matched.
		switch (v.getId()) {
			case R.id.rl_save_shizu_price:
				judgeBeforeSaveData();
				break;
			case R.id.now_ekey_install_textview:
				// Opens the install page from the URL that doConnect stored, which is null until
				// the first load succeeds.
				startActivity(new Intent(context, UrlIntentDefault.class).putExtra("url", ekey_install_url));
				overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
				break;
			case R.id.now_ekey_install_why:
				// Two buttons: "以后再说" only closes the dialog and "现在安装" opens the install page.
				ad = MyTools.showDialogue(this, ekey_install_desc, "以后再说", "现在安装", new View.OnClickListener() {
					@Override public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						ad.dismiss();
						NBSEventTraceEngine.onClickEventExit();
					}
				}, new View.OnClickListener() {
					@Override public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						startActivity(new Intent(context, UrlIntentDefault.class).putExtra("url", ekey_install_url));
						ad.dismiss();
						// After opening the install page this screen is also finished, so going
						// back from that page skips the price screen.
						ActivityManager.finishCurrent();
						overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
						NBSEventTraceEngine.onClickEventExit();
					}
				}, null, 0, true, true, false);
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 监听保存之前的必填项的校验
	 */
	private void judgeBeforeSaveData() {
		// Checks run in a fixed order and stop at the first failure, so only one toast shows; the
		// holiday float price is not required.
		if (StringUtil.isEmpty(day_price_et.getText().toString())) {
			ToastUtil.showBottomtoast(context, "请设置日分钟价");
		} else if (StringUtil.isEmpty(night_price_et.getText().toString())) {
			ToastUtil.showBottomtoast(context, "请设置夜分钟价");
		} else if (StringUtil.isEmpty(start_price_et.getText().toString())) {
			ToastUtil.showBottomtoast(context, "请设置起步价");
		} else if (StringUtil.isEmpty(km_price_et.getText().toString())) {
			ToastUtil.showBottomtoast(context, "请设置公里价");
		} else if (Double.parseDouble(day_price_et.getText().toString()) == 0) {
			ToastUtil.showBottomtoast(context, "日分钟价必须大于0");
		} else if (Double.parseDouble(night_price_et.getText().toString()) == 0) {
			ToastUtil.showBottomtoast(context, "夜分钟价必须大于0");
		} else if (Double.parseDouble(start_price_et.getText().toString()) == 0) {
			ToastUtil.showBottomtoast(context, "起步价必须大于0");
		} else if (Double.parseDouble(km_price_et.getText().toString()) == 0) {
			ToastUtil.showBottomtoast(context, "公里价必须大于0");
		}else if (StringUtil.isEmpty(day_Edit.getText().toString()) && StringUtil.isEmpty(night_Edit.getText().toString()) && StringUtil.isEmpty(weekend_Edit.getText().toString()) && StringUtil.isEmpty(work_day_Edit.getText().toString())) {
			postData();// 特惠价格都未设置，直接提交
		}else if (!StringUtil.isEmpty(day_Edit.getText().toString()) && !StringUtil.isEmpty(night_Edit.getText().toString()) && !StringUtil.isEmpty(weekend_Edit.getText().toString()) && !StringUtil.isEmpty(work_day_Edit.getText().toString())) {
			if (Double.parseDouble(day_Edit.getText().toString())==0) {
				ToastUtil.showBottomtoast(context, "日封顶价格必须大于0");
			} else if (Double.parseDouble(night_Edit.getText().toString())==0) {
				ToastUtil.showBottomtoast(context, "夜封顶价格必须大于0");
			} else if (Double.parseDouble(work_day_Edit.getText().toString())==0) {
				ToastUtil.showBottomtoast(context, "商务特惠价格必须大于0");
			} else if (Double.parseDouble(weekend_Edit.getText().toString())==0) {
				ToastUtil.showBottomtoast(context, "周末特惠价格必须大于0");
			} else {
				postData();
			}
		} else {
			// Reached when only some of the discount fields are filled, for example a day cap with
			// the other three empty.
			ToastUtil.showBottomtoast(context, "请完成特惠价格设置");
		}
	}

	/**
	 * 发送至服务器
	 */
	private void postData() {
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		// Each field's text is sent as typed, so empty discount fields and an empty holiday float
		// price go out as empty strings.
		requestParams.put("rentId", rentId);
		requestParams.put("dayDiscount", day_Edit.getText().toString());
		requestParams.put("nightDiscount", night_Edit.getText().toString());
		requestParams.put("bussinessDiscount", work_day_Edit.getText().toString());
		requestParams.put("weekendDiscount", weekend_Edit.getText().toString());
		requestParams.put("dayMinutePrice", day_price_et.getText().toString());
		requestParams.put("nightMinutePrice", night_price_et.getText().toString());
		requestParams.put("startingPrice", start_price_et.getText().toString());
		requestParams.put("holidayFloatRatio", float_price_et.getText().toString());
		requestParams.put("milePrice", km_price_et.getText().toString());
		String url = Constants.INTER + "TradeHour/SetSku?";
		// Same endpoint as the load in doConnect, but signed for POST and holding the edited
		// values.
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
			@Override public void onSuccess(String content) {
				loadDialog.dismiss();
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					// Success closes the screen without refreshing the reference strings; on
					// failure the user stays and sees the server's message.
					if (jsonObject.optInt("status") == 1) {
						ActivityManager.finishCurrent();
						overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
					} else {
						ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override public void onFailure(Throwable t, String error) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}

	@Override public void goBack() {
		// With the switch off there is nothing to save, so the screen closes at once and without
		// the slide animation used by the other exits.
		if (!open_shizu_switchButton.isChecked()) {
			ActivityManager.finishCurrent();
			return;
		}
		// First visit: leaving is allowed only when all five price fields hold text; the discounts
		// are not checked here.
		if (is_has_data == 0) {// 第一次进来
			if (!StringUtil.isEmpty(day_price_et.getText().toString()) && !StringUtil.isEmpty(night_price_et.getText().toString()) && !StringUtil.isEmpty(start_price_et.getText().toString()) && !StringUtil.isEmpty(float_price_et.getText().toString()) && !StringUtil.isEmpty(km_price_et.getText().toString())) {// 价格都已填写
				ActivityManager.finishCurrent();
				overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
			} else {// 有未填写的价格
				showChargeDialog();
			}
		} else {// 再次/多次进来
			// Later visits: every price and discount field is compared as text with the strings
			// that doConnect saved, so "1.5" and "1.50" count as a change, and any change brings
			// up the save prompt.
			if (day_price_et.getText().toString().equals(day_price) && night_price_et.getText().toString().equals(night_price) && start_price_et.getText().toString().equals(start_price)
					&& float_price_et.getText().toString().equals(float_price) && km_price_et.getText().toString().equals(km_price)
					&& day_Edit.getText().toString().equals(day_max_price)
					&& night_Edit.getText().toString().equals(night_max_price)
					&& work_day_Edit.getText().toString().equals(job_price)
					&& weekend_Edit.getText().toString().equals(weekend_price)) {
				ActivityManager.finishCurrent();
				overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
			} else {
				showEditDialog();
			}
		}
	}


	/**
	 * Holds whichever of the two prompt dialogs was shown last; the button handlers read this
	 * field at click time, so they dismiss the current dialog.
	 */
	private Dialog dialog;

	/*
	* 开启时租后未设置计费方式，返回时的提示框
	* */
	private void showChargeDialog() {
		// "不开启了" turns the switch off, which through its listener sends setCarType with flag 1,
		// and then closes the screen; "继续设置" only closes the dialog.
		dialog = MyTools.showTitleDialogOrange(this, "温馨提示", "不开启了", "继续设置", "您未设置计费方式，无法成功开启时租，确定不开启了吗？", new View.OnClickListener() {
			@Override public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				open_shizu_switchButton.setChecked(false);
				dialog.dismiss();
				ActivityManager.finishCurrent();
				overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
				NBSEventTraceEngine.onClickEventExit();
			}
		}, new View.OnClickListener() {
			@Override public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		}, false);
	}

	/*
	* 信息有变，点击返回的时候提示是否保存
	* */
	private void showEditDialog() {
		// "不保存" leaves without saving; "保存" runs the same checks as the save button and closes the
		// dialog whatever they find, so failed checks leave the user on the screen with a toast.
		dialog = MyTools.showTitleDialogOrange(this, "温馨提示", "不保存", "保存", "当前编辑未保存，要保存吗？", new View.OnClickListener() {
			@Override public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				ActivityManager.finishCurrent();
				overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
				NBSEventTraceEngine.onClickEventExit();
			}
		}, new View.OnClickListener() {
			@Override public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				judgeBeforeSaveData();
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		}, false);
	}
	private class SwitchButtonOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Sends the car-support request on every change before updating the view; the type id
			// is always 1 and the on or off state goes in the flag.
			setCarType(1);
			if (isChecked) {
				ll_content.setVisibility(View.VISIBLE);
				rl_save_shizu_price.setVisibility(View.VISIBLE);
			} else {
				ll_content.setVisibility(View.GONE);
				rl_save_shizu_price.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle override reports the activity's simple class name to the tracing library
		// before calling the superclass.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
		super.onStop();
	}

}
