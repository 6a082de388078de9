/*
 * Shows a tracked device's position on an AMap map and keeps it refreshed while the screen is
 * open. On create it builds signed request parameters from the device IMEI, asks once for the
 * phone's own location and fetches a monitor URL. Once the map has loaded, tolocation queries that
 * URL for the device's latest coordinates, converts them from GPS to AMap coordinates, draws an
 * animated car marker and reverse-geocodes the point into an address. A successful geocode
 * schedules the next poll 25 seconds later, so the refresh loop runs through getDeviceInfo,
 * tolocation and onRegeocodeSearched in turn. When the device lookup fails, the phone's own
 * position is shown instead, and httpCar records which of the two is on screen.
 */
package com.dalribex.device;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MD5;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 描述：设备监控 定位页面
 */
public class LocationA extends BaseActivity implements AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnCameraChangeListener, AMapLocationListener {

    // 标注
    private Marker carMarker, mymark;
    // 高德地图
    private AMap aMap;
    @IocView(id = R.id.map)
    private MapView mapView;
    @IocView(id = R.id.infoText)
    private TextView infoText;
    //设备号
    private String imei;
    /**
     * Read from the launching intent only to be forwarded to the history screen in MyClick.
     */
    private String carName;
    //范围
    private int zoom = 17;
    /**
     * Created once in init; its replies arrive in onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Set to null by stopLocation, so a non-null value means a location request may still be
     * active.
     */
    private LocationManagerProxy locationmanager;
    //定位信息
    private AMapLocation aMapLocation;
    //车辆经纬度
    private LatLng latLng = new LatLng(BJApplication.getMYIntance().lat, BJApplication.getMYIntance().lon);
    //第一次进来
    private boolean isFirst = true;
    /**
     * Taken from the latest device info; a value above zero selects the fast car animation.
     */
    private int speed = 0;
    // 在车辆1 我的2
    private int httpCar = 0;

    // 我的位置可见状态
    private Boolean isMyLocation = false;
    // 回放按钮
    @IocView(id = R.id.menuPlay, click = "MyClick")
    private LinearLayout menuPlay;
    // 设备监控URL
    private String monitorUrl = null;

