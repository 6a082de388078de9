/*
 * Shows the settlement bill for one order and lets the car owner apply for settlement, or lets the
 * renter agree or ask to renegotiate. The isCheDong intent flag picks the endpoint and the owner
 * or renter branch. getData fetches the bill, flattens it into the CostBean list shared with the
 * adapter, and sets the buttons, remark text and share button from sellte_status. Each action
 * button leads through a confirmation dialog to a POST whose status-1 reply calls getData(false)
 * again. Every request except getCouponInfo reuses requestParams, so init must run before the
 * first call.
 */
package com.dalribex.my;

import com.dalribex.adapter.ReservationCostClearAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CostBean;
import com.dalribex.publish.CouponsA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ElasticScrollView;
import com.dalribex.view.MyListView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用结算页面
 */
public class ReservationCostClearA extends BaseActivity implements PullDownScrollView.PullRefreshListener {
    // 费用结算列表
    @IocView(id = R.id.cost_listview)
    private MyListView cost_listview;
    // 适配
    private ReservationCostClearAdapter adapter;
    // 订单ID
    private String orderId;
    // 界面标志
    private boolean isChedong = false;
    // 网络基础布局
    @IocView(id = R.id.baseView)
    private View baseView;
    // 分享按钮，车东显示
    @IocView(id = R.id.takeCarShare)
    private Button mShare;
    /**
     * Starts empty and is replaced in init when the intent carries an orderId. It is then shared
     * by getData, deleteCoupon and the three POST actions, and turebillHttp puts its two cost keys
     * into this same object before posting.
     */
    private RequestParams requestParams = new RequestParams();
    TextView costclear_info_four;
    /**
     * Shows the remark. It is made visible only when the response carries a remark array or a
     * non-empty remark string; otherwise its previous state is left alone.
     */
    @IocView(id = R.id.costclear_info_one)
    TextView costclear_info_one;
    /**
     * Holds the tip text and replaces the whole scroll view when sellte_status is 3, meaning the
     * order is finished.
     */
    @IocView(id = R.id.tip_text)
    TextView tip_text;
    /**
     * Used only in the renter branch of getData: hidden when sellte_status is 0 or 2, shown for
     * any other status.
     */
    @IocView(id = R.id.driving_lin)
    LinearLayout driving_lin;
    /**
     * Hidden for sellte_status 3 and shown again for every other status, so a later refresh can
     * bring the bill back.
     */
    @IocView(id = R.id.my_reservation_detail_scroll)
    ElasticScrollView my_reservation_detail_scroll;

    /**
     * Tapping it refetches the bill with getData(true), so btnYes decides from fresh data. getData
     * hides it for the owner.
     */
    @IocView(id = R.id.btn_yes, click = "onClick")
    Button btn_yes;
    /**
     * Enabled with the blue background only for a renter when sellte_status is 1 and
     * re_sellte_status is 1; every other renter status greys it out and disables it.
     */
    @IocView(id = R.id.btn_doubt, click = "onClick")
    Button btn_doubt;
    /**
     * Shown only for the owner, when sellte_status is -1 (apply) or -2 (relabelled as a reapply);
     * otherwise it is hidden.
     */
    @IocView(id = R.id.TureBill_Btn, click = "onClick")
    Button TureBill_Btn;
    // 弹出框
    private String form_message1;
    /**
     * form_message1 and form_message2 are read from the response only in the renter branch when
     * sellte_status is neither 0 nor 2. btnYes uses message1 as the first dialog text, or as toast
     * text for statuses other than 1, and message2 for the second dialog.
     */
    private String form_message2;
    /**
     * Read only when the renter's sellte_status is 1; it is the text of the renegotiation dialog
     * that btn_doubt opens.
     */
    private String form_message3;
    // 重新协商状态
    private int re_sellte_status;
    // 结算状态
    private int sellte_status;
    /**
     * Kept from the last response whose sellte_status was 3.
     */
    private String tip;

