/*
 * Hosts the home screen's map and top bar, works out the user's position and passes a location
 * bundle to whichever rental flow is active. The position comes from saved application state in
 * allParameters, or from a new location request started by activate, which the 6.5 second timeout
 * in run ends if no fix arrives. Location fixes, search results and map clicks all lead into
 * message 2 of mHandler. That message picks coordinates by the isToLoation, isSearch and isFromMap
 * flags, then opens a list activity or calls onViewShow. Position and address are kept in public
 * static fields and copied into the application singleton's special* fields, so every path
 * rewrites both.
 */
package com.dalribex.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.activity.common.car.SearchActivity;
import com.dalribex.activity.renterday.FastMeetCarActivity;
import com.dalribex.activity.renterday.RenterDayMainActivity;
import com.dalribex.activity.renterhour.ShizuGroupActivity;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.config.ReceiverCfg;
import com.dalribex.ebike.EBikeGroupActivity;
import com.dalribex.interf.GoBackListener;
import com.dalribex.interf.IOnFocusListenable;
import com.dalribex.interf.OnFragmentResultListener;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.FastClickUtils;
import com.dalribex.util.GeocoderUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.qrode.scan.QRRentalActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own location listener and its own timeout Runnable, so
 * handler.postDelayed(this) in activate and handler.removeCallbacks(this) in onPause refer to the
 * same task.
 */
public class MainFragment extends BjFragment implements GoBackListener, View.OnClickListener, AMapLocationListener, Runnable, OnFragmentResultListener, IOnFocusListenable {
    public RelativeLayout car_main_top;
    public MapF mMapF;
    private GeocoderUtil mMapUtil;
    private LinearLayout car_main_map;
    /**
     * Set only by a successful fix and reset by message 2, so the next message 2 takes its
     * coordinates from that fix.
     */
    private boolean isToLoation = false;
    /**
     * Set by clickRentCar and changeToList; message 2 then takes coordinates from the
     * application's latLng and resets it.
     */
    private boolean isFromMap = false;
    /**
     * Records in onPause that a location client still existed, so onResume can call activate
     * again.
     */
    private boolean resumeLocation = false;
    /**
     * Stored as strings because they go straight into bundles; they are built by string
     * concatenation from the application's lat and lon or copied from saved maps and result
     * bundles.
     */
    public static String mLat;
    public static String mLon;
    /**
     * These are static, so every instance and any other class sees the latest address; each
     * location path overwrites them and copies them into the application's special* fields.
     */
    public static String adress = "";
    public static String city = "";
    public static String province = "";
    public static String district = "";

    /**
     * Used only to post and cancel the location timeout; messages go through mHandler instead.
     */
    private Handler handler = new Handler();

    /**
     * The last address text put into the map's search field.
     */
    public static String oldHint = "";
    private ImageView avatarImg;
    private ImageView qrcodeBtn;
    private ImageView adPopBtn;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationClientOption = null;
    private boolean setSuccess = false;
    /**
     * Public and static; message 2 reads it as the second-priority source and clears it after use.
     */
    public static boolean isSearch = false;
    /**
     * The successful fix for the current request; run treats a null here as a failed request.
     */
    private AMapLocation aMapLocation;
    /**
     * Pairs of a permission name and the prompt text, handed to PermissionActionUtil.
     */
    private List<String[]> permission;

    // 搜索界面跳转
    public RelativeLayout searchLayout;

