/*
 * Shows a paged list of rental requests to a car owner and lets the owner accept or give up each
 * one. Two modes share one list: the grab list (type "0", LOSE false) and the missed-trade list
 * (type "1", LOSE true). Every load goes through httpGetMyRecommend, which reads type, currentPage
 * and Flag, so callers set those fields first. Flag 0 replaces the rows and Flag 1 appends them.
 * Accepting or refusing posts to the server and then reloads the grab list from page 1. The title
 * popup switches modes, and the right title button loads the owner's online cars into a wheel
 * dialog whose submit button opens RentalSetA.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.sdk.view.wheel.WheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Competition;
import com.dalribex.model.MineCarClass;
import com.dalribex.publish.RentalSetA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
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
 * Receives pull-down refresh from the outer PullDownScrollView and header/footer events from the
 * inner PullToRefreshView, and handles every title and popup click in one onClick.
 */
public class CompetitionA extends BaseActivity implements PullDownScrollView.PullRefreshListener, OnClickListener {
    @IocView(id = R.id.refresh_root)
    PullDownScrollView refresh_rootview;
    @IocView(id = R.id.mPullRefreshView)
    PullToRefreshView mPullRefreshView;
    /**
     * Accumulated rows handed to the adapter. It is cleared only when a successful response
     * arrives with Flag 0, so pages fetched with Flag 1 are appended to it.
     */
    private List<Competition> list = new ArrayList<Competition>();
    @IocView(id = R.id.espia_mListView)
    private ListView recordListView;
    /**
     * Built in init with a callback that routes row buttons to the accept and refuse requests or
     * to NewAuthentication.
     */
    private CompetitionD listViewAdapter;
    /**
     * One-based page number sent as the page parameter. Every full reload resets it to 1, and the
     * footer loader raises it.
     */
    private int currentPage = 1;
    /**
     * Receives the server's no_list_desc or info text when the list is empty or the status is not
     * 1.
     */
    @IocView(id = R.id.espia_no_data)
    private TextView record_noresult;
    /**
     * 0 means the next response replaces list and an empty page shows the no-data panel. 1 means
     * the response appends, and an empty page only toasts and sets FALGMORE.
     */
    private int Flag = 0;
    /**
     * Sent as the type request parameter, "0" for the grab list and "1" for missed trades, and
     * kept in step with LOSE by every reload path.
     */
    private String type = "0";
    @IocView(id = R.id.espia_no_data)
    private TextView noDataInfo;
    @IocView(id = R.id.linear_NoData)
    LinearLayout linear_NoData;
    @IocView(id = R.id.root_my_myespial_ll)
    LinearLayout root_my_myespial_ll;
    /**
     * Its retry callback, set in init, reloads whichever mode LOSE says is shown.
     */
    private MLoadingView londingView_rl;//无网络和无数据状态显示
    /**
     * Created on the first opening of the car picker and reused with show() after that.
     */
    private Dialog dialog;
    private WheelView mWheelView1;
    /**
     * Id of the car last submitted from the wheel. It is passed to RentalSetA and given to
     * returnIndex when the wheel is rebuilt.
     */
    private java.lang.String rentContentId;
    private View mDataView1 = null;
    private MineCarClass carClass = new MineCarClass();
    /**
     * Owner's online cars from GetMyOnlineCar. They are fetched only while this list is empty, so
     * later openings of the picker reuse the cached entries.
     */
    private List<MineCarClass> list2 = new ArrayList<MineCarClass>();
    /**
     * Tracks whether the title popup is open. initPopup toggles it, while the back key and the
     * popup's own clicks clear it.
     */
    private boolean isShowPopup;
    private PopupWindow popupWindow;

    /**
     * Set when a load-more page comes back empty. While it is true, the footer loader requests the
     * same page again instead of advancing. For example, if page 3 is empty, the next footer pull
     * asks for page 3 again. Every full reload clears the flag.
     */
    private boolean FALGMORE = false;

