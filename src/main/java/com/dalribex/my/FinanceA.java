/*
 * Shows the user's account totals: the overall amount, the frozen amount and the available
 * balance. onCreate picks the user type from a preference, builds the uid/iflogin parameters,
 * fetches the bank list into a static list, shows a loading dialog and requests the totals. It
 * also asks the server how the share button should behave. The totals callback stores the three
 * strings in fields and posts message 1, and the handler then writes the views and chooses the
 * share label. Failures post -1 and reveal a retry panel that re-requests the totals. Coming back
 * from the withdrawal screen with RESULT_OK reloads them.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.publish.MyRecommendation;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinanceA extends BaseActivity {

    @IocView(id = R.id.baseView)
    private View baseView;
    @IocView(id = R.id.financialSummary)
    TextView financialSummary;
    @IocView(id = R.id.amountFrozen)
    TextView amountFrozen;
    @IocView(id = R.id.availableBalance)
    TextView availableBalance;
    @IocView(click = "btnClick", id = R.id.text_detailed)
    TextView text_detailed;
    @IocView(click = "btnClick", id = R.id.text_withdrawals)
    TextView text_withdrawals;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dialog.dismiss();
            switch (msg.what) {
                case 1:
                    financialSummary.setText(financialSummaryStr);
                    amountFrozen.setText(amountFrozenStr);
                    availableBalance.setText(availableBalanceStr);
                    // The "元" suffix is stripped so the total parses as a number: "88.50元" becomes
                    // 88.50, which is at most 100, so the invite-friends text is shown.
                    financialSummaryStr = financialSummaryStr.replace("元", "");
                    if (Double.valueOf(financialSummaryStr) <= 100) {
                        mShare.setText("余额太少？分享邀请朋友赚钱");
                    } else {
                        mShare.setText("晒收入，炫一下");
                    }
                    break;
                case -1:
                    ToastUtil.showBottomtoast(FinanceA.this, "宝亲!您的网络不给力哦");
                    break;
            }
        }

    };
    /**
     * These are written by the totals callback just before message 1 is sent and read by the
     * handler.
     */
    String financialSummaryStr;
    String amountFrozenStr;
    String availableBalanceStr;
    /**
     * Built once in initparams and signed again on every getDataStr call, so it must exist before
     * the first request.
     */
    RequestParams params;
    private LinearLayout lv_fail;
    /**
     * Static, so it outlives this activity and is shared with other screens; each successful load
     * replaces its contents.
     */
    public static List<BankInfo> banklist;
    private ActivityDialog dialog;
    @IocView(click = "btnClick", id = R.id.btnShare)
    private Button mShare;

    /**
     * Sent as shareFromPage and passed to ShareCouponInfoUtil for this screen.
     */
    private static final int mShareType = 25;
    /**
     * Stays null until the share button is tapped in the non-client-handled mode.
     */
    private ShareCouponInfoUtil mShareCouponInfoUtil;                  //分享的统计模型
    /**
     * Set in onCreate from the Identity preference, 2 when it is true and 1 otherwise. It is sent
     * as shareType and also picks the analytics event name.
     */
    private int mUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_finance_title);
        initTitle();
        if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
            mUserType = 2;
        } else {
            mUserType = 1;
        }
        my_title.setText("我的财务");
        lv_fail = (LinearLayout) findViewById(R.id.lv_fail);
        // The retry panel can only be tapped after onCreate has finished, so dialog is already
        // assigned when this runs.
        lv_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                getDataStr();
            }
        });
        MobclickAgent.onEvent(this, "my_finacial_count");
        // The order matters: params must be built, and the dialog created, before getDataStr,
        // because getDataStr signs params and calls dialog.setRequest.
        initparams();
        getBankList();
        dialog = Loading.transparentLoadingDialog(this);
        dialog.show();
        getDataStr();
        getCouponInfo();

    }

    // 获取银行列表
    private void getBankList() {
        String url = Constants.INTER + "System/getBanks?";
        // This request sends no parameters and is not tied to the loading dialog.
        BJApplication.getHttpClientProcessor().get(this, url, null, new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                try {
                    if (!HttpUntil.isEmpty(content)) {
                        JSONArray jsonobj = new JSONArray(content);
                        // Entries are added as each element parses, so an exception partway
                        // through leaves the list holding only the earlier entries.
                        if (banklist == null) {
                            banklist = new ArrayList<BankInfo>();
                        }
                        banklist.clear();
                        for (int i = 0; i < jsonobj.length(); i++) {
                            BankInfo info = new BankInfo();
                            info.setImg(jsonobj.getJSONObject(i).getString("img"));
                            info.setName(jsonobj.getJSONObject(i).getString("name"));
                            banklist.add(info);

                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    private void initparams() {
        params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());

    }

    private void getDataStr() {
        String url = Constants.INTER + "MemberFinancial/index?";
        RequestParams signParams = ParamsUtil.getSignParams("get", params);
        dialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, signParams, new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                // When this check returns true, nothing is parsed and only the dialog is
                // dismissed.
                if (!ParamsUtil.isLoginByOtherActivityFinish(content, FinanceA.this)) {
                    lv_fail.setVisibility(View.GONE);
                    try {
                        JSONObject json = new JSONObject(content);
                        if (json.getInt("status") == 1) {
                            // getString returns the text of "amounts" whether the server sends it
                            // as a nested object or as a JSON string, so parsing it again works
                            // for both.
                            JSONObject json2 = new JSONObject(json.getString("amounts"));
                            financialSummaryStr = json2.getString("all_amount");
                            amountFrozenStr = json2.getString("frozen_amount");
                            availableBalanceStr = json2.getString("available_amount");
                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtil.showBottomtoast(FinanceA.this, json.getString("info"));
                        }
                    } catch (Exception e) {
                        // A parse error is reported with the same network message as a failed
                        // request.
                        handler.sendEmptyMessage(-1);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure the retry panel is revealed so the user can tap it to request again.
                handler.sendEmptyMessage(-1);
                lv_fail.setVisibility(View.VISIBLE);
            }

        }));

    }

    public void btnClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.text_detailed:// 余额明细
                intent.setClass(this, BalanceDetailA.class);
                startActivity(intent);
                break;
            case R.id.text_withdrawals:// 立即提领
                intent.setClass(this, WithdrawalsA.class);
                // onActivityResult checks only resultCode, not this request code, so any RESULT_OK
                // result reloads the totals.
                startActivityForResult(intent, 3036);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs only after a share started from this screen has created the helper.
        if (mShareCouponInfoUtil != null)
            mShareCouponInfoUtil.doCallBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            getDataStr();
        }
    }

    /**
     * 判断是否可分享
     */
    private void getCouponInfo() {
        String url = Constants.INTER + "Share/GetCouponInfo?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", "");
        requestParams.put("shareType", mUserType); // 用户类型 1用户 2车主
        requestParams.put("shareFromPage", mShareType);    //来自各个页面的shareFromPage
        requestParams.put("shareAwards", "");
        BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                boolean flag = ParamsUtil.isLoginByOtherActivity(content, (Activity) context);
                try {
                    if (!flag) {
                        JSONObject object = new JSONObject(content);
                        final JSONObject detail = object.getJSONObject("detail");
                        // optInt returns 0 when the key is missing, so a missing flag takes the
                        // in-page share branch.
                        if (detail.optInt("is_client_handle") == 1) {      //1列表页跳转
                            mShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(FinanceA.this, MyRecommendation.class);
                                    startActivity(intent);
                                }
                            });
                        } else {        //0前端处理
                            mShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mUserType == 1) {
                                        MobclickAgent.onEvent(context, "Share_My_Finance_user");
                                    } else {
                                        MobclickAgent.onEvent(context, "Share_My_Finance_owner");
                                    }
                                    // A new helper is made on every tap. When the share finishes,
                                    // getCouponInfo runs again to refresh the button's label and
                                    // behaviour.
                                    mShareCouponInfoUtil = new ShareCouponInfoUtil(FinanceA.this, true, "", baseView, mUserType, mShareType, 0);
                                    mShareCouponInfoUtil.getData();
                                    mShareCouponInfoUtil.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
                                        @Override
                                        public void onShareCompleted(int status, String sharechannel) {
                                            getCouponInfo();
                                        }
                                    });
                                }
                            });
                        }
                        // The click listeners are set whatever the status is, but the label
                        // changes only when it is 1. Handler message 1 also sets this text, so
                        // whichever response is handled last decides the label.
                        if (object.getInt("status") == 1) {
                            mShare.setText(detail.optString("share_content"));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Unlike the totals request, a failure here shows only a toast and offers no retry
                // panel.
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }
        });
    }


}
