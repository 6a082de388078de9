/*
 * Shows review entries in two tabs chosen by a radio group, loaded page by page from the server
 * into a pull-to-refresh list. A tab change, a pull-down and a pull-up all call getDataList with a
 * page number and a message code. The network callback parses the "review" array into newList and
 * posts that code to handler. On the main thread, handler merges newList into list, replacing it
 * for 1 and appending for -1, and shows either the list or the empty-state layout. urlstatus is
 * set by the checked tab and sent as "type", so it must be set before a request starts.
 */
package com.dalribex.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Comments;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsA extends BaseActivity {
    RadioGroup group;
    private RadioButton radio_tab1;
    private RadioButton radio_tab2;
    LinearLayout lay_null;
    TextView noresult_title_txt;
    private int urlstatus = 1;//1：我对驾客的评价 2：驾客对我的评价

    @IocView(id = R.id.mListView)
    ListView mListView;
    @IocView(id = R.id.mPullRefreshView)
    PullToRefreshView mPullRefreshView;
    /**
     * list is the adapter's backing list and is only changed in place. newList holds the last
     * parsed page and is cleared once handler has merged it.
     */
    private List<Comments> list = null;
    private List<Comments> newList = null;
    private CommentsD mAdaper;
    /**
     * Page numbers start at 1. The page is reset to 1 on refresh or tab change and raised by one
     * on each load-more.
     */
    private int currentPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comments);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initTitle();
        my_title.setText("我的评价");
        group = (RadioGroup) findViewById(R.id.r_info_choose_group);
        radio_tab1 = (RadioButton) findViewById(R.id.r_radio_tab1);
        radio_tab2 = (RadioButton) findViewById(R.id.r_radio_tab2);
        lay_null = (LinearLayout) findViewById(R.id.jiake_noresult_lay);
        noresult_title_txt = (TextView) findViewById(R.id.jiake_noresult_title);

        //设置下拉刷新和加载更多
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        //设置进度条
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources()
                .getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(
                        R.drawable.progress_circular));
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Code 1 makes handler replace the whole list with the first page.
                currentPage = 1;
                getDataList(currentPage, 1);
            }
        });

        // 上拉加载更多
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                // The page is raised before the request. Code -1 makes handler append the result,
                // so page 2 lands after the 20 rows of page 1.
                currentPage += 1;
                getDataList(currentPage, -1);
            }

        });
        // The adapter keeps this exact instance, and handler mutates it before
        // notifyDataSetChanged. Assigning a new list here later would leave the adapter showing
        // the old one.
        list = new ArrayList<Comments>();
        mAdaper = new CommentsD(this, list,false);
        mListView.setAdapter(mAdaper);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.r_radio_tab1://我对驾客的评价
                        noresult_title_txt.setText("宝亲！您还没有给驾客评价哦");
                        urlstatus = 1;
                        break;
                    case R.id.r_radio_tab2://驾客对我的评价
                        noresult_title_txt.setText("宝亲！驾客还没有给你评价哦");
                        urlstatus = 2;
                        break;
                }
                // Each tab change shows the loading dialog, and handler dismisses it when any
                // message arrives.
                loadDialog.show();
                currentPage = 1;
                getDataList(currentPage, 1);
            }
        });

        // Checking the first tab fires the listener registered above, which sets urlstatus to 1
        // and makes the first request. The listener therefore has to be set before this line, or
        // the screen starts empty.
        radio_tab1.setChecked(true);
    }

    @SuppressWarnings("deprecation")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            switch (msg.what) {
                // A page with at least one review replaces the list. A null or empty result clears
                // it and shows the empty layout, so a refresh that returns 0 reviews hides the
                // list.
                case 1://刷新

                    if (newList != null && newList.size() > 0) {
                        list.clear();
                        list.addAll(newList);
                        newList.clear();
                        mPullRefreshView.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.GONE);
                    } else {
                        mPullRefreshView.setVisibility(View.GONE);
                        lay_null.setVisibility(View.VISIBLE);
                        list.clear();
                    }
                    mAdaper.notifyDataSetChanged();
                    break;
                // Appends only a non-empty page, so an empty last page leaves the rows already
                // shown unchanged.
                case -1:
                    if (newList != null && newList.size() > 0) {
                        list.addAll(newList);
                        newList.clear();
                    }
                    mAdaper.notifyDataSetChanged();
                    break;
                // The refresh and load-more indicators are stopped here because onFailure does not
                // stop them itself.
                case 3://网络数据加载失败
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();

                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    noresult_title_txt.setText("宝亲！您的网络不给力哦");
                    break;
                // Shows the empty layout with whatever text the current tab last set.
                case 4://接口返回失败状态
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    /**
     * 获取评价列表
     *
     * @param position 页码
     * @param nums     请求完成后发送给 handler 的消息类型
     */
    private void getDataList(final int position, final int nums) {
        // A GET for 20 reviews per page, where "type" is urlstatus (1 or 2) and "page" is the
        // requested page.
        String url = Constants.INTER + "MemberUser/GetReviewAboutMe?";
        RequestParams req = new RequestParams();
        req.put("type", "" + urlstatus);
        req.put("page", "" + position);
        req.put("pageSize", "20");

        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(CommentsA.this, url, ParamsUtil.getSignParams("get", req),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        // If this check returns true, nothing is parsed and no message is sent,
                        // but the indicator-finish calls below still run.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, CommentsA.this)) {
                            try {
                                JSONObject object = new JSONObject(content);
                                // A status above 0 counts as success. The parsed page then
                                // replaces newList entirely, and any earlier unmerged page is
                                // lost.
                                if (object.getInt("status") > 0) {
                                    JSONObject jsonObject = new JSONObject(content);
                                    if(jsonObject.getInt("status")>0){
                                        JSONArray array = jsonObject.getJSONArray("review");
                                        newList = JSON.parseArray(array.toString(), Comments.class);
                                    }
                                    // nums is 1 or -1, as passed by the caller, and decides
                                    // between replace and append.
                                    handler.sendEmptyMessage(nums);
                                } else {
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", "宝亲！" + object.getString("info"));
                                    msg.setData(bundle);
                                    msg.what = 4;
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                // Any JSON error, such as a missing "review" array, ends in code 4
                                // and the empty layout.
                                handler.sendEmptyMessage(4);
                            }
                        }
                        // These run after every branch of onSuccess, so the pull indicators stop
                        // even when the response was rejected.
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        handler.sendEmptyMessage(3);
                    }
                }));
    }
}
