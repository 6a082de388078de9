/*
 * Shows the user's coupons in a paged pull-to-refresh list and lets them add a coupon by typing a
 * code or by scanning one. onCreate wires the views and requests the first page. Header pulls,
 * empty-view pulls and successful add or receive calls all reset to page 1 and call httpDate with
 * flag 0, which replaces the list. Footer pulls call it with flag 1, which appends the next page.
 * currentPage, Flag, FALGMORE and list are shared between the listeners and the network callbacks.
 * The adapter reads list directly, so each change to list is followed by notifyDataSetChanged.
 */
package com.dalribex.publish;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Coupons;
import com.dalribex.util.CodeUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on the scan and add buttons, and refresh pulls on the empty-state view.
 */
public class CouponsANew extends BaseActivity implements View.OnClickListener,
        PullDownScrollView.PullRefreshListener {

    /**
     * Request code passed to startActivityForResult for the scanner and matched again in
     * onActivityResult.
     */
    private static final int SCAN_CODE = 200;
    private Button Btn_add;
    private EditText Edit_Number;
    ListView ListViewCoupons = null;
    private PullDownScrollView record_noresult;
    private PullToRefreshView mPullRefreshView = null;
    private CouponsAdapter adapter;
    /**
     * 1-based page number sent with each list request; footer pulls advance it, and failed
     * load-mores step it back.
     */
    private int currentPage = 1;
    /**
     * 0 means the next response replaces the list and 1 means it is appended; httpDate captures
     * the value passed in, so changing this field later does not affect a request already sent.
     */
    private int Flag = 0;
    /**
     * Set when a load-more returns no coupons. While it is set, footer pulls re-request the same
     * page instead of advancing. It is cleared by header and empty-view refreshes and by a
     * successful add or receive.
     */
    private boolean FALGMORE = false;
    /**
     * The adapter holds this same instance, so clearing or adding here changes what the list
     * shows.
     */
    private List<Coupons> list = new ArrayList<>();// 优惠券总的列表

    private Coupons CouponsSeletced;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponsnew);

        MobclickAgent.onEvent(this, "MINE_coupon");

        initTitle();
        my_title_imgBtn.setVisibility(View.VISIBLE);
        my_title_imgBtn.setBackgroundResource(R.drawable.scan_icon);
        my_title.setText("优惠券");
        my_title_imgBtn.setOnClickListener(this);

        Edit_Number = (EditText) findViewById(R.id.Edit_Number);
        Btn_add = (Button) findViewById(R.id.Btn_add);
        Btn_add.setOnClickListener(this);

        CouponsSeletced = (Coupons) getIntent().getSerializableExtra(
                "CouponsA");

        record_noresult = (PullDownScrollView) findViewById(R.id.record_noresult);
        record_noresult.setRefreshListener(this);
        record_noresult.setPullDownElastic(new PullDownElasticImp(this));

        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        ListViewCoupons = (ListView) findViewById(R.id.ListView);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) context.getResources()
                .getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(
                mAnimationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));

        // The adapter gets the list itself rather than a copy, which lets the callbacks update
        // rows by editing list and notifying.
        adapter = new CouponsAdapter(this, list);
        ListViewCoupons.setAdapter(adapter);
        mPullRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Pulling the header always restarts at page 1 in replace mode.
                        currentPage = 1;
                        Flag = 0;
                        httpDate(Flag, "0");
                        FALGMORE = false;
                    }
                });
        mPullRefreshView
                .setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

                    @Override
                    public void onFooterLoad(PullToRefreshView view) {

                        // Example: page 3 came back empty, so FALGMORE is true and currentPage
                        // stays 3; the next footer pull requests page 3 again instead of page 4.
                        if (!FALGMORE) {
                            currentPage++;
                        }
                        Flag = 1;
                        httpDate(Flag, "0");

                    }
                });

        // The dialog shown here is dismissed by the success callback, or by the failure callback
        // if it is still showing.
        loadDialog.show();
        currentPage = 1;
        Flag = 0;
        httpDate(Flag, "0");

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.my_new_right_imgBtn:// 扫一扫

                MobclickAgent.onEvent(this, "MINE_coupon_scan");

                Intent openCameraIntent = new Intent(this, MipcaActivityCapture.class);
                startActivityForResult(openCameraIntent, SCAN_CODE);
                break;

            case R.id.Btn_add:// 确定

                MobclickAgent.onEvent(this, "MINE_coupon_add");

                // Typed codes must be non-empty after trimming and must pass isValid before
                // httpadd; scanned codes in onActivityResult only get the empty check.
                String code = Edit_Number.getText().toString().trim();
                if (!StringUtil.isEmpty(code)) {

                    if (isValid(code)) {
                        httpadd(code);
                    } else {
                        ToastUtil.showBottomtoast(this, "此优惠券无效！");
                    }
                } else {
                    ToastUtil.showBottomtoast(this, "请输入优惠码！");
                }
                break;
        }
    }

    /**
     * 优惠码只允许数字和英文字母
     */
    private boolean isValid(String code) {

        // Each char is checked against the ASCII ranges 48–57 (0–9), 65–90 (A–Z) and 97–122 (a–z).
        // For example, "AB12" passes, while "AB-12" fails at '-'; any non-ASCII character also
        // fails. An empty string returns true, but onClick rejects empty input first.
        for (int i = 0; i < code.length(); i++) {
            int asc = code.charAt(i);

            if (!(asc >= 48 && asc <= 57) && !(asc >= 65 && asc <= 90)
                    && !(asc >= 97 && asc <= 122)) {

                return false;
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled; the scanner's code is read from the "result" extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCAN_CODE:
                    String code = data.getExtras().getString("result");
                    LogUtil.i("CouponsANew", "code = " + code);
                    if (!StringUtil.isEmpty(code)) {
                        httpadd(code);
                    } else {
                        ToastUtil.showBottomtoast(this, "此优惠券无效！");
                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 获取网络数据
     */
    private void httpDate(final int Flag, String status) {
        // Requests one page of 10 coupons; every shown caller passes status "0". ParamsUtil signs
        // the parameters before the GET is sent.
        RequestParams params = new RequestParams();
        params.put("page", currentPage + "");
        params.put("pageSize", "10");
        params.put("status", status);

        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor().get(
                        this,
                        Constants.INTER + "Member/MyCoupons?",
                        ParamsUtil.getSignParams("get", params),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {

                                // The empty-view spinner is stopped before parsing, so it stops
                                // even when parsing throws.
                                record_noresult.finishRefresh();
                                try {
                                    JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
                                    // Status 1 means success. Any other status shows the server's
                                    // info text and undoes a load-more's page increment.
                                    if (jsonObj.getInt("status") == 1) {
                                        // In replace mode the old rows are cleared before anything
                                        // is added, even if the new page turns out empty.
                                        if (Flag == 0) {
                                            list.clear();
                                            adapter.notifyDataSetChanged();
                                        }
                                        // A coupons string of 5 chars or fewer, such as "[]", is
                                        // treated as no coupons and goes to the empty branch.
                                        if (jsonObj.getString("coupons") != null
                                                && jsonObj.getString("coupons").length() > 5) {
                                            String listDate = jsonObj
                                                    .getString("coupons");
                                            JSONArray listArray = NBSJSONArrayInstrumentation.init(listDate);
                                            List<Coupons> couponsList = new ArrayList<>();

                                            // fastjson maps each array element onto a Coupons
                                            // object, and the results are appended after any rows
                                            // already kept.
                                            List<Coupons> lists = JSON.parseArray(NBSJSONArrayInstrumentation.toString(listArray), Coupons.class);
                                            list.addAll(lists);
                                            adapter.notifyDataSetChanged();

                                            record_noresult
                                                    .setVisibility(View.GONE);

                                        } else {
                                            // An empty first page shows the empty-state view; an
                                            // empty load-more shows a toast instead and sets
                                            // FALGMORE so the page is not advanced again.
                                            if (Flag == 0) {
                                                record_noresult
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                ToastUtil.showBottomtoast(
                                                        CouponsANew.this,
                                                        "已是最新数据");
                                                FALGMORE = true;
                                            }

                                        }

                                    } else {
                                        // Example: a footer pull moved currentPage from 2 to 3, so
                                        // an error status sets it back to 2 and the next pull asks
                                        // for 3 again. While FALGMORE is set the page was never
                                        // advanced, so nothing is undone.
                                        if (Flag == 1 && !FALGMORE) {
                                            currentPage--;
                                        }
                                        ToastUtil.showBottomtoast(
                                                CouponsANew.this,
                                                jsonObj.getString("info"));
                                    }

                                } catch (Exception e) {
                                    // Any JSON or parse exception lands here, and the dialog and
                                    // pull indicators below are still finished.
                                    ToastUtil.showBottomtoast(CouponsANew.this,
                                            "解析错误");
                                }
                                // Both the header and footer indicators are finished, whichever
                                // pull started the request.
                                mPullRefreshView.onHeaderRefreshFinish();
                                mPullRefreshView.onFooterLoadFinish();

                                loadDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable arg0, String arg1) {
                                // On network failure the empty-state view is shown and a
                                // load-more's page increment is rolled back, as in the
                                // error-status branch.
                                record_noresult.setVisibility(View.VISIBLE);
                                record_noresult.finishRefresh();
                                if (Flag == 1 && !FALGMORE) {
                                    currentPage--;
                                }
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                mPullRefreshView.onHeaderRefreshFinish();
                                mPullRefreshView.onFooterLoadFinish();
                                ToastUtil.showBottomtoast(CouponsANew.this,
                                        "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * 优惠券的增加
     *
     * @param CODE 优惠码
     */
    private void httpadd(String CODE) {
        // The uid and login flag come from the current user in BJApplication; CodeUtil encodes the
        // code before the signed POST.
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("code",
                CodeUtil.Encode(CODE));
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());

        BJApplication.getHttpClientProcessor().post(this,
                Constants.INTER + "Member/AddCoupon?",
                ParamsUtil.getSignParams("post", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
                            // On success the first page is reloaded in replace mode; the server's
                            // info text is shown whatever the status.
                            if (jsonObj.getInt("status") == 1) {
                                adapter.notifyDataSetChanged();

                                currentPage = 1;
                                FALGMORE = false;

                                httpDate(0, "0");
                            }
                            ToastUtil.showBottomtoast(CouponsANew.this,
                                    jsonObj.getString("info"));

                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(CouponsANew.this, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        ToastUtil.showBottomtoast(CouponsANew.this,
                                "宝亲!您的网络不给力哦");
                    }
                });
    }

    /**
     * 领取优惠券/动用优惠券
     *
     * @param CouponId 优惠券id
     */
    private void httpReceiveConpon(String CouponId) {
        // Sends the encoded coupon id. A success reloads the first page without a toast, and only
        // other statuses show the server's info text.
        RequestParams params = new RequestParams();
        params.put("couponId",
                CodeUtil.Encode(CouponId));
        BJApplication.getHttpClientProcessor().post(this,
                Constants.INTER + "Member/ReceiveConpon?",
                ParamsUtil.getSignParams("post", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
                            if (jsonObj.getInt("status") == 1) {
                                adapter.notifyDataSetChanged();
                                currentPage = 1;
                                FALGMORE = false;
                                httpDate(0, "0");
                            } else {
                                ToastUtil.showBottomtoast(CouponsANew.this,
                                        jsonObj.getString("info"));
                            }

                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(CouponsANew.this, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        ToastUtil.showBottomtoast(CouponsANew.this,
                                "宝亲!您的网络不给力哦");
                    }
                });
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // Pulling the empty-state view resets paging exactly like a header pull.
        currentPage = 1;
        FALGMORE = false;
        Flag = 0;
        httpDate(Flag, "0");
    }

}