    /**
     * The appid, imei and sign put here are reused by every tolocation poll. The sign is the MD5
     * of appid, imei and a fixed key joined in that order. Without an imei extra a toast is shown
     * and finishing is requested, and the setup below still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("imei")) {
            imei = intent.getStringExtra("imei");
            carName = intent.getStringExtra("carName");
            requestParams.put("appid", "1");
            requestParams.put("imei", imei);
            requestParams.put("sign", MD5.digest("1" + imei + "YOUR_PRIVATE_KEY"));
        } else {
            ToastUtil.showBottomtoast(this, "设备号不正确");
            ActivityManager.finishCurrent();
        }
        setContentView(R.layout.device_location);
        initHead();
        // The MapView must receive onCreate before init calls getMap.
        mapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView lifecycle calls mirror the activity's own: onResume, onPause,
        // onSaveInstanceState and onDestroy.
        mapView.onResume();
    }

    /**
     * Created with the activity on the main thread; it is only used for postDelayed and
     * removeCallbacks, and handleMessage adds nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    //刷新间隔时间
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The poll reposts itself every 25000 ms. After a successful position tolocation
            // removes the pending copy and onRegeocodeSearched posts a new one, so a good cycle
            // leaves one poll scheduled. If the geocode fails after that removal, nothing reposts
            // it and polling stops.
            getDeviceInfo();
            handler.postDelayed(this, 25000);
        }
    };


    // 定位
    private void activate() {
        // Asks for network-based updates every 60 s or 10 m, but onLocationChanged stops the
        // request after the first good fix, so in effect only one fix is taken.
        locationmanager = LocationManagerProxy.getInstance(this);
        // 一段时间与距离进行回调

        locationmanager.requestLocationData("lbs",
                60 * 1000, 10, this);

        // Watchdog: if no fix has arrived within 12 s, the request is stopped and isMyLocation
        // stays false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (aMapLocation == null) {
                    stopLocation();
                }
            }
        }, 12000);
    }

    private void init() {
        // Listeners and the geocoder are set up only once, while aMap is still null; activate and
        // getMonitorUrl run on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnCameraChangeListener(this);

            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }

        activate();
        getMonitorUrl();
    }

    /**
     * 添加车辆动画标注
     */
    private void addMarkersToMap() {

        // These three frames are cycled as the car marker's animated icon.
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.device_car1));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.device_car2));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.device_car3));


        // The anchor of 0.5, 0.5 centres the icon on the point. The initial period of 20 is
        // replaced by 2 when the device is moving.
        carMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(latLng).icons(giflist).period(20));
        if (speed > 0) {
            carMarker.setPeriod(2);
        }

    }

    /**
     * The bounds hold only latLng, which at this point is still the lat and lon stored on the
     * application object. The current zoom value, 17 by default, is passed as the padding, and the
     * first device fetch starts after that.
     */
    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在View中
        LatLngBounds bounds = new LatLngBounds.Builder().include(latLng).build();
        //第二个参数为四周留空宽度
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, zoom));
        getDeviceInfo();
    }

    /**
     * Looks up an address within 200 metres of the point in AMap coordinates; the reply comes to
     * onRegeocodeSearched.
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Recentres on the car at the user's last zoom. carMarker already exists here,
                // because tolocation creates it before the first getAddress call.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                        zoom));
                carMarker.setPosition(latLng);
                // If the phone has a fix, its marker is drawn too and httpCar becomes 2. Otherwise
                // httpCar is 1, so a later fix in onLocationChanged draws it then.
                if (isMyLocation) {
                    if (mymark == null) {
                        mymark = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
                                BitmapDescriptorFactory
                                        .fromResource(R.drawable.c_map_location)));
                    }
                    mymark.setPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                    httpCar = 2;
                } else {
                    httpCar = 1;
                }
                // A period of 2 animates quickly while the device moves; a speed of 0 sets 100,
                // which slows the car frames almost to a stop.
                if (speed > 0) {
                    carMarker.setPeriod(2);
                } else {
                    carMarker.setPeriod(100);
                }

                infoText.setText(result.getRegeocodeAddress().getFormatAddress());

                // 定时刷新设备位置
                handler.postDelayed(runnable, 25000);
            } else {
                infoText.setText("地址没有解析成功!");
            }
        } else if (rCode == 27) {
            infoText.setText("网络错误!");

        } else if (rCode == 32) {
            infoText.setText("错误的Key!");

        } else {

            infoText.setText("其它错误!");
        }
    }

    /**
     * 获取设备监控url
     */
    public void getMonitorUrl() {

        RequestParams req = new RequestParams();
        // Sends empty params through ParamsUtil. A status above zero stores the URL and starts the
        // device query at once. A non-positive status, a parse error or an HTTP failure falls back
        // to isShowMark and leaves monitorUrl unset, so the next getDeviceInfo asks again.
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Car/GetMonitorUrl?", ParamsUtil.getParams(req), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonbji = NBSJSONObjectInstrumentation.init(content);
                    if (jsonbji.getInt("status") > 0) {
                        monitorUrl = jsonbji.getString("url");
                        tolocation();
                    } else {
                        isShowMark();
                    }
                } catch (Exception e) {
                    isShowMark();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                isShowMark();
            }
        });
    }

    /**
     * 获取信息
     */
    public void getDeviceInfo() {

        // Fetches the monitor URL first when it is null or empty; otherwise it queries the device
        // directly.
        if (StringUtil.isEmpty(monitorUrl)) {
            getMonitorUrl();
        } else {
            tolocation();
        }
    }

    private void tolocation() {
        // Sends the signed params stored in onCreate. Status 1 with a non-empty baseinfo lat gives
        // a new position. An empty lat only shows the no-data message and leaves the markers as
        // they are. Any other status shows the server's info text and falls back to the phone
        // position.
        BJApplication.getHttpClientProcessor().get(this, monitorUrl + "?action=device_info1", requestParams,
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            showLog(content);
                            if (!StringUtil.isEmpty(content)) {
                                jsonObj = NBSJSONObjectInstrumentation.init(content);
                                if (jsonObj != null && jsonObj.getInt("status") == 1) {
                                    jsonInfo = jsonObj.getJSONObject("baseinfo");
                                    if (StringUtil.isEmpty(jsonInfo.getString("lat"))) {
                                        ToastUtil.showBottomtoast(LocationA.this, "暂无定位数据");
                                        infoText.setText("暂无定位数据");
                                    } else {
                                        // The device reports GPS coordinates and the map draws in
                                        // AMap coordinates, so the point is converted before use.
                                        latLng = Gps2AMapPoint(jsonInfo.getDouble("lat"), jsonInfo.getDouble("lon"));
                                        speed = jsonInfo.getInt("speed");
                                        // Removing the pending poll here keeps the repost in
                                        // onRegeocodeSearched from stacking a second poll.
                                        handler.removeCallbacks(runnable);
                                        // The car marker is created only for the first position;
                                        // later positions move it in onRegeocodeSearched.
                                        if (isFirst) {
                                            isFirst = false;
                                            addMarkersToMap();
                                        }
                                        getAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
                                    }

                                } else {
                                    ToastUtil.showBottomtoast(LocationA.this, jsonObj.getString("info"));
                                    infoText.setText(jsonObj.getString("info"));
                                    isShowMark();
                                }
                            } else {
                                isShowMark();
                                ToastUtil.showBottomtoast(LocationA.this, "定位失败");
                                infoText.setText("定位失败");
                            }
                        } catch (Exception e) {
                            // Missing keys or bad JSON in the reply end here, and the phone
                            // position is shown instead.
                            isShowMark();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorResponse) {
                        isShowMark();
                    }
                });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {


    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The zoom is cut to an int, so 16.8 becomes 16. The next refresh animates at this zoom,
        // which keeps the user's zoom across polls.
        zoom = (int) cameraPosition.zoom;

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {


    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // Stops the 25 s poll so it does not fire into a destroyed activity.
        handler.removeCallbacks(runnable);
        ActivityManager.finishByActivity(this);
        super.onDestroy();
    }

    public void MyClick(View v) {
        switch (v.getId()) {
            case R.id.menuPlay://轨迹回放功能
                // Polling is stopped before this screen hands over to the route history, which
                // receives the same imei and carName.
                handler.removeCallbacks(runnable);
                Intent intent = new Intent(this, HistoryRouteA.class);
                intent.putExtra("imei", imei);
                intent.putExtra("carName", carName);
                // return_time is passed on unchanged from this activity's own intent.
                intent.putExtra("return_time", getIntent().getStringExtra("return_time"));
                startActivity(intent);
                ActivityManager.finishCurrent();
                break;
            default:
                break;
        }
    }

    /**
     * GPS坐标转换为高德坐标
     */
    public LatLng Gps2AMapPoint(double lat, double lng) {
        // GeoPoint stores microdegrees, so dividing by 1E06 restores degrees; for example, a
        // latitudeE6 of 39908692 gives 39.908692.
        GeoPoint point = CoordinateConvert.fromGpsToAMap(lat, lng);
        int x = point.getLatitudeE6();
        int y = point.getLongitudeE6();
        return new LatLng(x / 1E06, y / 1E06);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {

        // Only a fix with error code 0 is kept. When httpCar is 1, meaning neither path has drawn
        // the phone marker yet, the marker is drawn and the camera jumps to it at zoom 18, tilt 0,
        // bearing 30. The request is then stopped.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            aMapLocation = location;
            isMyLocation = true;
            if (httpCar == 1) {
                if (mymark == null) {
                    mymark = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
                            BitmapDescriptorFactory
                                    .fromResource(R.drawable.c_map_location)));

                }
                mymark.setPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location
                        .getLatitude(), location.getLongitude()), 18, 0, 30)));
            }
            stopLocation();
        }
    }


    /**
     * 车辆定位失败时显示我的位置
     */
    private void isShowMark() {

        // With a phone fix, the phone marker is drawn, the camera is centred on it and httpCar
        // becomes 2. Without one, httpCar becomes 1, so onLocationChanged shows the marker if a
        // fix comes later.
        if (isMyLocation) {

            if (mymark == null) {
                mymark = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.c_map_location)));

            }
            mymark.setPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                    aMapLocation.getLatitude(), aMapLocation.getLongitude()), 18, 0, 30)));
            httpCar = 2;
        } else {
            httpCar = 1;
        }
    }

    /**
     * Called by the 12 s watchdog and after the first good fix. Setting the field to null makes a
     * second call do nothing.
     */
    private void stopLocation() {
        if (locationmanager != null) {
            locationmanager.removeUpdates(this);
            locationmanager.destroy();
        }
        locationmanager = null;
    }


}