    /**
     * Passed to the adapter in init and refilled in place by getData, which clears it and then
     * calls notifyDataSetChanged. turebillHttp scans the same list for rows whose input is 10 or
     * 20.
     */
    private List<CostBean> listcost;
    @IocView(id = R.id.refresh_root)
    PullDownScrollView refresh_rootview;

    /**
     * The order is needed: init builds requestParams, the adapter and the share helper, and all of
     * these must exist before getData(false) runs under the loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reservation_costclear);
        initDisplay();
        init();
        loadDialog.show();
        getData(false);
    }

    /**
     * Sets up the title, pull-to-refresh, the adapter with its callbacks and the share helper, all
     * from the intent extras.
     */
    private void init() {
        initTitle();
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        listcost = new ArrayList<CostBean>();
        Intent intent = getIntent();
        // The order fields are set only when an orderId extra is present. Without one, isChedong
        // stays false and requestParams stays the empty field instance, so getData goes to the
        // renter endpoint with no order id.
        if (intent.getStringExtra("orderId") != null) {
            requestParams = new RequestParams();
            isChedong = intent.getBooleanExtra("isCheDong", false);
            orderId = intent.getStringExtra("orderId");
            requestParams.put("orderId", intent.getStringExtra("orderId"));
            // step "6" is sent along with orderId on every request that shares these params.
            requestParams.put("step", "6");
        }
        // The calculator image button is shown only for the owner; its tap logs an analytics event
        // and opens OilfeijisuanA with the same orderId.
        my_title_imgBtn.setBackgroundResource(R.drawable.jisuanqi_b);
        if (isChedong) {
            my_title_imgBtn.setVisibility(View.VISIBLE);
            my_title.setText("租程结算");
        } else {
            my_title_imgBtn.setVisibility(View.GONE);
            my_title.setText("费用结算");
        }
        my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // 点击油费计算器
                MobclickAgent.onEvent(
                        ReservationCostClearA.this,
                        "MINE_orderManager_oilFeeCalculate");
                Intent intents = new Intent();
                intents.setClass(ReservationCostClearA.this,
                        OilfeijisuanA.class);
                intents.putExtra("orderId", orderId);
                startActivity(intents);
            }
        });
        // Adapter callbacks: transfermsg shows a prompt. operationCoupon with 0 removes the
        // applied coupon, and with 1 opens CouponsA under request code 110, which onActivityResult
        // answers with a reload. Any other status value does nothing. The handler is also passed
        // so the adapter can ask for a redraw.
        adapter = new ReservationCostClearAdapter(this, listcost, isChedong, new ReservationCostClearAdapter.ReservationCostClearDListener() {
            @Override
            public void transfermsg(String title, String content) {
                showPrompt(title, content);
            }

            @Override
            public void operationCoupon(int status) {
                switch (status) {
                    case 0:
                        deleteCoupon();
                        break;
                    case 1:
                        Intent intent = new Intent(getBaseContext(), CouponsA.class);
                        intent.putExtra("orderId", orderId);
                        startActivityForResult(intent, 110);
                        overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                        break;
                }
            }
        }, handler);
        cost_listview.setAdapter(adapter);

        // Built after orderId is assigned, because it takes the order id. Its numeric arguments 2,
        // 22 and 1 are the same values getCouponInfo sends as shareType, shareFromPage and
        // shareAwards.
        mShareCouponInfoUtil = new ShareCouponInfoUtil((Activity) context, true, orderId, baseView, 2, 22, 1);

        // 分享完成回调
        mShareCouponInfoUtil.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
            @Override
            public void onShareCompleted(int sType, String shareContent) {
                getCouponInfo();
            }
        });

        // The share button is visible only for the owner at sellte_status 1 or 2. Tapping it logs
        // an analytics event and lets the helper load and run the share.
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(ReservationCostClearA.this, "Share_Billing_page_owner");
                mShareCouponInfoUtil.getData();
            }
        });
    }

    /**
     * Any message, whatever its contents, only redraws the list from listcost. The handler is
     * created during construction, so it is bound to the looper of the thread that builds the
     * activity.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    // 按钮点击
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Owner applying for settlement. Confirming posts the edited costs through
            // turebillHttp; the cancel action is passed as null.
            case R.id.TureBill_Btn:
                // 点击申请结算
                // 确定、取消
                if (ad != null && ad.isShowing()) {
                    ad.dismiss();
                }
                ad = MyTools.showDialogue(this, "申请结算后，驾客会对账单进行确认，如果驾客不同意结算，驾客可发起重新协商请求，您可以在当前页面调整金额，并重新申请结算。",
                        "确定", "取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                MobclickAgent.onEvent(ReservationCostClearA.this,
                                        "ORDER_orderdetail_finishpayment_sureorconsult");
                                ad.dismiss();
                                loadDialog.show();
                                turebillHttp();
                            }
                        }, null, null, 0, true, true, false);
                break;
            case R.id.btn_doubt:
                // 点击重新协商
                if (re_sellte_status == 1) {// 可重新协商
                    if (ad != null && ad.isShowing()) {
                        ad.dismiss();
                    }
                    ad = MyTools.showBillDialogue(this, form_message3,
                            "确定", "取消", new View.OnClickListener() {
                                // 确定
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    ad.dismiss();
                                    loadDialog.show();
                                    jiakeRefuseSettlementHttp();
                                }
                            },
                            new View.OnClickListener() {
                                // 取消
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    ad.dismiss();
                                    loadDialog.show();
                                    getData(false);
                                }
                            }, 0, true, true);// 重新协商弹出框
                } else if (re_sellte_status == 0) {
                    ToastUtil.showBottomtoast(
                            ReservationCostClearA.this,
                            "您的订单没有产生超时或其他费用，不能发起重新协商请求");
                }
                break;
            // The analytics event name depends on the role; the actual decision is deferred to
            // btnYes after getData(true) has refreshed sellte_status and the form messages.
            case R.id.btn_yes:
                if (isChedong) {
                    MobclickAgent.onEvent(this, "MINE_orderManager_applyForFeeClean");
                } else {
                    MobclickAgent.onEvent(this, "ORDER_orderdetail_finishpayment_apply");
                }
                getData(true);
                break;
        }
    }

    /**
     * Only a RESULT_OK return from the coupon picker (request 110) triggers a reload, so a new
     * coupon choice is reflected in the bill.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110:
                    getData(false);
                    break;
            }
        }
    }

    /**
     * Removes the order's coupon with a GET that uses the shared params. A status of 1 reloads the
     * bill; any other status toasts the server's info text. This request is not attached to the
     * loading dialog.
     */
    public void deleteCoupon() {
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberOrder/JiakeSettlementRemoveCounpon?", ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObj = NBSJSONObjectInstrumentation.init(response);
                            int status = jsonObj.getInt("status");
                            if (status == 1) {
                                getData(false);
                            } else {
                                ToastUtil.showBottomtoast(ReservationCostClearA.this,
                                        jsonObj.getString("info"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(ReservationCostClearA.this,
                                    "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtil.showBottomtoast(ReservationCostClearA.this,
                                "宝亲!您的网络不给力哦");
                    }
                });
    }

    // 驾客同意结算
    private void btn_yesHttp() {
        loadDialog
                .setRequest(BJApplication
                        .getHttpClientProcessor()
                        .post(this,
                                Constants.INTER + "MemberOrder/JiakeAgreeSettlement?",
                                ParamsUtil.getSignParams("post",
                                        requestParams), new BaseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        // When this check returns true, the response is not
                                        // examined at all and no toast or reload follows.
                                        Boolean isloginbyother = ParamsUtil
                                                .isLoginByOtherActivityFinish(
                                                        response,
                                                        ReservationCostClearA.this);
                                        if (!isloginbyother) {
                                            try {
                                                JSONObject object = NBSJSONObjectInstrumentation.init(
                                                        response);
                                                int status = object
                                                        .getInt("status");
                                                if (status == 1) {
                                                    ToastUtil.showBottomtoast(
                                                            ReservationCostClearA.this,
                                                            object.getString("info"));
                                                    getData(false);
                                                } else {
                                                    if (loadDialog.isShowing()) {
                                                        loadDialog.dismiss();
                                                    }
                                                    ToastUtil.showBottomtoast(
                                                            ReservationCostClearA.this,
                                                            object.getString("info"));
                                                }
                                            } catch (Exception e) {
                                                ToastUtil.showBottomtoast(
                                                        ReservationCostClearA.this,
                                                        "解析错误");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error,
                                                          String data) {
                                        if (loadDialog.isShowing()) {
                                            loadDialog.dismiss();
                                        }
                                        ToastUtil.showBottomtoast(
                                                ReservationCostClearA.this,
                                                "宝亲!您的网络不给力哦");
                                    }
                                }));
    }

    // 重新协商
    private void jiakeRefuseSettlementHttp() {
        loadDialog
                .setRequest(BJApplication
                        .getHttpClientProcessor()
                        .post(this,
                                Constants.INTER + "MemberOrder/JiakeRefuseSettlement?",
                                ParamsUtil.getSignParams("post",
                                        requestParams), new BaseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        Boolean isloginbyother = ParamsUtil
                                                .isLoginByOtherActivityFinish(
                                                        response,
                                                        ReservationCostClearA.this);
                                        if (!isloginbyother) {
                                            try {
                                                JSONObject object = NBSJSONObjectInstrumentation.init(
                                                        response);
                                                int status = object
                                                        .getInt("status");
                                                if (status == 1) {
                                                    ToastUtil.showBottomtoast(
                                                            ReservationCostClearA.this,
                                                            object.getString("info"));
                                                    getData(false);
                                                } else {
                                                    if (loadDialog.isShowing()) {
                                                        loadDialog.dismiss();
                                                    }
                                                    ToastUtil.showBottomtoast(
                                                            ReservationCostClearA.this,
                                                            object.getString("info"));
                                                }
                                            } catch (Exception e) {
                                                ToastUtil.showBottomtoast(
                                                        ReservationCostClearA.this,
                                                        "解析错误");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error,
                                                          String data) {
                                        if (loadDialog.isShowing()) {
                                            loadDialog.dismiss();
                                        }
                                        ToastUtil.showBottomtoast(
                                                ReservationCostClearA.this,
                                                "宝亲!您的网络不给力哦");
                                    }
                                }));
    }

    // 车东结算费用协商重新申请
    private void turebillHttp() {
        for (int i = 0; i < listcost.size(); i++) {
            if (listcost.get(i).getInput() == 10) {
                requestParams.put("timeOutCost", listcost.get(i).getValue());

            } else if (listcost.get(i).getInput() == 20) {
                requestParams.put("otherCost", listcost.get(i).getValue());

            }
        }
        loadDialog
                .setRequest(BJApplication
                        .getHttpClientProcessor()
                        .post(this,
                                Constants.INTER + "MemberOrder/ChedongApplySettlement?",
                                ParamsUtil.getSignParams("post",
                                        requestParams), new BaseCallback() {

                                    // Handles the reply like the other POST actions: status 1
                                    // toasts and reloads, any other status dismisses the dialog
                                    // and toasts. Only JSONException is caught here.
                                    public void onSuccess(String response) {
                                        Boolean isloginbyother = ParamsUtil
                                                .isLoginByOtherActivityFinish(
                                                        response,
                                                        ReservationCostClearA.this);
                                        if (!isloginbyother) {
                                            try {
                                                JSONObject object = NBSJSONObjectInstrumentation.init(
                                                        response);
                                                int status = object
                                                        .getInt("status");
                                                if (status == 1) {
                                                    ToastUtil.showBottomtoast(
                                                            ReservationCostClearA.this,
                                                            object.getString("info"));
                                                    getData(false);
                                                } else {
                                                    if (loadDialog.isShowing()) {
                                                        loadDialog.dismiss();
                                                    }
                                                    ToastUtil.showBottomtoast(
                                                            ReservationCostClearA.this,
                                                            object.getString("info"));
                                                }
                                            } catch (JSONException e) {
                                                ToastUtil.showBottomtoast(
                                                        ReservationCostClearA.this,
                                                        "解析错误");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error,
                                                          String data) {
                                        if (loadDialog.isShowing()) {
                                            loadDialog.dismiss();
                                        }
                                        ToastUtil.showBottomtoast(
                                                ReservationCostClearA.this,
                                                "宝亲!您的网络不给力哦");
                                    }
                                }));
    }

    /**
     * btnYes says whether btnYes() should run once the bill has loaded with a top-level status of
     * 1. Both roles use GET with the shared params, and the endpoint is picked only by isChedong.
     */
    private void getData(final boolean btnYes) {// 获取结算费用列表
        // 初始化接口参数
        String url;
        if (isChedong) {
            url = "MemberOrder/ChedongSettlement?";
        } else {
            url = "MemberOrder/JiakeSettlement?";
        }
        loadDialog
                .setRequest(BJApplication
                        .getHttpClientProcessor()
                        .get(this, Constants.INTER + url, ParamsUtil.getSignParams(
                                        "get", requestParams),
                                new BaseCallback() {
                                    @Override
                                    public void onSuccess(String jsonStr) {
                                        // Runs on every successful reply, before the login check,
                                        // so the share text is refreshed with each load.
                                        getCouponInfo();
                                        Boolean isloginbyother = ParamsUtil
                                                .isLoginByOtherActivityFinish(
                                                        jsonStr,
                                                        ReservationCostClearA.this);
                                        if (!isloginbyother) {
                                            try {
                                                // Cleared before parsing, so a refresh replaces the
                                                // rows instead of appending to them.
                                                listcost.clear();
                                                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(jsonStr);
                                                sellte_status = jsonObj.getInt("sellte_status");
                                                // For a finished order only the tip is shown; the
                                                // method returns here before the list, the buttons
                                                // or btnYes are touched.
                                                if (sellte_status == 3) {
                                                    // 已完结订单
                                                    tip = jsonObj.getString("tip");
                                                    tip_text.setText(tip);
                                                    my_reservation_detail_scroll.setVisibility(View.GONE);
                                                    tip_text.setVisibility(View.VISIBLE);
                                                    if (loadDialog.isShowing()) {
                                                        loadDialog.dismiss();
                                                    }
                                                    return;
                                                } else {
                                                    my_reservation_detail_scroll.setVisibility(View.VISIBLE);
                                                    tip_text.setVisibility(View.GONE);
                                                    //分享按钮显示隐藏，默认隐藏
                                                    mShare.setVisibility(View.GONE);
                                                    if (isChedong && sellte_status == 1) {
                                                        //显示分享按钮
                                                        mShare.setVisibility(View.VISIBLE);
                                                    }
                                                    if (isChedong && sellte_status == 2) {
                                                        //显示分享按钮
                                                        mShare.setVisibility(View.VISIBLE);
                                                    }

                                                    // 总计项
                                                    CostBean costBean = new CostBean();
                                                    costBean.setTitle(jsonObj.getString("order_no"));
                                                    costBean.setValue(jsonObj.getString("order_amount"));
                                                    costBean.setBalance_type("-1");
                                                    if (isChedong) {
                                                        //是否显示优惠信息
                                                        costBean.setIs_show_discount(jsonObj.getInt("is_show_discount"));
                                                        //设置车东租金
                                                        costBean.setRenter_rent_fee(jsonObj.getString("renter_rent_fee"));
                                                        costBean.setDiscount_amount(jsonObj.getString("discount_amount"));
                                                    }
                                                    costBean.setFlag(3);
                                                    listcost.add(costBean);
                                                    adapter.notifyDataSetChanged();

                                                    // The top-level status is separate from
                                                    // sellte_status. Anything but 1 leaves only the
                                                    // total row, with no button changes and no btnYes.
                                                    int status = jsonObj.getInt("status");
                                                    if (status == 1) {
                                                        // Each section becomes a header row with flag 0,
                                                        // followed by its items. Example: one section with
                                                        // two items gives four rows (total, header, item,
                                                        // item), and only the last item has showLine false.
                                                        JSONArray jsonarr = NBSJSONArrayInstrumentation.init(jsonObj.getString("list"));
                                                        int currentcount = jsonarr.length();
                                                        for (int i = 0; i < currentcount; i++) {
                                                            JSONObject json = jsonarr.getJSONObject(i);
                                                            CostBean cost = new CostBean();
                                                            cost.setTitle(json.getString("title"));
                                                            //标题FLAG为0
                                                            cost.setFlag(0);
                                                            listcost.add(cost);
                                                            JSONArray jsontarr = NBSJSONArrayInstrumentation.init(json.getString("content"));
                                                            int contentarrcount = jsontarr.length();
                                                            for (int j = 0; j < jsontarr.length(); j++) {
                                                                JSONObject jsont = jsontarr.getJSONObject(j);
                                                                CostBean costt = new CostBean();
                                                                costt.setTitle(jsont.getString("title"));
                                                                costt.setValue(jsont.getString("value"));
                                                                costt.setRemark(jsont.getString("remark"));
                                                                costt.setBalance_type(jsont.getString("balance_type"));
                                                                costt.setSellte_status(sellte_status);
                                                                if (isChedong) {
                                                                    // input is read only for owners, so for renters it
                                                                    // holds whatever CostBean starts with.
                                                                    costt.setInput(jsont.getInt("input"));
                                                                }
                                                                //订单结算拥有input属性
                                                                if (costt.getInput() == 10 || costt.getInput() == 20) {
                                                                    costt.setFlag(1);
                                                                } else {
                                                                    costt.setFlag(2);
                                                                }
                                                                // 驾客订单中op为1的费用项
                                                                if (!isChedong && jsont.getInt("op") == 1) {
                                                                    costt.setFlag(4);
                                                                }
                                                                // The last item of each section has no divider line.
                                                                if (j == contentarrcount - 1) {
                                                                    costt.setShowLine(false);
                                                                } else {
                                                                    costt.setShowLine(true);
                                                                }
                                                                listcost.add(costt);
                                                            }
                                                        }
                                                        //更新数据
                                                        adapter.notifyDataSetChanged();
                                                        // Owner buttons: sellte_status -1 shows the apply
                                                        // button, -2 shows it relabelled for reapplying, and
                                                        // anything else hides it. btn_yes is always hidden
                                                        // for owners.
                                                        if (isChedong) {
                                                            // 车东订单
                                                            if (sellte_status == -1) {
                                                                TureBill_Btn.setVisibility(View.VISIBLE);
                                                            } else if (sellte_status == -2) {
                                                                TureBill_Btn.setVisibility(View.VISIBLE);
                                                                TureBill_Btn.setText("重新申请结算");
                                                            } else {
                                                                TureBill_Btn.setVisibility(View.GONE);
                                                            }
                                                            btn_yes.setVisibility(View.GONE);

                                                            // 备注可能为数组或字符串
                                                            JSONArray kategArr = null;
                                                            try {
                                                                kategArr = jsonObj.getJSONArray("remark");
                                                            } catch (Exception e) {
                                                            }

                                                            String remark = null;
                                                            try {
                                                                remark = jsonObj.getString("remark");
                                                            } catch (Exception e) {
                                                            }
                                                            String commentStr = "";
                                                            if (kategArr != null) {
                                                                costclear_info_one.setVisibility(View.VISIBLE);
                                                                // Array entries are joined with newlines and trimmed
                                                                // to drop the last one; for example ["a","b"]
                                                                // becomes "a\nb\n" and then "a\nb".
                                                                for (int i = 0; i < kategArr.length(); i++) {
                                                                    commentStr += kategArr.getString(i) + "\n";
                                                                }
                                                                costclear_info_one.setText(commentStr.trim());
                                                            } else if (!TextUtils.isEmpty(remark)) {
                                                                costclear_info_one.setVisibility(View.VISIBLE);
                                                                costclear_info_one.setText(remark);
                                                            }
                                                        } else {
                                                            // 非车东订单
                                                            TureBill_Btn.setVisibility(View.GONE);
                                                            // Renter at sellte_status 0 or 2: the action bar is
                                                            // hidden and only the remark is shown, parsed the
                                                            // same way as the owner's.
                                                            if (sellte_status == 2 || sellte_status == 0) {
                                                                driving_lin.setVisibility(View.GONE);
                                                                JSONArray kateg = null;
                                                                try {
                                                                    kateg = jsonObj.getJSONArray("remark");
                                                                } catch (Exception e) {
                                                                }

                                                                String remark = null;
                                                                try {
                                                                    remark = jsonObj.getString("remark");
                                                                } catch (Exception e) {
                                                                }
                                                                String commentStr = "";
                                                                if (kateg != null) {
                                                                    costclear_info_one.setVisibility(View.VISIBLE);
                                                                    for (int i = 0; i < kateg.length(); i++) {
                                                                        commentStr += kateg.getString(i) + "\n";
                                                                    }
                                                                    costclear_info_one.setText(commentStr.trim());
                                                                } else if (!TextUtils.isEmpty(remark)) {
                                                                    costclear_info_one.setVisibility(View.VISIBLE);
                                                                    costclear_info_one.setText(remark);
                                                                }
                                                            } else {
                                                                // Any other renter status shows the action bar.
                                                                // These two messages must be present in the
                                                                // response, or getJSONObject-style getString throws
                                                                // and the catch toasts a parse error.
                                                                form_message1 = jsonObj.getString("form_message1");
                                                                form_message2 = jsonObj.getString("form_message2");
                                                                driving_lin.setVisibility(View.VISIBLE);
                                                                // Statuses 1 and -2 label btn_yes as confirm. Only
                                                                // status 1 reads form_message3 and re_sellte_status,
                                                                // and btn_doubt is enabled only when that is 1.
                                                                // Other statuses show the waiting label with
                                                                // btn_doubt disabled.
                                                                if (sellte_status == 1 || sellte_status == -2) {
                                                                    if (sellte_status == 1) {
                                                                        form_message3 = jsonObj.getString("form_message3");
                                                                        re_sellte_status = jsonObj.getInt("re_sellte_status");
                                                                        if (re_sellte_status == 1) {
                                                                            btn_doubt.setBackgroundResource(R.drawable.c_selector_btn_blue_straight);
                                                                            btn_doubt.setEnabled(true);
                                                                        } else {
                                                                            btn_doubt.setBackgroundResource(R.drawable.c_selector_btn_gray_straight);
                                                                            btn_doubt.setEnabled(false);
                                                                        }
                                                                    } else {
                                                                        btn_doubt.setBackgroundResource(R.drawable.c_selector_btn_gray_straight);
                                                                        btn_doubt.setEnabled(false);
                                                                    }
                                                                    btn_yes.setText("确认结算");
                                                                } else {
                                                                    btn_yes.setText("等待结算");
                                                                    btn_doubt.setBackgroundResource(R.drawable.c_selector_btn_gray_straight);
                                                                    btn_doubt.setEnabled(false);
                                                                }
                                                            }
                                                        }
                                                        // Runs only after the fresh bill and messages have
                                                        // been parsed, so btnYes branches on the current
                                                        // sellte_status.
                                                        if (btnYes) {
                                                            btnYes();
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                ToastUtil.showBottomtoast(
                                                        ReservationCostClearA.this,
                                                        "解析错误");
                                            }
                                        } else {
                                            // When the login check fires, the method returns
                                            // without dismissing the loading dialog or ending the
                                            // pull refresh.
                                            return;
                                        }
                                        if (loadDialog.isShowing()) {
                                            loadDialog.dismiss();
                                        }
                                        refresh_rootview.finishRefresh();

                                    }

                                    // A network failure closes the loading dialog and the refresh
                                    // state before the toast, so neither stays stuck.
                                    @Override
                                    public void onFailure(Throwable error,
                                                          String data) {
                                        if (loadDialog.isShowing()) {// 是否在访问网络
                                            loadDialog.dismiss();
                                        }
                                        refresh_rootview.finishRefresh();
                                        ToastUtil.showBottomtoast(
                                                ReservationCostClearA.this,
                                                "宝亲!您的网络不给力哦");
                                    }
                                }));
    }

    // 确定结算
    private void btnYes() {
        switch (sellte_status) {
            case 1:// 费用完毕核对
                if (ad != null) {
                    ad.dismiss();
                }
                ad = MyTools.showBillDialogue(this, form_message1,
                        "再核对一下", "同意结算", new View.OnClickListener() {
                            // 再核对一下
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                ad.dismiss();
                                loadDialog.show();
                                getData(false);
                            }
                        }, new View.OnClickListener() {
                            // 同意结算
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                ad.dismiss();
                                ad = MyTools.showBillDialogue(
                                        ReservationCostClearA.this, form_message2,
                                        "确定", "取消", new View.OnClickListener() {
                                            // 确定
                                            public void onClick(View v) {
                                                NBSEventTrace.onClickEvent(v);
                                                ad.dismiss();
                                                loadDialog.show();
                                                btn_yesHttp();
                                            }
                                        }, new View.OnClickListener() {
                                            // 取消
                                            public void onClick(View v) {
                                                NBSEventTrace.onClickEvent(v);
                                                ad.dismiss();
                                                loadDialog.show();
                                                getData(false);
                                            }
                                        }, 0, true, true);
                            }
                        }, 0, true, true);// 结算确认弹出框
                break;
            default:
                Toast.makeText(this, form_message1,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 获得密度和像素,并且屏幕适配
     */
    @SuppressLint("InlinedApi")
    private void initDisplay() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int W_d = mDisplayMetrics.widthPixels;
        int H_d = mDisplayMetrics.heightPixels;
        float density = mDisplayMetrics.density;
        float xdpi = mDisplayMetrics.xdpi;
        float ydpi = mDisplayMetrics.ydpi;
        if (W_d >= 480 && H_d >= 782) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }


    /**
     * A pull-down reloads without showing the loading dialog; both callbacks of getData call
     * finishRefresh to end the gesture.
     */
    @Override
    public void onRefresh(PullDownScrollView view) {
        getData(false);
    }


    /**
     * Created in init and used by the share button, the share-complete callback and onResume.
     */
    private ShareCouponInfoUtil mShareCouponInfoUtil;

    /**
     * Passes the resume to the share helper; the null check skips this if init has not created it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mShareCouponInfoUtil != null) {
            mShareCouponInfoUtil.doCallBack();
        }
    }

    /**
     * 获取可分享的优惠券信息
     */
    private void getCouponInfo() {
        String url = Constants.INTER + "Share/GetCouponInfo?";

        RequestParams requestParams = new RequestParams();
        //订单号
        requestParams.put("orderId", orderId);
        requestParams.put("shareType", 2);
        requestParams.put("shareFromPage", 22);
        requestParams.put("shareAwards", 1);

        BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String json) {
                        // Skips the response when this check returns true; otherwise a status of 1
                        // sets the share button text.
                        if (!ParamsUtil.isLoginByOtherActivity(json, (Activity) context)) {
                            try {
                                JSONObject jsonobject = NBSJSONObjectInstrumentation.init(json);
                                // detail is read before status is checked, so a reply without it
                                // throws, and the empty catch leaves the button text unchanged.
                                // optString gives "" when share_content is missing.
                                JSONObject detail = jsonobject.getJSONObject("detail");
                                int status = jsonobject.getInt("status");
                                if (status == 1) {
                                    String shareContent = detail.optString("share_content");
                                    mShare.setText(shareContent);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String data) {
                        // Network failures only toast; the button keeps its previous text.
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }
        );
    }

}
