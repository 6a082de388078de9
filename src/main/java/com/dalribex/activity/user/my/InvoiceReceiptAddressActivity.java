/*
 * Collects the mailing details for a paper invoice and submits the invoice application. The caller
 * builds the launch Intent with getInstance. doBusiness unpacks the Company, invoice type and
 * order ids and shows the amount and title. The region field opens MineInfoAddress for a result
 * under request code 5002, and onActivityResult stores the province, city and zone ids and shows
 * their names. postInfo checks the form, adds the company tax and bank fields only for
 * TYPE_COMPANY, and posts everything to MemberFinancial/ApplyInvoice, while the remaining
 * overrides report lifecycle events to the NetworkBench agent before calling super.
 */
package com.dalribex.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.my.MineInfoAddress;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.my.MyWallet;
import com.dalribex.config.Constants;
import com.dalribex.model.Company;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开发票--收货地址
 */

@NBSInstrumented
public class InvoiceReceiptAddressActivity extends AbstractBaseActivity implements TraceFieldInterface {

    /**
     * These are the values of mInvoiceType. postInfo only compares against TYPE_COMPANY, so any
     * other value, including the default 1, sends just the shared fields.
     */
    public static final int TYPE_PERSONAL = 1; // 个人
    public static final int TYPE_COMPANY = 2; // 企业

    private TextView money_tv;  // 发票金额
    private TextView name_tv; // 发票抬头
    private EditText addresseeName_et; // 收件人姓名
    private EditText addresseeTel_et; // 收件人电话
    private TextView addresseeRegion_tv; // 收件人地区
    private EditText addresseeAddress_et; // 收件人地址
    private Button submit_btn;

    /**
     * Set in doBusiness from the "company" extra; postInfo reads the amount, the title and, for
     * company invoices, the tax and bank details from it.
     */
    private Company mCompanyBean; // 传递的开发票数据

    /**
     * Only onActivityResult for request 5002 fills these ids; until a region is picked all three
     * stay 0.
     */
    private int provinceId; // 省份id
    private int cityId; // 城市id
    /**
     * Also acts as the form's region-picked check: postInfo refuses to submit while it is 0.
     */
    private int zoneId = 0; // 区县id

    private int mInvoiceType; // 发票类型
    /**
     * Sent to the server with its last character removed; see postInfo.
     */
    private String mOrderIds; // 订单id

