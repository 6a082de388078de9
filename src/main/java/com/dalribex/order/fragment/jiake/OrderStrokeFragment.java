/*
 * Shows one rental order's in-progress or finished stage and lets the renter act on it. getData
 * fetches the order detail, parses it into an OrderStrokeBean and, when the server reports
 * success, setViewStatus shows or hides each section according to the bean's status codes. Those
 * sections are the cancel notice, countdown timer, renewal summary, share, costs, review, claims,
 * photo entry and car location. Clicks open other screens or dial numbers from values that
 * setViewStatus saved into fields. The right bottom button posts a status change through postcar,
 * and a successful post, an activity result or a successful share all call getData again, so the
 * view is rebuilt from fresh data each time.
 */
package com.dalribex.order.fragment.jiake;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.car.Detail_LoactionA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.insurance.AccidentDetailActivity;
import com.dalribex.insurance.AccidentHandlingActivity;
import com.dalribex.model.OrderStrokeBean;
import com.dalribex.my.HttpUntil;
import com.dalribex.my.NewEvaluationCarandVehilceA;
import com.dalribex.my.RenewalActivity;
import com.dalribex.my.ReservationCostClearA;
import com.dalribex.my.ReservationdetailRentendA;
import com.dalribex.order.TakePhotoBeforeQucheActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.OrderCancleDetail;
import com.dalribex.view.TimerShowView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bottom bar and its two buttons belong to the host activity's layout, not to this fragment's
 * view, so they are looked up through the activity.
 */
public class OrderStrokeFragment extends OrderBaseFragment implements View.OnClickListener {
	private View view;
	private Activity activity;
	private Intent intent;

	private OrderCancleDetail cancle_lay;
	private LinearLayout timer_lay;
	private TimerShowView timer;
	private LinearLayout detail_lay, appraise_lay, account_clear;
	private TextView confirm, account_clear_status, appraise_status;
	private LinearLayout car_address_lay; // 车辆位置
	private TextView car_address; // 车辆地址
	private OrderStrokeBean bean;
	/**
	 * Holds the car's rent_content_id; it is passed as the "id" extra to the location screen.
	 */
	private String id;
	/**
	 * bylat and bylon come from the JSON value of a type 1 step, and address comes from the bean's
	 * detail address. They stay null until such a step parses.
	 */
	private String bylat, bylon, address;
	private LinearLayout share_travel;
	private TextView share_travel_status;
	private LinearLayout insure_lay; // 车辆 理赔 地址
	private LinearLayout accident_insure_lay, call_chedong, call_service; // 事故理赔
	private TextView insure_status, accident_insure_status;
	private LinearLayout apply_relet_details;
	private TextView apply_relet_status;
	private TextView relet_time, relet_time_text, return_car_time,
			return_car_time_text, relet_rent, relet_rent_text, relet_insure,
			relet_insure_text;
	private LinearLayout operate_order_detail_ll;
	private Button left_order_detail_btn, right_order_detail_btn;
	private Dialog dialog;
	private String order_id;

	/**
	 * The message and the two button captions for the confirmation dialog of the right bottom
	 * button. setViewStatus fills them from take_car_status, and they stay empty until that runs.
	 */
	private String takeAndReturn_confirm = "";
	private String takeAndReturn_confirm_cancle = "";
	private String takeAndReturn_confirm_right = "";
	private Gson gson = new Gson();
	/**
	 * Share mode taken from the type 0 step. "0" disables the share row, "1" opens the coupon
	 * share popup, "2" opens the rent-end page, and an empty value makes a click do nothing.
	 */
	private String share_value = "";
	private String urlbx; // 车辆理赔URL
	private LinearLayout take_photo_lay;  // 取车前拍照 父布局
	private TextView title_take_photo;  // 取车前拍照 标题
	private TextView desc_take_photo;    // 描述
	private String chedong_phone, service_phone; // 呼叫车东 客服电话
	private String usercar_status;  // 出险状态 2为有出险  前往理赔界面进入 事故理赔详情界面  其他状态 点击 跳到 事故理赔 界面
	ShareCouponInfoUtil pop;

