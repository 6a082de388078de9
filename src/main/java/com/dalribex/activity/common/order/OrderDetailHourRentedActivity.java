/*
 * Shows one hourly rental order. It loads the order detail from the RenterOrderHour/RenterDetail
 * endpoint, fills the car, order and location views from the parsed OrderHourRentStrokeBean, and
 * puts one of six step fragments into the content container. doBusiness builds the fragment list
 * once and then calls doConnect. Every later reload (pull to refresh, a return from another
 * screen, a successful change of return location) goes back through doConnect, which runs bindData
 * before setFragment because bindData chooses mCurrentFragmentIndex. Fragments report back through
 * onFragmentCompleted, which rebinds the views, and onFragmentChanged, which switches the shown
 * fragment.
 */
package com.dalribex.activity.common.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.ElectronicFenceMapActivity;
import com.dalribex.car.NewSearchActivity;
import com.dalribex.config.Constants;
import com.dalribex.fragment.common.order.hourrented.OrderCancelHourRentedFragment;
import com.dalribex.fragment.common.order.hourrented.OrderDepositHourRentedFragment;
import com.dalribex.fragment.common.order.hourrented.OrderSettlementHourRentedFragment;
import com.dalribex.fragment.common.order.hourrented.OwnerConfirmHourRentedFragment;
import com.dalribex.fragment.common.order.hourrented.UsingCarHourRentedFragment;
import com.dalribex.fragment.common.order.hourrented.WaitingTakeCarHourRentedFragment;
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

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fragments' result callback and the pull-refresh listener itself, so both the step
 * fragments and the scroll view call straight back into this activity. The tracing interface and
 * annotation pair with the trace-engine calls in the click handlers and lifecycle overrides.
 */
@NBSInstrumented
public class OrderDetailHourRentedActivity extends AbstractBaseActivity implements OnClickListener, OrderBaseFragment.OrderHourRentedBaseResultCallback, PullDownScrollView.PullRefreshListener, TraceFieldInterface {

    /**
     * One Gson instance, reused by bindData for every response parse.
     */
    private Gson gson = new Gson();

    private PullDownScrollView refresh_rootview;
    private RoundImageView avatar_iv;
    private TextView chepai_tv;
    private TextView name_tv;
    private TextView corporation_name_tv;
    private TextView life_tv;
    private TextView date_tv;
    private TextView status_tv;
    public ImageButton phone_ib;

    private TextView free_return_tips_text;

    private FragmentManager mFragmentManager;

    /**
     * Filled once by initFragment in a fixed order and indexed by mCurrentFragmentIndex: 0
     * deposit, 1 waiting to take the car, 2 using the car, 3 settlement, 4 cancelled, 5 owner
     * confirmation. Changing this order changes the meaning of every index set in bindData,
     * postCancelOrderInfo and onFragmentChanged.
     */
    private List<OrderBaseFragment> mFragmentList = new ArrayList<OrderBaseFragment>();

    private TextView orderId_tv, carLocationDetailTv;

    private RelativeLayout takeCarLocationLayout, returnCar_lay;
    private TextView takeCarLocationTv, takeCarLocationTitle;

    private TextView returnCarLocationTv, navigation_tv, returnCarLocationChange_tv, returnCarLocationTextTv;

    private ImageButton insuranceHelp_ib;

    private TextView insuranceValue_tv, depositValue_tv;

    /**
     * Read from the "tradeId" extra that getInstance puts in. It is sent as orderId in every
     * request and copied into each fragment's bundle.
     */
    private String orderId;

    // 订单状态对应的布局索引
    private int mCurrentFragmentIndex;

    /**
     * Remark text from the order, shown by the insurance help button only when it is not empty.
     */
    private String insurancePrompt;

    // 车辆拥有着电话
    private String mOwnerPhone;

    /**
     * Filled only when bindData meets step 3: from the take address while waiting to take the car,
     * and from the return address once the car is in use. The two Gaode fields feed both choices
     * in the navigation popup. Other steps don't reset them, so they keep whatever the last step-3
     * response set, or null before one.
     */
    private String mBaiDuCarAddressLng, mBaiDuCarAddressLat, mGaoDeReturnAddressLng, mGaoDeReturnAddressLat;

    private RelativeLayout returnCarLocation_lay;

    /**
     * Request code for the store picker opened from the change-return-location view. Its OK result
     * leads to ChangeReturnCarAddress.
     */
    private static final int REQ_CODE = 1000;
    /**
     * Request code that onActivityResult answers with a plain reload of the order.
     */
    private static final int ElectronicFenceReq = 2001;