    // 首页是否需要变颜色标识
    public static boolean isChangeColor = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        car_main_top = (RelativeLayout) rootView.findViewById(R.id.car_main_top);
        car_main_map = (LinearLayout) rootView.findViewById(R.id.car_main_map);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map wrapper is built once the view exists so it can receive car_main_top, and its
        // view is added into car_main_map. initView and allParameters must run after it, because
        // allParameters writes to mMapF.tvSerrch.
        mMapF = new MapF(getActivity(), savedInstanceState, car_main_top,this);
        if (car_main_map != null && mMapF != null) {
            car_main_map.addView(mMapF.getView());
        }
        initView();
        allParameters();
    }

    private void initView() {
        mMapUtil = GeocoderUtil.getInstance(getActivity());
        searchLayout = (RelativeLayout) getView().findViewById(R.id.sousuo_wai_linearlayout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch follows the application's buttonPosition; any value other than 0, 1
                // or 2 makes the search bar do nothing.
                if (BJApplication.getMYIntance().buttonPosition == 1) {  //市租
                    MobclickAgent.onEvent(getActivity(), "NEIGHBH_LIST_searchBar");
                    BJApplication.getMYIntance().AdvertForList = true;
                    Intent intent_find = new Intent(getActivity(), ShizuGroupActivity.class);
                    // Both list activities get the same bundle: the application's latLng, or a
                    // fixed default pair, plus the current address fields.
                    Bundle bundle = setRizhuListBundle();
                    intent_find.putExtras(bundle);
                    getActivity().startActivity(intent_find);
                } else if (BJApplication.getMYIntance().buttonPosition == 0) {  //分时租

                    MobclickAgent.onEvent(getActivity(), "NEIGHBH_LIST_searchBar");
                    Intent intent_2 = new Intent(getActivity(), SearchActivity.class);
                    intent_2.putExtra("address", BJApplication.getMYIntance().getAddressTitle());
                    intent_2.putExtra("isFromMainF", true);
                    // Unlike the other two branches, this one waits for a result, using request
                    // code 9.
                    startActivityForResult(intent_2, 9);

                } else if (BJApplication.getMYIntance().buttonPosition == 2) {   //电动车换电
                    MobclickAgent.onEvent(getActivity(), "NEIGHBH_LIST_ebike");
                    BJApplication.getMYIntance().AdvertForList = true;
                    Intent intent_find = new Intent(getActivity(), EBikeGroupActivity.class);
                    Bundle bundle = setRizhuListBundle();
                    intent_find.putExtras(bundle);
                    getActivity().startActivity(intent_find);
                }
            }
        });
        avatarImg = (ImageView) getView().findViewById(R.id.car_main_iv_change);
        avatarImg.setOnClickListener(this);
        qrcodeBtn = (ImageView) getView().findViewById(R.id.btn_qrcode);
        adPopBtn = (ImageView) getView().findViewById(R.id.main_title_ad_btn);
        qrcodeBtn.setOnClickListener(this);
        adPopBtn.setOnClickListener(this);
    }

    // 根据已保存的定位信息初始化首页参数，没有定位信息时重新定位
    public void allParameters() {
        // The lat and lng put here are overwritten in both branches below. The saved
        // locationparams map wins over the application's last location; with neither present, a
        // new location request is started.
        Bundle args = new Bundle();
        mLat = BJApplication.getMYIntance().lat + "";
        mLon = BJApplication.getMYIntance().lon + "";
        args.putString("lat", mLat);
        args.putString("lng", mLon);
        if (BJApplication.getMYIntance().locationparams != null) {
            args.putString("lat", BJApplication.getMYIntance().locationparams.get("lat"));
            args.putString("lng", BJApplication.getMYIntance().locationparams.get("lng"));
            args.putString("adress", BJApplication.getMYIntance().locationparams.get("adress"));
            args.putString("city", BJApplication.getMYIntance().locationparams.get("city"));
            args.putString("district", BJApplication.getMYIntance().locationparams.get("district"));
            args.putString("province", BJApplication.getMYIntance().locationparams.get("province"));
            mLat = BJApplication.getMYIntance().locationparams.get("lat");
            mLon = BJApplication.getMYIntance().locationparams.get("lng");
            city = BJApplication.getMYIntance().locationparams.get("city");
            province = BJApplication.getMYIntance().locationparams.get("province");
            adress = BJApplication.getMYIntance().locationparams.get("adress");
            oldHint = adress;
            String Street = BJApplication.getMYIntance().locationparams.get("adress");
            // An empty saved address falls back to a fixed title, so the title is never blank.
            if (StringUtil.isEmpty(Street)) {
                Street = "北京";
            }
            BJApplication.getMYIntance().setAddressTitle(Street);
            mMapF.tvSerrch.setText(oldHint);

            BJApplication.getMYIntance().speciallngX = mLon;
            BJApplication.getMYIntance().speciallatY = mLat;
            BJApplication.getMYIntance().specialaddress = adress;
            BJApplication.getMYIntance().specialcity = city;
            BJApplication.getMYIntance().specialprovince = province;
            changeStatus(args);
        } else {
            if (BJApplication.getMYIntance().location != null) {
                mLat = BJApplication.getMYIntance().lat + "";
                mLon = BJApplication.getMYIntance().lon + "";
                args.putString("lat", mLat);
                args.putString("lng", mLon);
                // The address comes from the fix's "desc" extra with spaces removed; if that extra
                // is missing, adress keeps its earlier static value.
                if (BJApplication.getMYIntance().location.getExtras() != null && !StringUtil.isEmpty(BJApplication.getMYIntance().location.getExtras().
                        getString("desc"))) {
                    adress = BJApplication.getMYIntance().location.getExtras().getString("desc").replaceAll(" ", "");
                }

                city = BJApplication.getMYIntance().location.getCity();
                province =BJApplication.getMYIntance().location.getProvince();
                district =BJApplication.getMYIntance().location.getDistrict();
                // An empty province, or the literal "lbs", is replaced by the city. For example,
                // province "lbs" with city "X" gives province "X".
                if(HttpUntil.isEmpty(province)|| province.equals("lbs")) {
                    province = city;
                }
                args.putString("adress", adress);
                args.putString("city", city);
                args.putString("province", province);
                args.putString("district", district);
                oldHint = adress;
                String Street = BJApplication.getMYIntance().location.getStreet();
                if (StringUtil.isEmpty(Street)) {
                    Street = "北京";
                }
                BJApplication.getMYIntance().setAddressTitle(Street);
                mMapF.tvSerrch.setText(oldHint);

                BJApplication.getMYIntance().speciallngX = mLon;
                BJApplication.getMYIntance().speciallatY = mLat;
                BJApplication.getMYIntance().specialaddress = adress;
                BJApplication.getMYIntance().specialcity = city;
                BJApplication.getMYIntance().specialprovince = province;
                changeStatus(args);
            } else {
                // The result arrives later through onLocationChanged, or through run if no fix
                // comes within 6.5 seconds.
                ToastUtil.showBottomtoast(getActivity(), "正在努力为您定位...");
                activate();
            }
        }
    }

    /**
     * Swaps the avatar between its red-dot image and its plain image.
     */
    public void setHongdianState(boolean isShowForHongdian) {
        if (isShowForHongdian)
            avatarImg.setImageResource(R.drawable.main_people_red);
        else
            avatarImg.setImageResource(R.drawable.main_people);
    }

    @Override
    public void onClick(View view) {
        // The fast double tap on the ad button returns early. Every other click, including ids
        // that match no case, falls through to the broadcast at the end.
        switch (view.getId()) {
            case R.id.car_map_iv_loaction:
                MobclickAgent.onEvent(getActivity(), "NEIGHBH_LIST_position");
                activate();
                break;
            case R.id.btn_qrcode:
                permission = new ArrayList<>();
                permission.add(new String[]{Manifest.permission.CAMERA, "请授予拍照权限"});
                // initImpl runs only through PermissionActionUtil with request code 111, once the
                // camera permission is handled.
                PermissionActionUtil.executePermissionMethod(getActivity(), new Runnable() {
                    public void run() {
                        initImpl();
                    }
                }, permission, 111);
                break;
            case R.id.car_main_iv_change:
                // The drawer opens and the popup closes only when the host is MainA;
                // shizuTouchDownEnent runs either way.
                mMapF.shizuTouchDownEnent();
                if(getActivity()!=null &&getActivity() instanceof MainA) {
                    ((MainA)getActivity()).mDrawerLayout.openDrawer(Gravity.LEFT);
                    mMapF.popupWindowHelper.dismiss();
                }
                break;
            case R.id.main_title_ad_btn:
                // Clicks within 500 ms of the previous one are dropped.
                if(FastClickUtils.isFastDoubleClick(500)) {
                    return;
                }
                mMapF.showAlwaysAdver();
                break;
        }

        // Tells listeners with isClosed set to true, after any click that reaches this point.
        Intent intentClosed = new Intent();
        intentClosed.putExtra("isClosed", true);
        intentClosed.setAction(ReceiverCfg.ShowPanelClick);
        getActivity().sendBroadcast(intentClosed);
    }

    private void initImpl() {
        startActivity(new Intent(getActivity(), QRRentalActivity.class).putExtra("title", "扫码租车"));
    }

    /**
     * Sets CarFlag to 0 and isFromMap, then sends message 2 tagged "mapClick". With buttonPosition
     * 1 or 2 that opens the matching list activity. With 0 it calls onViewShow, which opens
     * RenterDayMainActivity because CarFlag is now 0.
     */
    public void clickRentCar() {
        mMapF.shizuTouchDownEnent();
        BJApplication.getMYIntance().CarFlag = 0;
        isFromMap = true;
        if (Constants.isFirstLocation) {
            Constants.isFirstLocation = false;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = "mapClick";
        mHandler.sendMessage(msg);
        BJApplication.getMYIntance().clearTime();
        BJApplication.getMYIntance().AdvertForList = true;
    }

    /**
     * The client is created only when none exists. stopLocation destroys it after a fix or a
     * timeout, so each later request builds a new one with high accuracy and a 2000 ms interval.
     */
    public void activate() {
        // The top bar stays unclickable until message 1 of mHandler enables it again.
        car_main_top.setClickable(false);
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            mLocationClientOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationListener(this);
            // 设置定位间隔,单位毫秒
            mLocationClientOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationClientOption);
        }
        BJApplication.getMYIntance().isRsush = true;
        // Only when CarFlag is 1 is the previous fix cleared. With other values an earlier fix
        // keeps aMapLocation set, so the timeout below has no effect.
        if (BJApplication.getMYIntance().CarFlag == 1) {
            mMapF.tvSerrch.setText("正在定位中...");
            aMapLocation = null;
        }

        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
        // 6.5秒之后没定位成功,就停止定位
        handler.postDelayed(this, 6500);
    }

    /**
     * Does nothing if no client exists; nulling the client makes activate build a new one.
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only a fix with error code 0 is used. A null or failed fix changes nothing and leaves
        // the pending timeout to report failure.
        if (location != null) {
            if (location.getErrorCode() == 0) {
                aMapLocation = location;
                String desc = "";
                Bundle locBundle = location.getExtras();
                if (locBundle != null) {
                    if (locBundle.getString("desc") != null) {
                        desc = locBundle.getString("desc");
                    }
                }
                province = location.getProvince();
                city = location.getCity();
                BJApplication.getMYIntance().serachCity = city;
                if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                    province = city;
                }
                // Province, city and coordinates are also written to preferences.
                BJApplication.getPerferenceUtil().putNokeyString("province", province);
                BJApplication.getPerferenceUtil().putNokeyString("city", city);
                if (!StringUtil.isEmpty(desc)) {
                    adress = desc.replaceAll(" ", "");
                }
                isToLoation = true;
                BJApplication.getMYIntance().lat = location.getLatitude();
                BJApplication.getMYIntance().lon = location.getLongitude();
                mLon = BJApplication.getMYIntance().lon + "";
                mLat = BJApplication.getMYIntance().lat + "";
                BJApplication.getPerferenceUtil().putNokeyString("lng", BJApplication.getMYIntance().lon + "");
                BJApplication.getPerferenceUtil().putNokeyString("lat", BJApplication.getMYIntance().lat + "");
                // Keeping the fix on the application lets allParameters and message 2 reuse it
                // later.
                BJApplication.getMYIntance().location = location;
                BJApplication.getMYIntance().latLng = new LatLonPoint(location.getLatitude(), location.getLongitude());
                oldHint = adress;
                mMapF.tvSerrch.setText(oldHint);
                isChangeColor = false;
                mMapF.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), BJApplication.getMYIntance().MAPZOOM));
                // The map is created on the first fix; allParameters prefers it over the raw
                // location from then on.
                if (BJApplication.getMYIntance().locationparams == null) {
                    BJApplication.getMYIntance().locationparams = new HashMap<String, String>();
                }
                String Street = location.getStreet();
                if (StringUtil.isEmpty(Street))
                    Street = "北京";
                BJApplication.getMYIntance().setAddressTitle(Street);
                BJApplication.getMYIntance().locationparams.put("Street", Street);
                BJApplication.getMYIntance().locationparams.put("lat", mLat);
                BJApplication.getMYIntance().locationparams.put("lng", mLon);
                BJApplication.getMYIntance().locationparams.put("adress", adress);
                BJApplication.getMYIntance().locationparams.put("city", city);
                BJApplication.getMYIntance().locationparams.put("province", province);
                BJApplication.getMYIntance().speciallngX = mLon;
                BJApplication.getMYIntance().speciallatY = mLat;
                BJApplication.getMYIntance().specialaddress = adress;
                BJApplication.getMYIntance().specialcity = city;
                BJApplication.getMYIntance().specialprovince = province;
                BJApplication.getMYIntance().isRsush = true;
                // Message 2 is queued, so it runs after stopLocation; isToLoation makes it read
                // this fix. aMapLocation stays set, so the pending timeout does nothing.
                mHandler.sendEmptyMessage(2);
                stopLocation();
            }
        }
    }

    /**
     * The callback returns false for every message, so the Handler's own handleMessage also runs.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Uses the geocoder's result to update latLng, city and province, then goes on
                // through message 2. Without a result it only asks the user to pick a detailed
                // address.
                case 1:
                    car_main_top.setClickable(true);
                    if (mMapUtil.getLatlon() != null) {
                        BJApplication.getMYIntance().latLng = mMapUtil.getLatlon();
                        city = mMapUtil.getAddress().getCity();
                        BJApplication.getMYIntance().serachCity = city;
                        province = mMapUtil.getAddress().getProvince();
                        if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                            province = city;
                        }
                        mHandler.sendEmptyMessage(2);
                    } else {
                        ToastUtil.showBottomtoast(getActivity(), "请选择详细地址");
                    }
                    break;
                case 2:
                    Bundle bundle = new Bundle();
                    // Coordinate source by priority: a new fix, then a search, then a map click,
                    // and otherwise the current mLat and mLon. Only the first flag that is set
                    // gets reset.
                    if (isToLoation) {
                        if (BJApplication.getMYIntance().location != null) {
                            bundle.putString("lat", BJApplication.getMYIntance().location.getLatitude() + "");
                            bundle.putString("lng", BJApplication.getMYIntance().location.getLongitude() + "");
                            mLon = BJApplication.getMYIntance().location.getLongitude() + "";
                            mLat = BJApplication.getMYIntance().location.getLatitude() + "";
                        }
                        isToLoation = false;
                    } else if (isSearch) {
                        if (BJApplication.getMYIntance().latLng != null) {
                            bundle.putString("lat", BJApplication.getMYIntance().latLng.getLatitude() + "");
                            bundle.putString("lng", BJApplication.getMYIntance().latLng.getLongitude() + "");
                            mLon = BJApplication.getMYIntance().latLng.getLongitude() + "";
                            mLat = BJApplication.getMYIntance().latLng.getLatitude() + "";
                        }
                        isSearch = false;
                    } else if (isFromMap) {
                        if (BJApplication.getMYIntance().latLng != null) {
                            bundle.putString("lat", BJApplication.getMYIntance().latLng.getLatitude() + "");
                            bundle.putString("lng", BJApplication.getMYIntance().latLng.getLongitude() + "");
                            mLon = BJApplication.getMYIntance().latLng.getLongitude() + "";
                            mLat = BJApplication.getMYIntance().latLng.getLatitude() + "";
                        }
                        isFromMap = false;
                    } else {
                        bundle.putString("lat", mLat);
                        bundle.putString("lng", mLon);
                    }
                    // If the chosen source was null, the static coordinates fill the missing keys,
                    // so the bundle always carries lat and lng.
                    if (!bundle.containsKey("lat")) {
                        bundle.putString("lat", mLat);
                    }
                    if (!bundle.containsKey("lng")) {
                        bundle.putString("lng", mLon);
                    }
                    bundle.putString("adress", adress);
                    bundle.putString("city", city);
                    bundle.putString("province", province);
                    bundle.putString("district", district);
                    bundle.putString("currentpage", 1 + "");
                    BJApplication.getMYIntance().speciallngX = mLon;
                    BJApplication.getMYIntance().speciallatY = mLat;
                    BJApplication.getMYIntance().specialaddress = adress;
                    BJApplication.getMYIntance().specialcity = city;
                    BJApplication.getMYIntance().specialprovince = province;

                    // 存储附近市租小区bundle
                    BJApplication.getMYIntance().rentHourShopBundle = bundle;

                    String mapFromStr = (String) msg.obj;
                    // sendEmptyMessage(2) carries no obj, so only buttonPosition 0 acts on it.
                    // Example: a location fix with buttonPosition 1 updates all fields but opens
                    // nothing.
                    if ("mapClick".equals(mapFromStr) && BJApplication.getMYIntance().buttonPosition == 1) {// 从地图点击进入

                        Intent intent = new Intent(getActivity(), ShizuGroupActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        Log.d("sdjjjkkk", "1");
                    } else if (BJApplication.getMYIntance().buttonPosition == 0) {
                        onViewShow(bundle);
                        Log.d("sdjjjkkk", "2");
                    } else if ("mapClick".equals(mapFromStr) && BJApplication.getMYIntance().buttonPosition == 2) {
                        Intent intent = new Intent(getActivity(), EBikeGroupActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    BJApplication.isRefreshList = false;
                    break;
                case 3:
                    // Any exception while switching the map to the group marker is caught and
                    // ignored.
                    try {
                        mMapF.fromlocation = true;
                        mMapF.changeToShizhuMarker((String) msg.obj);
                    } catch (Exception e) {

                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Runs 6.5 seconds after activate. If no fix was recorded, it stops location, still sends
     * message 2 with the current static coordinates, and shows the failure text.
     */
    @Override
    public void run() {
        if (aMapLocation == null) {
            stopLocation();
            mHandler.sendEmptyMessage(2);
            BJApplication.getMYIntance().setAddressTitle("北京");
            if (mMapF != null && mMapF.tvSerrch != null)
                mMapF.tvSerrch.setText("定位失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map's view is forwarded through mMapF before any new location request starts.
        mMapF.onResume();
        if (resumeLocation) {
            resumeLocation = false;
            activate();
        }

        // The host activity is cast to DrawerLayoutListener. The shortcut shows only when the left
        // drawer is closed and the map container exists, but ACTION_HOME is cleared in every case.
        if(BJApplication.getMYIntance().ACTION_HOME) {
            if(getActivity()!=null && ((DrawerLayoutListener)getActivity()).getDrawerLayout()!=null && !((DrawerLayoutListener)getActivity()).getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
                if(car_main_map!=null)
                    ((DrawerLayoutListener)getActivity()).showKuaijie(getActivity());
            }
            BJApplication.getMYIntance().ACTION_HOME = false;
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are only forwarded to the map wrapper.
        mMapF.onWindowFocusChanged(hasFocus);
    }


    /**
     * true hides the top bar and false shows it.
     */
    public void PanelState(boolean isClosed) {
        if (isClosed) {
            car_main_top.setVisibility(View.GONE);
        } else {
            car_main_top.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapF.getMapView().onPause();
        // Location stops whenever the fragment pauses. The pending timeout is removed, and a
        // request that was still running starts again in onResume.
        resumeLocation = mLocationClient != null;
        handler.removeCallbacks(this);
        stopLocation();
    }

    @Override
    public void onDestroy() {
        // mMapF is null after this, while onDestroyView checks it before use.
        mMapF.onDestory();
        mMapF = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view's state into the same bundle as the fragment's state.
        mMapF.getMapView().onSaveInstanceState(outState);
    }

    @Override
    public boolean goBack() {

        // Returning false means this fragment never handles the back action itself.
        return false;
    }

    /**
     * Request code 98 with RESULT_OK opens FastMeetCarActivity. Any other code is handled by
     * result: RESULT_OK takes the returned location, 8 restores the saved one, and 36864 restarts
     * location.
     */
    @Override
    public void OnFragmentResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 98) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(getActivity(), FastMeetCarActivity.class);
                startActivity(intent);
            }
        } else {
            Bundle bundle = null;
            if (data != null) {
                // The returned extras become the new position. The title and search text change
                // only when "name" is not empty, and the bundle then goes to onViewShow.
                if (resultCode == Activity.RESULT_OK) {
                    bundle = data.getExtras();
                    if (!StringUtil.isEmpty(bundle.getString("name"))) {
                        BJApplication.getMYIntance().setAddressTitle(bundle.getString("name"));
                        mMapF.tvSerrch.setText(bundle.getString("name"));
                    }
                    bundle.putString("currentpage", 1 + "");
                    mLat = bundle.getString("lat");
                    mLon = bundle.getString("lng");
                    // The string coordinates are parsed back into the application's latLng so
                    // message 2 and the list bundles use the new point.
                    BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtils.parseDouble(mLat), SystemUtils.parseDouble(mLon));
                    adress = bundle.getString("adress");
                    city = bundle.getString("city");
                    province = bundle.getString("province");
                    BJApplication.getMYIntance().speciallngX = mLon;
                    BJApplication.getMYIntance().speciallatY = mLat;
                    BJApplication.getMYIntance().specialaddress = adress;
                    BJApplication.getMYIntance().specialcity = city;
                    BJApplication.getMYIntance().specialprovince = province;
                    onViewShow(bundle);
                    // isReset is checked only for request code 1, the code gotoRentDay uses.
                    if (requestCode == 1 && bundle.getBoolean("isReset", false)) {
                        BJApplication.getMYIntance().clearTime2();
                    }
                } else if (resultCode == 8) {
                    bundle = new Bundle();
                    if (BJApplication.getMYIntance().locationparams != null) {
                        bundle.putString("lat", BJApplication.getMYIntance().locationparams.get("lat"));
                        bundle.putString("lng", BJApplication.getMYIntance().locationparams.get("lng"));
                        bundle.putString("adress", BJApplication.getMYIntance().locationparams.get("adress"));
                        bundle.putString("city", BJApplication.getMYIntance().locationparams.get("city"));
                        bundle.putString("province", BJApplication.getMYIntance().locationparams.get("province"));
                    } else {
                        bundle.putString("lat", mLat);
                        bundle.putString("lng", mLon);
                        bundle.putString("adress", adress);
                        bundle.putString("city", city);
                        bundle.putString("province", province);
                    }
                    bundle.putString("currentpage", 1 + "");
                    mLat = bundle.getString("lat");
                    mLon = bundle.getString("lng");
                    BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtils.parseDouble(mLat), SystemUtils.parseDouble(mLon));
                    adress = bundle.getString("adress");
                    city = bundle.getString("city");
                    province = bundle.getString("province");
                    BJApplication.getMYIntance().speciallngX = mLon;
                    BJApplication.getMYIntance().speciallatY = mLat;
                    BJApplication.getMYIntance().specialaddress = adress;
                    BJApplication.getMYIntance().specialcity = city;
                    BJApplication.getMYIntance().specialprovince = province;

                    changeStatus(bundle);
                }
            }


            // Checked apart from the data checks above, so this restart happens even when data is
            // null.
            if (resultCode == 36864) {
                activate();
            }
        }
    }

    /**
     * Marks "from" as 1 when the application's myparams map has entries, and 0 when it is null or
     * empty.
     */
    private void changeStatus(Bundle bundle) {
        if (null != BJApplication.getMYIntance().myparams && !BJApplication.getMYIntance().myparams.isEmpty()) {
            bundle.putInt("from", 1);
        } else {
            bundle.putInt("from", 0);
        }
        onViewShow(bundle);
    }

    /**
     * CarFlag 0 starts the rental-day screen; any other value gives the bundle to the map, if it
     * still exists.
     */
    private void onViewShow(Bundle bundle) {
        if (BJApplication.getMYIntance().CarFlag == 0) {
            gotoRentDay(bundle);
        } else if (mMapF != null) {
            mMapF.setParameters(bundle);
        }
    }

    /**
     * The bundle goes in nested under the "Bundle" key, not spread out as extras, and is started
     * with request code 1.
     */
    private void gotoRentDay(Bundle bundle) {
        Intent intent = new Intent(getActivity(), RenterDayMainActivity.class);
        intent.putExtra("Bundle", bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * The host activity must implement this for the cast in onResume to work.
     */
    public interface DrawerLayoutListener {
        DrawerLayout getDrawerLayout();

        void showKuaijie(Context context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mMapF!=null) {
            // Any dialog held by the map wrapper is closed when the view goes; the null check
            // covers a wrapper already released.
            mMapF.closeDialog();
        }
    }

    /**
     * Works like clickRentCar, but sends a plain message 2 without "mapClick", so only
     * buttonPosition 0 continues to onViewShow. It also skips the touch handler and does not set
     * AdvertForList.
     */
    public void changeToList() {
        BJApplication.getMYIntance().CarFlag = 0;
        isFromMap = true;
        if (Constants.isFirstLocation) {
            Constants.isFirstLocation = false;
        }
        mHandler.sendEmptyMessage(2);
        BJApplication.getMYIntance().clearTime();
    }

    /**
     * Hands the group id to message 3, which marks the map as coming from location and switches it
     * to that group's marker.
     */
    public void toShiZhuGroup(String groupId) {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = groupId;
        mHandler.sendMessage(msg);
    }

    /**
     * Uses the application's latLng when set, or else a fixed default pair; the address fields are
     * always copied from the static values.
     */
    private Bundle setRizhuListBundle() {
        Bundle bundle = new Bundle();
        if(BJApplication.getMYIntance()!=null&&BJApplication.getMYIntance().latLng!=null) {
            bundle.putString("lat", String.valueOf(BJApplication.getMYIntance().latLng.getLatitude()));
            bundle.putString("lng", String.valueOf(BJApplication.getMYIntance().latLng.getLongitude()));
        }else{
            bundle.putString("lat", "39.904989");
            bundle.putString("lng", "116.405285");
        }
        bundle.putString("adress", adress);
        bundle.putString("city", city);
        bundle.putString("province", province);

        return bundle;
    }

}
