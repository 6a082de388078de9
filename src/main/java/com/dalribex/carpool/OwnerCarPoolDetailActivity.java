/*
 * Shows the detail of a car-pool trip in one of two modes, picked from the launching intent: route
 * mode when "carPoolId" is present, otherwise order mode when "order_id" is present. Each mode
 * loads its detail through a signed GET request, fills the shared avatar and trip views, parses
 * the start and end coordinates and asks the AMap route search for a driving route, which
 * onDriveRouteSearched draws. In route mode the agreement checkbox enables the submit button; a
 * successful submit stores the returned order id and reloads the screen in order mode. Order mode
 * runs a per-minute countdown to the departure time and then shows a view whose click confirms
 * arrival and opens the payment screen.
 */
package com.dalribex.carpool;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.OwnerCarPoolDetailModel;
import com.dalribex.model.RenterOrderCarPoolDetailModel;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 车主登车抢单
 */
public class OwnerCarPoolDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMapLocationListener, Runnable, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, AMap.OnMapClickListener,RouteSearch.OnRouteSearchListener {
    /**
     * Its lifecycle is forwarded by onCreate, onResume, onPause, onSaveInstanceState and
     * onDestroy.
     */
    private MapView mapView;
    /**
     * Obtained once in initMap; the null check there keeps the listener and route search setup
     * from running twice.
     */
    private AMap aMap;
    private String gis_lat;
    private String gis_lng;
    private ImageDownloader imageLoader;
    private LinearLayout main_ll;
    private MLoadingView londingView_rl;

    private ImageView avatar_im, avatar_img_sex, avatar_img_idcard, avatar_img_driving_licence, avatar_owner_phone;
    private TextView avatar_name_tv, avatar_trip_info, avatar_trip_number;
    /**
     * Number dialed by the phone icon; set by showContext or showContextOrder, and while it is
     * empty a tap does nothing.
     */
    private String avatar_owner_phone_str;
    private Button rideButton;
    private CheckBox agreeCheckBox;
    private LinearLayout agreeLinearLayout;
    /**
     * Read from the intent; when non-empty it selects route mode and is also sent as
     * "renterShareId" when submitting.
     */
    private String carPoolId;
    /**
     * Agreement URL opened by the protocol text; only route mode sets it, so in order mode that
     * tap does nothing.
     */
    private String protocolString;
    private TextView protocolTextView;
    /**
     * Read from the intent, or replaced by the "order_id" of a successful submit; both the order
     * detail and the confirm-arrive requests send it as "orderId".
     */
    private String order_id;
    private Dialog ad;
    private TextView map_start_time_tv, ride_drivering_tv;
    private PopupWindow popupWindow;
    /**
     * Countdown to departure; cancelled in onDestroy and when the trip has already started.
     */
    private TimeCount time;
    @IocView(id = R.id.map_zoomin)
    ImageView map_zoomin ;
    @IocView(id = R.id.map_zoomout)
    ImageView map_zoomout ;
    private TextView startAddress, endAddress, startDate, distance, money, ride_router_rv2, ju_wo, yuan;
    /**
     * Route-mode data, set by getOwnerCarPoolDetail before showContext reads it.
     */
    private OwnerCarPoolDetailModel carPoolDetailModel;
    /**
     * Order-mode data; showContextOrder, showState and every timer tick read it.
     */
    private RenterOrderCarPoolDetailModel orderDetailModel;

