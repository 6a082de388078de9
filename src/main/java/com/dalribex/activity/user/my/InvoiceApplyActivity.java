/*
 * Shows an invoice application for a set of orders. initView reads the amount, order ids and user
 * name from the launching Intent, and doConnect then fetches the invoice title and the user's
 * saved companies. A radio group switches between a personal invoice, which uses the user name as
 * its title, and a company invoice, which uses the company selected in the adapter. Companies are
 * added through InvoiceCompanyAddedActivity with request code 100, or removed by long press. The
 * Next button sends the type, the order ids and a Company carrying the amount on to
 * InvoiceReceiptAddressActivity.
 */
package com.dalribex.activity.user.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.InvoiceCompanyAdapter;
import com.dalribex.config.Constants;
import com.dalribex.interf.OnItemClickListener;
import com.dalribex.interf.OnItemLongClickListener;
import com.dalribex.model.Company;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.divider.RecyclerDividerItem;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle overrides at the end report start, stop, post-create and post-resume to the
 * tracing library, then call super.
 */
@NBSInstrumented
public class InvoiceApplyActivity extends AbstractBaseActivity implements TraceFieldInterface{
    private TextView credit_tv;
    private TextView content_tv;
    private TextView name_tv;
    private RadioGroup type_rg;
    private int invoiceType=1;//开票类型，1：个人；2：公司
    private RecyclerView companies_rv;
    private LinearLayout personal_ll;
    private Button next_btn;
    private InvoiceCompanyAdapter adapter;
    /**
     * Read from the Intent, with 0.0 when the extra is missing; it is copied as a string into each
     * Company passed on.
     */
    private double mAmount;
    private String mUserName;
    private String mOrderIds;
    private String tip;
    private int is_need_tip;
    /**
     * Companies from the last successful load plus a trailing "添加公司" entry; null until a request
     * succeeds.
     */
    private List<Company> list;

