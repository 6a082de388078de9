/*
 * Lists activity entries fetched from the Member/FindH5 endpoint and opens each tapped entry
 * according to its type. initView prepares the list and starts the first load; getData either
 * handles a forced-logout reply through handler message 2 or parses the entries into newList, and
 * then itemRefresh copies newList into list, which both the adapter and the click handler read. A
 * failed request sends message 1, which shows the reload view; its retry callback calls itemLoad
 * again. The back key and goBack both finish the screen with RESULT_OK and a slide animation.
 */
package com.dalribex.my;

import com.dalribex.adapter.MyEspialAdapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.MyEspial;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MLoadingView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyEspialA extends BaseActivity {

    /**
     * These four views are filled from the IocView ids rather than by findViewById, and initView
     * uses them, so they must be bound before it runs.
     */
    @IocView(id = R.id.espia_mListView)
    private ListView pullList;
    @IocView(id = R.id.espia_no_data)
    private TextView noDataInfo;
    @IocView(id = R.id.linear_NoData)
    LinearLayout linear_NoData;
    @IocView(id = R.id.mPullRefreshView)
    PullToRefreshView mPullRefreshView;

    private MyEspialAdapter adapter;
    /**
     * 接收数据的集合
     */
    private List<MyEspial> list;
    /**
     * Its visibility doubles as the failure state: itemRefresh leaves the list alone while this
     * view is shown.
     */
    private MLoadingView londingView_rl;
    /**
     * Holds the entries parsed from the latest reply until itemRefresh copies them into list and
     * clears it.
     */
    private List<MyEspial> newList;
    private ActivityDialog loading;
    /**
     * Created with no Looper argument, so messages are handled on the thread that builds the
     * activity; codes 1 and 2 are posted from the request callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 成功，隐藏等待条
                case 0:
                    londingView_rl.setVisibility(View.GONE);
                    break;
                // 获取不了数据，显示加载失败页面
                case 1:
                    // Stops any header refresh animation and shows the reload view, so a following
                    // itemRefresh would skip updating the list.
                    mPullRefreshView.onHeaderRefreshFinish();
                    londingView_rl.setVisibility(View.VISIBLE);
                    break;
                // 提示被挤下线
                case 2:
                    // Shows the server's "info" text, opens the login screen and finishes this
                    // one.
                    ToastUtil.showBottomtoast(MyEspialA.this, msg.getData().getString("content"));
                    Intent i = new Intent(MyEspialA.this, LoginA.class);
                    startActivity(i);
                    ActivityManager.finishCurrent();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_myespial);
        MobclickAgent.onEvent(this, "discovery_count");
        loading = Loading.transparentLoadingDialog(MyEspialA.this);
        initView();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * 初始化数据
     */
    private void initView() {
        initTitle();
        my_title.setText("活动");
        list = new ArrayList<>();
        adapter = new MyEspialAdapter(MyEspialA.this, list);
        pullList.setAdapter(adapter);
        // Both pull gestures are switched off here; the header listener below is still registered
        // and would reload through itemLoad.
        mPullRefreshView.setPullRefreshEnable(false);
        mPullRefreshView.setLoadMoreEnable(false);
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources()
                .getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(
                animationDrawable);
        mPullRefreshView
                .getFooterView()
                .setFooterProgressBarDrawable(
                        getResources().getDrawable(
                                R.drawable.progress_circular));
        // 刷新下拉刷新
        mPullRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView arg0) {
                        itemLoad();
                    }
                });
        // 页面跳转
        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes list directly, which matches the rows because itemRefresh
                // hands this same list to the adapter. Type 1 opens the url in a web page, type 2
                // opens a car list for the url, type 3 opens a car detail, and any other type does
                // nothing.
                MyEspial espial = list.get(position);
                Intent it;
                switch (espial.getType()) {
                    case 1:
                        it = new Intent(MyEspialA.this, UrlIntentDefault.class);
                        it.putExtra("url", espial.getUrl());
                        startActivity(it);
                        break;
                    case 2:
                        Intent intentlist = new Intent(MyEspialA.this, MyEspialCarListA.class);
                        intentlist.putExtra("url", espial.getUrl());
                        startActivity(intentlist);
                        break;
                    case 3:
                        Intent intentdetail = new Intent(MyEspialA.this, DetailA.class);
                        // For type 3 the url field carries the car id passed to the detail screen.
                        intentdetail.putExtra("id", espial.getUrl());
                        intentdetail.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng",
                                BJApplication.getMYIntance().lon + ""));
                        intentdetail.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat",
                                BJApplication.getMYIntance().lat + ""));
                        startActivity(intentdetail);
                        break;
                }
            }
        });

        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                // 重新加载数据
                if (TYPE == 0) {
                    loading.show();
                    itemLoad();
                }
            }
        });

        // The first load shows the dialog and runs once, when the activity is created.
        loading.show();
        itemLoad();
    }

    /**
     * 刷新数据
     */
    public void itemRefresh() {
        // The list is emptied first, so when the reload view is showing the adapter keeps its old
        // rows until the next successful refresh.
        loading.dismiss();
        list.clear();
        if (!londingView_rl.isShown()) {
            // Example: a reply with three entries fills list with three rows and hides the empty
            // panel; a reply that leaves newList empty or null hides the list and shows the
            // no-data text instead.
            if (newList != null && newList.size() > 0) {
                list.addAll(newList);
                mPullRefreshView.setVisibility(View.VISIBLE);
                linear_NoData.setVisibility(View.GONE);
                adapter.refresh(list);
                // Clearing after the copy means a later reply that parses nothing leads to the
                // empty state rather than a repeat of old entries.
                newList.clear();
            } else {
                mPullRefreshView.setVisibility(View.GONE);
                linear_NoData.setVisibility(View.VISIBLE);
                noDataInfo.setText("暂无数据");
            }
        }
        mPullRefreshView.onHeaderRefreshFinish();
    }

    public void itemLoad() {
        getData();
    }


    /**
     * 获取数据
     */
    private void getData() {
        String url = Constants.INTER + "Member/FindH5?";
        loading.setRequest(BJApplication.getHttpClientProcessor().get(MyEspialA.this, url,
                ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        // Both substrings must be found after position 0; a match only at index 0
                        // returns 0 and is not treated as a forced logout. On a match the saved
                        // login, the login flag and the push alias are all cleared before the
                        // message is sent.
                        if (content.indexOf("error_code") > 0
                                && content.indexOf("4004") > 0) {
                            // 清除登陆ids
                            BJApplication.getInstance().mUser.clearLogin();
                            BJApplication.getMYIntance().isLogin = false;
                            ParamsUtil.clearAlias();
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            try {
                                JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                                data.putString("content", obj.getString("info"));
                                msg.setData(data);
                                msg.what = 2;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                // The reload view is hidden before parsing so the itemRefresh call
                                // below applies the result.
                                londingView_rl.setVisibility(View.GONE);
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                String status = jsonObject.getString("status");
                                String is_show = jsonObject.getString("is_show");
                                // Entries are taken only when both status and is_show equal "1".
                                // Otherwise newList keeps whatever it held, which is empty after a
                                // previous refresh, so the no-data panel appears.
                                if ("1".equals(status) && "1".equals(is_show)) {
                                    if (newList != null)
                                        newList.clear();
                                    newList = JSON.parseArray(
                                            jsonObject.getString("data"),
                                            MyEspial.class);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Both branches end here, so itemRefresh also runs after a forced-logout
                        // reply.
                        loading.dismiss();
                        itemRefresh();
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        // Unlike success, failure does not call itemRefresh; message 1 shows the
                        // reload view and stops the header animation.
                        loading.dismiss();
                        handler.sendEmptyMessage(1);
                    }
                }));
    }

    @Override
    public void goBack() {
        setResult(RESULT_OK);
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in,
                R.anim.c_left_to_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled by goBack and the event consumed, so the default back handling
        // never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
