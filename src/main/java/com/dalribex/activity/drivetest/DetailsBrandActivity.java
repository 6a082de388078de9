/*
 * Shows the details of one test-drive car model and lets the user book it, share it or open a
 * price help page. The RecommendCar passed in the intent is drawn at once by refeshUI. doBusiness
 * then posts a signed request for fresh detail, and a status 1 reply overwrites the model's
 * fields, redraws the screen and replaces the help URL. The same model object is handed on to
 * AddOrderActivity when booking, so it carries whatever the latest reply set. Share results come
 * back through a Handler that toasts them.
 */
package com.dalribex.activity.drivetest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.model.RecommendCar;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.view.pop.ShareTripPopUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌试驾车详情
 */
@NBSInstrumented
public class DetailsBrandActivity extends AbstractBaseActivity implements
        View.OnClickListener, TraceFieldInterface {
    /**
     * 页面参数
     ***/
    private RecommendCar mRecommendCar;// 车型model

    /**
     * 页面控件声明
     **/
    @IocView(id = R.id.titleTxt)
    private TextView titleTxt;// 标题
    @IocView(id = R.id.priceTxt)
    private TextView priceTxt;// 价格
    @IocView(id = R.id.pic)
    private ImageView pic;// 车辆图片
    @IocView(id = R.id.info1)
    private TextView info1;// 厂商指导价
    @IocView(id = R.id.info2)
    private TextView info2;// 排量
    @IocView(id = R.id.info3)
    private TextView info3;// 类别
    @IocView(id = R.id.info11)
    private TextView info11;// 已体验
    @IocView(id = R.id.info12)
    private TextView info12;// 可用车辆
    @IocView(id = R.id.actionBarRelativeLayout)
    private RelativeLayout actionBarRelativeLayout;
    @IocView(id = R.id.drivetestBtn)
    private Button drivetestBtn;// 立即预订


    /**
     * Filled in initView from the application-wide special province and city fields and sent with
     * the detail request.
     */
    private String province = "";
    private String city = "";
    private ShareTripPopUtil sharePop;
    /**
     * Target of the help button. It is replaced by the reply's price_explain whenever the detail
     * call returns status 1, and optString makes that an empty string when the key is absent.
     */
    private String price_explain = "http://m.carshare.example/uc/testdrive/pricelist";

    /**
     * Set only from a parsed detail reply, so it is null until a status 1 reply with model_detail
     * arrives; the share popup is built with this value.
     */
    private String car_model_id;

    @Override
    public int bindLayout() {
        return R.layout.activity_drivetest_branddetails;
    }

    @Override
    public void initView(View view) {
        // The model extra is a precondition: without it mRecommendCar stays null and refeshUI
        // below throws on its first getter.
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("RecommendCarObj")) {
            mRecommendCar = (RecommendCar) b.getSerializable("RecommendCarObj");
        }
        province = BJApplication.getMYIntance().specialprovince;
        city = BJApplication.getMYIntance().specialcity;
        // Draws the intent's values at once so the page is filled before the network reply
        // arrives.
        refeshUI();

        //立即体验
        drivetestBtn.setOnClickListener(this);
        findViewById(R.id.my_new_fanhui).setOnClickListener(this);
        findViewById(R.id.my_new_right_imgImg).setOnClickListener(this);
        findViewById(R.id.helpBtn).setOnClickListener(this);

    }

    /**
     * Copies every display field of mRecommendCar into the views. It is called from initView and
     * again after each successful detail reply, so whichever source wrote the model last decides
     * what is shown.
     */
    private void refeshUI() {
        priceTxt.setText(mRecommendCar.getPrice());
        titleTxt.setText(mRecommendCar.getName());
        // Counts come from the model as strings; a null value prints as the text null through
        // string concatenation.
        info11.setText(mRecommendCar.getExp_num() + "人已体验");
        info12.setText("附近有" + mRecommendCar.getTotal_num() + "辆车");
        String imgUrl = mRecommendCar.getPicture_url();
        if (!StringUtil.isEmpty(imgUrl)) {
            AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(imgUrl, pic);
        }
        // Guide prices are shown in units of ten thousand yuan: for min "123456" and max "155000",
        // getWan gives "12.3" and "15.5", shown as 12.3-15.5万元.
        info1.setText(getWan(mRecommendCar.getCar_guide_price_min()) + "-" + getWan(mRecommendCar.getCar_guide_price_max()) + "万元");
        info2.setText(mRecommendCar.getCar_displacement_min() + "-" + mRecommendCar.getCar_displacement_max() + "L");
        info3.setText(mRecommendCar.getSort_name());

        // The button is disabled for a zero total and enabled otherwise on every refresh. A null
        // total throws here.
        if (mRecommendCar.getTotal_num().equals("0")) {//不可用
            drivetestBtn.setEnabled(false);
        } else {
            drivetestBtn.setEnabled(true);
        }

    }

    /**
     * Converts a price in yuan to 万 with one decimal. null, empty or the literal text null count
     * as 0 and give "0.0"; other text goes to Float.valueOf, which throws NumberFormatException if
     * it is not a number.
     */
    private String getWan(String price) {
        float wan = 1;
        if (price == null || price.equals("") || price.equals("null")) {
            price = "0";
        }
        wan = Float.valueOf(price);
        DecimalFormat Formater = new DecimalFormat("0.0");
        // DecimalFormat rounds half-even by default, so 12345 yuan becomes 1.2345 and prints as
        // 1.2.
        return Formater.format(wan / 10000);
    }

    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
    }


    @Override
    public void doConnect(Context mContext) {
        GetDriveTestCarDetail();

    }

    /**
     * Posts carModelId with the current province and city, signed by ParamsUtil. The loading
     * dialog stays up until one of the two callbacks dismisses it.
     */
    private void GetDriveTestCarDetail() {
        RequestParams req = new RequestParams();
        // String.valueOf turns a null id into the text null rather than throwing.
        req.put("carModelId", String.valueOf(mRecommendCar.getCar_model_id()));
        req.put("province", province);
        req.put("city", city);
        String url = Constants.INTER
                + "DriveTest/GetDriveTestCarDetail?";
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .post(context, url, ParamsUtil.getSignParams("post", req),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                if (!StringUtil.isEmpty(content)) {
                                    try {
                                        JSONObject json = NBSJSONObjectInstrumentation.init(content);
                                        // Any status other than 1, including a missing status,
                                        // which optInt reads as 0, leaves the model, the screen
                                        // and price_explain unchanged.
                                        if (json.optInt("status") == 1) {
                                            JSONObject jsonDetail = NBSJSONObjectInstrumentation.init(json.optString("model_detail"));
                                            if (jsonDetail != null) {
                                                // picture_url is written twice, from model_pic here
                                                // and from picture_url below, so the later key
                                                // decides the image.
                                                mRecommendCar.setPicture_url(jsonDetail.optString("model_pic"));
                                                mRecommendCar.setTotal_num(jsonDetail.optString("total"));
                                                mRecommendCar.setRent_id(jsonDetail.optString("rent_id"));
                                                mRecommendCar.setCar_item_id(jsonDetail.optString("car_item_id"));
                                                mRecommendCar.setCar_model_id(jsonDetail.optString("car_model_id"));
                                                // Kept in its own field for the share popup, which
                                                // reads this field rather than the model.
                                                car_model_id = jsonDetail.optString("car_model_id");
                                                mRecommendCar.setName(jsonDetail.optString("name"));
                                                mRecommendCar.setPicture_url(jsonDetail.optString("picture_url"));
                                                mRecommendCar.setPrice(jsonDetail.optString("price"));
                                                mRecommendCar.setExp_num(jsonDetail.optString("exp_num"));
                                                mRecommendCar.setCar_guide_price_min(jsonDetail.optString("car_guide_price_min"));
                                                mRecommendCar.setCar_guide_price_max(jsonDetail.optString("car_guide_price_max"));
                                                mRecommendCar.setCar_displacement_min(jsonDetail.optString("car_displacement_min"));
                                                mRecommendCar.setCar_displacement_max(jsonDetail.optString("car_displacement_max"));
                                                mRecommendCar.setSort_name(jsonDetail.optString("sort_name"));
                                                // Redraws only after all setters have run, so the
                                                // button state follows the new total.
                                                refeshUI();
                                            }
                                            price_explain = json.optString("price_explain");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Runs after the try block, so the dialog is dismissed for empty
                                // replies, other statuses and caught JSONExceptions alike.
                                loadDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                loadDialog.dismiss();
                                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");

                            }

                        }));

    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    // 点击事件Listener
    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole switch, so every click is recorded
        // whichever branch runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.my_new_fanhui:// 返回
                finish();
                break;
            //立即体验
            case R.id.drivetestBtn:// 直接跳下单页面
                Intent intent = new Intent(context, AddOrderActivity.class);
                // The model goes as a Serializable extra and carries any values refreshed by the
                // detail reply.
                intent.putExtra("RecommendCarObj", mRecommendCar);
                startActivity(intent);
                overridePendingTransition(R.anim.c_right_to_left_in,
                        R.anim.c_right_to_left_out);
                break;
            case R.id.my_new_right_imgImg:// 分享
                // A new popup is built on each tap with the current car_model_id and anchored to
                // the action bar layout. getUrlAddress is called before the completion listener is
                // set.
                sharePop = new ShareTripPopUtil(context, true, "", car_model_id,
                        actionBarRelativeLayout, 1, 41, 0, 1);
                sharePop.getUrlAddress();
                sharePop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

                    @Override
                    public void onShareCompleted(int status, String result) {
                        // The share result string travels as the message object, and popuHandler
                        // shows it.
                        Message msg = new Message();
                        msg.obj = result;
                        popuHandler.sendMessage(msg);
                    }
                });
                break;
            //帮助
            case R.id.helpBtn:
                Intent intent2 = new Intent(context, UrlIntentDefault.class);
                // Opens the current price_explain, which is the built-in default until a status 1
                // detail reply replaces it.
                intent2.putExtra("url", price_explain);
                startActivity(intent2);
                overridePendingTransition(R.anim.c_right_to_left_in,
                        R.anim.c_right_to_left_out);

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Bound to the looper of the thread creating the activity; it only toasts the share
     * result string.
     */
    private Handler popuHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String message = (String) msg.obj;
            ToastUtil.showBottomtoast(context, message);
        }
    };

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // This and the following lifecycle overrides report the activity name to the monitoring
        // agent before delegating to the superclass.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
