/*
 * Shows the car-management tab of a reservation: pickup or return countdown, the renewal button,
 * the share button and the main take/return action button. onAttach takes the order data and the
 * listener from the host activity, and onActivityCreated fills the views from that data and
 * fetches the share text. The action button asks for confirmation and then calls postcar, which
 * posts a status change for the order. Successful actions, a renewal result of 1 and a pull-down
 * refresh all ask the host to reload through runActivity with an index bundle, and the host ends
 * the refresh through runfinsh.
 */
package com.dalribex.fragment.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.user.my.RenewalActivity;
import com.dalribex.activity.user.my.ReservationdetailTakecarMangerA;
import com.dalribex.config.Constants;
import com.dalribex.fragment.BjFragment;
import com.dalribex.interf.BjFramenrListener;
import com.dalribex.model.TakecarMangerData;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.FormatTimerWidget;
import com.dalribex.view.pop.ShareCouponInfoUtil;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 类描述: 预约才和车管界面 - 车管
 *
 */
public class VehiclemanagementFragment extends BjFragment implements PullDownScrollView.PullRefreshListener, BjFramenrListener {
    /**
     * Host activity set in onAttach; the cast there means the fragment can only be attached to
     * ReservationdetailTakecarMangerA, which also supplies data and vehiclemanagementLis.
     */
    private ReservationdetailTakecarMangerA mactivity;
    /**
     * Order snapshot read once at attach time; when null, the views keep their inflated state and
     * the action button does nothing.
     */
    private TakecarMangerData data;
    private LinearLayout returncarLay;
    private TextView returncar_txt;
    private TextView takecar_txt;
    private TextView car_title_tip, car_title_time;
    /**
     * Counts down to pickup or return time, or counts the overrun once the return time has passed.
     */
    private FormatTimerWidget confirmTime;
    private Button isTake;
    private Button mShare;
    private Dialog ad;
    private ShareCouponInfoUtil mShareCouponInfoUtil;
    /**
     * The host activity again, seen as a listener: it receives bundles whose "index" is 0 or 1.
     */
    private BjFramenrListener vehiclemanagementLis;
    private PullDownScrollView refresh_rootview;
    private TextView Text_RenewalContent;
    private TextView Text_Renewal;
    private Button BtnRenewal;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mactivity = (ReservationdetailTakecarMangerA) activity;
        data = mactivity.getMangerData();
        vehiclemanagementLis = (BjFramenrListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null root, so the layout is not attached here; the fragment manager adds
        // the returned view.
        View v = inflater.inflate(R.layout.my_reservation_takecar_vehiclemanagement, null, false);

        mShare = (Button) v.findViewById(R.id.takeCarShare);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //分享信息接口
                mShareCouponInfoUtil = new ShareCouponInfoUtil(mactivity, true,
                        data.getOrderId(), ReservationdetailTakecarMangerA.mBaseView, 1, 11, 3);
                mShareCouponInfoUtil.getData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        confirmTime = (FormatTimerWidget) v.findViewById(R.id.confirm_takecar_time);
        car_title_time = (TextView) v.findViewById(R.id.car_title_time);
        car_title_tip = (TextView) v.findViewById(R.id.car_title_tip);
        isTake = (Button) v.findViewById(R.id.take_car_status);
        returncarLay = (LinearLayout) v.findViewById(R.id.returncar_title);
        returncar_txt = (TextView) v.findViewById(R.id.returncar_txt);

        takecar_txt = (TextView) v.findViewById(R.id.takecar_txt);
        Text_RenewalContent = (TextView) v.findViewById(R.id.Text_RenewalContent);
        Text_Renewal = (TextView) v.findViewById(R.id.Text_Renewal);
        BtnRenewal = (Button) v.findViewById(R.id.BtnRenewal);
        refresh_rootview = (PullDownScrollView) v.findViewById(R.id.refresh_root);
        // Pulling the scroll view down calls onRefresh below.
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(mactivity));
        BtnRenewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(mactivity, RenewalActivity.class);
                intent.putExtra("orderId", data.getOrderId());
                // Request code 2000; onActivityResult checks only the result code, not this value.
                startActivityForResult(intent, 2000);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the renewal screen makes the host reload with index 1.
        if (resultCode == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            vehiclemanagementLis.runActivity(bundle);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (data != null) {
            //分享信息接口
            getCouponInfo();
            // A delay status of -1 enables renewal; any other value disables it and shows the
            // server's status text and remark.
            if (data.getDelay_status() == -1) {
                BtnRenewal.setEnabled(true);
                BtnRenewal.setBackgroundResource(R.drawable.c_selector_btn_blue);
                Text_Renewal.setVisibility(View.GONE);
                Text_RenewalContent.setVisibility(View.GONE);
            } else {
                BtnRenewal.setEnabled(false);
                BtnRenewal.setBackgroundResource(R.drawable.c_bg_radius_cc);
                Text_Renewal.setVisibility(View.VISIBLE);
                Text_RenewalContent.setVisibility(View.VISIBLE);
                Text_Renewal.setText(data.getDelay_status_desc());
                Text_RenewalContent.setText(data.getDelay_remark());
            }
            // Local clock as fallback; a numeric server time in seconds replaces it, for example
            // "1500000000" becomes 1500000000000 ms, so the timer is not skewed by the phone's
            // clock.
            long current_time = System.currentTimeMillis();
            String serverTime = data.getCurrent_time();
            if (SystemUtils.isNumeric(serverTime)) {
                current_time = SystemUtils.parseInt(serverTime) * 1000l;
            }
            // Status 0 shows the pickup countdown; status 1 shows the return block; other values
            // leave these views as inflated.
            if (data.getTakeCarStatus() == 0) {
                mShare.setVisibility(View.GONE);
                takecar_txt.setVisibility(View.VISIBLE);
                takecar_txt.setText(data.getRemark());
                returncarLay.setVisibility(View.GONE);
                car_title_time.setText("距离取车  " + data.getTake_time());
                confirmTime.startTimer(data.getTake_time(), false, 0, current_time);
            } else if (data.getTakeCarStatus() == 1) {
                mShare.setVisibility(View.VISIBLE);
                takecar_txt.setVisibility(View.GONE);
                returncarLay.setVisibility(View.VISIBLE);
                returncar_txt.setText(data.getRemark());
                // A positive comparison means the current time is past the return time, so the tip
                // turns red and the timer runs in overrun mode.
                if (toCompare(data.getReturn_time()) > 0) {
                    car_title_time.setText("还车时间  " + data.getReturn_time());
                    car_title_tip.setTextColor(Color.RED);
                    car_title_tip.setText("超出还车时间");
                    confirmTime.startTimer(data.getReturn_time(), true, 0, current_time);
                } else {
                    car_title_time.setText("还车时间  " + data.getReturn_time());
                    car_title_tip.setTextColor(getResources().getColor(R.color.c_999));
                    car_title_tip.setText("距离还车时间");
                    confirmTime.startTimer(data.getReturn_time(), false, 0, current_time);
                }
            }
            isTake.setText(data.getOperation2alt());
            // Status 0 greys the button; the click listener below also acts only when the status
            // is exactly 1.
            if (data.getOperation2status() == 0) {
                isTake.setClickable(false);
                isTake.setBackgroundResource(R.drawable.c_bg_radius_cc);
            } else {
                isTake.setClickable(true);
                isTake.setBackgroundResource(R.drawable.c_selector_btn_orange);
            }
        }
        // Registered even when data is null; the check inside keeps such clicks from doing
        // anything.
        isTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (data != null && data.getOperation2status() == 1) {
                    String aldigtitle = "在您确认还车后，平台将计算您的租金和保险费用（如果超时，将包含超时租金和保险费用）。您可与车东协商超时、燃油及其他费用，在双方确认后，平台可进行实时结算，您确认还车？";
                    // For code "600" the server's own text replaces the fixed return-car warning
                    // in the dialog.
                    if (data.getOperation2code().equals("600")) {
                        aldigtitle = data.getOperation2alt();
                    }
                    // Kept in a field so the confirm listener can dismiss it before posting the
                    // chosen code.
                    ad = MyTools.showDialogue(mactivity, aldigtitle, "确定",
                            "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    ad.dismiss();
                                    postcar(data.getOperation2code());
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            }, null, null, 0, true, true, false);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void postcar(final String code) {
        // Code "700" is also logged as a return_car analytics event.
        if (code.equals("700")) MobclickAgent.onEvent(mactivity, "return_car");
        String url = Constants.INTER + "Member/Change_Order?";
        // Adds to the inherited requestParams that getCouponInfo created, rather than a new
        // instance.
        requestParams.put("order_id", data.getOrderId());
        requestParams.put("status", code);
        requestParams.put("msg", "2");
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(mactivity, url, ParamsUtil.getSignParams("post", requestParams),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            String info = object.getString("info");
                            // Status above 0 counts as success: code "700" asks the host for index
                            // 0 with no toast, and any other code shows the server's info and asks
                            // for index 1.
                            if (object.getInt("status") > 0) {
                                if (code.equals("700")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("index", 0);
                                    vehiclemanagementLis.runActivity(bundle);
                                } else {
                                    ToastUtil.showBottomtoast(mactivity, info);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("index", 1);
                                    vehiclemanagementLis.runActivity(bundle);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Runs whether or not the JSON parsed, so a malformed reply still closes
                        // the loading dialog, without a toast.
                        closeDialog(false);
                    }

                    @Override
                    public void onFailure(Throwable error, String message) {
                        // Network failure closes the dialog and shows the network toast.
                        closeDialog(true);
                    }
                }));
    }

