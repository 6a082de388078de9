/*
 * Top-up screen for buying coins. It loads the packages, payment channels and notice text from
 * MemberCoin/recharge, lets the user pick a package in a grid, and hands the chosen package id and
 * amount to PayMethodDialog for payment. moneyId and amount hold the shared selection: the load,
 * grid taps and the custom-amount path of the button each write them, and the button copies them
 * into the dialog just before showing it. After the dialog's pay button is pressed, startPay runs.
 * A successful pay result for request code 10 closes this screen.
 */
package com.dalribex.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.pay.PayMethodDialog;
import com.dalribex.adapter.SelectMoneyAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.BuyBabyMoneyModel;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.Json2Util;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 充值付款页面
 *
 */
@NBSInstrumented
public class SelectMoneyActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener ,PayMethodDialog.OnPayButtonclickedListener, TraceFieldInterface {

    /**
     * Bound through the IocView annotation instead of findViewById; initData uses mGridView and
     * releaseButton directly and relies on that binding.
     */
    @IocView(id = R.id.gv_select_money)
    GridView mGridView;

    @IocView(id = R.id.tv_buy_know)
    TextView buy_know_text;

    @IocView(id = R.id.releaseButton)
    Button releaseButton;

    private Context mContext;
    /**
     * Shadows the loadDialog inherited from the base class; code in this class uses this
     * transparent dialog, which is created in initView.
     */
    public ActivityDialog loadDialog;

    private SelectMoneyAdapter mAdapter = null;
    private BuyBabyMoneyModel objects;
    /**
     * Starts at 1 and is replaced by the first package's id once the list loads.
     */
    private int moneyId = 1;//选择的套餐包id
    /**
     * Stays 0 until the packages load or a custom amount is entered; the first package is copied
     * here on load.
     */
    private int amount = 0;//充值金额
    private PayMethodDialog payMethodDialog;// 支付悬浮窗




    @Override
    public int bindLayout() {
        return R.layout.activity_select_money;
    }

    @Override
    public void initView(View view) {
        mContext = this;
        loadDialog = Loading.transparentLoadingDialog(mContext);
        initData();
    }

    public void initData() {


        initTitle();
        my_title.setText("宝币充值");

        mGridView.setOnItemClickListener(this);
        //        获取初始数据
        GetData();

        //套餐充值
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
               //如果是自定义充值
                if(moneyId==6){
                    // For the custom package, the amount comes from the adapter's text; null or
                    // empty text stops here with a toast, and no dialog opens.
                    if (mAdapter.getTextValue() == null || mAdapter.getTextValue().equals("")) {
                        ToastUtil.showBottomtoast(context, "请输入充值金额");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // For example, the text "50" sets amount to 50 before it goes to the dialog.
                    amount = Integer.valueOf(mAdapter.getTextValue());
                }

                //开始充值
                payMethodDialog.setAmount(amount);
                payMethodDialog.setPackageId(moneyId);
                payMethodDialog.showPayMethodDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        // Built with the constant 2 and the starting selection; the setters in the click handler
        // above later overwrite the package id and amount.
        payMethodDialog = new PayMethodDialog(this, this, moneyId, 2, amount);

        payMethodDialog.setOnPayButtonclickedListener(this);




    }

    /**
     * 获取初始数据
     */
    private void GetData() {
        RequestParams params = new RequestParams();
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(context,
                Constants.INTER + "MemberCoin/recharge?", ParamsUtil
                        .getSignParams("get", params),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }

                        if (!ParamsUtil.isLoginByOtherActivity(content, SelectMoneyActivity.this)) {
                            objects = (BuyBabyMoneyModel) Json2Util
                                    .parserJson2Object(
                                            content,
                                            BuyBabyMoneyModel.class);

                            // The payment channels and the preselected channel come from
                            // pay_channel in the same response.
                            payMethodDialog.setPayMethodList(objects.pay_channel.pay_select);
                            payMethodDialog.setDefaultPayMethod(objects.pay_channel.pay_selected);

                            // 说明文字由标题和两段内容组成
                            if(objects.remark.length > 2){
                                // With remark ["A","B","C"], the notice reads "A:", a blank line,
                                // "B", a blank line, "C". Entries after the third are not shown,
                                // and fewer than three leave the text unchanged.
                                buy_know_text.setText(objects.remark[0].toString() + ":"+"\n"+"\n"+objects.remark[1].toString()+"\n"+"\n"+objects.remark[2].toString());
                            }


                            // With no packages, the grid stays empty and moneyId and amount keep
                            // their earlier values.
                            if (objects.set_meal != null && objects.set_meal.size() > 0) {
                                mAdapter = new SelectMoneyAdapter(context, objects.set_meal);
                                mGridView.setAdapter(mAdapter);

                                // Highlights the first package and selects it, so moneyId and
                                // amount match the highlighted item.
                                mAdapter.changeState(0);
                                moneyId = objects.set_meal.get(0).id;
                                amount = objects.set_meal.get(0).amount;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // A tap highlights that item and takes its id and amount, replacing any earlier choice or
        // loaded default.
        mAdapter.changeState(position);
        moneyId = objects.set_meal.get(position).id;
        amount = objects.set_meal.get(position).amount;
        NBSEventTraceEngine.onItemClickExit();
    }


    @Override
    public void onPayButtonClicked() {
        // Payment starts only if the dialog has been created.
        if (payMethodDialog != null) {
            payMethodDialog.startPay();
        }
    }
    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // 支付结果回调
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results for request code 10 are handled: "success" closes the current
            // screen through ActivityManager, while "fail" and "cancel" change nothing.
            switch (requestCode) {
                case 10:

                    String str;
                    Bundle bundle = mIntent.getExtras();
                    str = bundle.getString("pay_result");
                    if (str.equalsIgnoreCase("success")) {
                        ActivityManager.finishCurrent();
                    } else if (str.equalsIgnoreCase("fail")) {

                    } else if (str.equalsIgnoreCase("cancel")) {

                    }

                    break;
                default:
                    break;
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
