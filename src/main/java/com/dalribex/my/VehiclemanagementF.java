/*
 * Shows the pickup or return state of one rental order, using order data read from the host
 * activity. The host must be a ReservationdetailTakecarMangerA that also implements
 * MyFramenrListener, because onAttach casts it to both before any other callback.
 * onActivityCreated fetches share-coupon text, sets up the renewal controls, starts a countdown
 * against server time and wires the operation button. That button opens a confirm dialog, then
 * postcar sends the new status. A successful post, a renewal result or a pull-down refresh asks
 * the host to reload through runActivity with an "index" bundle, and the host's runfinsh call ends
 * the refresh animation.
 */
package com.dalribex.my;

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
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.dalribex.widget.FormatTimerWidget;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Serves both as the pull-down listener for its own scroll view and as a MyFramenrListener the
 * host can call back.
 */
public class VehiclemanagementF extends MyBaseFragment implements PullDownScrollView.PullRefreshListener, MyBaseFragment.MyFramenrListener {


    private ReservationdetailTakecarMangerA mactivity;
    /**
     * Read once in onAttach; when it is null, onActivityCreated skips all view setup and the
     * operation button ignores clicks.
     */
    private TakecarMangerData data;

    private FormatTimerWidget confirmTime;

    private TextView car_title_time, car_title_tip;


    private Button isTake;

    private LinearLayout returncarLay;
    private TextView returncar_txt, takecar_txt, Text_Renewal, Text_RenewalContent;

    /**
     * Same object as mactivity, cast to the listener type so reload requests reach the host.
     */
    private MyFramenrListener vehiclemanagementLis;

    private Button BtnRenewal, mShare;

