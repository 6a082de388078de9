/*
 * Loads and shows step 1 of a rental order's detail inside its host OrderDetailDayRentedActivity,
 * and turns the host's left_btn into a "提交订单，支付押金" button. The lifecycle runs onAttach, which
 * keeps the host, then onActivityCreated, which reads carType, binds the views in initView and
 * calls doConnect, which starts getData. getData fetches RenterOrder/Detail and passes a
 * successful reply to handleJson. handleJson shows one of three views: a cancellation panel, a fee
 * breakdown, or a supplement panel with a verification or submit row. After a submit screen
 * returns with request code 909, a delayed Handler message runs getData again.
 */
package com.dalribex.fragment.common.order.jiake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.car.DetailLoactionActivity;
import com.dalribex.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.activity.common.order.OrderSubmitDayRentedActivity;
import com.dalribex.activity.common.order.RentActivity;
import com.dalribex.activity.user.UpdateMembershipActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.OrderCancleDetail;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderInfoFragment extends OrderBaseFragment implements
		View.OnClickListener {
	/**
	 * Message code that mHandler answers by fetching the order again; sent from onActivityResult.
	 */
	private static final int PAY_FINISHED = 2;
	private View contentView;
	/**
	 * Fee amounts parsed from the detail strings with the "元" unit removed; they decide which fee
	 * rows are shown and feed setTotalPrice.
	 */
	double send_car_price, rent_fee, protection_fee, discount_fee, coupon_fee,
			renter_serve_fee;
	private TextView tv_total, tv_spacial_activity,
			tv_Insurance_cost, tv_oil_cost_compute, tv_order_car_rent,
			tv_return_car_position, tv_use_car_time, tv_order_return_car_time,
			tv_order_get_car_time, tv_transport_car_cost, tv_privilege,
			tv_take_miles, tv_take_oil, tv_return_miles, tv_return_oil,
			tv_orderinfo_title, tv_orderinfo_reminder, tv_take_type,
			tv_return_type, tv_order_car_rent_server;
	private LinearLayout ll_other_info, ll_order_detail, ll_order_phone;
	private RelativeLayout rl_take_miles, rl_spacial_activity, rl_take_oil,
			rl_return_miles, rl_return_oil, rl_transport_car_cost, rl_privilege,
			rl_replenish_authentication, rl_order_car_rent_server,
			rl_peek_car_position;
	private LinearLayout detailLay;
	private OrderCancleDetail cancleLay;
	private Intent intent;

	private OrderStepInfoBean mOrderStepInfoBean;
	private OrderDetailDayRentedActivity orderDetailDayRentedActivity;
	private String requestUrl;
	/**
	 * "0" means the verification row opens UpdateMembershipActivity and "1" means it opens a
	 * submit screen; handleJson sets it from supplement.is_need_go_up, and it stays "0" until
	 * then.
	 */
	private String isRenZheng = "0";
	private String service_phone;
	private String carId;
	/**
	 * Read from the host in onActivityCreated; 1 opens OrderSubmitDayRentedActivity and 2 opens
	 * RentActivity from the verification row, and it stays 1 if reading it fails.
	 */
	private int carType = 1;// 汽车类型
	private Activity mActivity;

	/**
	 * Car location taken from detail.address in the supplement branch of handleJson; each stays
	 * null if that branch never ran.
	 */
	String address, gis_lat, gis_lng, id;
	/**
	 * Every message dismisses loadDialog first, so the dialog shown in onActivityResult closes
	 * even for unknown codes; only PAY_FINISHED triggers a refetch.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			loadDialog.dismiss();
			switch (msg.what) {
			case PAY_FINISHED:
				getData();
				break;
			}
			return false;
		}
	});

	/**
	 * Stores the result callback before the arguments are set; getData and handleJson call this
	 * callback on every reply.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle,
			OrderBaseResultCallback callback) {
		OrderInfoFragment fragment = new OrderInfoFragment();
		fragment.setOrderBaseResultCallback(callback);
		return setArguments(fragment, bundle);
	}

	/**
	 * Creates the fragment without setting a result callback, although getData and handleJson
	 * still call getOrderBaseResultCallback().
	 */
	public static OrderBaseFragment getInstance(Bundle bundle) {
		OrderInfoFragment fragment = new OrderInfoFragment();
		return setArguments(fragment, bundle);
	}

	/**
	 * The cast requires the host to be an OrderDetailDayRentedActivity, because doConnect uses its
	 * left_btn; any other host throws ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		orderDetailDayRentedActivity = (OrderDetailDayRentedActivity) activity;
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_order_info, container,
				false);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A failed cast or read is only printed, and carType keeps its default of 1.
		try {
			carType = ((OrderDetailDayRentedActivity) mActivity).carType;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Views must be bound before doConnect, because the request's reply writes straight into
		// them.
		initView();
		doConnect();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void doConnect() {
		// Stops before touching left_btn when the host or its button is missing, so no request is
		// sent.
		if (orderDetailDayRentedActivity == null) {
			ToastUtil.showBottomtoast(orderDetailDayRentedActivity, "出现错误,请重试!");
			return;
		}
		if (orderDetailDayRentedActivity.left_btn == null) {
			ToastUtil.showBottomtoast(orderDetailDayRentedActivity, "出现错误,请重试!");
			return;
		}
		orderDetailDayRentedActivity.left_btn.setText("提交订单，支付押金");
		// The fragment handles the host's button clicks through its own onClick.
		orderDetailDayRentedActivity.left_btn.setOnClickListener(this);
		getData();
	}

	private void getData() {
		// Avoids showing the dialog twice when onActivityResult has already shown it before the
		// delayed refetch.
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		requestUrl = Constants.INTER + "RenterOrder/Detail?";
		// Sends a fresh signed GET for this order with step "1"; orderId and requestParams are
		// inherited.
		requestParams = new RequestParams();
		requestParams.put("orderid", orderId);
		requestParams.put("step", "1");
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.get(mActivity, requestUrl,
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {
							public void onSuccess(String content) {
								// The refresh callback runs before any parsing, so the host learns
								// the request ended whether or not the body is usable.
								getOrderBaseResultCallback()
										.onRefreshCallback();
								loadDialog.dismiss();
								// When this check returns true, the reply is not parsed; an empty
								// body is also dropped with no message.
								if (!ParamsUtil.isLoginByOtherActivityFinish(
										content, mActivity)) {
									if (!StringUtil.isEmpty(content)) {
										try {
											JSONObject jsonObject = new JSONObject(
													content);
											int status = jsonObject
													.getInt("status");
											// A non-zero status counts as success; status 0 only
											// shows the server's "info" text.
											if (0 != status) {
												handleJson(jsonObject);
											} else {
												ToastUtil.showBottomtoast(
														mActivity,
														jsonObject
																.optString("info"));
											}

										} catch (Exception e) {
											// Also catches failures inside handleJson, such as a
											// missing step_info, detail, customer_care, supplement
											// or car_info object, so any of these ends in this
											// toast.
											ToastUtil.showBottomtoast(
													mActivity, "数据解析错误");
										}
									}
								}
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								// Network failure clears the dialog and still sends the refresh
								// callback, matching the success path.
								getOrderBaseResultCallback()
										.onRefreshCallback();
								loadDialog.dismiss();
								ToastUtil
										.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
							}
						}));
	}

	// 解析json
	private void handleJson(JSONObject jsonObject) {
		Gson gson = new Gson();
		JSONObject stepInfoObject = jsonObject.optJSONObject("step_info");
		// The parsed step info goes to the result callback before any view changes, so the host
		// sees it even when the cancellation branch is taken.
		mOrderStepInfoBean = gson.fromJson(stepInfoObject.toString(),
				OrderStepInfoBean.class);
		getOrderBaseResultCallback().onResultCallback(mOrderStepInfoBean);
		// A cancelled order whose current step status is 0 shows only the cancellation panel, and
		// the detail object is not read.
		if (mOrderStepInfoBean.cancel_status > 0
				&& mOrderStepInfoBean.current_step_status == 0) {
			detailLay.setVisibility(View.GONE);
			cancleLay.setVisibility(View.VISIBLE);
			cancleLay.setTitle(mOrderStepInfoBean.cancel_status);
		} else {
			JSONObject detailJson = jsonObject.optJSONObject("detail");
			JSONObject customer_care = detailJson
					.optJSONObject("customer_care");
			// Saved for the phone row's click; this happens only when the cancellation branch is
			// skipped.
			service_phone = customer_care.optString("phone");
			int status = detailJson.optInt("status", 0);
			// Detail status 1 shows the fee breakdown; any other status shows the supplement panel
			// instead.
			if (status == 1) {
				ll_order_detail.setVisibility(View.VISIBLE);
				rl_peek_car_position.setVisibility(View.GONE);
				rl_replenish_authentication.setVisibility(View.GONE);
				ll_order_phone.setVisibility(View.VISIBLE);
				// The amounts are parsed only to test for zero; the rows below show the raw server
				// strings. For example, "120元" becomes "120" and then 120.0, so the row stays
				// visible with the text "120元".
				send_car_price = SystemUtils.parseDouble(detailJson.optString(
						"send_car_price").replace("元", ""));
				rent_fee = SystemUtils
						.parseDouble(detailJson.optString("rent_fee").replace(
								"元", ""));
				protection_fee = SystemUtils.parseDouble(detailJson.optString(
						"protection_fee").replace("元", ""));
				discount_fee = SystemUtils.parseDouble(detailJson.optString(
						"discount_fee").replace("元", ""));
				coupon_fee = SystemUtils.parseDouble(detailJson.optString(
						"coupon_fee").replace("元", ""));
				renter_serve_fee = SystemUtils.parseDouble(detailJson.optString(
						"renter_serve_fee").replace("元", ""));
				tv_order_get_car_time.setText(detailJson
						.optString("take_time"));
				tv_order_return_car_time.setText(detailJson
						.optString("return_time"));
				tv_use_car_time.setText(detailJson.optString("use_time"));
				tv_return_car_position.setText(detailJson.optString("address"));
				tv_order_car_rent.setText(detailJson.optString("rent_fee"));
				tv_oil_cost_compute
						.setText(detailJson.optString("oil_costs"));
				tv_Insurance_cost.setText(detailJson
						.optString("protection_fee"));

				// Each optional fee row is hidden when its parsed amount is exactly 0 and
				// otherwise shows that fee's original string.
				if (send_car_price == 0) {
					rl_transport_car_cost.setVisibility(View.GONE);
				} else {
					rl_transport_car_cost.setVisibility(View.VISIBLE);
					tv_transport_car_cost.setText(detailJson
							.optString("send_car_price"));
				}

				if (coupon_fee == 0) {
					rl_privilege.setVisibility(View.GONE);
				} else {
					rl_privilege.setVisibility(View.VISIBLE);
					tv_privilege.setText(detailJson.optString("coupon_fee"));
				}
				if (renter_serve_fee == 0) {
					rl_order_car_rent_server.setVisibility(View.GONE);
				} else {
					rl_order_car_rent_server.setVisibility(View.VISIBLE);
					tv_order_car_rent_server.setText(detailJson
							.optString("renter_serve_fee"));
				}

				if (discount_fee == 0) {
					rl_spacial_activity.setVisibility(View.GONE);
				} else {
					rl_spacial_activity.setVisibility(View.VISIBLE);
					tv_spacial_activity.setText(detailJson
							.optString("discount_fee"));
				}
				tv_total.setText(detailJson.optString("total_fee"));
				// The readings block appears only when the server flag is 1; each reading row then
				// hides itself when its string is empty.
				if (detailJson.optInt("is_show_other_info") == 1) {
					ll_other_info.setVisibility(View.VISIBLE);
					if (StringUtil
							.isEmpty(detailJson.optString("take_obd_miles"))) {
						rl_take_miles.setVisibility(View.GONE);
					} else {
						rl_take_miles.setVisibility(View.VISIBLE);
						tv_take_miles.setText(detailJson
								.optString("take_obd_miles"));
					}
					if (StringUtil.isEmpty(detailJson
							.optString("return_obd_miles"))) {
						rl_return_miles.setVisibility(View.GONE);
					} else {
						rl_return_miles.setVisibility(View.VISIBLE);
						tv_return_miles.setText(detailJson
								.optString("return_obd_miles"));
					}
					// New-energy cars reuse the fuel rows with battery labels and the battery
					// keys, so rl_take_oil and rl_return_oil show either fuel or charge.
					if (detailJson.optInt("is_new_energy") == 1) {
						tv_take_type.setText("取车电量");
						tv_return_type.setText("还车电量");
						if (StringUtil.isEmpty(detailJson
								.optString("take_residual_battery"))) {
							rl_take_oil.setVisibility(View.GONE);
						} else {
							rl_take_oil.setVisibility(View.VISIBLE);
							tv_take_oil.setText(detailJson
									.optString("take_residual_battery"));
						}
						if (StringUtil.isEmpty(detailJson
								.optString("return_residual_battery"))) {
							rl_return_oil.setVisibility(View.GONE);
						} else {
							rl_return_oil.setVisibility(View.VISIBLE);
							tv_return_oil.setText(detailJson
									.optString("return_residual_battery"));
						}
					} else {
						tv_take_type.setText("取车油量");
						tv_return_type.setText("还车油量");
						if (StringUtil.isEmpty(detailJson
								.optString("take_obd_fuel"))) {
							rl_take_oil.setVisibility(View.GONE);
						} else {
							rl_take_oil.setVisibility(View.VISIBLE);
							tv_take_oil.setText(detailJson
									.optString("take_obd_fuel"));
						}
						if (StringUtil.isEmpty(detailJson
								.optString("return_obd_fuel"))) {
							rl_return_oil.setVisibility(View.GONE);
						} else {
							rl_return_oil.setVisibility(View.VISIBLE);
							tv_return_oil.setText(detailJson
									.optString("return_obd_fuel"));
						}
					}

				} else {
					ll_other_info.setVisibility(View.GONE);
				}
				// Runs after the flag check and overrides it: if all six reading strings are
				// empty, the block is hidden even when is_show_other_info is 1.
				if (StringUtil.isEmpty(detailJson.optString("take_obd_miles"))
						&& StringUtil.isEmpty(detailJson
								.optString("take_obd_fuel"))
						&& StringUtil.isEmpty(detailJson
								.optString("take_residual_battery"))
						&& StringUtil.isEmpty(detailJson
								.optString("return_obd_miles"))
						&& StringUtil.isEmpty(detailJson
								.optString("return_obd_fuel"))
						&& StringUtil.isEmpty(detailJson
								.optString("return_residual_battery"))) {
					ll_other_info.setVisibility(View.GONE);
				}

			} else {
				JSONObject jobject = detailJson.optJSONObject("supplement");
				JSONObject detailsharJSONObject = detailJson
						.optJSONObject("address");
				// 车辆信息
				JSONObject car_info = jsonObject.optJSONObject("car_info");
				// Keeps the car id and location for the location row and the submit screen in
				// onClick.
				carId = car_info.optString("rent_content_id");
				gis_lng = detailsharJSONObject.optString("gis_lng");
				gis_lat = detailsharJSONObject.optString("gis_lat");
				address = detailsharJSONObject.optString("address");

				// is_need_go_up 1 sets verification mode ("0") and shows the reminder text. 0 sets
				// submit mode ("1") and hides the reminder. Any other value runs neither block, so
				// isRenZheng keeps its earlier value and the panel rows keep their earlier
				// visibility.
				if (jobject.optInt("is_need_go_up", 0) == 1) {
					isRenZheng = "0";
					ll_order_detail.setVisibility(View.GONE);
					rl_peek_car_position.setVisibility(View.VISIBLE);
					ll_order_phone.setVisibility(View.VISIBLE);
					rl_replenish_authentication.setVisibility(View.VISIBLE);
					tv_orderinfo_title.setText(jobject.optString("title"));
					tv_orderinfo_reminder
							.setText(jobject.optString("reminder"));

				}
				if (jobject.optInt("is_need_go_up", 0) == 0) {
					isRenZheng = "1";
					ll_order_detail.setVisibility(View.GONE);
					rl_peek_car_position.setVisibility(View.VISIBLE);
					ll_order_phone.setVisibility(View.VISIBLE);
					rl_replenish_authentication.setVisibility(View.VISIBLE);
					tv_orderinfo_title.setText(jobject.optString("title"));
					tv_orderinfo_reminder.setVisibility(View.GONE);
				}

			}
		}

	}

	/**
	 * Holds the last result of setTotalPrice.
	 */
	double totalPrice;

	/**
	 * Rental plus protection plus delivery minus coupon, never below protection plus delivery.
	 * Example: rent 200, protection 30, delivery 20 and coupon 260 give -10, so the floor of 50 is
	 * used. With a coupon of 100 the result is 150, which is above 50 and is kept.
	 */
	private double setTotalPrice() {

		double current_total_price = rent_fee + protection_fee + send_car_price
				- coupon_fee;
		double limit_total_price = protection_fee + send_car_price;
		if (current_total_price <= limit_total_price) {// 使用优惠券后的总费用小于系统限定的最低价格
			totalPrice = limit_total_price;// 系统限定的最低价格
		} else {
			totalPrice = current_total_price;// 使用优惠券后的总费用
		}
		return totalPrice;
	}

	private void initView() {
		rl_spacial_activity = (RelativeLayout) contentView
				.findViewById(R.id.rl_spacial_activity);
		detailLay = (LinearLayout) contentView.findViewById(R.id.contentLay);
		cancleLay = (OrderCancleDetail) contentView.findViewById(R.id.cancleLay);
		tv_order_get_car_time = (TextView) contentView
				.findViewById(R.id.tv_order_get_car_time);
		tv_order_return_car_time = (TextView) contentView
				.findViewById(R.id.tv_order_return_car_time);
		tv_use_car_time = (TextView) contentView
				.findViewById(R.id.tv_use_car_time);
		tv_return_car_position = (TextView) contentView
				.findViewById(R.id.tv_return_car_position);
		tv_order_car_rent = (TextView) contentView
				.findViewById(R.id.tv_order_car_rent);
		tv_order_car_rent_server = (TextView) contentView
				.findViewById(R.id.tv_order_car_rent_server);
		rl_order_car_rent_server = (RelativeLayout) contentView
				.findViewById(R.id.rl_order_car_rent_server);
		tv_oil_cost_compute = (TextView) contentView
				.findViewById(R.id.tv_oil_cost_compute);
		tv_Insurance_cost = (TextView) contentView
				.findViewById(R.id.tv_Insurance_cost);
		tv_spacial_activity = (TextView) contentView
				.findViewById(R.id.tv_spacial_activity);
		tv_total = (TextView) contentView.findViewById(R.id.tv_total);
		tv_transport_car_cost = (TextView) contentView
				.findViewById(R.id.tv_transport_car_cost);
		rl_transport_car_cost = (RelativeLayout) contentView
				.findViewById(R.id.rl_transport_car_cost);
		rl_privilege = (RelativeLayout) contentView
				.findViewById(R.id.rl_privilege);
		tv_privilege = (TextView) contentView.findViewById(R.id.tv_privilege);
		tv_orderinfo_title = (TextView) contentView
				.findViewById(R.id.tv_orderinfo_title);
		tv_orderinfo_reminder = (TextView) contentView
				.findViewById(R.id.tv_orderinfo_reminder);
		ll_other_info = (LinearLayout) contentView
				.findViewById(R.id.ll_other_info);
		tv_take_type = (TextView) contentView.findViewById(R.id.tv_take_type);
		tv_return_type = (TextView) contentView
				.findViewById(R.id.tv_return_type);

		tv_take_oil = (TextView) contentView.findViewById(R.id.tv_take_oil);
		tv_take_miles = (TextView) contentView.findViewById(R.id.tv_take_miles);
		tv_return_oil = (TextView) contentView.findViewById(R.id.tv_return_oil);
		tv_return_miles = (TextView) contentView
				.findViewById(R.id.tv_return_miles);
		rl_take_oil = (RelativeLayout) contentView
				.findViewById(R.id.rl_take_oil);

		rl_take_miles = (RelativeLayout) contentView
				.findViewById(R.id.rl_take_miles);
		rl_return_oil = (RelativeLayout) contentView
				.findViewById(R.id.rl_return_oil);
		rl_return_miles = (RelativeLayout) contentView
				.findViewById(R.id.rl_return_miles);
		ll_order_detail = (LinearLayout) contentView
				.findViewById(R.id.ll_order_detail);
		rl_replenish_authentication = (RelativeLayout) contentView
				.findViewById(R.id.rl_replenish_authentication);
		rl_peek_car_position = (RelativeLayout) contentView
				.findViewById(R.id.rl_peek_car_position);
		ll_order_phone = (LinearLayout) contentView
				.findViewById(R.id.ll_order_phone);
		// Only these three views route clicks to onClick, together with the host's left_btn set in
		// doConnect.
		ll_order_phone.setOnClickListener(this);
		rl_peek_car_position.setOnClickListener(this);
		rl_replenish_authentication.setOnClickListener(this);

	}

	@Override
	public void onDestroyView() {
		((ViewGroup) contentView.getParent()).removeView(contentView);
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 909 is the request code used in onClick when OrderSubmitDayRentedActivity is started.
		// After RESULT_OK, the dialog shows for Constants.INTERNALTIME milliseconds before
		// mHandler refetches.
		if (requestCode == 909 && resultCode == Activity.RESULT_OK) {

			loadDialog.show();
			mHandler.sendEmptyMessageDelayed(PAY_FINISHED,
					Constants.INTERNALTIME);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_replenish_authentication:
			// Both checks run in sequence, but isRenZheng holds only "0" or "1", so at most one
			// branch starts a screen.
			if (isRenZheng.equals("0")) {
				intent = new Intent(mActivity, UpdateMembershipActivity.class);
				startActivity(intent);
			}
			if (isRenZheng.equals("1")) {
				// Only carType 1 asks for a result, which leads to the delayed refresh; carType 2
				// starts RentActivity without one, and any other carType does nothing.
				if (carType == 1) {
					intent = new Intent(mActivity, OrderSubmitDayRentedActivity.class);
					intent.putExtra("tradeId", orderId);// 订单编号
					intent.putExtra("carId", carId);
					// The screen is started from the activity rather than the fragment, so the 909
					// result arrives through the host activity.
					mActivity.startActivityForResult(intent, 909);
				}else if (carType==2) {
					intent = new Intent(mActivity, RentActivity.class);
					intent.putExtra("flag", 1);
					intent.putExtra("check", false);
					intent.putExtra("trade_id", orderId);// 订单编号	
					mActivity.startActivity(intent);
				}

			}
			break;

		case R.id.rl_peek_car_position:// 车辆位置
			// Uses the coordinates stored by the supplement branch of handleJson, along with an
			// empty address list.
			intent = new Intent(mActivity, DetailLoactionActivity.class);
			intent.putExtra("bylat", gis_lat);
			intent.putExtra("bylon", gis_lng);
			intent.putExtra("isshow", true);
			intent.putExtra("id", carId);
			intent.putExtra("isNavigation", false);
			intent.putExtra("content", address);
			intent.putExtra("addressList", new ArrayList<String>());
			startActivity(intent);
			break;
		case R.id.ll_order_phone:// 客服
			// service_phone is null until a non-cancelled detail reply has been parsed.
			SystemUtils.callPhone(mActivity, service_phone);
			break;

		}
	}

}
