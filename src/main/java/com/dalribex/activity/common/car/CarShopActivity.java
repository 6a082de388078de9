/*
 * Shows the car owner's centre screen: a row per order status, each with a count badge, plus
 * entries for cars, balance, monitoring and help. Every resume calls getOwnerOrderHour, which
 * fetches the owner's order counts. On a status of 1, the response is parsed into
 * CarShopAccountModel. It stores the monitoring id and calls showOrderStatusCount to set the title
 * and badges. onClick turns each tap into a new activity, and hides the tapped row's badge first.
 * The lifecycle overrides only report events to the tracing agent before calling the superclass.
 */
package com.dalribex.activity.common.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.chedong.center.NoneCarA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.my.BalanceDetailA;
import com.dalribex.system.UserHelp;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 车主中心
 */
@NBSInstrumented
public class CarShopActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Holds null until a successful response in getOwnerOrderHour sets it. It is then appended to
     * the monitoring page URL in onClick.
     */
    private String encryptUid;// 汽车监控加密id

    /**
     * The count badges below are made visible only by showOrderStatusCount, and hidden only by a
     * tap on their own row in onClick.
     */
    @IocView(id = R.id.shop_item_txt_tongyi_tip)
    TextView tongYiTipsTv;

    @IocView(id = R.id.shop_item_txt_quche_tip)
    TextView quCheTipsTv;

    @IocView(id = R.id.shop_item_txt_using_tip)
    TextView usingTipsTv;

    @IocView(id = R.id.shop_item_txt_cheliang_tip)
    TextView cheLiangTipsTv;

    @IocView(id = R.id.shop_item_txt_fuwu_tip)
    TextView fuWuTipsTv;

    @IocView(id = R.id.shop_item_txt_chuzu_tip)
    TextView chuZuTipsTv;

    @IocView(id = R.id.shop_item_txt_settle_tip)
    TextView settleTipsTv;

    @IocView(id = R.id.shop_item_txt_pingjia_tip)
    TextView pingJiaTipsTv;

    @Override
    public int bindLayout() {
        return R.layout.activity_car_carshop;
    }

    @Override
    public void initView(View view) {
        // initTitle must run before my_title is used. The title set here is later replaced by the
        // store name from the server response.
        initTitle();
        my_title.setText("车主中心");

        // Rows with badges, and the two rows without badges (completed and cancelled), all route
        // to onClick through this activity as listener.
        findViewById(R.id.shop_item_txt_tongyi_view)
                .setOnClickListener(this);
        findViewById(R.id.shop_item_txt_quche_view)
                .setOnClickListener(this);
        findViewById(R.id.shop_item_txt_using_view)
                .setOnClickListener(this);
        findViewById(R.id.shop_item_txt_settle_view)
                .setOnClickListener(this);
        findViewById(R.id.shop_item_txt_pingjia_view)
                .setOnClickListener(this);
        findViewById(R.id.shop_item_txt_wancheng_view)
                .setOnClickListener(this);
        findViewById(R.id.shop_item_txt_quxiao_view)
                .setOnClickListener(this);

        // 车辆管理
        findViewById(R.id.shop_item_txt_cheliang_view1)
                .setOnClickListener(this);
        // 车列表
        findViewById(R.id.shop_item_txt_cheliang_view2)
                .setOnClickListener(this);
        // 余额管理
        findViewById(R.id.shop_item_txt_chuzu_view)
                .setOnClickListener(this);
        // 汽车监控
        findViewById(R.id.shop_item_txt_monitor_view)
                .setOnClickListener(this);
        // 帮助与支持
        findViewById(R.id.shop_item_txt_fuwu_view)
                .setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }

    /**
     * Runs on every resume, so the badge counts are fetched again each time the user returns from
     * an order list.
     */
    @Override
    public void resume(Context mContext) {
        getOwnerOrderHour();
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    public void onClick(View v) {
        // The enter call here and the exit call at the end bracket the whole switch for the
        // click-tracing agent. A new case must not return early, or the exit is skipped.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each order row opens OrdersMgrActivity with a "status" extra from 1 to 7, in the order
        // of the rows. For example, the pending-settlement row sends 4.
        switch (v.getId()) {
            case R.id.shop_item_txt_tongyi_view: // 待同意
                // Hiding the badge before the list opens means the count is gone when the user
                // comes back. The badge reappears only if the next response reports a non-zero
                // count.
                tongYiTipsTv.setVisibility(View.GONE);
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra(
                        "status", 1));
                break;

            case R.id.shop_item_txt_quche_view: // 待用车
                quCheTipsTv.setVisibility(View.GONE);
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra(
                        "status", 2));
                break;

            case R.id.shop_item_txt_using_view: // 用车中
                usingTipsTv.setVisibility(View.GONE);
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra(
                        "status", 3));
                break;

            case R.id.shop_item_txt_settle_view: // 待结算
                settleTipsTv.setVisibility(View.GONE);
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra(
                        "status", 4));
                break;

            case R.id.shop_item_txt_pingjia_view: // 待评价
                pingJiaTipsTv.setVisibility(View.GONE);
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra(
                        "status", 5));
                break;

            // The completed and cancelled rows have no badge to hide, so they only start the list.
            case R.id.shop_item_txt_wancheng_view: // 已完成
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra(
                        "status", 6));
                break;

            case R.id.shop_item_txt_quxiao_view: // 已取消
                startActivity(new Intent(context, OrdersMgrActivity.class).putExtra(
                        "status", 7));
                break;

            case R.id.shop_item_txt_cheliang_view2: // 车辆
                Intent intent = new Intent();
                // Reads the car count from preferences, with a default of 0. The screen never
                // fetches it itself, so it reflects whatever value was last stored.
                int mCarCount = BJApplication.getPerferenceUtil().getPerInt(
                        "mCarCount", 0);
                // Chooses the target by count. 0 or a negative number opens NoneCarA. Exactly 1
                // opens MineCar with the stored rentId. Anything else, for example 3, opens
                // AllCarA with the corporate-user flag and a rentId of "0".
                if (mCarCount <= 0) {
                    intent.setClass(context, NoneCarA.class);
                } else if (mCarCount == 1) {
                    intent.setClass(context, MineCar.class);
                    intent.putExtra("rentId", BJApplication
                            .getPerferenceUtil().getPerString("rentId", ""));
                } else {
                    intent.setClass(context, AllCarA.class);
                    intent.putExtra("isCorporationUser", BJApplication
                            .getPerferenceUtil().getPerInt("is_corporation_user",
                            0));
                    intent.putExtra("rentId", "0");
                }
                startActivity(intent);
                // The slide animation applies to the car screens and the monitor page. The other
                // targets use the default transition.
                overridePendingTransition(R.anim.c_right_to_left_in,
                        R.anim.c_right_to_left_out);
                break;
            case R.id.shop_item_txt_cheliang_view1: // 车辆管理
                startActivity(new Intent(context, CarShopManageActivity.class));
                break;
            case R.id.shop_item_txt_chuzu_view: // 账户余额
                // Balance details need a logged-in user. Otherwise the quick login screen opens,
                // and the balance screen does not follow on its own.
                if (BJApplication.getMYIntance().isLogin) {
                    Intent rent_intent = new Intent(context,
                            BalanceDetailA.class);
                    rent_intent.putExtra("flag", 1);
                    startActivity(rent_intent);

                } else {
                    startActivity(new Intent(context, QuickLoginActivity.class));
                }
                break;
            case R.id.shop_item_txt_monitor_view: // 汽车监控
                // Opens the monitoring web page in UrlIntentDefault, with the id from the last
                // successful fetch appended to the URL.
                startActivity(new Intent(CarShopActivity.this,
                        UrlIntentDefault.class).putExtra("url",
                        "http://portal.example/?s=Corporate-IautoM-index-uid-"
                                + encryptUid));
                overridePendingTransition(R.anim.c_right_to_left_in,
                        R.anim.c_right_to_left_out);
                // Records an analytics event for each tap on the monitor entry.
                MobclickAgent.onEvent(context, "CarShop_Monitor_Click");
                break;
            case R.id.shop_item_txt_fuwu_view: // 帮助与支持
                startActivity(new Intent(context, UserHelp.class));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取车主订单相关
     */
    private void getOwnerOrderHour() {
        // The loading dialog is shown before the request starts. It is given the request through
        // setRequest, and both callbacks dismiss it.
        loadDialog.show();
        RequestParams params = new RequestParams();
        // The URL ends with "?" because the signed parameters from ParamsUtil are added by the
        // request manager.
        String url = Constants.INTER + "OwnerOrderHour/index?";
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .get(context, url, ParamsUtil.getSignParams("get", params),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                // Checks isShowing first, because the dialog may already have been
                                // closed before the callback arrives.
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // If the response means the session was taken over by another
                                // login, ParamsUtil handles it with this activity, and nothing
                                // else is updated.
                                if (ParamsUtil.isLoginByOtherActivity(content,
                                        CarShopActivity.this)) {
                                    return;
                                }
                                // An empty body leaves the previous title and badges as they are.
                                if (StringUtil.isEmpty(content)) {
                                    return;
                                } else {
                                    try {
                                        JSONObject json = NBSJSONObjectInstrumentation.init(content);
                                        // Only a status of 1 leads to parsing. Any other status,
                                        // bad JSON or a parse error falls to the catch and changes
                                        // nothing on screen.
                                        if (1 == json.getInt("status")) {
                                            CarShopAccountModel carShopAccountModel = (CarShopAccountModel) Json2Util
                                                    .parserJson2Object(content,
                                                            CarShopAccountModel.class);
                                            // The id is stored before the badges are drawn, so the
                                            // monitor entry gets the new value even if drawing the
                                            // badges stops partway.
                                            encryptUid = carShopAccountModel.encrypt_uid;
                                            showOrderStatusCount(carShopAccountModel);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String errorNo) {
                                // On network failure, the dialog closes and a toast is shown.
                                // Badges and encryptUid keep their earlier values.
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * 显示车主订单个数
     *
     * @param shopAccount
     */
    private void showOrderStatusCount(CarShopAccountModel shopAccount) {
        // A null model means nothing is drawn. Json2Util might return one.
        if (shopAccount != null) {
            // 显示商户名
            my_title.setText(shopAccount.store_info);
            // Counts arrive as strings, so "0" is compared as text. A badge is shown only for a
            // non-empty value that is not exactly "0". For example, "2" shows "2", while "00"
            // would still be shown. This method never hides a badge.
            if (!TextUtils.isEmpty(shopAccount.wait_agree_count)
                    && (!shopAccount.wait_agree_count.equals("0"))) {
                tongYiTipsTv.setVisibility(View.VISIBLE);
                tongYiTipsTv.setText(shopAccount.wait_agree_count);
            }
            if (!TextUtils.isEmpty(shopAccount.wait_takecar_count)
                    && (!shopAccount.wait_takecar_count.equals("0"))) {
                quCheTipsTv.setVisibility(View.VISIBLE);
                quCheTipsTv.setText(shopAccount.wait_takecar_count);
            }
            if (!TextUtils.isEmpty(shopAccount.using_car_count)
                    && (!shopAccount.using_car_count.equals("0"))) {
                usingTipsTv.setVisibility(View.VISIBLE);
                usingTipsTv.setText(shopAccount.using_car_count);
            }
            if (!TextUtils.isEmpty(shopAccount.wait_settlement_count)
                    && (!shopAccount.wait_settlement_count.equals("0"))) {
                settleTipsTv.setVisibility(View.VISIBLE);
                settleTipsTv.setText(shopAccount.wait_settlement_count);
            }
            if (!TextUtils.isEmpty(shopAccount.wait_review_count)
                    && (!shopAccount.wait_review_count.equals("0"))) {
                pingJiaTipsTv.setVisibility(View.VISIBLE);
                pingJiaTipsTv.setText(shopAccount.wait_review_count);
            }
        }
    }

    /**
     * Reports the post-create event to the tracing engine, using the simple class name, before the
     * superclass runs.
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

    /**
     * Tells the tracing agent's state monitor that this activity started. onStop reports the
     * matching stop.
     */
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

    /**
     * Receives the order-count response as parsed by Json2Util. The field names must match the
     * JSON keys. All values, counts included, are kept as strings, and only the store name, the
     * five badge counts and encrypt_uid are read on this screen.
     */
    private class CarShopAccountModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String status;
        public String info;
        public String store_info;
        public String wait_agree_count;
        public String wait_takecar_count;
        public String using_car_count;
        public String wait_settlement_count;
        public String finshed_count;
        public String wait_review_count;
        public String canceled_count;
        public String encrypt_uid;// 汽车监控的加密id
    }

}
