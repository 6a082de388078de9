/*
 * Collects a test-drive booking for one recommended car model and submits it as a search request.
 * When the screen is created, it shows the car passed in the launching intent, fetches the package
 * price, limits and help page URLs for that model, and starts a location client to fill the pickup
 * point from the device position; a runnable posted 6.5 seconds later reports failure if no fix
 * has arrived. Pickup and destination can also be chosen in a location picker screen, whose result
 * is read back from the shared BJApplication.publishCarParams object. The submit button needs a
 * start date and pickup coordinates, and on status 1 it opens WaitOrderActivity with the returned
 * request id and finishes.
 */
package com.dalribex.activity.drivetest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.volley.RequestParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.publish.SetCommonLocationActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.model.PublishCarParams;
import com.dalribex.model.RecommendCar;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.FastClickUtils;
import com.dalribex.util.LogPushUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pickerview.DatePackerUtil;
import com.dalribex.view.pickerview.PopDateHelperTD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own location listener and also the Runnable posted to handler as the location
 * timeout, so run() and onLocationChanged() share the aMapLocation field.
 */
public class AddOrderActivity extends AbstractBaseActivity implements View.OnClickListener, AMapLocationListener, Runnable {

    @IocView(id = R.id.drive_testTxt1)
    private TextView drive_testTxt1;
    @IocView(id = R.id.drive_testTxt2)
    private TextView drive_testTxt2;
    @IocView(id = R.id.carModelName)
    private TextView carModelName;
    @IocView(id = R.id.addressTxt)
    private TextView addressTxt;
    @IocView(id = R.id.priceTxt)
    private TextView priceTxt;
    @IocView(id = R.id.gearboxGroup)
    private RadioGroup gearboxGroup;
    @IocView(id = R.id.gearboxRbtn3)
    private RadioButton gearboxRbtn3;
    @IocView(id = R.id.toAddress)
    private TextView toAddress;
    @IocView(id = R.id.startDateTxt)
    private TextView startDateTxt;
    /**
     * The three URLs stay empty until GetMySchedule succeeds, so a link tapped before then opens
     * with an empty url extra; gearbox starts at "0", the same value the default-checked third
     * radio button maps to.
     */
    private String drive_test_url = "", fee_url = "", link_newuser_url = "", model_nameStr = "", gearbox = "0";

    /**
     * This reference is captured once when the activity is constructed, and the location picker's
     * result is read from it in onActivityResult.
     */
    PublishCarParams data = BJApplication.publishCarParams;
    /**
     * Pickup fields: lngX and latY are empty strings until a fix or a picker result sets them, and
     * the submit button checks exactly those two for emptiness.
     */
    private String city = "", district = "", address = "", province = "", latY = "", lngX = "";
    private Handler handler = new Handler();
    private AMapLocation aMapLocation;
    /**
     * Destination fields and startDate start empty; the destination is not checked before
     * submission, so empty values are sent as they are. mInfo is the fixed message shown when
     * submission returns a status other than 1.
     */
    private String addressParm = "", tocity = "", toaddress = "", toprovince = "", tolatY = "", tolngX = "", startDate = "", mInfo = "已有一个订单在预约中，请先结束后再预约";
    private RecommendCar mRecommendCar;
    /**
     * Request codes passed to startActivityForResult so onActivityResult knows which field the
     * picker result belongs to.
     */
    public static final int Index_Address = 0;
    public static final int Index_ToAddress = 1;

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationClientOption;
    private PopDateHelperTD popDateHelper;
    /**
     * These stay null until the schedule response arrives; refershUI concatenates them into the
     * package description.
     */
    private String out_miles_desc, out_price_desc, package_miles, package_price, package_minutes;

    @Override
    public int bindLayout() {
        return R.layout.activity_drivetest_add;
    }