    /**
     * Parsed order, replaced on each bindData. bindInnerData and the fence-map click listener read
     * it, so neither may run before the first successful load.
     */
    private OrderHourRentStrokeBean bean;

    RelativeLayout hour_rent_order_detail_car_elecontronic_map_lay_container,
            hour_rent_order_detail_car_elecontronic_map_lay_title;

    private TextView hour_rent_order_detail_car_elecontronic_map_lay_container_tip,
            hour_rent_order_detail_car_elecontronic_map_lay_container_see;

    private View elecontronic_map_lay_top_line;

    private String carId;

    /**
     * Popup listing the installed map apps. It is built in initView over mapTypesList.
     */
    private DalriBexNaviPopWindow mPopupWindow;
    // 地图类型
    List<String> mapTypesList = null;

    /**
     * Builds the launch intent. The rental id goes in the "tradeId" extra that initView reads back
     * as orderId.
     */
    public static Intent getInstance(Context mContext, String rentId) {
        Intent mIntent = new Intent(mContext, OrderDetailHourRentedActivity.class);
        mIntent.putExtra("tradeId", rentId);
        return mIntent;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_detail_hour_rented;
    }

    @Override
    public void initView(View view) {
        // initTitle runs before the title views are given the page title and the cancel-order
        // label.
        initTitle();
        my_title.setText("订单详情");
        my_title_right.setText("取消订单");

        refresh_rootview = (PullDownScrollView) view.findViewById(R.id.refresh_root);

        avatar_iv = (RoundImageView) view.findViewById(R.id.avatar_order_car_info_iv);
        chepai_tv = (TextView) view.findViewById(R.id.chepai_order_car_info_tv);
        name_tv = (TextView) view.findViewById(R.id.name_order_car_info_tv);

        corporation_name_tv = (TextView) view.findViewById(R.id.corporation_name_tv);
        life_tv = (TextView) view.findViewById(R.id.life_order_car_info_tv);
        date_tv = (TextView) view.findViewById(R.id.date_order_car_info_tv);

        status_tv = (TextView) view.findViewById(R.id.status_order_car_info_tv);

        phone_ib = (ImageButton) view.findViewById(R.id.phone_order_car_info_ib);

        hour_rent_order_detail_car_elecontronic_map_lay_container_tip = (TextView) view
                .findViewById(R.id.hour_rent_order_detail_car_elecontronic_map_lay_container_tip);
        hour_rent_order_detail_car_elecontronic_map_lay_container_see = (TextView) view
                .findViewById(R.id.hour_rent_order_detail_car_elecontronic_map_lay_container_see);
        hour_rent_order_detail_car_elecontronic_map_lay_container = (RelativeLayout) view
                .findViewById(R.id.hour_rent_order_detail_car_elecontronic_map_lay_container);
        hour_rent_order_detail_car_elecontronic_map_lay_title = (RelativeLayout) view
                .findViewById(R.id.hour_rent_order_detail_car_elecontronic_map_lay_title);
        elecontronic_map_lay_top_line = view.findViewById(R.id.elecontronic_map_lay_top_line);

        orderId_tv = (TextView) view.findViewById(R.id.order_id_order_detail_hour_rented_tv);
        carLocationDetailTv = (TextView) view.findViewById(R.id.hour_rent_order_detail_car_location_detail_tv);

        takeCarLocationLayout = (RelativeLayout) view.findViewById(R.id.text_take_car_order_detail_hour_rented_layout);
        returnCar_lay = (RelativeLayout) view.findViewById(R.id.get_car_order_detail_hour_rented_ll);
        returnCarLocation_lay = (RelativeLayout) view.findViewById(R.id.hour_rent_order_detail_car_location_detail_lay);
        free_return_tips_text = (TextView) view.findViewById(R.id.free_return_tips_text);
        takeCarLocationTv = (TextView) view.findViewById(R.id.location_get_car_order_detail_hour_rented_tv);
        takeCarLocationTitle = (TextView) view.findViewById(R.id.text_take_car_order_detail_hour_rented_tv);
        returnCarLocationTv = (TextView) view.findViewById(R.id.location_return_car_order_detail_hour_rented_tv);

        navigation_tv = (TextView) view.findViewById(R.id.navigation_order_detail_hour_rented_tv);
        returnCarLocationChange_tv = (TextView) view.findViewById(R.id.location_change_order_detail_hour_rented_tv);
        returnCarLocationTextTv = (TextView) view.findViewById(R.id.text_return_car_order_detail_hour_rented_tv);

        insuranceHelp_ib = (ImageButton) view.findViewById(R.id.help_insurance_order_detail_hour_rented_ib);
        insuranceValue_tv = (TextView) view.findViewById(R.id.insurance_value_order_detail_hour_rented_tv);
        depositValue_tv = (TextView) view.findViewById(R.id.deposit_value_order_detail_hour_rented_tv);

        // The activity is the refresh listener, so a pull-down calls onRefresh, which reloads
        // through doConnect.
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));

        phone_ib.setOnClickListener(this);
        navigation_tv.setOnClickListener(this);
        returnCarLocationChange_tv.setOnClickListener(this);
        insuranceHelp_ib.setOnClickListener(this);
        my_title_right.setOnClickListener(this);

        // initFragment and doConnect both use orderId, so it must be read before they run.
        orderId = getIntent().getStringExtra("tradeId");

        mFragmentManager = getSupportFragmentManager();

        // Only map apps found installed are listed, so the list can hold zero, one or two labels.
        // onClick checks for an empty list before it shows the popup.
        mapTypesList = new ArrayList<String>();
        if (SystemUtils.isInstallSoftByPackageName(this, "com.autonavi.minimap")) {
            mapTypesList.add("高德地图");
        }
        if (SystemUtils.isInstallSoftByPackageName(this, "com.baidu.BaiduMap")) {
            mapTypesList.add("百度地图");
        }
        // Item clicks match on the label text rather than the position, because the position
        // depends on which apps are installed: with only the Baidu app present, position 0 is the
        // Baidu entry. Both branches pass the Gaode-named coordinates, and the Baidu call declares
        // them as gcj02.
        mPopupWindow = new DalriBexNaviPopWindow(this, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
                if ("高德地图".equals(mapTypesList.get(position))) {
                    startGaoDeNavi(mGaoDeReturnAddressLat, mGaoDeReturnAddressLng);
                } else {
                    AppUtils.startBaiduNavi(OrderDetailHourRentedActivity.this, mGaoDeReturnAddressLat, mGaoDeReturnAddressLng, "gcj02",
                            "driving", "宝驾出行");
                }
                mPopupWindow.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        }, mapTypesList);
    }

    /**
     * Creates the six step fragments with the same order-id bundle and with this activity as their
     * callback. It is called once from doBusiness, so later reloads reuse the same instances and
     * setFragment can tell them apart by isAdded.
     */
    private void initFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putString("orderId", orderId);
        OrderBaseFragment orderDepositHourRentedFragment = OrderDepositHourRentedFragment.getInstance(mBundle, this);
        OrderBaseFragment orderWaitingTakeCarHourRentedFragment = WaitingTakeCarHourRentedFragment.getInstance(mBundle, this);
        OrderBaseFragment orderUsingCarHourRentedFragment = UsingCarHourRentedFragment.getInstance(mBundle, this);
        OrderBaseFragment orderSettlementHourRentedFragment = OrderSettlementHourRentedFragment.getInstance(mBundle, this);
        OrderBaseFragment orderCanCleHourRentedFragment = OrderCancelHourRentedFragment.getInstance(mBundle, this);
        OrderBaseFragment ownerConfirmHourRentedFragment = OwnerConfirmHourRentedFragment.getInstance(mBundle, this);
        mFragmentList.add(orderDepositHourRentedFragment);
        mFragmentList.add(orderWaitingTakeCarHourRentedFragment);
        mFragmentList.add(orderUsingCarHourRentedFragment);
        mFragmentList.add(orderSettlementHourRentedFragment);
        mFragmentList.add(orderCanCleHourRentedFragment);
        mFragmentList.add(ownerConfirmHourRentedFragment);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The fragments must exist before doConnect, because its success path indexes
        // mFragmentList.
        initFragment();
        doConnect(this);
    }

    /**
     * Loads the order detail with a signed GET. On success the refresh and the dialog close, and a
     * response that ParamsUtil treats as a login redirect stops there. Status 1 binds the data and
     * then shows the fragment chosen during binding; any other status shows the server's info
     * text. Parse or binding exceptions are only printed, and the views stay as they were.
     */
    @Override
    public void doConnect(Context mContext) {
        RequestParams mParams = new RequestParams();
        mParams.put("orderId", orderId);

        // A reload can start while the dialog is still up from another request, so it is shown
        // only when hidden.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .get(this, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", mParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                // Refresh is finished on both the success and failure paths, so a
                                // pull-down never stays in its refreshing state.
                                refresh_rootview.finishRefresh();
                                loadDialog.dismiss();
                                if (!ParamsUtil.isLoginByOtherActivityFinish(content, OrderDetailHourRentedActivity.this)) {
                                    try {
                                        JSONObject json = NBSJSONObjectInstrumentation.init(content);
                                        if (json.optInt("status") == 1) {
                                            bindData(content);
                                            // bindData has to come first, since it sets
                                            // mCurrentFragmentIndex for this response.
                                            setFragment(mFragmentList.get(mCurrentFragmentIndex));
                                        } else {
                                            ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this, json.optString("info"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String msg) {
                                // A network failure leaves bean and the shown fragment unchanged;
                                // only a toast appears.
                                Log.i("xasdaskk", "error--" + msg + "--error-" + e);
                                refresh_rootview.finishRefresh();
                                loadDialog.dismiss();
                                ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    @Override
    public boolean isLogin() {
        return super.isLogin();
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * Converts dp to pixels by screen density, adding 0.5 so the int cast rounds to nearest. For
     * example, 80dp at density 3.0 gives 240.5, which becomes 240 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Parses the response into bean and updates the header, car, order and location views, then
     * chooses mCurrentFragmentIndex. Cancelled orders get 4; otherwise current_step picks the
     * index. It is called from doConnect and from onFragmentCompleted, and only doConnect follows
     * it with setFragment.
     */
    private void bindData(String content) {
        bean = NBSGsonInstrumentation.fromJson(gson, content, OrderHourRentStrokeBean.class);

        // The fence block shows only when car_info.sort_id, trimmed, equals "112". A null
        // car_info, a null or blank sort_id, or any other value hides the block's container, title
        // and top line.
        if (null != bean.car_info && null != bean.car_info.sort_id && bean.car_info.sort_id.trim().length() > 0
                && bean.car_info.sort_id.trim().equals("112")){
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // The tip width is the screen width less 80dp. For example, 1080 px at density 3.0
            // gives 1080 - 240 = 840 px.
            int width = wm.getDefaultDisplay().getWidth();
            hour_rent_order_detail_car_elecontronic_map_lay_container_tip
                    .setText(bean.car_info.craw);
            LayoutParams lp = (LayoutParams) hour_rent_order_detail_car_elecontronic_map_lay_container_tip
                    .getLayoutParams();
            lp.width = width - dip2px(this, 80);

            hour_rent_order_detail_car_elecontronic_map_lay_container_tip.setLayoutParams(lp);
            hour_rent_order_detail_car_elecontronic_map_lay_container_see
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            Intent i = new Intent(
                                    OrderDetailHourRentedActivity.this,
                                    ElectronicFenceMapActivity.class);
                            // Reads bean at click time, so the fence area comes from the latest
                            // response, not from the one bound when the listener was set.
                            i.putExtra("gpsInfo", (ArrayList) bean.boxinfo.area);
                            startActivity(i);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
            hour_rent_order_detail_car_elecontronic_map_lay_container
                    .setVisibility(View.VISIBLE);
            hour_rent_order_detail_car_elecontronic_map_lay_title
                    .setVisibility(View.VISIBLE);
            elecontronic_map_lay_top_line
                    .setVisibility(View.VISIBLE);
        } else {
            hour_rent_order_detail_car_elecontronic_map_lay_container
                    .setVisibility(View.GONE);
            hour_rent_order_detail_car_elecontronic_map_lay_title
                    .setVisibility(View.GONE);
            elecontronic_map_lay_top_line
                    .setVisibility(View.GONE);
        }

        // The corporation name shows only when is_corporation is 1.
        if (bean.car_info.is_corporation == 1) {
            corporation_name_tv.setVisibility(View.VISIBLE);
            corporation_name_tv.setText(bean.car_info.parent_corporation_name);
        } else {
            corporation_name_tv.setVisibility(View.GONE);
        }

        // 设置頭部状态
        status_tv.setText(bean.step_info.desc);

        // 车的信息
        carId = bean.car_info.rent_content_id;

        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(bean.car_info.picture, avatar_iv);
        chepai_tv.setText(bean.car_info.plate_no);
        date_tv.setText(bean.car_info.take_return_time);
        name_tv.setText(bean.car_info.car_title);
        life_tv.setText(bean.car_info.running_distance_desc);

        orderId_tv.setText(bean.order_info.order_no);
        insuranceValue_tv.setText(bean.order_info.protection_fee_hour + "/" + bean.order_info.protection_fee_hour_unit);
        insurancePrompt = bean.order_info.protection_fee_remark;
        depositValue_tv.setText(bean.order_info.all_deposit);
        // Kept for onActivityResult, which compares it with the picked store's address to choose
        // returnCarType.
        return_address = bean.order_info.return_address.address;

        mOwnerPhone = bean.car_info.owner_mobile;
        // An empty owner mobile hides the call button. A non-empty one does not show it here,
        // because later checks decide that.
        if (StringUtil.isEmpty(mOwnerPhone)) {
            phone_ib.setVisibility(View.GONE);
        }

        // When cancelling isn't allowed, both the cancel title button and the call button are
        // hidden. Step 3 below shows the call button again, so the step checks must come after
        // this.
        if (bean.step_info.is_can_cancel == 1) {
            my_title_right.setVisibility(View.VISIBLE);
        } else {
            my_title_right.setVisibility(View.GONE);
            phone_ib.setVisibility(View.GONE);
        }

        // 订单已取消
        if (bean.step_info.cancel_status == 1) {
            // A cancelled order hides the fence block and the call button whatever sort_id was. It
            // shows only the take location, through bindInnerData(3), and selects the cancelled
            // fragment, index 4.
            hour_rent_order_detail_car_elecontronic_map_lay_container
                    .setVisibility(View.GONE);
            hour_rent_order_detail_car_elecontronic_map_lay_title
                    .setVisibility(View.GONE);
            elecontronic_map_lay_top_line
                    .setVisibility(View.GONE);
            phone_ib.setVisibility(View.GONE);
            bindInnerData(3);
            mCurrentFragmentIndex = 4;
        } else {
            // Only the detail entry at position current_step - 1 acts. With current_step 3 and
            // four entries, only i = 2 matches, and its detail_step decides between waiting and in
            // use. If current_step is 0, above the list size, or outside 1 to 4, nothing runs and
            // mCurrentFragmentIndex keeps its previous value, 0 before any binding.
            for (int i = 0; i < bean.step_info.detail.size(); i++) {
                OrderStepInfoBean.Step_Info mStepInfo = bean.step_info.detail.get(i);

                int current_step = bean.step_info.current_step;
                if (i + 1 == current_step) {
                    switch (current_step) {
                        case 1:
                            // Step 1 maps to index 5, the owner-confirmation fragment, and step 2
                            // maps to index 0, the deposit fragment. Both show the take location
                            // and hide navigation and the change-return view.
                            mCurrentFragmentIndex = 5;
                            bindInnerData(0);
                            navigation_tv.setVisibility(View.GONE);
                            returnCarLocationChange_tv.setVisibility(View.GONE);
                            break;
                        case 2:
                            mCurrentFragmentIndex = 0;
                            phone_ib.setVisibility(View.GONE);
                            bindInnerData(0);
                            navigation_tv.setVisibility(View.GONE);
                            returnCarLocationChange_tv.setVisibility(View.GONE);
                            break;
                        case 3:
                            // Step 3 shows the call button again, overriding both checks above.
                            phone_ib.setVisibility(View.VISIBLE);
                            // 当前步骤：等待取车或等待还车
                            if (mStepInfo.detail_step <= 301) {// 等待取车
                                // A detail_step of 301 or below selects the waiting-to-take
                                // fragment, index 1, and points navigation at the take address.
                                mCurrentFragmentIndex = 1;
                                navigation_tv.setVisibility(View.VISIBLE);
                                // 取车位置的百度地图 经 纬度
                                mBaiDuCarAddressLng = bean.order_info.take_address.baidu_gis_lng;
                                mBaiDuCarAddressLat = bean.order_info.take_address.baidu_gis_lat;

                                mGaoDeReturnAddressLng = bean.order_info.take_address.gis_lng;
                                mGaoDeReturnAddressLat = bean.order_info.take_address.gis_lat;
                                bindInnerData(0);
                                returnCarLocationChange_tv.setVisibility(View.GONE);
                            } else if (mStepInfo.detail_step > 301) {// 使用中，待还车
                                // The using-car fragment, index 2, points navigation at the return
                                // address. bindInnerData(1) runs before the free-return check
                                // because it hides free_return_tips_text, which the check may then
                                // show.
                                mCurrentFragmentIndex = 2;

                                // 还车位置的高德地图 经 纬度
                                mGaoDeReturnAddressLng = bean.order_info.return_address.gis_lng;
                                mGaoDeReturnAddressLat = bean.order_info.return_address.gis_lat;

                                // 还车位置的百度地图 经 纬度
                                mBaiDuCarAddressLng = bean.order_info.return_address.baidu_gis_lng;
                                mBaiDuCarAddressLat = bean.order_info.return_address.baidu_gis_lat;

                                bindInnerData(1);
                                // Free return needs both flags at 1. In that case the address line
                                // and navigation are hidden and the server's tips text is shown
                                // instead.
                                if (bean.car_info.is_free_return == 1 && bean.car_info.is_free_return_corporation == 1) {
                                    carLocationDetailTv.setVisibility(View.GONE);
                                    navigation_tv.setVisibility(View.GONE);
                                    free_return_tips_text.setVisibility(View.VISIBLE);
                                    free_return_tips_text.setText(bean.car_info.free_return_tips);
                                } else {
                                    carLocationDetailTv.setVisibility(View.VISIBLE);
                                    navigation_tv.setVisibility(View.VISIBLE);
                                    free_return_tips_text.setVisibility(View.GONE);
                                }

                                // The change-return view is hidden only when is_install_key and
                                // is_take_show_corportion are both 0; either one set shows it.
                                if (bean.detail.is_install_key == 0 && bean.car_info.is_take_show_corportion == 0) {
                                    returnCarLocationChange_tv.setVisibility(View.GONE);
                                } else {
                                    returnCarLocationChange_tv.setVisibility(View.VISIBLE);
                                }

                            }
                            break;
                        case 4:
                            // Step 4 selects settlement, index 3. With free return, the
                            // return-location name is hidden but the address line stays.
                            // Navigation, tips and change-location are hidden in both cases.
                            mCurrentFragmentIndex = 3;
                            bindInnerData(1);
                            if (bean.car_info.is_free_return == 1 && bean.car_info.is_free_return_corporation == 1) {
                                carLocationDetailTv.setVisibility(View.VISIBLE);
                                returnCarLocationTv.setVisibility(View.GONE);
                            } else {
                                carLocationDetailTv.setVisibility(View.VISIBLE);
                                returnCarLocationTv.setVisibility(View.VISIBLE);
                            }
                            free_return_tips_text.setVisibility(View.GONE);
                            navigation_tv.setVisibility(View.GONE);
                            returnCarLocationChange_tv.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
    }

    // 还车类型
    private int returnCarType;
    // 返回地址
    private String return_address = "";
    // 选择的还车门店id
    private String returnCarCorporationId = "";

    /**
     * Fills the location rows from bean, so it must run after bean is set. Flag 0 shows the take
     * location in the shared location row. Flag 1 shows the return location there, plus the take
     * row when stores are shown. Flag 3 (cancelled) shows only the take row. Any other flag only
     * updates returnCarCorporationId.
     */
    private void bindInnerData(int flag) {
        // 取车网点信息
        String takeCarCorporaton = bean.detail.take_car_corporaton;
        // 还车网点信息
        String returnCarCorporaton = bean.detail.return_car_corporaton;

        // 取车地址
        String takeCarCorporatonAddress;
        // 还车地址
        String returnCarCorporatonAddress;

        // 取车网点地址
        if (bean.car_info.is_take_show_corportion == 1) {
            // When stores are shown, both addresses come from detail's store addresses; otherwise
            // they come from the order's take and return addresses.
            takeCarCorporatonAddress = bean.detail.take_car_corporaton_address;
            returnCarCorporatonAddress = bean.detail.return_car_corporaton_address;
        } else {
            takeCarCorporatonAddress = bean.order_info.take_address.address;
            returnCarCorporatonAddress = bean.order_info.return_address.address;
        }

        // 还车网点信息
        returnCarCorporationId = bean.detail.return_corporation_id;

        // The same row (returnCarLocationTextTv, returnCarLocationTv, carLocationDetailTv) holds
        // take data for flag 0 and return data for flag 1, so its label is rewritten on every
        // call.
        if (flag == 0) {
            // 取车

            if (bean.car_info.is_take_show_corportion == 1) {
                returnCarLocationTextTv.setText("取车网点");
            } else {
                returnCarLocationTextTv.setText("取车位置");
            }
            returnCarLocationTv.setText(takeCarCorporaton);
            // An empty chosen address falls back to detail's store address. When stores are shown
            // that is the same value, so the fallback only changes anything in the order-address
            // case.
            if (!StringUtil.isEmpty(takeCarCorporatonAddress)) {
                carLocationDetailTv.setText(takeCarCorporatonAddress);
            } else {
                carLocationDetailTv.setText(bean.detail.take_car_corporaton_address);
            }
            takeCarLocationLayout.setVisibility(View.GONE);
        } else if (flag == 1) {
            // 还车
            returnCar_lay.setVisibility(View.VISIBLE);
            returnCarLocation_lay.setVisibility(View.VISIBLE);
            free_return_tips_text.setVisibility(View.GONE);
            // The return label follows is_return_show_corportion, while the address above follows
            // is_take_show_corportion, so the label and the address can come from different
            // choices.
            if (bean.car_info.is_return_show_corportion == 1) {
                returnCarLocationTextTv.setText("还车网点");
            } else {
                returnCarLocationTextTv.setText("还车位置");
            }
            if (bean.car_info.is_take_show_corportion == 1) {
                takeCarLocationLayout.setVisibility(View.VISIBLE);
            } else {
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
        } else if (flag == 3) {
            // 订单已取消
            takeCarLocationLayout.setVisibility(View.VISIBLE);
            // Cancelled orders hide both return rows. The take row shows the store name when
            // stores are shown; otherwise it shows the address, with the same empty fallback as
            // above.
            returnCar_lay.setVisibility(View.GONE);
            returnCarLocation_lay.setVisibility(View.GONE);
            if (bean.car_info.is_take_show_corportion == 1) {
                takeCarLocationTv.setText(takeCarCorporaton);
                takeCarLocationTitle.setText("取车网点");
            } else {
                takeCarLocationTitle.setText("取车位置");
                if (!StringUtil.isEmpty(takeCarCorporatonAddress)) {
                    takeCarLocationTv.setText(takeCarCorporatonAddress);
                } else {
                    takeCarLocationTv.setText(bean.detail.take_car_corporaton_address);
                }
            }
        }
    }

    /**
     * Shows a step fragment. One that is already added is asked to reload through its doConnect;
     * any other replaces whatever is in content_order_detail_fl. commitAllowingStateLoss lets the
     * commit go through when a network callback arrives after the activity has saved its state,
     * where a plain commit would throw. A null fragment throws at once.
     */
    private void setFragment(OrderBaseFragment current) {
        if (null == current) throw new NullPointerException("the current fragment of repace is null !");
        if (current.isAdded()) {
            current.doConnect();
        } else {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_order_detail_fl, current);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 取消订单
     */
    private void postCancelOrderInfo() {
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams request = new RequestParams();
        request.put("orderId", orderId);
        request.put("status", "10301"); // 10301 取消订单
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(this, url, ParamsUtil.getSignParams("get", request), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);

                            ToastUtil.showBottomtoast(OrderDetailHourRentedActivity.this, object.optString("info"));

                            // The server's info text is shown whatever the status. Only status 1
                            // switches to index 4 and hides the cancel and call buttons. The order
                            // isn't reloaded, so the other views keep the previous data until the
                            // next doConnect.
                            if (object.optInt("status") == 1) {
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
                        // A failure only closes the dialog, with no message.
                        loadDialog.dismiss();
                    }
                }));
    }

    // 确定订单取消弹框
    private void showOrderCancelDialog() {
        // The given listener dismisses the dialog first and then sends the cancel request.
        ad = MyTools.showDialogue(OrderDetailHourRentedActivity.this, "确定取消订单吗?", "取消订单", "继续订单", new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ad.dismiss();
                postCancelOrderInfo();
                NBSEventTraceEngine.onClickEventExit();
            }
        }, null, null, 0, true, true, false);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Several cases depend on bindData having run: insurancePrompt and mOwnerPhone are null,
        // and returnCarCorporationId is empty, until the first successful load.
        switch (v.getId()) {
            case R.id.my_new_bartaction:
                // 取消订单
                showOrderCancelDialog();
                break;
            case R.id.help_insurance_order_detail_hour_rented_ib:// 保险帮助(弹窗)
                if (!StringUtil.isEmpty(insurancePrompt)) showPrompt("保险说明", insurancePrompt);
                break;
            case R.id.navigation_order_detail_hour_rented_tv:// 地图导航
                // The popup needs at least one installed map app. mapTypesList was filled in
                // initView, so an app installed later is not seen here.
                if (mapTypesList != null && mapTypesList.size() > 0) {
                    mPopupWindow.showAtLocationAddWindowFlag(findViewById(R.id.layout_hour_orderdetail),
                            Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(this, "没有安装地图,请安装高德或百度地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.location_change_order_detail_hour_rented_tv:// 还车位置改变
                // Opens the store picker with the current return store id. The chosen store comes
                // back in onActivityResult under REQ_CODE.
                Intent intent5 = new Intent(this, NewSearchActivity.class);
                intent5.putExtra("return_car_index", 2);
                intent5.putExtra("isFromMainF", true);
                intent5.putExtra("orderId", orderId);
                intent5.putExtra("corporationId", returnCarCorporationId);
                startActivityForResult(intent5, REQ_CODE);
                break;
            case R.id.phone_order_car_info_ib:// 车辆拥有者电话
                SystemUtils.callPhone(this, mOwnerPhone);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    // 启动高德地图
    private void startGaoDeNavi(String gaodeLat, String gaodeLon) {
        // Builds a navi URI from the given lat and lon with dev=0 and a source label, and limits
        // the intent to the Gaode package. The popup offers this entry only when that package is
        // installed.
        Intent intent = new Intent(
                "android.intent.action.VIEW",
                Uri.parse("androidamap://navi?sourceApplication=宝驾出行&lat=" + gaodeLat
                        + "&lon=" + gaodeLon + "&dev=0"));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    // 启动百度地图
    private void startBaiduNavi(DalriBexLatLng starPoint, DalriBexLatLng endPoint) {
        try {
            // Only the start point is converted with AppUtils.bdEncrypt; the end point is used as
            // given. Intent.getIntent parses the intent: URI string, and its URISyntaxException is
            // only printed.
            DalriBexLatLng bdendPoint = AppUtils.bdEncrypt(starPoint.getLat(), starPoint.getLng());
            Intent intent = Intent
                    .getIntent("intent://map/direction?" + "origin=" + bdendPoint.getLat() + "," + bdendPoint.getLng() + "&destination="
                            + endPoint.getLat() + "," + endPoint.getLng() + "&" + "mode=driving" + "&mode=driving"
                            + "&src=宝驾出行" + "#Intent;" + "scheme=bdapp;" + "package=com.baidu.BaiduMap;"
                            + "end");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void startBaiduMap() {
        Intent intent = null;
        try {
            // Builds a Baidu navi intent from the Baidu-coordinate fields set in step 3. It is
            // started only when a data directory for the Baidu package exists.
            intent = intent
                    .getIntent("intent://map/navi?location=" + mBaiDuCarAddressLat + "," + mBaiDuCarAddressLng + "&type=TIME"
                            + "&src=thirdapp.navi.hndist.sydt" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (isInstallByread("com.baidu.BaiduMap")) {
            startActivity(intent);
        } else {
            ToastUtil.showBottomtoast(this, "没有安装百度地图客户端");
        }
    }

    /**
     * Tests for the package's directory under /data/data instead of asking the package manager.
     */
    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Rebinds the views and recomputes mCurrentFragmentIndex but doesn't switch fragments. The new
     * index takes effect at the next setFragment.
     */
    @Override
    public void onFragmentCompleted(String content) {
        bindData(content);
    }

    @Override
    public void onFragmentChanged(int factFragmentId) {
        // The fragment passes an index into mFragmentList, so it must be 0 to 5.
        mCurrentFragmentIndex = factFragmentId;
        setFragment(mFragmentList.get(mCurrentFragmentIndex));
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // A pull-down reloads the whole order. setFragment then makes the current fragment reload
        // too, since it is already added.
        doConnect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Only an OK result from the store picker changes the return address. A picked store whose
        // address equals return_address sends returnCarType 0; any other store sends 1. A
        // cancelled picker falls into the last branch.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            // 选择门店获取回去的数据
            returnCarAddressModel = mIntent.getExtras().getParcelable("Stores");
            if (null != returnCarAddressModel) {
                returnCarCorporationId = returnCarAddressModel.getId();
                if (returnCarAddressModel.getAddress().equals(return_address)) {
                    returnCarType = 0;
                } else {
                    returnCarType = 1;
                }
                ChangeReturnCarAddress();
            }
        } else if (requestCode == ElectronicFenceReq && resultCode == RESULT_OK) {// 电子围栏请求
            doConnect(this);
        } else {
            // Any other result reloads the order and forwards the result to the fragment at the
            // current index. The reload is asynchronous, so the index can change only after this
            // forward.
            doConnect(this);
            mFragmentList.get(mCurrentFragmentIndex).onActivityResult(requestCode, resultCode, mIntent);
        }
    }

    // 返回取车所在地，以及选择的门店信息
    ReturnCarAddressModel returnCarAddressModel;

    /**
     * Sends the user's uid and login flag with the order id, the chosen store id and
     * returnCarType, so it needs returnCarAddressModel set by onActivityResult first. The info
     * text is shown in any case, and status 1 reloads the order so the new return location
     * appears.
     */
    private void ChangeReturnCarAddress() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);
        params.put("returnLocationId", returnCarAddressModel.getId());
        params.put("returnCarType", returnCarType);
        String url = Constants.INTER + "TradeHour/ChangeReturnCarAddress?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String conten) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = NBSJSONObjectInstrumentation.init(conten);
                            ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                            if (jsonObject.optInt("status") == 1) {
                                doConnect(context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

@Override
public void onPostCreate(Bundle bundle)
{
// Each lifecycle override reports the class's simple name to the trace engine before calling
// super.
NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
super.onPostCreate(bundle);
}

@Override
public void onPostResume()
{
NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
super.onPostResume();
}

@Override
public void onStart()
{
// Start and stop events go to the application state monitor, again before super.
NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
super.onStart();
}

@Override
public void onStop()
{
NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
super.onStop();
}

}
