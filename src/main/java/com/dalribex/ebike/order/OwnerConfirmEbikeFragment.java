/*
 * Shows the owner-confirmation step of an e-bike order. onCreateView keeps the inflated root in a
 * field, and onActivityCreated looks up the child views from it before loading the order detail.
 * The response goes to the host callback and is parsed with Gson into OrderHourRentStrokeBean. For
 * each step-1 entry the screen either starts a confirmation countdown or shows the refusal layout,
 * and when the countdown stops the handler switches to the refusal layout and loads again. The
 * call button dials the service number taken from the response.
 */
package com.dalribex.ebike.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.LinearLayout;

import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.model.OrderHourRentStrokeBean;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.OwnerConfirmTimeShowView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 订单确认页
 */
public class OwnerConfirmEbikeFragment extends OrderBaseFragment implements View.OnClickListener
{

	private OwnerConfirmTimeShowView countTime;
	private LinearLayout call_service;
	private LinearLayout owner_refuse_lay;
	private LinearLayout owner_timer_lay;
	/**
	 * Root view kept from onCreateView; initView and onDestroyView both work on it.
	 */
	private View  view;
	private Activity  mActivity;
	/**
	 * One Gson instance is reused for every response.
	 */
	private Gson gson = new Gson();
	private OrderHourRentStrokeBean bean;
	/**
	 * Set only when the whole response handling finishes without an exception; until then it is
	 * null, and onClick passes it to callPhone as it is.
	 */
	private String service_phone;

	public static OrderBaseFragment getInstance(Bundle bundle) {
		OrderBaseFragment mOwnerConfirmHourRentedFragment= new OwnerConfirmEbikeFragment();
		return setArguments(mOwnerConfirmHourRentedFragment,bundle);
	}

	/**
	 * onSuccess calls the callback without a null check, so this is the factory that gives getData
	 * a callback to use.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle,OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
		OrderBaseFragment fragment = new OwnerConfirmEbikeFragment();
		fragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
		return setArguments(fragment,bundle);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * 创建view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		view =  inflater.inflate(R.layout.ebike_fragment_order_confirm, container, false);
		return view;
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before getData, because the response handler uses the views it looks
		// up.
		initView();
		getData();
	}

	@Override
	public void doConnect() {
		getData();
	}

	/**
	 * view销毁
	 */
	@Override
	public void onDestroyView() {
		((ViewGroup)view.getParent()).removeView(view);
		// The stored root has already been removed from its parent by the line above, before the
		// base class runs.
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The timer is stopped and the field cleared before super.onDestroy.
		if (countTime != null) {
			countTime.timerCancel();
			countTime = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		countTime = (OwnerConfirmTimeShowView) view.findViewById(R.id.countTime);
		owner_refuse_lay = (LinearLayout) view.findViewById(R.id.owner_refuse_lay);
		owner_timer_lay = (LinearLayout) view.findViewById(R.id.owner_timer_lay);
		call_service = (LinearLayout) view.findViewById(R.id.call_service);
		call_service.setOnClickListener(this);

	}

	private void getData(){
		loadDialog.show();

		String url = Constants.INTER+ "RenterOrderHour/RenterDetail?";
		requestParams = new RequestParams();
		requestParams.put("orderId",orderId);

		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(
				mActivity,url, ParamsUtil.getSignParams("get", requestParams),new BaseCallback() {
					@Override
					public void onSuccess(String t) {
						// Dismissed only if still visible; the failure path dismisses without
						// checking.
						if (loadDialog.isShowing())
							loadDialog.dismiss();

						try {
							// The host gets the raw text before parsing, so it is notified even if
							// parsing later fails.
							orderHourRentedBaseResultCallback.onFragmentCompleted(t);

							// Gson maps the whole response, and the loop and the phone lookup then
							// use nested fields directly. Any exception, including a null field,
							// is caught below and stops the rest of the handling.
							bean = gson.fromJson(t, OrderHourRentStrokeBean.class);
							for(int i=0;i<bean.step_info.detail.size();i++){
								OrderStepInfoBean.Step_Info info = bean.step_info.detail.get(i);
								// Only step-1 entries change the layout; if several entries have
								// step 1, the last one decides which layout stays visible.
								if(info.step == 1){//车主确认
									// The countdown needs all three conditions: detail_step 103,
									// status 1 and confirm_time above 0. For example, detail_step
									// 103, status 1 and confirm_time 0 fall through to the refusal
									// layout.
									if(info.detail_step == 103 && info.status == 1&&bean.detail.confirm_time>0){
										owner_timer_lay.setVisibility(View.VISIBLE);
										owner_refuse_lay.setVisibility(View.GONE);
										// confirm_time is the starting value handed to the timer.
										countTime.startTimer("车东确认倒计时",bean.detail.confirm_time, 0, getResources().getColor(R.color.orange));
										countTime.setTimerShowListener(new OwnerConfirmTimeShowView.TimerShowListener() {
											@Override
											public void onStop() {
												Message msg = new Message();
												msg.what = 1;
												handler.sendMessage(msg);
											}
										});
									}else{
										displayRefuseInfo();
									}
								}
							}
							// Read after the loop, so an exception earlier leaves the previous
							// number in place.
							service_phone = bean.detail.customer_care.phone;
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t,String strMsg) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * The no-argument Handler is bound to the looper of the constructing thread; message 1 comes
	 * from the countdown's onStop.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what==1) {
				countTime.timerCancel();
				displayRefuseInfo();
				// Reloading lets the next response decide again: the timer restarts only if the
				// server still reports detail_step 103 with status 1 and a positive confirm_time.
				getData();
			}
		};
	};

	/**
	 * The no-countdown branch and the handler both call this, so they leave the same pair of
	 * visibilities.
	 */
	private  void displayRefuseInfo(){
		owner_timer_lay.setVisibility(View.GONE);
		owner_refuse_lay.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.call_service:
				SystemUtils.callPhone(mActivity,service_phone);
				break;

			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
