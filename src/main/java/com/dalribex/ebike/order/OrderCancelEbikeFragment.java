/*
 * Shows the cancelled state of an e-bike rental order and reloads that order's detail from the
 * server when the host Activity is created, when doConnect runs, and after certain activity
 * results. getData sends one signed GET with the inherited orderId, hands the request to the
 * inherited loadDialog, and on success passes the raw response text to the host callback when one
 * was given. The only interactive view is the limit text, which dials the fixed service number.
 */
package com.dalribex.ebike.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小电车主取消订单状态
 */

public class OrderCancelEbikeFragment extends OrderBaseFragment implements
		View.OnClickListener {

	private TextView mCarDetailLimitTv;

	private Activity mActivity;
	private LinearLayout mDetailTelLl;

	/**
	 * Without a callback, getData's onSuccess does not hand the response to a host; use the
	 * two-argument factory to receive it.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle) {
		OrderBaseFragment fragment=new OrderCancelEbikeFragment();
		return setArguments(fragment,bundle);
	}

	public static OrderBaseFragment getInstance(Bundle bundle,OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
		OrderBaseFragment fragment=new OrderCancelEbikeFragment();
		fragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
		return setArguments(fragment,bundle);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the request, the toasts and the phone call, which all need the host Activity.
		mActivity=activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ebike_fragment_order_cancel,container,false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		mDetailTelLl = (LinearLayout) view.findViewById(R.id.detail_tel);
		mCarDetailLimitTv = (TextView) view.findViewById(R.id.car_detail_limit_txt);
		mCarDetailLimitTv.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs here, after onAttach has already stored mActivity.
		getData();
	}

	@Override
	public void doConnect() {
		// Override of the base hook; it repeats the same detail request.
		getData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Only RESULT_OK results are handled, and any other result code leaves the screen as
			// it is. Codes 1001 and 9000 refresh at once, while 2584 refreshes only when the
			// returned Intent carries isSuccess=true.
			switch (requestCode) {

				case 1001:
				case 9000:
					getData();
					break;
				case 2584:
					if (data != null){
						boolean isSuccess=data.getBooleanExtra("isSuccess",false);
						// A missing extra defaults to false, so a result without isSuccess counts
						// as an unfinished payment and only shows the toast.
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

	private void getData(){
		// Avoids calling show on a dialog that is already visible, for example when a second
		// getData starts before the first has finished.
		if( !loadDialog.isShowing() ){
			loadDialog.show();
		}
		String url = Constants.INTER+ "RenterOrderHour/RenterDetail?";
		// A fresh RequestParams replaces the inherited field on every call, so only orderId is
		// sent.
		requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		// The parameters are signed for a GET before sending, and the returned request is passed
		// to loadDialog through setRequest.
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity,url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String t) {
				loadDialog.dismiss();
				try {
					// The callback is null when the fragment came from the one-argument
					// getInstance, hence the check.
					if (orderHourRentedBaseResultCallback != null) {
						orderHourRentedBaseResultCallback.onFragmentCompleted(t);
					}
					JSONObject jsonObject=NBSJSONObjectInstrumentation.init(t);
					int status=jsonObject.optInt("status");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Any failure closes the dialog and shows a generic network toast; no retry is
				// scheduled here.
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
			}
		}));
	}

	@Override
	public void onClick(View view) {
		// The enter and exit calls bracket the click handling for the tracing library and must
		// stay paired.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {

			case R.id.car_detail_limit_txt:
				SystemUtils.callPhone(mActivity, Constants.Phone);
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
