/*
 * Shows the member's orders in a paged list split by five status tabs. A guide layout comes first
 * and is swapped for the list only when BJApplication reports a login. Every load goes through
 * getDataList, which sends the tab's status code, a page number, a page size of 10 and an optional
 * rentId filter. It then passes the parsed page and badge counts to the handler by message code: 1
 * replaces the list, -1 appends, 2 logs out, and 3 and 4 show the empty view with a text. Tab
 * clicks, pull-down refresh, the car picker's submit and returning from an order detail all reset
 * currentPage to 1 first, while pull-up loading increments it.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.sdk.view.wheel.WheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.MineCarClass;
import com.dalribex.publish.CarInfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.DingdanGuideView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the pull-down listener of refresh_rootview, through onRefresh, and as the click
 * listener of the five status tabs, through onClick.
 */
public class ReservationManagement extends BaseActivity implements PullDownScrollView.PullRefreshListener, OnClickListener {
    PullToRefreshView mPullRefreshView;
    ListView mAbPullListView;
    private MyReservemanageD myListViewAdapter;
    /**
     * Backing list of the adapter, created once in initView and then only cleared or extended in
     * place, so the adapter keeps seeing the same object.
     */
    List<ReservationData> list;
    /**
     * Page parsed from the latest successful response; the handler merges it into list and then
     * clears it.
     */
    List<ReservationData> newList;
    Button goRentAcar;
    /**
     * Page number sent with the next request; every reload resets it to 1 and each pull-up load
     * increments it before requesting.
     */
    private int currentPage = 1;
    /**
     * Rent id used to filter orders; sent as rentId only when not empty. It starts from the "id"
     * extra and is replaced by the car picked in the dialog.
     */
    private String rentContentId = "";
    /**
     * Hidden while the guide layout is shown and made visible again by initView.
     */
    @IocView(id = R.id.c_head)
    RelativeLayout actionBar_rl;
    // 引导页
    @IocView(id = R.id.guide_chedong_jiaoyi_ll)
    LinearLayout guideLl;
    @IocView(id = R.id.content_chedong_jiaoyi_ll)
    LinearLayout contentLl;
    // 指南界面控件类
    private DingdanGuideView dingdanGuideView;
    /**
     * Status code sent with each request, set only by initBottonLine; stays 1 until a tab or the
     * urlstatus extra picks a value from 0 to 4.
     */
    private int urlstatus = 1;
    private Dialog dialog;
    /**
     * Cars offered in the picker dialog, replaced by getData_more and reshaped by recomposeList.
     */
    private List<MineCarClass> list2 = new ArrayList<MineCarClass>();
    /**
     * Single shared entry with plate "全部座驾" and rent id "0" that recomposeList puts at the head of
     * the car list each time.
     */
    private MineCarClass carClass = new MineCarClass();
    private WheelView mWheelView1;
    private View mDataView1 = null;
    /**
     * Wheel position chosen when the picker is submitted; used as an index into list2.
     */
    private int selectCarId = 0;
    TextView noresult_title_txt;
    LinearLayout lay_null;
    /**
     * Set when the "id" extra is "0", so that the first successful replace load also fetches the
     * car list once through getData_more.
     */
    private boolean isInit = false;
    /**
     * 下拉刷新布局
     */
    @IocView(id = R.id.refresh_root)
    private PullDownScrollView refresh_rootview;
    private Map<String, String> info;

