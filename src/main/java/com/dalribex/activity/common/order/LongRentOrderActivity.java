/*
 * Shows the user's long-term rental orders as a paged list and lets them refresh it, load more
 * pages, open an order, or leave to rent a car. getDataList sends the request. Its callback parses
 * the reply into newList and posts a message code to handler. handler then either copies newList
 * into list, which backs the adapter, or swaps in the empty or error panel, or opens login.
 * currentPage is shared by three callers: the header refresh, the footer load and the pull-down
 * scroll view. A refresh resets it to 1 and replaces the rows, while a footer load increments it
 * and appends rows.
 */
package com.dalribex.activity.common.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.MyOrderActivity;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.activity.user.my.longRentOrderDetailsActivity;
import com.dalribex.adapter.LongOrderListAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.LongOrderListData;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.DingdanGuideView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class LongRentOrderActivity extends AbstractBaseActivity implements
        View.OnClickListener, PullDownScrollView.PullRefreshListener, TraceFieldInterface {
    TextView noresult_title_txt;
    /**
     * Panel shown instead of the list when there are no rows, the request fails, or the server
     * reports a non-positive status; noresult_title_txt holds its message.
     */
    LinearLayout lay_null;
    PullDownScrollView refresh_rootview;
    private ActivityDialog loadDialog;

    /**
     * One-based page number sent as "page". Both refresh paths set it back to 1 before requesting,
     * and the footer load increments it first.
     */
    private int currentPage = 1;
    private int urlstatus = 1;

    private DingdanGuideView dingdanGuideView;

    private RelativeLayout my_titleLay;
    private LinearLayout guideLl;
    Button goRentAcar;
    /**
     * Backing list handed to the adapter in doBusiness. handler edits this same instance and then
     * notifies the adapter, so it must not be replaced with a new list.
     */
    List<LongOrderListData> list;
    /**
     * Rows parsed from the latest successful reply, waiting for handler. handler clears it after
     * use, so a later reply with an empty "list" leaves it empty and case 1 shows the empty panel
     * instead of repeating old rows.
     */
    List<LongOrderListData> newList;
    private LongOrderListAdapter longOrderListD;
    private ListView mAbPullListView;
    private LinearLayout scrollView_inner;
    private PullToRefreshView mPullRefreshView;
    private ScrollView mScrollView;

    @Override
    public int bindLayout() {
        return R.layout.long_reservation_order_main;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("长租订单");
        my_title_imgBtn.setVisibility(View.GONE);
        my_titleLay = (RelativeLayout) findViewById(R.id.my_titleLay);
        refresh_rootview = (PullDownScrollView) findViewById(R.id.refresh_root);
        lay_null = (LinearLayout) findViewById(R.id.jiake_noresult_lay);
        noresult_title_txt = (TextView) findViewById(R.id.jiake_noresult_title);
        goRentAcar = (Button) findViewById(R.id.goRentAcar);
        goRentAcar.setText("立即租车");
        guideLl = (LinearLayout) findViewById(R.id.guide_long_dingdan_ll);
        mPullRefreshView = (PullToRefreshView) findViewById(
                R.id.mPullRefreshView);
        mAbPullListView = (ListView) findViewById(R.id.resvermangelistview);
    }

    /**
     * Wires listeners and the adapter onto the views that initView looks up, so it relies on
     * initView having run first, then loads the first page.
     */
    @Override
    public void doBusiness(Context mContext) {

        // Shared progress dialog. The success callback and every handler message dismiss it if it
        // is showing, and onActivityResult shows it again before a reload.
        loadDialog = Loading.transparentLoadingDialog(this);

        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        goRentAcar.setOnClickListener(this);
        noresult_title_txt.setOnClickListener(this);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLongClickable(true);
        // The cast requires anim_refresh to be an animation drawable resource; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable animationDrawable1 = (AnimationDrawable) getResources().getDrawable(
                R.drawable.anim_refresh);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable1);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        // Created before the adapter so that the adapter and handler share this one list.
        list = new ArrayList<LongOrderListData>();

        dingdanGuideView = new DingdanGuideView(this, mContextView);
        longOrderListD = new LongOrderListAdapter(this, list, mPullRefreshView);
        mAbPullListView.setAdapter(longOrderListD);
        // Lets scrolling to the bottom start a footer load without a pull gesture.
        mAbPullListView.setOnScrollListener(new ListViewScrollListener());
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                currentPage = 1;
                // Update type 1 makes handler replace the rows rather than append them.
                getDataList(currentPage, 1);
            }
        });

        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                // Incremented before the request, so from page 1 a footer load asks for page 2
                // (ten more rows at pageSize 10), and handler appends them under update type -1.
                currentPage++;
                getDataList(currentPage, -1);
            }
        });

        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                    long arg3) {
                NBSEventTraceEngine.onItemClickEnter(arg1, index, this);

                MobclickAgent.onEvent(LongRentOrderActivity.this, "long_orderlist");

                // The click position is used directly as the index into list, so rows must stay in
                // list order.
                LongOrderListData longOrderData = list.get(index);
                Intent intent = new Intent(LongRentOrderActivity.this,
                        longRentOrderDetailsActivity.class);
                String contractId = longOrderData.getContract_id();
                intent.putExtra("contractId", contractId);
                String contractCode = longOrderData.getContract_code();
                intent.putExtra("contractCode", contractCode);
                // Whatever result comes back, onActivityResult reloads page 1 if the user is still
                // logged in.
                startActivityForResult(intent, 1021);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        if (!BJApplication.getMYIntance().isLogin) {
            my_titleLay.setVisibility(View.GONE);
            guideLl.setVisibility(View.GONE);

        } else {
            my_titleLay.setVisibility(View.GONE);
        }
        my_titleLay.setVisibility(View.VISIBLE);

        // Initial load uses update type 1, so page 1 replaces the (still empty) rows.
        getDataList(currentPage, 1);
    }

    /**
     * Starts a footer load when scrolling stops with the last row visible. For example, with 10
     * rows, an idle state with last visible position 9 equals count - 1 and triggers the load.
     */
    public class ListViewScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {

                case SCROLL_STATE_IDLE:
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        mPullRefreshView.footerLoadingFromExternal();
                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Fetches one page of orders. updateType is passed through unchanged as the handler message
     * code: 1 replaces the rows and -1 appends them. Failures are reported only through handler,
     * and exceptions thrown while building the request are swallowed.
     */
    private void getDataList(int currentpage, final int updateType) {
        try {

            String url = null;
            if (BJApplication.getMYIntance().isLogin) {
            }
            RequestParams params = new RequestParams();
            url = Constants.INTER + "MemberOrder/RenterLongRentList?";
            params.put("page", currentpage + "");
            // Fixed page size of 10 rows per request.
            params.put("pageSize", "10");

            // Parameters are signed for a GET before sending, and the pending request is attached
            // to the loading dialog.
            loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                    .get(this, url, ParamsUtil.getSignParams("get", params),
                            new BaseCallback() {

                                @Override
                                public void onSuccess(String content) {
                                    refresh_rootview.finishRefresh();
                                    // Session errors are detected from the top-level "error_code"
                                    // value only. A value containing 4004, 4001 or 5000 clears the
                                    // login; numbers elsewhere in the body do not.
                                    String errorCode = sessionErrorCode(content);
                                    if (errorCode.indexOf("4004") >= 0
                                            || errorCode.indexOf("4001") >= 0
                                            || errorCode.indexOf("5000") >= 0) {
                                        BJApplication.getInstance().mUser
                                                .clearLogin();
                                        BJApplication.getMYIntance().isLogin = false;
                                        // Message 2 carries the server's "info" text to the toast.
                                        // If "info" is missing, the exception is swallowed and no
                                        // message is sent, though the login has already been
                                        // cleared.
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        try {
                                            JSONObject arr = new JSONObject(
                                                    content);
                                            bundle.putString("content",
                                                    arr.getString("info"));
                                            msg.setData(bundle);
                                            msg.what = 2;
                                            handler.sendMessage(msg);
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        try {
                                            JSONObject json = new JSONObject(
                                                    content);
                                            // A positive status is success. updateType is posted
                                            // only when the reply has a "list" key; an empty list
                                            // or array still posts it, leaving newList as handler
                                            // last cleared it.
                                            if (json.getInt("status") > 0) {
                                                if (json.has("list")) {
                                                    if (!StringUtil.isEmpty(json
                                                            .get("list").toString())) {
                                                        JSONArray jsonArray = json
                                                                .getJSONArray("list");
                                                        if (jsonArray.length() > 0) {
                                                            newList = JSON
                                                                    .parseArray(
                                                                            jsonArray.toString(),
                                                                            LongOrderListData.class);
                                                        }
                                                    }
                                                    handler.sendEmptyMessage(updateType);
                                                }
                                            } else {
                                                // A non-positive status shows the server's "info"
                                                // text in the empty panel through message 4.
                                                Message msg = new Message();
                                                Bundle bundle = new Bundle();
                                                bundle.putString(
                                                        "content",
                                                        "宝亲！"
                                                                + json.getString("info"));
                                                msg.setData(bundle);
                                                msg.what = 4;
                                                handler.sendMessage(msg);
                                            }

                                        } catch (Exception e) {
                                        }
                                    }

                                    // Both pull indicators are stopped on every success path,
                                    // whichever branch ran above.
                                    mPullRefreshView.onHeaderRefreshFinish();
                                    mPullRefreshView.onFooterLoadFinish();

                                    if (loadDialog.isShowing()) {
                                        loadDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error,
                                        String content) {
                                    // Any transport failure becomes message 3, the network-error
                                    // panel.
                                    refresh_rootview.finishRefresh();
                                    handler.sendEmptyMessage(3);

                                }
                            }));
        } catch (Exception e) {
        }
    }

    /**
     * Reads only the top-level "error_code" as a string. A body that is not JSON, or one without
     * the key, gives "", which contains none of the session codes and so falls through to normal
     * parsing.
     */
    private static String sessionErrorCode(String content) {
        try {
            return new JSONObject(content).optString("error_code");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onClick(View view) {
        // Tracing enter and exit hooks wrap the whole handler, so they must stay paired around
        // every case.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.car_detail_back_lay:
                goBack();
                break;
            case R.id.goRentAcar:
                // Acts only while the button label still equals the text set in initView.
                if (goRentAcar.getText().toString().equals("立即租车")) {
                    BJApplication.getMYIntance().AdvertForList = true;

                    Intent intent = new Intent();
                    intent.putExtra("position", 0);
                    intent.setAction("action");
                    // Broadcasts action "action" with position 0 and sets the AdvertForList flag,
                    // then finishes both this screen and MyOrderActivity.
                    sendBroadcast(intent);

                    ActivityManager.finishCurrent();
                    ActivityManager.finishByActivityName(MyOrderActivity.class
                            .getName());
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main looper and all view changes below run on the UI thread. Codes: 1 replace, -1
     * append, 2 session lost, 3 network failure, 4 server-reported failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message code, so any outcome ends the loading dialog.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }

            switch (msg.what) {
                // Replaces the rows when the page has data. Otherwise it clears them, hides the
                // list and shows the empty panel with the rent-a-car button.
                case 1:
                    if (newList != null && newList.size() > 0) {
                        mPullRefreshView.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(newList);
                    } else {
                        mPullRefreshView.setVisibility(View.GONE);
                        goRentAcar.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.VISIBLE);
                        mPullRefreshView.setVisibility(View.GONE);
                        noresult_title_txt.setText("宝亲！您还没有进行中的订单哦");
                        list.clear();
                    }
                    longOrderListD.notifyDataSetChanged();
                    // Cleared so the next reply that carries no rows is not mistaken for this one.
                    if (newList != null) {
                        newList.clear();
                    }
                    break;
                // Appends a further page. An empty page changes nothing on screen.
                case -1:
                    if (newList != null && newList.size() > 0) {
                        list.addAll(newList);
                        longOrderListD.notifyDataSetChanged();
                        newList.clear();
                    }
                    break;
                case 3:// 网络不给力
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    // The rent-a-car button is hidden here, unlike the no-orders case, which shows
                    // it.
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText("宝亲！您的网络不给力哦");
                    break;
                // Shows the server message, then opens login with request code 1220.
                // onActivityResult reloads the list if login succeeded.
                case 2:
                    ToastUtil.showBottomtoast(LongRentOrderActivity.this,
                            msg.getData().getString("content"));
                    Intent intent = new Intent(LongRentOrderActivity.this,
                            QuickLoginActivity.class);
                    intent.putExtra("fromOrder", true);
                    startActivityForResult(intent, 1220);
                    break;
                case 4:
                    // Same panel as a network failure, but with the server's message text.
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText(msg.getData().getString(
                            "content"));
                    break;
            }
        }

    };

    @Override
    public void onRefresh(PullDownScrollView view) {
        currentPage = 1;
        getDataList(currentPage, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Dismissed first so a logged-out return leaves no dialog showing, then shown again only
        // when a reload starts.
        loadDialog.dismiss();
        if (!BJApplication.getMYIntance().isLogin) {
            guideLl.setVisibility(View.GONE);
        } else {
            loadDialog.show();
            currentPage = 1;
            getDataList(currentPage, 1);
        }
    }

    /**
     * This and the remaining lifecycle overrides report to the tracing monitor before delegating
     * to the superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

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
}
