/*
 * Shows a paged list of nearby rental demands from the server and switches between two modes:
 * nearby demands (type "0") and the user's rental intentions (type "1", login required). The first
 * load, the title button, a login result, both pull-to-refresh views, the loading-view retry and
 * back all reset the paging fields and then call getHttpInfo. getHttpInfo's callback either
 * replaces oldInfo (flag 0) or appends to it (flag 1), then passes it to the adapter through
 * priceShowState. type, flag, currentPage, isMore and isMyIntentView are read when the response
 * arrives, so each caller sets them before calling getHttpInfo.
 */
package com.dalribex.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.ChedongNearInfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ElasticScrollListView;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.dalribex.xutils.BitmapUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 车东附近的需求信息
 *
 */
public class ChedongNearActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener {

    /**
     * Pull-down container shown instead of the list when the first page is empty or the status is
     * not 1; its pulls reach onRefresh in this activity.
     */
    @IocView(id = R.id.refresh_root)
    private PullDownScrollView refresh_rootview;
    /**
     * Wraps the list and is visible whenever rows exist. Its header refresh reloads page 1, and
     * its own load-more is turned off because paging comes from mListView's Load callback.
     */
    @IocView(id = R.id.mPullRefreshView)
    private PullToRefreshView mPullRefreshView;
    @IocView(id = R.id.mListView)
    private ElasticScrollListView mListView;
    /**
     * Shown after a network failure or an exception while parsing or binding; its retry callback
     * reloads page 1 in the current mode.
     */
    @IocView(id = R.id.londingView_rl)
    private MLoadingView londingView_rl;
    /**
     * Receives the server's none_desc text when there is nothing to show.
     */
    @IocView(id = R.id.espia_no_data)
    private TextView record_noresult;
    private ChedongNearAdapter chedongNearAdapter;
    private BitmapUtils bitmapUtils;
    /**
     * Rows gathered across pages: replaced on a flag 0 response, extended on a flag 1 response,
     * and edited in place by onActivityResult. After a first-page load it is the same object the
     * adapter holds.
     */
    private ChedongNearInfo oldInfo;
    private String type = "0"; // 0附近需求 1出租意向
    /**
     * True while the intentions list is shown; goBack, onRefresh and the retry callback use it to
     * pick the mode.
     */
    private boolean isMyIntentView = false;
    /**
     * 1-based page number sent as "page"; a new mode or a refresh resets it to 1 and load-more
     * raises it by one.
     */
    private int currentPage = 1;
    /**
     * Read in onSuccess when the response arrives, not when the request is made, so it must be set
     * before getHttpInfo is called.
     */
    private int flag = 0; // 下拉刷新，默认0，上拉添加为1
    /**
     * Set to false when an appended page comes back empty; it stops the list's update callback
     * from requesting more pages until a reset sets it back to true.
     */
    private boolean isMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_chedong_near_view);
        MobclickAgent.onEvent(ChedongNearActivity.this, "MSG_nearbyRequest_");
        init();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Request code for the login screen; it differs from the adapter's DETAILRENT (1000) so
     * onActivityResult can tell the two results apart.
     */
    private static int LOGINFORRESULT = 2000;

    private void init() {
        initTitle();
        my_title.setText("附近需求");
        my_title_right.setText("出租意向");
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setTextSize(15);
        // A logged-in user switches to intentions mode at once, starting again from page 1 and
        // hiding the button. Otherwise login is started for a result, and onActivityResult makes
        // the switch after a successful login.
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                if (BJApplication.getMYIntance().isLogin) {
                    MobclickAgent.onEvent(ChedongNearActivity.this, "MSG_nearbyRequest_rentIntention");
                    type = "1";
                    isMyIntentView = true;
                    flag = 0;
                    currentPage = 1;
                    isMore = true;
                    my_title.setText("出租意向");
                    my_title_right.setVisibility(View.GONE);
                    getHttpInfo();
                    mListView.setState(1);
                } else {
                    mIntent.setClass(ChedongNearActivity.this, LoginA.class);
                    startActivityForResult(mIntent, LOGINFORRESULT);
                }
            }
        });

        // Only TYPE 0 triggers a reload. The branches re-derive type from isMyIntentView, so the
        // retry reloads whichever mode was showing.
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                if (TYPE == 0) {
                    mListView.setState(1);
                    flag = 0;
                    currentPage = 1;
                    isMore = true;
                    if (isMyIntentView) {
                        isMyIntentView = true;
                        type = "1";
                    } else {
                        isMyIntentView = false;
                        type = "0";
                    }
                    getHttpInfo();
                }
            }
        });
        // The image loader uses the same placeholder avatar for loading and for failure, with
        // RGB_565 bitmaps. It is shared by the list, as its task handler, and by the adapter.
        mListView.addFootView();
        mListView.setState(5);
        bitmapUtils = ImageLoader.getInstance(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.touxiang_zhongxing);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.touxiang_zhongxing);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        mListView.setTaskHandler(bitmapUtils);

        // The adapter receives mPullRefreshView so it can skip avatar loading while a pull is in
        // progress.
        chedongNearAdapter = new ChedongNearAdapter(this, bitmapUtils, mPullRefreshView);
        mListView.setAdapter(chedongNearAdapter);
        // 加载更多数据
        mListView.setLoad(new ElasticScrollListView.Load() {
            @Override
            public void update() {
                if (isMore) {
                    currentPage++;
                    flag = 1;
                    getHttpInfo();
                }
            }
        });

        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(ChedongNearActivity.this));
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(false);
        // Gives the refresh header its spinning animation and the footer its circular progress
        // drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                currentPage = 1;
                flag = 0;
                isMore = true;
                getHttpInfo();
            }
        });

        // The first load always starts in nearby mode on page 1, with the title and right button
        // set for that mode.
        currentPage = 1;
        flag = 0;
        isMore = true;
        type = "0";
        my_title.setText("附近需求");
        my_title_right.setText("出租意向");
        my_title_right.setTextSize(15);
        my_title_right.setVisibility(View.VISIBLE);
        getHttpInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Only successful results are handled. A login result moves to intentions mode and reloads
        // page 1.
        if (resultCode == RESULT_OK) {
            if (requestCode == LOGINFORRESULT) {
                type = "1";
                currentPage = 1;
                flag = 0;
                isMore = true;
                isMyIntentView = true;
                my_title.setText("出租意向");
                my_title_right.setVisibility(View.GONE);
                getHttpInfo();
            } else {
                // 状态更改为已提交出租意向
                if (requestCode == ChedongNearAdapter.DETAILRENT) {
                    // The detail screen returns "detailClickSuccess" and the row's "position".
                    // That position indexes oldInfo.list, which the adapter also holds, so the
                    // edit below changes the shown row directly.
                    Bundle mBundle = mIntent.getExtras();
                    boolean detailClickSuccess = mBundle.getBoolean("detailClickSuccess");
                    if (detailClickSuccess) {
                        int position = mBundle.getInt("position");
                        if (position >= 0) {
                            oldInfo.list.get(position).intention.show_type = "0";
                            oldInfo.list.get(position).intention.show_title = "已提交出租意向";
                            oldInfo.list.set(position, oldInfo.list.get(position));
                            // Passing the data back to the adapter redraws it, so the row's button
                            // turns disabled with the submitted title.
                            chedongNearAdapter.setData(oldInfo, false);
                        }
                    }
                }
            }

        }
    }

    //  获取附近信息
    public void getHttpInfo() {
        // pageSize 20 matches the size < 20 check in onSuccess that detects the last page.
        RequestParams mparams = new RequestParams();
        mparams.put("type", type);
        mparams.put("page", currentPage + "");
        mparams.put("pageSize", "20");
        // Coordinates come from stored preferences first and fall back to the live location in
        // BJApplication. Province and city fall back to Beijing.
        mparams.put("lngX",
                BJApplication.getPerferenceUtil().getNokeyString(
                        "lng", BJApplication.getMYIntance().lon + ""));
        mparams.put("latY",
                BJApplication.getPerferenceUtil().getNokeyString(
                        "lat", BJApplication.getMYIntance().lat + ""));
        mparams.put(
                "province",
                BJApplication.getPerferenceUtil().getNokeyString("province",
                        "北京"));
        mparams.put("city",
                BJApplication.getPerferenceUtil().getNokeyString("city",
                        "北京市"));
        // Logged-in requests are signed for "get" by ParamsUtil.getSignParams; anonymous requests
        // go through ParamsUtil.getParams.
        if (BJApplication.getMYIntance().isLogin) {
            mparams = ParamsUtil.getSignParams("get", mparams);
        } else {
            mparams = ParamsUtil.getParams(mparams);
        }
        // The loading dialog is shown and keeps a reference to the request; each callback path
        // dismisses it only if it is still showing.
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor()
                .get(ChedongNearActivity.this,
                        Constants.INTER + "Message/OrderIntentions?",
                        mparams, new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                try {
                                    londingView_rl.setVisibility(View.GONE);
                                    // The JSON body is parsed with Gson into ChedongNearInfo. A
                                    // status that parses to 1 counts as success.
                                    ChedongNearInfo chedongNearInfo = new Gson().fromJson(content, ChedongNearInfo.class);
                                    if (SystemUtils.parseInt(chedongNearInfo.status) == 1) {
                                        if (chedongNearInfo.list != null && chedongNearInfo.list.size() > 0) {
                                            refresh_rootview.setVisibility(View.GONE);
                                            mPullRefreshView.setVisibility(View.VISIBLE);
                                            // For a first page of 12 rows, the adapter gets the
                                            // data, oldInfo becomes that object, the list returns
                                            // to the top, and setState(3) follows because 12 < 20.
                                            // A full page of 20 stays at state 2.
                                            if (flag == 0) {
                                                priceShowState(chedongNearInfo);
                                                oldInfo = chedongNearInfo;
                                                mListView.setState(2);
                                                mListView.setSelection(0);
                                                mListView.setSelected(true);
                                                if (chedongNearInfo.list.size() < 20) {
                                                    mListView.setState(3);
                                                }
                                            } else {
                                                // Appending extends oldInfo.list itself, so after
                                                // page 2 of 20 rows the adapter sees 40 rows.
                                                oldInfo.list.addAll(chedongNearInfo.list);
                                                priceShowState(oldInfo);
                                            }
                                        } else {
                                            // An empty page while appending keeps the rows already
                                            // shown, stops paging and shows a toast. An empty
                                            // first page swaps to the empty view with the server's
                                            // text.
                                            if (flag == 1) {
                                                isMore = false;
                                                priceShowState(oldInfo);
                                                mListView.setState(3);
                                                ToastUtil.showBottomtoast(ChedongNearActivity.this, "已是最新数据");
                                            } else {
                                                refresh_rootview.setVisibility(View.VISIBLE);
                                                mPullRefreshView.setVisibility(View.GONE);
                                                mListView.setState(3);
                                                record_noresult.setText(chedongNearInfo.none_desc);
                                            }
                                        }
                                    } else {
                                        refresh_rootview.setVisibility(View.VISIBLE);
                                        record_noresult.setText(chedongNearInfo.none_desc);
                                        mPullRefreshView.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    // Any exception while parsing or binding, including a null
                                    // list from the server, shows the retry view; the refresh
                                    // indicators below are still finished.
                                    londingView_rl.setVisibility(View.VISIBLE);
                                }
                                // Both refresh indicators are finished on every success path,
                                // since either view may have started the request.
                                mPullRefreshView.onHeaderRefreshFinish();
                                refresh_rootview.finishRefresh();
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // On failure the retry view is shown and both refresh indicators
                                // are stopped so neither stays spinning.
                                londingView_rl.setVisibility(View.VISIBLE);

                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                mPullRefreshView.onHeaderRefreshFinish();
                                refresh_rootview.finishRefresh();
                            }
                        }));
    }

    // 设置不同样式附近模式
    private void priceShowState(ChedongNearInfo chedongNearInfo) {
        // type "1" puts the adapter in rent-intention mode; any other value uses nearby mode.
        if (SystemUtils.parseInt(type) == 1) {
            chedongNearAdapter.setData(chedongNearInfo, true);
        } else {
            chedongNearAdapter.setData(chedongNearInfo, false);
        }
    }

    @Override
    public void goBack() {
        // In intentions mode, back returns to nearby mode and reloads page 1 instead of leaving;
        // only from nearby mode does it reach BaseActivity.goBack.
        if (isMyIntentView) {
            isMyIntentView = false;
            type = "0";
            currentPage = 1;
            flag = 0;
            isMore = true;
            my_title.setText("附近需求");
            my_title_right.setText("出租意向");
            my_title_right.setTextSize(15);
            my_title_right.setVisibility(View.VISIBLE);
            getHttpInfo();
        } else {
            super.goBack();
        }
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        currentPage = 1;
        flag = 0;
        isMore = true;
        if (isMyIntentView) {
            type = "1";
            my_title.setText("出租意向");
            my_title_right.setVisibility(View.GONE);
        } else {
            type = "0";
            my_title.setText("附近需求");
            my_title_right.setText("出租意向");
            my_title_right.setTextSize(15);
            my_title_right.setVisibility(View.VISIBLE);
        }
        getHttpInfo();
    }
}
