/*
 * Lets the user pick a place on an AMap map and hands it back to the screen that opened this
 * activity. Panning the map ends in onCameraChangeFinish, which runs a nearby POI search;
 * onPoiSearched fills the list, and a tap on a row or a result from the search screen becomes the
 * chosen address. The intent flags isAccident, isFromUpdate and isFromOrderBox decide how the pick
 * is delivered: as an intent result, as a POST to the server, or by writing into the shared
 * BJApplication.publishCarParams. toLocation asks for a device fix, and onLocationChanged moves
 * the camera to it. geoLat and geoLng are shared state, overwritten by intent extras, location
 * fixes, camera stops and list taps.
 */
package com.dalribex.publish;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.NewSearchActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishCarParams;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * Camera stops drive the POI search, AMap location fixes recentre the map, and POI results fill
 * the list.
 */
public class SetCommonLocationActivity extends BaseActivity implements
        AMap.OnCameraChangeListener, AMapLocationListener,
        PoiSearch.OnPoiSearchListener {

    public AMap aMap;
    /**
     * Null until set from intent extras, a location fix, a camera stop or a list tap; httpLink
     * sends whatever they hold at that moment.
     */
    private Double geoLat, geoLng;// 经纬度
    /**
     * Latest POI page; list positions index straight into it, so it must match the adapter
     * currently set on lv_round_place.
     */
    private List<PoiItem> poiItems;
    @IocView(click = "click", id = R.id.main_search_txt)
    LinearLayout main_search_txt;
    @IocView(id = R.id.map)
    MapView mapView;
    @IocView(id = R.id.lv_round_place)
    ListView lv_round_place;
    @IocView(click = "click", id = R.id.map_tolocation)
    ImageView map_tolocation;
    @IocView(id = R.id.tv_search_hint)
    TextView tv_search_hint;
    /**
     * Request codes for the search screen; the one chosen in click decides which branch of
     * onActivityResult handles the reply.
     */
    private static final int MY_CAR_REQUEST_CODE = 1;
    private static final int FABU_CAR_REQUEST_CODE = 2;
    private static final int YUYUE_CAR_REQUEST_CODE = 3;
    private static final int SHIGU_CAR_REQUEST_CODE = 4;
    private LocationManagerProxy locationmanager;
    /**
     * The initial 1 is always replaced in onCreate, where the extra defaults to 0; the value goes
     * to the server and to the search screen.
     */
    private int addressType = 1;
    /**
     * Tells the search screen which flow it serves: 3 for order box, 4 for accident, 1 for update
     * and 2 for publish.
     */
    private int TYPE = 1;
    /**
     * Reference to the shared publish parameters taken when the activity is built; sendData writes
     * the pick into it for the caller to read.
     */
    PublishCarParams data = BJApplication.publishCarParams;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    /**
     * Centre of the nearby search; replaced on every camera stop.
     */
    private LatLonPoint lp = new LatLonPoint(39.908127, 116.375257); //设置中心点
    private boolean isFromUpdate = false;
    private boolean isFromOrderBox = false;
    //设置出险位置,默认为false
    private boolean isAccident = false;
    private String searchCity = "";
    private String city = "";
    /**
     * Used only to schedule the 30-second location timeout in toLocation.
     */
    private Handler handler = new Handler() {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_common_location_view);
        initTitle();
        String title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            my_title.setText(title);
            // Only this exact title switches the search hint to the accident wording.
            if ("设置出险位置".equals(title)) {
                tv_search_hint.setHint("请选择你的出险位置");
            }

        } else {
            my_title.setText("设置交车位置");
        }
        // Extras are read by the exact keys shown; callers must use the same spellings.
        isFromUpdate = getIntent().getBooleanExtra("isFromUpdata", false);
        isAccident = getIntent().getBooleanExtra("isAccident", false);
        isFromOrderBox = getIntent().getBooleanExtra("isFromOrderBox", false);
        addressType = getIntent().getIntExtra("addressType", 0);
        String tmp = getIntent().getStringExtra("gis_lng");
        // Coordinates are taken only when the extra is non-empty and numeric; otherwise the field
        // stays null and onCreate falls back to locating the device.
        if (!StringUtil.isEmpty(tmp) && SystemUtils.isNumeric(tmp)) {
            geoLng = SystemUtils.parseDouble(tmp);
        }
        tmp = getIntent().getStringExtra("gis_lat");
        if (!StringUtil.isEmpty(tmp) && SystemUtils.isNumeric(tmp)) {
            geoLat = SystemUtils.parseDouble(tmp);
        }
        searchCity = getIntent().getStringExtra("city");
        lv_round_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (poiItems != null) {
                    PoiItem poiItem = poiItems.get(position);
                    geoLng = poiItem.getLatLonPoint().getLongitude();
                    geoLat = poiItem.getLatLonPoint().getLatitude();
                    // Dashes are stripped from the title because "-" separates the parts of
                    // sendAddress. When province and city match, three parts are built
                    // (city-district-title); otherwise four (province-city-district-title).
                    String title = poiItem.getTitle().replace("-", "");
                    String sendAddress;
                    if (poiItem.getProvinceName().equals(poiItem.getCityName())) {
                        sendAddress = poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + title;
                    } else {
                        sendAddress = poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + title;
                    }
                    // The order-box result is set first, and the chain below is checked
                    // separately, so the accident or update branch can still run after it. The
                    // !isFromOrderBox guard keeps sendData out of the order-box flow.
                    if (isFromOrderBox) {
                        sendDataByBox(sendAddress);
                    }
                    if (isAccident) {
                        sendDataByAccident("" + String.valueOf(geoLng),
                                "" + String.valueOf(geoLat), sendAddress, poiItem.getCityName());
                    } else if (isFromUpdate) {
                        httpLink(sendAddress, poiItem);
                    } else if (!isFromOrderBox) {
                        MobclickAgent.onEvent(SetCommonLocationActivity.this,
                                "Mine_Publishcar_Location_SelectCell");
                        sendData("" + String.valueOf(geoLng),
                                "" + String.valueOf(geoLat), sendAddress, poiItem.getPostcode(), poiItem.getCityName());
                    }
                }
            }
        });
        // MapView needs the lifecycle calls passed through, and onCreate must run before getMap is
        // used.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnCameraChangeListener(this);
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }
        // Missing or zero coordinates start device location. Otherwise the map centres on them at
        // zoom 15, and the nearby list loads when the camera settles.
        if (geoLng == null || geoLng == 0.0 || geoLat == null || geoLat == 0.0 || aMap == null) {
            toLocation();
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(geoLat, geoLng), 15));
        }

    }

    @Override
    public boolean isLogin() {
        return false;
    }
    /**
     * Posts the chosen address for the rental held in publishCarParams. Status "1" closes the
     * screen, and any other status shows the server's info text.
     */
    private void httpLink(final String sendAddress, final PoiItem poiItem) {
        loadDialog.show();
        if (!"".equals("" + geoLng) && !"".equals("" + geoLat)
                && !"".equals(sendAddress) && sendAddress != null) {

            RequestParams params = new RequestParams();

            params.put("rentId", BJApplication.publishCarParams.getRentid());
            params.put("addressType", "" + addressType);
            params.put("lngX", "" + geoLng);
            params.put("latY", "" + geoLat);
            params.put("address", sendAddress);
            params.put("postCode", poiItem.getPostcode());

            // Parameters are signed by ParamsUtil for a POST, and the request is attached to
            // loadDialog.
            loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(
                    this, Constants.INTER
                    + "PublishCar/Address?",
                    ParamsUtil.getSignParams("post", params),
                    new BaseCallback() {
                        @Override
                        public void onSuccess(String content) {
                            if (loadDialog.isShowing())
                                loadDialog.dismiss();

                            // When this returns true, the response is not parsed here.
                            boolean loginByOtherActivityFinish = ParamsUtil
                                    .isLoginByOtherActivityFinish(content,
                                            SetCommonLocationActivity.this);

                            try {
                                if (!loginByOtherActivityFinish) {
                                    // "info" is read before "status", so a response without "info"
                                    // throws into the empty catch and shows nothing.
                                    JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                                    String info = demoJson.getString("info");

                                    if (demoJson.getString("status")
                                            .equals("1")) {
                                        ActivityManager.finishCurrent();
                                    } else {
                                        ToastUtil.showBottomtoast(
                                                SetCommonLocationActivity.this, info);
                                    }
                                }

                            } catch (Exception e) {
                            }

                        }

                        // On failure the dialog is dismissed and the screen stays open with no
                        // message.
                        @Override
                        public void onFailure(Throwable error, String content) {

                            if (loadDialog.isShowing())
                                loadDialog.dismiss();
                        }
                    }));
        } else {
            ToastUtil.showBottomtoast(this, "请等待地址解析完成！");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // AMap's MapView must get onResume, onPause, onSaveInstanceState and onDestroy from the
        // activity; all four are passed through below.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Location updates stop before the map is destroyed. Setting aMap to null makes
        // onLocationChanged ignore any fix that arrives later.
        deactivate();
        mapView.onDestroy();
        aMap = null;
        ActivityManager.finishByActivity(SetCommonLocationActivity.this);
        super.onDestroy();
    }

    public void click(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.map_tolocation:
                toLocation();
                break;
            case R.id.main_search_txt:
                if (!isFromUpdate) {
                    MobclickAgent.onEvent(SetCommonLocationActivity.this,
                            "Mine_Publishcar_Location_Searchinput");
                }
                intent.setClass(this, NewSearchActivity.class);
                // The search screen gets the city from the intent or the last POI result, and
                // otherwise the city from the last device fix.
                if (!StringUtil.isEmpty(searchCity)) {
                    intent.putExtra("searchCity", searchCity);
                } else {
                    intent.putExtra("searchCity", city);
                }
                intent.putExtra("addressType", addressType);
                // Checked in this order: order box, accident, update, then publish. Each branch
                // sets TYPE, passes it, starts the search with its own request code and breaks.
                if (isFromOrderBox) {
                    TYPE = 3;
                    intent.putExtra("type", TYPE);
                    startActivityForResult(intent, YUYUE_CAR_REQUEST_CODE);
                    break;
                } else if (isAccident) {
                    TYPE = 4;
                    intent.putExtra("type", TYPE);
                    startActivityForResult(intent, SHIGU_CAR_REQUEST_CODE);
                    break;
                } else if (isFromUpdate) {
                    TYPE = 1;
                    intent.putExtra("type", TYPE);
                    startActivityForResult(intent, MY_CAR_REQUEST_CODE);
                    break;
                } else {
                    TYPE = 2;
                    intent.putExtra("type", TYPE);
                    startActivityForResult(intent, FABU_CAR_REQUEST_CODE);
                    break;
                }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the search screen is cancelled, the user stays here.
        if (resultCode == RESULT_OK) {
            if (requestCode == FABU_CAR_REQUEST_CODE) {
                // The publish flow expects the keys LngX, LatY, sendAddress, postcode and city
                // from the search screen.
                Bundle extras = data.getExtras();
                sendData(extras.getString("LngX"), extras.getString("LatY"),
                        extras.getString("sendAddress"), extras.getString("postcode"), extras.getString("city"));
            } else if (requestCode == MY_CAR_REQUEST_CODE) {
                // The update flow only closes this screen; nothing from the result is used here.
                ActivityManager.finishCurrent();
            } else if (requestCode == YUYUE_CAR_REQUEST_CODE) {
                // The order-box flow reads only "address".
                sendDataByBox(data.getExtras().getString("address"));
            } else if (requestCode == SHIGU_CAR_REQUEST_CODE) {
                Bundle extras = data.getExtras();
                //设置出险位置
                sendDataByAccident(extras.getString("LngX"),
                        extras.getString("LatY"), extras.getString("address"), extras.getString("city"));
            }
        }
    }

    /**
     * Writes the pick into the shared PublishCarParams held by BJApplication, then returns
     * RESULT_OK. The caller reads the values from there, not from the intent.
     */
    private void sendData(String LngX, String LatY, String sendAddress, String postcode, String city) {
        data.setLngX(LngX);
        data.setLatY(LatY);
        data.setStr_location(sendAddress);
        data.setVehicleZip(postcode);
        data.setCity(city);
        // The accident flag also puts the address into the result intent.
        if (isAccident) {
            Intent intent = new Intent();
            intent.putExtra("address", sendAddress);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        ActivityManager.finishCurrent();
    }

    private void sendDataByAccident(String LngX, String LatY, String sendAddress, String city) {
        // Coordinates travel as strings under gisLng and gisLat, along with the address and city.
        Intent intent = new Intent();
        intent.putExtra("address", sendAddress);
        intent.putExtra("gisLng", LngX);
        intent.putExtra("gisLat", LatY);
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        ActivityManager.finishCurrent();
    }

    private void sendDataByBox(String sendAddress) {
        Intent intent = new Intent();
        intent.putExtra("address", sendAddress);
        setResult(RESULT_OK, intent);
        ActivityManager.finishCurrent();
    }


    // 定位
    private void toLocation() {
        // Location starts now and is stopped after 30 seconds even without a fix, so it cannot
        // keep running.
        activate();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deactivate();
            }
        }, 30000);
    }

    public void activate() {
        if (locationmanager == null) {
            locationmanager = LocationManagerProxy
                    .getInstance(SetCommonLocationActivity.this);
        }
        // AMap's "lbs" provider with at most one update per 60 seconds and a minimum movement of
        // 10 metres.
        locationmanager.requestLocationData(
                "lbs", 60 * 1000, 10, this);
    }

    public void deactivate() {
        if (locationmanager != null) {
            // 移除定位请求
            locationmanager.removeUpdates(this);
            // 需要销毁定位SDK
            locationmanager.destroy();
        }
        // Cleared even when already null, so the next activate builds a new proxy instead of
        // reusing a destroyed one.
        locationmanager = null;
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The dialog shown here is dismissed in onPoiSearched.
        loadDialog.show();
        LatLng newlat = cameraPosition.target;
        geoLat = newlat.latitude;
        geoLng = newlat.longitude;
        // A new query is built on every stop so that onPoiSearched can drop results from older
        // searches by comparing against it. It has no keyword, type or city, and asks for the
        // first page of 20.
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(20);
        query.setPageNum(0);
        lp = new LatLonPoint(geoLat, geoLng);
        if (lp != null) {
            poiSearch = new PoiSearch(SetCommonLocationActivity.this, query);
            poiSearch.setOnPoiSearchListener(SetCommonLocationActivity.this);
            // The search is limited to 2000 metres around the new camera centre.
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));//设置周边搜索的中心点以及区域
            poiSearch.searchPOIAsyn();//异步搜索
        }
    }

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
    public void onLocationChanged(AMapLocation location) {
        //地图定位返回
        if (aMap != null && location != null && location.getAMapException().getErrorCode() == 0) {
            aMap.clear();
            geoLat = location.getLatitude();
            geoLng = location.getLongitude();
            city = location.getCity();
            // Location stops after the first good fix, so each toLocation moves the camera at most
            // once.
            stopLocation();// 结束定位
            //定位成功后，移动地图到当前位置
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(geoLat,
                    geoLng), 15));
        }
    }

    // 结束定位服务
    private void stopLocation() {
        if (locationmanager != null) {
            // 移除定位请求
            locationmanager.removeUpdates(this);
            // 需要销毁定位SDK
            locationmanager.destroy();
        }
        locationmanager = null;
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {

        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // Only the response to the latest query is used; stale ones just dismiss the
                // dialog below.
                if (result.getQuery().equals(query)) { // 是否是同一条
                    poiItems = result.getPois();// 取得第一页的poiItem数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {
                        // The city of the first POI also replaces searchCity, so the next search
                        // opens in the area the user panned to.
                        city = poiItems.get(0).getCityName();
                        searchCity = city;
                        SetCommonLocationAdapter adapter = new SetCommonLocationAdapter(this, poiItems);
                        lv_round_place.setAdapter(adapter);
                    } else {
                        ToastUtil.showBottomtoast(SetCommonLocationActivity.this, "没有搜索到数据");
                    }
                }
            } else {
                ToastUtil.showBottomtoast(SetCommonLocationActivity.this, "没有搜索到数据");
            }
        } else if (rCode == 27) {
            ToastUtil.showBottomtoast(SetCommonLocationActivity.this, "网络错误!");
        } else if (rCode == 32) {
            ToastUtil.showBottomtoast(SetCommonLocationActivity.this, "错误的Key!");
        } else {
            ToastUtil.showBottomtoast(SetCommonLocationActivity.this, "其它错误!");
        }
        // Runs after every branch, so the dialog from onCameraChangeFinish always closes.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

}
