/*
 * Collects a company name for an invoice. The "完成" button in the title bar checks the field, and
 * when it is not empty returns the name under "title" with RESULT_OK and leaves the screen.
 * InvoiceApplyActivity reads that key in onActivityResult for request 100 and puts the new company
 * at the top of its list. The name is the only input, so the other company fields stay unset.
 */
package com.dalribex.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class InvoiceCompanyAddedActivity extends AbstractBaseActivity implements TraceFieldInterface{

    private EditText name_et;

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_company_added;
    }

    @Override
    public void initView(View view) {

        initTitle();
        my_title.setText("添加公司");
        // The right-hand title button is made visible and is the only way to submit.
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("完成");
        name_et= (EditText) findViewById(R.id.name_invoice_company_added_et);
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String name=name_et.getText().toString();
                // An empty name shows a toast and keeps the screen open, and no result is set.
                if(StringUtil.isEmpty(name)){
                    ToastUtil.showBottomtoast(InvoiceCompanyAddedActivity.this,"请把信息填写完整");
                }else{
                    // Only the name goes back; the caller builds the Company from this bundle.
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString("title",name);
                    intent.putExtras(bundle);
                    // setResult runs before goBack so the result is already set when the screen is
                    // left.
                    setResult(RESULT_OK,intent);
                    goBack();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {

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

    /**
     * Each lifecycle override reports to the tracing library first and then calls super.
     */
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
