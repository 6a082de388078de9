/*
 * Shows the deposit-payment step of an e-bike rental order. It loads the order detail, decides
 * from two deposit status codes whether payment is still needed, and if so fills in the amount,
 * prepares a PayMethodDialog and may start a countdown. Every successful response goes first to
 * the host callback. A settled deposit also calls onFragmentChanged(1) on the host. The pay button
 * opens the dialog built by the last load, the dialog calls back into onPayButtonClicked to start
 * payment, and a finished countdown hides the pay bar through the handler.
 */
package com.dalribex.ebike.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.activity.common.pay.PayMethodDialog;
import com.dalribex.config.Constants;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.model.PayMethod;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.HourRentTimeShowView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDepositEbikeFragment extends OrderBaseFragment implements View.OnClickListener,PayMethodDialog.OnPayButtonclickedListener{

	private TextView mDepositAmountTv;//应付押金
	private TextView mDepositDescTv;
	private LinearLayout mCountDownLl;
	/**
	 * timerCancel is called on this view in onDestroy, and the field is then cleared.
	 */
	private HourRentTimeShowView mTimerShowView;


	private LinearLayout mDetailTelLl;
	private TextView mCarDetailLimitTv;

	/**
	 * Bar holding the pay button; it is hidden when the deposit needs no payment, when the pay
	 * status is 1, or when the countdown ends.
	 */
	private LinearLayout mPayLl;
	private Button mPayBtn;

	private JSONObject mDescDepositHelpJSONObject;

	private Activity mActivity;
	/**
	 * Built only inside a successful load in the payment-needed branch, so it stays null until
	 * then; onClick checks for that.
	 */
	private PayMethodDialog mPayMethodDialog;


	public static OrderBaseFragment getInstance(Bundle bundle) {
		OrderBaseFragment orderYajinFragment = new OrderDepositEbikeFragment();
		return setArguments(orderYajinFragment,bundle);
	}

	/**
	 * onSuccess calls the callback without a null check, so getData needs the callback that this
	 * factory sets.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle,OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
		OrderBaseFragment orderYajinFragment = new OrderDepositEbikeFragment();
		orderYajinFragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
		return setArguments(orderYajinFragment,bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ebike_fragment_order_deposit, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		mDepositAmountTv = (TextView) view.findViewById(R.id.amount_deposit_hour_rented_tv);
		mDepositDescTv = (TextView) view.findViewById(R.id.desc_deposit_hour_rented_tv);
		mCountDownLl = (LinearLayout) view.findViewById(R.id.deposit_hour_rented_ll);
		mTimerShowView = (HourRentTimeShowView) view.findViewById(R.id.countTime);
		mDetailTelLl = (LinearLayout) view.findViewById(R.id.detail_tel);
		mCarDetailLimitTv = (TextView) view.findViewById(R.id.car_detail_limit_txt);

		mPayLl = (LinearLayout) view.findViewById(R.id.pay_deposit_hour_rented_ll);
		mPayBtn = (Button) view.findViewById(R.id.pay_deposit_hour_rented_btn);

		mPayBtn.setOnClickListener(this);

		mCarDetailLimitTv.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The timer is stopped and the field nulled before super.onDestroy, so the null check
		// skips it on any later call.
		if (mTimerShowView != null){
			mTimerShowView.timerCancel();
			mTimerShowView=null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1001 and 9000 reload at once. 2584 reloads only when isSuccess is true and otherwise
		// shows a toast. Results that are not RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

				case 1001:
				case 9000:
					getData();
					break;
				case 2584:
					if (data != null){
						boolean isSuccess=data.getBooleanExtra("isSuccess",false);
						if (!isSuccess){
							ToastUtil.showBottomtoast(mActivity,"您未完成本次支付，可以继续支付或选择其他车辆");

						}else {
							getData();
						}
					}
					break;
				default:

					break;
			}
		}
	}

	private void getData() {
		// Shown without the isShowing check that the cancel screen uses.
		loadDialog.show();
		String url = Constants.INTER + "RenterOrderHour/RenterDetail?";
		requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String t) {
				loadDialog.dismiss();
				try {
					// This runs before any parsing, so the host sees every successful response,
					// including ones whose status is not 1.
					orderHourRentedBaseResultCallback.onFragmentCompleted(t);
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(t);
					int status = jsonObject.optInt("status");
					// Any status other than 1 leaves the screen unchanged apart from the dismissed
					// dialog.
					if (status == 1) {
						JSONObject detailJSONObject = jsonObject.optJSONObject("detail");
						// Re-creates the detail object from its serialized text; the instanceof
						// check picks which toString is used.
						JSONObject orderDetailJSONObject = NBSJSONObjectInstrumentation.init(!(detailJSONObject instanceof JSONObject) ? detailJSONObject.toString() : NBSJSONObjectInstrumentation.toString(detailJSONObject));
						// Both codes arrive as strings and go through Integer.valueOf. Text that
						// is not an integer throws NumberFormatException, which the JSONException
						// catch does not handle.
						int isDeposit=Integer.valueOf(orderDetailJSONObject.optString("all_deposit_status"));
						int isDepositPay=Integer.valueOf(orderDetailJSONObject.optString("all_deposit_pay_status"));

						// all_deposit_status 1 or 2 takes priority over the payment code: the pay
						// bar is hidden, the host gets onFragmentChanged(1), and nothing else is
						// filled in.
						if(isDeposit==1||isDeposit==2){
							mPayLl.setVisibility(View.GONE);
							orderHourRentedBaseResultCallback.onFragmentChanged(1);
							return;
						}

						// Payment is still needed for pay status 0 or 2. For example,
						// all_deposit_status "0" with all_deposit_pay_status "2" reaches this
						// branch. Pay status 1 only hides the bar, and any other value changes
						// nothing.
						if (isDepositPay == 0||isDepositPay==2) {
							mDepositAmountTv.setText(orderDetailJSONObject.optString("all_deposit_need_pay_decimal"));
							mDescDepositHelpJSONObject = orderDetailJSONObject.optJSONObject("all_deposit_help");
							// The bracketed description shows the amount already paid, taken from
							// all_deposit_paid.
							mDepositDescTv.setText("(余额已抵扣" + orderDetailJSONObject.optString("all_deposit_paid") + ")");


							// A new dialog replaces any earlier one on every load; its amount is
							// the integer un_current_pay_int turned into a string.
							mPayMethodDialog = new PayMethodDialog(mActivity, mActivity, orderId,
									String.valueOf(orderDetailJSONObject.optInt("un_current_pay_int")), "doubledeposit",true,2);
							mPayMethodDialog.setOnPayButtonclickedListener(OrderDepositEbikeFragment.this);

							// Payment choices come from pay.pay_select, which is turned back into
							// JSON text and parsed with fastjson into PayMethod objects;
							// pay.pay_selected sets the default.
							JSONArray array=orderDetailJSONObject.optJSONObject("pay").optJSONArray("pay_select");
							List<PayMethod> list=JSON.parseArray(!(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(array),PayMethod.class);
							mPayMethodDialog.setPayMethodList(list);
							mPayMethodDialog.setDefaultPayMethod(orderDetailJSONObject.optJSONObject("pay").optInt("pay_selected"));

							// The countdown starts only when time_remain is positive. With 0 or a
							// missing field, the pay bar stays visible with no timer.
							if (orderDetailJSONObject.optLong("time_remain") > 0) {
								mTimerShowView.startTimer("充值倒计时", orderDetailJSONObject.optLong("time_remain"), 0, getResources().getColor(R.color.c_999));
								mTimerShowView.setTimerShowListener(new HourRentTimeShowView.TimerShowListener() {
									@Override
									public void onStop() {//倒计时结束后通过handler隐藏支付栏
										// onStop posts to the handler instead of changing the view
										// directly, so the hide runs on the looper the handler is
										// bound to.
										Message msg=new Message();
										msg.what=1;
										handler.sendMessage(msg);
									}
								});
							}


						} else if (isDepositPay == 1) {
							mPayLl.setVisibility(View.GONE);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
			}
		}));
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {

			case R.id.car_detail_limit_txt:
				SystemUtils.callPhone(mActivity, Constants.Phone);
				break;
			case R.id.pay_deposit_hour_rented_btn:
				// Until a load has reached the payment branch the dialog is null, and the tap does
				// nothing.
				if (mPayMethodDialog != null)
					mPayMethodDialog.showPayMethodDialog();
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();

	}

	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * constructed the fragment. Message code 1 hides the pay bar, and other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				mPayLl.setVisibility(View.GONE);
			}
		};
	};

	@Override
	public void onPayButtonClicked() {
		// Invoked by the dialog this fragment registered itself on in getData, so the dialog
		// exists when this runs.
		mPayMethodDialog.startPay();
	}
}
