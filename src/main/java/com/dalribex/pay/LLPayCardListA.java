/*
 * Shows the bank cards supported for payment, fetched from the server each time the screen
 * resumes. onCreate binds the ListView to an adapter built over the shared list field. onResume
 * calls getData, which shows the loading dialog and sends a signed GET. On success the list is
 * refilled and the adapter notified, or the server's message is shown. Both outcomes dismiss the
 * dialog.
 */
package com.dalribex.pay;

import android.content.Context;
import android.os.Bundle;
import android.volley.RequestParams;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.LLPayCardListM;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连支持卡列表
 */
public class LLPayCardListA extends BaseActivity {
    private ListView card_list;
    /**
     * The same list instance goes to the adapter in onCreate and is later refilled in place by
     * getData.
     */
    private List<LLPayCardListM> list = new ArrayList<>();
    private LLPayCardListD adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llpay_cardlist);
        context = this;
        card_list = (ListView) findViewById(R.id.card_list);
        adapter = new LLPayCardListD(context, list);
        card_list.setAdapter(adapter);

        initTitle();
        my_title.setText("支持的银行卡");

    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so the list is reloaded
        // whenever the screen returns to the foreground.
        getData();
        super.onResume();

    }

    private void getData() {
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
                Constants.INTER + "Pay2/GetSupportBankcardList?",
                ParamsUtil.getSignParams("get", new RequestParams()),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String json) {
                        loadDialog.dismiss();
                        // When this check returns true the response is not parsed and the list
                        // keeps its previous contents.
                        if (!ParamsUtil.isLoginByOtherActivity(json,
                                LLPayCardListA.this)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(json);
                                // A status of zero or below is treated as a failure, and the
                                // server's info text is shown instead.
                                if (object.getInt("status") > 0) {
                                    List<LLPayCardListM> cards = JSON.parseArray(object.getJSONArray("list").toString(), LLPayCardListM.class);
                                    // Clearing before adding replaces the contents, so if each
                                    // resume returns 5 cards the list still holds 5, not 10.
                                    list.clear();
                                    list.addAll(cards);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil
                                            .showBottomtoast(context, object.getString("info"));
                                }
                            } catch (JSONException e) {
                                // A missing status, list or info key lands here and is only
                                // logged. The list stays unchanged.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A failed request shows no message and leaves any cards from an earlier
                        // load on screen.
                        loadDialog.dismiss();
                    }

                }));
    }


}
