/*
 * Shows the signed-in member's long-term rental contracts as a paged list, with pull-to-refresh,
 * load-more and a tap that opens a contract's details. Each refresh or load-more calls
 * getDataList, which requests one page of ten; the network callback parses the reply into newList
 * and posts a message code to the handler. The handler then merges newList into list, the
 * collection the adapter displays, or switches to the empty, error or login screen. Results from
 * the details and login screens reload page 1 when the member is signed in.
 */
package com.dalribex.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.adapter.LongOrderListAdapter;
import com.dalribex.model.LongOrderListData;
import com.dalribex.activity.user.my.longRentOrderDetailsActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.DingdanGuideView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.dalribex.xutils.BitmapUtils;
import com.dalribex.xutils.bitmap.PauseOnScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LongRentOrderA extends AbstractBaseActivity implements View.OnClickListener, PullDownScrollView.PullRefreshListener {

    private PullToRefreshView mPullRefreshView;
    private ListView mAbPullListView;

    private DingdanGuideView dingdanGuideView;
    private ScrollView mScrollView;
    Button goRentAcar;
    LinearLayout lay_null;
    TextView noresult_title_txt;
    private RelativeLayout my_titleLay;
    private BitmapUtils bitmapUtils;
    private ActivityDialog loadDialog;


    /**
     * Page number of the latest request; reset to 1 for every full refresh and incremented before
     * each load-more.
     */
    private int currentPage = 1;

    private LongOrderListAdapter longOrderListD;

    /**
     * Backing collection shared with the adapter and read by the item click handler; it is changed
     * only in the handler, followed by notifyDataSetChanged.
     */
    List<LongOrderListData> list;
    /**
     * Staging buffer filled by the network callback and emptied by the handler after it copies the
     * rows into list.
     */
    List<LongOrderListData> newList;

    private int urlstatus = 1;
    private LinearLayout scrollView_inner;
    PullDownScrollView refresh_rootview;
    private LinearLayout guideLl;
    @Override
    public int bindLayout() {
        return R.layout.long_reservation_order_main;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("长租订单");
        my_title_imgBtn.setVisibility(View.GONE);

        my_titleLay=(RelativeLayout)findViewById(R.id.my_titleLay);
        refresh_rootview  = (PullDownScrollView) findViewById(R.id.refresh_root);
        lay_null = (LinearLayout) findViewById(R.id.jiake_noresult_lay);
        noresult_title_txt = (TextView) findViewById(R.id.jiake_noresult_title);
        goRentAcar = (Button) findViewById(R.id.goRentAcar);
        // onClick acts on this button only while its text equals this exact string, so the two
        // must stay in step.
        goRentAcar.setText("立即租车");
        guideLl= (LinearLayout) findViewById(R.id.guide_long_dingdan_ll);
        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullListView = (ListView) findViewById(R.id.resvermangelistview);


    }

    /**
     * Runs after initView, because it wires listeners onto the views found there.
     */
    @Override
    public void doBusiness(Context mContext) {
        loadDialog=Loading.transparentLoadingDialog(this);
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        goRentAcar.setOnClickListener(this);

        noresult_title_txt.setOnClickListener(this);
        bitmapUtils = ImageLoader.getInstance(LongRentOrderA.this);
        // 加载中显示的图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
        // 加载失败显示的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
        // 全局的属性设置
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLongClickable(true);

        AnimationDrawable animationDrawable = (AnimationDrawable)getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // Created before the adapter so that the adapter and the click handler share this same
        // instance.
        list = new ArrayList<LongOrderListData>();
        dingdanGuideView = new DingdanGuideView(this, mContextView);
        longOrderListD = new LongOrderListAdapter(this, list, mPullRefreshView);
        mAbPullListView.setAdapter(longOrderListD);
        mAbPullListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));

        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener(){
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull restarts from page 1 and uses mode 1, so the handler replaces the
                // list instead of appending.
                currentPage = 1;
                getDataList(currentPage, 1);
            }
        });

        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                // Load-more moves to the next page first, then uses mode -1 so the rows are
                // appended; for example, after the first load this requests page 2.
                currentPage++;
                getDataList(currentPage, -1);
            }
        });
        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MobclickAgent.onEvent(LongRentOrderA.this, "long_orderlist");
                // The position is used directly as an index into list, which holds the same rows
                // as the adapter.
                LongOrderListData item = list.get(position);
                Intent intent = new Intent(LongRentOrderA.this, longRentOrderDetailsActivity.class);
                String contractId = item.getContract_id();
                intent.putExtra("contractId", contractId);
                String contractCode = item.getContract_code();
                intent.putExtra("contractCode", contractCode);
                // When the details screen returns, onActivityResult reloads page 1.
                startActivityForResult(intent, 1021);

            }

        });

        if (!BJApplication.getMYIntance().isLogin) {
            my_titleLay.setVisibility(View.GONE);
            guideLl.setVisibility(View.GONE);
        } else {
            my_titleLay.setVisibility(View.GONE);
        }
        // The title bar ends up visible whichever branch ran; only the guide row depends on the
        // login state.
        my_titleLay.setVisibility(View.VISIBLE);
        // Initial load: page 1 in replace mode.
        getDataList(currentPage, 1);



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
     * 分页获取长租订单列表，index 决定结果由 handler 如何处理
     */
    private void getDataList(final int page, final int index) {
        // The index argument is passed through as the handler's message code: 1 replaces the list
        // and -1 appends to it.
        try {
            if (BJApplication.getMYIntance().isLogin) {

            }

            RequestParams params = new RequestParams();
            // For page 3 the signed parameters carry page=3 and pageSize=10.
            final String url = Constants.INTER + "MemberOrder/RenterLongRentList?";
            params.put("page", page+"");
            params.put("pageSize", "10");
            // The request is attached to the loading dialog so the two are tied together while it
            // runs.
            loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get",params), new BaseCallback() {
                @Override
                public void onSuccess(String content) {
                    // The outer scroll view's pull state ends on every response, whatever the
                    // result.
                    refresh_rootview.finishRefresh();
                    // A top-level "error_code" containing one of these codes is taken as an ended
                    // login: the session is cleared and the handler opens the login screen (code
                    // 2). Numbers elsewhere in the body do not match.
                    String errorCode = sessionErrorCode(content);
                    if (errorCode.indexOf("4004") >= 0 || errorCode.indexOf("4001") >= 0 || errorCode.indexOf("5000") >= 0) {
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

                            // A positive status means success. Any other value takes the else
                            // branch, which shows the server's info text.
                            if (object.getInt("status") > 0) {
                                // If the body has no "list" key, no message is posted, so the
                                // shown list stays as it was. The refresh indicators and dialog
                                // are still closed below.
                                if (object.has("list")) {
                                    if (!StringUtil.isEmpty(object.get("list").toString())) {
                                        JSONArray jsonArray = object.getJSONArray("list");
                                        int length = jsonArray.length();

                                        // An empty array leaves newList as the handler last
                                        // cleared it, so replace mode then shows the empty-orders
                                        // layout.
                                        if (length > 0)
                                            newList = JSON.parseArray(
                                                    !(jsonArray instanceof JSONArray)?
                                                            jsonArray.toString():
                                                            NBSJSONArrayInstrumentation.toString(jsonArray),
                                                    LongOrderListData.class);
                                    }
                                    // Sent even when "list" is empty text, so replace mode can
                                    // show the empty state.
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
                    // Both indicators are finished because either a header refresh or a footer
                    // load may have started this request.
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    refresh_rootview.finishRefresh();
                    // Code 3 shows the network-failure text. The handler dismisses the loading
                    // dialog, which this path does not do itself.
                    handler.sendEmptyMessage(3);
                }
            }));
        } catch (Exception e) {
        }
    }

    /**
     * The handler is created while the activity is constructed, so it is bound to that thread's
     * looper. Callbacks go through it so that every change to list and the views happens there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message code closes the loading dialog first, including the failure path.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }

            switch (msg.what) {
                // Append mode: rows are added after the existing ones, and an empty page changes
                // nothing.
                case -1:
                    if ((newList != null) && (newList.size() > 0)) {
                        list.addAll(newList);
                        longOrderListD.notifyDataSetChanged();
                        newList.clear();
                    }
                    break;
                // Replace mode: a non-empty page swaps in the new rows. Otherwise the list is
                // cleared and the empty layout is shown, with the rent-a-car button visible.
                case 1:
                    if ((newList != null) && (newList.size() > 0)) {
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
                    if (newList != null)
                        newList.clear();
                    break;
                // Session ended: the server's info text is shown and the login screen is opened.
                // Its result also comes back through onActivityResult.
                case 2:
                    ToastUtil.showBottomtoast(LongRentOrderA.this, msg.getData().getString("content"));
                    Intent intentReset = new Intent(LongRentOrderA.this,
                            LoginA.class);
                    intentReset.putExtra("fromOrder", true);
                    startActivityForResult(intentReset, 1220);
                    break;
                // Network failure: the indicators are stopped and the empty layout is shown, with
                // the rent-a-car button hidden.
                case 3:
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    mPullRefreshView.setVisibility(View.GONE);
                    lay_null.setVisibility(View.VISIBLE);
                    goRentAcar.setVisibility(View.GONE);
                    noresult_title_txt.setText("宝亲！您的网络不给力哦");
                    break;
                // Server refused the request: its prefixed info text fills the empty layout, and
                // the list view is hidden.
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
     * Reads only the top-level "error_code" as a string. A body that fails to parse, or one
     * without the key, returns an empty string, so the caller falls through to normal handling.
     * Matching elsewhere is by substring, so "4001" matches, and so does any longer code that
     * contains it.
     */
    private static String sessionErrorCode(String content) {
        try {
            return new JSONObject(content).optString("error_code");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.car_detail_back_lay:
                goBack();
                break;
            case R.id.goRentAcar:
                // Only while the button shows the rent-a-car label does it post a broadcast with
                // action "action" and position 0. It then closes this screen and any open
                // NewOrderA.
                if (goRentAcar.getText().toString().equals("立即租车")
                        ){
                    Intent intent =new  Intent();
                    intent.putExtra("position", 0);
                    intent.setAction("action");
                    sendBroadcast(intent);//它是可以携带数据的
                    ActivityManager.finishCurrent();
                    ActivityManager.finishByActivityName(NewOrderA.class.getName());
                }
                break;

        }

    }

    @Override
    public void onRefresh(PullDownScrollView refreshView) {
        // The outer scroll view's pull gives the same full reload as the header pull.
        currentPage = 1;
        getDataList(currentPage, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Runs for every request code. The dialog is closed first and reopened only when the
        // member is signed in and page 1 is fetched again.
        loadDialog.dismiss();
        if (!BJApplication.getMYIntance().isLogin) {
            guideLl.setVisibility(View.GONE);
        } else {
            loadDialog.show();
            currentPage = 1;
            getDataList(currentPage, 1);
        }
    }


}
