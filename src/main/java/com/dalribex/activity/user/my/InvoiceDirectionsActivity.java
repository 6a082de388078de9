/*
 * Entry screen for invoices. On load it fetches the member's invoiceable amount, a remark and the
 * member's real name from the MyInvoice endpoint. The right title slot opens the invoice record
 * list. The start button opens the order selection screen and passes it the fetched name, which
 * that screen's apply listener forwards in turn. mUserName starts as an empty string and is only
 * replaced by a successful response. A tap before the response arrives, or after a failed one,
 * therefore passes an empty name.
 */
package com.dalribex.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票
 */
@NBSInstrumented
public class InvoiceDirectionsActivity extends AbstractBaseActivity implements TraceFieldInterface {

    /**
     * Displays the "money" value from the response with a 元 suffix appended, e.g. "120.00" becomes
     * "120.00元".
     */
    private TextView credit_tv;

    private Button start_btn;

    private TextView desc_tv;
    /**申请人姓名*/
    private String mUserName = "";
    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_directions;
    }

    @Override
    public void initView(View view) {
        initTitle();
        // The right title slot is made visible and used as the link to the invoice record list.
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("开票记录");
        my_title.setText("发票");
        credit_tv = (TextView) findViewById(R.id.credit_invoice_directions_tv);
        start_btn = (Button) findViewById(R.id.start_invoice_directions_btn);
        desc_tv = (TextView) findViewById(R.id.desc_invoice_directions_tv);
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(InvoiceDirectionsActivity.this, InvoiceRecordActivity.class);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Hands mUserName on under the "userName" key, which the order screen's apply listener
        // reads from its own intent.
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(InvoiceDirectionsActivity.this, InvoiceOrderActivity.class);
                intent.putExtra("userName", mUserName);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        // Here the signed query string is built from an empty parameter string and appended to the
        // URL. No params object is passed, unlike the detail screen's request.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(
                this,
                Constants.INTER + "MemberFinancial/MyInvoice?" + ParamsUtil.getStringSignParams("get", ""),
                null,
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            int status = jsonObject.optInt("status");
                            // Only status 1 fills the two views and stores the name. Any other
                            // status leaves mUserName as it was.
                            if (status == 1) {
                                credit_tv.setText(jsonObject.optString("money")+"元");
                                desc_tv.setText(jsonObject.optString("remark"));
                                mUserName = jsonObject.optString("user_true_name");
                            }
                        } catch (JSONException e) {
                            // Only JSONException is caught here, which is narrower than the detail
                            // screen's catch of Exception.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                        e.printStackTrace();
                    }

                }
        ));
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * Each of these lifecycle overrides reports the event to the monitoring agent under the
     * class's simple name, then calls the framework's own handling.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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
