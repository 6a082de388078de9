/*
 * Inflates the order-cancel layout for an hour-rental order and, once the host activity exists,
 * requests that order's detail from the RenterOrderHour/RenterDetail endpoint. Each successful raw
 * response is passed unchanged to the result callback registered through getInstance. The same
 * fetch runs again when the base class calls doConnect and when certain activity results come back
 * with RESULT_OK. The only user action is a tap on the limit text, which dials the configured
 * service phone number.
 */
package com.dalribex.fragment.common.order.hourrented;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消分时订单
 */
public class OrderCancelHourRentedFragment extends OrderBaseFragment implements View.OnClickListener {
    private LinearLayout mDetailTelLl;
    private TextView mCarDetailLimitTv;
    /**
     * Captured in onAttach, which runs before onActivityCreated. The field is therefore set before
     * it is used as the context for requests, toasts and the phone call.
     */
    private Activity mActivity;

    /**
     * Builds the fragment without a result callback and lets the base setArguments attach the
     * bundle and return the fragment.
     */
    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment orderYajinFragment = new OrderCancelHourRentedFragment();
        return setArguments(orderYajinFragment, bundle);
    }

    /**
     * Registers the callback before the arguments are attached. getData's onSuccess forwards every
     * successful response body to this callback.
     */
    public static OrderBaseFragment getInstance(Bundle bundle, OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        OrderBaseFragment orderYajinFragment = new OrderCancelHourRentedFragment();
        orderYajinFragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
        return setArguments(orderYajinFragment, bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_cancel, container, false);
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
        // The fetch waits until onActivityCreated because the request, its dialog and any failure
        // toast all use mActivity as their context.
        getData();
    }

    @Override
    public void doConnect() {
        // Reload hook called by the base class; it simply repeats the detail request.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results act; any other result code leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    getData();
                    break;
                case 2584:
                    // A null intent does nothing. A missing "isSuccess" extra defaults to false,
                    // so the unfinished-payment toast appears rather than a refresh.
                    if (data != null) {
                        boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                        if (!isSuccess) {
                            ToastUtil.showBottomtoast(mActivity, "您未完成本次支付，可以继续支付或选择其他车辆");
                        } else {
                            getData();
                        }
                    }
                    break;
                case 9000:
                    getData();
                    break;
                default:
                    break;
            }
        }
    }

    private void getData() {

        // The guard skips show() when a previous request still has the dialog visible, so
        // overlapping reloads share one dialog.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        String req = Constants.INTER + "RenterOrderHour/RenterDetail?";
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // The parameters are signed for a GET before sending, and the request handle returned by
        // the manager is handed to loadDialog.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, req, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    // The callback gets the body before any parsing, so it still sees a response
                    // that later fails to parse. A JSONException from the parse is only printed.
                    orderHourRentedBaseResultCallback.onFragmentCompleted(content);
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.optInt("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                // On any failure the dialog is closed and a generic poor-network toast is shown;
                // nothing is retried.
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }

        }));

    }

    @Override
    public void onClick(View view) {
        // The trace engine's enter and exit calls bracket the whole click handling, including the
        // branch that does nothing.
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
