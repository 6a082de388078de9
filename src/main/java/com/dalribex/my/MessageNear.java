/*
 * Shows a list of nearby posts. On creation it opens a loading dialog and requests Message/Near
 * with the stored coordinates, province and city, then parses the reply into CarList rows for the
 * MessageNearD adapter. Pull-down refresh and the overlay's retry hook both call getData again.
 * Footer loading is off and the request has no page number, so each response replaces the whole
 * list. The activity owns the list and passes it to the adapter by reference, and each outcome
 * switches between the list, the no-data panel and the error overlay.
 */
package com.dalribex.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MLoadingView;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的 - 附近动态
 *
 */
public class MessageNear extends BaseActivity {

    /**
     * Bound by the IocView annotation, then looked up again by id in initView before any listener
     * is set on it.
     */
    @IocView(id = R.id.mPullRefreshView)
    PullToRefreshView mPullRefreshView;
    @IocView(id = R.id.listviewMessage)
    private ListView pullList;
    private MessageNearD adapter;
    /**
     * Single backing list owned by the activity; refresh hands this same reference to the adapter,
     * so clear and addAll here change what the adapter shows after the next refresh.
     */
    private List<CarList> list;

    //无数据
    @IocView(id = R.id.linear_NoData)
    LinearLayout linear_NoData;
    @IocView(id = R.id.espia_no_data)
    private TextView noDataInfo;

    /**
     * Transparent loading dialog shown before the first load and before a retry; both response
     * callbacks dismiss it, and it receives each request object through setRequest.
     */
    private ActivityDialog ad;
    /**
     * Error and retry overlay; its againHttp hook runs getData again.
     */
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
        MobclickAgent.onEvent(MessageNear.this, "around_news_count");
        initView();
    }

    private void initView() {
        initTitle();
        // Created before the first getData call because the response callbacks dismiss this
        // dialog.
        ad = Loading.transparentLoadingDialog(this);
        my_title.setText("附近动态");
        list = new ArrayList<CarList>();
        adapter = new MessageNearD(this);
        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        pullList = (ListView) findViewById(R.id.espia_mListView);
        pullList.setAdapter(adapter);

        // Only pull-down refresh is enabled; the request carries no page number, so each refresh
        // reloads the whole nearby list.
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(false);
        // The cast requires progress_40_round to load as an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {//下拉刷新
                // Pull-down refresh does not show the dialog; the header animation shows progress
                // until onHeaderRefreshFinish runs.
                getData();
            }
        });
        ad.show();
        getData();

       //无网络处理
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                // Only retry type 0 triggers a reload; any other type is ignored.
                if (TYPE == 0) {
                    ad.show();
                    getData();
                }
            }
        });
    }

    //获取数据
    private void getData() {
        RequestParams requestParams = new RequestParams();
        // Coordinates come from saved preferences; when they are missing, the application's
        // in-memory lon and lat are turned into strings as defaults, and province and city fall
        // back to fixed Beijing values.
        requestParams.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));//lng
        requestParams.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));//lat
        requestParams.put("province",BJApplication.getPerferenceUtil().getNokeyString("province", "北京"));
        requestParams.put("city",BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"));
        // Parameters are signed for a GET by ParamsUtil.getSignParams, and the returned request is
        // handed to the dialog via setRequest.
        ad.setRequest(BJApplication.getHttpClientProcessor().get(MessageNear.this, Constants.INTER + "Message/Near?", ParamsUtil.getSignParams("get",requestParams), new BaseCallback() {
            @Override
            public void onSuccess(final String content) {
                ad.dismiss();
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    // The list is cleared before the status check and the adapter is refreshed at
                    // once, so a non-success status or an empty array shows no previous rows.
                    list.clear();
                    adapter.refresh(list);
                    // Status 1 means success; any other status shows the server's info text both
                    // as a toast and on the overlay.
                    if (object.getInt("status") == 1) {
                        londingView_rl.setVisibility(View.GONE);
                        JSONArray array = object.getJSONArray("list");
                        // An empty array shows the no-data panel with a try-later message; the
                        // adapter is already empty from the clear above.
                        if (array.length() == 0) {
                            linear_NoData.setVisibility(View.VISIBLE);
                            noDataInfo.setText("附近暂无信息，请稍后重试");
                        } else { //列表数据
                            List<CarList> caList = new ArrayList<CarList>();
                            // The JSONArray is turned back into text so fastjson can map each
                            // element to CarList; the empty ArrayList created above is replaced.
                            caList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(array), CarList.class);
                            list.addAll(caList);
                            mPullRefreshView.setVisibility(View.VISIBLE);
                            adapter.refresh(list);
                            linear_NoData.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showBottomtoast(MessageNear.this, object.getString("info"));
                        londingView_rl.setLoadingStr(object.getString("info"));
                        londingView_rl.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    londingView_rl.setVisibility(View.VISIBLE);
                    londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
                }
                // Placed outside the try block so the header refresh ends after both the normal
                // and the exception path.
                mPullRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(Throwable arg0, String content) {
                mPullRefreshView.onHeaderRefreshFinish();
                ad.dismiss();
                londingView_rl.setVisibility(View.VISIBLE);
                londingView_rl.setLoadingStr("宝亲，您的网络不给力哦");
            }
        }));
    }

    //完成
    @Override
    public void goBack() {
        // Sets RESULT_OK for the caller, finishes through ActivityManager and plays the
        // left-to-right slide transition.
        setResult(RESULT_OK);
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    //手机上的后退结果
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to goBack and consumed by returning true; other keys go to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下后退
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
