/*
 * Shows the settings sections of one rental listing and opens a separate editing screen for each
 * tapped row. onCreate sets up the title bar, the preview button and the row click handler once.
 * onResume calls init every time the screen comes to the front, so returning from an editor
 * fetches the MoreSetting data again and rebuilds the adapter. The listing id ("id" extra) and car
 * id ("car_id" extra) read at startup are used by the preview button, the request and the row
 * handlers; several rows also write them into the application-wide publishCarParams before
 * starting the editor.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.MineCartagStatus;
import com.dalribex.model.MoreSeting;
import com.dalribex.publish.CarDescription;
import com.dalribex.publish.CarInfo;
import com.dalribex.publish.MainF;
import com.dalribex.publish.Rental_price;
import com.dalribex.publish.SetJiaocheLocationActivity;
import com.dalribex.publish.StepThirdF_AddPics;
import com.dalribex.publish.UploadDocuments;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MoresetA extends BaseActivity {
    private MoreSeting moreSeting;
    /**
     * Given a value at construction so it is never null before the first response; each successful
     * load replaces it with a fresh object.
     */
    MineCartagStatus tagStatus = new MineCartagStatus();
    private ActivityDialog loadingDialog;
    private MyListView sListView;
    MineCarAdapterD adapterD;
    /**
     * Read from the "id" extra; if that extra is missing this stays null, and init then sends the
     * literal text "null" as rentId because of the + "" concatenation.
     */
    String rentContentId;
    String car_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreset);
        findViewById();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume after onCreate and on every later return, so edits made in the
        // editor screens show up without a manual refresh.
        init();
    }

    /**
     * Despite its name this sets up the title, the dialog, the list and both ids, and it must run
     * before setListener because sListView is only assigned here.
     */
    public void findViewById() {
        initTitle();
        my_title.setText("车辆基本信息");
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("预览");
        // Created once and reused by every init call; each request shows it and both callbacks
        // dismiss it.
        loadingDialog = Loading.transparentLoadingDialog(MoresetA.this);
        sListView = (MyListView) findViewById(R.id.xListView);
        rentContentId = getIntent().getStringExtra("id");
        car_id = getIntent().getStringExtra("car_id");
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(MoresetA.this, "Mine_MyCar_MoreMessageSetting_Booking");
                Intent intent = new Intent(MoresetA.this, DetailA.class);
                // Preview coordinates come from the saved "lng"/"lat" preferences, falling back to
                // the application's current lon/lat turned into strings when nothing is saved.
                intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng",
                        BJApplication.getMYIntance().lon + ""));
                intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat",
                        BJApplication.getMYIntance().lat + ""));
                intent.putExtra("id", rentContentId);
                startActivity(intent);
            }
        });
    }

    public void init() {
        loadingDialog.show();
        RequestParams req = new RequestParams();
        req.put("rentId", rentContentId + "");
        loadingDialog.setRequest(BJApplication.getHttpClientProcessor()
                .get(MoresetA.this, Constants.INTER + "PublishCar/MoreSetting?",
                        ParamsUtil.getSignParams("get", req), new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                // Parsing is skipped when isLoginByOtherActivityFinish returns
                                // true; the dialog is still dismissed below in either case.
                                if (!ParamsUtil.isLoginByOtherActivityFinish(content, MoresetA.this)) {
                                    try {
                                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                        // A status above zero means success; zero or below shows
                                        // the server's "info" text as a toast and leaves the
                                        // previous adapter in place.
                                        if (object.getInt("status") > 0) {
                                            moreSeting = JSON.parseObject(object.toString(), MoreSeting.class);
                                            // Every section status is set to "-1" on a new object
                                            // before it is handed to the adapter, so each load
                                            // starts from the same state.
                                            tagStatus = new MineCartagStatus();
                                            tagStatus.setAddress("-1");
                                            tagStatus.setAuthentication("-1");
                                            tagStatus.setBasic("-1");
                                            tagStatus.setCalendar("-1");
                                            tagStatus.setDescription("-1");
                                            tagStatus.setPicture("-1");
                                            tagStatus.setPrice("-1");
                                            // A new adapter is built per load; the "isFromShijia"
                                            // extra defaults to false when absent.
                                            adapterD = new MineCarAdapterD(MoresetA.this, moreSeting, null, tagStatus,
                                                    getIntent().getBooleanExtra("isFromShijia", false));
                                            sListView.setAdapter(adapterD);
                                        } else {
                                            ToastUtil.showBottomtoast(MoresetA.this, object.getString("info"));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                // Runs whether or not parsing succeeded, so the dialog never stays
                                // open after a reply.
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                loadingDialog.dismiss();
                            }
                        }));
    }

    private void setListener() {
        sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Rows are matched by position 0 to 5 in a fixed order; any other position falls
                // through and does nothing.
                switch (position) {
                    // 上架基本信息--选择品牌列表
                    case 0:
                        // Sets the static update flag and clears the brand name in the shared
                        // params before opening the brand list, which is started for a result with
                        // request code 607.
                        CarInfo.isUpdata = true;
                        BJApplication.publishCarParams.setBrandName("");
                        Intent intent = new Intent();
                        intent.setClass(MoresetA.this, CarInfo.class);
                        startActivityForResult(intent, 607);
                        break;
                    // 上架交车地点
                    case 1:
                        // The delivery-location editor relies on the static MainF flag, both ids
                        // in the shared params and the "isFromUpdata" extra together.
                        MainF.isFromUpdate = true;
                        BJApplication.publishCarParams.setItemid(car_id);
                        BJApplication.publishCarParams.setRentid(rentContentId);
                        Intent itDliver = new Intent();
                        itDliver.putExtra("isFromUpdata", true);
                        itDliver.setClass(MoresetA.this, SetJiaocheLocationActivity.class);
                        startActivity(itDliver);
                        break;
                    // 计费--价格信息
                    case 2:
                        // The price editor gets both ids as extras instead of through the shared
                        // params.
                        Intent itPrice = new Intent();
                        itPrice.setClass(MoresetA.this, Rental_price.class);
                        itPrice.putExtra("itemid", car_id);
                        itPrice.putExtra("rentid", rentContentId);
                        startActivity(itPrice);
                        break;
                    // 图片
                    case 3:
                        Intent intentPic = new Intent();
                        // The pictures and documents editors receive only the car id, and only
                        // through the shared params.
                        BJApplication.publishCarParams.setItemid(car_id);
                        intentPic.setClass(MoresetA.this, StepThirdF_AddPics.class);
                        startActivity(intentPic);
                        break;
                    // 上传证件
                    case 4:
                        Intent intentCaritd = new Intent();
                        BJApplication.publishCarParams.setItemid(car_id);
                        intentCaritd.setClass(MoresetA.this, UploadDocuments.class);
                        startActivity(intentCaritd);
                        break;
                    // 描述
                    case 5:
                        // The description editor needs only the listing id, passed as the "rentid"
                        // extra.
                        Intent itDescription = new Intent();
                        itDescription.putExtra("rentid", rentContentId);
                        itDescription.setClass(MoresetA.this, CarDescription.class);
                        startActivity(itDescription);
                        break;
                }
            }

        });
    }

}