    /**
     * Builds the launch Intent; these keys must match those read in initView, or the screen shows
     * 0.0元 and a null name.
     */
    public static Intent getInstance(Context context,double amount,String orderIds,String userName){
        Intent intent=new Intent(context,InvoiceApplyActivity.class);
        intent.putExtra("amount",amount);
        intent.putExtra("orderIds",orderIds);
        intent.putExtra("userName",userName);
        return intent;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_apply;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("开票申请");
        credit_tv= (TextView) findViewById(R.id.credit_invoice_apply_tv);
        content_tv= (TextView) findViewById(R.id.content_invoice_apply_tv);
        type_rg= (RadioGroup) findViewById(R.id.type_invoice_apply_rg);
        personal_ll= (LinearLayout) findViewById(R.id.name_personal_invoice_apply_ll);
        name_tv= (TextView) findViewById(R.id.name_invoice_apply_tv);
        companies_rv= (RecyclerView) findViewById(R.id.company_list_invoice_apply_rv);
        next_btn= (Button) findViewById(R.id.next_invoice_directions_btn);

        companies_rv.setLayoutManager(new LinearLayoutManager(this));
        companies_rv.addItemDecoration(new RecyclerDividerItem(this,1));


        Intent intent=getIntent();
        mUserName=intent.getStringExtra("userName");
        mAmount=intent.getDoubleExtra("amount",0.00);
        mOrderIds=intent.getStringExtra("orderIds");
        // The amount is shown by double concatenation, so 100 reads "100.0元" and 12.5 reads
        // "12.5元".
        credit_tv.setText(mAmount+"元");
        name_tv.setText(mUserName);

        // This changes only which section is visible; invoiceType decides which path the Next
        // button takes.
        type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.personal_invoice_apply_rb){
                    invoiceType=1;
                    personal_ll.setVisibility(View.VISIBLE);
                    companies_rv.setVisibility(View.GONE);
                }else if (checkedId==R.id.company_invoice_apply_rb){
                    invoiceType=2;
                    personal_ll.setVisibility(View.GONE);
                    companies_rv.setVisibility(View.VISIBLE);
                }
            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A personal invoice needs no server data: a new Company with the user name as
                // title and the amount is enough.
                if(invoiceType==1){
                    //个人开票
                    Company company=new Company();
                    company.setAmount(String.valueOf(mAmount));
                    company.setTitle(mUserName);
                    Intent intent=InvoiceReceiptAddressActivity.getInstance(InvoiceApplyActivity.this,invoiceType,mOrderIds,company);
                    startActivity(intent);
                }else if(invoiceType==2){
                    // Until the company list has loaded the adapter is null, so in company mode
                    // Next does nothing.
                    if(adapter!=null){
                        Company company=adapter.getSelectedItem();
                        // A null selection means no company row is chosen, and the user is asked
                        // to pick one.
                        if(company!=null){
                            company.setAmount(String.valueOf(mAmount));
                            Intent intent=InvoiceReceiptAddressActivity.getInstance(InvoiceApplyActivity.this,invoiceType,mOrderIds,company);
                            startActivity(intent);
                        }else{
                            //请选中一个需要开发票的公司
                            ToastUtil.showBottomtoast(InvoiceApplyActivity.this,"请选中一个需要开发票的公司");
                        }
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The request starts only after every view and listener is set, because onSuccess writes
        // to content_tv and companies_rv.
        doConnect(InvoiceApplyActivity.this);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Sends a signed GET with no extra parameters; the loading dialog is shown first and dismissed
     * in both callbacks.
     */
    @Override
    public void doConnect(Context mContext) {
        RequestParams params = new RequestParams();
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager().get(InvoiceApplyActivity.this, Constants.INTER + "MemberFinancial/ApplyInvoice?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonObject=NBSJSONObjectInstrumentation.init(content);
                            // Any status other than 1 leaves the title and list untouched and
                            // shows no message.
                            if(jsonObject.optInt("status")==1){
                                content_tv.setText(jsonObject.optString("invoice_title"));
                                JSONArray array=jsonObject.optJSONArray("company_list");
                                if(array==null){
                                    array=new JSONArray();
                                }
                                // The instanceof check is always true for a non-null array; a
                                // missing "company_list" is treated as an empty list.
                                list= JSON.parseArray(!(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(array),Company.class);
                                // A sentinel row with id "-1" goes at the end, so the last
                                // position always means "add a company"; e.g. with 2 saved
                                // companies there are 3 rows and position 2 opens the add screen.
                                Company company=new Company();
                                company.setTitle("添加公司");
                                company.setId("-1");
                                list.add(company);
                                // Each successful load builds a new adapter, so any selection made
                                // on the old one is dropped.
                                adapter=new InvoiceCompanyAdapter(InvoiceApplyActivity.this,list);
                                companies_rv.setAdapter(adapter);
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClck(ViewGroup parent, View view, Object datas, int position) {
                                        if(list!=null){
                                            // Only the trailing sentinel reacts to a tap here;
                                            // request code 100 is matched again in
                                            // onActivityResult.
                                            if(position==list.size()-1){
                                                //添加公司
                                                Intent intent=new Intent(InvoiceApplyActivity.this,InvoiceCompanyAddedActivity.class);
                                                startActivityForResult(intent,100);
                                            }
                                        }
                                    }
                                });

                                adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(ViewGroup parent, View view, Object datas, final int position) {
                                        // The sentinel row can't be removed; for other rows,
                                        // option 0 of the list dialog removes the row at the
                                        // captured position.
                                        if(position!=adapter.getDatas().size()-1){
                                            MyTools.showSimpleListDialog(InvoiceApplyActivity.this, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if(which==0){
                                                        adapter.removeItemDataForPosition(position);
                                                    }
                                                }
                                            });
                                        }
                                        // Returning false leaves the long press unconsumed.
                                        return false;
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, and the screen keeps its
                            // previous state.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // On failure the dialog is dismissed and the error is logged; the adapter
                        // stays null, so company mode can't proceed.
                        loadDialog.dismiss();
                        t.printStackTrace();

                    }
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 100 is used, so backing out of the add screen changes
        // nothing.
        if(resultCode==RESULT_OK&&requestCode==100){
            if(adapter!=null){
                Company company=new Company();
                // InvoiceCompanyAddedActivity puts only "title" into this bundle, so for its
                // results the other getString calls return null.
                Bundle bundle=data.getExtras();
                company.setTitle(bundle.getString("title"));
                company.setTaxpayer_id(bundle.getString("taxpayerId"));
                company.setRegistered_address(bundle.getString("companyRegAddress"));
                company.setCompany_phone(bundle.getString("companyPhone"));
                company.setBank(bundle.getString("bank"));
                company.setBank_account_no(bundle.getString("bankAccountNo"));
                company.setRegistered_address(bundle.getString("address"));
                // The new company is inserted at the top and selected; e.g. rows [A, B, 添加公司]
                // become [New, A, B, 添加公司] with New at position 0.
                adapter.setSelectedPosition(0);
                adapter.addItemDataForPosition(company,0);
            }
        }
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onPostCreate(Bundle bundle) {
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