    /**
     * Badge counts kept as strings as received; they start at "0" so initTradCount can parse them
     * before any response arrives.
     */
    private String trade_ing_count = "0";
    private String wait_review_count = "0";
    private String trade_daichuli_count = "0";
    /**
     * Updated only when the response has a rent_count field. It decides whether the guide's rent
     * button opens MineCar and whether the empty in-progress tab shows goRentAcar.
     */
    private int rent_count = 0;
    private ImageDownloader abImageDownloader;
    private RelativeLayout daichulis;//待处理
    private RelativeLayout jinxinzhongs;//进行中
    private RelativeLayout daipingjias;//待评价
    private RelativeLayout yiwanchengs;//已完成
    private RelativeLayout yiquxiaos;//已取消
    private TextView daichuli_count;
    private TextView jinxing_count;
    private TextView pingjia_count;
    private View daichuli_line;
    private View jinxing_line;
    private View pingjia_line;
    private View yiwancheng_line;
    private View yiquxiao_txt_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reservation_management);
        // The extra may be absent, leaving rentContentId null; getDataList then sends no rentId.
        rentContentId = getIntent().getStringExtra("id");
        init();
    }

    /**
     * The guide layout is always set up first; initView then hides it and shows the content only
     * for a logged-in user, so a logged-out user stays on the guide.
     */
    private void init() {
        initGuideView();
        if (BJApplication.getMYIntance().isLogin == true) {
            initView();
        }
    }

    @Override
    public void initTitle() {
        super.initTitle();
        my_title.setText(R.string.reservation_manager);
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setTextSize(15);
        my_title_right.setText("我要抢单");
        // Opens CompetitionA; the text and the listener are set only when initTitle runs from
        // initView, which needs a login.
        my_title_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReservationManagement.this, CompetitionA.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * 初始化引导界面
     */
    private void initGuideView() {
        actionBar_rl.setVisibility(View.GONE);
        guideLl.setVisibility(View.VISIBLE);
        contentLl.setVisibility(View.GONE);
        dingdanGuideView = new DingdanGuideView(this, guideLl);
        // Back on the guide closes this screen both directly and through
        // ActivityManager.finishCurrent.
        dingdanGuideView.backIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ReservationManagement.this.finish();
                ActivityManager.finishCurrent();
            }
        });
        // Logged-out users, and logged-in users with rent_count 0, get a reset publish form in
        // CarInfo. A logged-in user with rent_count above 0 goes to MineCar with rentId "0"
        // instead.
        dingdanGuideView.rentButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BJApplication.getMYIntance().isLogin == false) {
                    CarInfo.isUpdata = false;
                    BJApplication.publishCarParams.reset();
                    Intent intent = new Intent(ReservationManagement.this, CarInfo.class);
                    startActivity(intent);
                } else {
                    if (rent_count > 0) {
                        goRentAcar.setVisibility(View.GONE);
                        Intent intent = new Intent(ReservationManagement.this, MineCar.class);
                        intent.putExtra("rentId", "0");
                        startActivity(intent);
                    } else {
                        CarInfo.isUpdata = false;
                        BJApplication.publishCarParams.reset();
                        Intent intent = new Intent(ReservationManagement.this, CarInfo.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Binds the tabs, badges, underlines, picker dialog, list and pull listeners, then switches
     * from the guide to the content. It ends with initBottonLine, which makes the first request,
     * so every listener is in place before any response arrives.
     */
    private void initView() {
        initTitle();
        /**
         * 底部切换
         */
        daichulis = (RelativeLayout) findViewById(R.id.daichulis);//待处理
        jinxinzhongs = (RelativeLayout) findViewById(R.id.jinxinzhongs);//进行中
        daipingjias = (RelativeLayout) findViewById(R.id.daipingjias);//待评价
        yiwanchengs = (RelativeLayout) findViewById(R.id.yiwanchengs);//已完成
        yiquxiaos = (RelativeLayout) findViewById(R.id.yiquxiaos);//已取消
        /**
         * 底部提示数量显示TextView
         */
        daichuli_count = (TextView) findViewById(R.id.daichuli_count);
        jinxing_count = (TextView) findViewById(R.id.jinxing_count);
        pingjia_count = (TextView) findViewById(R.id.pingjia_count);
        /**
         * 底部浅蓝色line
         */
        daichuli_line = findViewById(R.id.daichuli_line);
        jinxing_line = findViewById(R.id.jinxing_line);
        pingjia_line = findViewById(R.id.pingjia_line);
        yiwancheng_line = findViewById(R.id.yiwancheng_line);
        yiquxiao_txt_line = findViewById(R.id.yiquxiao_txt_line);
        daichulis.setOnClickListener(this);
        jinxinzhongs.setOnClickListener(this);
        daipingjias.setOnClickListener(this);
        yiwanchengs.setOnClickListener(this);
        yiquxiaos.setOnClickListener(this);
        actionBar_rl.setVisibility(View.VISIBLE);
        guideLl.setVisibility(View.GONE);
        contentLl.setVisibility(View.VISIBLE);
        // 弹出层
        mDataView1 = LayoutInflater.from(this).inflate(R.layout.choose_one, null);
        mDataView1.findViewById(R.id.dialogmoretitle).setVisibility(View.VISIBLE);
        mDataView1.findViewById(R.id.dialogmorecar).setVisibility(View.GONE);
        mWheelView1 = (WheelView) mDataView1.findViewById(R.id.wheelView1);
        // The wheel index selects the car in list2, so list2 must still hold the same list that
        // initWheelData1 was given. Its rent id becomes the filter and the list reloads from page
        // 1.
        mDataView1.findViewById(R.id.submitTv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectCarId = mWheelView1.getCurrentItem();
                rentContentId = list2.get(selectCarId).getRent_id();
                loadDialog.show();
                currentPage = 1;
                getDataList(currentPage, 1);
            }
        });
        mDataView1.findViewById(R.id.cancelTv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        lay_null = (LinearLayout) findViewById(R.id.jiake_noresult_lay);
        noresult_title_txt = (TextView) findViewById(R.id.jiake_noresult_title);
        goRentAcar = (Button) findViewById(R.id.goRentAcar);
        goRentAcar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toFache();
            }
        });
        mAbPullListView = (ListView) findViewById(R.id.resvermangelistview_reservation);
        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView_reservation);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        // 设置进度条的样式
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        list = new ArrayList<ReservationData>();
        myListViewAdapter = new MyReservemanageD(ReservationManagement.this, list);
        mAbPullListView.setAdapter(myListViewAdapter);
        refresh_rootview.setRefreshListener(ReservationManagement.this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        // 下拉刷新监听
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                currentPage = 1;
                getDataList(currentPage, 1); // 请求接口
            }
        });
        // 上拉加载监听
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                currentPage++;
                getDataList(currentPage, -1);
            }
        });
        // The position indexes list directly because the adapter was built on that same list. The
        // short-rent detail screen opens only when order_version is 1, rent_type is 0 and
        // pay_status is 0. Request code 1001 makes onActivityResult reload page 1 on return.
        mAbPullListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                MobclickAgent.onEvent(ReservationManagement.this, "MINE_orderManager_clickListItem");
                ReservationData item = list.get(position);
                Intent intent;
                if (item.getOrder_version() == 1 && item.getRent_type() == 0 && item.getPay_status() == 0) {
                    intent = new Intent(ReservationManagement.this, ReservationDetailsA_shortRent.class);
                } else {
                    intent = new Intent(ReservationManagement.this, ReservationDetailsA.class);
                }
                intent.putExtra("orderId", item.getOrder_id());
                intent.putExtra("isCheDong", true);
                startActivityForResult(intent, 1001);
            }
        });
        // A rent id of "0" marks the start without a car filter, which triggers the one-time car
        // list fetch after the first load.
        if ("0".equals(rentContentId)) {
            isInit = true;
        }
        // A missing or non-numeric urlstatus extra is passed through SystemUtils.parseInt. Any
        // value outside 0 to 4 leaves urlstatus and the tab lines as they are, but the first page
        // is still requested.
        initBottonLine(SystemUtils.parseInt(getIntent().getStringExtra("urlstatus")));
    }

    /**
     * Fills the guide from the "detail" object. The "info" array must hold at least three objects:
     * index 0 feeds the price row, index 2 the satefy row and index 1 the convenient row, in that
     * order. A missing entry or key throws JSONException to the caller.
     */
    private void putGuideData(JSONObject jsonobject) throws JSONException {
        JSONObject detailsJsonObject = jsonobject.getJSONObject("detail");
        dingdanGuideView.titleTv.setText(detailsJsonObject.optString("title"));
        JSONArray jsonArray = detailsJsonObject.getJSONArray("info");
        JSONObject priceJsonObject = jsonArray.getJSONObject(0);
        dingdanGuideView.namePriceTv.setText(priceJsonObject.getString("title"));
        dingdanGuideView.descPriceTv.setText(priceJsonObject.getString("describe"));
        abImageDownloader.display(dingdanGuideView.priceIv, priceJsonObject.getString("pic_url"));
        JSONObject satefyJsonObject = jsonArray.getJSONObject(2);
        dingdanGuideView.nameSatefyTv.setText(satefyJsonObject.getString("title"));
        dingdanGuideView.descSatefyTv.setText(satefyJsonObject.getString("describe"));
        abImageDownloader.display(dingdanGuideView.satefyIv, satefyJsonObject.getString("pic_url"));
        JSONObject convenientJsonObject = jsonArray.getJSONObject(1);
        dingdanGuideView.nameConvenientTv.setText(convenientJsonObject.getString("title"));
        dingdanGuideView.descConvenientTv.setText(convenientJsonObject.getString("describe"));
        abImageDownloader.display(dingdanGuideView.convenientIv, convenientJsonObject.getString("pic_url"));
    }

    /**
     * Requests page i for the current urlstatus and rentContentId. index is the message code later
     * sent to the handler, 1 to replace the list or -1 to append. The request is handed to
     * loadDialog through setRequest.
     */
    private void getDataList(int i, int index) {
        RequestParams params = new RequestParams();
        String url = Constants.INTER + "MemberOrder/ChedongOrderList?";
        if (!StringUtil.isEmpty(rentContentId)) {
            params.put("rentId", rentContentId);
        }
        params.put("status", urlstatus + "");
        params.put("page", i + "");
        params.put("pagelimit", "10");
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(ReservationManagement.this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                refresh_rootview.finishRefresh();
                // A body that contains "error_code" at a position above 0 together with any of the
                // three codes clears the stored login and sends message 2 carrying the response's
                // "info" text. If that text cannot be read, no message is sent.
                if ((content.indexOf("error_code") > 0) && (content.indexOf("4004") > 0 || content.indexOf("4001") > 0 || content.indexOf("5000") > 0)) {
                    BJApplication.getInstance().mUser.clearLogin();
                    BJApplication.getMYIntance().isLogin = false;
                    Message msg = new Message();
                    Bundle blde = new Bundle();
                    try {
                        blde.putString("content", NBSJSONObjectInstrumentation.init(content).getString("info"));
                        msg.setData(blde);
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        // A status above 0 counts as success; 0 or below sends message 4 with the
                        // server's info prefixed by "宝亲！".
                        int status = object.getInt("status");
                        if (status > 0) {
                            // The value is discarded, but a missing or non-numeric order_count
                            // still throws and skips everything below through the empty catch.
                            object.getInt("order_count");
                            trade_ing_count = object.getString("trade_ing_count");
                            wait_review_count = object.getString("wait_review_count");
                            trade_daichuli_count = object.getString("wait_handle_count");
                            if (object.has("rent_count"))
                                rent_count = object.getInt("rent_count");
                            // Without an "orders" key no message is sent, so the list and badges
                            // stay as they were.
                            if (object.has("orders")) {
                                if (!StringUtil.isEmpty(object.get("orders").toString())) {
                                    JSONArray array = object.getJSONArray("orders");
                                    // An empty array leaves newList untouched; this works because
                                    // the handler clears newList after each use, so the page then
                                    // reads as empty. For example, a response with "orders":[] on
                                    // tab 0 shows the empty view.
                                    if (array.length() > 0)
                                        newList = JSON.parseArray(array.toString(), ReservationData.class);
                                }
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
                    }
                }
                // Both pull indicators are stopped after every success, whichever branch ran and
                // even when parsing failed.
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Any transport failure ends in message 3, the network error view.
                loadDialog.dismiss();
                refresh_rootview.finishRefresh();
                handler.sendEmptyMessage(3);
            }
        }));
    }

    /**
     * Resets the shared publish parameters before opening CarInfo, so the form starts empty.
     * onActivityResult takes no action for request code 9007.
     */
    private void toFache() {
        CarInfo.isUpdata = false;
        BJApplication.publishCarParams.reset();
        Intent intent = new Intent(this, CarInfo.class);
        startActivityForResult(intent, 9007);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            loadDialog.show();
            currentPage = 1;
            getDataList(currentPage, 1);
        }
    }

    /**
     * Fetches the member's cars for the picker. flg 1 also fills the wheel and shows the bottom
     * dialog; any other value only refreshes list2 or hides the title image button.
     */
    private void getData_more(final int flg) {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberCar/GetMyCarPloteNoList?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // When ParamsUtil.isLoginByOtherActivityFinish returns true for the response,
                // nothing more is done.
                if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationManagement.this))
                    return;
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    if (object.getInt("status") == 1) {
                        // An empty "all_car" keeps the previous list2, which recomposeList then
                        // filters again.
                        if (!HttpUntil.isEmpty(object.getString("all_car"))) {
                            list2 = JSON.parseArray(object.getString("all_car"), MineCarClass.class);
                        }
                        list2 = recomposeList(list2);
                        // The size check counts the "全部座驾" entry. Cars with order counts "2", "0"
                        // and "5" become [全部座驾, first, third], size 3, and pass. A single car with
                        // orders gives size 2, which hides the title image button.
                        if (list2 != null && !list2.isEmpty() && list2.size() >= 3) {
                            if (flg == 1) {
                                initWheelData1(list2);
                                // The dialog is built once around mDataView1 and only shown again
                                // on later calls.
                                if (dialog == null) {
                                    dialog = MyTools.showAutoDialog(ReservationManagement.this, mDataView1, Gravity.BOTTOM, 0, 0);
                                    dialog.setCancelable(true);
                                    dialog.setCanceledOnTouchOutside(true);
                                } else {
                                    dialog.show();
                                }
                            }
                        } else {
                            my_title_imgBtn.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showBottomtoast(ReservationManagement.this, "解析数据失败");
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                ToastUtil.showBottomtoast(ReservationManagement.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    /**
     * Works on the field list2, which the single call site passes as the argument. Cars whose
     * order_count is "0" are dropped, so order_count must not be null. If any car remains, the
     * shared carClass entry goes first; the filtered result replaces list2 even when empty, and a
     * null or empty list2 is returned unchanged.
     */
    private List<MineCarClass> recomposeList(List<MineCarClass> listminecar) {
        List<MineCarClass> list = new ArrayList<MineCarClass>();
        if (list2 != null && !list2.isEmpty()) {
            for (MineCarClass mc : list2) {
                if (!mc.getOrder_count().equals("0")) {
                    list.add(mc);
                }
            }
            if (!list.isEmpty()) {
                carClass.setPlate_no("全部座驾");
                carClass.setRent_id("0");
                list.add(0, carClass);
            }
            list2 = list;
        }
        return list2;
    }

    @SuppressLint("NewApi")
    public void initWheelData1(List<MineCarClass> ListNew) {
        mWheelView1.setAdapter(new MainCarItemAdapter(1, ListNew.size(), ListNew));
        mWheelView1.setCyclic(false);
        mWheelView1.setCurrentItem(returnIndex(rentContentId, ListNew));
        mWheelView1.setCurrentItem(40);
        mWheelView1.setValueTextSize(35);
        mWheelView1.setLabelTextSize(35);
        mWheelView1.setLabelTextColor(Color.argb(128, 0, 0, 0));
        // 使用指定的图标来标示中间那项
        mWheelView1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
    }

    /**
     * Returns the position of the first car whose rent id equals str. It returns 0 when str is
     * empty or not found, which is the "全部座驾" entry after recomposeList. For example, "12" in
     * [全部座驾(0), A(7), B(12)] gives 2.
     */
    private int returnIndex(String str, List<MineCarClass> List1) {
        int index = 0;
        if (!HttpUntil.isEmpty(str)) {
            for (int i = 0; i < List1.size(); i++) {
                if (str.equals(List1.get(i).getRent_id())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        currentPage = 1;
        getDataList(currentPage, 1); // 请求接口
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daichulis:
                initBottonLine(0);
                break;
            case R.id.jinxinzhongs:
                initBottonLine(1);
                break;
            case R.id.daipingjias:
                initBottonLine(4);
                break;
            case R.id.yiwanchengs:
                initBottonLine(2);
                break;
            case R.id.yiquxiaos:
                initBottonLine(3);
                break;
            default:
                break;
        }
    }

    /**
     * Indexes 0 to 4 set urlstatus, the empty-list text and the single visible underline. Every
     * call, including one with an index outside that range, shows the loading dialog and reloads
     * page 1.
     */
    private void initBottonLine(int index) {
        if (index == 0) {
            noresult_title_txt.setText("宝亲！您还没有待处理的订单哦");//待处理
            urlstatus = 0;
            daichuli_line.setVisibility(View.VISIBLE);
            jinxing_line.setVisibility(View.INVISIBLE);
            pingjia_line.setVisibility(View.INVISIBLE);
            yiwancheng_line.setVisibility(View.INVISIBLE);
            yiquxiao_txt_line.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            noresult_title_txt.setText("宝亲！您还没有进行中的订单哦");//进行中
            urlstatus = 1;
            daichuli_line.setVisibility(View.INVISIBLE);
            jinxing_line.setVisibility(View.VISIBLE);
            pingjia_line.setVisibility(View.INVISIBLE);
            yiwancheng_line.setVisibility(View.INVISIBLE);
            yiquxiao_txt_line.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            noresult_title_txt.setText("宝亲！您还没有已完成的订单哦");//已完成
            urlstatus = 2;
            daichuli_line.setVisibility(View.INVISIBLE);
            jinxing_line.setVisibility(View.INVISIBLE);
            pingjia_line.setVisibility(View.INVISIBLE);
            yiwancheng_line.setVisibility(View.VISIBLE);
            yiquxiao_txt_line.setVisibility(View.INVISIBLE);
        } else if (index == 3) {
            noresult_title_txt.setText("宝亲！您还没有已取消的订单哦");//已取消
            urlstatus = 3;
            daichuli_line.setVisibility(View.INVISIBLE);
            jinxing_line.setVisibility(View.INVISIBLE);
            pingjia_line.setVisibility(View.INVISIBLE);
            yiwancheng_line.setVisibility(View.INVISIBLE);
            yiquxiao_txt_line.setVisibility(View.VISIBLE);
        } else if (index == 4) {
            noresult_title_txt.setText("宝亲！您还没有待评价的订单哦");//待评价
            urlstatus = 4;
            daichuli_line.setVisibility(View.INVISIBLE);
            jinxing_line.setVisibility(View.INVISIBLE);
            pingjia_line.setVisibility(View.VISIBLE);
            yiwancheng_line.setVisibility(View.INVISIBLE);
            yiquxiao_txt_line.setVisibility(View.INVISIBLE);
        }
        loadDialog.show();
        currentPage = 1;
        getDataList(currentPage, 1);
    }

    /**
     * Applies every response to the views. getDataList only sends message codes and stores newList
     * and the counts in fields for this handler to read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is closed for every message code, including the error ones.
            if (loadDialog.isShowing())
                loadDialog.dismiss();
            switch (msg.what) {
                // Login expired: shows the server text, opens LoginA and closes this screen
                // through ActivityManager.
                case 2:
                    ToastUtil.showBottomtoast(ReservationManagement.this, msg.getData().getString("content"));
                    startActivity(new Intent(ReservationManagement.this, LoginA.class));
                    ActivityManager.finishCurrent();
                    break;
                case 1:
                    // A refresh replaces list in place. An empty page switches to the empty view,
                    // and the next non-empty refresh shows the list and hides it again.
                    if (newList != null && newList.size() > 0) {
                        mPullRefreshView.setVisibility(View.VISIBLE);
                        lay_null.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(newList);
                    } else {
                        // goRentAcar is hidden first and shown again only on the in-progress tab
                        // (urlstatus 1) when rent_count is 0; every other tab leaves it hidden.
                        goRentAcar.setVisibility(View.GONE);
                        mPullRefreshView.setVisibility(View.GONE);
                        lay_null.setVisibility(View.VISIBLE);
                        if (urlstatus == 1) {
                            if (rent_count > 0) {
                                goRentAcar.setText("立即发布座驾");
                                goRentAcar.setVisibility(View.GONE);
                            } else {
                                goRentAcar.setText("立即发布座驾");
                                goRentAcar.setVisibility(View.VISIBLE);
                            }
                        }
                        list.clear();
                    }
                    myListViewAdapter.notifyDataSetChanged();
                    // The car list is fetched once, after the first replace load, and only when
                    // the screen was opened with id "0".
                    if (isInit) {
                        getData_more(0);
                        isInit = false;
                    }
                    // Cleared so that a later response with an empty or absent orders array is not
                    // read as a repeat of this page.
                    if (newList != null)
                        newList.clear();
                    initTradCount();
                    break;
                // Load more: an empty page leaves the list as it is, while the badges are still
                // refreshed.
                case -1:
                    if (newList != null && newList.size() > 0) {
                        list.addAll(newList);
                        myListViewAdapter.notifyDataSetChanged();
                        newList.clear();
                    }
                    initTradCount();
                    break;
                // Network failure: stops both pull indicators and replaces the list with the empty
                // view and a network message.
                case 3:
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText("宝亲！您的网络不给力哦");
                    break;
                // Server status 0 or below: the server's message goes into the empty view in place
                // of the tab's default text.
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

        // Badges for pending, in-progress and to-review orders. A count of 0 or less hides its
        // badge, and above 99 it shows "..."; for example "150" shows "...", and "7" shows "7".
        private void initTradCount() {
            // Each count must be an integer string, since Integer.parseInt throws on anything
            // else, including a null value from the response.
            if (Integer.parseInt(trade_daichuli_count) > 0) {
                daichuli_count.setVisibility(View.VISIBLE);
                if (Integer.parseInt(trade_daichuli_count) > 99) {
                    daichuli_count.setText("...");
                } else {
                    daichuli_count.setText(trade_daichuli_count);
                }
            } else {
                daichuli_count.setVisibility(View.GONE);
            }
            if (Integer.parseInt(trade_ing_count) > 0) {
                jinxing_count.setVisibility(View.VISIBLE);
                if (Integer.parseInt(trade_ing_count) > 99) {
                    jinxing_count.setText("...");
                } else {
                    jinxing_count.setText(trade_ing_count);
                }
            } else {
                jinxing_count.setVisibility(View.GONE);
            }
            if (Integer.parseInt(wait_review_count) > 0) {
                pingjia_count.setVisibility(View.VISIBLE);
                if (Integer.parseInt(wait_review_count) > 99) {
                    pingjia_count.setText("...");
                } else {
                    pingjia_count.setText(wait_review_count);
                }
            } else {
                pingjia_count.setVisibility(View.GONE);
            }
        }
    };
}