    /**
     * Builds the Intent that opens this screen. doBusiness reads back the keys "company",
     * "invoiceType" and "orderIds", so renaming a key here means renaming it there too.
     */
    public static Intent getInstance(Context mContext, int invoiceType, String orderIds, Company mCompany) {
        Intent intent = new Intent(mContext, InvoiceReceiptAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("company", mCompany);
        bundle.putInt("invoiceType", invoiceType);
        bundle.putString("orderIds", orderIds);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_receipt;
    }

    @Override
    public void initView(View v) {
        initTitle();
        my_title.setText("收货地址");

        money_tv = (TextView) findViewById(R.id.money_invoice_receipt_tv);
        name_tv = (TextView) findViewById(R.id.name_invoice_receipt_tv);
        addresseeName_et = (EditText) findViewById(R.id.addressee_name_invoice_receipt_et);
        addresseeTel_et = (EditText) findViewById(R.id.addressee_tel_invoice_receipt_et);
        addresseeRegion_tv = (TextView) findViewById(R.id.addressee_region_invoice_receipt_et);
        addresseeAddress_et = (EditText) findViewById(R.id.addressee_address_invoice_receipt_et);
        submit_btn = (Button) findViewById(R.id.submit_invoice_receipt_btn);

        // 地址选择
        addresseeRegion_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent();
                // Passes the extra "index" = 2 to MineInfoAddress as it stands; the picker's reply
                // comes back through onActivityResult under the same code 5002.
                intent.putExtra("index", 2);
                intent.setClass(InvoiceReceiptAddressActivity.this, MineInfoAddress.class);
                startActivityForResult(intent, 5002);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 提交信息
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                postInfo();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        Intent mIntent = getIntent();
        Bundle mBundle = mIntent.getExtras();
        // A missing type defaults to 1, which equals TYPE_PERSONAL, so no company fields are sent.
        mInvoiceType = mIntent.getIntExtra("invoiceType", 1);
        mOrderIds = mIntent.getStringExtra("orderIds");
        mCompanyBean = (Company) mBundle.getSerializable("company");

        // The amount is shown between a label and the yuan suffix, e.g. an amount of 100 reads
        // "发票金额 : 100元".
        money_tv.setText("发票金额 : " + mCompanyBean.getAmount() + "元");
        name_tv.setText("发票抬头 : " + mCompanyBean.getTitle());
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

    // 提交获取的信息
    private void postInfo() {
        String strName = addresseeName_et.getText().toString();
        String strTel = addresseeTel_et.getText().toString();
        String strAddress = addresseeAddress_et.getText().toString();
        String strRegion = addresseeRegion_tv.getText().toString();

        // All four text fields must be non-empty, and a region with a nonzero zone id must have
        // come back from the picker; otherwise a toast asks for complete details and nothing is
        // sent.
        if (StringUtil.isEmpty(strName)
                || StringUtil.isEmpty(strTel)
                || StringUtil.isEmpty(strAddress)
                || StringUtil.isEmpty(strRegion)
                || zoneId == 0) {
            ToastUtil.showBottomtoast(this, "请把信息填写完整");
            return;
        }

        // Drops the last character of the passed id list, e.g. "3,7," is sent as "3,7".
        String orderIds = mOrderIds.substring(0, mOrderIds.length() - 1); // 去掉最后一个字符

        RequestParams requestParams = new RequestParams();
        requestParams.put("invoiceType", mInvoiceType);
        requestParams.put("amount", mCompanyBean.getAmount());
        requestParams.put("title", mCompanyBean.getTitle());
        requestParams.put("orderIds", orderIds);
        // The taxpayer id, registered address, phone, bank and account number are attached only
        // when mInvoiceType is 2; personal invoices send the type, amount, title, order ids and
        // recipient data.
        if (mInvoiceType == TYPE_COMPANY) { // 企业
            requestParams.put("taxpayerId", mCompanyBean.getTaxpayer_id());
            requestParams.put("companyRegAddress", mCompanyBean.getRegistered_address());
            requestParams.put("companyPhone", mCompanyBean.getCompany_phone());
            requestParams.put("bank", mCompanyBean.getBank());
            requestParams.put("bankAccountNo", mCompanyBean.getBank_account_no());
        }

        requestParams.put("recipientName", strName);
        requestParams.put("recipientPhone", strTel);
        requestParams.put("recipientProvinceId", provinceId);
        requestParams.put("recipientCityId", cityId);
        requestParams.put("recipientZoneId", zoneId);
        requestParams.put("recipientAddress", strAddress);

        // The dialog is shown before the request and holds it through setRequest; both callbacks
        // dismiss it.
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(
                this,
                Constants.INTER + "MemberFinancial/ApplyInvoice?",
                ParamsUtil.getSignParams("post", requestParams),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(content);
                            // The server's "info" message is shown whatever the status; only
                            // status 1 leaves the screen.
                            Toast.makeText(InvoiceReceiptAddressActivity.this, json.optString("info"), Toast.LENGTH_SHORT).show();
                            if (json.optInt("status") == 1) {
                                Intent intent = new Intent(InvoiceReceiptAddressActivity.this, MyWallet.class);
                                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MyWallet in the task
                                // is brought forward and the activities above it, this one
                                // included, are finished.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A network failure only closes the dialog and logs the error; the form
                        // keeps its input so the user can submit again.
                        loadDialog.dismiss();
                        error.printStackTrace();
                    }
                }
        ));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Only a RESULT_OK reply to request 5002 is used; a cancelled picker leaves the earlier
        // ids and region text untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5002) {
                provinceId = mIntent.getIntExtra("provinceId", 0);
                cityId = mIntent.getIntExtra("cityId", 0);
                zoneId = mIntent.getIntExtra("zoneId", 0);
                String provinceName = mIntent.getStringExtra("provinceName");
                String cityName = mIntent.getStringExtra("cityName");
                String zoneName = mIntent.getStringExtra("zoneName");
                // Joins the three names with single spaces into one line, e.g. province, city and
                // zone shown side by side.
                addresseeRegion_tv.setText(provinceName + " " + cityName + " " + zoneName);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports this class's simple name to the NetworkBench agent, then
        // calls super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