    private RouteSearch routeSearch;
    private DriveRouteResult driveRouteResult;// 驾车模式查询结果
    /**
     * Both points stay null until showContext or showContextOrder parses them, and
     * startQueryRouter does nothing while either is null.
     */
    private LatLonPoint startPoint = null; // 起点
    private LatLonPoint endPoint = null; // 终点


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.owner_detail_main_info);
        initTitle();
        showTitleRight(false);
        carPoolId = getIntent().getStringExtra("carPoolId");
        order_id = getIntent().getStringExtra("order_id");
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate before initMap calls getMap on it.
        mapView.onCreate(arg0);
        initMap();
        // initCtl runs before any request is sent, because the response callbacks write into the
        // views it looks up.
        initCtl();
        // carPoolId wins when both extras are present; when both are empty no request is sent and
        // the content stays hidden.
        if (!TextUtils.isEmpty(carPoolId)) {
            my_title.setText("路线详情");
            getOwnerCarPoolDetail();
        } else if (!TextUtils.isEmpty(order_id)) {
            my_title.setText("订单详情");
            getOwnerOrderDetail();
        }
    }

    /**
     * With true, shows a "取消" title button whose click only shows a prompt; no cancel request is
     * sent from this screen.
     */
    private void showTitleRight(boolean show) {
        if (show) {
            my_title_right.setVisibility(View.VISIBLE);
            my_title_right.setText("取消");
            my_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                showPrompt("温馨提示","请慎重考虑，7天内最多2次取消，超过两次取消7天内无法接单；若确定取消，请联系驾客取消订单");
                }
            });
        } else {
            my_title_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            // maplistener
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnInfoWindowClickListener(this);
            UiSettings settings = aMap.getUiSettings();
            // Zoom is driven by map_zoomin and map_zoomout in initCtl instead.
            settings.setZoomControlsEnabled(false);  //隐藏自带的缩放按钮
            settings.setScrollGesturesEnabled(true);
            settings.setRotateGesturesEnabled(false);

            // Also registers the map click listener and sets the marker, info window and adapter
            // listeners again with the same object.
            registerListener();
            // startQueryRouter needs this instance, so initMap must run before any showContext
            // call.
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);

        }


    }


    /**
     * The location callbacks are empty, so the screen never follows the device position.
     */
    @Override
    public void onLocationChanged(Location arg0) {

    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {

    }

    /**
     * Returning false leaves the click unconsumed, so the map's default marker handling still
     * runs.
     */
    @Override
    public boolean onMarkerClick(Marker arg0) {
        return false;
    }

    @Override
    public void run() {

    }

    @Override
    public void onLocationChanged(AMapLocation arg0) {

    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The map view's own lifecycle methods are called along with the activity's.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) {
            // Cancelling first stops later ticks from touching views after the activity is
            // destroyed.
            time.cancel();
        }
        mapView.onDestroy();
    }

    /**
     * 栏目控件
     */
    private void initCtl() {
        // The content stays hidden until a detail request succeeds and a show method makes it
        // visible.
        main_ll = (LinearLayout) findViewById(R.id.ride_avatar_main_ll);
        main_ll.setVisibility(View.GONE);
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        londingView_rl.setLoadAgainStr("重新加载信息");
        // The retry view repeats the request chosen in onCreate, with the same precedence; only
        // TYPE 0 starts it.
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                if (TYPE == 0) {
                    if (!TextUtils.isEmpty(carPoolId)) {
                        getOwnerCarPoolDetail();
                    } else if (!TextUtils.isEmpty(order_id)) {
                        getOwnerOrderDetail();
                    }
                }
            }
        });
        londingView_rl.setVisibility(View.GONE);
        imageLoader = new ImageDownloader(this);
        // The avatar widgets live inside the included c_avatar_phone_info layout, so they are
        // looked up through that view.
        View avatar_phone = findViewById(R.id.c_avatar_phone_info);
        avatar_im = (ImageView) avatar_phone.findViewById(R.id.avatar_order_car_info_iv);
        avatar_name_tv = (TextView) avatar_phone.findViewById(R.id.name_order_car_info_tv);
        avatar_trip_info = (TextView) avatar_phone.findViewById(R.id.date_order_car_info_tv);
        avatar_trip_number = (TextView) avatar_phone.findViewById(R.id.status_order_car_info_tv);
        // Both rows are hidden here and no later code shows them, although showContext and
        // showContextOrder still set their text.
        avatar_trip_info.setVisibility(View.GONE);
        avatar_trip_number.setVisibility(View.GONE);
        avatar_img_sex = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img1);
        avatar_img_idcard = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img2);
        avatar_img_driving_licence = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img3);
        avatar_owner_phone = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_phone_img1);
        avatar_owner_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(avatar_owner_phone_str)) {
                    SystemUtils.dialPhone(OwnerCarPoolDetailActivity.this, avatar_owner_phone_str);
                }
            }
        });

        startDate = (TextView) findViewById(R.id.ride_avatar_info_data_tv);
        startAddress = (TextView) findViewById(R.id.ride_avatar_info_begin_address_tv);
        endAddress = (TextView) findViewById(R.id.ride_avatar_info_end_address_tv);
        distance = (TextView) findViewById(R.id.ride_avatar_info_begin_distance_tv);
        ju_wo = (TextView) findViewById(R.id.ju_wo);
        yuan = (TextView) findViewById(R.id.yuan);

        money = (TextView) findViewById(R.id.ride_avatar_info_money_tv);
        ride_router_rv2 = (TextView) findViewById(R.id.ride_avatar_info_ride_router_rv2);

        // Drawable alpha runs from 0 to 255, so 200 keeps the buttons' backgrounds about 78
        // percent opaque over the map.
        map_zoomin.getBackground().setAlpha(200);
        map_zoomout.getBackground().setAlpha(200);
        map_zoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });
        map_zoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

        rideButton = (Button) findViewById(R.id.ride_done_btn);
        // The button starts disabled, as setting its click listener makes it clickable. Only the
        // agreement checkbox listener enables it.
        rideButton.setEnabled(false);
        // Used only in route mode, after the agreement box is checked.
        rideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOwnerSubmit();
            }
        });

        agreeLinearLayout = (LinearLayout) findViewById(R.id.agreeChb_ll);
        // Shown only after a successful route-detail load, so the button can be enabled only once
        // there is a trip to submit.
        agreeLinearLayout.setVisibility(View.GONE);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreeChb);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Clickable and enabled are switched together, so unchecking the box fully blocks
                // a submit again.
                if (arg1) {
                    rideButton.setClickable(true);
                    rideButton.setEnabled(true);
                } else {
                    rideButton.setClickable(false);
                    rideButton.setEnabled(false);
                }
            }
        });
        protocolTextView = (TextView) findViewById(R.id.agreementTips2);
        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(protocolString)) {
                    Intent intent = new Intent(OwnerCarPoolDetailActivity.this, UrlIntentDefault.class);
                    intent.putExtra("url", protocolString);
                    startActivity(intent);
                }
            }
        });

        map_start_time_tv = (TextView) findViewById(R.id.ride_time_counter_tv);
        ride_drivering_tv = (TextView) findViewById(R.id.ride_drivering_tv);
        // The view is shown when the departure time has passed, so tapping it confirms arrival for
        // the current order_id.
        ride_drivering_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getConfirmArrive();
            }
        });
    }

    /**
     * 显示网络错误
     */
    private void showNetError() {
        // Shows the retry view over hidden content; only the route-detail request falls back to
        // this, and the order requests show toasts instead.
        londingView_rl.setVisibility(View.VISIBLE);
        main_ll.setVisibility(View.GONE);
    }

    /**
     * 显示页面内容
     */
    private void showContext() {
        // Runs only after a status-1 route response has been parsed; an exception here, such as a
        // missing renter, propagates to the caller's catch and becomes the retry view. The sex
        // icon depends on whether the text contains "男", and each verification badge is set only
        // for "1", otherwise the layout's default image stays. The coordinate strings go through
        // Double.valueOf, so "39.9" becomes 39.9, while a missing or non-numeric value throws into
        // the empty catch. The points then keep their earlier values, null on a first load, and no
        // route is drawn.
        main_ll.setVisibility(View.VISIBLE);
        imageLoader.display(avatar_im, carPoolDetailModel.renter.avatar);
        avatar_name_tv.setText(carPoolDetailModel.renter.name);
        avatar_trip_info.setText("出行" + carPoolDetailModel.detail.order_count + "次");
        avatar_trip_number.setText(carPoolDetailModel.detail.attach_person_num);

        if (carPoolDetailModel.renter.sex.contains("男")) {
            avatar_img_sex.setBackgroundResource(R.drawable.icon_sex_boy);
        } else {
            avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
        }
        if ("1".equals(carPoolDetailModel.renter.identity_verify_status)) {
            avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
        }
        if ("1".equals(carPoolDetailModel.renter.drive_verify_status)) {
            avatar_img_driving_licence.setImageResource(R.drawable.icon_driving_licence);
        }
        avatar_owner_phone_str = carPoolDetailModel.renter.mobile;

        startDate.setText(carPoolDetailModel.detail.begin_date);
        startAddress.setText(carPoolDetailModel.detail.from_address);
        endAddress.setText(carPoolDetailModel.detail.to_address);
        distance.setText(carPoolDetailModel.detail.distance);
        money.setText(carPoolDetailModel.detail.price);
        ride_router_rv2.setText(carPoolDetailModel.detail.line_city);
        //设置路线规划的起点和终点坐标
        try {

            Double startLat = Double.valueOf(carPoolDetailModel.detail.from_gis_lat);
            Double startLng = Double.valueOf(carPoolDetailModel.detail.from_gis_lng);
            // Double.valueOf returns a non-null value or throws, so a parse failure never reaches
            // this check.
            if (startLat != null && startLng != null) {
                startPoint = new LatLonPoint(startLat, startLng);
            }
            // If the start parses but the end does not, startPoint is set while endPoint stays
            // null, and startQueryRouter skips the search.
            Double endLat = Double.valueOf(carPoolDetailModel.detail.to_gis_lat);
            Double endLng = Double.valueOf(carPoolDetailModel.detail.to_gis_lng);
            if (startLat != null && startLng != null) {
                endPoint = new LatLonPoint(endLat, endLng);
            }
        } catch (Exception ex) {
        }

        // Stored so the protocol text can open the agreement.
        protocolString = carPoolDetailModel.trade_agreement;
        startQueryRouter(startPoint, endPoint);
    }

    /**
     * 显示页面内容
     */
    private void showContextOrder() {
        // Fills the same views from the order model, whose fields differ from the route model: the
        // sex icon depends on a "1" in the text, and the licence badge needs status "2" rather
        // than "1". The distance value is not set; its "距我" and "元" labels are hidden instead.
        // protocolString is left unchanged. Coordinates are parsed as in showContext, and a parse
        // failure leaves the points as they were.
        main_ll.setVisibility(View.VISIBLE);
        imageLoader.display(avatar_im, orderDetailModel.publicHead.avatar);
        avatar_name_tv.setText(orderDetailModel.publicHead.userName);
        avatar_trip_info.setText("出行" + orderDetailModel.publicHead.travel_count + "次");
        if (orderDetailModel.publicHead.sex.contains("1")) {  //男
            avatar_img_sex.setBackgroundResource(R.drawable.icon_sex_boy);
        } else { //女
            avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
        }
        if ("1".equals(orderDetailModel.publicHead.identity_status)) {
            avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
        }
        if ("2".equals(orderDetailModel.publicHead.driving_licence_status)) {
            avatar_img_driving_licence.setImageResource(R.drawable.icon_driving_licence);
        }
        avatar_owner_phone_str = orderDetailModel.publicHead.mobile;

        startDate.setText(orderDetailModel.detail.begin_time);
        startAddress.setText(orderDetailModel.detail.begin_address);
        endAddress.setText(orderDetailModel.detail.end_address);
        ju_wo.setVisibility(View.GONE);
        yuan.setVisibility(View.GONE);
        money.setText(orderDetailModel.detail.price);

        //设置路线规划的起点和终点坐标
        try {

            Double startLat = Double.valueOf(orderDetailModel.detail.begin_gis_lat);
            Double startLng = Double.valueOf(orderDetailModel.detail.begin_gis_lng);
            if (startLat != null && startLng != null) {
                startPoint = new LatLonPoint(startLat, startLng);
            }
            Double endLat = Double.valueOf(orderDetailModel.detail.end_gis_lat);
            Double endLng = Double.valueOf(orderDetailModel.detail.end_gis_lng);
            if (startLat != null && startLng != null) {
                endPoint = new LatLonPoint(endLat, endLng);
            }
        } catch (Exception ex) {
        }
        startQueryRouter(startPoint, endPoint);
    }


    /**
     * 获取车主发布线路详情
     */
    private void getOwnerCarPoolDetail() {
        // Sends carPoolId as a signed GET and hands the request to loadDialog. On success the
        // dialog is closed and the body is checked by ParamsUtil.isLoginByOtherActivity; when that
        // returns true, nothing more happens here. Status 1 shows the agreement row, parses the
        // model and fills the page. Any other status, an empty body or any exception, including
        // one thrown inside showContext, shows the retry view.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("carPoolId", carPoolId);
        String urlString = Constants.INTER + "PublishCarPool/OwnerCarPoolDetail?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, urlString, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (!ParamsUtil.isLoginByOtherActivity(result, OwnerCarPoolDetailActivity.this)) {
                    if (!StringUtil.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("status") == 1) {
                                showTitleRight(false);
                                agreeLinearLayout.setVisibility(View.VISIBLE);
                                carPoolDetailModel = (OwnerCarPoolDetailModel) Json2Util.parserJson2Object(result, OwnerCarPoolDetailModel.class);
                                showContext();
                            } else {
                                showNetError();
                            }
                        } catch (Exception e) {
                            showNetError();
                        }
                    } else {
                        showNetError();
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // A transport failure shows both a toast and the retry view, so the user can
                // reload.
                ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "宝亲!您的网络不给力哦");
                showNetError();
            }
        }));
    }

    /**
     * 确认抢单
     */
    private void getOwnerSubmit() {
        // Submits the route shown here, sending carPoolId as "renterShareId". On status 1 it reads
        // "order_id" from the response and chains getOwnerOrderDetail, which switches the screen
        // into order mode. A non-1 status shows the server's "info" text, and an empty body is
        // ignored.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("renterShareId", carPoolId);
        String urlString = Constants.INTER + "TradeCarPool/OwnerSubmit?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, urlString, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (!ParamsUtil.isLoginByOtherActivity(result, OwnerCarPoolDetailActivity.this)) {
                    if (!StringUtil.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("status") == 1) {
                                // getString throws when the key is missing, which lands in the
                                // catch below and shows the generic server error.
                                order_id = jsonObject.getString("order_id");
                                getOwnerOrderDetail();
                            } else {
                                ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, jsonObject.getString("info"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "宝亲!您的网络不给力哦");

            }
        }));
    }

    /**
     * 获取车主订单详情
     */
    private void getOwnerOrderDetail() {
        // Loads the order for order_id. On status 1 it parses the model and then, in order, shows
        // the cancel title button, fills the views and starts the state display, because showState
        // reads the freshly parsed orderDetailModel. Every failure here ends in a toast, with no
        // retry view.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("orderId", order_id);
        String urlString = Constants.INTER + "OwnerOrderCarPool/Detail?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, urlString, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (!ParamsUtil.isLoginByOtherActivity(result, OwnerCarPoolDetailActivity.this)) {
                    if (!StringUtil.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("status") == 1) {
                                orderDetailModel = (RenterOrderCarPoolDetailModel) Json2Util.parserJson2Object(result, RenterOrderCarPoolDetailModel.class);
                                showTitleRight(true);
                                showContextOrder();
                                showState();
                            } else {
                                ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
                        }
                    } else {
                        ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * 登车成功
     */
    private void getConfirmArrive() {
        // Confirms arrival for order_id. On status 1 it toasts the server's message, opens
        // PayOwnerActivity with the same order_id and finishes this screen through
        // ActivityManager. Otherwise it toasts "info", and optString gives an empty text when that
        // key is missing.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("orderId", order_id);
        String urlString = Constants.INTER + "OwnerOrderCarPool/ConfirmArrive?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, urlString, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (!ParamsUtil.isLoginByOtherActivity(result, OwnerCarPoolDetailActivity.this)) {
                    if (!StringUtil.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("status") == 1) {
                                try {
                                    ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, jsonObject.optString("info"));
                                    Intent intent = new Intent(OwnerCarPoolDetailActivity.this, PayOwnerActivity.class);
                                    intent.putExtra("order_id", order_id);
                                    startActivity(intent);
                                    ActivityManager.finishCurrent();
                                } catch (Exception e) {
                                    ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
                                }
                            } else {
                                ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, jsonObject.optString("info"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
                        }
                    } else {
                        ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "服务器返回错误,请稍后再试！");
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(OwnerCarPoolDetailActivity.this, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * 根据不同的状态显示时间或者出行中
     */
    private void showTimeOrDoing() {
        try {
            long time_difference = countTime(orderDetailModel.detail.begin_time);
            if ((time_difference >= 0) || (time_difference == -1)) {

                // Each call creates a new timer and stores it in time, which onDestroy and the
                // else branch cancel.
                time = new TimeCount(time_difference, 60000);
                time.start();
                agreeLinearLayout.setVisibility(View.GONE);
                my_title.setText("订单详情");
                map_start_time_tv.setVisibility(View.VISIBLE);
                ride_drivering_tv.setVisibility(View.GONE);
                if (orderDetailModel.publicOrder.is_can_cancel == 1) {
                }
            } else {//正在出行中
                agreeLinearLayout.setVisibility(View.GONE);
                my_title.setText("订单详情");
                map_start_time_tv.setVisibility(View.GONE);
                ride_drivering_tv.setVisibility(View.VISIBLE);
                // The previous timer is cancelled so it cannot switch the views back on a later
                // tick.
                if (time != null) {
                    time.cancel();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Only the three listed order_status values get the countdown or in-progress display; for any
     * other status both time views keep their layout visibility.
     */
    private void showState() {
        switch (orderDetailModel.publicOrder.order_status) {
            case 10100:
                showTimeOrDoing();
                break;
            case 20200:
                showTimeOrDoing();
                break;
            case 70200:
                showTimeOrDoing();
                break;
            default:
                break;
        }
    }

    /**
     * 计算时间差，解析失败时返回-1
     *
     * @param dataTime
     */
    private long countTime(String dataTime) {
        long diff = -1;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");//设置日期格式
            Date d1 = df.parse(dataTime);
            Date d2 = new Date(System.currentTimeMillis());// 当前系统时间
            diff = d1.getTime() - d2.getTime();
        } catch (Exception e) {
        }
        return diff;
    }

    /**
     * 刷新距离出发的倒计时文字
     *
     * @param dataTime
     */
    private void calcTime(String dataTime) {
        // Recomputes the remaining time from dataTime and the current clock, then splits it by
        // integer division. For example, 90,061,000 ms gives 1 day (86,400,000 ms), leaving
        // 3,661,000 ms, which gives 1 hour (3,600,000 ms), leaving 61,000 ms, which gives 1
        // minute; the leftover seconds are dropped. The three numbers are shown in red through
        // Html.fromHtml. A passed time swaps to the in-progress view, and a parse failure leaves
        // the text unchanged.
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");//设置日期格式
            Date d1 = df.parse(dataTime);
            Date d2 = new Date(System.currentTimeMillis());// 当前系统时间
            long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别

            if (diff < 0) {
                map_start_time_tv.setVisibility(View.GONE);
                ride_drivering_tv.setVisibility(View.VISIBLE);
            } else {

                long days = diff / (1000 * 60 * 60 * 24);

                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                        / (1000 * 60);

                Spanned styledConext = Html.fromHtml("距离出发还有：<font color='red'>" + days + "</font>天"
                        + "<font color='red'>" + hours + "</font>小时" + "<font color='red'>" + minutes + "</font>分钟");
                map_start_time_tv.setText(styledConext);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 时间计算器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Same swap as calcTime makes for a passed departure, so the end state matches
            // whichever runs first.
            map_start_time_tv.setVisibility(View.GONE);
            ride_drivering_tv.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The text comes from begin_time and the wall clock, not from millisUntilFinished, so
            // each tick shows the real time left.
            calcTime(orderDetailModel.detail.begin_time);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // Adds the map click listener, which initMap does not set; the other three calls repeat
        // initMap's and replace each listener with the same object.
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 发起路线查询
     */
    private void startQueryRouter(LatLonPoint startPoint, LatLonPoint endPoint) {
        // Searches only when both points exist. The query uses driving mode 0 with no waypoints or
        // avoid areas and an empty avoid-road string, and the result arrives asynchronously in
        // onDriveRouteSearched.
        if (startPoint != null && endPoint != null) {
            RouteSearch.FromAndTo fromAngTo = new RouteSearch.FromAndTo(
                    startPoint, endPoint);
            // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAngTo,
                    0, null,
                    null, "");
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }

    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only rCode 0 is treated as a result. The first path is drawn after aMap.clear removes
        // every earlier overlay, so reloading in order mode after a submit replaces the route
        // instead of stacking a second one. zoomToSpan then fits the camera to the route.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath,
                        driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());

                drivingRouteOverlay.setThroughPointIconVisibility(false);//去掉途经点

                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                Toast.makeText(OwnerCarPoolDetailActivity.this, "对不起，没有搜索到相关数据", Toast.LENGTH_LONG).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(OwnerCarPoolDetailActivity.this, "搜索失败,请检查网络连接！", Toast.LENGTH_LONG).show();
        } else if (rCode == 32) {
            Toast.makeText(OwnerCarPoolDetailActivity.this, "key验证无效！", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(OwnerCarPoolDetailActivity.this, "未知错误，请稍后重试!错误码为" + rCode, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }
}
