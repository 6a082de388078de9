/*
 * Shows secretary messages, fetched 20 per page from Message/Secretary with the stored coordinates
 * and region. Two fields steer each getData call: currentPage picks the page, and Flag 0 replaces
 * the list while Flag 1 keeps it and puts the new page at the top. The first load, a footer load
 * and a retry reset to page 1 with Flag 0. A header pull moves to the next page with Flag 1 until
 * an empty page sets FALGMORE. Login state decides whether the login prompt shows and whether
 * footer loading is enabled, and a successful return from LoginA reloads.
 */
package com.dalribex.my;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.Secretary;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MLoadingView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小秘书
 */
public class MessageSecretary extends BaseActivity implements View.OnClickListener {

    @IocView(id = R.id.mPullRefreshView)
    PullToRefreshView mPullRefreshView;

    //未登录操作
    @IocView(id = R.id.rl_noLogin)
    private RelativeLayout rl_noLogin;
    /**
     * Opens LoginA for a result through onClick.
     */
    @IocView(id = R.id.goLogin)
    private Button goLogin;

    //页码信息
    private int currentPage = 1,Flag=0;
    //是否已无更多数据
    private boolean FALGMORE = false;

    @IocView(id = R.id.espia_mListView)
    private ListView pullList;
    private MessageSecretaryD adapter;
    /**
     * Backing list passed to the adapter by reference; Flag 0 responses clear it, and every page
     * is inserted at its front.
     */
    private List<Secretary> list;

    //无数据
    @IocView(id = R.id.linear_NoData)
    LinearLayout linear_NoData;
    @IocView(id = R.id.espia_no_data)
    private TextView noDataInfo;

    /**
     * Shown before the first load and before a retry, and dismissed by both response callbacks;
     * pull gestures do not show it.
     */
    private ActivityDialog ad;

    private MLoadingView londingView_rl;