    private PullDownScrollView refresh_rootview;
    /**
     * Kept in a field so the dialog's own confirm callback can dismiss it before posting.
     */
    private Dialog ad;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mactivity = (ReservationdetailTakecarMangerA) activity;
        data = mactivity.getMangerData();
        vehiclemanagementLis = (MyFramenrListener) activity;

    }

    private ShareCouponInfoUtil mShareCouponInfoUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the fragment manager adds the returned view
        // itself.
        View v = inflater.inflate(R.layout.my_reservation_takecar_vehiclemanagement, null, false);

        mShare = (Button) v.findViewById(R.id.takeCarShare);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // A new helper is built on every click, with the same 1, 11, 3 values
                // getCouponInfo sends as shareType, shareFromPage and shareAwards.
                mShareCouponInfoUtil = new ShareCouponInfoUtil(mactivity, true, data.getOrderId(),
                        ReservationdetailTakecarMangerA.mBaseView, 1, 11, 3);
                mShareCouponInfoUtil.getData();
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
        // A pull-down gesture calls onRefresh below.
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(mactivity));

        BtnRenewal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(mactivity, RenewalActivity.class);
                intent.putExtra("orderId", data.getOrderId());
                // onActivityResult does not check this 2000 request code; only the result code
                // decides what happens.
                startActivityForResult(intent, 2000);
            }
        });

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from any started activity makes the host reload with index 1; any
        // other code does nothing.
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
            // Shows the loading dialog and starts the coupon request before the rest of the views
            // are filled.
            getCouponInfo();
            // Only delay_status -1 enables renewal; any other value greys the button out and shows
            // the server's status description and remark.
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

            // Defaults to the device clock; a numeric server value in seconds replaces it, e.g.
            // "1000" becomes 1000000 ms, and the multiplication is done in long.
            long current_time = System.currentTimeMillis();
            String serverTime = data.getCurrent_time();
            if (SystemUtils.isNumeric(serverTime)) {
                current_time = (long) SystemUtils.parseInt(serverTime) * 1000;
            }

            // Status 0 counts down to the pickup time and hides sharing; status 1 shows the return
            // section and counts toward the return time; any other value leaves the title and
            // timer unchanged.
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
                // toCompare is positive when the device clock is past the return time, so this
                // branch shows the overdue label in red and passes true to the timer.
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
            // Status 0 disables the button and greys it out; the click handler below checks for
            // status 1 again before doing anything.
            if (data.getOperation2status() == 0) {
                isTake.setClickable(false);
                isTake.setBackgroundResource(R.drawable.c_bg_radius_cc);
            } else {
                isTake.setClickable(true);
                isTake.setBackgroundResource(R.drawable.c_selector_btn_orange);
            }
        }

        // The listener is set even when data is null; a click then does nothing.
        isTake.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (data != null && data.getOperation2status() == 1) {
                    // Default confirmation text; code "600" replaces it with the server-supplied
                    // operation text.
                    String aldigtitle = "在您确认还车后，平台将计算您的租金和保险费用（如果超时，将包含超时租金和保险费用）。您可与车东协商超时、燃油及其他费用，在双方确认后，平台可进行实时结算，您确认还车？";
                    if (data.getOperation2code().equals("600")) {
                        aldigtitle = data.getOperation2alt();
                    }
                    // ad is assigned before the user can press confirm, so the callback can
                    // dismiss it and then post the operation code.
                    ad = MyTools.showDialogue(mactivity, aldigtitle, "确定", "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            NBSEventTrace.onClickEvent(view);
                            ad.dismiss();
                            postcar(data.getOperation2code());
                        }
                    }, null, null, 0, true, true, false);

                }

            }
        });
    }

    /**
     * Adds its keys to the existing requestParams field instead of creating a new object, so any
     * keys already in it are sent as well.
     */
    public void postcar(final String code) {
        // Code "700" also logs a return_car analytics event, and on success it reloads with index
        // 0 and no toast.
        if (code.equals("700")) {
            // 友盟统计还车次数
            MobclickAgent.onEvent(mactivity, "return_car");
        }
        String url = Constants.INTER + "Member/Change_Order?";
        requestParams.put("order_id", data.getOrderId());
        requestParams.put("status", code);
        requestParams.put("msg", "2");
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(mactivity, url,
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String retSrc) {
                        try {
                            JSONObject obj = NBSJSONObjectInstrumentation.init(retSrc);
                            String info = obj.getString("info");

                            // A status of 0 or less, or a response that will not parse, only
                            // closes the dialog; the server's info text is not shown.
                            if (obj.getInt("status") > 0) {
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
                        // Runs after the try block whether or not parsing threw, so the loading
                        // dialog never stays open after a reply.
                        closeDialog(false);

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A network failure closes the dialog and shows the generic network toast.
                        closeDialog(true);
                    }
                }));

    }

    /**
     * Always dismisses the loading dialog if it is open; flg true adds the network-error toast.
     */
    private void closeDialog(boolean flg) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        if (flg) {
            ToastUtil.showBottomtoast(mactivity, "宝亲!您的网络不给力哦");
        }
    }

    /**
     * 比较预计还车时间
     */
    private int toCompare(String returnTime) {
        // If parsing fails, this calendar keeps the time it was created, which is not later than
        // cal below, so the result is zero or positive and the order displays as overdue.
        Calendar anotherCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date return_time = sdf.parse(returnTime);
            anotherCalendar.setTime(return_time);
        } catch (Exception e) {

        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Negative when now is before the return time, positive after it; e.g. a return time one
        // hour ahead gives a negative value and the normal countdown.
        return cal.compareTo(anotherCalendar);
    }

    @Override
    public void onRefresh(PullDownScrollView view) {

        // A refresh does not reload here; it asks the host to reload with index 1, and the spinner
        // stops only when the host calls runfinsh.
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        vehiclemanagementLis.runActivity(bundle);
    }

    /**
     * Left empty; of this interface's two methods only runfinsh has an effect in this fragment.
     */
    @Override
    public void runActivity(Bundle mbundle) {

    }

    @Override
    public void runfinsh() {
        refresh_rootview.finishRefresh();
    }

    /**
     * Replaces requestParams with a new object, so a later postcar call starts from these coupon
     * keys.
     */
    private void getCouponInfo() {
        loadDialog.show();
        String url = Constants.INTER + "Share/GetCouponInfo?";

        requestParams = new RequestParams();
        requestParams.put("orderId", data.getOrderId());
        requestParams.put("shareType", 1);
        requestParams.put("shareFromPage", 11);
        requestParams.put("shareAwards", 3);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mactivity, url,
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        // When this helper reports the response as a login redirect, parsing is
                        // skipped and the share text stays as it was.
                        boolean loginByOtherActivity = ParamsUtil.isLoginByOtherActivity(content, mactivity);
                        try {
                            if (!loginByOtherActivity) {
                                JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                                // detail is read before status is checked, so a reply without
                                // detail falls into the catch even when status is 1.
                                JSONObject detailObj = obj.getJSONObject("detail");
                                int status = obj.getInt("status");
                                if (status == 1) {
                                    // A missing share_content sets the share button text to empty.
                                    String shareTitle = detailObj.has("share_content") ? detailObj.getString("share_content") : "";
                                    mShare.setText(shareTitle);
                                }
                            }
                        } catch (Exception e) {
                            // The dialog was already dismissed above; this second call leaves it
                            // closed.
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // The toast appears before the dialog closes; both happen on every
                        // failure.
                        ToastUtil.showBottomtoast(mactivity, "宝亲!您的网络不给力哦");
                        loadDialog.dismiss();
                    }
                }));
    }

}
