/*
 * Shows the details of a pending cancellation request for one order and lets the user revoke it.
 * On start, a GET to the ApplyCancelTrade endpoint fills the top tip. Its success callback then
 * chains into doConnect, whose POST to JiakeCancelhandle fills the reason, remarks, apply time and
 * refund text and records the cancel id. The revoke button posts that id to the undo endpoint, and
 * on status 1 goBack replaces this screen with the order detail screen. One shared loading dialog
 * covers the whole chain and is bound to each request in turn.
 */
package com.dalribex.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单详情
 */

public class OrderCancelDetailActivity extends AbstractBaseActivity implements View.OnClickListener {
    private TextView prompt_tv;
    private TextView text_tv, tuikuan_tv, reason_tv, msg_tv, date_tv;
    private Button revoke_btn;
    private ActivityDialog dialogload;
    private String orderId;//订单id
    /**
     * Set only from doConnect's response. Until that succeeds it stays 0, so a revoke tap before
     * then sends cancelId 0.
     */
    private int orderCancelId; //取消订单id

    /**
     * Builds the launch intent. The "orderId" extra is the only input and is read back in initView
     * under the same key.
     */
    public static Intent getInstance(Context context, String orderId) {
        Intent intent = new Intent(context, OrderCancelDetailActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_cancel_detail;
    }

    @Override
    public void initView(final View view) {
        prompt_tv = (TextView) findViewById(R.id.prompt_order_cancel_detail_tv);
        text_tv = (TextView) findViewById(R.id.text_order_cancel_detail_tv);
        tuikuan_tv = (TextView) findViewById(R.id.content_tuikuan_order_cancel_detail_tv);
        reason_tv = (TextView) findViewById(R.id.content_reason_order_cancel_detail_tv);
        msg_tv = (TextView) findViewById(R.id.content_msg_order_cancel_detail_tv);
        date_tv = (TextView) findViewById(R.id.content_date_order_cancel_detail_tv);
        revoke_btn = (Button) findViewById(R.id.revoke_order_cancel_detail_btn);
        // Every request below shows, binds or dismisses this one dialog, so it must exist before
        // any request starts.
        dialogload = Loading.transparentLoadingDialog(this);
        orderId = getIntent().getStringExtra("orderId");

        revoke_btn.setOnClickListener(this);
        initTitle();
        my_title.setText("取消订单详情");
        // The right side of the title bar is reused as a link to the penalty rules page, which
        // onClick handles.
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("违约金规则");
        my_title_right.setTextSize(15);
        my_title_right.setOnClickListener(this);
    }

    @Override
    public void doBusiness(final Context mContext) {
        // Only the first request starts here. The second is started from the first one's success
        // callback, so the two never run at the same time.
        getTopTextData();
    }

    @Override
    public void doConnect(final Context mContext) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);

        // No show() call here, because the dialog shown in getTopTextData is still up. This
        // callback is the one that dismisses it. A status other than 1 leaves the detail fields
        // empty and shows no message.
        dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Member/JiakeCancelhandle?", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                LogUtil.i("OrderCancelDetailActivity", "content = " + content);
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject detailJsonObject = jsonObject.optJSONObject("detail");
                        orderCancelId = detailJsonObject.optInt("cancel_id");
                        reason_tv.setText(detailJsonObject.optString("cancel_reason"));
                        msg_tv.setText(detailJsonObject.optString("cancel_remarks"));
                        date_tv.setText(detailJsonObject.optString("apply_time"));
                        // Builds the refund line. With refund "A" and refund_money "50" it shows
                        // "A50元". With an empty refund_money it shows only "A".
                        if (detailJsonObject.optString("refund_money") != null) {
                            if (!detailJsonObject.optString("refund_money").equals("")) {
                                tuikuan_tv.setText(detailJsonObject.optString("refund") + detailJsonObject.optString("refund_money") + "元");
                            } else {
                                tuikuan_tv.setText(detailJsonObject.optString("refund"));
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                dialogload.dismiss();
            }
        }));
    }

    private void getTopTextData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // Shown here but not dismissed in onSuccess. It stays visible until doConnect's callback
        // dismisses it.
        dialogload.show();
        dialogload.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Member/ApplyCancelTrade?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // When the login check takes over the response, parsing is skipped, but doConnect
                // below still runs.
                if (!ParamsUtil.isLoginByOtherActivity(content, OrderCancelDetailActivity.this)) {
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                        if (jsonObject.optInt("status") == 1) {
                            JSONObject detailObject = jsonObject.optJSONObject("detail");
                            prompt_tv.setText(detailObject.optString("tip"));

                        } else {
                            ToastUtil.showBottomtoast(OrderCancelDetailActivity.this, jsonObject.optString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called after every successful response, whatever the status and even after a
                // parse error. The detail request therefore follows any tip request that succeeds.
                doConnect(OrderCancelDetailActivity.this);
            }

            @Override
            public void onFailure(Throwable e, String data) {
                // On failure doConnect is not called, so the detail fields stay empty.
                dialogload.dismiss();
            }
        }));
    }


    @Override
    public void goBack() {
        // Starts a new order detail screen for the same order instead of returning to an earlier
        // one, then finishes this activity.
        Intent intent = OrderDetailActivity.getInstance(this, orderId);
        startActivity(intent);
        ActivityManager.finishCurrent();
    }

    /**
     * 撤销
     */
    public void postApplyInfo() {
        RequestParams requestParams = new RequestParams();
        // Sends the id saved by doConnect, not the order id.
        requestParams.put("cancelId", orderCancelId);
        dialogload.show();
        dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Member/JiakeUndoApplyCancelTrade?", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                LogUtil.i("OrderCancelDetailActivity", "content = " + content);
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                    // The server's info message is shown whatever the status. Only status 1 leaves
                    // the screen.
                    ToastUtil.showBottomtoast(OrderCancelDetailActivity.this, jsonObject.optString("info"));
                    if (jsonObject.optInt("status") == 1) {
                        goBack();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                dialogload.dismiss();
            }
        }));
    }

    @Override
    public void resume(final Context mContext) {

    }

    @Override
    public void destroy(final Context mContext) {

    }

    @Override
    public void onClick(final View v) {
        // Reports the tap to the instrumentation agent before the click is dispatched.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.my_new_bartaction://违约金规则
                // Passes Constants.PENALTY_RULES as the "url" extra to UrlIntentDefault.
                Intent intent = new Intent(this, UrlIntentDefault.class);
                intent.putExtra("url", Constants.PENALTY_RULES);
                startActivity(intent);
                break;
            case R.id.revoke_order_cancel_detail_btn://撤销
                // No confirmation step: a single tap sends the undo request at once.
                postApplyInfo();
                break;
        }
    }

}
