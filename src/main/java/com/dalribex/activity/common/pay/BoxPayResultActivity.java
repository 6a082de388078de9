/*
 * Shows the result screen after a box purchase and lets the user go on to the installation page or
 * back. bindLayout supplies the layout, initView finds the views, and doBusiness sets the texts,
 * wires the button and requests an installation URL for the order id kept in preferences. The
 * shared BJApplication indexPay value decides both the button behaviour and whether the network
 * reply is shown. The request's success callback stores the URL in a field, and the button's click
 * handler later reads that field. The lifecycle overrides report create, resume, start and stop
 * events to the NBS monitoring agent before calling the superclass.
 */
package com.dalribex.activity.common.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 盒子支付完成
 */
@NBSInstrumented
public class BoxPayResultActivity extends AbstractBaseActivity implements TraceFieldInterface{


    private ImageView icon_iv;
    private TextView content_tv;
    private TextView online_box_tv;
    private Button return_btn;
    /**
     * Installation page address; set only by the GetInstallationUrl success callback when indexPay
     * is 7, and read by the button click in that same case.
     */
    private String url;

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
        // Closes any open UrlIntentDefault screen first, so leaving this page does not land back
        // on that web view; the transition is set before the current activity finishes.
        ActivityManager.finishByActivityName(UrlIntentDefault.class.getName());
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
        ActivityManager.finishCurrent();
    }

    @Override
    public void doBusiness(Context mContext) {
        // indexPay is application-wide state set outside this class; 7 turns the button into the
        // installation-booking action, and any other value shows the manual-return hint with a
        // plain back button.
        if(BJApplication.getInstance().indexPay == 7){
            return_btn.setText("填写预约安装信息");
        }else {
            content_tv.setText("若您是从【接单确认】页进入购买开户费，则需手动点击【我的座驾】左上角的【<】才能继续完成接单。");
            return_btn.setText("返回");
        }

        // The request is sent whatever indexPay is; the order id comes from preferences with a
        // null default when none is stored.
        startGetInstallationUrl(this, BJApplication.getPerferenceUtil().getNokeyString("orderId",null));
        // 返回
        return_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Checks indexPay again at click time rather than reusing the choice made in
                // doBusiness, so a change to the shared value in between changes the action.
                if(BJApplication.getInstance().indexPay == 7){
                    Intent intent = new Intent(BoxPayResultActivity.this,UrlIntentDefault.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                    ActivityManager.finishCurrent();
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


    public void startGetInstallationUrl(Context context, String orderNo) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        // Signed GET to Box/GetInstallationUrl with the order number; the reply is handled
        // asynchronously in the callback below.
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Box/GetInstallationUrl?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // Stops here when the helper decides the reply means the session was taken over
                // and has finished this activity.
                if (ParamsUtil.isLoginByOtherActivityFinish(content, BoxPayResultActivity.this))
                    return;

                try {
                    JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                    int status=demoJson.getInt("status");
                    // A positive status counts as success, but the url and msg are only applied in
                    // the indexPay 7 flow; otherwise the server's info text is shown as a toast. A
                    // missing key makes getString throw, which the catch below only logs.
                    if(status>0){
                        if(BJApplication.getInstance().indexPay == 7){
                            online_box_tv.setVisibility(View.VISIBLE);
                            url = demoJson.getString("url");
                            String msg = demoJson.getString("msg");
                            if(!TextUtils.isEmpty(msg)){
                                online_box_tv.setText(msg);
                            }
                        }
                    }else{
                        ToastUtil.showBottomtoast(BoxPayResultActivity.this, demoJson.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failures are only logged, so url keeps its previous value.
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
