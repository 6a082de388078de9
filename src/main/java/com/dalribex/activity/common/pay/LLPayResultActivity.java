/*
 * Shows the outcome of a payment and decides where the user goes next. Each of the four Intent
 * builders sets a price and a success flag plus the extras for one mode: order detail (with
 * indexPay), order-acceptance confirmation, online pay, or device purchase (deviceStr). doBusiness
 * copies those extras into fields and sets the icon, message and button. For a successful device
 * purchase it locks the button for a countdown, and only then requests the installation URL. The
 * button either opens that URL or calls goBack, which checks the mode flags in a fixed priority
 * order to pick the next screen. The lifecycle overrides notify the NBS agent.
 */
package com.dalribex.activity.common.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.chedong.center.MineCarActivity;
import com.dalribex.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.activity.common.order.OrderSubmitDayRentedActivity;
import com.dalribex.activity.common.publish.AuthJieDanOpenedActivity;
import com.dalribex.activity.common.publish.AuthJieDanSettingActivity;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class LLPayResultActivity extends AbstractBaseActivity implements TraceFieldInterface{


    private ImageView icon_iv;
    private TextView content_tv,online_box_tv;
    private Button return_btn;
    /**
     * Amount text from the launching Intent, inserted into the success message; a null value makes
     * the message building throw inside its try.
     */
    private String price;
    private boolean isSuccess;
    private boolean isBackOrderDetail;
    /**
     * flag是否为接单确认支付
     */
    private boolean isAuthJiedan = false;
    /**
     * flag是否为从租车Activity支付
     */
    private boolean isOnlinePay = false;
    /**
     * Read from the "indexPay" extra with a default of 0; in goBack, 2 selects the hourly order
     * detail and any other value selects the daily one.
     */
    private int indexPay = 0;
    /**
     * 付款成功后返回订单详情的传值
     */
    public static Intent getInstance(Context context, String price, boolean isSuccess, boolean isBackOrderDetail, String orderId,int indexPay) {
        Intent intent = new Intent(context, LLPayResultActivity.class);
        intent.putExtra("price",price);
        intent.putExtra("isBackOrderDetail",isBackOrderDetail);
        intent.putExtra("isSuccess",isSuccess);
        intent.putExtra("orderId", orderId);
        intent.putExtra("indexPay", indexPay);
        return intent;
    }
    /**
     * 接单确认页面支付成功后跳转到该页面携带参数(nokey--支付结果--金额)
     */
    public static Intent getInstance(Context context, String orderId, String price, boolean isSuccess, boolean isAuthJiedan) {
        Intent intent = new Intent(context, LLPayResultActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("price",price);
        intent.putExtra("isSuccess",isSuccess);
        intent.putExtra("isAuthJiedan",isAuthJiedan);
        return intent;
    }
    /**
     * 线上支付成功跳转的传值
     */
    public static Intent getInstanceOnline(Context context, String orderId, String price, boolean isSuccess, boolean isOnlinePay) {
        Intent intent = new Intent(context, LLPayResultActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("price",price);
        intent.putExtra("isSuccess",isSuccess);
        intent.putExtra("isOnlinePay",isOnlinePay);
        return intent;
    }


    /**
     * A non-empty value marks the device-purchase flow, which takes the countdown and
     * installation-URL path.
     */
    private String deviceStr;

    /**
     * 购买盒子付款成功跳转的传值
     */
    public static Intent getInstance(Context context, String price, boolean isSuccess, String deviceStr, String orderId) {
        Intent intent = new Intent(context, LLPayResultActivity.class);
        intent.putExtra("price",price);
        intent.putExtra("deviceStr",deviceStr);
        intent.putExtra("isSuccess",isSuccess);
        intent.putExtra("orderId",orderId);
        return intent;
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("支付结果");
        icon_iv = (ImageView) findViewById(R.id.icon_pay_result_iv);
        content_tv = (TextView) findViewById(R.id.content_pay_result_tv);
        online_box_tv = (TextView) findViewById(R.id.content_online_box_tv);
        return_btn = (Button) findViewById(R.id.return_pay_result_btn);
    }

    @Override
    public void goBack() {
        // Modes are checked in this order: acceptance confirmation, online pay, device purchase,
        // order detail, and otherwise My Car. Only the first flag that matches counts, even if the
        // Intent set several.
        if(isAuthJiedan){
            Intent intent = new Intent();
            // A success goes on to the acceptance settings screen and a failure goes back to the
            // opened screen; both receive the id as "rentId".
            if(isSuccess){
                intent.setClass(this, AuthJieDanSettingActivity.class);
                intent.putExtra("rentId", orderOrRentId);
            }else{
                intent.setClass(this, AuthJieDanOpenedActivity.class);
                intent.putExtra("rentId", orderOrRentId);
            }
            startActivity(intent);
            ActivityManager.finishByActivityName(AuthJieDanOpenedActivity.class.getName());
        }else if(isOnlinePay){
            Intent intent = new Intent();
            // Both outcomes open MineCarActivity with the same rent id.
            if(isSuccess){
                intent.setClass(this, MineCarActivity.class);
                intent.putExtra("rentId", orderOrRentId);
            }else{
                intent.setClass(this, MineCarActivity.class);
                intent.putExtra("rentId", orderOrRentId);
            }
            startActivity(intent);
            ActivityManager.finishByActivityName(AuthJieDanOpenedActivity.class.getName());
        }else if(!TextUtils.isEmpty(deviceStr)){
            // The device flow starts no new screen; it only closes the web page activity below
            // this one.
            ActivityManager.finishByActivityName(UrlIntentDefaultActivity.class.getName());
        }else if(isBackOrderDetail){
            LogUtil.i("LLPayResultActivity", "indexPay = "+indexPay);
            // indexPay 2 opens the hourly order detail; any other value opens the daily one and
            // also closes the daily order submit screen.
            if(indexPay == 2){
                Intent intent = OrderDetailHourRentedActivity.getInstance(this, orderOrRentId);
                startActivity(intent);
            }else {
                Intent intent = OrderDetailDayRentedActivity.getInstance(this, orderOrRentId);
                startActivity(intent);
                ActivityManager.finishByActivityName(OrderSubmitDayRentedActivity.class.getName());
            }
        }else{
            Intent intent = new Intent(this, MineCarActivity.class);
            intent.putExtra("rentId", orderOrRentId);
            startActivity(intent);
        }
        // Runs for every branch above, so this activity always finishes after choosing where to
        // go.
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
        ActivityManager.finishCurrent();
    }
    /**
     * Holds the "orderId" extra. goBack passes it on as a rent id or an order id, depending on the
     * mode.
     */
    private String orderOrRentId;
    @Override
    public void doBusiness(Context mContext) {
        Intent intent = getIntent();
        // Missing extras fall back to false, null or 0, which leaves the plain My Car path in
        // goBack.
        isBackOrderDetail = intent.getBooleanExtra("isBackOrderDetail",false);
        isSuccess = intent.getBooleanExtra("isSuccess",false);
        price = intent.getStringExtra("price");
        isAuthJiedan = intent.getBooleanExtra("isAuthJiedan", false);
        isOnlinePay = intent.getBooleanExtra("isOnlinePay", false);
        orderOrRentId = intent.getStringExtra("orderId");
        deviceStr = intent.getStringExtra("deviceStr");
        indexPay = intent.getIntExtra("indexPay", 0);
        if(!TextUtils.isEmpty(deviceStr)){
            // Copied to OrderNo only for the device flow, because the countdown's onFinish reads
            // it from there.
            OrderNo = intent.getStringExtra("orderId");
        }

        if (isSuccess) {
            icon_iv.setImageResource(R.drawable.auth_email_pass);
            try {
                if(isBackOrderDetail||isAuthJiedan  || isOnlinePay){
                    // Highlights the price inside the message: with price "99.00" (length 5), the
                    // span runs from 6 to 8+5-2=11, which matches the price's position after the
                    // six-character prefix.
                    content_tv.setText(SpannableStr.colorAdaptableStr(6,8+price.length()-2,"您已成功支付"+price+"元!", getResources().getColor(R.color.c_a6a6a6)));
                }else{
                    content_tv.setText("若您是从【接单确认】页进入购买开户费，则需手动点击【我的座驾】左上角的【<】才能继续完成接单。");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // This generic label is replaced just below when the payment was a device purchase.
            return_btn.setText("返回");
            if(!TextUtils.isEmpty(deviceStr)) {
                try {
                    content_tv.setText(SpannableStr.colorAdaptableStr(6,8+price.length()-2,"您已成功支付"+price+"元!", getResources().getColor(R.color.c_a6a6a6)));
                    String timer = "（5s）";
                    return_btn.setText("填写预约安装信息" + timer);
                    int color = getResources().getColor(R.color.c_a6a6a6);
                    return_btn.setBackgroundColor(color);
                    // The button stays disabled until TimeCount.onFinish enables it again, so it
                    // cannot be pressed during the countdown.
                    return_btn.setClickable(false);
                    // With timerNumber 6 this counts down 6000 ms in 1000 ms ticks.
                    time = new TimeCount(timerNumber * 1000, 1000);
                    time.start();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            // On failure the button reads retry, but pressing it goes through goBack like the
            // other modes.
            icon_iv.setImageResource(R.drawable.auth_email_error);
            content_tv.setText("支付失败");
            return_btn.setText("重新支付");
        }
        // 返回
        return_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // In a successful device purchase a press does nothing until url is filled by the
                // request that starts when the countdown ends.
                if(isSuccess && !TextUtils.isEmpty(deviceStr)){
                    if (url != null) {
                        Intent intent = new Intent(LLPayResultActivity.this,UrlIntentDefaultActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                        ActivityManager.finishCurrent();
                    }
                }else{
                    goBack();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public void doConnect(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    private String url;


    /**
     * Updates the button label each second. When the countdown ends it enables the button,
     * restores its orange style and only then starts the installation URL request.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            // 参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            return_btn.setClickable(true);
            return_btn.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
            return_btn.setText("填写预约安装信息");
            // Uses OrderNo, which is set only for the device flow in doBusiness.
            startGetInstallationUrl(LLPayResultActivity.this, OrderNo);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            return_btn.setText("填写预约安装信息" + "（" + millisUntilFinished / 1000 + "s）");
        }

    }

    /**
     * 定时器时间 默认6s
     */
    private int timerNumber = 6;
    private TimeCount time;
    private String OrderNo;



    /**
     * Same request as the box result screen, but the url and msg are applied on any positive
     * status, with no indexPay check.
     */
    public void startGetInstallationUrl(Context context,String orderNo) {

        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Box/GetInstallationUrl?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // Returns early when the helper has treated the reply as a login from elsewhere
                // and finished this activity.
                if (ParamsUtil.isLoginByOtherActivityFinish(content, LLPayResultActivity.this))
                    return;

                try {
                    JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                    int status=demoJson.getInt("status");
                    if(status>0){

                            online_box_tv.setVisibility(View.VISIBLE);
                            // getString throws if "url" or "msg" is missing; the catch below only
                            // logs it, and url stays null, so the button keeps doing nothing.
                            url = demoJson.getString("url");
                            String msg = demoJson.getString("msg");
                        if(!TextUtils.isEmpty(msg)){
                            online_box_tv.setText(msg);
                        }

                    }else{
                        // A zero or negative status shows the server's info text; the button stays
                        // inactive because url is still null.
                        ToastUtil.showBottomtoast(LLPayResultActivity.this, demoJson.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failures are only logged; the button stays enabled but inactive.
                error.printStackTrace();
            }
        });
    }
    /**
     * nbsapp 监听
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Reports the event to the monitoring agent before the normal lifecycle handling.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }

}
