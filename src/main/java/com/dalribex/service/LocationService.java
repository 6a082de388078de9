/*
 * Runs as an Android service that keeps an AMap location client running and reacts to each
 * location fix. Each successful fix updates the application's shared lat, lon and location and
 * saves province, city and coordinates in preferences. When the device has moved at least 20
 * metres from the saved point and 10 seconds have passed since the last report, the service calls
 * the Track/log endpoint. The reply can switch tracking off (static isactivate false, runnable
 * removed, client destroyed) or set the static interval_seconds that the handler runnable uses to
 * call activate() again and again. onStart starts or stops that cycle according to isactivate, and
 * onDestroy stops it and sends Track/quit.
 */
package com.dalribex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.volley.RequestParams;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.dalribex.BJApplication;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.fragment.MapF;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.my.ElectronickeyF;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class LocationService extends Service {

    private Context mService;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationClientOption;
    private MListener mListener;
    /**
     * Starts at construction time, so the first Track/log report cannot go out until 10 seconds
     * after the service object is created.
     */
    private long lastTimeStmp = System.currentTimeMillis();
    private static final int MIN_INTERVAL_DISTANCE = 20;// 定位间隔米数，定位数据与上一次之差
    /**
     * Static, so it keeps its value across service restarts in the same process; onStart reads it
     * to choose between starting and stopping, and the Track/log reply writes it.
     */
    public static boolean isactivate = true;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mService = this;
        mListener = new MListener();
    }

    /**
     * Builds and starts a client only when none exists, so calls from the runnable do nothing
     * while a client is running; after deactivate() clears the field, the next call creates a new
     * client with GPS first, battery-saving mode and a fix every 2000 ms.
     */
    public void activate() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this.getApplicationContext());
            mLocationClientOption = new AMapLocationClientOption();
            // GPS优先
            mLocationClientOption.setGpsFirst(true);
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // The listener and options are set before startLocation so the first fix already
            // reaches MListener.
            mLocationClient.setLocationListener(mListener);
            mLocationClientOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationClientOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * Clears both fields after destroying the client so that a later activate() builds a new one
     * instead of reusing a destroyed instance.
     */
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }

    private class MListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aLocation) {
            // Any exception, from the fix or from the preference and distance calls, is caught and
            // dropped here, so it never reaches the location client's callback.
            try {
                if (aLocation != null && aLocation.getErrorCode() == 0) {
                    Double latold = SystemUtils.parseDouble(BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
                    Double lngold = SystemUtils.parseDouble(BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
                    BJApplication.getMYIntance().lat = aLocation.getLatitude();
                    BJApplication.getMYIntance().lon = aLocation.getLongitude();
                    BJApplication.getMYIntance().location = aLocation;
                    /**
                     * 算出当前位置距离上一位置的距离
                     */
                    int num = (int) AMapUtils.calculateLineDistance(ElectronickeyF.Gps2AMapPoint(latold, lngold), ElectronickeyF.Gps2AMapPoint(BJApplication.getMYIntance().lat, BJApplication.getMYIntance().lon));
                    /**
                     * 首次加载前定位在北京市时，设置按钮位置
                     */
                    String province = aLocation.getProvince();
                    // buttonPosition is set only before MapF has finished its first load and only
                    // when the province equals the fixed name.
                    if (!MapF.firstIsLoaded && province.equals("北京市")) {
                        BJApplication.getMYIntance().buttonPosition = 1;
                    }
                    String city = aLocation.getCity();
                    // Province fallback: when province is non-empty and not "lbs", an empty city
                    // takes the province's value; otherwise province takes the city's value.
                    // Example: province "" and city "X" are both saved as "X".
                    if (!HttpUntil.isEmpty(province) && !"lbs".equals(province)) {
                        if (StringUtil.isEmpty(city)) {
                            city = province;
                        }
                    } else {
                        province = city;
                    }
                    BJApplication.getPerferenceUtil().putNokeyString("province", province);
                    BJApplication.getPerferenceUtil().putNokeyString("city", city);
                    BJApplication.getPerferenceUtil().putNokeyString("lng", BJApplication.getMYIntance().lon + "");
                    BJApplication.getPerferenceUtil().putNokeyString("lat", BJApplication.getMYIntance().lat + "");
                    // Both conditions must hold. Example: a 25 m move only 8 s after the last
                    // report sends nothing and leaves lastTimeStmp unchanged, so a later fix can
                    // still qualify.
                    if (num >= MIN_INTERVAL_DISTANCE &&
                            System.currentTimeMillis() - lastTimeStmp >= 10 * 1000) {
                        // The timestamp is updated before the request is sent, so the 10-second
                        // gap also applies when the request fails.
                        lastTimeStmp = System.currentTimeMillis();
                        AppContext.getInstance().getRequestManager().get(LocationService.this, Constants.INTER + "Track/log?", ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                    // The reply is ignored unless status is 1; gps_enable other
                                    // than 1, or a negative interval_seconds, switches tracking
                                    // off.
                                    if (jsonObject.getInt("status") == 1) {
                                        if (jsonObject.getInt("gps_enable") == 1) {
                                            if (jsonObject.getInt("interval_seconds")< 0) {
                                                isactivate = false;
                                                handler.removeCallbacks(runnable);
                                                deactivate();
                                            }else {
                                                // Converts seconds to milliseconds and enforces a
                                                // 10-second floor. Example: 3 becomes 3000, which is
                                                // raised to 10000; 30 becomes 30000.
                                                interval_seconds = jsonObject.getInt("interval_seconds") * 1000;
                                                if (interval_seconds < MIN_INTERVAL_SECONDS) {
                                                    interval_seconds = MIN_INTERVAL_SECONDS;
                                                }
                                                // The cycle is restarted only when tracking was off.
                                                // When it is already on, the new value takes effect
                                                // at the runnable's next repost, because the
                                                // runnable reads the static field.
                                                if (!isactivate) {
                                                    isactivate = true;
                                                    activate();
                                                    handler.postDelayed(runnable, interval_seconds);
                                                }
                                            }
                                        } else {
                                            isactivate = false;
                                            handler.removeCallbacks(runnable);
                                            deactivate();
                                        }

                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                            }
                        });
                    }
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Delay in milliseconds between runs of the runnable, 10 s by default; it is static, so every
     * instance shares the value set by the server reply.
     */
    public static long interval_seconds = 1000 * 10;
    /**
     * A message with what == 1 destroys the client and stops the service; other message values are
     * ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    deactivate();
                    LocationService.this.stopSelf();
                    break;
            }
        }
    };

    private boolean setSuccess = true; //标记是否配置成功

    private static final int MIN_INTERVAL_SECONDS = 10 * 1000;// 最小间隔时间（毫秒）

    /**
     * Each run calls activate(), which creates a client only if one was destroyed since the last
     * run, and then reposts itself after the current interval_seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            activate();
            handler.postDelayed(runnable, interval_seconds);
        }
    };


    /**
     * Runs on every start request; isactivate decides whether to schedule the runnable or to
     * cancel it and release the client.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (isactivate) {
            activate();
            handler.postDelayed(runnable, interval_seconds);
        }else {
            handler.removeCallbacks(runnable);
            deactivate();
        }

    }

    @Override
    public void onDestroy() {
        // The runnable is removed before deactivate() so it cannot create a new client afterwards;
        // the Track/quit reply is ignored.
        handler.removeCallbacks(runnable);
        deactivate();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Track/quit?", ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {

            @Override
            public void onSuccess(String content) {

            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });

        super.onDestroy();
    }
}
