/*
 * Shows the member's coin balance and coin records from the MemberCoin/index endpoint, and links
 * to an explanation page and to the top-up screen. initView binds the views, wires the two click
 * listeners and starts the first fetch, and resume fetches again. The success callback stores the
 * explanation URL in coin_explain_url, which the explanation link opens later, so that link uses
 * the URL from the most recent successful load. The lifecycle overrides at the end report each
 * event to the tracing engine before calling the superclass.
 */
package com.dalribex.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.adapter.DetailRecordAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.MyBabyMoneyModel;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 我的宝币
 *
 */
@NBSInstrumented
public class BabyMoneyActivity extends AbstractBaseActivity implements TraceFieldInterface {

    private TextView baby_money_value_text, baby_money_text_explain, prepaid_buy_text;
    private ListView details_money_listView;
    private String mUserName = "";
    private DetailRecordAdapter mAdapter;
    private MyBabyMoneyModel myBabyMoneyModel;
    /**
     * Holds null until the first successful load, then takes the value from each later response.
     */
    private String coin_explain_url;
    private View no_detail_layout;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_baby_money;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title_right.setVisibility(View.VISIBLE);
        my_title.setText("我的宝币");

        baby_money_value_text = (TextView) findViewById(R.id.baby_money_value_text);
        baby_money_text_explain = (TextView) findViewById(R.id.baby_money_text_explain);
        prepaid_buy_text = (TextView) findViewById(R.id.prepaid_buy_text);
        details_money_listView = (ListView) findViewById(R.id.details_money_listView);
        no_detail_layout = findViewById(R.id.no_detail_layout);

        baby_money_text_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens the generic URL screen, passing the explanation address in the "url"
                // extra.
                startActivity(new Intent(context, UrlIntentDefault.class)
                        .putExtra("url", coin_explain_url));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        prepaid_buy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //1.进入购买宝币界面
                Intent intent = new Intent(BabyMoneyActivity.this, SelectMoneyActivity.class);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        getData();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {

    }

    private void getData() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        // Asks only for page 1 with ten records; this class never requests a later page.
        params.put("page", 1);
        params.put("pageSize", 10);
        AppContext.getInstance().getRequestManager().get(context,
                Constants.INTER + "MemberCoin/index?", ParamsUtil
                        .getSignParams("get", params),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }

                        // The response is parsed and shown only when
                        // ParamsUtil.isLoginByOtherActivity returns false for it; otherwise
                        // nothing on screen changes.
                        if (!ParamsUtil.isLoginByOtherActivity(content, BabyMoneyActivity.this)) {
                            myBabyMoneyModel = (MyBabyMoneyModel) Json2Util
                                    .parserJson2Object(
                                            content,
                                            MyBabyMoneyModel.class);

                            coin_explain_url = myBabyMoneyModel.coin_explain_url;
                            baby_money_value_text.setText(myBabyMoneyModel.total_amount);

                            // Shrinks the balance for values longer than four characters: "9999"
                            // keeps its size, and "12345" drops to 13 scaled pixels.
                            if (baby_money_value_text.getText().toString().length() > 4) {
                                baby_money_value_text.setTextSize(13);
                            }

                            // A missing or empty log list only reveals the placeholder, and any
                            // adapter set by an earlier load stays on the list.
                            if (myBabyMoneyModel.logs != null && myBabyMoneyModel.logs.size() > 0) {
                                mAdapter = new DetailRecordAdapter(context, myBabyMoneyModel.logs);
                                details_money_listView.setAdapter(mAdapter);
                                no_detail_layout.setVisibility(View.GONE);
                            } else {
                                no_detail_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // A failed request closes the dialog and shows a toast, but the screen
                        // keeps what it showed before.
                        ToastUtil.showBottomtoast(BabyMoneyActivity.this,
                                "宝亲!您的网络不给力哦");
                    }
                });
    }

    @Override
    public void resume(Context mContext) {
        // Fetches again on each call, in addition to the fetch that initView starts.
        getData();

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
