/*
 * Shows the trip stage of a rental order and drives pick-up and return of the car from it. getData
 * fetches the order detail with step 5 and parses it into an OrderStrokeBean held in bean.
 * setViewStatus then turns that bean into visibility, texts, the countdown and the per-step values
 * that the click handlers read later. The right-hand button starts a chain of requests: for
 * but_status 1 it is a server prompt, a close-door prompt on return, a door command through
 * toLockTheDoor, then postcar; for other cars a local confirm dialog leads straight to postcar. A
 * successful state change, a share result with a positive method and any returning screen all call
 * getData again, and the inherited requestParams object is shared by getData, toLockTheDoor and
 * postcar.
 */
package com.dalribex.fragment.common.order.jiake;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.common.car.DetailLoactionActivity;
import com.dalribex.activity.common.car.ElectronicKeyDayRentedActivity;
import com.dalribex.activity.common.insurance.AccidentDetailActivity;
import com.dalribex.activity.common.insurance.AccidentHandlingActivity;
import com.dalribex.activity.common.order.PhotoTakeActivity;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.activity.user.my.EvaluationCarandVehilceActivity;
import com.dalribex.activity.user.my.RenewalActivity;
import com.dalribex.activity.user.my.ReservationCostClearActivity;
import com.dalribex.activity.user.my.ReservationdetailRentendActivity;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.model.OrderStrokeBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.OrderCancleDetail;
import com.dalribex.view.pop.ShareCouponInfoUtil;
import com.dalribex.view.time.TimerShowView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStrokeFragment extends OrderBaseFragment implements OnClickListener {
	/**
	 * Host activity captured in onAttach; used for toasts and dialogs, for launching screens, and
	 * for finding the order action bar that lives outside this fragment's layout.
	 */
	private Activity activity;

	private View view;
	/**
	 * Holds whichever confirm dialog was shown last, so the listeners inside each dialog dismiss
	 * through this field, and GetTakeReturnPrompt checks it to avoid opening a prompt while one is
	 * showing.
	 */
	private Dialog dialog;// 共用对话框
	private Gson gson = new Gson();
	private Intent intent;
	/**
	 * Replaced by every successful parse in getData, including responses whose status is not
	 * positive, so later clicks read the newest response even when setViewStatus was skipped for
	 * it.
	 */
	private OrderStrokeBean bean;

	private OrderCancleDetail cancle_lay;
	private TimerShowView timer;
	private LinearLayout timer_lay, detail_lay, share_travel,
			account_clear, appraise_lay, car_address_lay, take_photo_lay,
			insure_lay, call_chedong, call_service, accident_insure_lay,
			operate_order_detail_ll, apply_relet_details;
	private Button left_order_detail_btn, center_order_detail_btn,
			right_order_detail_btn;

	/**
	 * Share popup; onClick triggers its getData when share_value is "1", and its completion is
	 * routed through handler.
	 */
	ShareCouponInfoUtil pop;

	private TextView confirm, share_travel_status, account_clear_status,
			appraise_status, insure_status, accident_insure_status,
			apply_relet_status, relet_time, relet_time_text, return_car_time,
			return_car_time_text, relet_rent, relet_rent_text, relet_insure,
			relet_insure_text, car_address;
	/**
	 * Filled from the step list in setViewStatus and read by onClick: id is the rent content id
	 * sent to the address screen, bylat, bylon and address come from the pick-up address step,
	 * usercar_status picks between the accident screens, urlbx is opened by the insurance row and
	 * the two phone fields are dialled. The takeAndReturn_* strings are scratch texts for the
	 * confirm dialogs, and share_value drives the share row.
	 */
	private String id, bylat, bylon, address, usercar_status, service_phone, urlbx, chedong_phone, takeAndReturn_confirm_title = "",
				   takeAndReturn_confirm = "", takeAndReturn_confirm_cancle = "", takeAndReturn_confirm_right = "", share_value = "", order_id;

	private LinearLayout car_apply_renewal_lay;
	private TextView car_apply_renewal;

	private TextView title_take_photo, desc_take_photo;

	public static OrderBaseFragment getInstance(Bundle bundle) {
		OrderBaseFragment fragmentViewPagerTest = new OrderStrokeFragment();
		return setArguments(fragmentViewPagerTest, bundle);
	}

	/**
	 * Same as the other factory, but registers the callback that getData notifies with each parsed
	 * step_info and that closeDialog notifies after each load.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle,
			OrderBaseResultCallback orderBaseResultCallback) {
		OrderBaseFragment fragmentViewPagerTest = new OrderStrokeFragment();
		fragmentViewPagerTest.setOrderBaseResultCallback(orderBaseResultCallback);
		return setArguments(fragmentViewPagerTest, bundle);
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
		// initView must run before getData, because the response handler writes into the views
		// that initView looks up.
		initView();
		getData();
	}

	@Override
	public void onResume() {
		// Reloads on every resume; together with onActivityCreated a freshly shown fragment
		// requests twice, and getData reuses the loader if it is already showing.
		doConnect();
		Log.d("dalribex", "onResume: xingcheng");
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
		// Stops the countdown so it does not keep ticking after the fragment goes away; the
		// TimerShowView listener also cancels it when the timer stops by itself.
		timer.timerCancel();
		super.onDestroy();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		// The popup gets the order id and the host activity's c_head view.
		pop = new ShareCouponInfoUtil(activity, true, orderId, getActivity()
				.findViewById(R.id.c_head), 1, 11, 3);
		// 计时器
		timer_lay = (LinearLayout) view.findViewById(R.id.timer_lay);
		timer = (TimerShowView) view.findViewById(R.id.timer);
		// 状态说明
		detail_lay = (LinearLayout) view.findViewById(R.id.detail_lay);
		cancle_lay = (OrderCancleDetail) view.findViewById(R.id.cancle_lay);
		confirm = (TextView) view.findViewById(R.id.confirm);
		// 分享行程
		share_travel = (LinearLayout) view.findViewById(R.id.share_travel);
		share_travel_status = (TextView) view
				.findViewById(R.id.share_travel_status);
		// 结算费用
		account_clear = (LinearLayout) view.findViewById(R.id.account_clear);
		account_clear_status = (TextView) view
				.findViewById(R.id.account_clear_status);
		// 评价车辆
		appraise_lay = (LinearLayout) view.findViewById(R.id.appraise_lay);
		appraise_status = (TextView) view.findViewById(R.id.appraise_status);
		// 取车地址
		car_address_lay = (LinearLayout) view
				.findViewById(R.id.car_address_lay);
		car_address = (TextView) view.findViewById(R.id.car_address);
		// 拍照提车/还车
		take_photo_lay = (LinearLayout) view.findViewById(R.id.take_photo_lay);
		title_take_photo = (TextView) view.findViewById(R.id.title_take_photo_tv);
		desc_take_photo = (TextView) view.findViewById(R.id.desc_take_photo_tv);
		// 意外险
		insure_lay = (LinearLayout) view.findViewById(R.id.insure_lay);
		insure_status = (TextView) view.findViewById(R.id.insure_status);
		// 出险报案
		accident_insure_lay = (LinearLayout) view
				.findViewById(R.id.accident_insure_lay);
		accident_insure_status = (TextView) view
				.findViewById(R.id.accident_insure_status);
		call_chedong = (LinearLayout) view.findViewById(R.id.call_chedong);
		call_service = (LinearLayout) view.findViewById(R.id.call_service);

		// 申请续租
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

		// 申请续租
		car_apply_renewal_lay = (LinearLayout) view
				.findViewById(R.id.car_apply_renewal_lay);
		car_apply_renewal = (TextView) view.findViewById(R.id.car_apply_renewal);

		// 订单中进行的操作
		operate_order_detail_ll = (LinearLayout) activity
				.findViewById(R.id.operate_order_detail_ll);
		left_order_detail_btn = (Button) activity
				.findViewById(R.id.left_order_detail_btn);
		left_order_detail_btn.setVisibility(View.GONE);
		center_order_detail_btn = (Button) activity
				.findViewById(R.id.center_order_detail_btn);
		right_order_detail_btn = (Button) activity
				.findViewById(R.id.right_order_detail_btn);

		timer.setTimerShowListener(new TimerShowView.TimerShowListener() {

			@Override
			public void onStop() {
				timer.timerCancel();
			}
		});
		// Share completion is posted as message 0, with the method in arg1 and the text in obj;
		// handler reloads when arg1 is positive and toasts the text.
		pop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

			@Override
			public void onShareCompleted(int method, String info) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = method;
				msg.obj = info;
				handler.sendMessage(msg);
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
		car_apply_renewal_lay.setOnClickListener(this);
	}

	/**
	 * 设置信息，显示状态
	 */
	private void setViewStatus() {
		center_order_detail_btn.setOnClickListener(this);
		right_order_detail_btn.setOnClickListener(this);
		// Called only after a response with status > 0; assumes car_info, detail, step_info,
		// detail.button and dalribex_box_plus are all present, or a NullPointerException escapes
		// into the catch in getData.
		id = bean.car_info.rent_content_id;
		// The action bar is shown only when the server returns exactly two buttons and
		// apply_cancelorder_status is not 1, with the center button only for but_status 1. The
		// take_car_status branches below can override this.
		if (bean.detail.button.size() == 2
				&& bean.step_info.apply_cancelorder_status != 1) {
			operate_order_detail_ll.setVisibility(View.VISIBLE);
			if (bean.detail.dalribex_box_plus.but_status == 1) {
				center_order_detail_btn.setVisibility(View.VISIBLE);
				center_order_detail_btn.setText("鸣笛寻车");
			} else {
				center_order_detail_btn.setVisibility(View.GONE);
			}
		} else {
			// 隐藏按钮
			operate_order_detail_ll.setVisibility(View.GONE);
		}
		// A cancelled order at current_step_status 0 replaces the detail area with cancle_lay,
		// titled by cancel_status, and skips all step handling below. The step fields therefore
		// keep their values from any earlier load.
		if (bean.step_info.cancel_status > 0
				&& bean.step_info.current_step_status == 0) {
			operate_order_detail_ll.setVisibility(View.GONE);
			detail_lay.setVisibility(View.GONE);
			cancle_lay.setVisibility(View.VISIBLE);
			cancle_lay.setTitle(bean.step_info.cancel_status);
		} else {
			detail_lay.setVisibility(View.VISIBLE);
			cancle_lay.setVisibility(View.GONE);
			// 状态说明
			try {
				// A failure while rendering describe only logs, and the previous text stays.
				confirm.setText(SpannableStr.colorStr1(bean.detail.describe));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			/**
			 * 显示续租申请单
			 */
			if (bean.detail.delay_data.status >= 0
					&& bean.detail.take_car_status < 103) {
				apply_relet_details.setVisibility(View.VISIBLE);
				apply_relet_status.setText(bean.detail.delay_data.reminder);
				relet_time_text.setText(bean.detail.delay_data.list.get(0).namr);
				relet_time.setText(bean.detail.delay_data.list.get(0).value);
				return_car_time_text
						.setText(bean.detail.delay_data.list.get(1).namr);
				return_car_time.setText(bean.detail.delay_data.list.get(1).value);
				relet_rent_text.setText(bean.detail.delay_data.list.get(2).namr);
				relet_rent.setText(bean.detail.delay_data.list.get(2).value);
				relet_insure_text
						.setText(bean.detail.delay_data.list.get(3).namr);
				relet_insure.setText(bean.detail.delay_data.list.get(3).value);
			} else {
				apply_relet_details.setVisibility(View.GONE);
			}
			// 进度提示
			if (bean.detail.take_car_status == 101
					|| bean.detail.take_car_status == 102) {
				timer_lay.setVisibility(View.VISIBLE);
				if (bean.detail.dalribex_box_plus.but_status == 1) {// 是否是智能车辆
					center_order_detail_btn.setVisibility(View.VISIBLE);
				}
				operate_order_detail_ll.setVisibility(View.VISIBLE);
				car_apply_renewal_lay.setVisibility(View.VISIBLE);
				right_order_detail_btn.setVisibility(View.VISIBLE);
				// A positive time counts in mode 0 in black. Zero or a negative time is made
				// positive and counts in mode 1 in orange: time 120 gives startTimer(120, 0, ...),
				// and time -300 gives startTimer(300, 1, ...). With no time_difference the timer
				// is left as it was.
				if (bean.detail.time_difference != null) {
					if (bean.detail.time_difference.time > 0) {// 计时器
						timer.startTimer(bean.detail.time_difference.time, 0,
								bean.detail.time_difference.fetch_desc, activity
										.getResources().getColor(R.color.black));
					} else {
						timer.startTimer(
								Math.abs(bean.detail.time_difference.time), 1,
								bean.detail.time_difference.fetch_desc, activity
										.getResources()
										.getColor(R.color.orange));
					}
				}

				// Button 0 carries the renewal permission. When its but_status is not positive the
				// renewal text is greyed, and the click handler shows a prompt instead of opening
				// RenewalActivity.
				if (bean.detail.button.get(0).but_status > 0) {// 可申请续租

				} else {
					// 不可续租
					car_apply_renewal.setTextColor(activity.getResources()
							.getColor(R.color.c_ccc));
				}
				right_order_detail_btn
						.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
				if (bean.detail.take_car_status == 101) {
					right_order_detail_btn.setText("我要取车");
				} else if (bean.detail.take_car_status == 102) {
					if (bean.detail.dalribex_box_plus.but_status == 1) {// 是否是智能车辆
						right_order_detail_btn.setText("先锁门，再还车");
					} else {
						right_order_detail_btn.setText("我要还车");
					}

				}
			} else if (bean.detail.take_car_status > 102) {
				if (bean.detail.dalribex_box_plus.but_status == 1) {// 是否是智能车辆
					center_order_detail_btn.setVisibility(View.GONE);
				}
				car_apply_renewal_lay.setVisibility(View.GONE);
				operate_order_detail_ll.setVisibility(View.GONE);
				timer_lay.setVisibility(View.GONE);
				car_address_lay.setVisibility(View.GONE);
				account_clear.setVisibility(View.VISIBLE);
				appraise_lay.setVisibility(View.VISIBLE);
			}
			// Each step entry is dispatched by type, and types outside 0 to 8 are ignored. Tips
			// and values pass through returnString so null becomes an empty string, and a later
			// entry of the same type overwrites an earlier one.
			for (int i = 0; i < bean.detail.list.size(); i++) {
				OrderStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
				switch (step.type) {
				case 0:// 分享
					share_travel_status.setText(returnString(step.tip));
					share_value = returnString(step.value);
					// share_value "0" disables the share row; onClick treats "1" as opening the
					// share popup and "2" as opening the reservation detail screen.
					if ("0".equals(share_value)) {
						share_travel.setEnabled(false);
					} else {
						share_travel.setEnabled(true);
					}
					break;
				case 1:// 提车地址
					if (step.show_type == 1) {

						// With show_type 1 the step value is a JSON object whose gis_lat and
						// gis_lng become the map coordinates. A malformed value only logs and
						// keeps the previous coordinates and address.
						try {
							JSONObject json = new JSONObject(
									returnString(step.value));
							bylat = json.getString("gis_lat");
							bylon = json.getString("gis_lng");
							address = bean.detail.address.address;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 2:// 拍照提车
					desc_take_photo.setText(returnString(step.tip));
					break;
				case 3:// 意外险
					urlbx = returnString(step.value);
					break;
				case 4:// 事故报案
					accident_insure_status.setText(returnString(step.tip));
					usercar_status = returnString(step.value);
					break;
				case 5:// 结算费用
					account_clear_status.setText(returnString(step.tip));
					break;
				case 6:// 评价车辆
					appraise_status.setText(returnString(step.tip));
					break;
				case 7:// 车东电话
					chedong_phone = returnString(step.value);
					break;
				case 8:// 客服电话
					service_phone = returnString(step.value);
					break;
				}
			}
		}
	}

	/**
	 * Chosen for String arguments, while the Object overload handles the rest; both map null to
	 * "", so the text views and the equals checks in onClick get an empty string instead of null.
	 */
	private String returnString(String value) {
		return value == null ? "" : value;
	}
	
	private String returnString(Object o) {
		return o == null ? "" : o.toString();
	}
	
	/**
	 * 控件点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo_lay:
			// The photo screen takes the current take_car_status as its operation type, so this
			// one row serves both 101 and 102.
			int opType = bean.detail.take_car_status;
			intent = PhotoTakeActivity.getInstance(activity, orderId, opType, false);
			activity.startActivityForResult(intent, 4);
			break;
		case R.id.right_order_detail_btn:
			// 是否是智能车辆
			if (bean.detail.dalribex_box_plus.but_status == 1) {// 智能车辆
				if (bean.detail.take_car_status == 101) {// 取车
					GetTakeReturnPrompt(1);
				} else {
					accident_insure_lay.setVisibility(View.VISIBLE);
					GetTakeReturnPrompt(2);
				}
			} else {// 普通车辆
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
				// Other cars get a local confirm dialog whose confirm posts button 1's code, and
				// only when at least two buttons exist.
				dialog = MyTools.showDialogue(activity,
						takeAndReturn_confirm,
						takeAndReturn_confirm_right,
						takeAndReturn_confirm_cancle,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (bean.detail.button.size() > 1) {
									postcar(bean.detail.button.get(1).code);
								}
							}
						}, null, null, 0, true, true, false);
			}
			break;
		case R.id.center_order_detail_btn:
			// Opens the key screen only after a load has filled car_info. Request code 2 is also
			// used by the appraisal screen, but onActivityResult ignores the code and reloads.
			if (bean != null && bean.car_info != null) {
				intent = new Intent(activity, ElectronicKeyDayRentedActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("car_item_id", bean.car_info.car_item_id);
				intent.putExtra("rentId", bean.car_info.rent_content_id);
				intent.putExtra("take_car_status", bean.detail.take_car_status);
				intent.putExtra("fromRizu", true);
				activity.startActivityForResult(intent, 2);
			}
			break;
		case R.id.insure_lay:
			gotoInternet(urlbx);
			break;
		case R.id.accident_insure_lay:// 出险报案
			// usercar_status "2" from step type 4 opens AccidentDetailActivity. Any other value,
			// including empty when no step 4 arrived, opens AccidentHandlingActivity with the
			// order id as well.
			if ("2".equals(usercar_status)) {
				intent = new Intent(activity, AccidentDetailActivity.class);
				intent.putExtra("orderNo", bean.step_info.order_no);
				activity.startActivityForResult(intent, 5);
			} else {
				intent = new Intent(activity, AccidentHandlingActivity.class);
				intent.putExtra("orderNo", bean.step_info.order_no);
				intent.putExtra("orderId", orderId);
				activity.startActivityForResult(intent, 6);
			}
			break;
		case R.id.call_service:
			SystemUtils.callPhone(activity, service_phone);
			break;
		case R.id.car_apply_renewal_lay:
			// Renewal needs button 0 with a positive but_status; otherwise the user is told an
			// application was already submitted.
			if (!bean.detail.button.isEmpty() && bean.detail.button.get(0).but_status > 0) {
				intent = new Intent(activity, RenewalActivity.class);
				intent.putExtra("orderId", orderId);
				activity.startActivityForResult(intent, 1001);
			} else {
				showPrompt("温馨提示", "您已经提交申请，不可再次申请");
			}
			break;
		case R.id.share_travel:// 开启分享
			// share_value is empty when no share step or a null value arrived, and values other
			// than "1" or "2" do nothing.
			if (!"".equals(share_value)) {
				if ("1".equals(share_value)) {
					pop.getData();
				} else if ("2".equals(share_value)) {
					intent = new Intent(activity,
							ReservationdetailRentendActivity.class);
					intent.putExtra("orderId", orderId);
					activity.startActivityForResult(intent, 0);
				}
			}
			break;
		case R.id.account_clear:// 结算费用
			intent = new Intent(activity, ReservationCostClearActivity.class);
			intent.putExtra("orderId", orderId);
			activity.startActivityForResult(intent, 1);
			break;
		case R.id.appraise_lay:// 评价车辆
			intent = new Intent(activity, EvaluationCarandVehilceActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("car_item_id", bean.car_info.car_item_id);
			intent.putExtra("order_num", bean.step_info.order);
			activity.startActivityForResult(intent, 2);
			break;
		case R.id.car_address_lay:// 取车地址
			// The map screen receives coordinates and address from the address step, the rent
			// content id and an empty address list. If no address step with show_type 1 has been
			// seen, the coordinates are still null.
			intent = new Intent(activity, DetailLoactionActivity.class);
			intent.putExtra("bylat", bylat);
			intent.putExtra("bylon", bylon);
			intent.putExtra("isshow", true);
			intent.putExtra("id", id);
			intent.putExtra("isNavigation", true);
			intent.putExtra("content", address);
			intent.putExtra("addressList", new ArrayList());
			activity.startActivityForResult(intent, 3);
			break;
		case R.id.call_chedong:
			SystemUtils.callPhone(activity, chedong_phone);
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到网页
	 */
	public void gotoInternet(String uri) {
		// The intent is built before the check but launched only for a non-empty url; otherwise a
		// network error toast is shown.
		intent = new Intent(activity, UrlIntentDefaultActivity.class);
		if (!HttpUntil.isEmpty(uri)) {
			intent.putExtra("url", uri);
			startActivity(intent);
		} else {
			ToastUtil.showBottomtoast(activity, "网络异常!访问网址失败");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning screen triggers a reload, whatever the request or result code.
		super.onActivityResult(requestCode, resultCode, data);
		getData();
	}
	
	/**
	 * 获取订单详情
	 */
	private void getData() {
		// The shared requestParams gets orderid and step 5 and is signed via ParamsUtil; the
		// loader is shown only if it is not already up, and it tracks the request through
		// setRequest.
		String url = Constants.INTER + "RenterOrder/Detail?";
		requestParams.put("orderid", orderId);
		requestParams.put("step", "5");
		if (!loadDialog.isShowing())
			loadDialog.show();
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(activity, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						try {
							bean = gson.fromJson(content, OrderStrokeBean.class);
							// The callback gets step_info before status is checked, so the host
							// sees it even for error responses. Any exception here or inside
							// setViewStatus is reported as a parse failure, and closeDialog(false)
							// then hides the loader and notifies refresh.
							getOrderBaseResultCallback().onResultCallback(bean.step_info);
							if (bean.status > 0) {
								setViewStatus();
							} else {
								ToastUtil.showBottomtoast(activity, bean.info);
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(activity, "解析失败!");
						}
						closeDialog(false);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						closeDialog(true);
					}
				}));
	}
	
	// 分享车轮券
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 > 0) {
					getData();
				}
				ToastUtil.showBottomtoast(BJApplication.getInstance()
						.getApplicationContext(), msg.obj.toString());
				break;
			}
		};
	};

	/**
	 * 取车还车 请求数据
	 * @param carOpType 1取车 2还车
	 */
	private void GetTakeReturnPrompt(
			final int carOpType) {
		// The prompt request uses its own params (uid, login flag, carOpType and rentType 0), so
		// the shared requestParams is left untouched.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("carOpType", carOpType);
		params.put("rentType", 0);
		String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.get(activity, url,
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								try {
									JSONObject result = new JSONObject(content);
									// Status 1 carries tip.title and tip.content, a string array
									// that becomes the dialog body. Confirming sends door
									// operation A for pick-up or opens the close-door prompt for
									// return; other statuses toast info.
									if (result.optInt("status") == 1) {
										JSONObject obj = result
												.optJSONObject("tip");
										takeAndReturn_confirm_title = obj
												.optString("title");
										JSONArray array = obj
												.optJSONArray("content");
										List<String> list = JSON.parseArray(
												array.toString(), String.class);
										takeAndReturn_confirm_cancle = "取消";
										if (carOpType == 1) {
											takeAndReturn_confirm_right = "开门取车";
										} else {
											takeAndReturn_confirm_right = "关门还车";
										}
										// No prompt is opened over a dialog that is still showing,
										// so repeated taps while the request is in flight give one
										// prompt at a time.
										if (dialog == null || (!dialog.isShowing())) {
											dialog = MyTools
													.showCommonDialog(
															activity,
															takeAndReturn_confirm_title,
															list,
															takeAndReturn_confirm_right,
															takeAndReturn_confirm_cancle,
															new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	dialog.dismiss();
																	if (carOpType == 1) {
																		toLockTheDoor("A");
																	} else {
																		GetCloseRenturnPrompt();
																	}
																}
															}, new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	dialog.dismiss();
																}
															});
										}
									} else {
										ToastUtil.showBottomtoast(activity,
												result.optString("info"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								ToastUtil.showBottomtoast(activity,
										"宝亲!您的网络不给力哦");
							}
						}));
	}
	
	// 车辆关门
	private void GetCloseRenturnPrompt() {
		// This is the second step of return: it fetches the close-door tip text and shows a dialog
		// whose confirm sends door operation B. Unlike GetTakeReturnPrompt it does not check for a
		// dialog that is already showing.
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("orderId", orderId);
		String url = Constants.INTER
				+ "PublicPart/GetCloseRenturnPrompt?";
		loadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.get(activity, url,
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								try {
									JSONObject result = new JSONObject(content);
									if (result.optInt("status") == 1) {
										JSONObject obj = result
												.optJSONObject("tip");
										JSONArray array = obj
												.optJSONArray("content");
										List<String> list = JSON.parseArray(
												array.toString(), String.class);
										takeAndReturn_confirm_title = "关门还车";
										takeAndReturn_confirm_cancle = "再想想";
										takeAndReturn_confirm_right = "锁车门";
										dialog = MyTools
												.showCommonDialog(
														activity,
														takeAndReturn_confirm_title,
														list,
														takeAndReturn_confirm_right,
														takeAndReturn_confirm_cancle,
														new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																dialog.dismiss();
																toLockTheDoor("B");
															}
														}, new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																dialog.dismiss();
															}
														});
									} else {
										ToastUtil.showBottomtoast(activity,
												result.optString("info"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								ToastUtil.showBottomtoast(activity,
										"宝亲!您的网络不给力哦");
							}
						}));
	}
	
	//开门，关门
	public void toLockTheDoor(final String operation) {
		// Sends door operation A or B with this order's box id and car item through the shared
		// requestParams, with isCheDong fixed to "0". On status 1 both operations go on to postcar
		// with button 1's code, so in this chain the order state change is posted only after the
		// door command reports status 1.
		loadDialog.show();
		String url = Constants.INTER + "ControlCar/Index?";
		requestParams.put("orderId", orderId);
		requestParams.put("operation", operation);
		requestParams.put("deviceId", bean.detail.dalribex_box_plus.id);
		requestParams.put("carItemId", bean.car_info.car_item_id);
		requestParams.put("isCheDong", "0");// 0不是车东
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.post(activity, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject jsonOBJ = new JSONObject(content);
							if (jsonOBJ.getInt("status") == 1) {
								ToastUtil.showBottomtoast(activity, jsonOBJ.getString("info"));
								if ("A".equals(operation)) {
									postcar(bean.detail.button.get(1).code);
								} else if ("B".equals(operation)) {
									postcar(bean.detail.button.get(1).code);
								}
							} else {
								ToastUtil.showBottomtoast(activity, jsonOBJ.getString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
					}
				}));
	}
	
	/**
	 * 提交订单状态变更
	 */
	public void postcar(String code) {
		// Code "700" also logs the return_car analytics event before the request.
		if (code.equals("700")) {
			MobclickAgent.onEvent(activity, "return_car");
		}

		String car_url = Constants.INTER + "Member/Change_Order?";
		// status is the button code and msg is fixed to "2". The response info is toasted and a
		// positive status reloads the order; parse errors are swallowed, and this request is not
		// attached to the loader.
		requestParams.put("order_id", orderId);
		requestParams.put("status", code);
		requestParams.put("msg", "2");
		AppContext.getInstance().getRequestManager()
				.post(activity, car_url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject obj = new JSONObject(content);
							ToastUtil.showBottomtoast(activity, obj.getString("info"));
							if (obj.getInt("status") > 0) {
								getData();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						closeDialog(true);
					}
				});
	}
	
	/**
	 * Hides the loader if it is showing, always notifies the host to refresh, and adds a network
	 * error toast when flg is true, which the request failure paths pass.
	 */
	private void closeDialog(boolean flg) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		getOrderBaseResultCallback().onRefreshCallback();
		if (flg) {
			ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
		}
	}
}
