/*
 * Shows the deposit step of an hour-rental order. After the activity is created it fetches the
 * order detail, forwards the raw body to the registered callback and reads all_deposit_status and
 * all_deposit_pay_status from "detail". When the deposit is settled it hides the pay area and
 * reports onFragmentChanged(1). When it is unpaid it fills in the amount and the balance note,
 * builds a PayMethodDialog from the server's pay options and may start a countdown. The pay button
 * first passes a permission check and then opens that dialog, whose own pay button calls back into
 * onPayButtonClicked to start payment. When the countdown stops, the handler hides the pay area,
 * and onDestroy cancels the timer.
 */
package com.dalribex.fragment.common.order.hourrented;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.HourRentTimeShowView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDepositHourRentedFragment extends OrderBaseFragment implements View.OnClickListener, PayMethodDialog.OnPayButtonclickedListener {
    private LinearLayout mDetailTelLl;
    private TextView mCarDetailLimitTv;
    private Activity mActivity;

    private TextView mDepositAmountTv;
    private TextView mDepositDescTv;
    private HourRentTimeShowView mTimerShowView;
    private LinearLayout mCountDownLl;
    private JSONObject mDescDepositHelpJSONObject;
    private Button mPayBtn;
    private LinearLayout mPayLl;
    /**
     * Stays null until a detail response takes the unpaid branch, so the pay button has no effect
     * before then.
     */
    private PayMethodDialog mPayMethodDialog;
    /**
     * Rebuilt on each pay click and kept in this field so onRequestPermissionsResult can hand the
     * same list back to PermissionActionUtil.
     */
    private List<String[]> permission;

    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment orderYajinFragment = new OrderDepositHourRentedFragment();
        return setArguments(orderYajinFragment, bundle);
    }

    /**
     * Registers the callback before the arguments are attached; getData's onSuccess reports both
     * the raw response and stage changes through it.
     */
    public static OrderBaseFragment getInstance(Bundle bundle, OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        OrderBaseFragment orderYajinFragment = new OrderDepositHourRentedFragment();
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
        return inflater.inflate(R.layout.fragment_order_deposit_hour_rented, container, false);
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
        // Cancels the countdown before the fragment is destroyed. Nulling the field makes any
        // later call skip this block.
        if(mTimerShowView!=null){
            mTimerShowView.timerCancel();
            mTimerShowView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results act. For the payment-result code, a missing or false "isSuccess"
        // extra shows the unfinished-payment toast, and true refreshes the detail.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    getData();
                    break;
                case 2584:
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
        // Called on every refresh, including after payment results, and shows the loading dialog
        // each time.
        loadDialog.show();
        String req = Constants.INTER + "RenterOrderHour/RenterDetail?";
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // Logs the request URL and the signed parameter set under the tag used throughout this
        // file.
        Log.i("xasdaskk", "requestUrl-" + req + "--parame-" + ParamsUtil.getSignParams("get", requestParams));
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, req, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    Log.i("xasdaskk", "onSuccess-" + content);
                    orderHourRentedBaseResultCallback.onFragmentCompleted(content);
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.optInt("status");
                    // Only status 1 updates the screen; any other status is seen by the callback
                    // alone.
                    if (status == 1) {
                        JSONObject detailJsonObject = new JSONObject(jsonObject.optJSONObject("detail").toString());
                        // The deposit flags arrive as strings and are parsed to int before the
                        // branch tests below.
                        int depositStatus = Integer.valueOf(detailJsonObject.optString("all_deposit_status"));
                        //0或2需要显示押金信息
                        int depositPayStatus = Integer.valueOf(detailJsonObject.optString("all_deposit_pay_status"));
                        // A settled deposit (1 or 2) hides the pay area and reports stage 1 to the
                        // callback, before the pay status is read. Example: depositStatus 0 with
                        // depositPayStatus 2 shows the pay area, while depositStatus 0 with
                        // depositPayStatus 1 only hides it and reports nothing.
                        if (depositStatus == 1 || depositStatus == 2) {//判断是否该隐藏充值信息
                            mPayLl.setVisibility(View.GONE);
                            orderHourRentedBaseResultCallback.onFragmentChanged(1);
                        } else if ((depositPayStatus == 0 || depositPayStatus == 2)) {
                            mDepositAmountTv.setText(detailJsonObject.optString("all_deposit_need_pay_decimal"));
                            //设置提示
                            mDescDepositHelpJSONObject = detailJsonObject.optJSONObject("all_deposit_help");
                            // The note reads "(balance already deducted X)", where X is
                            // all_deposit_paid taken as text.
                            mDepositDescTv.setText("(余额已抵扣" + detailJsonObject.optString("all_deposit_paid") + ")");
                            //1,支付方式
                            mPayMethodDialog = new PayMethodDialog(mActivity,mActivity,orderId,
                                    String.valueOf(detailJsonObject.optInt("un_current_pay_int")),"doubledeposit",true,2);
                            // Routes the dialog's own pay button back to onPayButtonClicked, which
                            // then calls startPay on this same dialog.
                            mPayMethodDialog.setOnPayButtonclickedListener(OrderDepositHourRentedFragment.this);
                            // fastjson maps the pay_select array onto PayMethod objects. The
                            // pay_selected integer chooses which option starts selected.
                            JSONArray payArray = detailJsonObject.optJSONObject("pay").optJSONArray("pay_select");
                            List<PayMethod> payMethodList = JSON.parseArray(payArray.toString(), PayMethod.class);
                            mPayMethodDialog.setPayMethodList(payMethodList);
                            mPayMethodDialog.setDefaultPayMethod(detailJsonObject.optJSONObject("pay").optInt("pay_selected"));

                            //显示
                            if (detailJsonObject.optLong("time_remain") > 0) {
                                    mTimerShowView.startTimer("充值倒计时", detailJsonObject.optLong("time_remain"), 0, getResources().getColor(R.color.c_999));
                                    mTimerShowView.setTimerShowListener(new HourRentTimeShowView.TimerShowListener() {
                                        @Override
                                        public void onStop() {
                                            // The stop event is posted as message 1 rather than
                                            // touching the view directly, so the handler created
                                            // with this fragment hides the pay area.
                                            Message msg = new Message();
                                            msg.what = 1;
                                            handler.sendMessage(msg);
                                        }
                                    });
                            }
                        } else if (depositPayStatus == 1) {
                            mPayLl.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                // Logs the throwable and then the class, file, line and method of every stack
                // frame before the user sees the network toast.
                Log.i("xasdaskk", "error-" + e);
                StackTraceElement[] stackElements = e.getStackTrace();
                if (stackElements != null) {
                    for (int i = 0; i < stackElements.length; i++) {
                        Log.i("xasdaskk", stackElements[i].getClassName() + "/t");
                        Log.i("xasdaskk", stackElements[i].getFileName() + "/t");
                        Log.i("xasdaskk", stackElements[i].getLineNumber() + "/t");
                        Log.i("xasdaskk", stackElements[i].getMethodName());
                        Log.i("xasdaskk", "-----------------------------------");
                    }
                }
                // The dialog is dismissed only after the stack logging, so it stays up while the
                // frames are written.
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
                // Each entry pairs a permission with the prompt shown when it is missing. The
                // request code 1 passed below is the one onRequestPermissionsResult checks.
                permission = new ArrayList<>();
                permission.add(new String[]{Manifest.permission.INTERNET, "请授予网络权限"});
                permission.add(new String[]{Manifest.permission.ACCESS_NETWORK_STATE, "请授予获取网络状态权限"});
                permission.add(new String[]{Manifest.permission.ACCESS_WIFI_STATE, "请授予获取WiFi状态权限"});
                permission.add(new String[]{Manifest.permission.READ_PHONE_STATE, "请授予访问电话状态权限"});
                permission.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, "请授予写入外部存储权限"});
                // The runnable opens the dialog once the permissions are held. It checks for null
                // because the dialog exists only after an unpaid detail response.
                PermissionActionUtil.executePermissionMethod(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        //点击支付按钮
                        if (mPayMethodDialog != null) {
                            mPayMethodDialog.showPayMethodDialog();
                        }
                    }
                }, permission, 1);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 resumes the pay flow with the stored list and the same dialog-opening runnable;
        // any other code goes to the base implementation.
        if (requestCode == 1) {
            PermissionActionUtil.onRequestPermissionsResult(getActivity(), new Runnable() {
                @Override
                public void run() {
                    //点击支付按钮
                    if (mPayMethodDialog != null) {
                        mPayMethodDialog.showPayMethodDialog();
                    }
                }
            }, permission, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPayButtonClicked() {
        // Reached only through the listener set on mPayMethodDialog, so the dialog is non-null
        // here.
        mPayMethodDialog.startPay();
    }
    /**
     * Message 1, sent when the countdown stops, hides the pay area; any other message code is
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mPayLl.setVisibility(View.GONE);
                    break;
            }
        }
    };


}