    /**
     * Dismisses the loading dialog only if it is showing; flg true adds the network-error toast.
     */
    private void closeDialog(boolean flg) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        if (flg) {
            ToastUtil.showBottomtoast(mactivity, "宝亲!您的网络不给力哦");
        }
    }

    @SuppressWarnings("unused")
    private int toCompare(String time) {
        Calendar anotherCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If parsing fails, anotherCalendar keeps the instant it was created, which is just
            // before cal, so the result is 0 or positive.
            anotherCalendar.setTime(sdf.parse(time));
        } catch (Exception e) {

        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Positive when now is later than the given time, negative when earlier, 0 when equal.
        return cal.compareTo(anotherCalendar);
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        vehiclemanagementLis.runActivity(bundle);

    }

    @Override
    public void runActivity(Bundle bundle) {

    }

    @Override
    public void runfinsh() {
        refresh_rootview.finishRefresh();

    }

    /**
     * Fetches the share text for this order and writes it onto the share button.
     */
    private void getCouponInfo() {
        loadDialog.show();
        String url = Constants.INTER + "Share/GetCouponInfo?";
        requestParams = new RequestParams();
        requestParams.put("orderId", data.getOrderId());
        requestParams.put("shareType", 1);
        requestParams.put("shareFromPage", 11);
        requestParams.put("shareAwards", 3);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mactivity, url, ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        // When this reports a login handled by another activity, the body is not
                        // parsed.
                        boolean loginByOtherActivity = ParamsUtil.isLoginByOtherActivity(content, mactivity);
                        try {
                            if (!loginByOtherActivity) {
                                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                // Read before the status check, so a reply without "detail" goes
                                // to the catch and leaves the button text unchanged.
                                JSONObject detail = object.getJSONObject("detail");
                                if (object.getInt("status") == 1) {
                                    // A missing "share_content" key clears the button text rather
                                    // than failing.
                                    mShare.setText(detail.has("share_content") ? detail.getString("share_content") : "");
                                }
                            }
                        } catch (Exception e) {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String message) {
                        ToastUtil.showBottomtoast(mactivity, "宝亲!您的网络不给力哦");
                        loadDialog.dismiss();
                    }
                }));
    }
}
