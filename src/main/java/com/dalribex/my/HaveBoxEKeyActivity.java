/*
 * Shows a paged list of the member's car boxes from MemberCar/GetMyCarBoxList, ten per request,
 * with pull-down refresh and pull-up load-more. onCreate binds the adapter, wires both pull
 * listeners and sends the first request behind a loading dialog. Each listener sets currentPage,
 * flag and isMore before calling getBoxNumer, and its callback reads flag to decide whether to
 * replace or extend the list. The last parsed response is kept so the help button can show its
 * device_desc, and the contact button dials the service number.
 */
package com.dalribex.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.BoxPlusLists;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.DrawableCenterTextView;
import com.dalribex.view.MLoadingView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 有盒子的电子钥匙列表
 */
public class HaveBoxEKeyActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Views marked with IocView are bound by id from the layout that onCreate sets, so the ids
     * must exist in havebox_ek_view.
     */
    @IocView(id = R.id.my_new_bartitle)
    TextView titleTxt;
    @IocView(id = R.id.btn_connect)
    DrawableCenterTextView btn_connect;
    @IocView(id = R.id.lv_ek)
    ListView lv_ek;
    @IocView(id = R.id.lv_control_car)
    LinearLayout lv_control_car;

    private HaveBoxEKAdapter adapter;
    /**
     * Last parsed response, replaced on every success including load-more; null until the first
     * one, which the help button checks before use.
     */
    private BoxPlusLists boxPlusLists;
    public ActivityDialog loadDialog;
    /**
     * List shown after load-more. After a refresh it is the same list object as that response's
     * device_list, so later pages are appended into it.
     */
    private List<BoxPlusLists.BoxPlusCar> oldInfo;

    @IocView(id = R.id.londingView_rl)
    private MLoadingView londingView_rl;// 载入页面
    /**
     * 1-based page index sent as the page parameter; refresh resets it to 1.
     */
    private int currentPage = 1;

    private int flag = 0; // 0：刷新或第一次加载，1：上拉加载更多

    @IocView(id = R.id.mPullRefreshView)
    private PullToRefreshView mPullRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.havebox_ek_view);
        initTitle();
        my_title.setText("电子钥匙");
        my_title_imgBtn.setVisibility(View.VISIBLE);
        adapter = new HaveBoxEKAdapter(this);
        lv_ek.setAdapter(adapter);
        mPullRefreshView.setPullRefreshEnable(true);// 下拉刷新
        mPullRefreshView.setLoadMoreEnable(true);// 上拉加载更多
        AnimationDrawable animationDrawable = (AnimationDrawable) context
                .getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);// 下拉刷新进度条 图片
        // 加载更多进度条
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        // 下拉刷新监听
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting all three lets the callback replace the list with page 1 and allows
                // load-more again after an earlier empty page.
                currentPage = 1; // 页面初始化为1
                flag = 0;
                isMore = true; // 是否还有下一页
                getBoxNumer();
            }
        });
        // 上拉更多监听
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                // isMore is cleared only when a load-more returns no cars. The else branch must
                // still finish the footer, because no request runs to do it.
                if (isMore) {
                    // The page is advanced before the request. A failed load-more steps it back;
                    // after an empty load-more the index stays advanced until the next refresh.
                    currentPage += 1;
                    flag = 1;
                    getBoxNumer();
                } else {
                    ToastUtil.showBottomtoast(HaveBoxEKeyActivity.this, "已是最新数据");
                    mPullRefreshView.onFooterLoadFinish();
                }
            }
        });

        // Created before the first getBoxNumer because the request is attached to this dialog and
        // both callbacks dismiss it.
        loadDialog = Loading.transparentLoadingDialog(this);
        btn_connect.setOnClickListener(this);
        my_title_imgBtn.setOnClickListener(this);
        loadDialog.show();
        getBoxNumer(); // 获取列表

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.btn_connect: // 联系客服
                MobclickAgent.onEvent(this,"Electronic_key_Car_monitor");
                SystemUtils.callPhone(HaveBoxEKeyActivity.this, Constants.Phone);
                break;
            case R.id.my_new_right_imgBtn: // 帮助
                // boxPlusLists stays null until a request succeeds, so a help tap before then does
                // nothing.
                if (boxPlusLists != null) {
                    MyTools.showMarkTipDialogue(HaveBoxEKeyActivity.this, boxPlusLists.device_desc, "知道了",
                            null);
                }
                break;
        }
    }

    private boolean isMore = true; // 是否有更多

    /**
     * Requests the page in currentPage; the callback branches on flag. Example: page 1 yields 10
     * cars and replaces the list; load-more asks for page 2 and appends 10 more, giving 20; a
     * load-more that returns no cars sets isMore to false and keeps the 20.
     */
    private void getBoxNumer() {
        btn_connect.setText("客服电话: " + Constants.Phone);
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", currentPage);
        requestParams.put("pageSize", "10"); // 每页显示的数据
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(HaveBoxEKeyActivity.this,
                        Constants.INTER + "MemberCar/GetMyCarBoxList?",
                        ParamsUtil.getSignParams("get", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                if (HaveBoxEKeyActivity.this.loadDialog.isShowing()) {
                                    HaveBoxEKeyActivity.this.loadDialog.dismiss();
                                }
                                try {
                                    Gson gson = new Gson();
                                    boxPlusLists = NBSGsonInstrumentation.fromJson(gson, content,
                                            BoxPlusLists.class);

                                    // A status other than 1 changes nothing on screen, and only
                                    // the pull indicators are finished.
                                    if (SystemUtils.parseInt(boxPlusLists.status) == 1) {

                                        // A null or empty device_list means no data for this page,
                                        // handled by flag below.
                                        if (boxPlusLists.device_list != null && boxPlusLists.device_list.size() > 0) {
                                            if (flag == 0) { // 0：刷新或第一次加载，1：上拉加载更多
                                                adapter.setList(boxPlusLists.device_list);
                                                oldInfo = boxPlusLists.device_list;
                                            } else if (flag == 1) {
                                                // oldInfo must already hold a refresh result here,
                                                // since load-more is only reachable after the first
                                                // load.
                                                oldInfo.addAll(boxPlusLists.device_list);
                                                adapter.setList(oldInfo);
                                            }
                                        } else {
                                            if (flag == 1) { // 上拉加载无数据提示
                                                isMore = false;
                                                adapter.setList(oldInfo);
                                                ToastUtil.showBottomtoast(HaveBoxEKeyActivity.this, "已是最新数据"); // 提示加载完毕
                                            } else {
                                                // 刷新无数据时隐藏列表
                                                mPullRefreshView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // 结束加载
                                mPullRefreshView.onHeaderRefreshFinish();
                                // Both finish calls run whatever the outcome, since either gesture
                                // may have started the request; a parse exception skips the list
                                // update but still reaches here.
                                mPullRefreshView.onFooterLoadFinish();
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                if (HaveBoxEKeyActivity.this.loadDialog.isShowing()) {
                                    HaveBoxEKeyActivity.this.loadDialog.dismiss();
                                }
                                // Undoes the advance made in onFooterLoad so the next pull asks
                                // for the same page again; a failed refresh keeps page 1.
                                if (flag == 1) {
                                    currentPage -= 1;
                                }

                                mPullRefreshView.onHeaderRefreshFinish();
                                mPullRefreshView.onFooterLoadFinish();
                            }

                        }));
    }
}
