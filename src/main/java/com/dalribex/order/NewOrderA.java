/*
 * Shows the signed-in member's rental orders in a paged, pull-to-refresh list, filtered by the
 * checked status tab, and opens an order's detail screen on tap. Tab changes, pull gestures and
 * returns from other screens reset or advance currentPage and call getDataList, which asks
 * MemberOrder/Index for one page of ten with signed parameters. Its callback parses the JSON into
 * newList and the tab counters, then posts the handler a message whose what code chooses between
 * replacing the list (1), appending to it (-1), re-login (2), no network (3) or a server message
 * (4). newList is the hand-off between callback and handler, which clears it after use.
 */
package com.dalribex.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.car.SearchDialogA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.my.NewReservationListD;
import com.dalribex.my.ReservationData;
import com.dalribex.my.ReservationDetailsA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogPushUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.DingdanGuideView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.dalribex.xutils.BitmapUtils;
import com.dalribex.xutils.bitmap.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewOrderA extends AbstractBaseActivity implements View.OnClickListener, PullDownScrollView.PullRefreshListener {
    LinearLayout lay_null;
    /**
     * Created once in doBusiness and handed to the adapter; item clicks index into it by position.
     * It is only changed with clear and addAll, never reassigned.
     */
    List<ReservationData> list;
    /**
     * Filled by the request callback from the parsed "orders" array and emptied by the handler
     * once merged into list. It is null before the first parse and keeps its old, already-cleared
     * contents when the server returns an empty array.
     */
    List<ReservationData> newList;
    private RadioButton radio_tab1, radio_tab4;
    private LinearLayout car_detail_back_lay;
    RadioGroup group;
    /**
     * 1-based page sent as "page". Header refresh, tab change, onRefresh and onActivityResult set
     * it back to 1, and footer load increments it before requesting.
     */
    private int currentPage = 1;
    TextView noresult_title_txt;
    PullDownScrollView refresh_rootview;
    private PullToRefreshView mPullRefreshView;
    private ListView mAbPullListView;
    private NewReservationListD NewReservationListD;
    Button goRentAcar;
    private ActivityDialog loadDialog;
    /**
     * Written by the tab listener and sent unchanged as the "status" request parameter.
     */
    private int urlstatus = 1; //1进行中，2已完成，3已取消，4待评价
    private BitmapUtils bitmapUtils;
    private LinearLayout guideLl;
    private DingdanGuideView dingdanGuideView;
    /**
     * Server-supplied count strings shown in brackets on the first and fourth tabs. They start at
     * "0" so the labels have a value before any response.
     */
    private String trade_ing_count = "0";
    private String wait_review_count = "0";
    private RelativeLayout my_titleLay;
    private int rent_count = 0; // 普租单数
    private int long_rent_count = 0;//长租单数


    @Override
    public int bindLayout() {
        return R.layout.my_reservation_management_main;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("我的订单(驾客)");
        my_title_imgBtn.setVisibility(View.GONE);
        my_title_right.setVisibility(View.VISIBLE);
        // The right title button opens LongRentOrderA; it is the only route to that screen shown
        // here.
        my_title_right.setText("长租订单");
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewOrderA.this, LongRentOrderA.class);
                startActivity(intent);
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
        // The dialog is shown before tab and result reloads and dismissed by the handler and by
        // the success callback.
        loadDialog = Loading.transparentLoadingDialog(NewOrderA.this);
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        car_detail_back_lay.setOnClickListener(this);
        goRentAcar.setOnClickListener(this);
        noresult_title_txt.setOnClickListener(this);

        bitmapUtils = ImageLoader.getInstance(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLongClickable(true);
        // The cast requires R.anim.progress_40_round to be an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        list = new ArrayList<ReservationData>();

        // The guide view is built on the whole content view, and its rentButton opens
        // SearchDialogA with fromPage set to true.
        dingdanGuideView = new DingdanGuideView(NewOrderA.this, mContextView);
        NewReservationListD = new NewReservationListD(this, list, bitmapUtils, mPullRefreshView);
        mAbPullListView.setAdapter(NewReservationListD);
        mAbPullListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));

        dingdanGuideView.rentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intentRentCar = new Intent(NewOrderA.this, SearchDialogA.class);
                intentRentCar.putExtra("fromPage", true);
                startActivity(intentRentCar);
            }
        });

        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Header pull restarts at page 1 and passes what code 1, so the handler replaces
                // the list rather than appending.
                currentPage = 1;
                getDataList(currentPage, 1);
            }
        });
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                // Footer load asks for the next page with what code -1 so the handler appends.
                // With pagelimit 10, the second footer load after a fresh start requests page 3,
                // meant to cover rows 21 to 30.
                currentPage++;
                getDataList(currentPage, -1);
            }
        });

        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(NewOrderA.this, "ORDER_orderlist");
                // The position is used directly against list, so list must hold exactly what the
                // adapter shows.
                ReservationData NF = list.get(position);
                Intent intent = null;
                // rent_type 0 with order_version 0 opens ReservationDetailsA, and order_version 1
                // opens OrderDetailActivity. rent_type 1 always opens ReservationDetailsA. Any
                // other combination leaves intent null, and nothing opens.
                if (NF.getRent_type() == 0) {
                    if (NF.getOrder_version() == 0) {
                        intent = new Intent(NewOrderA.this, ReservationDetailsA.class);
                    } else if (NF.getOrder_version() == 1) {
                        intent = new Intent(NewOrderA.this, OrderDetailActivity.class);
                    }

                } else if (NF.getRent_type() == 1) { //长租单
                    intent = new Intent(NewOrderA.this, ReservationDetailsA.class);
                }

                if (intent == null) {
                    return;
                }
                intent.putExtra("orderId", NF.getOrder_id());
                intent.putExtra("rent_id", NF.getRent_id());
                intent.putExtra("order_num", NF.getOrder_num());
                intent.putExtra("car_item_id", NF.getCar_item_id());
                // Request code 1021 is not checked in onActivityResult; any return from a detail
                // screen reloads page 1 when still logged in.
                startActivityForResult(intent, 1021);
            }
        });

        // A tab change sets the empty-state text and status, then reloads page 1 only for a
        // logged-in member. An unknown id keeps the previous status but still reloads.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                switch (checkedId) {
                    case R.id.r_radio_tab1:
                        noresult_title_txt.setText("宝亲！您还没有进行中的订单哦");
                        urlstatus = 1;
                        break;

                    case R.id.r_radio_tab2:
                        noresult_title_txt.setText("宝亲！您还没有已完成的订单哦");
                        urlstatus = 2;
                        break;
                    case R.id.r_radio_tab4:
                        noresult_title_txt.setText("宝亲！您还没有待评价的订单哦");
                        urlstatus = 4;
                        break;
                    case R.id.r_radio_tab3:
                        noresult_title_txt.setText("宝亲！您还没有已取消的订单哦");
                        urlstatus = 3;
                        break;
                    default:
                        break;
                }
                if (BJApplication.getMYIntance().isLogin) {
                    loadDialog.show();
                    currentPage = 1;
                    getDataList(currentPage, 1);
                }
            }
        });


        // Both branches hide the title area; it becomes visible only after a successful response
        // with order_count above zero.
        if (!BJApplication.getMYIntance().isLogin) {
            my_titleLay.setVisibility(View.GONE);
            guideLl.setVisibility(View.VISIBLE);
        } else {
            my_titleLay.setVisibility(View.GONE);
            // Checking the first tab fires the group listener registered above, which makes the
            // first request. The listener must be attached before this line, or the screen would
            // start empty.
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
     * Made with the no-argument Handler constructor while the activity is built, so it binds to
     * that thread's looper and every message runs there. Each message first dismisses the loading
     * dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            switch (msg.what) {
                // Append path for footer loads: a non-empty page is added to the end of list. An
                // empty page changes nothing and leaves the empty-state views as they were.
                case -1:

                    if (newList != null && newList.size() > 0) {
                        list.addAll(newList);
                        NewReservationListD.notifyDataSetChanged();
                        newList.clear();
                    }
                    // Html.fromHtml renders the count in orange brackets; with trade_ing_count "3"
                    // the first tab reads "进行中(3)" with "(3)" coloured.
                    radio_tab1.setText(Html.fromHtml("进行中" + "<font color='#F08519'>(" + trade_ing_count + ")</font>"));
                    radio_tab4.setText(Html.fromHtml("待评价" + "<font color='#F08519'>(" + wait_review_count + ")</font>"));
                    break;
                // Replace path for page-1 loads. With no orders, list is cleared and the empty
                // layout shown, and the rent button appears only on the in-progress tab, with the
                // text that onClick checks for.
                case 1:
                    if (newList != null && newList.size() > 0) {
                        mPullRefreshView.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(newList);
                    } else {
                        mPullRefreshView.setVisibility(View.GONE);
                        goRentAcar.setVisibility(View.GONE);
                        if (radio_tab1.isChecked()) {
                            goRentAcar.setText("立即租车");
                            goRentAcar.setVisibility(View.VISIBLE);
                        }
                        lay_null.setVisibility(View.VISIBLE);
                        mPullRefreshView.setVisibility(View.GONE);
                        list.clear();
                    }
                    NewReservationListD.notifyDataSetChanged();
                    if (newList != null) {
                        newList.clear();
                    }
                    radio_tab1.setText(Html.fromHtml("进行中"
                            + "<font color='#F08519'>(" + trade_ing_count + ")</font>"));
                    radio_tab4.setText(Html.fromHtml("待评价"
                            + "<font color='#F08519'>(" + wait_review_count + ")</font>"));
                    break;
                // Expired login: the server's info text is toasted and LoginA opens with fromOrder
                // set. Its result comes back through onActivityResult, which reloads if the member
                // is now logged in.
                case 2:
                    ToastUtil.showBottomtoast(NewOrderA.this, msg.getData().getString("content"));
                    Intent intentReset = new Intent(NewOrderA.this, LoginA.class);
                    intentReset.putExtra("fromOrder", true);
                    startActivityForResult(intentReset, 1220);
                    break;
                // Both pull animations are ended here because onFailure never reaches the finish
                // calls at the end of onSuccess. The replaced empty-state text stays until a tab
                // change sets it again.
                case 3:  //没网
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE); // 没网不用
                    noresult_title_txt.setText("宝亲！您的网络不给力哦");
                    break;
                // Server-side refusal (status not above zero): the message built in the callback,
                // already prefixed, becomes the empty-state text.
                case 4:
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText(msg.getData().getString("content"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * index passes straight through as the handler's what code, so callers choose replace (1) or
     * append (-1). Exceptions thrown while building or sending the request are caught at the end
     * and dropped.
     */
    private void getDataList(final int page, final int index) {

        try {
            if (BJApplication.getMYIntance().isLogin) {
                guideLl.setVisibility(View.GONE);
            }

            // pagelimit is fixed at 10 rows per page, so page n covers rows 10n-9 to 10n.
            RequestParams requestParams = new RequestParams();
            String url = Constants.INTER + "MemberOrder/Index?";
            requestParams.put("status", "" + urlstatus);
            requestParams.put("page", "" + page);
            requestParams.put("pagelimit", "10");
            loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(NewOrderA.this, url,
                    ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                        public void onSuccess(String content) {
                            refresh_rootview.finishRefresh();
                            // The test looks at the raw response text, not parsed fields:
                            // "error_code" plus any of the three codes anywhere after the first
                            // character counts as an expired login. For example, a body holding
                            // "error_code" and "4001" clears the stored login.
                            if (content.indexOf("error_code") > 0 && (content.indexOf("4004") > 0||content.indexOf("4001") > 0||content.indexOf("5000") > 0)) {
                                BJApplication.getInstance().mUser.clearLogin();
                                BJApplication.getMYIntance().isLogin = false;
                                Message msg = new Message();
                                Bundle blde = new Bundle();
                                try {
                                    // If the body has no "info" key the JSONException is logged
                                    // and no message is sent, so only the finishing calls below
                                    // run.
                                    blde.putString("content", new JSONObject(content).getString("info"));
                                    msg.setData(blde);
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    LogPushUtil.commitCrashLog(NewOrderA.this, e);
                                }

                            } else {
                                // Set to 2 on every response not treated as an expired login;
                                // goBack sets it back to 0.
                                BJApplication.getMYIntance().MainFlag = 2;
                                try {
                                    JSONObject object = new JSONObject(content);
                                    // These view changes run inside the callback, not through the
                                    // handler; order_count chooses between the title area and the
                                    // guide.
                                    if (object.getInt("status") > 0) {
                                        if (object.getInt("order_count") > 0) {
                                            my_titleLay.setVisibility(View.VISIBLE);
                                            guideLl.setVisibility(View.GONE);
                                        } else {
                                            my_titleLay.setVisibility(View.GONE);
                                            guideLl.setVisibility(View.VISIBLE);
                                        }
                                        trade_ing_count = object.getString("trade_ing_count");
                                        wait_review_count = object.getString("wait_review_count");
                                        // Both counts are read only when their keys exist,
                                        // otherwise the old values stay; rent_count uses getInt,
                                        // which throws on a non-numeric value, while optInt
                                        // returns 0.
                                        if (object.has("rent_count"))
                                            rent_count = object.getInt("rent_count");
                                        if (object.has("long_rent_count"))
                                            long_rent_count = object.optInt("long_rent_count");
                                        // Without an "orders" key no message is sent and list
                                        // stays as it was. A JSON null prints as "null", becomes
                                        // an empty list parsed from "[]", and shows the empty
                                        // state. An empty array leaves newList unchanged.
                                        if (object.has("orders")) {
                                            if (!StringUtil.isEmpty(object.get("orders").toString())) {
                                                JSONArray jsonArray = new JSONArray();
                                                if (object.get("orders").toString().equals("null")) {
                                                    newList = JSON.parseArray(jsonArray.toString(), ReservationData.class);
                                                } else {
                                                    jsonArray = object.getJSONArray("orders");
                                                    if (jsonArray.length() > 0) {
                                                        newList = JSON.parseArray(jsonArray.toString(), ReservationData.class);
                                                    }
                                                }
                                            }
                                            // The caller's index becomes the message code,
                                            // selecting the handler's replace or append branch.
                                            handler.sendEmptyMessage(index);
                                        }
                                    } else {
                                        Message msg = new Message();
                                        Bundle blde = new Bundle();
                                        blde.putString("content", "宝亲！" + object.getString("info"));
                                        msg.setData(blde);
                                        msg.what = 4;
                                        handler.sendMessage(msg);
                                    }
                                } catch (Exception e) {
                                    LogPushUtil.commitCrashLog(NewOrderA.this, e);
                                }
                            }
                            // Reached after every success path, including parse errors, so the
                            // pull indicators and dialog never stay active after a response.
                            mPullRefreshView.onHeaderRefreshFinish();
                            mPullRefreshView.onFooterLoadFinish();
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }

                        }

                        // Any transport failure ends the scroll-view refresh and hands the rest to
                        // handler case 3.
                        public void onFailure(Throwable error, String content) {
                            refresh_rootview.finishRefresh();
                            handler.sendEmptyMessage(3);
                        }
                    }));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_detail_back_lay:
                goBack();
                break;
            case R.id.goRentAcar:
                if (goRentAcar.getText().toString().equals("立即租车")) {
                    Intent intent = new Intent();
                    intent.putExtra("position", 0);
                    intent.setAction("action");
                    sendBroadcast(intent);
                    ActivityManager.finishCurrent();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        currentPage = 1;
        getDataList(currentPage, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        loadDialog.dismiss();
        if (!BJApplication.getMYIntance().isLogin) {
            my_titleLay.setVisibility(View.GONE);
            guideLl.setVisibility(View.VISIBLE);
        } else {
            loadDialog.show();
            currentPage = 1;
            getDataList(currentPage, 1);
        }
    }

    @Override
    public void goBack() {
        super.goBack();
        BJApplication.getMYIntance().MainFlag = 0;
    }
}
