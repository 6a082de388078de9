/*
 * Shows the owner-confirmation stage of an hour-rental order. Once the activity is created it
 * binds its views, fetches the order's renter detail and uses it to show either a countdown panel
 * or a refusal panel. When the countdown stops, a message through the Handler cancels the timer,
 * shows the refusal panel and fetches again, so the screen catches up with the server. doConnect
 * runs the same fetch, and the call button dials the customer-care phone from the most recent
 * successful response.
 */
package com.dalribex.fragment.common.order.hourrented;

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
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

/**
 * 小时租订单车主是否同意发车
 *
 */

public class OwnerConfirmHourRentedFragment extends OrderBaseFragment implements View.OnClickListener {

    private View view;
    private Activity mActivity;
    private OwnerConfirmTimeShowView countTime;
    private LinearLayout owner_refuse_lay, owner_timer_lay;
    /**
     * Null until a response parses as far as the customer-care phone; a later parse failure leaves
     * the earlier value in place.
     */
    private String service_phone;
    /**
     * Replaced on each successful fetch.
     */
    private OrderHourRentStrokeBean bean;
    private Gson gson = new Gson();
    private LinearLayout call_service;


    public static OrderBaseFragment getInstance(Bundle extras) {
        OrderBaseFragment f = new OwnerConfirmHourRentedFragment();
        return setArguments(f, extras);
    }

    /**
     * The argument's static type is OrderHourRentedBaseResultCallback, so this resolves to the
     * hour-rented setter overload and fills orderHourRentedBaseResultCallback.
     */
    public static OrderBaseFragment getInstance(Bundle extras, OrderHourRentedBaseResultCallback orderBaseResultCallback) {
        OrderBaseFragment f = new OwnerConfirmHourRentedFragment();
        f.setOrderBaseResultCallback(orderBaseResultCallback);
        return setArguments(f, extras);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_confirm_hour_rented, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The superclass reads orderId from the arguments here, so it must run before getData
        // sends orderId.
        super.onActivityCreated(savedInstanceState);
        initView();
        getData();
    }

    @Override
    public void doConnect() {
        getData();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) view.getParent()).removeView(view);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown before teardown. The null check also covers a second call after
        // the field was cleared.
        if (countTime != null) {
            countTime.timerCancel();
            countTime = null;
        }

        super.onDestroy();
    }

    private void initView() {
        countTime = (OwnerConfirmTimeShowView) view.findViewById(R.id.countTime);
        owner_refuse_lay = (LinearLayout) view.findViewById(R.id.owner_refuse_lay);
        owner_timer_lay = (LinearLayout) view.findViewById(R.id.owner_timer_lay);
        call_service = (LinearLayout) view.findViewById(R.id.call_service);
        call_service.setOnClickListener(this);
    }


    /**
     * Shows the loading dialog, then sends a signed GET to RenterOrderHour/RenterDetail with
     * orderId and attaches the request to the dialog. Both onActivityCreated and doConnect call
     * it, and so does the Handler after a countdown ends.
     */
    private void getData() {
        loadDialog.show();
        String url = Constants.INTER + "RenterOrderHour/RenterDetail?";
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        BaseCallback baseCallback = new BaseCallback() {
            @Override
            public void onSuccess(String datas) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                try {
                    // The host gets the raw JSON before any parsing, so it sees the response even
                    // if parsing here fails.
                    orderHourRentedBaseResultCallback.onFragmentCompleted(datas);
                    bean = gson.fromJson(datas, OrderHourRentStrokeBean.class);
                    // Only entries with step 1 change the panels; if several match, the last one
                    // decides. Example: step 1, detail_step 103, status 1 and confirm_time 300
                    // start the countdown from 300; the same entry with confirm_time 0 shows the
                    // refusal panel.
                    for (int i = 0; i < bean.step_info.detail.size(); i++) {
                        OrderStepInfoBean.Step_Info detailBean = bean.step_info.detail.get(i);
                        if (detailBean.step == 1) {
                            if (detailBean.detail_step == 103 && detailBean.status == 1 && bean.detail.confirm_time > 0) {
                                owner_timer_lay.setVisibility(View.VISIBLE);
                                owner_refuse_lay.setVisibility(View.GONE);
                                countTime.startTimer("车东确认倒计时", bean.detail.confirm_time, 0, getResources().getColor(R.color.orange));
                                // onStop only posts message 1; the views are changed in
                                // handleMessage.
                                countTime.setTimerShowListener(new OwnerConfirmTimeShowView.TimerShowListener() {
                                    @Override
                                    public void onStop() {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                });
                            } else {
                                displayRefuseInfo();
                            }
                        }
                    }
                    // Any exception while parsing or reading fields skips this line.
                    service_phone = bean.detail.customer_care.phone;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // The panels keep whatever state they showed before.
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        };
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, url, ParamsUtil.getSignParams("get", requestParams), baseCallback));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cancels the timer, shows the refusal panel and fetches again. If the server still
            // reports detail_step 103 with a positive confirm_time, the countdown starts over.
            if (msg.what == 1) {
                countTime.timerCancel();
                displayRefuseInfo();
                getData();
            }
        }
    };

    private void displayRefuseInfo() {
        // The two panels are exclusive: one is always GONE while the other is VISIBLE.
        owner_timer_lay.setVisibility(View.GONE);
        owner_refuse_lay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.call_service:
                // service_phone is still null if no response has been parsed yet.
                SystemUtils.callPhone(mActivity, service_phone);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
