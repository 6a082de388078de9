/*
 * Displays one hourly e-bike rental order: it loads the order from the server, fills the car,
 * order and pickup/return location views, and places one of six step fragments in a container.
 * doBusiness builds the fragment list and then calls doConnect. Each successful response goes
 * through bindData, which chooses mCurrentFragmentIndex, and then setFragment shows that list
 * entry. Fragments report back through onFragmentCompleted, which rebinds the views, and
 * onFragmentChanged, which switches the index. The phone, navigation, cancel and
 * change-return-location controls use ids, coordinates and phone numbers that bindData stores, so
 * they rely on at least one successful load. Pull-to-refresh and most activity results run
 * doConnect again.
 */
package com.dalribex.ebike.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.car.NewSearchActivity;
import com.dalribex.config.Constants;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.model.DalriBexLatLng;
import com.dalribex.model.OrderHourRentStrokeBean;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.model.ReturnCarAddressModel;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.AppUtils;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.pop.DalriBexNaviPopWindow;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
@NBSInstrumented
public class OrderDetailEbikeActivity extends AbstractBaseActivity implements
        View.OnClickListener, OrderBaseFragment.OrderHourRentedBaseResultCallback,
        PullDownScrollView.PullRefreshListener, TraceFieldInterface {
    /**
     * Single parser that bindData reuses for every response.
     */
    private Gson gson = new Gson();

    /**
     * Read from the "tradeId" extra in initView. It is sent as "orderId" in every request and put
     * in the bundle given to each fragment.
     */
    private String orderId;
    private String carId;
    private TextView status_tv;
    private RoundImageView avatar_iv;
    private TextView chepai_tv;
    private TextView name_tv;
    private TextView corporation_name_tv;
    private TextView life_tv;
    private TextView date_tv;
    public ImageButton phone_ib;
    private TextView orderId_tv;
    private RelativeLayout returnCarLocation_lay;
    private RelativeLayout returnCar_lay;
    private TextView returnCarLocationTv;
    private TextView returnCarLocationChange_tv;
    private TextView returnCarLocationTextTv;
    private TextView takeCarLocationTv;
    private TextView takeCarLocationTitle;
    private TextView navigation_tv;
    private TextView carLocationDetailTv;
    private ImageButton insuranceHelp_ib;

    private TextView insuranceValue_tv;
    private TextView depositValue_tv;

    /**
     * Last parsed order response. It stays null until the first successful load, and bindInnerData
     * reads it, so bindInnerData may only run after bindData has assigned it.
     */
    private OrderHourRentStrokeBean bean;

    /**
     * Insurance remark from the last load. When it is empty, the help button does nothing.
     */
    private String insurancePrompt;

    private RelativeLayout takeCarLocationLayout;

    /**
     * Owner mobile number from the last load. The phone button passes it to SystemUtils.callPhone,
     * and it is null before any load.
     */
    private String mOwnerPhone;

    private FragmentManager mFragmentManager;
    /**
     * Index into mFragmentList chosen by bindData, postCancelOrderInfo or onFragmentChanged: 0
     * deposit, 1 waiting for pickup, 2 in use, 3 settlement, 4 cancelled, 5 owner confirm. It
     * starts at 0.
     */
    private int mCurrentFragmentIndex;
    /**
     * Filled once by initFragment. Its order fixes the meaning of every index stored in
     * mCurrentFragmentIndex.
     */
    private List<OrderBaseFragment> mFragmentList = new ArrayList<>();
    /**
     * These four coordinate strings are filled only in the step-3 branch of bindData. The Baidu
     * pair is the destination for Baidu routing, and the other pair goes to the Amap navigation
     * intent.
     */
    private String mBaiDuCarAddressLat;
    private String mBaiDuCarAddressLng;
    private String mGaoDeReturnAddressLat;
    private String mGaoDeReturnAddressLng;
    private PullDownScrollView refresh_rootview;
    /**
     * Return address from the last load. onActivityResult compares the chosen store's address
     * against it to pick returnCarType.
     */
    private String return_address = "";
    ReturnCarAddressModel returnCarAddressModel;
    /**
     * Return station id. bindInnerData resets it on every bind, and a store picked in the search
     * screen replaces it until the next bind.
     */
    private String returnCarCorporationId = "";
    /**
     * Set to 0 when the picked store has the same address as return_address, otherwise 1. It is
     * sent with the change-return-address request.
     */
    private int returnCarType;
    private DalriBexNaviPopWindow mPopupWindow;
    /**
     * Labels of the installed map apps, Amap first and then Baidu. A popup item position is an
     * index into this list.
     */
    List<String> mapTypesList = null;

    /**
     * Builds the launch intent. The order id travels under the "tradeId" extra, which initView
     * reads back.
     */
    public static Intent getInstance(Context context, String tradeId) {
        Intent mIntent = new Intent(context, OrderDetailEbikeActivity.class);
        mIntent.putExtra("tradeId", tradeId);
        return mIntent;
    }

    @Override
    public int bindLayout() {
        return R.layout.ebike_activity_order_detail;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("订单详情");
        // The right title button serves as the cancel-order action. bindData later shows it only
        // when the order reports is_can_cancel == 1.
        my_title_right.setText("取消订单");
        refresh_rootview = (PullDownScrollView) view
                .findViewById(R.id.refresh_root);
        avatar_iv = (RoundImageView) view
                .findViewById(R.id.avatar_order_car_info_iv);
        chepai_tv = (TextView) view.findViewById(R.id.chepai_order_car_info_tv);
        name_tv = (TextView) view.findViewById(R.id.name_order_car_info_tv);
        corporation_name_tv = (TextView) view
                .findViewById(R.id.corporation_name_tv);
        life_tv = (TextView) view.findViewById(R.id.life_order_car_info_tv);
        date_tv = (TextView) view.findViewById(R.id.date_order_car_info_tv);
        status_tv = (TextView) view.findViewById(R.id.status_order_car_info_tv);
        phone_ib = (ImageButton) view
                .findViewById(R.id.phone_order_car_info_ib);
        orderId_tv = (TextView) view
                .findViewById(R.id.order_id_order_detail_hour_rented_tv);
        carLocationDetailTv = (TextView) view
                .findViewById(R.id.hour_rent_order_detail_car_location_detail_tv);
        takeCarLocationLayout = (RelativeLayout) view
                .findViewById(R.id.text_take_car_order_detail_hour_rented_layout);
        returnCar_lay = (RelativeLayout) view
                .findViewById(R.id.get_car_order_detail_hour_rented_ll);
        returnCarLocation_lay = (RelativeLayout) view
                .findViewById(R.id.hour_rent_order_detail_car_location_detail_lay);
        takeCarLocationTv = (TextView) view
                .findViewById(R.id.location_get_car_order_detail_hour_rented_tv);
        takeCarLocationTitle = (TextView) view
                .findViewById(R.id.text_take_car_order_detail_hour_rented_tv);
        returnCarLocationTv = (TextView) view
                .findViewById(R.id.location_return_car_order_detail_hour_rented_tv);
        navigation_tv = (TextView) view
                .findViewById(R.id.navigation_order_detail_hour_rented_tv);
        returnCarLocationChange_tv = (TextView) view
                .findViewById(R.id.location_change_order_detail_hour_rented_tv);
        returnCarLocationTextTv = (TextView) view
                .findViewById(R.id.text_return_car_order_detail_hour_rented_tv);
        insuranceHelp_ib = (ImageButton) view
                .findViewById(R.id.help_insurance_order_detail_hour_rented_ib);
        insuranceValue_tv = (TextView) view
                .findViewById(R.id.insurance_value_order_detail_hour_rented_tv);
        depositValue_tv = (TextView) view.findViewById(R.id.deposit_value_order_detail_hour_rented_tv);
        // Pulling down calls onRefresh, which reloads the whole order through doConnect.
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(
                OrderDetailEbikeActivity.this));
        phone_ib.setOnClickListener(this);
        navigation_tv.setOnClickListener(this);
        returnCarLocationChange_tv.setOnClickListener(this);
        insuranceHelp_ib.setOnClickListener(this);
        my_title_right.setOnClickListener(this);
        orderId = getIntent().getStringExtra("tradeId");
        mFragmentManager = getSupportFragmentManager();
        mapTypesList = new ArrayList<String>();
        // Each installed map app adds one label. With neither installed, the list stays empty, and
        // tapping navigation shows a toast instead of the popup.
        if (SystemUtils.isInstallSoftByPackageName(this, "com.autonavi.minimap")) {
            mapTypesList.add("高德地图");
        }
        if (SystemUtils.isInstallSoftByPackageName(this, "com.baidu.BaiduMap")) {
            mapTypesList.add("百度地图");
        }
        // The popup gets the same list instance, so the position passed to onItemClick lines up
        // with mapTypesList.
        mPopupWindow = new DalriBexNaviPopWindow(this,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        // bindData shows navigation_tv only in its step-3 branch, which is the
                        // same branch that fills the coordinate strings read here. The Baidu
                        // branch starts from the app's stored current position and parses the
                        // Baidu strings as the destination.
                        if ("高德地图".equals(mapTypesList.get(position))) {
                            startGaoDeNavi(mGaoDeReturnAddressLat,
                                    mGaoDeReturnAddressLng);
                        } else {
                            DalriBexLatLng mStartLatLng = new DalriBexLatLng(BJApplication.getMYIntance().lat, BJApplication.getMYIntance().lon);
                            DalriBexLatLng mEndLatLng = new DalriBexLatLng(Double.valueOf(mBaiDuCarAddressLat), Double.valueOf(mBaiDuCarAddressLng));//这里的坐标为百度坐标应该加以区分
                            startBaiduNavi(mStartLatLng, mEndLatLng);
                        }
                        NBSEventTraceEngine.onItemClickExit();
                    }
                }, mapTypesList);
    }

    private void initFragment() {
        // All six fragments share one bundle carrying orderId, and each gets this activity as its
        // result callback.
        final Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        OrderBaseFragment orderDepositHourRentedFragment = OrderDepositEbikeFragment.getInstance(bundle, this);
        OrderBaseFragment waitingTakeCarHourRentedFragment = WaitingTakeCarEbikeFragment.getInstance(bundle, this);
        OrderBaseFragment usingCarHourRentedFragment = UsingCarHourEbikeFragment.getInstance(bundle, this);
        OrderBaseFragment orderSettlementHourRentedFragment = OrderSettlementEbikeFragment.getInstance(bundle, this);
        OrderBaseFragment orderCancelHourRentedFragment = OrderCancelEbikeFragment.getInstance(bundle, this);
        OrderBaseFragment ownerConfirmHourRentedFragment = OwnerConfirmEbikeFragment.getInstance(bundle, this);
        // The add order defines the indices: for example, a cancelled order selects index 4, which
        // is orderCancelHourRentedFragment.
        mFragmentList.add(orderDepositHourRentedFragment);
        mFragmentList.add(waitingTakeCarHourRentedFragment);
        mFragmentList.add(usingCarHourRentedFragment);
        mFragmentList.add(orderSettlementHourRentedFragment);
        mFragmentList.add(orderCancelHourRentedFragment);
        mFragmentList.add(ownerConfirmHourRentedFragment);

    }

    @Override
    public void doBusiness(Context mContext) {
        // The list must be built before doConnect, because its success callback indexes into
        // mFragmentList.
        initFragment();
        doConnect(this);
    }

    @Override
    public void doConnect(Context mContext) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("orderId", orderId);
        // Parameters are signed by ParamsUtil.getSignParams for a GET request before sending.
        String url = Constants.INTER + "RenterOrderHour/RenterDetail?";
        // The dialog is shown only if it is not already showing, since a refresh or a fragment
        // callback can start a load while one is visible.
        if (!loadDialog.isShowing())
            loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(this, url,
                        ParamsUtil.getSignParams("get", mRequestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                Log.e("content", content);
                                // Refresh state and dialog are cleared on both success and
                                // failure, so neither the pull header nor the dialog stays up.
                                refresh_rootview.finishRefresh();
                                loadDialog.dismiss();
                                // When this helper returns true, the response is not parsed at
                                // all.
                                if (!ParamsUtil.isLoginByOtherActivityFinish(
                                        content, OrderDetailEbikeActivity.this)) {
                                    try {
                                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                        // A status of 1 means success. bindData must run before
                                        // setFragment because it is what sets
                                        // mCurrentFragmentIndex. Any other status shows the
                                        // server's "info" text.
                                        if (object.optInt("status") == 1) {
                                            bindData(content);
                                            setFragment(mFragmentList
                                                    .get(mCurrentFragmentIndex));
                                        } else {
                                            ToastUtil.showBottomtoast(
                                                    OrderDetailEbikeActivity.this,
                                                    object.optString("info"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                refresh_rootview.finishRefresh();
                                loadDialog.dismiss();
                                ToastUtil.showBottomtoast(
                                        OrderDetailEbikeActivity.this,
                                        "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    @Override
    public boolean isLogin() {
        return super.isLogin();
    }

    /**
     * Parses the full response into bean, fills the header and order views, and picks the fragment
     * index from step_info. It is also called with a fragment's response from onFragmentCompleted,
     * which does not switch fragments.
     */
    private void bindData(String content) {
        this.bean = NBSGsonInstrumentation.fromJson(gson, content, OrderHourRentStrokeBean.class);
        // The company name row appears only for cars with is_corporation == 1.
        if (bean.car_info.is_corporation == 1) {
            corporation_name_tv.setVisibility(View.VISIBLE);
            corporation_name_tv.setText(bean.car_info.parent_corporation_name);
        } else {
            corporation_name_tv.setVisibility(View.GONE);
        }

        status_tv.setText(bean.step_info.desc);

        carId = bean.car_info.rent_content_id;
        AppContext.getInstance().getImageLoader()
                .displayImageWithDefaultOption(bean.car_info.picture,
                        avatar_iv);
        chepai_tv.setText(bean.car_info.plate_no);
        date_tv.setText(bean.car_info.take_return_time);
        name_tv.setText(bean.car_info.car_title);
        life_tv.setText(bean.car_info.running_distance_desc);
        orderId_tv.setText(bean.order_info.order_no);
        insuranceValue_tv.setText(bean.order_info.protection_fee_hour + "/" + bean.order_info.protection_fee_hour_unit);
        insurancePrompt = bean.order_info.protection_fee_remark;
        depositValue_tv.setText(bean.order_info.all_deposit);
        return_address = bean.order_info.return_address.address;
        mOwnerPhone = bean.car_info.owner_mobile;
        // Hides the call button when there is no owner number. Later step branches may change its
        // visibility again.
        if (StringUtil.isEmpty(mOwnerPhone)) {
            phone_ib.setVisibility(View.GONE);
        }
        // The cancel action follows is_can_cancel. A non-cancellable order also loses the call
        // button.
        if (bean.step_info.is_can_cancel == 1) {
            my_title_right.setVisibility(View.VISIBLE);
        } else {
            my_title_right.setVisibility(View.GONE);
            phone_ib.setVisibility(View.GONE);
        }
        // A cancelled order skips the step loop: it shows the pickup-only layout (flag 3) and
        // selects the cancel fragment (index 4).
        if (bean.step_info.cancel_status==1){
            phone_ib.setVisibility(View.GONE);
            bindInnerData(3);
            mCurrentFragmentIndex = 4;
            return;
        }
        // Only the entry whose 1-based position equals current_step triggers the switch. For
        // example, current_step 3 matches i = 2 and reads detail.get(2).detail_step. If
        // current_step is outside 1..size, nothing is set and the previous index remains.
        for (int i = 0; i < bean.step_info.detail.size(); i++) {
            OrderStepInfoBean.Step_Info step_info = bean.step_info.detail.get(i);
            int currentStep = bean.step_info.current_step;
            if (i + 1 == currentStep) {
                switch (currentStep) {
                    // Step 1 selects the owner-confirm fragment (index 5) with pickup info, and
                    // hides navigation and the return-location change link.
                    case 1:
                        mCurrentFragmentIndex = 5;
                        bindInnerData(0);
                        navigation_tv.setVisibility(View.GONE);
                        returnCarLocationChange_tv.setVisibility(View.GONE);
                        break;
                    // Step 2 selects the deposit fragment (index 0) and hides the call button.
                    case 2://待付款
                        mCurrentFragmentIndex = 0;
                        phone_ib.setVisibility(View.GONE);
                        bindInnerData(0);
                        navigation_tv.setVisibility(View.GONE);
                        returnCarLocationChange_tv.setVisibility(View.GONE);
                        break;
                    // Step 3 splits on detail_step. At 301 or below, for example 301, the order is
                    // waiting for pickup (index 1) and navigation targets the take address. Above
                    // 301, for example 302, it is in use (index 2) and navigation targets the
                    // return address.
                    case 3://租赁中
                        navigation_tv.setVisibility(View.VISIBLE);
                        phone_ib.setVisibility(View.VISIBLE);
                        if (step_info.detail_step <= 301) {
                            mCurrentFragmentIndex = 1;
                            mBaiDuCarAddressLng = bean.order_info.take_address.baidu_gis_lng;
                            mBaiDuCarAddressLat = bean.order_info.take_address.baidu_gis_lat;
                            mGaoDeReturnAddressLng = bean.order_info.take_address.gis_lng;
                            mGaoDeReturnAddressLat = bean.order_info.take_address.gis_lat;
                            bindInnerData(0);
                            returnCarLocationChange_tv
                                    .setVisibility(View.GONE);
                        } else {
                            mCurrentFragmentIndex = 2;
                            mGaoDeReturnAddressLng = bean.order_info.return_address.gis_lng;
                            mGaoDeReturnAddressLat = bean.order_info.return_address.gis_lat;
                            mBaiDuCarAddressLng = bean.order_info.return_address.baidu_gis_lng;
                            mBaiDuCarAddressLat = bean.order_info.return_address.baidu_gis_lat;
                            bindInnerData(1);
                            // The change-return-location link is hidden only when both
                            // is_install_key and is_take_show_corportion are 0.
                            if (bean.detail.is_install_key == 0
                                    && bean.car_info.is_take_show_corportion == 0) {
                                returnCarLocationChange_tv
                                        .setVisibility(View.GONE);
                            } else {
                                returnCarLocationChange_tv
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // Step 4 selects the settlement fragment (index 3) and shows both pickup and
                    // return info.
                    case 4:
                        mCurrentFragmentIndex = 3;
                        bindInnerData(1);
                        navigation_tv.setVisibility(View.GONE);
                        returnCarLocationChange_tv.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fills the location rows by flag: 0 shows pickup only, 1 shows pickup plus return, and 3 is
     * the cancelled layout. Station addresses are used when is_take_show_corportion == 1,
     * otherwise the order's own addresses. Any other flag value only computes these and sets
     * returnCarCorporationId.
     */
    private void bindInnerData(int currentFlag) {
        String takeCarCorporaton = bean.detail.take_car_corporaton;
        String returnCarCorporaton = bean.detail.return_car_corporaton;
        String takeCarCorporatonAddress = "";
        String returnCarCorporatonAddress = "";
        if (bean.car_info.is_take_show_corportion == 1) {
            takeCarCorporatonAddress = bean.detail.take_car_corporaton_address;
            returnCarCorporatonAddress = bean.detail.return_car_corporaton_address;
        } else {
            takeCarCorporatonAddress = bean.order_info.take_address.address;
            returnCarCorporatonAddress = bean.order_info.return_address.address;
        }
        // Overwritten on every bind, so a station picked earlier in the search screen lasts only
        // until the next reload.
        returnCarCorporationId = bean.detail.return_corporation_id;
        if (currentFlag == 0) {
            if (bean.car_info.is_take_show_corportion == 1) {
                returnCarLocationTextTv.setText("取车网点");
            } else {
                returnCarLocationTextTv.setText("取车位置");
            }
            returnCarLocationTv.setText(takeCarCorporaton);
            // Falls back to the detail station address when the chosen address is empty. In
            // station mode, both sources are the same field.
            if (!StringUtil.isEmpty(takeCarCorporatonAddress)) {
                carLocationDetailTv.setText(takeCarCorporatonAddress);
            } else {
                carLocationDetailTv.setText(bean.detail.take_car_corporaton_address);
            }
            // The separate pickup row is hidden because pickup is already shown in the main
            // location row.
            takeCarLocationLayout.setVisibility(View.GONE);
        } else if (currentFlag == 1) {
            // In station mode, the pickup row is shown above the return station. Otherwise only
            // the return location is shown.
            if (bean.car_info.is_take_show_corportion == 1) {
                returnCarLocationTextTv.setText("还车网点");
                takeCarLocationLayout.setVisibility(View.VISIBLE);
            } else {
                returnCarLocationTextTv.setText("还车位置");
                takeCarLocationLayout.setVisibility(View.GONE);
            }
            takeCarLocationTv.setText(takeCarCorporaton);
            returnCarLocationTv.setText(returnCarCorporaton);
            if (!StringUtil.isEmpty(returnCarCorporatonAddress)) {
                carLocationDetailTv.setText(returnCarCorporatonAddress);
            } else {
                carLocationDetailTv.setText(bean.detail.return_car_corporaton_address);
            }
            returnCarLocationTv.setVisibility(View.VISIBLE);
            returnCarLocationTextTv.setVisibility(View.VISIBLE);
        } else if (currentFlag == 3) {
            takeCarLocationLayout.setVisibility(View.VISIBLE);
            returnCar_lay.setVisibility(View.GONE);
            returnCarLocation_lay.setVisibility(View.GONE);
            if (bean.car_info.is_take_show_corportion == 1) {
                takeCarLocationTv.setText(takeCarCorporaton);
                takeCarLocationTitle.setText("取车网点");
            } else {
                takeCarLocationTitle.setText("取车位置");
                if (!StringUtil.isEmpty(takeCarCorporatonAddress)){
                    takeCarLocationTv.setText(takeCarCorporatonAddress);
                }else {
                    takeCarLocationTv
                            .setText(bean.detail.take_car_corporaton_address);
                }
            }
        }
    }

    /**
     * An already added fragment is only asked to reload through its doConnect. Otherwise it
     * replaces whatever occupies content_order_detail_fl.
     */
    private void setFragment(OrderBaseFragment repaceFragment) {
        // Guard so a bad index produces a clear message rather than a failed transaction.
        if (repaceFragment == null)
            throw new NullPointerException(
                    "the current fragment of repace is null !");
        if (repaceFragment.isAdded()) {
            repaceFragment.doConnect();
        } else {
            FragmentTransaction mFragmentTransaction = mFragmentManager
                    .beginTransaction();
            mFragmentTransaction.replace(R.id.content_order_detail_fl,
                    repaceFragment);
            // commitAllowingStateLoss lets a commit issued from a network callback after the state
            // was saved go through without throwing, at the cost of that change possibly being
            // lost on restore.
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Sends the order id with a fixed status code to change the order. The server's "info" text is
     * shown whatever the outcome. Only status 1 switches to the cancel fragment and hides the
     * cancel and call buttons. bindData is not run.
     */
    private void postCancelOrderInfo() {
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("orderId", orderId);
        mRequestParams.put("status", "10301");
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(this, url, ParamsUtil.getSignParams("get", mRequestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject mJsonObject = NBSJSONObjectInstrumentation.init(content);
                            ToastUtil.showBottomtoast(OrderDetailEbikeActivity.this, mJsonObject.optString("info"));
                            if (mJsonObject.optInt("status") == 1) {
                                mCurrentFragmentIndex = 4;
                                setFragment(mFragmentList.get(mCurrentFragmentIndex));
                                my_title_right.setVisibility(View.GONE);
                                phone_ib.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        // On failure, only the dialog is closed, with no message, and the screen
                        // is left as it was.
                        loadDialog.dismiss();
                    }
                }));
    }

    /**
     * Asks for confirmation before cancelling. The "取消订单" button closes the dialog, held in the
     * inherited ad field, and then posts the cancel request.
     */
    private void showOrderCancelDialog() {
        ad = MyTools.showDialogue(this, "确定取消订单吗?", "取消订单",
                "继续订单", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        ad.dismiss();
                        postCancelOrderInfo();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }, null, null, 0, true, true, false);
    }

    /**
     * Both lifecycle hooks required by the base class are left empty here.
     */
    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        // Every branch runs between the tracing enter and exit calls, so the exit call always
        // pairs with the enter call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.phone_order_car_info_ib:
                // Before the first successful load, mOwnerPhone is null.
                SystemUtils.callPhone(OrderDetailEbikeActivity.this, mOwnerPhone);
                break;
            // The view with this id opens the cancel confirmation dialog.
            case R.id.my_new_bartaction:
                showOrderCancelDialog();
                break;
            case R.id.help_insurance_order_detail_hour_rented_ib:
                // Without a loaded insurance remark, tapping help does nothing.
                if (!StringUtil.isEmpty(insurancePrompt))
                    showPrompt("保险说明", insurancePrompt);
                break;
            case R.id.navigation_order_detail_hour_rented_tv:
                // The popup is anchored at the bottom of the root layout and lists only the map
                // apps found in initView.
                if (mapTypesList != null && mapTypesList.size() > 0) {
                    mPopupWindow.showAtLocationAddWindowFlag(
                            findViewById(R.id.layout_hour_orderdetail),
                            Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(OrderDetailEbikeActivity.this, "没有安装地图,请安装高德或百度地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.location_change_order_detail_hour_rented_tv:
                // Opens store search for choosing a return station, passing the current station
                // id. The result comes back to onActivityResult under request code 1000.
                Intent intent = new Intent(OrderDetailEbikeActivity.this,
                        NewSearchActivity.class);
                intent.putExtra("return_car_index", 2);
                intent.putExtra("isFromMainF", true);
                intent.putExtra("orderId", orderId);
                intent.putExtra("corporationId", returnCarCorporationId);
                startActivityForResult(
                        intent,
                        1000);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 激活地图
     */
    private void startGaoDeNavi(String startLatitude, String startLongitude) {
        // Builds an Amap navigation URI from the given latitude and longitude. setPackage limits
        // the intent to the Amap app, which the popup offers only when it is installed.
        Intent intent = new Intent(
                "android.intent.action.VIEW",
                android.net.Uri
                        .parse("androidamap://navi?sourceApplication=DemoRide&lat="
                                + startLatitude
                                + "&lon="
                                + startLongitude
                                + "&dev=0"));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * 跳转到百度导航
     */
    private void startBaiduNavi(DalriBexLatLng starPoint,
                                DalriBexLatLng endPoint) {
        try {
            // The start point is converted with AppUtils.bdEncrypt before use, while the end point
            // is used unchanged. The bdapp intent URI is parsed by Intent.getIntent. If the URI is
            // malformed, the exception is printed and no navigation starts.
            DalriBexLatLng sourcelatlng = AppUtils.bdEncrypt(starPoint.getLat(), starPoint.getLng());
            Intent intent = Intent
                    .getIntent("intent://map/direction?origin="
                            + sourcelatlng.getLat()
                            + ","
                            + sourcelatlng.getLng()
                            + "&destination="
                            + endPoint.getLat()
                            + ","
                            + endPoint.getLng()
                            + "&mode=driving&mode=driving&src=DemoRide"
                            + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentCompleted(String response) {
        // Rebinds the views and recomputes mCurrentFragmentIndex from the fragment's response, but
        // does not switch the displayed fragment.
        bindData(response);
    }

    @Override
    public void onFragmentChanged(int fragmentIndex) {
        // Lets a fragment move the screen to another step. The index must be within 0..5, the size
        // of mFragmentList.
        mCurrentFragmentIndex = fragmentIndex;
        setFragment(mFragmentList.get(mCurrentFragmentIndex));
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // A pull-down reload goes through the same request as the first load.
        doConnect(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent mIntent) {
        // A successful store pick (code 1000) saves the store id and compares its address with
        // return_address. For example, an identical address sends returnCarType 0, and any other
        // address sends 1. Every other result, including a cancelled pick, reloads the order and
        // is forwarded to the current fragment.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            returnCarAddressModel = mIntent.getExtras().getParcelable("Stores");
            returnCarCorporationId = returnCarAddressModel.getId();
            if (returnCarAddressModel.getAddress().equals(return_address)) {
                returnCarType = 0;
            } else {
                returnCarType = 1;
            }
            ChangeReturnCarAddress();
        } else {
            doConnect(this);
            OrderBaseFragment fragment = mFragmentList
                    .get(mCurrentFragmentIndex);
            fragment.onActivityResult(requestCode, resultCode, mIntent);
        }
    }

    /**
     * Sends the user's uid and login flag with the order id, the chosen location id and
     * returnCarType. Status 1 shows the server's text and reloads the order. Any other status is
     * ignored, and a failure shows the network toast. No load dialog is shown here.
     */
    private void ChangeReturnCarAddress() {
        RequestParams mParams = new RequestParams();
        mParams.put("uid", BJApplication.getInstance().mUser.getUid());
        mParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        mParams.put("orderId", orderId);
        mParams.put("returnLocationId", returnCarAddressModel.getId());
        mParams.put("returnCarType", returnCarType);
        String url = Constants.INTER + "TradeHour/ChangeReturnCarAddress?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, url,
                ParamsUtil.getSignParams("get", mParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            if (object.optInt("status") == 1) {
                                ToastUtil.showBottomtoast(context, object.optString("info"));
                                doConnect(context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the activity name to the tracing library before calling
        // the superclass.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor under the activity's simple
        // class name.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName() );
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName() );
        super.onStop();
    }
 }
