/*
 * Screen that shows which rental business types the car named by the "rentId" extra supports, and
 * lets the user switch the day type on or off. doBusiness wires the click and switch listeners and
 * then calls doConnect. doConnect fetches the car's support data, fills the day section (switch)
 * and the hour section (status text), and caches type ids, enable flags and URLs in fields.
 * onClick and the switch listener later read those fields. Changing the switch sends setCarType,
 * and coming back from the hourly price screen reloads the data.
 */
package com.dalribex.activity.common.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.ioc.IocView;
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

@NBSInstrumented
public class SupportServiceTypeActivity extends AbstractBaseActivity
		implements View.OnClickListener,TraceFieldInterface {
	@IocView(id = R.id.tv_type_rizu_tip)
	private TextView tv_type_rizu_tip;
	@IocView(id = R.id.tv_type_shizu_tip)
	private TextView tv_type_shizu_tip;
	@IocView(id = R.id.tv_type_shizu_info)
	private TextView tv_type_shizu_info;
	@IocView(id = R.id.tv_type_rizu_info)
	private TextView tv_type_rizu_info;
	@IocView(id = R.id.rl_type_shizu_set)
	private RelativeLayout rl_type_shizu_set;
	@IocView(id = R.id.tv_type_shizu_desc)
	private TextView tv_type_shizu_desc;
	@IocView(id = R.id.type_rizu_switchButton)
	private UISwitchButton type_rizu_switchButton;
	/**
	 * Read from the launching intent in initView. doConnect and setCarType both send it, so it
	 * must be set before either runs.
	 */
	private String rentId;
	/**
	 * The web page opened when the day type name is tapped.
	 */
	private String agreement_url;
	/**
	 * Server text shown in the confirmation dialog when the day switch is turned off. It is only
	 * refreshed when the day type is enabled.
	 */
	private String desc_close_tip;
	/**
	 * Web page for the hour row. It is stored only when the hour type's is_enable is -2.
	 */
	private String install_box_url;
	private int is_open_rizu;
	private int is_open_shizu;
	private int type_id_rizu;
	private int type_id_shizu;
	/**
	 * Raw is_enable values from the server. For the hour type, 1, -1 and -2 each pick a different
	 * status text and click behaviour, and any other value leaves both unchanged.
	 */
	private int is_enable_rizu;
	private int is_enable_shizu;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it.
	 */
	private Dialog dialog;

	@Override
	public int bindLayout() {
		return R.layout.activity_support_service_type;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("支持业务类型");
		rentId = getIntent().getStringExtra("rentId");

	}

	@Override
	public void doBusiness(Context mContext) {
		rl_type_shizu_set.setOnClickListener(this);
		tv_type_rizu_tip.setOnClickListener(this);
		type_rizu_switchButton.setOnCheckedChangeListener(checkChanger);
		doConnect(mContext);
	}

	@Override
	public void doConnect(Context mContext) {
		// The loading dialog stays up until a callback dismisses it. setRequest hands it the
		// pending request.
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		String url = Constants.INTER + "PublishCar/getCarSupportBusiness?";
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.get(context, url,
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								loadDialog.dismiss();
								try {
									JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
									// The UI is filled only when status is 1. Any other status
									// shows the server's "info" text as a toast.
									if (jsonObject.optInt("status") == 1) {
										JSONObject day_support = jsonObject
												.optJSONObject("day_support");
										tv_type_rizu_tip.setText(day_support.optString("name"));
										agreement_url = day_support.optString("agreement_url");
										tv_type_rizu_info
												.setText(day_support.optString("desc_explain"));
										is_open_rizu = day_support.optInt("is_open");
										type_id_rizu = day_support.optInt("type_id");
										is_enable_rizu = day_support.optInt("is_enable");
										// The switch and the close tip are only updated when the
										// day type is enabled. Otherwise the switch keeps its
										// previous state.
										if (is_enable_rizu == 1) {
											desc_close_tip = day_support.optString("desc_close_tip");
											if (is_open_rizu == 1) {
												type_rizu_switchButton.setChecked(true , 1);
											} else {
												type_rizu_switchButton.setChecked(false, 1);
											}
										}
										JSONObject hour_support = jsonObject
												.optJSONObject("hour_support");
										tv_type_shizu_tip.setText(hour_support.optString("name"));
										tv_type_shizu_info.setText(hour_support.optString("desc_explain"));
										type_id_shizu = hour_support.optInt("type_id");
										is_enable_shizu = hour_support.optInt("is_enable");
										is_open_shizu = hour_support.optInt("is_open");
										// Chooses the hour status text. When enabled, it shows an
										// on or off label in green or grey depending on is_open. A
										// value of -1 gives a fixed red label. A value of -2 shows
										// the server's not_enabled_desc in orange and stores
										// install_box_url for onClick.
										if (is_enable_shizu == 1) {
											if (is_open_shizu == 1) {
												tv_type_shizu_desc.setText("已开启");
												tv_type_shizu_desc.setTextColor(Color.parseColor("#00FF00"));
											} else {
												tv_type_shizu_desc.setText("未开启");
												tv_type_shizu_desc.setTextColor(Color.parseColor("#878787"));
											}
										} else if (is_enable_shizu == -1) {
											tv_type_shizu_desc.setText("此车型暂不支持时租");
											tv_type_shizu_desc.setTextColor(Color.parseColor("#E51010"));
										} else if (is_enable_shizu == -2) {
											tv_type_shizu_desc.setText(hour_support.optString("not_enabled_desc"));
											tv_type_shizu_desc.setTextColor(Color.parseColor("#FC7722"));
											install_box_url = hour_support.optString("install_box_url");
										}
									} else {
										ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									ToastUtil.showBottomtoast(context, "解析失败");
								}
							}

							@Override
							public void onFailure(Throwable e, String data) {
								loadDialog.dismiss();
								ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
							}
						}));
	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		Intent intent = new Intent();
		switch (view.getId()) {
		// The hour row opens the price screen with request code 100 when enabled, so
		// onActivityResult reloads the data. When is_enable is -2 it opens install_box_url
		// instead, and any other state ignores the tap.
		case R.id.rl_type_shizu_set:
			if (is_enable_shizu == 1) {
				intent.setClass(this, RentHourlyPriceSetActivity.class);
				intent.putExtra("rentId", rentId);
				startActivityForResult(intent, 100);
			} else if(is_enable_shizu == -2){
				intent.setClass(this, UrlIntentDefault.class);
				intent.putExtra("url", install_box_url);
				startActivity(intent);
			}
			break;
		case R.id.tv_type_rizu_tip:
			// Opens agreement_url, which is filled by the last successful doConnect.
			intent.setClass(this, UrlIntentDefault.class);
			intent.putExtra("url", agreement_url);
			startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Turning the day switch on sends setCarType at once. Turning it off first asks for
	 * confirmation. Confirming sends setCarType, and cancelling sets the switch back to on.
	 */
	private android.widget.CompoundButton.OnCheckedChangeListener checkChanger = new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView != null) {
                switch ((buttonView.getId())) {
                	case R.id.type_rizu_switchButton:
                		if (isChecked) {
                			setCarType(type_id_rizu);
						} else {
							dialog = MyTools.showTitleDialogOrange(
									SupportServiceTypeActivity.this, "温馨提示", "确定关闭",
									"暂不关闭", desc_close_tip,
									new View.OnClickListener() {
										@Override
                                        public void onClick(View view) {
											NBSEventTraceEngine.onClickEventEnter(view, this);
											dialog.dismiss();
											setCarType(type_id_rizu);
											NBSEventTraceEngine.onClickEventExit();
										}
									}, new View.OnClickListener() {

                                 @Override
                                 public void onClick(View v) {
                                     NBSEventTraceEngine.onClickEventEnter(v, this);
										
										dialog.dismiss();
										// closing was cancelled, turn the switch back on
										type_rizu_switchButton
												.setChecked(true, 1);
                                     NBSEventTraceEngine.onClickEventExit();
									}
								}, false);
						}
						break;
					default:
						break;
                }
            }
        }
    };
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Only the hourly price screen's request code triggers a reload, whatever resultCode it
		// returns.
		if (requestCode == 100) {
			doConnect(context);
		}
		super.onActivityResult(requestCode, resultCode, mIntent);
	}
	
	private void setCarType(int type_id){
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("uid",
				BJApplication.getInstance().mUser.getUid());
		requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		requestParams.put("businessTypeId", type_id);
		// The flag follows the switch state at send time, so it reflects the toggle that has just
		// happened. Turning the switch on sends 2, and a confirmed turn-off sends 1.
		int flag;
		if (type_rizu_switchButton.isChecked()) {
	    	flag = 2;
		}else{
			flag = 1;
		}
		requestParams.put("flag", flag);
		String url = Constants.INTER + "PublishCar/setCarSupportBusiness?";
		// The parameters are sent as built, without the getSignParams step that doConnect applies.
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, requestParams, new BaseCallback() {
			@Override
            public void onSuccess(String content) {
				loadDialog.dismiss();
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					// getInt throws if "status" is missing, and that case is only printed. A non-1
					// status shows the server's info text. On success nothing is shown and the
					// switch keeps its new state.
					if (jsonObject.getInt("status") != 1) {
						ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
            public void onFailure(Throwable e, String data) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle override reports the screen's simple class name to the trace agent before
		// calling super.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
		super.onPostCreate(bundle);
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
