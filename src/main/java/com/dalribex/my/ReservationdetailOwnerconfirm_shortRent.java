package com.dalribex.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.dalribex.view.UISwitchButton;
import com.dalribex.widget.FormatTimerWidget;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 预订界面
 */
public class ReservationdetailOwnerconfirm_shortRent extends BaseActivity implements
		OnClickListener {
	@IocView(id = R.id.cd_confirm_btn_agree, click = "toClick")
	Button cd_confirm_btn_agree;
	@IocView(id = R.id.cd_confirm_btn_refuse, click = "toClick")
	Button cd_confirm_btn_refuse;

	@IocView(id = R.id.cd_confirm_title)
	TextView cd_confirm_title;
	@IocView(id = R.id.cd_confirm_btn_lay)
	LinearLayout cd_confirm_btn_lay;
	@IocView(id = R.id.cd_confirm_remark_layl)
	LinearLayout cd_confirm_remark_lay1;

	/* 车主确认信息展示界面 */
	@IocView(id = R.id.confirm_ing_title)
	TextView textTitle;
	@IocView(id = R.id.confirm_time_formatTimer)
	FormatTimerWidget contentlayout;
	@IocView(id = R.id.owner_confirm_content)
	TextView contentTv;
	@IocView(id = R.id.owner_confirm_tip)
	TextView owner_confirm_tip;
	@IocView(id = R.id.reservation_detail_ownerconfirm_lay)
	LinearLayout reservation_detail_ownerconfirm_lay;
	/* 车东确认信息展示界面 */
	@IocView(id = R.id.cd_reservation_detail_ownerconfirm_lay)
	LinearLayout cd_reservation_detail_ownerconfirm_lay;
	/* 添加保障费用选择 */
	@IocView(id = R.id.sw_car_insurance_fee)
	UISwitchButton sw_car_insurance_fee;
	@IocView(id = R.id.tv_car_insurance_fee)
	TextView tv_car_insurance_fee;
	@IocView(id = R.id.IM_car_insurance_fee_help)
	ImageView IM_car_insurance_fee_help;
	@IocView(id = R.id.rl_car_insurance_fee)
	RelativeLayout rl_car_insurance_fee;
	/* 添加附加险 */
	@IocView(id = R.id.ri_first_fee_list)
	MyListView insurance_list;
	@IocView(id = R.id.rl_first_fee)
	RelativeLayout rl_first_fee;
	@IocView(id = R.id.tv_first_fee)
	TextView tv_first_fee;
	@IocView(id = R.id.IM_first_fee_help)
	ImageView IM_first_fee_help;
	@IocView(id = R.id.rl_second_fee)
	RelativeLayout rl_second_fee;
	@IocView(id = R.id.tv_second_fee)
	TextView tv_second_fee;
	/* 以上为添加附加险 */
	@IocView(id = R.id.IM_first_fee_arrow)
	TextView tv_first_fee_arrow;
	@IocView(id = R.id.sw_car_insurance_fee)
	TextView tv_second_fee_arrow;
	@IocView(id = R.id.IM_second_fee_help)
	ImageView IM_second_fee_help;

	@IocView(id = R.id.rl_two_fees)
	LinearLayout rl_two_fees;
	/* 添加车辆选择 */
	@IocView(id = R.id.ll_chooseCar)
	private LinearLayout ll_chooseCar;
	@IocView(id = R.id.tv_chooseCar)
	private TextView tv_chooseCar;
	@IocView(id = R.id.tv_chooseCar_desc)
	private TextView tv_chooseCar_desc;
	// 是否需要选择车辆
	private boolean needChooseCar = false;
	/* 以上为添加车辆选择 */
	/* 以上为车主确认信息展示界面 */
	private List<carInsuranceInfo> list;
	private ResuranceInfoAdapter resuranceInfoAdapter;
	private boolean isChedong = false;
	private String carId = "";
	// 是否支付
	private int is_car_server_pay;
	// 不支持保障服务提示首次弹出内容标题
	private String no_pay_dialog_title;

	// 不支持保障服务提示首次弹出内容
	private String no_pay_dialog_context;
	// 不支持保障服务问号弹出标题
	private String no_pay_pop_title;
	// 不支持保障服务问号弹出内容
	private String no_pay_pop_context;
	// 选择车辆ID
	private String rent_content_id;

	private PopupWindow pop_activity;
	private View view_pop;
	private TextView activity_title;
	private TextView activity_content;
	private Button close;// 关闭

	private String orderId;
	@IocView(id = R.id.cancel_order_detail_ll)
	LinearLayout cancel_order_detail_ll;
	@IocView(id = R.id.info_order_cancel_detail_ll)
	LinearLayout info_ll;
	@IocView(id = R.id.operate_order_cancel_detail_ll)
	LinearLayout operate_ll;

	@IocView(id = R.id.content_reason_order_cancel_detail_tv)
	TextView reason_tv;
	@IocView(id = R.id.content_msg_order_cancel_detail_tv)
	TextView msg_tv;
	@IocView(id = R.id.content_date_order_cancel_detail_tv)
	TextView date_tv;
	@IocView(id = R.id.content_tuikuan_order_cancel_detail_tv)
	TextView tuikuan_tv;
	@IocView(id = R.id.result_order_cancel_detail_tv)
	TextView result_tv;
	@IocView(id = R.id.text_order_cancel_detail_tv)
	TextView text_tv;
	@IocView(id = R.id.text_prompt_order_cancel_detail_tv)
	TextView textPrompt_tv;

	@IocView(id = R.id.agree_order_cancel_detail_btn)
	Button agree_btn;
	@IocView(id = R.id.refuse_order_cancel_detail_btn)
	Button refuse_btn;
	@IocView(id = R.id.my_reservation_detail_ownerconfirm_title)
	private View baseView;
	private String tuikuanPrice;
	private ActivityDialog dialogload;

	private RequestParams requestParams;

	private int orderCancelId;

	/**
	 * Holder for one insurance row view, reused through the view's tag so getView skips
	 * findViewById on recycled rows.
	 */
	static class ViewHolder {

		TextView tv_insurance_setup_fee, IM_insurance_setup_fee_help_arrow;
		ImageView IM_insurance_setup_fee_help;
	}

	/**
	 * Order matters here: orderId and isChedong must be read before initView, because initView
	 * picks which layout to show from isChedong, and before getHttpData, which picks the endpoint
	 * from it. Without an "orderId" extra the shared requestParams carry no orderId or step and
	 * isChedong stays false.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_reservation_detail_ownerconfirm);

		initTitle();

		requestParams = new RequestParams();
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		dialogload = Loading.transparentLoadingDialog(this);
		if (orderId != null) {

			// Only read when an orderId is present; otherwise the screen is always the
			// owner-confirm variant.
			isChedong = intent.getBooleanExtra("isCheDong", false);

			requestParams.put("orderId", orderId);
			// The shared requestParams is reused later by postUrl, so orderId and step are also
			// sent with the reply.
			requestParams.put("step", "3");
		}

		initView();

		loadDialog.show();

		getHttpData();

		rl_first_fee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		rl_second_fee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * @Description: 绑定控件及监听器
	 */
	@SuppressLint("NewApi")
	private void initView() {

		// isChedong shows the reply layout and hides the owner-confirm layout; the other branch
		// does the reverse. Exactly one of the two is visible.
		if (isChedong) {
			my_title.setText("订单回复");
			reservation_detail_ownerconfirm_lay.setVisibility(View.GONE);
			cd_reservation_detail_ownerconfirm_lay.setVisibility(View.VISIBLE);
		} else {
			my_title.setText("车东确认");
			reservation_detail_ownerconfirm_lay.setVisibility(View.VISIBLE);
			cd_reservation_detail_ownerconfirm_lay.setVisibility(View.GONE);
		}

		agree_btn.setOnClickListener(this);
		refuse_btn.setOnClickListener(this);

		IM_car_insurance_fee_help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the title and text filled in by getHttpData; before that response arrives,
				// or when the first insurance item is already paid, both are still null.
				initPoupWindow(no_pay_pop_title, no_pay_pop_context);

			}
		});

	}

	/**
	 * Builds a new full-screen popup on every call, anchored below baseView. Outside touches are
	 * allowed, and the close button dismisses only while the popup is showing.
	 */
	private void initPoupWindow(String title, String content) {
		view_pop = LayoutInflater.from(this).inflate(
				R.layout.insurance_setup_fee_popwindow, null);

		pop_activity = new PopupWindow(view_pop, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);
		pop_activity.setOutsideTouchable(true);

		pop_activity.setAnimationStyle(R.style.c_anim_move_bt);
		pop_activity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		activity_title = (TextView) view_pop.findViewById(R.id.activity_title);
		activity_title.setText(title);
		activity_content = (TextView) view_pop
				.findViewById(R.id.activity_content);
		activity_content.setText(content);
		close = (Button) view_pop.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pop_activity.isShowing()) {
					pop_activity.dismiss();
				}
			}
		});

		if (!pop_activity.isShowing()) {
			pop_activity.showAsDropDown(baseView);

		}

	}

	/**
	 * 进行网络请求
	 */
	private void getHttpData() {
		String url = null;
		// Reply orders and owner-confirm orders are loaded from different endpoints; both receive
		// the same signed GET params.
		if (isChedong)
			url = "MemberOrder/ChedongProcess1505?";
		else
			url = "memberOrder/Process1505?";

		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(ReservationdetailOwnerconfirm_shortRent.this,
						Constants.INTER + url,
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								// When the response means the login was taken over elsewhere,
								// nothing is bound, and the loading dialog is also left open on
								// this path.
								if (!ParamsUtil
										.isLoginByOtherActivityFinish(content,
												ReservationdetailOwnerconfirm_shortRent.this)) {
									try {
										JSONObject object = NBSJSONObjectInstrumentation
												.init(content);
										// Only a positive status is bound. Any missing key or
										// parse error falls into the empty catch, and whatever
										// views were set before the failure stay as they are.
										if (object.getInt("status") > 0) {
											String detail = object
													.getString("detail");
											JSONObject details = NBSJSONObjectInstrumentation
													.init(detail);
											if (isChedong) {
												cd_confirm_title
														.setVisibility(View.VISIBLE);
												cd_confirm_title
														.setText(details
																.getString("deposit_info"));
												// is_show_btn: 1 shows the remark and agree/refuse
												// buttons; 0 also triggers the cancel-request lookup
												// below.
												int index = details
														.getInt("is_show_btn");

												JSONArray remarkinfo = details
														.getJSONArray("remark");
												rent_content_id = details
														.optString("rent_content_id");

												// Cleared first so a reload does not add the remark
												// rows twice; empty remark strings get no row.
												cd_confirm_remark_lay1
														.removeAllViews();
												if (remarkinfo != null
														&& remarkinfo.length() > 0) {
													for (int i = 0; i < remarkinfo
															.length(); i++) {
														String remark = remarkinfo
																.getString(i);
														if (!StringUtil
																.isEmpty(remark)) {
															LinearLayout layout = new LinearLayout(
																	ReservationdetailOwnerconfirm_shortRent.this);
															layout.setGravity(Gravity.CENTER_VERTICAL);
															layout.setOrientation(LinearLayout.HORIZONTAL);
															ImageView imageView = new ImageView(
																	ReservationdetailOwnerconfirm_shortRent.this);
															imageView
																	.setImageResource(R.drawable.fh_dian);
															TextView textView = new TextView(
																	ReservationdetailOwnerconfirm_shortRent.this);
															textView.setText(remark);
															textView.setPadding(
																	10, 0, 0, 0);
															textView.setTextColor(getResources()
																	.getColor(
																			R.color.c_999));
															textView.setTextSize(15);
															layout.addView(imageView);
															layout.addView(textView);
															cd_confirm_remark_lay1
																	.addView(layout);
														}
													}
												}
												// car_info_type 0 means a fixed car. With 1 the
												// owner must pick a car, so agree starts greyed and
												// not clickable until a car comes back in
												// onActivityResult with result code 100. Other
												// values leave the layout untouched.
												int temp=details.optInt("car_info_type");
												if (index == 0) {
													getChedongOperationForOrderCancel();
													
												}
												if(temp == 0){
													if (index == 1) {
													cd_confirm_remark_lay1
															.setVisibility(View.VISIBLE);
													cd_confirm_btn_lay
															.setVisibility(View.VISIBLE);
												} else {
													cd_confirm_remark_lay1
															.setVisibility(View.GONE);
													cd_confirm_btn_lay
															.setVisibility(View.GONE);
												}
												}else if(temp==1){
													
													if (index == 1) {
													needChooseCar = true;
													ll_chooseCar.setVisibility(View.VISIBLE);
													cd_confirm_remark_lay1
															.setVisibility(View.VISIBLE);
													cd_confirm_btn_lay
															.setVisibility(View.VISIBLE);
													cd_confirm_btn_agree
															.setBackgroundResource(R.drawable.c_bg_radius_cc);
													cd_confirm_btn_agree
															.setClickable(false);
													tv_chooseCar
															.setOnClickListener(new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	Intent intent = new Intent();
																	intent.setClass(
																			ReservationdetailOwnerconfirm_shortRent.this,
																			ChedongLicenseListA.class);
																	intent.putExtra(
																			"orderId",
																			orderId);
																	intent.putExtra(
																			"rentId",
																			rent_content_id);
																	intent.putExtra(
																			"carId",
																			carId);

																	// Request code 110 is not checked; onActivityResult
																	// switches on the result code, where 100 carries
																	// plate_no and carId.
																	startActivityForResult(
																			intent,
																			110);

																}
															});
												} else {
													cd_confirm_remark_lay1
															.setVisibility(View.GONE);
													cd_confirm_btn_lay
															.setVisibility(View.GONE);
												}
												}
												
												is_car_server_pay = details
														.getInt("is_car_server_pay");
												// Dialog text for the no-service-pay prompt is only
												// loaded when is_car_server_pay is 0; toClick shows
												// it only when both strings are non-empty.
												if (is_car_server_pay == 0) {
													JSONObject car_server_message = details
															.getJSONObject("car_server_message");
													no_pay_dialog_title = car_server_message
															.getString("title");
													no_pay_dialog_context = car_server_message
															.getString("info");
												}

												JSONArray insurance_array = details
														.getJSONArray("insurance_info");
												if (insurance_array.length() > 0) {
													list = JSON
															.parseArray(
																	NBSJSONArrayInstrumentation.toString(insurance_array),
																	carInsuranceInfo.class);
													// Only the first item's is_pay decides the mode.
													// With 0, a single switch row is shown, defaulted
													// on, and its desc is a JSON string holding the help
													// popup's title and desc. Otherwise the whole list
													// is shown with one row per item.
													if (list.get(0).getIs_pay() == 0) {
														rl_car_insurance_fee
																.setVisibility(View.VISIBLE);
														tv_car_insurance_fee
																.setText(list
																		.get(0)
																		.getTitle());
														sw_car_insurance_fee
																.setChecked(true);
														JSONObject desc2 = NBSJSONObjectInstrumentation
																.init(list.get(
																		0)
																		.getDesc());
														no_pay_pop_title = desc2
																.getString("title");
														no_pay_pop_context = desc2
																.getString("desc");
													} else {
														insurance_list
																.setVisibility(View.VISIBLE);
														resuranceInfoAdapter = new ResuranceInfoAdapter(
																ReservationdetailOwnerconfirm_shortRent.this);
														insurance_list
																.setAdapter(resuranceInfoAdapter);
														insurance_list
																.setOnItemClickListener(new OnItemClickListener() {
																	@Override
																	public void onItemClick(
																			AdapterView<?> parent,
																			View view,
																			int position,
																			long id) {
																		// An item opens its voucher page only when showtype
																		// > 0. The URL gets iflogin appended, UTF-8
																		// URL-encoded. If encoding throws, url stays null
																		// and null is passed on.
																		if (list != null
																				&& list.size() != 0
																				&& list.size() >= position
																				&& list.get(
																						position)
																						.getShowtype() > 0) {

																			Intent intent_1 = new Intent(
																					ReservationdetailOwnerconfirm_shortRent.this,
																					UrlIntentDefault.class);
																			String url = null;
																			try {
																				url = list
																						.get(position)
																						.getPay_voucher_url()
																						+ "&iflogin="
																						+ URLEncoder
																								.encode(BJApplication
																										.getInstance().mUser.getIfLogin(),
																										"utf-8");
																			} catch (UnsupportedEncodingException e) {
																				e.printStackTrace();
																			}
																			intent_1.putExtra(
																					"url",
																					url);
																			startActivity(intent_1);
																		}
																	}
																});

														resuranceInfoAdapter
																.notifyDataSetChanged();
													}

												}
											} else {
												String status = details
														.getString("status");
												textTitle
														.setVisibility(View.GONE);
												contentlayout
														.setVisibility(View.GONE);
												owner_confirm_tip
														.setText(details
																.getString("important_tip"));
												// Status values 0, 2 and others show only desc.
												// Status 1 also shows the title and a countdown
												// timer.
												if ("2".equals(status)) {
													contentTv
															.setText(details
																	.getString("desc"));
												} else if ("0".equals(status)) {
													contentTv
															.setText(details
																	.getString("desc"));
												} else if ("1".equals(status)) {
													textTitle
															.setText(details
																	.getString("title"));
													textTitle
															.setVisibility(View.VISIBLE);
													contentlayout
															.setVisibility(View.VISIBLE);
													contentTv
															.setText(details
																	.getString("desc"));
													// The countdown ends at settle_time with a zero-hour
													// offset, so the time is only re-formatted. It
													// counts from the server's current_time in
													// milliseconds, not the device clock, so a wrong
													// phone clock does not skew it. Both times must
													// match yyyy-MM-dd HH:mm:ss.
													contentlayout
															.startTimer(
																	DateUtil
																			.getStringByOffset(
																					details.getString("settle_time"),
																					"yyyy-MM-dd HH:mm:ss",
																					Calendar.HOUR_OF_DAY,
																					0),
																	false,
																	2,
																	DateUtil
																			.getDateByFormat(
																					details.getString("current_time"),
																					"yyyy-MM-dd HH:mm:ss")
																			.getTime());
												} else {
													contentTv
															.setText(details
																	.getString("desc"));
												}
											}
										}
									} catch (Exception e) {
									}
									if (loadDialog.isShowing()) {
										loadDialog.dismiss();
									}
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								ToastUtil
										.showBottomtoast(
												ReservationdetailOwnerconfirm_shortRent.this,
												"宝亲!您的网络不给力哦");
							}
						}));

	}

	/**
	 * Fetches the renter's pending cancel request for this order with its own RequestParams, so
	 * the shared reply params are not touched. It shows a separate overlay dialog.
	 */
	private void getChedongOperationForOrderCancel() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		dialogload.show();
		dialogload.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(this,
						Constants.INTER + "Member/ChedongCancelHandle?",
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								dialogload.dismiss();
								bindData(content);
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								dialogload.dismiss();
							}
						}));
	}

	/**
	 * 绑定数据至控件
	 * 
	 * @param content
	 *            API返回JSON数据
	 */
	private void bindData(String content) {
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
			// The cancel block is only visible when both status and is_value are 1.
			if (jsonObject.optInt("status") == 1) {
				if (jsonObject.optInt("is_value") == 1) {
					cancel_order_detail_ll.setVisibility(View.VISIBLE);
					JSONObject detailJsonObject = jsonObject
							.optJSONObject("detail");
					// operation_state 0, 2 or 3 means already handled: only the result text is
					// shown and the block is hidden again. 1 means awaiting the owner: the details
					// and the agree/refuse buttons are shown. Any other value leaves the block
					// visible with nothing filled in.
					switch (detailJsonObject.optInt("operation_state")) {
					case 0:
					case 2:
					case 3:
						result_tv.setVisibility(View.VISIBLE);
						cancel_order_detail_ll.setVisibility(View.GONE);
						result_tv.setText(detailJsonObject
								.optString("handel_desc"));
						break;
					case 1:
						operate_ll.setVisibility(View.VISIBLE);
						tuikuanPrice = detailJsonObject
								.optString("refund_money");
						// Kept for submitInfo, which sends it back as cancelId.
						orderCancelId = detailJsonObject.optInt("cancel_id");
						reason_tv
								.setText(detailJsonObject
										.optString("cancel_reason"));
						msg_tv.setText(detailJsonObject
								.optString("cancel_remarks"));
						date_tv.setText(detailJsonObject
								.optString("apply_time"));
						text_tv.setText(detailJsonObject
								.optString("handel_desc"));
						if (tuikuanPrice != null) {
							if (!tuikuanPrice.equals("")) {

								tuikuan_tv
										.setText(detailJsonObject
												.optString("refund")
												+ tuikuanPrice + "元");

							} else {
								tuikuan_tv
										.setText(detailJsonObject
												.optString("refund"));
							}
						}
						// An empty refund hides the penalty prompt. A non-numeric value makes
						// parseFloat throw NumberFormatException, which is caught below.
						if (tuikuanPrice.equals("")
								|| Float.parseFloat(tuikuanPrice) <= 0) {
							textPrompt_tv.setVisibility(View.GONE);
						} else {
							textPrompt_tv.setVisibility(View.VISIBLE);
							textPrompt_tv
									.setText("取消订单后，驾客将支付给您"
											+ tuikuanPrice + "违约金");
						}
						break;
					}
				} else {
					cancel_order_detail_ll.setVisibility(View.GONE);
				}
			} else {
				cancel_order_detail_ll.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void toClick(View v) {
		switch (v.getId()) {
		// 同意
		case R.id.cd_confirm_btn_agree:
			// The "enable service" prompt is only offered when the car has no paid service, both
			// dialog strings arrived, and the insurance switch is on. Otherwise a plain confirm
			// dialog is shown.
			if (is_car_server_pay == 0
					&& !TextUtils.isEmpty(no_pay_dialog_title)
					&& !TextUtils.isEmpty(no_pay_dialog_context)
					&& sw_car_insurance_fee != null
					&& sw_car_insurance_fee.isChecked()) {
				ad = MyTools.showDialogue(
						ReservationdetailOwnerconfirm_shortRent.this,
						no_pay_dialog_title, no_pay_dialog_context, "立即开通",
						"继续接单", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								ad.dismiss();
								Intent intent = new Intent(
										ReservationdetailOwnerconfirm_shortRent.this,
										MineCar.class);
								// Returning with result code 2002 re-runs judge to restore the
								// agree button state.
								intent.putExtra("rentId", rent_content_id);
								startActivityForResult(
										intent,
										2002);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								ad.dismiss();
								// Continue without the service: the reply is sent as an agree.
								postUrl("yes");

							}
						}, null, 0, true, true, false);
				break;
			}
			ad = MyTools.showDialogue(
					ReservationdetailOwnerconfirm_shortRent.this,
					"确定同意此租车请求?", "确定", "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ad.dismiss();
							postUrl("yes");
						}
					}, null, null, 0, true, true, false);
			break;
		case R.id.cd_confirm_btn_refuse:

			ad = MyTools.showDialogue(
					ReservationdetailOwnerconfirm_shortRent.this,
					"确定拒绝此租车请求?", "确定", "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ad.dismiss();
							postUrl("no");
						}
					}, null, null, 0, true, true, false);
			break;
		}
	}

	/**
	 * Sends the owner's yes/no reply. delayedClickable and the isNetworkClickable flag stop a
	 * second tap from sending twice; the flag is reset in both callbacks.
	 */
	private void postUrl(final String str) {
		delayedClickable();
		if (!isNetworkClickable) {
			return;
		}
		networkNotClickable();
		loadDialog.show();
		// carId is non-empty only after a car was picked, and is then sent as rentId.
		if (!TextUtils.isEmpty(carId)) {
			requestParams.put("rentId", carId);
		}
		requestParams.put("rent", str);
		if (sw_car_insurance_fee != null) {
			boolean ison = sw_car_insurance_fee.isChecked();
			// isInsurance is 1 only when service is already paid and the switch is on. It is not
			// sent at all when the switch view is null.
			if (is_car_server_pay > 0 && ison) {
				requestParams.put("isInsurance", 1);
			} else {
				requestParams.put("isInsurance", 0);
			}
		}
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.post(ReservationdetailOwnerconfirm_shortRent.this,
						Constants.INTER + "Member/Owner_Reply?",
						ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								networkClickable();
								if (!ParamsUtil
										.isLoginByOtherActivityFinish(content,
												ReservationdetailOwnerconfirm_shortRent.this)) {
									if (loadDialog.isShowing())
										loadDialog.dismiss();
									try {
										JSONObject object = NBSJSONObjectInstrumentation
												.init(content);
										ToastUtil
												.showBottomtoast(
														ReservationdetailOwnerconfirm_shortRent.this,
														object.getString("info"));
										// Any response info is toasted; the screen only leaves on
										// status 1.
										if (object.getInt("status") == 1)
											goBack();
									} catch (Exception e) {
									}
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								networkClickable();
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								ToastUtil
										.showBottomtoast(
												ReservationdetailOwnerconfirm_shortRent.this,
												"宝亲!您的网络不给力哦");
							}
						}));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// Switches on the result code, not the request code. mIntent is read without a null check
		// for code 100.
		switch (resultCode) {
		case 100:
			String plate_no = mIntent.getStringExtra("plate_no");
			carId = mIntent.getStringExtra("carId");
			cd_confirm_btn_agree
					.setBackgroundResource(R.drawable.c_selector_btn_orange);
			cd_confirm_btn_agree.setClickable(true);
			tv_chooseCar.setText(plate_no);

			// Loads the limit description for the picked car.
			getFinalData();
			break;
		case 2002:
			judge();
			break;
		}

	}

	/**
	 * Agree is enabled when no car picker is shown, or once the car label no longer shows the
	 * "选择车辆" placeholder, which means a car has been picked.
	 */
	private void judge() {
		if (!needChooseCar || !"选择车辆".equals(tv_chooseCar.getText())) {
			cd_confirm_btn_agree
					.setBackgroundResource(R.drawable.c_selector_btn_orange);
			cd_confirm_btn_agree.setClickable(true);
		} else {

			cd_confirm_btn_agree.setBackgroundResource(R.drawable.c_bg_radius_cc);
			cd_confirm_btn_agree.setClickable(false);

		}
	}

	/**
	 * isAgree is sent as handleType: 1 agrees to the cancel, 2 refuses. On success the cancel
	 * state is reloaded so the block shows the handled result.
	 */
	private void submitInfo(int isAgree) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		requestParams.put("cancelId", orderCancelId);
		requestParams.put("handleType", isAgree);
		dialogload.show();
		dialogload.setRequest(BJApplication
				.getHttpClientProcessor()
				.post(ReservationdetailOwnerconfirm_shortRent.this,
						Constants.INTER + "Member/ChedongCancelHandle?",
						ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								LogUtil.i("OnSuccess", "onSuccess");
								dialogload.dismiss();
								try {
									JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
									if (jsonObject.optInt("status") == 1) {
										getChedongOperationForOrderCancel();

									} else {
										ToastUtil
												.showBottomtoast(
														ReservationdetailOwnerconfirm_shortRent.this,
														jsonObject.optString("info"));

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								LogUtil.i("onFailure", "onFailure");
								dialogload.dismiss();
							}
						}));
	}

	/**
	 * Rows for the insurance items in the shared list field. The count is 0 while list is null.
	 */
	private class ResuranceInfoAdapter extends BaseAdapter {

		private Context ctx;

		public ResuranceInfoAdapter(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = convertView;
			ViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(ctx).inflate(
						R.layout.rensurance_info_listview_item, null);

				holder = new ViewHolder();
				holder.tv_insurance_setup_fee = (TextView) view
						.findViewById(R.id.tv_first_fee);
				holder.IM_insurance_setup_fee_help = (ImageView) view
						.findViewById(R.id.IM_first_fee_help);
				holder.IM_insurance_setup_fee_help_arrow = (TextView) view
						.findViewById(R.id.IM_first_fee_arrow);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();

			holder.tv_insurance_setup_fee.setText(list.get(position).getTitle());
			// Position goes into the tag so a recycled row's listener reads the current position,
			// not the one it was built with.
			holder.IM_insurance_setup_fee_help.setTag(position);
			holder.IM_insurance_setup_fee_help_arrow.setTag(position);
			holder.IM_insurance_setup_fee_help
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = (Integer) v.getTag();
							try {
								// desc must be a JSON string holding title and desc; if either is
								// missing, no popup is shown.
								JSONObject desc0 = new JSONObject(list.get(
										position).getDesc());
								String tmpTitle = desc0.getString("title");
								String tmpDesc = desc0.getString("desc");
								initPoupWindow(tmpTitle, tmpDesc);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			holder.IM_insurance_setup_fee_help_arrow
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
			return view;
		}
	}

	/**
	 * Asks for the picked car's limit description using orderId and carId as rentId. It is only
	 * shown when status is positive.
	 */
	private void getFinalData() {
		loadDialog.show();
		String url = Constants.INTER + "Car/getStoreCarDetail";
		RequestParams requestParams = new RequestParams();

		requestParams.put("orderId", orderId);
		requestParams.put("rentId", carId);

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				context, url, ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						try {
							JSONObject job = NBSJSONObjectInstrumentation.init(content);
							if (job.getInt("status") > 0) {

								tv_chooseCar_desc.setText(job
										.optString("limit_desc"));

							}

						} catch (Exception e) {

						}

					}

					@Override
					public void onFailure(Throwable error, String content) {

						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");

					}

				}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refuse_order_cancel_detail_btn:
			showOperateDialog(2);
			break;
		case R.id.agree_order_cancel_detail_btn:
			showOperateDialog(1);
			break;
		}
	}

	private void showOperateDialog(final int isAgree) {
		String contentDialog = "";
		switch (isAgree) {
		case 1:
			String price = "";

			// An empty, zero or negative refund is shown as 0 in the agree prompt; a non-numeric
			// value is shown as it is. tuikuanPrice is only set in state 1, so these buttons
			// assume that state was loaded.
			try {
				if (tuikuanPrice.equals("") || Float.parseFloat(tuikuanPrice) <= 0) {
					price = "0";
				} else {
					price = tuikuanPrice;
				}
			} catch (NumberFormatException e) {
				price = tuikuanPrice;
			}
			contentDialog = "同意取消订单后，您可得违约金" + price + "元，确定同意吗？";
			break;

		case 2:

			contentDialog = "确定拒绝取消订单申请吗？";
			break;
		// Only 1 and 2 are valid; anything else shows no dialog.
		default:
			return;
		}
		ad = MyTools.showDialogue(ReservationdetailOwnerconfirm_shortRent.this,
				contentDialog, "确定", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						ad.dismiss();
						submitInfo(isAgree);
					}
				}, null, null, 0, true, true, false);

	}

}
