/*
 * Shows one invoice record. The launch intent carries an invoice id, which doBusiness reads and
 * doConnect sends in a signed GET to the invoice record detail endpoint. When the response status
 * is 1, the success callback fills the labelled text views from the "detail" object. It hides the
 * optional company fields that came back blank, and picks a result icon from the record's own
 * status. The views found in initView are the ones the callback writes to, so the lookups must
 * have happened before the response arrives. The lifecycle overrides only report to the monitoring
 * agent before deferring to the framework.
 */
package com.dalribex.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ParamsUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 开票详情
 */
@NBSInstrumented
public class InvoiceDetailActivity extends AbstractBaseActivity implements TraceFieldInterface {

    /**结果*/
    private ImageView result_iv;
    /**发票金额*/
    private TextView credit_tv;
    /**发票抬头*/
    private TextView company_tv;
    /**纳税人识别号*/
    private TextView id_tv;
    /**注册地址*/
    private TextView addressRegistration_tv;
    /**电话*/
    private TextView tel_tv;
    /**开户银行*/
    private TextView bank_tv;
    /**账号*/
    private TextView account_tv;
    /**收件人*/
    private TextView name_tv;
    /**联系方式*/
    private TextView phone_tv;
    /**收货地址*/
    private TextView address_tv;
    /**快递状态*/
    private TextView expressStatus_tv;
    /**快递信息*/
    private TextView expressInfo_tv;
    /**发票id*/
    private String invoiceId;

    /**
     * Builds the launch intent. The id goes under the "invoiceId" key that doBusiness reads back,
     * so the two keys must stay the same.
     */
    public static Intent getInstance(Context context, String invoiceId) {
        Intent intent = new Intent(context, InvoiceDetailActivity.class);
        intent.putExtra("invoiceId", invoiceId);
        return intent;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_detail;
    }

