/*
 * Shows the signed-in user's orders in a tabbed, paged list and opens the matching detail screen
 * when a row is tapped. Picking a tab stores a status code in urlstatus and reloads page 1, a
 * pull-down reloads page 1, and pulling up at the footer requests the next page. getDataList sends
 * status, page and page size; its callback parses the reply into newList and posts a message whose
 * what tells the handler to replace the list (1), append to it (-1), send the user to log in (2),
 * show a network error (3) or show the server's info text (4). The handler moves newList into
 * list, which the adapter reads, and rewrites the tab counters. Returning from any screen started
 * here reloads page 1, or shows the guide when logged out.
 */
package com.dalribex.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.order.LongRentOrderActivity;
import com.dalribex.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.activity.drivetest.WaitOrderActivity;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.activity.renterday.FastMeetCarActivity;
import com.dalribex.activity.renterday.RenterDayMainActivity;
import com.dalribex.activity.user.my.DetailsOrderActivity;
import com.dalribex.adapter.NewReservationListAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.ReservationData;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.Loading;
import com.dalribex.util.LogPushUtil;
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
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单
 */
@NBSInstrumented
public class MyOrderActivity extends AbstractBaseActivity implements View.OnClickListener, PullDownScrollView.PullRefreshListener
        ,TraceFieldInterface {
    private RadioButton radio_tab1,radio_tab4;
    private ListView mAbPullListView;
    private Button goRentAcar;
    private LinearLayout car_detail_back_lay,lay_null,guideLl;
    private PullDownScrollView refresh_rootview;
    private TextView noresult_title_txt;
    private NewReservationListAdapter NewReservationListD;
    private DingdanGuideView  dingdanGuideView;
    private PullToRefreshView mPullRefreshView;
    /**
     * Page last requested. Tab changes, both refresh gestures and returns from other screens reset
     * it to 1, and each footer load adds one, so two footer loads after a reset send page=3.
     */
    private int currentPage = 1;
    private RadioGroup group;
    /**
     * Status code sent with each request, set by the tab listener: tab1 gives 1, tab2 gives 2,
     * tab3 gives 3, tab4 gives 4; it stays 1 until another tab is checked.
     */
    private int urlstatus = 1;
    /**
     * list backs the adapter and is only changed in place with clear and addAll, so the adapter
     * built on it sees every update; newList holds the rows parsed from the latest reply until the
     * handler moves them into list.
     */
    private List<ReservationData> list,newList;
    private ActivityDialog loadDialog ;
    private RelativeLayout my_titleLay ;
    /**
     * Kept as the raw strings from the reply because they are pasted straight into the tab labels.
     */
    private String trade_ing_count="0";//未完成对订单数量
    private String wait_review_count="0";//待评价数量
    private int rent_count=0;
    private int long_rent_count=0;//汽车长租订单数量
    @Override
    public int bindLayout() {
        return R.layout.activity_common_myorder;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("我的订单（驾客）");
        my_title_imgBtn.setVisibility(View.GONE);
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("长租订单");
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler in this class is bracketed by these enter and exit tracing
                // calls, so new handler code belongs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                startActivity(new Intent(MyOrderActivity.this,LongRentOrderActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        my_titleLay = (RelativeLayout) findViewById(R.id.my_titleLay);
        car_detail_back_lay = (LinearLayout) findViewById(R.id.car_detail_back_lay);
        refresh_rootview = (PullDownScrollView) findViewById(R.id.refresh_root);
        group = (RadioGroup) findViewById(R.id.r_info_choose_group);
        lay_null = (LinearLayout) findViewById(R.id.jiake_noresult_lay);
        noresult_title_txt = (TextView) findViewById(R.id.jiake_noresult_title);
        radio_tab1 = (RadioButton) findViewById(R.id.r_radio_tab1);
        radio_tab4 = (RadioButton) findViewById(R.id.r_radio_tab4);
        goRentAcar = (Button) findViewById(R.id.goRentAcar);
        guideLl = (LinearLayout) findViewById(R.id.guide_jiake_dingdan_ll);
        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullListView = (ListView) findViewById(R.id.resvermangelistview);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Created before any load, because the tab listener, getDataList and onActivityResult all
        // show, bind or dismiss it.
        loadDialog = Loading.transparentLoadingDialog(this);
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        car_detail_back_lay.setOnClickListener(this);
        goRentAcar.setOnClickListener(this);
        noresult_title_txt.setOnClickListener(this);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLongClickable(true);
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_refresh);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        list = new ArrayList<>();
        dingdanGuideView = new DingdanGuideView(this,mContextView);
        NewReservationListD = new NewReservationListAdapter(this,list);
        mAbPullListView.setAdapter(NewReservationListD);
        // The result of this screen comes back through onActivityResult, which reloads page 1 when
        // the user is logged in.
        dingdanGuideView.rentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(MyOrderActivity.this, FastMeetCarActivity.class);
                startActivityForResult(intent, 1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Header refresh always starts over at page 1 and posts message 1, so the list is
                // replaced, not appended to.
                currentPage = 1;
                getDataList(currentPage, 1);
            }
        });
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                // The page is advanced before the request and message -1 makes the handler append
                // the rows.
                currentPage++;
                getDataList(currentPage, -1);
            }
        });

        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(v, position, this);
                MobclickAgent.onEvent(MyOrderActivity.this, "ORDER_orderlist");
                Intent intent = null;
                // The position indexes list directly, which holds because the adapter reads that
                // same list.
                ReservationData NF = list.get(position);
                // Rent type 0 picks a screen by order version: version 0 opens
                // DetailsOrderActivity, version 1 opens the day-rent detail, and any other version
                // leaves intent null.
                if(NF.getRent_type() == 0){  //短租   0
                    if(NF.getOrder_version() ==0){
                        intent = new Intent(MyOrderActivity.this,DetailsOrderActivity.class);
                    }else if(NF.getOrder_version() == 1){
                        intent = new Intent(MyOrderActivity.this,OrderDetailDayRentedActivity.class);   //短租版
                    }
                }else if(NF.getRent_type() == 1){ //长租   1
                    intent = new Intent(MyOrderActivity.this,DetailsOrderActivity.class);
                }else if(NF.getRent_type() == 3){ //小时租  3
                    intent = new Intent(MyOrderActivity.this, OrderDetailHourRentedActivity.class);
                    // The hourly screen also gets the order id under tradeId, on top of the shared
                    // orderId extra added below.
                    intent.putExtra("tradeId", NF.getOrder_id());
                }else if(NF.getRent_type() == 2){ //试驾    2
                    intent = new Intent(MyOrderActivity.this, WaitOrderActivity.class);
                    intent.putExtra("test_status", NF.getTest_status());
                }

                // intent is null for rent types other than 0 to 3, or type 0 with a version other
                // than 0 or 1; the tap then only records the analytics event.
                if (intent != null){
                    intent.putExtra("orderId", NF.getOrder_id()); //订单号
                    intent.putExtra("rent_id", NF.getRent_id());
                    intent.putExtra("order_num", NF.getOrder_num());
                    intent.putExtra("car_item_id", NF.getCar_item_id()); //车的ID
                    // Request code 1021 is not checked; onActivityResult reloads page 1 for any
                    // result.
                    startActivityForResult(intent, 1021);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.r_radio_tab1:
                        noresult_title_txt.setText("宝亲！您还没有进行中的订单哦");
                        urlstatus = 1;
                        break;
                    case R.id.r_radio_tab4:
                        noresult_title_txt.setText("宝亲！您还没有待评价的订单哦");
                        urlstatus = 4;
                        break;
                    case R.id.r_radio_tab2:
                        noresult_title_txt.setText("宝亲！您还没有已完成的订单哦");
                        urlstatus = 2;
                        break;
                    case R.id.r_radio_tab3:
                        noresult_title_txt.setText("宝亲！您还没有已取消的订单哦");
                        urlstatus = 3;
                        break;
                }
                
                // A logged-out user gets only the new empty-state text; no request is sent.
                if (BJApplication.getMYIntance().isLogin){
                    loadDialog.show();
                    currentPage = 1;
                    getDataList(currentPage, 1);
                }
            }
        });

        // The title row stays hidden until a reply reports order_count above 0.
        my_titleLay.setVisibility(View.GONE);
        if (!BJApplication.getMYIntance().isLogin){
            guideLl.setVisibility(View.VISIBLE);
        }else{
            // Checking tab1 fires the listener above, which starts the first load of page 1.
            radio_tab1.setChecked(true);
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
     * Requests one page of orders for the current urlstatus; index is passed through to the
     * handler unchanged, 1 to replace the list and -1 to append.
     */
    private void getDataList(int page, final int index) {
        try {
            if(BJApplication.getMYIntance().isLogin){
                guideLl.setVisibility(View.GONE);
            }
            RequestParams requestParams = new RequestParams();
            String url = Constants.INTER + "MemberOrder/Index?";
            requestParams.put("status",urlstatus+"");
            requestParams.put("page",page+"");
            // Page size is fixed at 10 rows.
            requestParams.put("pagelimit","10");
            // The request is handed to loadDialog and signed by ParamsUtil before sending.
            loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                @Override
                public void onSuccess(String content) {
                    refresh_rootview.finishRefresh();
                    // Raw substring test before any parsing: a body containing "error_code"
                    // together with any of the three listed codes clears the login and posts
                    // message 2 with the reply's info text, and skips the normal parsing.
                    if (content.indexOf("error_code")>0 && (content.indexOf("4004")>0 || content.indexOf("4001")>0 || content.indexOf("5000")>0)){
                        BJApplication.getInstance().mUser.clearLogin();
                        BJApplication.getMYIntance().isLogin = false;
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            bundle.putString("content",object.getString("info"));
                            msg.setData(bundle);
                            msg.what = 2 ;
                            handler.sendMessage(msg);
                        }catch (Exception e){
                            LogPushUtil.commitCrashLog(MyOrderActivity.this,e);
                        }
                    }else{
                        BJApplication.getMYIntance().MainFlag = 2;
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            // A status of 0 or below takes the else branch and shows the reply's
                            // info text through message 4.
                            if (object.getInt("status")>0){
                                // order_count decides whether the title row or the guide is shown,
                                // independent of the current tab.
                                if(object.getInt("order_count")>0){
                                    my_titleLay.setVisibility(View.VISIBLE);
                                    guideLl.setVisibility(View.GONE);
                                }else{
                                    my_titleLay.setVisibility(View.GONE);
                                    guideLl.setVisibility(View.VISIBLE);
                                }

                                trade_ing_count = object.getString("trade_ing_count");
                                wait_review_count = object.getString("wait_review_count");
                                // Both counts are optional; when a key is missing the previous
                                // value is kept.
                                if(object.has("rent_count")){
                                    rent_count = object.getInt("rent_count");
                                }
                                if(object.has("long_rent_count")){
                                    long_rent_count = object.optInt("long_rent_count");
                                }

                                // A reply with no "orders" key posts no message, so list and tab
                                // labels stay as they were.
                                if(object.has("orders")) {
                                    if (!StringUtil.isEmpty(object.get("orders").toString())) {
                                        JSONArray orders;
                                        // A literal null becomes an empty list, so message 1 shows
                                        // the empty state and message -1 appends nothing.
                                        if (object.get("orders").toString().equals("null")) {
                                            orders = new JSONArray();
                                            newList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(orders),ReservationData.class);
                                        } else {
                                            orders = object.getJSONArray("orders");
                                            // An empty array leaves newList as it was; the handler
                                            // has already emptied or nulled it after the previous
                                            // reply, so this counts as no rows.
                                            if (orders.length() > 0) {
                                                newList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(orders), ReservationData.class);
                                            }
                                        }
                                    }
                                    handler.sendEmptyMessage(index);
                                }
                            }else{
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("content", "宝亲！"+object.getString("info"));
                                msg.setData(bundle);
                                msg.what = 4;
                                handler.sendMessage(msg);
                            }
                        }catch (Exception e){
                            LogPushUtil.commitCrashLog(MyOrderActivity.this,e);
                        }
                    }
                    // Both finish calls run whichever gesture started the load; a parse error is
                    // only logged, so the list stays unchanged but the spinners still stop.
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    if (loadDialog.isShowing()){
                        loadDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // Network failures post message 3, whose handler case also stops the header
                    // and footer spinners.
                    refresh_rootview.finishRefresh();
                    handler.sendEmptyMessage(3);
                }
            }));
        }catch (Exception e){

        }
    }

    /**
     * All screen updates after a request go through this handler, keyed by msg.what as set in
     * getDataList.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every message, so each outcome, including failures, closes the loading
            // dialog.
            if (loadDialog.isShowing()){
                loadDialog.dismiss();
            }
            switch (msg.what){
                case 1 :
                    if (newList != null && newList.size() > 0 ) {
                        mPullRefreshView.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.GONE);
                        // Replacing in place keeps the adapter's list reference valid.
                        list.clear();
                        list.addAll(newList);
                    } else {
                        mPullRefreshView.setVisibility(View.GONE);
                        // The button is hidden first and shown with its label only on tab1, so on
                        // other tabs the empty state has no button.
                        goRentAcar.setVisibility(View.GONE);
                        if(radio_tab1.isChecked()){
                            goRentAcar.setText("立即租车");
                            goRentAcar.setVisibility(View.VISIBLE);
                        }
                        lay_null.setVisibility(View.VISIBLE);
                        mPullRefreshView.setVisibility(View.GONE);
                        list.clear();
                    }
                    NewReservationListD.notifyDataSetChanged();

                    // Emptied after copying so an empty orders array in the next reply does not
                    // reuse these rows.
                    if(newList != null){
                        newList.clear();
                    }
                    // Example: trade_ing_count "3" shows the tab1 label with "(3)" in the given
                    // orange color.
                    radio_tab1.setText(Html.fromHtml("进行中<font color='#F08519'>("+trade_ing_count+")</font>"));
                    radio_tab4.setText(Html.fromHtml("待评价<font color='#F08519'>("+wait_review_count+")</font>"));
                    break;
                // Appends the next page; with no rows only the tab labels are rewritten.
                case -1 :
                    if (newList != null && newList.size() > 0 ) {
                        list.addAll(newList);
                        NewReservationListD.notifyDataSetChanged();
                        newList.clear();
                    }
                    radio_tab1.setText(Html.fromHtml("进行中<font color='#F08519'>("+trade_ing_count+")</font>"));
                    radio_tab4.setText(Html.fromHtml("待评价<font color='#F08519'>("+wait_review_count+")</font>"));
                    break;
                // Login lost: the info text is shown, then the login screen opens with fromOrder
                // set; its result reaches onActivityResult, which reloads page 1 if login is now
                // set.
                case 2: //失败
                    ToastUtil.showBottomtoast(MyOrderActivity.this,msg.getData().getString("content"));
                    Intent Reset = new Intent(MyOrderActivity.this, QuickLoginActivity.class);
                    Reset.putExtra("fromOrder",true);
                    startActivityForResult(Reset, 1220);
                    break;
                // Shows the network message in the empty-state text; it is replaced again the next
                // time a tab is picked.
                case 3: // 获取数据失败
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText("宝亲！您的网络不给力哦");
                    break;

                // Shows the server's info text, already prefixed in getDataList, in the
                // empty-state layout.
                case 4:
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText(msg.getData().getString("content"));
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.goRentAcar:
                // Only the label set in handler case 1 navigates, so the button does nothing with
                // any other text.
                if(goRentAcar.getText().toString().equals("立即租车")){
                    Intent intent = new Intent(this, RenterDayMainActivity.class);
                    startActivity(intent);
                    ActivityManager.finishCurrent();
                }
                break;
            case R.id.car_detail_back_lay:
                goBack();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // Pull-down on the outer scroll view behaves like the header refresh: page 1, replace.
        currentPage = 1;
        getDataList(currentPage, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Every result, whatever the request code, ends the dialog and then either shows the guide
        // when logged out or reloads page 1 with the dialog shown.
        super.onActivityResult(requestCode, resultCode, mIntent);
        loadDialog.dismiss();
        if (!BJApplication.getMYIntance().isLogin){
            my_titleLay.setVisibility(View.GONE);
            guideLl.setVisibility(View.VISIBLE);
        }else{
            loadDialog.show();
            currentPage = 1;
            getDataList(currentPage, 1);
        }
    }

    @Override
    public void goBack() {
        super.goBack();
        // MainFlag is reset to 0 on leaving, while each successful non-logout reply sets it to 2.
        BJApplication.getMYIntance().MainFlag = 0;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Lifecycle hooks below report this screen's class name to the monitoring agent before
        // calling super.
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