    @Override
    public void initView(View view) {
        // The car model comes from the "RecommendCarObj" extra and is used later by both requests
        // for its car_model_id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("RecommendCarObj")) {
                mRecommendCar = (RecommendCar) bundle.getSerializable("RecommendCarObj");
            }
        }
        carModelName.setText(mRecommendCar.getName());
        findViewById(R.id.my_new_fanhui).setOnClickListener(this);
        findViewById(R.id.my_new_right_imgBtn).setOnClickListener(this);
        findViewById(R.id.drivetestBtn).setOnClickListener(this);
        findViewById(R.id.priceLayout).setOnClickListener(this);
        findViewById(R.id.ico3).setOnClickListener(this);
        findViewById(R.id.urlTxt).setOnClickListener(this);
        startDateTxt.setOnClickListener(this);
        addressTxt.setOnClickListener(this);
        toAddress.setOnClickListener(this);
        GetMySchedule();
        // The radio button is checked before the listener is registered, so the listener does not
        // run here and gearbox keeps its initial "0".
        gearboxRbtn3.setChecked(true);
        gearboxGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked button maps to the gearbox value sent with the search request; the
                // third button and any unknown id give "0".
                switch (checkedId) {
                    case R.id.gearboxRbtn1:
                        gearbox = "30793";
                        break;
                    case R.id.gearboxRbtn2:
                        gearbox = "30792";
                        break;
                    case R.id.gearboxRbtn3:
                        gearbox = "0";
                        break;
                    default:
                        gearbox = "0";
                        break;
                }
            }
        });
        // Starts locating at once and schedules the 6.5 second timeout; the schedule request above
        // runs in parallel.
        activate();
        popDateHelper = new PopDateHelperTD(context);
        popDateHelper.setTitle("出发日期设置");
        popDateHelper.setOnclickOkListener(new PopDateHelperTD.OnClickOkListener() {
            @Override
            public void onClickOk(String time) {
                // A time that DatePackerUtil.isInDate rejects is replaced by the current time plus
                // two days, rounded up to the next ten-minute mark.
                if (!DatePackerUtil.isInDate(time)) {
                    Calendar can = Calendar.getInstance();
                    can.add(Calendar.DAY_OF_MONTH, 2);
                    String m = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(can.getTime());
                    time = new SimpleDateFormat("yyyy-MM-dd HH:", Locale.getDefault()).format(can.getTime());
                    String minuteStr = new SimpleDateFormat("mm", Locale.getDefault()).format(can.getTime());
                    int minute = Integer.valueOf(minuteStr);
                    // Minutes of 50 or more move to the next hour at ":00", so 14:55 becomes
                    // 15:00. The unused variable m holds the unrounded string.
                    if (minute >= 50) {
                        // Adding the hour through Calendar carries into the date, so 23:55 becomes
                        // 00:00 of the following day.
                        can.add(Calendar.HOUR_OF_DAY, 1);
                        time = new SimpleDateFormat("yyyy-MM-dd HH:", Locale.getDefault()).format(can.getTime()) + "00";
                    } else if (minute >= 40 && minute < 50) {
                        time += "50";
                    } else if (minute >= 30 && minute < 40) {
                        time += "40";
                    } else if (minute >= 20 && minute < 30) {
                        time += "30";
                    } else if (minute >= 10 && minute < 20) {
                        time += "20";
                    } else {
                        time += "10";
                    }
                }
                // Either the picked or the adjusted time is both shown and stored, and a non-empty
                // startDate is what lets submission pass its first check.
                startDateTxt.setText(time);
                startDate = time;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent _intent) {
        super.onActivityResult(requestCode, resultcode, _intent);
        // A cancelled picker leaves all pickup and destination fields unchanged.
        if (resultcode == RESULT_OK) {
            switch (requestCode) {
                case Index_Address:
                /*--------------------------位置 ----------------------------*/
                    if (!StringUtil.isEmpty(data.getLngX()) && !StringUtil.isEmpty(data.getLatY()) && !StringUtil.isEmpty(data.getCity()) && !StringUtil.isEmpty(data.getStr_location())) {
                        lngX = data.getLngX();
                        latY = data.getLatY();
                        city = data.getCity();
                        province = data.getProvince();
                        address = data.getStr_location();
                        // For these four city names the province is set to the city itself, the
                        // same rule addssStr applies to located addresses.
                        if (city.contains("北京") || city.contains("上海") || city.contains("天津") || city.contains("重庆")) {
                            province = city;
                        }
                        addressTxt.setText(address);
                    }
                    break;
                case Index_ToAddress:
                    // The same acceptance rule, written to the destination fields instead of the
                    // pickup ones.
                    if (!StringUtil.isEmpty(data.getLngX()) && !StringUtil.isEmpty(data.getLatY()) && !StringUtil.isEmpty(data.getCity()) && !StringUtil.isEmpty(data.getStr_location())) {
                        tolngX = data.getLngX();
                        tolatY = data.getLatY();
                        tocity = data.getCity();
                        toprovince = data.getProvince();
                        toaddress = data.getStr_location();
                        if (tocity.contains("北京") || tocity.contains("上海") || tocity.contains("天津") || tocity.contains("重庆")) {
                            toprovince = tocity;
                        }
                        toAddress.setText(toaddress);
                    }
                    break;
            }
        }
    }

    /**
     * Called only after a successful schedule response, with every package field filled from it.
     */
    private void refershUI() {
        carModelName.setText(model_nameStr);
        priceTxt.setText(package_price);
        drive_testTxt1.setText("含" + package_minutes + "分钟或" + package_miles + "公里，超出将另收费");
        drive_testTxt2.setText(out_miles_desc + "，" + out_price_desc);
    }

    @Override
    public void doBusiness(Context mContext) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_new_fanhui:
                finish();
                break;
            case R.id.addressTxt:
                // The current pickup values are passed so the picker can open on them; its result
                // comes back under Index_Address.
                startActivityForResult(new Intent(context, SetCommonLocationActivity.class)
                        .putExtra("city", city).putExtra("gis_lat", latY).putExtra("gis_lng", lngX).putExtra("isFromUpdata", false).putExtra("title", "取车位置"), Index_Address);
                break;
            case R.id.priceLayout:
                startActivity(new Intent(context, UrlIntentDefault.class).putExtra("url", fee_url));
                break;
            case R.id.my_new_right_imgBtn:
                startActivity(new Intent(context, UrlIntentDefault.class).putExtra("url", link_newuser_url));
                break;
            case R.id.startDateTxt:
                popDateHelper.show(v);
                break;
            case R.id.ico3:
                // Re-locating builds a new client only if stopLocation has cleared the old one,
                // but each tap posts another timeout.
                activate();
                break;
            case R.id.toAddress:
                startActivityForResult(new Intent(context, SetCommonLocationActivity.class)
                        .putExtra("city", tocity).putExtra("gis_lat", tolatY).putExtra("gis_lng", tolngX).putExtra("isFromUpdata", false).putExtra("title", "目的地"), Index_ToAddress);
                break;
            case R.id.urlTxt:
                startActivity(new Intent(context, UrlIntentDefault.class).putExtra("url", drive_test_url));
                break;
            case R.id.drivetestBtn:
                if (!FastClickUtils.isFastDoubleClick(1000)) {
                    if (startDate.equals("")) {
                        Toast.makeText(context, "请选择出发时间", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only pickup coordinates are required; city and address may still be empty if
                    // the location description was missing.
                    if (lngX.equals("") || latY.equals("")) {
                        Toast.makeText(context, "请选择取车位置", Toast.LENGTH_LONG).show();
                        return;
                    }
                    GetSearchList();
                }
                break;
        }
    }

    /**
     * Sends every booking field as a signed GET request; text fields are URL-encoded as UTF-8,
     * while coordinates, gearbox and the car model id are put as they are.
     */
    private void GetSearchList() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("lngX", lngX);
        params.put("latY", latY);
        params.put("tolngX", tolngX);
        params.put("tolatY", tolatY);
        // UTF-8 is a charset every Java platform must support, so the catch is not expected to
        // run; if it did, the parameters after the failing line would be left out.
        try {
            params.put("province", URLEncoder.encode(province, "utf-8"));
            params.put("city", URLEncoder.encode(city, "utf-8"));
            params.put("address", URLEncoder.encode(address, "utf-8"));
            params.put("startDate", URLEncoder.encode(startDate, "utf-8"));
            params.put("toAddress", URLEncoder.encode(toaddress, "utf-8"));
            params.put("toprovince", URLEncoder.encode(toprovince, "utf-8"));
            params.put("tocity", URLEncoder.encode(tocity, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        params.put("gearbox", gearbox);
        params.put("carModelId", mRecommendCar.getCar_model_id());
        String _url = Constants.INTER + "DriveTest/GetSearchList?";
        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .get(context, _url, ParamsUtil.getSignParams("get", params),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String obj) {
                                // The dialog is dismissed before parsing, so a parse error does
                                // not leave it on screen.
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                if (!StringUtil.isEmpty(obj)) {
                                    try {
                                        JSONObject json = new JSONObject(obj);
                                        // On status 1 the request_id is read with optInt and
                                        // turned into a string, so a missing id is passed on as
                                        // "0".
                                        if (json.optInt("status") == 1) {
                                            startActivity(new Intent(context, WaitOrderActivity.class).putExtra("requestId", String.valueOf(json.optInt("request_id"))));
                                            finish();
                                        } else {
                                            // Any other status shows the fixed mInfo text rather
                                            // than a message from the response.
                                            ToastUtil.showBottomtoast(context, mInfo);
                                        }
                                    } catch (JSONException e) {
                                        // A body that is not valid JSON is only printed, and an
                                        // empty body shows nothing at all.
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * The client is created only when none exists: GPS first, battery-saving mode and a 2000 ms
     * interval, delivering repeated fixes until stopLocation is called. The timeout is posted on
     * every call, even when a client already runs.
     */
    public void activate() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this
                    .getApplicationContext());
            mLocationClientOption = new AMapLocationClientOption();
            /*--------------设置定位方式-----------------------*/
            mLocationClientOption.setGpsFirst(true);
            mLocationClientOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mLocationClient.setLocationListener(this);
            mLocationClientOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationClientOption);
            mLocationClient.startLocation();
        }
        // After 6500 ms run() checks whether any successful fix has been stored.
        handler.postDelayed(this, 6500);
    }

    private void GetMySchedule() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        // The schedule is requested for the same car model id that the later search request sends.
        params.put("carModelId", mRecommendCar.getCar_model_id());
        String _url = Constants.INTER + "DriveTest/GetMySchedule?";
        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .get(context, _url, ParamsUtil.getSignParams("get", params),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String obj) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                if (!StringUtil.isEmpty(obj)) {
                                    try {
                                        JSONObject json = new JSONObject(obj);
                                        // The nested "page" and "drive_test" values are read with
                                        // optString and parsed again, so they work as objects or
                                        // as JSON strings; a missing key gives "", whose parse
                                        // throws JSONException and skips refershUI.
                                        if (json.optInt("status") == 1) {
                                            model_nameStr = json.optString("model_name");
                                            JSONObject object = new JSONObject(json.optString("page"));
                                            drive_test_url = object.optString("drive_test_url");
                                            fee_url = object.optString("fee_url");
                                            link_newuser_url = object.optString("link_newuser_url");

                                            JSONObject object1 = new JSONObject(json.optString("drive_test"));
                                            package_price = object1.optString("package_price");
                                            package_minutes = object1.optString("package_minutes");
                                            package_miles = object1.optString("package_miles");
                                            out_miles_desc = object1.optString("out_miles_desc");
                                            out_price_desc = object1.optString("out_price_desc");
                                            refershUI();
                                        } else {
                                            // Unlike the search request, a failed status here
                                            // shows the server's own "info" text.
                                            ToastUtil.showBottomtoast(context, json.optString("info"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    @Override
    public void onLocationChanged(AMapLocation mapLocation) {
        if (null != mapLocation) {
            // Only error code 0 is handled; other fixes are ignored and the pending timeout
            // reports the failure.
            if (mapLocation.getErrorCode() == 0) {
                // Stored before the description check, so once any fix with code 0 arrives, the
                // timeout no longer reports failure.
                aMapLocation = mapLocation;
                Bundle bundle = mapLocation.getExtras();
                if (bundle != null && !StringUtil.isEmpty(bundle.getString("desc"))) {
                    // All spaces are removed from the description before it is used as the
                    // address.
                    address = bundle.getString("desc").replaceAll(" ", "");
                    province = mapLocation.getProvince();
                    city = mapLocation.getCity();
                    district = mapLocation.getDistrict();
                    BJApplication.getMYIntance().serachCity = city;
                    // An empty province or the value "lbs" falls back to the city; otherwise an
                    // empty city falls back to the province, so both end up empty only when both
                    // were empty.
                    if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                        province = city;
                    } else {
                        if (StringUtil.isEmpty(city))
                            city = province;
                    }
                    if (StringUtil.isEmpty(city) && StringUtil.isEmpty(province)) {
                        addressTxt.setText("定位失败");
                        BJApplication.getMYIntance().location = mapLocation;
                        stopLocation();
                    } else {
                        // addssStr may rewrite province and city for the four listed city names
                        // (province becomes the city, city becomes the district), so everything
                        // saved below uses the rewritten values.
                        addressParm = addssStr();
                        addressTxt.setText(address);
                        //保存到共享参数
                        BJApplication.getPerferenceUtil().putNokeyString("province", province);
                        BJApplication.getPerferenceUtil().putNokeyString("city", city);

                        BJApplication.getMYIntance().lat = mapLocation.getLatitude();
                        BJApplication.getMYIntance().lon = mapLocation.getLongitude();

                        // Coordinates are turned into strings by concatenation; these non-empty
                        // values satisfy the pickup check in onClick.
                        lngX = mapLocation.getLongitude() + "";
                        latY = mapLocation.getLatitude() + "";
                        BJApplication.getPerferenceUtil().putNokeyString("lng", BJApplication.getMYIntance().lon + "");
                        BJApplication.getPerferenceUtil().putNokeyString("lat", BJApplication.getMYIntance().lat + "");

                        // The fix and its fields are mirrored into application-wide fields so
                        // other screens can read the last known location.
                        BJApplication.getMYIntance().location = mapLocation;
                        if (BJApplication.getMYIntance().locationparams == null) {
                            BJApplication.getMYIntance().locationparams = new HashMap<String, String>();
                        }
                        BJApplication.getMYIntance().locationparams.put("lat",
                                latY);
                        BJApplication.getMYIntance().locationparams.put("lng",
                                lngX);
                        BJApplication.getMYIntance().locationparams.put("adress",
                                address);
                        BJApplication.getMYIntance().locationparams.put("city",
                                city);
                        BJApplication.getMYIntance().locationparams.put("province",
                                province);
                        BJApplication.getMYIntance().speciallngX = lngX;
                        BJApplication.getMYIntance().speciallatY = latY;
                        BJApplication.getMYIntance().specialaddress = address;
                        BJApplication.getMYIntance().specialcity = city;
                        BJApplication.getMYIntance().specialprovince = province;
                        BJApplication.getMYIntance().specialdistrict = district;
                        // Stopping after the first usable fix makes this a single fix rather than
                        // tracking.
                        stopLocation();
                    }
                } else {
                    // Without a description, the client is not stopped, so a later fix may still
                    // fill the address and replace this failure text.
                    addressTxt.setText("定位失败");
                    BJApplication.getMYIntance().serachCity = "";
                }
            }
        }
    }

    /**
     * Strips the leading region prefix from address by length only: for the four listed cities the
     * prefix is city plus district, otherwise province plus city plus district. If the prefix is 9
     * characters and the address 15, the last 6 characters are returned; the prefix text itself is
     * never compared with the address.
     */
    private String addssStr() {
        String _address;
        if (city.contains("北京") || city.contains("上海") || city.contains("天津") || city.contains("重庆")) {
            province = city;
            String start = city + district;
            String ad = address;
            try {
                // The start prefix is already built from the old city, so changing city to the
                // district here does not affect the substring.
                city = district;
                _address = address.substring(start.length(), ad.length());
            } catch (Exception e) {
                LogPushUtil.commitCrashLog(this, e);
                _address = address;
            }
        } else {
            String start = province + city + district;
            String ad = address;
            try {
                _address = address.substring(start.length(), ad.length());
            } catch (Exception e) {
                LogPushUtil.commitCrashLog(this, e);
                _address = address;
            }
        }
        return _address;
    }

    @Override
    public void run() {
        if (aMapLocation == null) {
            stopLocation();
            addressTxt.setText("定位失败");
        }
    }

    // 停止定位
    private void stopLocation() {
        // Nulling both fields lets the next activate() build a fresh client; a second call here
        // does nothing.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }
}