    /**
     * True while missed trades are shown. Refresh, retry and onActivityResult branch on it to
     * reload with type "1" instead of switching back to the grab list.
     */
    private boolean LOSE = false;
    /**
     * Chooses which popup entry is coloured blue as the active one.
     */
    private boolean isShowQiangdanList = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init looks up views such as R.id.londingView_rl in this layout, so the layout is set
        // before init runs.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_myespial);
        MobclickAgent.onEvent(this, "MSG_robOrder");
        init();
    }

    /**
     * Wires the title, the car-picker view, the adapter and both pull listeners, then starts the
     * first grab-list load with the loading dialog shown.
     */
    private void init() {
        initTitle();
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));

        my_title.setText("抢单");
        my_title.setOnClickListener(this);
        my_title_right.setText("接单设置");
        my_title_right.setTextSize(15);
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setOnClickListener(this);
        setDrawableRightImage(false);
        // The picker content is inflated once here and later wrapped by the dialog in
        // getData_more. Only the wheel's adapter is rebuilt on each opening.
        mDataView1 = LayoutInflater.from(CompetitionA.this).inflate(R.layout.choose_one, null);
        TextView dialogmoretitle = (TextView) mDataView1.findViewById(R.id.dialogmoretitle);
        dialogmoretitle.setVisibility(View.VISIBLE);
        dialogmoretitle.setText("请选择座驾");
        mDataView1.findViewById(R.id.dialogmorecar).setVisibility(View.GONE);
        mWheelView1 = (WheelView) mDataView1.findViewById(R.id.wheelView1);
        TextView cancelTv = (TextView) mDataView1.findViewById(R.id.cancelTv);
        TextView submitTv = (TextView) mDataView1.findViewById(R.id.submitTv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Uses the wheel's current index into list2. getData_more fills list2 before it
                // shows this dialog, so the index refers to a loaded car.
                dialog.dismiss();
                int id = mWheelView1.getCurrentItem();
                rentContentId = list2.get(id).getId();
                Intent it = new Intent(CompetitionA.this, RentalSetA.class);
                it.putExtra("rentid", rentContentId);
                it.putExtra("isFromQiangdan", true);
                startActivity(it);
            }
        });


        // 设置可以下拉刷新
        mPullRefreshView.setPullRefreshEnable(true);
        // 设置可以加载更多
        mPullRefreshView.setLoadMoreEnable(true);

        // While loading, the header plays a frame animation and the footer shows a circular
        // progress drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        //设置list
        listViewAdapter = new CompetitionD(this, new CompetitionD.comptitionInter() {
            @Override
            public void comptition(final int Request_id, final int type, final int is_refuse) {
                if (type == 1) {//接单
                    // Only the confirm button posts the request. The row's is_refuse value is
                    // forwarded unchanged.
                    ad = MyTools.showDialogue(CompetitionA.this, "接单后请等待驾客回应，驾客如果选择了您的车辆并支付押金，订单将成交", "确定", "取消", new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            NBSEventTrace.onClickEvent(arg0);
                            ad.dismiss();
                            httpCarOwnerAgree(Request_id, is_refuse);
                        }
                    }, null, null, 0, true, true, false);
                } else if (type == 0) {//放弃
                    ad = MyTools.showDialogue(CompetitionA.this, "您确定要放弃接单吗？如果您希望不再收到抢单信息，可在座驾抢单设置里设置。", "确定", "取消", new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            NBSEventTrace.onClickEvent(arg0);
                            ad.dismiss();
                            httpCarOwnerRefuse(Request_id, is_refuse);
                        }
                    }, null, null, 0, true, true, false);
                } else {
                    Intent it = new Intent();
                    it.putExtra("uid", Request_id + "");
                    it.putExtra("fromStatus", 1);
                    it.putExtra("orderId", "0");
                    it.setClass(getBaseContext(), NewAuthentication.class);
                    startActivity(it);
                }
            }
        });
        recordListView.setAdapter(listViewAdapter);
        // 下拉刷新监听器
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resets to page 1 in replace mode. type is left as it is, so the mode currently
                // shown is reloaded.
                currentPage = 1;
                Flag = 0;
                FALGMORE = false;
                httpGetMyRecommend();
            }
        });
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(PullToRefreshView view) {
                // After an empty page, FALGMORE keeps currentPage where it is. Flag 1 makes the
                // result append to the existing rows.
                if (!FALGMORE) {
                    currentPage = currentPage + 1;
                }
                Flag = 1;
                httpGetMyRecommend();
            }
        });

        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {

            @Override
            public void againHttp(int TYPE) {
                // TYPE 0 is the retry request. With LOSE set it reloads missed trades; otherwise
                // getShowRefreshData reloads the grab list and resets type to "0".
                if (TYPE == 0) {
                    if (LOSE) {
                        LOSE = true;
                        type = "1";
                        currentPage = 1;
                        FALGMORE = false;
                        Flag = 0;
                        loadDialog.show();
                        httpGetMyRecommend();
                    } else {
                        getShowRefreshData();
                    }
                }
            }
        });
        // The first load uses the initial values: type "0", page 1 and Flag 0.
        loadDialog.show();
        httpGetMyRecommend();
    }

    private View initTopPopup() {
        // Builds the same popup content as initPopup and colours the active entry from
        // isShowQiangdanList.
        View conentView = LayoutInflater.from(this).inflate(R.layout.qiangdan_choose_list, root_my_myespial_ll, false);
        LinearLayout root_list_ll = (LinearLayout) conentView.findViewById(R.id.root_list_ll);
        TextView qiangdan_list_tv = (TextView) conentView.findViewById(R.id.qiangdan_list_tv);
        TextView jiaoyi_list_tv = (TextView) conentView.findViewById(R.id.jiaoyi_list_tv);
        if (isShowQiangdanList) {
            qiangdan_list_tv.setTextColor(getResources().getColor(R.color.blue));
            jiaoyi_list_tv.setTextColor(getResources().getColor(R.color.c_666));
        } else {
            qiangdan_list_tv.setTextColor(getResources().getColor(R.color.c_666));
            jiaoyi_list_tv.setTextColor(getResources().getColor(R.color.blue));
        }
        root_list_ll.setOnClickListener(this);
        qiangdan_list_tv.setOnClickListener(this);
        jiaoyi_list_tv.setOnClickListener(this);
        return conentView;
    }

    /**
     * Puts an up arrow beside the title while the popup is open and a down arrow otherwise.
     */
    private void setDrawableRightImage(boolean isUpward) {
        Drawable drawable;
        if (isUpward) {
            drawable = getResources().getDrawable(R.drawable.up_icon);
        } else {
            drawable = getResources().getDrawable(R.drawable.down_icon);
        }

        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        my_title.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Each call inflates fresh content and colours the active entry. It then toggles the popup: an
     * open popup is dismissed, and a closed one gets the new content and drops below v at offset
     * x, y. The PopupWindow object is built only once and reused.
     */
    private void initPopup(View v, int x, int y) {
        View conentView = LayoutInflater.from(this).inflate(R.layout.qiangdan_choose_list, root_my_myespial_ll, false);
        LinearLayout root_list_ll = (LinearLayout) conentView.findViewById(R.id.root_list_ll);
        TextView qiangdan_list_tv = (TextView) conentView.findViewById(R.id.qiangdan_list_tv);
        TextView jiaoyi_list_tv = (TextView) conentView.findViewById(R.id.jiaoyi_list_tv);
        root_list_ll.setOnClickListener(this);
        qiangdan_list_tv.setOnClickListener(this);
        jiaoyi_list_tv.setOnClickListener(this);
        if (popupWindow == null) {
            // The popup fills the parent, so its translucent background covers the page and a tap
            // on root_list_ll closes it. Because it is not focusable, the back key still reaches
            // onBackPressed.
            popupWindow = new PopupWindow(conentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);

            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.gray_transparent1));
            popupWindow.setBackgroundDrawable(dw);
        }
        if (isShowQiangdanList) {
            qiangdan_list_tv.setTextColor(getResources().getColor(R.color.blue));
            jiaoyi_list_tv.setTextColor(getResources().getColor(R.color.c_666));
        } else {
            qiangdan_list_tv.setTextColor(getResources().getColor(R.color.c_666));
            jiaoyi_list_tv.setTextColor(getResources().getColor(R.color.blue));
        }


        if (isShowPopup) {
            popupWindow.dismiss();
            isShowPopup = false;
            setDrawableRightImage(false);
        } else {
            isShowPopup = true;
            popupWindow.setContentView(conentView);
            popupWindow.showAsDropDown(v, x, y);
            setDrawableRightImage(true);
        }
    }

    /**
     * 获取抢单/错失交易列表
     **/
    private void httpGetMyRecommend() {
        // Requests ten rows of page currentPage for the current type. The request is attached to
        // loadDialog.
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type);
        requestParams.put("page", "" + currentPage);
        requestParams.put("pageSize", "10");
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "ScheduleCar/GetCarOwnerRequests?",
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        // Whatever the outcome, the dialog is dismissed and the outer pull-down
                        // header is finished.
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        refresh_rootview.finishRefresh();
                        // When isLoginByOtherActivityFinish returns true, parsing is skipped, but
                        // both pull indicators are still finished below.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, CompetitionA.this)) {
                            try {
                                londingView_rl.setVisibility(View.GONE);
                                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                // Replace mode empties list before the status is checked, so the
                                // old rows are dropped even when the server reports failure.
                                if (Flag == 0) {
                                    list.clear();
                                }
                                if (object.getInt("status") == 1) {
                                    mPullRefreshView.setVisibility(View.VISIBLE);

                                    String listDate = object.getString("list");
                                    JSONArray array2 = NBSJSONArrayInstrumentation.init(listDate);
                                    // An empty first page hides the list and shows the server's
                                    // no_list_desc. An empty later page only toasts and stops
                                    // paging forward.
                                    if (array2.length() == 0) {
                                        //无数据
                                        if (Flag == 0) {
                                            mPullRefreshView.setVisibility(View.GONE);
                                            linear_NoData.setVisibility(View.VISIBLE);
                                            record_noresult.setText(object.getString("no_list_desc"));
                                        } else {
                                            ToastUtil.showBottomtoast(CompetitionA.this, "已是最新数据");
                                            FALGMORE = true;
                                        }
                                    } else {
                                        // Each element carries nested user and trade objects as
                                        // strings, and each is parsed again. A missing key throws
                                        // into the catch, which shows the retry view.
                                        for (int i = 0; i < array2.length(); i++) {
                                            JSONObject jsonobj = array2.getJSONObject(i);
                                            JSONObject jsonuser = NBSJSONObjectInstrumentation.init(jsonobj.getString("user"));
                                            JSONObject jsontrade = NBSJSONObjectInstrumentation.init(jsonobj.getString("trade"));
                                            Competition Competition = new Competition();
                                            Competition.setUser_id(jsonuser.getInt("uid"));
                                            Competition.setUser_name(jsonuser.getString("user_name"));
                                            Competition.setAvatar(jsonuser.getString("avatar"));
                                            Competition.setIs_refuse(jsonuser.getInt("is_refuse"));

                                            Competition.setPlate_no(jsontrade.getString("plate_no"));
                                            Competition.setRent_date(jsontrade.getString("rent_date"));
                                            Competition.setOrder_id(jsontrade.getInt("order_id"));
                                            Competition.setSend_type(jsontrade.getString("send_type"));
                                            Competition.setGis_lng(jsontrade.getString("gis_lng"));
                                            Competition.setGis_lat(jsontrade.getString("gis_lat"));
                                            Competition.setRequest_id(jsontrade.getInt("request_id"));
                                            Competition.setCreate_time(jsontrade.getString("create_time"));

                                            Competition.setBegin_time(jsontrade.getString("begin_time"));
                                            Competition.setEnd_time(jsontrade.getString("end_time"));
                                            Competition.setOrder_price(jsontrade.getString("order_price"));
                                            Competition.setSend_car_price(jsontrade.getString("send_car_price"));
                                            Competition.setAddress(jsontrade.getString("address"));
                                            Competition.setDistance(jsontrade.getString("distance"));

                                            Competition.setStatus(jsontrade.getInt("status"));
                                            Competition.setStatus_desc(jsontrade.getString("status_desc"));
                                            list.add(Competition);
                                        }
                                        linear_NoData.setVisibility(View.GONE);
                                        // The adapter receives the whole accumulated list, not
                                        // just this page.
                                        listViewAdapter.refresh(list);
                                    }
                                } else {
                                    mPullRefreshView.setVisibility(View.GONE);
                                    linear_NoData.setVisibility(View.VISIBLE);
                                    record_noresult.setText(object.getString("info"));
                                }
                            } catch (Exception e) {
                                // Any parse or key error shows the retry view instead of a partial
                                // status panel.
                                londingView_rl.setVisibility(View.VISIBLE);
                            }
                        }
                        // Both pull indicators are finished on every success path, whichever one
                        // started the load.
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        refresh_rootview.finishRefresh();
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                        // A network failure shows the retry view, whose callback reloads the
                        // current mode.
                        londingView_rl.setVisibility(View.VISIBLE);
                    }
                }));

    }

    /**
     * 同意接单
     */
    private void httpCarOwnerAgree(final int Request_id, final int isRefuse) {
        // Posts the request id and is_refuse. On status 1 nothing extra is shown; otherwise the
        // server's info is toasted. In both cases getShowRefreshData reloads the grab list from
        // page 1.
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("requestId", Request_id + "");
        requestParams.put("is_refuse", isRefuse + "");
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "ScheduleCar/CarOwnerAgree?",
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, CompetitionA.this)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                if (object.getInt("status") == 1) {

                                } else {
                                    ToastUtil.showBottomtoast(CompetitionA.this, object.getString("info"));
                                }
                                getShowRefreshData();
                            } catch (Exception e) {
                                ToastUtil.showBottomtoast(CompetitionA.this, "解析错误");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(CompetitionA.this, "宝亲!您的网络不给力哦");
                    }
                }));

    }

    /**
     * 放弃接单
     **/
    private void httpCarOwnerRefuse(final int Request_id, final int isRefuse) {
        // Mirrors httpCarOwnerAgree against CarOwnerRefuse. Both status outcomes end in a
        // grab-list reload.
        RequestParams requestParams = new RequestParams();
        requestParams.put("requestId", Request_id + "");
        requestParams.put("is_refuse", isRefuse + "");
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "ScheduleCar/CarOwnerRefuse?",
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, CompetitionA.this)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                if (object.getInt("status") == 1) {

                                } else {
                                    ToastUtil.showBottomtoast(CompetitionA.this, object.getString("info"));
                                }
                                getShowRefreshData();
                            } catch (Exception e) {
                                ToastUtil.showBottomtoast(CompetitionA.this, "解析错误");
                                mPullRefreshView.onHeaderRefreshFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(CompetitionA.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 返回上页刷新
     **/
    @Override
    public void goBack() {
        // The result is set before the base goBack so that the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        super.goBack();
    }

    /**
     * Switches to the grab list with type "0", LOSE cleared, page 1, replace mode and paging
     * re-enabled, then shows the dialog and loads. Accept, refuse, retry, refresh,
     * onActivityResult and the popup's grab entry all use it.
     */
    private void getShowRefreshData() {
        type = "0";
        LOSE = false;
        currentPage = 1;
        FALGMORE = false;
        Flag = 0;
        loadDialog.show();
        httpGetMyRecommend();
    }

    /**
     * 服务端获取数据
     */
    private void getData_more(final int flg) {
        // Fetches the owner's online cars only while list2 is null or empty; otherwise the cached
        // list fills the wheel directly. A flg of 1 opens the picker once data is present.
        if (list2 == null || list2.isEmpty()) {
            RequestParams params = new RequestParams();
            params.put("uid", BJApplication.getInstance().mUser.getUid());
            params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
            BJApplication.getHttpClientProcessor().get(CompetitionA.this, Constants.INTER + "ScheduleCar/GetMyOnlineCar?", ParamsUtil.getSignParams("get", params), new BaseCallback() {

                        @Override
                        public void onSuccess(String content) {
                            if (!ParamsUtil.isLoginByOtherActivityFinish(content, CompetitionA.this)) {
                                try {
                                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                    if (object.getInt("status") == 1) {
                                        // A non-empty list replaces list2, while an empty one
                                        // leaves list2 empty. The check below then hides the right
                                        // title button because the owner has no cars to configure.
                                        if (object.getJSONArray("list") != null && object.getJSONArray("list").length() != 0) {
                                            list2 = JSON.parseArray(object.getString("list"), MineCarClass.class);
                                        }

                                        if (list2 == null || list2.isEmpty() || list2.size() < 1) {
                                            my_title_right.setVisibility(View.GONE);
                                        } else {
                                            my_title_right.setVisibility(View.VISIBLE);
                                            if (flg == 1) {
                                                initWheelData1(list2);
                                                if (dialog == null) {
                                                    // On the first opening the dialog is built around
                                                    // mDataView1 at the bottom of the screen; later
                                                    // openings reuse it.
                                                    dialog = MyTools.showAutoDialog(CompetitionA.this, mDataView1, Gravity.BOTTOM, 0, 0);
                                                    dialog.setCancelable(true);
                                                    dialog.setCanceledOnTouchOutside(true);
                                                } else {
                                                    dialog.show();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showBottomtoast(CompetitionA.this, "解析数据失败");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            ToastUtil.showBottomtoast(CompetitionA.this, "宝亲!您的网络不给力哦");
                        }
                    }

            );
        } else {
            initWheelData1(list2);
            if (dialog == null) {
                dialog = MyTools.showAutoDialog(CompetitionA.this, mDataView1, Gravity.BOTTOM, 0, 0);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.show();
            }
        }
    }

    @SuppressLint("NewApi")
    public void initWheelData1(List<MineCarClass> ListNew) {
        mWheelView1.setAdapter(new MainCarItemAdapter(1, ListNew.size(), ListNew, 1));
        mWheelView1.setCyclic(false);
        mWheelView1.setCurrentItem(returnIndex(rentContentId, ListNew));
        mWheelView1.setCurrentItem(40);
        mWheelView1.setValueTextSize(35);
        mWheelView1.setLabelTextSize(35);
        mWheelView1.setLabelTextColor(0x80000000);
        mWheelView1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
    }

    /**
     * Searches for the first car whose getRent_id equals str. It returns 0 when HttpUntil.isEmpty
     * reports str empty or when nothing matches, so the wheel falls back to the first entry.
     */
    private int returnIndex(String str, List<MineCarClass> carList) {
        int index = 0;
        if (!HttpUntil.isEmpty(str)) {
            for (int i = 0; i < carList.size(); i++) {
                if (str.equals(carList.get(i).getRent_id())) {
                    return i;
                }
            }
        }
        return index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOSE)//用来判断 抢单页面(有 抢单交易列表) 和错失交易页面的转换
        {
            my_title.setText(R.string.competition_missed_trade);
            my_title_right.setVisibility(View.GONE);
            LOSE = true;
            type = "1";
            currentPage = 1;
            FALGMORE = false;
            Flag = 0;
            loadDialog.show();
            httpGetMyRecommend();
        } else {
            getShowRefreshData();
            my_title.setText("抢单");
            my_title_right.setText(R.string.competition_missed_trade);
            my_title_right.setTextSize(15);
            my_title_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        if (LOSE)//用来判断 抢单页面(有 抢单交易列表) 和错失交易页面的转换
        {
            LOSE = true;
            type = "1";
            currentPage = 1;
            FALGMORE = false;
            Flag = 0;
            loadDialog.show();
            httpGetMyRecommend();
        } else {
            getShowRefreshData();
        }
    }


    @Override
    public void onBackPressed() {
        // While the popup is open, the first back press only closes it and resets the arrow.
        if (popupWindow != null && isShowPopup) {
            popupWindow.dismiss();
            isShowPopup = false;
            setDrawableRightImage(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the title, the right title button and the popup's three views, which
        // are wired in init and initPopup.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.my_new_bartitle: {
                // Offset that centres the popup under the title, computed in pixels and then
                // converted to dp. For example, with widthPixels 1080 and a title width of 200 it
                // gives 540 - 100 = 440 px, which is about 146 at a density of 3.
                int xoff = BJApplication.getMYIntance().widthPixels / 2 - my_title.getWidth() / 2;
                int xoffDp = (int) ViewUtil.px2dip(this, xoff);
                initPopup(actionBarRelativeLayout, xoffDp, 0);
                break;
            }
            case R.id.my_new_bartaction: {
                MobclickAgent.onEvent(this, "MSG_Grab_Orders_Set");
                // flg 1 asks getData_more to open the picker as soon as the car list is available.
                getData_more(1);
                break;
            }
            // A tap on the translucent area around the entries closes the popup without changing
            // mode.
            case R.id.root_list_ll:
                popupWindow.dismiss();
                isShowPopup = false;
                setDrawableRightImage(false);
                break;
            // Selecting the grab entry reloads through getShowRefreshData, which also clears LOSE.
            case R.id.qiangdan_list_tv:
                popupWindow.dismiss();
                isShowQiangdanList = true;
                isShowPopup = false;
                setDrawableRightImage(false);
                getShowRefreshData();
                my_title.setText("抢单");
                break;
            // Missed trades are selected inline by setting LOSE, type "1" and page 1, so later
            // refreshes and retries stay in this mode.
            case R.id.jiaoyi_list_tv:
                popupWindow.dismiss();
                isShowQiangdanList = false;
                isShowPopup = false;
                setDrawableRightImage(false);
                MobclickAgent.onEvent(this, "MSG_robOrder_clickMissedOrder");
                my_title.setText(R.string.competition_missed_trade);
                LOSE = true;
                type = "1";
                currentPage = 1;
                FALGMORE = false;
                Flag = 0;
                httpGetMyRecommend();
                loadDialog.show();
                break;
            default:
                break;
        }
    }
}