    /**
     * Looks up every view that the request callback later fills. A missing lookup would make the
     * callback throw, which its catch logs, leaving the remaining fields unfilled.
     */
    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("开票详情");
        credit_tv = (TextView) findViewById(R.id.credit_invoice_detail_tv);
        company_tv = (TextView) findViewById(R.id.company_invoice_detail_tv);
        id_tv = (TextView) findViewById(R.id.id_invoice_detail_tv);
        addressRegistration_tv = (TextView) findViewById(R.id.address_registration_invoice_detail_tv);
        tel_tv = (TextView) findViewById(R.id.tel_invoice_detail_tv);
        bank_tv = (TextView) findViewById(R.id.bank_invoice_detail_tv);
        account_tv = (TextView) findViewById(R.id.account_invoice_detail_tv);
        name_tv = (TextView) findViewById(R.id.name_invoice_detail_tv);
        phone_tv = (TextView) findViewById(R.id.phone_invoice_detail_tv);
        address_tv = (TextView) findViewById(R.id.address_invoice_detail_tv);
        result_iv = (ImageView) findViewById(R.id.result_invoice_detail_iv);
        expressStatus_tv = (TextView) findViewById(R.id.express_status_invoice_detail_tv);
        expressInfo_tv = (TextView) findViewById(R.id.express_info_invoice_detail_tv);
    }

    @Override
    public void doBusiness(Context mContext) {
        // If the extra is absent, getStringExtra returns null and invoiceId stays null for the
        // request.
        invoiceId = getIntent().getStringExtra("invoiceId");
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        // The single invoiceId parameter is passed through getSignParams together with the method
        // name "get" before the request is issued.
        RequestParams params = new RequestParams();
        params.put("invoiceId", invoiceId);
        // The dialog is shown before the request, and both callbacks dismiss it as their first
        // step. It therefore closes on success, on a non-1 status, on a parse error and on failure
        // alike.
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(
                this,
                Constants.INTER + "MemberFinancial/InvoiceRecordDetail?",
                ParamsUtil.getSignParams("get", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            // Parsing goes through the monitoring wrapper. Malformed content
                            // throws, is caught below, and leaves every view with its layout text.
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            int status = jsonObject.optInt("status");
                            // Any top-level status other than 1 leaves the screen unfilled and
                            // shows nothing to the user.
                            if (status == 1) {
                                // If "detail" is missing, detailObject is null and the first
                                // setText below throws. The catch absorbs this.
                                JSONObject detailObject = jsonObject.optJSONObject("detail");
                                credit_tv.setText("发票金额 : " + detailObject.optString("amount"));
                                company_tv.setText("发票抬头 : " + detailObject.optString("title"));
                                // Each optional company field is hidden when its value is empty or
                                // is the text "null". The second case matters because org.json's
                                // optString turns a JSON null into the string "null". Otherwise
                                // the field is shown with its label, e.g. "纳税人识别号 : " followed by
                                // the id.
                                if (StringUtil.isEmpty(detailObject.optString("taxpayer_id")) || detailObject.optString("taxpayer_id").equals("null")){
                                    id_tv.setVisibility(View.GONE);
                                }else {
                                    id_tv.setText("纳税人识别号 : " + detailObject.optString("taxpayer_id"));
                                }
                                if (StringUtil.isEmpty(detailObject.optString("registered_address")) || detailObject.optString("registered_address").equals("null")){
                                    addressRegistration_tv.setVisibility(View.GONE);
                                }else {
                                    addressRegistration_tv.setText("注册地址 : " + detailObject.optString("registered_address"));
                                }
                                if (StringUtil.isEmpty(detailObject.optString("company_phone")) || detailObject.optString("company_phone").equals("null")){
                                    tel_tv.setVisibility(View.GONE);
                                }else {
                                    tel_tv.setText("公司电话 : "+detailObject.optString("company_phone"));
                                }
                                if (StringUtil.isEmpty(detailObject.optString("bank")) || detailObject.optString("bank").equals("null")){
                                    bank_tv.setVisibility(View.GONE);
                                }else {
                                    bank_tv.setText("开户行 : "+detailObject.optString("bank"));
                                }
                                if (StringUtil.isEmpty(detailObject.optString("bank_account_no")) || detailObject.optString("bank_account_no").equals("null")){
                                    account_tv.setVisibility(View.GONE);
                                }else {
                                    account_tv.setText("账号 : "+detailObject.optString("bank_account_no"));
                                }
                                // If process_msg is blank here, the view is hidden. The later
                                // unconditional setText on expressInfo_tv writes the same value
                                // but does not make the view visible again.
                                if (StringUtil.isEmpty(detailObject.optString("process_msg")) || detailObject.optString("process_msg").equals("null")){
                                    expressInfo_tv.setVisibility(View.GONE);
                                }else {
                                    expressInfo_tv.setText(detailObject.optString("process_msg"));
                                }
                                // The recipient fields have no blank check. A missing key gives
                                // optString's empty string, so only the label shows.
                                name_tv.setText("收件人 : " + detailObject.optString("recipient_name"));
                                phone_tv.setText("联系方式 : " + detailObject.optString("recipient_phone"));
                                address_tv.setText("收货地址 : "+detailObject.optString("recipient_address"));
                                expressStatus_tv.setText(detailObject.optString("status_desc"));
                                expressInfo_tv.setText(detailObject.optString("process_msg"));
                                // This is the detail's own status, separate from the top-level
                                // one. 4 shows the pass image and 3 the error image. Anything else
                                // hides the icon, e.g. a missing key reads as 0.
                                int flag = detailObject.optInt("status");
                                if(flag == 4){	//通过
                                    result_iv.setImageResource(R.drawable.auth_email_pass);
                                }else if(flag == 3){
                                    result_iv.setImageResource(R.drawable.auth_email_error);
                                }else{
                                    result_iv.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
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

    /**
     * Left empty, so returning to this screen does not reload the detail from this hook.
     */
    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * Each of these lifecycle overrides reports the event under the class's simple name to the
     * monitoring agent first, then calls the framework's own handling.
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
