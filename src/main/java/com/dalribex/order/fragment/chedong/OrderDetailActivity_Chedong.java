/*
 * Shows one order's detail as five steps, each with a header icon, a title and a fragment, and
 * switches between them. doBusiness loads the order with a signed GET, waiting
 * Constants.INTERNALTIME first when opened with from_dz and paySuccess 1. bindData then reads the
 * car picture and step_info, moves currentIndex to the server's current step and redraws icons,
 * click states and the shown fragment. The fragments send fresh step info back through
 * onResultCallback and end pull-to-refresh through onRefreshCallback, and the isclickTab flag
 * decides whether such a report may move the selection. postCancelOrderInfo cancels the order, and
 * goBack picks where to return from the source flags read from the intent.
 */
package com.dalribex.order.fragment.chedong;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.order.fragment.jiake.OrderBaseFragment;
import com.dalribex.order.fragment.jiake.OrderConfirmFragment;
import com.dalribex.order.fragment.jiake.OrderDingjinFragment;
import com.dalribex.order.fragment.jiake.OrderInfoFragment;
import com.dalribex.order.fragment.jiake.OrderStrokeFragment;
import com.dalribex.order.fragment.jiake.OrderYajinFragment;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 车东订单详情页
 *
 */
public class OrderDetailActivity_Chedong extends AbstractBaseActivity implements View.OnClickListener,
        PullDownScrollView.PullRefreshListener, OrderBaseFragment.OrderBaseResultCallback {
    /**
     * Value of the "from" intent extra (0 when absent), copied into every fragment's arguments.
     */
    private int fromType = 0;
    /**
     * Source flags read from the intent: goBack uses all three to choose where to return, and
     * doBusiness uses from_dz to delay the first load after a payment.
     */
    private boolean from_cz = false;
    private boolean from_dz = false;
    private boolean from_kj = false;
    private String orderId;
    private String carId;
    private PullDownScrollView refresh_rootview;
    private RelativeLayout order_jiake_info_lay;
    /**
     * Public so other code can reach the operate bar and its buttons; this class itself only ever
     * hides the bar, on each step switch.
     */
    public LinearLayout operate_ll;
    public Button left_btn, right_btn;
    private ImageDownloader mAbImageDownloader;
    private TextView cd_reservation_user_renzeng, cd_reservation_username, cd_reservation_user_info,
            cd_reservation_user_time;
    private RoundImageView cd_jiake_userIcon;
    /**
     * The six lists below are index-aligned: entry i in each belongs to server step i+1, so
     * initTabIcon needs every one of them to hold the five entries in the same order.
     */
    private List<TextView> tabTitleList = new ArrayList<TextView>();
    private List<ImageView> tabIconList = new ArrayList<ImageView>();
    // 车东订单状态图标
    private List<Integer> iconNoStartedList = new ArrayList<Integer>();
    private List<Integer> iconOngoingList = new ArrayList<Integer>();
    private List<Integer> iconRefuseList = new ArrayList<Integer>();
    /**
     * One fragment per step, filled once in initView; currentIndex picks which one is shown,
     * refreshed and handed activity results.
     */
    private List<OrderBaseFragment> fragmentList = new ArrayList<OrderBaseFragment>();
    /**
     * Step data from the last bindData or onResultCallback; null until the first successful load.
     */
    private OrderStepInfoBean orderStepInfoBean;
    /**
     * Set just before this activity itself switches or reloads a step, so the next
     * onResultCallback keeps the current tab instead of jumping to the server's current step;
     * onResultCallback clears it again.
     */
    private boolean isclickTab = false;
    /**
     * Zero-based index of the displayed step, i.e. the server's current_step minus one after a
     * load.
     */
    private int currentIndex = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_chedong_order_detail;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("订单详情");
        refresh_rootview = (PullDownScrollView) view.findViewById(R.id.refresh_root);
        order_jiake_info_lay = (RelativeLayout) view.findViewById(R.id.order_jiake_info_lay);
        cd_jiake_userIcon = (RoundImageView) view.findViewById(R.id.cd_jiake_userIcon);
        cd_reservation_username = (TextView) view.findViewById(R.id.cd_reservation_username);
        cd_reservation_user_info = (TextView) view.findViewById(R.id.cd_reservation_user_info);
        cd_reservation_user_time = (TextView) view.findViewById(R.id.cd_reservation_user_time);
        cd_reservation_user_renzeng = (TextView) view.findViewById(R.id.cd_reservation_user_renzeng);
        operate_ll = (LinearLayout) view.findViewById(R.id.operate_order_detail_ll);
        left_btn = (Button) view.findViewById(R.id.left_order_detail_btn);
        right_btn = (Button) view.findViewById(R.id.right_order_detail_btn);
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));

        my_title_right.setOnClickListener(this);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        from_cz = intent.getBooleanExtra("from_cz", false);
        from_dz = intent.getBooleanExtra("from_dz", false);
        from_kj = intent.getBooleanExtra("from_kj", false);

        fromType = getIntent().getIntExtra("from", 0);
        // One argument bundle holding orderId and from is given to all five fragment factories,
        // and this activity is passed to each as its result callback.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putInt("from", fromType);

        // 将要显示的fragment放入集合中
        fragmentList.add(OrderInfoFragment.getInstance(bundle, this));
        fragmentList.add(OrderDingjinFragment.getInstance(bundle, this));
        fragmentList.add(OrderConfirmFragment.getInstance(bundle, this));
        fragmentList.add(OrderYajinFragment.getInstance(bundle, this));
        fragmentList.add(OrderStrokeFragment.getInstance(bundle, this));
        // 步骤状态icon
        tabIconList.add((ImageView) view.findViewById(R.id.info_icon_order_detail_iv));
        tabIconList.add((ImageView) view.findViewById(R.id.dingjin_icon_order_detail_iv));
        tabIconList.add((ImageView) view.findViewById(R.id.submit_icon_order_detail_iv));
        tabIconList.add((ImageView) view.findViewById(R.id.yajin_icon_order_detail_iv));
        tabIconList.add((ImageView) view.findViewById(R.id.stroke_icon_order_detail_iv));
        // 步骤状态标题
        tabTitleList.add((TextView) view.findViewById(R.id.info_name_order_detail_tv));
        tabTitleList.add((TextView) view.findViewById(R.id.dingjin_name_order_detail_tv));
        tabTitleList.add((TextView) view.findViewById(R.id.submit_name_order_detail_tv));
        tabTitleList.add((TextView) view.findViewById(R.id.yajin_name_order_detail_tv));
        tabTitleList.add((TextView) view.findViewById(R.id.stroke_name_order_detail_tv));
        // 未开启的图标
        iconNoStartedList.add(R.drawable.order_info_no_selected);
        iconNoStartedList.add(R.drawable.order_dingjin_no_selected);
        iconNoStartedList.add(R.drawable.order_submit_no_selected);
        iconNoStartedList.add(R.drawable.order_deposit_no_selected);
        iconNoStartedList.add(R.drawable.order_stroke_no_selected);
        // 进行中状态的图标
        iconOngoingList.add(R.drawable.order_info_wait_selected);
        iconOngoingList.add(R.drawable.order_dingjin_wait_selected);
        iconOngoingList.add(R.drawable.order_submit_wait_selected);
        iconOngoingList.add(R.drawable.order_deposit_wait_selected);
        iconOngoingList.add(R.drawable.order_stroke_wait_selected);
        // 未通过的状态图标
        iconRefuseList.add(R.drawable.order_info_refuse_selected);
        iconRefuseList.add(R.drawable.order_dingjin_refuse_selected);
        iconRefuseList.add(R.drawable.order_submit_refuse_selected);
        iconRefuseList.add(R.drawable.order_deposit_refuse_selected);
        iconRefuseList.add(R.drawable.order_stroke_refuse_selected);
        // Loader for the car picture shown in cd_jiake_userIcon by bindData; the same placeholder
        // drawable is used while loading, on error and when there is no image.
        mAbImageDownloader = new ImageDownloader(this);
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
        // Setting a listener also makes each icon clickable, so until the first load all five
        // steps can be tapped; setTabClickable later turns off the steps not yet started.
        for (int i = 0; i < tabIconList.size(); i++) {
            tabIconList.get(i).setOnClickListener(this);
        }
    }

    @Override
    public void doBusiness(final Context mContext) {
        // Only an entry from_dz with paySuccess 1 waits before loading; every other entry loads at
        // once.
        if (from_dz) {
            int paySuccess = getIntent().getIntExtra("paySuccess", 0);
            if (paySuccess == 1) {// 支付成功再延迟
                // The dialog is shown before the delay so the wait is visible; doConnect checks
                // isShowing and does not show it a second time.
                loadDialog.show();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doConnect(mContext);
                    }
                }, Constants.INTERNALTIME);
            } else {
                doConnect(mContext);
            }
        } else {
            doConnect(mContext);
        }
    }

    @Override
    public void doConnect(final Context mContext) {
        // Fetches the order detail with the order id signed for a GET, and keeps the request on
        // loadDialog.
        final String url = Constants.INTER + "RenterOrder/Detail?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderid", orderId);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        // The refresh and the dialog are ended before the body is read, so both
                        // end whether the status is good, bad or unparsable.
                        refresh_rootview.finishRefresh();
                        loadDialog.dismiss();
                        // When ParamsUtil.isLoginByOtherActivityFinish returns true the body is
                        // left unparsed.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, OrderDetailActivity_Chedong.this)) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // Only status 1 binds data; any other status shows the server's
                                // info text as a toast.
                                if (jsonObject.optInt("status") == 1) {
                                    bindData(jsonObject);
                                } else {
                                    ToastUtil.showBottomtoast(OrderDetailActivity_Chedong.this,
                                            jsonObject.optString("info"));
                                }
                            } catch (Exception e) {
                                // A parse error is only printed, leaving the screen as it was.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        refresh_rootview.finishRefresh();
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(OrderDetailActivity_Chedong.this, "宝亲!您的网络不给力哦");
                    }
                }));

    }

    /**
     * 车东取消订单
     */
    public void postCancelOrderInfo() {
        // Cancels this order with a signed POST that sends the order id and the fixed status and
        // msg values below.
        final String url = Constants.INTER + "Member/Change_Order?";
        RequestParams request = new RequestParams();
        request.put("order_id", orderId);
        request.put("status", "10301");
        request.put("msg", "1");
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url,
                ParamsUtil.getSignParams("post", request), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // getString throws when info is absent, which sends control to the
                            // catch.
                            String info = jsonObject.getString("info");
                            boolean success = jsonObject.optInt("status") == 1;
                            // The cached order keys are cleared only on success when the cancelled
                            // order is the one stored under ORDERID. The second argument is the
                            // default used when the key is absent.
                            if (success && orderId.equals(BJApplication.getPerferenceUtil().getPerString("ORDERID", "ORDERID"))) {
                                BJApplication.getPerferenceUtil().removePerKey("ORDERID");
                                BJApplication.getPerferenceUtil().removePerKey("schedule_status");
                                BJApplication.getPerferenceUtil().removePerKey("request_id");
                            }
                            ToastUtil.showBottomtoast(OrderDetailActivity_Chedong.this, info);
                            // goBack runs only if info was parsed and the cancel succeeded. A body
                            // without info skips both the toast and the navigation, but the dialog
                            // is still dismissed.
                            if (success) {
                                goBack();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, String data) {
                        loadDialog.dismiss();
                    }

                }));
    }

    /**
     * Binds a successful detail response: car id and picture first, then the step data that drives
     * the whole step header.
     */
    private void bindData(JSONObject jsonObject) {
        JSONObject carInfoJsonObject = jsonObject.optJSONObject("car_info");
        if (carInfoJsonObject != null) {
            carId = carInfoJsonObject.optString("rent_content_id");
            mAbImageDownloader.display(cd_jiake_userIcon, carInfoJsonObject.optString("picture"));
        }
        Gson gson = new Gson();
        // step_info is mapped onto OrderStepInfoBean with Gson through its JSON text.
        orderStepInfoBean = gson.fromJson(jsonObject.optJSONObject("step_info").toString(), OrderStepInfoBean.class);
        updateStepInfoView();
        // The server's step is 1-based: current_step 3 gives currentIndex 2, the third icon and
        // the third fragment in fragmentList.
        currentIndex = orderStepInfoBean.current_step - 1;
        // initTabIcon reads currentIndex to place the ring, so it must run after currentIndex is
        // assigned.
        initTabIcon();
        setTabClickable();
        setTabSelection(currentIndex);
    }

    /**
     * 回到上一个activity, 按来源(cz/dz/kj)区分处理
     */
    @Override
    public void goBack() {
        // A from_kj entry sets the global flags and opens MainA; a from_cz or from_dz entry sets
        // the flags and broadcasts action "action" with position 2 instead.
        if (from_kj) {// 快接的时候返回
            BJApplication.getInstance().isShowKuaijieByMainA = true;
            BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
            BJApplication.getMYIntance().MainFlag = 2;
            startActivity(new Intent(this, MainA.class));
        } else if (from_cz || from_dz) {
            BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
            BJApplication.getMYIntance().MainFlag = 2;
            Intent intent_ = new Intent();
            intent_.putExtra("position", 2);
            intent_.setAction("action");
            sendBroadcast(intent_);
        }
        // Every path, including one with no source flag, finishes this activity and plays the
        // left-to-right slide.
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    /**
     * Copies each step's name from the server into the matching title view.
     */
    private void updateStepInfoView() {
        // This loop is bounded by detail, not by the five title views. A detail list longer than
        // tabTitleList would throw on get(i).
        for(int i=0; i<orderStepInfoBean.detail.size(); i++) {
            tabTitleList.get(i).setText(orderStepInfoBean.detail.get(i).name);
        }
    }

    /**
     * Redraws all five step icons from their statuses, then rings the icon at currentIndex.
     */
    private void initTabIcon() {
        Resources resources = getResources();
        List<OrderStepInfoBean.Step_Info> stepInfoList = orderStepInfoBean.detail;
        // 首先将背景置为透明
        for (int i = 0; i < tabIconList.size(); i++) {
            tabIconList.get(i).setBackgroundColor(resources.getColor(R.color.transparent));
            // Status -1 is not started, 0 is refused, and 1 or 2 are ongoing; stepInfoList must
            // hold at least five entries or get(i) throws.
            switch (stepInfoList.get(i).status) {
            case -1:
                tabIconList.get(i).setImageResource(iconNoStartedList.get(i));
                break;
            case 0:
                tabIconList.get(i).setImageResource(iconRefuseList.get(i));
                break;
            case 1:
            case 2:
                tabIconList.get(i).setImageResource(iconOngoingList.get(i));
                break;
            // Any other status leaves the icon's previous image in place, though its background
            // was still cleared.
            default:
                break;
            }
        }
        // 显示当前进行状态背景
        if (currentIndex >= tabIconList.size()) {
            return;
        }
        // Example: currentIndex 1 with status 0 puts the red ring on the second icon; status 1 or
        // 2 would give the blue ring, and -1 gives none.
        int currentStatus = stepInfoList.get(currentIndex).status;
        if (currentStatus == 0) {// 未通过
            tabIconList.get(currentIndex).setBackgroundResource(R.drawable.ring_red);
        } else if (currentStatus == 1 || currentStatus == 2) {// 进行中
            tabIconList.get(currentIndex).setBackgroundResource(R.drawable.ring_blue);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Results are passed on only to the fragment at currentIndex.
        super.onActivityResult(requestCode, resultCode, mIntent);
        fragmentList.get(currentIndex).onActivityResult(requestCode, resultCode, mIntent);
    }

    /**
     * Its callback handles no messages; the Handler is used only for postDelayed in doBusiness,
     * and being created with the activity it runs on the activity's thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hintAllFragment(FragmentTransaction transaction) {
        // Only fragments already added and still visible are hidden, so each fragment is hidden at
        // most once per transaction.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i).isAdded()) {
                if (!fragmentList.get(i).isHidden()) {
                    transaction.hide(fragmentList.get(i));
                }
            }
        }
    }

    /**
     * 第一步初始化的时候设置该步骤
     * @param step 设置的步骤的角标index
     */
    private void setTabSelection(int step) {
        // Shows the step chosen by the server data; unlike setClickTabSelection it does not redraw
        // the icons.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hintAllFragment(fragmentTransaction);
        // Marks the selection as local so the fragment's coming result callback does not select a
        // step again.
        isclickTab = true;
        // A fragment not yet added is added to the container; one already added is shown and
        // reloaded through doConnect only when it differs from the current step.
        if (!fragmentList.get(step).isAdded()) {
            operate_ll.setVisibility(View.GONE);
            currentIndex = step;
            fragmentTransaction.add(R.id.content_order_detail_fl, fragmentList.get(step));
        } else {
            fragmentTransaction.show(fragmentList.get(step));
            // Showing the step already current neither reloads it nor hides the operate bar.
            if (currentIndex != step) {
                currentIndex = step;
                operate_ll.setVisibility(View.GONE);
                fragmentList.get(step).doConnect();
            }
        }
        // commitAllowingStateLoss lets this commit run even after the activity's state has been
        // saved, without throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 点击tab，设置当前步骤
     * @param step 设置的步骤的角标index
     */
    private void setClickTabSelection(int step) {
        // Same switch as setTabSelection, but it also redraws the icons after currentIndex
        // changes, so the ring follows the tapped step.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hintAllFragment(fragmentTransaction);
        isclickTab = true;
        if (!fragmentList.get(step).isAdded()) {
            operate_ll.setVisibility(View.GONE);
            currentIndex = step;
            initTabIcon();
            fragmentTransaction.add(R.id.content_order_detail_fl, fragmentList.get(step));
        } else {
            fragmentTransaction.show(fragmentList.get(step));
            if (currentIndex != step) {
                currentIndex = step;
                operate_ll.setVisibility(View.GONE);
                initTabIcon();
                fragmentList.get(step).doConnect();
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Steps with status -1 cannot be tapped; every other step can.
     */
    private void setTabClickable() {
        List<OrderStepInfoBean.Step_Info> stepInfoList = orderStepInfoBean.detail;
        for (int i = 0; i < tabIconList.size(); i++) {
            if (stepInfoList.get(i).status == -1) { // 未开始的步骤不可点击查看详情
                tabIconList.get(i).setClickable(false);
            } else {
                tabIconList.get(i).setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.avatar_order_car_info_iv:
            if (!TextUtils.isEmpty(carId)) {
                Intent intent = new Intent(this, DetailA.class);
                intent.putExtra("id", carId);
                // The start coordinates come from stored lng and lat, falling back to the
                // application's current lon and lat as text.
                intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng",
                        BJApplication.getMYIntance().lon + ""));
                intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat",
                        BJApplication.getMYIntance().lat + ""));
                startActivity(intent);
            }
            break;
        default:
            // Maps the tapped icon back to its step index i and switches to that step.
            for (int i = 0; i < tabIconList.size(); i++) {
                if (tabIconList.get(i).getId() == v.getId()) {
                    setClickTabSelection(i);
                }
            }
            break;
        }
    }

    @Override
    public void onResultCallback(OrderStepInfoBean orderStepInfoBean) {
        LogUtil.i("OrderDetailActivity", "onResultCallback");
        this.orderStepInfoBean = orderStepInfoBean;
        updateStepInfoView();
        setTabClickable();
        initTabIcon();
        // Example: after a tap on step 2 the fragment reports current_step 4; isclickTab is true,
        // so step 2 stays shown, while a report with no preceding tap or refresh would jump to
        // index 3.
        if (!isclickTab) {
            setTabSelection(orderStepInfoBean.current_step - 1);
        }
        // 还原初始值, 防止控件的自动刷新不设置当前步骤
        isclickTab = false;
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        isclickTab = true;
        fragmentList.get(currentIndex).doConnect();
    }

    @Override
    public void onRefreshCallback() {
        refresh_rootview.finishRefresh();
    }

}
