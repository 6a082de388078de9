/*
 * Loads the oil-fee calculation options for one trade and lists them through OilCaculateD.
 * onCreate reads tradeId and the current type from the launching intent, then init binds the views
 * and issues a signed GET to OilCalc. On a positive status the "list" array becomes OilInfo items
 * for a new adapter and the "remark" text fills the tip line. The adapter later sets this
 * activity's result and finishes it when a chosen option is confirmed.
 */
package com.dalribex.order;

import android.os.Bundle;
import android.volley.RequestParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.OilInfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONObject;

public class OilCalculateA extends BaseActivity {

    String TAG = "OilCalculateA";
    private MyListView lv_oilcaculate;
    private List<OilInfo> oilInfoList;
    private String tradeId;
    private String oilType;
    public ActivityDialog loadDialog;
    private TextView tip_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oilcaculate);
        tradeId = getIntent().getStringExtra("tradeId");
        oilType = getIntent().getStringExtra("type");
        // A missing type becomes an empty string because the adapter calls equals on it.
        if (oilType == null) {
            oilType = "";
        }
        init();

    }

    private void init() {
        initTitle();
        my_title.setText("油费计算方式");
        loadDialog = Loading.transparentLoadingDialog(OilCalculateA.this);
        tip_info = (TextView) findViewById(R.id.tip_info);
        lv_oilcaculate = (MyListView) findViewById(R.id.lv_oilcaculate);
        // Runs last so the success callback finds lv_oilcaculate and tip_info already bound.
        getOilInfo();
    }


    private void getOilInfo() {
        final RequestParams params = new RequestParams();
        params.put("tradeId", tradeId);
        loadDialog.show();
        // The request is attached to the dialog that was just shown.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Trade3/OilCalc?", ParamsUtil.getSignParams("get",params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                JSONObject json = null;
                try {
                    json = NBSJSONObjectInstrumentation.init(content);
                    if (json.getInt("status") > 0) {
                        // A new adapter is built on each success, carrying tradeId and oilType for
                        // the POST on tap.
                        oilInfoList = JSON.parseArray(json.getString("list"), OilInfo.class);
                        OilCaculateD oilAdapter = new OilCaculateD(OilCalculateA.this, oilInfoList, tradeId, oilType);
                        lv_oilcaculate.setAdapter(oilAdapter);
                        // If "remark" is absent, getString throws after setAdapter, so the list is
                        // shown and the parse toast appears too.
                        String info = json.getString("remark");
                        tip_info.setText(info);
                    } else {
                        ToastUtil.showBottomtoast(OilCalculateA.this, json.getString("info"));

                    }
                } catch (Exception e) {
                    ToastUtil.showBottomtoast(OilCalculateA.this, "解析错误!");
                }
            }

            @Override
            public void onFailure(Throwable arg0, String content) {
                // Failure only closes the dialog and shows a toast; the list stays empty.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(OilCalculateA.this, "宝亲!您的网络不给力哦");
            }
        }));

    }


}