    //是否登入页面
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_myespial);
        MobclickAgent.onEvent(MessageSecretary.this, "dalribex_secretary_count");
        initView();
    }

    //初始化
    @SuppressWarnings("deprecation")
    private void initView() {
        initTitle();
        goLogin.setOnClickListener(this);
        ad = Loading.transparentLoadingDialog(this);
        my_title.setText("消息");
        list = new ArrayList<Secretary>();
        adapter = new MessageSecretaryD(this);
        pullList.setAdapter(adapter);

        mPullRefreshView.setPullRefreshEnable(true);
        // Footer loading is only enabled for a logged-in user; onActivityResult repeats this check
        // after login.
        if (!BJApplication.getMYIntance().isLogin) {
            mPullRefreshView.setLoadMoreEnable(false);
        } else {
            mPullRefreshView.setLoadMoreEnable(true);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {//下拉刷新
                // Once an empty page has set FALGMORE, the page number stops advancing and each
                // pull asks for the same page again. Example: from page 1 a pull asks for page 2;
                // if page 2 is empty, later pulls keep asking for page 2.
                if (!FALGMORE) {
                    currentPage++;
                }
                // Flag 1 keeps the current rows so the new page is added above them.
                Flag = 1;
                getData();
            }
        });
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {// 上拉加载
                // Footer load starts over: page 1, Flag 0 so the list is cleared, and FALGMORE
                // reset so header pulls advance pages again.
                currentPage = 1;
                Flag = 0;
                FALGMORE = false;
                getData();
            }
        });

        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                // Only retry type 0 reloads, and it resets paging the same way as a footer load.
                if (TYPE == 0) {
                    ad.show();
                    currentPage = 1;
                    Flag = 0;
                    FALGMORE = false;
                    getData();
                }
            }
        });
        ad.show();
        getData();
    }

    //数据
    private void getData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));//lng
        requestParams.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));//lat
        // Page size is fixed at 20, and the page value is the current counter as text.
        requestParams.put("pagesize", "20");
        requestParams.put("page", currentPage + "");
        requestParams.put("province",BJApplication.getPerferenceUtil().getNokeyString("province", "北京"));
        requestParams.put("city",BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"));
        // For a guest, uid and iflogin are sent as empty strings and the login prompt panel is
        // shown; the panel's visibility is set again on every request.
        if (!BJApplication.getMYIntance().isLogin) {
            requestParams.put("uid", "");
            requestParams.put("iflogin", "");
            rl_noLogin.setVisibility(View.VISIBLE);
        } else {
            rl_noLogin.setVisibility(View.GONE);
        }
        ad.setRequest(BJApplication.getHttpClientProcessor().get(MessageSecretary.this, Constants.INTER + "Message/Secretary?", ParamsUtil.getSignParams("get",requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                ad.dismiss();
                try {
                    // Sends the broadcast on every response that reaches this point, before its
                    // status is checked.
                    faSong();
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    // Flag 0 clears the list and the adapter before the status check, so a failed
                    // fresh load shows no earlier rows; Flag 1 keeps them.
                    if (Flag == 0) {
                        list.clear();
                        adapter.refresh(list);
                    }
                    if (object.getInt("status") == 1) {
                        londingView_rl.setVisibility(View.GONE);
                        JSONArray array = object.getJSONArray("list");
                        // On a fresh load an empty page shows the no-data panel; on a header pull
                        // it shows a toast and sets FALGMORE, so currentPage stops advancing.
                        if (array.length() == 0) {
                            if (Flag == 0) {
                                noDataInfo.setText("小秘书暂无数据");
                                linear_NoData.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showBottomtoast(MessageSecretary.this, "已是最新数据");
                                FALGMORE = true;
                            }
                        } else { //列表数据
                            List<Secretary> caList = new ArrayList<Secretary>();
                            caList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(array), Secretary.class);
                            // Each page is reversed and inserted at index 0. Example: page 1
                            // returns a, b, c and the list becomes c, b, a; page 2 then returns d,
                            // e and the list becomes e, d, c, b, a.
                            Collections.reverse(caList);
                            list.addAll(0, caList);
                            mPullRefreshView.setVisibility(View.VISIBLE);
                            adapter.refresh(list);
                            // Scrolls to the last row, which holds the first item of page 1 in the
                            // example above.
                            pullList.setSelection(adapter.getCount() -1);
                            linear_NoData.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-success status shows the server's info text on the overlay,
                        // without a toast.
                        londingView_rl.setLoadingStr(object.getString("info"));
                        londingView_rl.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception, including a missing key or a parse failure, shows the
                    // network-problem message.
                    londingView_rl.setVisibility(View.VISIBLE);
                    londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
                }
                // Both pull indicators are stopped because either gesture may have started this
                // request.
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(Throwable arg0, String content) {
                ad.dismiss();
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                londingView_rl.setVisibility(View.VISIBLE);
                londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
            }
        }));
    }

    //完成
    @Override
    public void goBack() {
        // RESULT_OK is set before the base class handles the back navigation.
        setResult(RESULT_OK);
        super.goBack();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.goLogin:
                Intent intent = new Intent();
                intent.setClass(this, LoginA.class);
                // Request code 2000 is matched in onActivityResult.
                startActivityForResult(intent, 2000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Only a successful return from LoginA reloads, and the reload keeps the current page,
        // Flag and FALGMORE values.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            if (!BJApplication.getMYIntance().isLogin) {
                mPullRefreshView.setLoadMoreEnable(false);
            } else {
                mPullRefreshView.setLoadMoreEnable(true);
            }
            getData();
        }
        super.onActivityResult(requestCode, resultCode, mIntent);
    }

    /**
     * Sends a broadcast with the action string "action" and the int extra position set to 4.
     */
    private void faSong() {
        Intent intent_ = new Intent();
        intent_.putExtra("position", 4);
        intent_.setAction("action");
        sendBroadcast(intent_);
    }
}