	/**
	 * Factory that sets no result callback. getData and closeDialog call
	 * getOrderBaseResultCallback() directly, so the callback must be provided before data loads.
	 */
	public static OrderBaseFragment getInstance(Bundle arguments) {
		OrderBaseFragment orderBaseFragment = new OrderStrokeFragment();
		return setArguments(orderBaseFragment, arguments);
	}

	public static OrderBaseFragment getInstance(Bundle arguments,
			OrderBaseFragment.OrderBaseResultCallback orderBaseResultCallback) {
		OrderBaseFragment orderBaseFragment = new OrderStrokeFragment();
		orderBaseFragment.setOrderBaseResultCallback(orderBaseResultCallback);
		return setArguments(orderBaseFragment, arguments);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order_stroke, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void doConnect() {
		getData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		timer.timerCancel();
		super.onDestroy();
	}

	/**
	 * Binds the views and the share popup. The popup receives the inherited orderId and the host
	 * activity's c_head view. Click listeners for the two bottom buttons are attached later in
	 * setViewStatus, once data has arrived.
	 */
	private void initView() {
		pop = new ShareCouponInfoUtil(activity, true, orderId,
				getActivity().findViewById(R.id.c_head),
				1, 11, 3);
		timer_lay = (LinearLayout) view.findViewById(R.id.timer_lay);
		timer = (TimerShowView) view.findViewById(R.id.timer);
		detail_lay = (LinearLayout) view.findViewById(R.id.detail_lay);
		cancle_lay = (OrderCancleDetail) view.findViewById(R.id.cancle_lay);
		confirm = (TextView) view.findViewById(R.id.confirm);
		share_travel = (LinearLayout) view.findViewById(R.id.share_travel); // 分享旅行
		share_travel_status = (TextView) view
				.findViewById(R.id.share_travel_status); // 分享旅行
		account_clear = (LinearLayout) view.findViewById(R.id.account_clear); // 费用明细
		account_clear_status = (TextView) view
				.findViewById(R.id.account_clear_status);
		appraise_lay = (LinearLayout) view.findViewById(R.id.appraise_lay);
		appraise_status = (TextView) view.findViewById(R.id.appraise_status);
		car_address_lay = (LinearLayout) view.findViewById(R.id.car_address_lay);
		car_address = (TextView) view.findViewById(R.id.car_address);
		take_photo_lay = (LinearLayout) view.findViewById(R.id.take_photo_lay);
		title_take_photo = (TextView) view
				.findViewById(R.id.title_take_photo_tv);
		desc_take_photo = (TextView) view
				.findViewById(R.id.desc_take_photo_tv);
		insure_lay = (LinearLayout) view.findViewById(R.id.insure_lay); // 车辆理赔
		insure_status = (TextView) view.findViewById(R.id.insure_status);

		accident_insure_lay = (LinearLayout) view
				.findViewById(R.id.accident_insure_lay); // 事故理赔
		accident_insure_status = (TextView) view
				.findViewById(R.id.accident_insure_status);
		call_chedong = (LinearLayout) view.findViewById(R.id.call_chedong);
		call_service = (LinearLayout) view.findViewById(R.id.call_service);

		apply_relet_details = (LinearLayout) view
				.findViewById(R.id.apply_relet_details);
		apply_relet_status = (TextView) view
				.findViewById(R.id.apply_relet_status);
		relet_time = (TextView) view.findViewById(R.id.relet_time);
		relet_time_text = (TextView) view.findViewById(R.id.relet_time_text);
		return_car_time = (TextView) view.findViewById(R.id.return_car_time);
		return_car_time_text = (TextView) view
				.findViewById(R.id.return_car_time_text);
		relet_rent = (TextView) view.findViewById(R.id.relet_rent);
		relet_rent_text = (TextView) view.findViewById(R.id.relet_rent_text);
		relet_insure = (TextView) view.findViewById(R.id.relet_insure);
		relet_insure_text = (TextView) view
				.findViewById(R.id.relet_insure_text);
		operate_order_detail_ll = (LinearLayout) activity
				.findViewById(R.id.operate_order_detail_ll);
		left_order_detail_btn = (Button) activity
				.findViewById(R.id.left_order_detail_btn);
		right_order_detail_btn = (Button) activity
				.findViewById(R.id.right_order_detail_btn);
		// When the countdown reaches its end, the timer is cancelled explicitly.
		timer.setTimerShowListener(new TimerShowView.TimerShowListener() {

			@Override
			public void onStop() {
				timer.timerCancel();
			}
		});
		// The share result arrives through a callback and is forwarded as message 0, with status
		// in arg1 and info in obj. This lets the fragment's handler refresh the order and show the
		// toast.
		pop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

			@Override
			public void onShareCompleted(int status, String info) {
				Message message = handler.obtainMessage();
				message.what = 0;
				message.arg1 = status;
				message.obj = info;
				handler.sendMessage(message);
			}
		});
		share_travel.setOnClickListener(this);
		account_clear.setOnClickListener(this);
		appraise_lay.setOnClickListener(this);
		car_address_lay.setOnClickListener(this);
		insure_lay.setOnClickListener(this);
		accident_insure_lay.setOnClickListener(this);
		call_chedong.setOnClickListener(this);
		call_service.setOnClickListener(this);
		take_photo_lay.setOnClickListener(this);
	}

	// 根据订单数据 设置显示状态
	private void setViewStatus() {
		left_order_detail_btn.setOnClickListener(this);
		right_order_detail_btn.setOnClickListener(this);
		id = bean.car_info.rent_content_id;
		// The photo-before-pickup entry appears only when the step description equals "待取车" and
		// current_step is 5. A null description hides it.
		if (null!=bean.step_info.desc && bean.step_info.desc.equals("待取车") &&  bean.step_info.current_step==5) {  // 取车前拍照入口
			take_photo_lay.setVisibility(View.VISIBLE);
		}else{
			take_photo_lay.setVisibility(View.GONE);
		}
		// This is the default for the bottom bar: shown only with exactly two buttons and no
		// pending cancel request (apply_cancelorder_status not 1). The branches below can still
		// override it.
		if (bean.detail.button.size() == 2
				&& bean.step_info.apply_cancelorder_status != 1)
			operate_order_detail_ll.setVisibility(View.VISIBLE);
		else
			operate_order_detail_ll.setVisibility(View.GONE);
		// A nonzero cancel_status with current_step_status 0 replaces the whole detail area with
		// the cancel notice. The notice's title is chosen from cancel_status, and none of the
		// other sections are updated.
		if (bean.step_info.cancel_status > 0
				&& bean.step_info.current_step_status == 0) { // 提示取消
			operate_order_detail_ll.setVisibility(View.GONE);
			detail_lay.setVisibility(View.GONE);
			cancle_lay.setVisibility(View.VISIBLE);
			cancle_lay.setTitle(bean.step_info.cancel_status);
			
		} else {
			detail_lay.setVisibility(View.VISIBLE);
			cancle_lay.setVisibility(View.GONE);
			try {
				// If colouring the describe text fails, the exception is only printed and the rest
				// of the layout still proceeds.
				confirm.setText(SpannableStr.colorStr1(bean.detail.describe));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// take_car_status 101 selects the pick-up confirmation texts. Every other value
			// selects the return texts and also reveals the accident claims row.
			if (bean.detail.take_car_status == 101) {
				takeAndReturn_confirm = "取车前请拍摄车辆照片，避免影响保险理赔或引起纠纷，确定已取车吗？";
				takeAndReturn_confirm_cancle = "取消";
				takeAndReturn_confirm_right = "确认取车";
			} else {
				accident_insure_lay.setVisibility(View.VISIBLE);
				takeAndReturn_confirm = "确认还车吗?";
				takeAndReturn_confirm_cancle = "还在用车";
				takeAndReturn_confirm_right = "确认还车";
			}
			// The renewal block needs delay_data.status >= 0 and take_car_status below 103. It
			// reads list entries 0 to 3 in order (renewal time, latest return time, rent,
			// insurance), so that list must hold at least four items.
			if (bean.detail.delay_data.status >= 0
					&& bean.detail.take_car_status < 103) {
				apply_relet_details.setVisibility(View.VISIBLE);
				apply_relet_status.setText(bean.detail.delay_data.reminder);
				relet_time_text
						.setText(bean.detail.delay_data.list.get(0).namr); // 续租时间
				relet_time.setText(bean.detail.delay_data.list.get(0).value);
				return_car_time_text
						.setText(bean.detail.delay_data.list.get(1).namr); // 最晚还车时间
				return_car_time
						.setText(bean.detail.delay_data.list.get(1).value);

				relet_rent_text
						.setText(bean.detail.delay_data.list.get(2).namr); // 租金
				relet_rent.setText(bean.detail.delay_data.list.get(2).value);

				relet_insure_text
						.setText(bean.detail.delay_data.list.get(3).namr); // 保险费用
				relet_insure.setText(bean.detail.delay_data.list.get(3).value);

			} else
				apply_relet_details.setVisibility(View.GONE);

			// For status 101 or 102, the timer and both bottom buttons are forced visible. A
			// positive time counts with mode 0 in black; otherwise the absolute value is used with
			// mode 1 in orange. For example, time -300 becomes startTimer(300, 1, …, orange).
			if (bean.detail.take_car_status == 101
					|| bean.detail.take_car_status == 102) {
				timer_lay.setVisibility(View.VISIBLE);
				operate_order_detail_ll.setVisibility(View.VISIBLE);
				left_order_detail_btn.setVisibility(View.VISIBLE);
				right_order_detail_btn.setVisibility(View.VISIBLE);
				if (bean.detail.time_difference != null) {
					if (bean.detail.time_difference.time > 0)
						timer.startTimer(bean.detail.time_difference.time, 0,
								bean.detail.time_difference.fetch_desc,
								activity.getResources().getColor(R.color.black));
					else
						timer.startTimer(Math
								.abs(bean.detail.time_difference.time),
								1,
								bean.detail.time_difference.fetch_desc, activity
										.getResources()
										.getColor(R.color.orange));
				}
				// The left button is active only when the first button's but_status > 0. Otherwise
				// it gets a grey background and ignores taps.
				if (bean.detail.button.get(0).but_status > 0) {
					left_order_detail_btn.setClickable(true);
					left_order_detail_btn
							.setBackgroundResource(R.drawable.c_selector_btn_line_blue);
				} else {
					left_order_detail_btn.setBackgroundResource(R.drawable.c_bg_a6a6);
					left_order_detail_btn.setClickable(false);
				}
				right_order_detail_btn
						.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
				left_order_detail_btn.setText(bean.detail.button.get(0).name);
				right_order_detail_btn.setText(bean.detail.button.get(1).name);

			} else {
				// Past 102, the order is treated as finished: the action bar, timer and location
				// row are hidden, and the cost and review rows are shown.
				if (bean.detail.take_car_status > 102) {
					operate_order_detail_ll.setVisibility(View.GONE);
					timer_lay.setVisibility(View.GONE);
					car_address_lay.setVisibility(View.GONE);
					account_clear.setVisibility(View.VISIBLE);
					appraise_lay.setVisibility(View.VISIBLE);
				}
			}
			// Each step's type decides which field or label it feeds. If the same type appears
			// twice, the later step overwrites the earlier one.
			for (int i = 0; i < bean.detail.list.size(); i++) {
				OrderStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
				if (step.type == 0) { // 分享状态
					// returnString turns a null tip or value into "", so labels never receive
					// null.
					share_travel_status.setText(returnString(step.tip));
					share_value=returnString(step.value);
					if("0".equals(share_value)){
						share_travel.setEnabled(false);
					}else{
						share_travel.setEnabled(true);
					}
				} else if (step.type == 5) { // 费用状态
					account_clear_status.setText(returnString(step.tip));
				} else if (step.type == 6) { // 评论状态
					appraise_status.setText(returnString(step.tip));
				} else if (step.type == 4) { // 事故理赔状态
					accident_insure_status.setText(returnString(step.tip));
					usercar_status = returnString(step.value);
				} else if (step.type == 2) { // 取车前拍照描述
					desc_take_photo.setText(returnString(step.tip));
				} else if (step.type == 3) { // 车辆理赔URL 地址
					urlbx = returnString(step.value);
				} else if (step.type == 7) { // 车东电话
					chedong_phone = returnString(step.value);
				} else if (step.type == 8) { // 客服电话
					service_phone = returnString(step.value);
				} else if (step.type == 1 && step.show_type == 1) { // 车辆定位
					try {
						JSONObject obj = new JSONObject(
								returnString(step.value));
						bylat = obj.getString("gis_lat");
						bylon = obj.getString("gis_lng");
						address = bean.detail.address.address;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Null-safe conversion to text. A null input yields "" and any other value yields its own
	 * string form.
	 */
	private String returnString(String str) {
		return str == null ? "" : str;
	}

	private String returnString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.take_photo_lay:
			intent = TakePhotoBeforeQucheActivity.getInstance(activity, orderId, false);
			activity.startActivityForResult(intent, 4);
			break;
		case R.id.call_chedong:
			// Both dial actions use the numbers saved from steps 7 and 8, which stay null until a
			// response has set them.
			SystemUtils.dialPhone(activity, chedong_phone);
			break;
		case R.id.call_service:
			SystemUtils.dialPhone(activity, service_phone);
			break;
		case R.id.accident_insure_lay:
			// usercar_status "2" means an accident has already been filed, so the claim detail
			// screen opens. Any other value, including "" or null, opens the claim handling
			// screen.
			if("2".equals(usercar_status))
			{
				intent = new Intent(activity, AccidentDetailActivity.class);
				intent.putExtra("orderNo", bean.step_info.order_no);
				activity.startActivityForResult(intent, 5);
			}else{
				intent = new Intent(activity, AccidentHandlingActivity.class);
				intent.putExtra("orderNo", bean.step_info.order_no);
				activity.startActivityForResult(intent, 6);
			}
			
			break;
		case R.id.insure_lay:
			// urlbx comes from a type 3 step; gotoInternet shows an error toast when it is empty.
			gotoInternet(urlbx);
			break;
		case R.id.car_address_lay:
			// The location screen receives the coordinates and car id, with navigation and display
			// enabled and an empty address list.
			intent = new Intent(activity, Detail_LoactionA.class);
			intent.putExtra("bylat", bylat);
			intent.putExtra("bylon", bylon);
			intent.putExtra("isshow", true);
			intent.putExtra("id", id);
			intent.putExtra("isNavigation", true);
			intent.putExtra("content", address);
			intent.putExtra("addressList", new ArrayList());
			activity.startActivityForResult(intent, 3);
			break;
		case R.id.appraise_lay:
			intent = new Intent(activity, NewEvaluationCarandVehilceA.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("car_item_id", bean.car_info.car_item_id);
			intent.putExtra("order_num", bean.step_info.order);
			activity.startActivityForResult(intent, 2);
			break;
		case R.id.account_clear:
			intent = new Intent(activity, ReservationCostClearA.class);
			intent.putExtra("orderId", orderId);
			activity.startActivityForResult(intent, 1);
			break;
		case R.id.share_travel: // 分享旅行
			// With an empty share_value the click does nothing, and values other than "1" and "2"
			// are ignored as well.
			if (!"".equals(share_value)) {
				if ("1".equals(share_value)) {
					pop.getData();
				} else if ("2".equals(share_value)) {
					intent = new Intent(activity,
							ReservationdetailRentendA.class);
					intent.putExtra("orderId", orderId);
					activity.startActivityForResult(intent, 0);
				}
			}
			break;
		case R.id.left_order_detail_btn:
			intent = new Intent(activity, RenewalActivity.class);
			intent.putExtra("orderId", orderId);
			activity.startActivityForResult(intent, 1001);
			break;
		case R.id.right_order_detail_btn:
			// The dialog uses the texts prepared in setViewStatus. Confirming closes it and posts
			// the second button's code, so the status sent always matches the server-provided
			// button.
			dialog = MyTools
					.showDialogue(
							activity,
							takeAndReturn_confirm,
							takeAndReturn_confirm_right,
							takeAndReturn_confirm_cancle,
							new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									postcar(bean.detail.button.get(1).code);//700是还车

								}
							}, null, null, 0, true, true, false);
			break;
		}

	}

	/**
	 * Opens the URL in the in-app page with plain startActivity, so returning from it does not
	 * trigger a reload.
	 */
	public void gotoInternet(String uri) {
		intent = new Intent(activity, UrlIntentDefault.class);
		if (!HttpUntil.isEmpty(uri)) {
			intent.putExtra("url", uri);
			startActivity(intent);
		} else {
			ToastUtil.showBottomtoast(activity,
					"网络异常!访问网址失败");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData();
	}

	/**
	 * The request goes through requestParams, the map inherited from the base fragment, which
	 * postcar also writes into. Step "5" is sent with every request.
	 */
	private void getData() {
		String url = Constants.INTER + "RenterOrder/Detail?";
		requestParams.put("orderid", orderId);
		requestParams.put("step", "5");
		// The dialog is shown only if it is not already visible, since a reload can start while
		// another request's dialog is still up.
		if (!loadDialog.isShowing())
			loadDialog.show();
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(activity, url,
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								try {
									bean = gson.fromJson(content,
											OrderStrokeBean.class);
									// The result callback receives step_info before the status
									// check, so the host is updated even when the server reports a
									// failure.
									getOrderBaseResultCallback()
											.onResultCallback(
													bean.step_info);
									if (bean.status > 0) {
										setViewStatus();
									} else {
										ToastUtil
												.showBottomtoast(activity,
														bean.info);
									}
								} catch (Exception e) {
									ToastUtil.showBottomtoast(activity, "解析失败!");
								}
								closeDialog(false);
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								closeDialog(true);
							}
						}));

	}

	/**
	 * Code "700" also records a return_car analytics event. No loading dialog is shown for this
	 * post, unlike getData.
	 */
	public void postcar(String code) {
		if (code.equals("700"))
			MobclickAgent.onEvent(activity, "return_car");
		String url = Constants.INTER + "Member/Change_Order?";
		requestParams.put("order_id", orderId);
		requestParams.put("status", code);
		requestParams.put("msg", "2");
		BJApplication
				.getHttpClientProcessor()
				.post(activity, url,
						ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								// The server's info message is shown first, and only status > 0
								// reloads the order. A malformed response is silently ignored.
								try {
									JSONObject object = new JSONObject(content);
									ToastUtil.showBottomtoast(activity,
											object.getString("info"));
									if (object.getInt("status") > 0) {
										getData();
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								closeDialog(true);
							}
						});
	}

	/**
	 * Dismisses the loading dialog, tells the host to finish its refresh, and adds the network
	 * error toast when flg is true (request failure).
	 */
	private void closeDialog(boolean flg) {
		if (loadDialog.isShowing())
			loadDialog.dismiss();
		getOrderBaseResultCallback().onRefreshCallback();
		if (flg)
			ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
	}

	/**
	 * Receives share results from initView's callback. For message 0, a positive status reloads
	 * the order, and the info text is always shown using the application context.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 > 0)
					getData();
				ToastUtil.showBottomtoast(
						BJApplication.getInstance().getApplicationContext(),
						msg.obj.toString());
				break;
			}
		}

	};

	
}
