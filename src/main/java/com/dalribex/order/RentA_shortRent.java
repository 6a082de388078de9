/*
 * Drives a rental-order confirmation screen. It loads an order from the server, shows its car,
 * dates, price breakdown and delivery address, lets the user adjust choices in child screens, then
 * validates the order and submits it. The integer extra "flag" picks the start-up path: when it is
 * 0, initInfo calls Trade5/CheckAvaiLable with the car id and dates from the intent; any other
 * value makes initInfoQuickly fetch ScheduleCar/OrderDetail by trade id and then call
 * getPriceInfo. All requests share one RequestParams object, so each request also carries every
 * key an earlier step put into it. Child screens return through onActivityResult, which updates
 * fields and views and may trigger a price refresh or an address submit before postInfo picks the
 * endpoint and sends the order.
 */
package com.dalribex.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.Car_Address;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Coupons;
import com.dalribex.my.DingjinPay;
import com.dalribex.my.Qiangdan_timedesA_New;
import com.dalribex.my.ReservationDetailsA_shortRent;
import com.dalribex.publish.CouponsA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogPushUtil;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.ElasticScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IocView annotations bind each field to its layout view by id. Those with click = "myClick"
 * send taps to myClick, where they are told apart by view id.
 */
public class RentA_shortRent extends BaseActivity {
    /**
     * Shows the "explan" text from the trade object returned by initInfo.
     */
    @IocView(id = R.id.prompt)
    private TextView prompt;
    // 全局
    @IocView(id = R.id.orderRentContentBox)
    LinearLayout contentBox;

    // 地址
    @IocView(id = R.id.car_loc_lay, click = "myClick")
    LinearLayout car_loc_lay;

    /**
     * Shows the delivery price text. The row car_loc_lay around it is hidden whenever the integer
     * part of that price is 0.
     */
    @IocView(id = R.id.car_price_loc, click = "myClick")
    TextView car_price_loc;

    /**
     * Clickable only when flag is 0. Even then a tap opens the address chooser only if more than
     * one address was loaded.
     */
    @IocView(id = R.id.car_select_lay, click = "myClick")
    LinearLayout car_select_lay;

    /**
     * Only one of car_select_only and car_select is visible at a time: car_select_only when there
     * is at most one address, and always in the flag != 0 path.
     */
    @IocView(id = R.id.car_select_only)
    TextView car_select_only;

    /**
     * Address label used when several addresses can be chosen. onActivityResult also writes the
     * chosen address here.
     */
    @IocView(id = R.id.car_select)
    TextView car_select;

    // 滚动区域
    @IocView(id = R.id.orderRentScrollView)
    ElasticScrollView scrollView;
    // 车辆
    @IocView(id = R.id.orderCarPic)
    ImageView carPic;
    @IocView(id = R.id.orderCarName)
    TextView carName;
    @IocView(id = R.id.orderCarNumber)
    TextView carNumber;
    /**
     * Filled from the server's "smallest_days" value by both loaders.
     */
    @IocView(id = R.id.smallest_days)
    TextView smallestDays;
    /**
     * Both request-info views wrap the server text in parentheses, so a value of X is shown as
     * "(X)".
     */
    @IocView(id = R.id.earnest_request_info)
    private TextView earnest_request_info;
    @IocView(id = R.id.payable_request_info)
    private TextView payable_request_info;
    // 开始时间
    @IocView(id = R.id.orderStrTimeBox, click = "myClick")
    LinearLayout strTimeBox;
    /**
     * strTime and strTimes hold the same start date. initView makes strTime visible when flag is 0
     * and strTimes otherwise; the end-date pair works the same way.
     */
    @IocView(id = R.id.orderStrTime)
    TextView strTime;
    @IocView(id = R.id.orderStrTimes)
    TextView strTimes;

    // 订单结束时间
    @IocView(id = R.id.orderEndTimeBox, click = "myClick")
    LinearLayout endTimeBox;
    @IocView(id = R.id.orderEndTime)
    TextView endTime;
    @IocView(id = R.id.orderEndTimes)
    TextView endTimes;

    // 使用时长
    @IocView(id = R.id.orderUseTime)
    TextView useTime;
    // 租金单价
    @IocView(id = R.id.orderRentCost)
    TextView rentCost;
    // 租金总计
    @IocView(id = R.id.orderRentCostTotal)
    TextView rentCostTotal;
    // 保险费用
    @IocView(id = R.id.orderInsureCost, click = "myClick")
    TextView insureCost;
    /**
     * Shows "payable_amount" after initInfo and "pay_amount" after initInfoQuickly or
     * getPriceInfo. An insurance result from RentInsureA also overwrites it.
     */
    @IocView(id = R.id.orderYaJin)
    TextView yaJin;
    // 保险类型
    @IocView(id = R.id.orderInsureSel,click = "myClick")
    TextView insureSel;
    // 支付
    @IocView(id = R.id.orderPay)
    TextView payCost;
    // 优惠活动
    @IocView(id = R.id.youhui_activity_layout)
    LinearLayout youhui_activity_layout;
    /**
     * Opens a prompt with youhui_title and youhui_content. Its own label is replaced by
     * "discount_tip" when the server sends that key.
     */
    @IocView(id = R.id.youhui_activity_help,click = "myClick")
    private TextView youhui_activity_help;
    @IocView(id = R.id.youhui_activity_price)
    private TextView youhui_activity_price;
    /**
     * This label and the price below it are filled only when the trade object contains
     * "deposit_tip" and "deposit". Otherwise they keep their layout text.
     */
    @IocView(id = R.id.orderYaJin_weizhang_text)
    private TextView orderYaJin_weizhang_text;
    @IocView(id = R.id.orderYaJin_weizhang_price)
    private TextView orderYaJin_weizhang_price;
    // 优惠券
    @IocView(id = R.id.orderPayCoupons_layout,click = "myClick")
    LinearLayout payCoupons_layout;
    /**
     * Shows the coupon count string from the server. orderPayCoupons_txt below shows the
     * description of the chosen coupon.
     */
    @IocView(id = R.id.orderPayCoupons)
    TextView tv_orderPayCoupons;
    @IocView(id = R.id.orderPayCoupons_txt)
    TextView orderPayCoupons_txt;
    // 押金说明
    @IocView(id = R.id.orderYaJinInfo,click = "myClick")
    TextView yaJinInfo;
    // 支付说明
    @IocView(id = R.id.orderPayInfo,click = "myClick")
    TextView payCostInfo;
    // 权益说明
    @IocView(id = R.id.orderRentInfo,click = "myClick")
    TextView rentInfo;
    // 保险说明
    @IocView(id = R.id.orderInsureCostInfo,click = "myClick")
    TextView insureCostInfo;
    /**
     * Opens the prompt held in promptArr row 1.
     */
    @IocView(id = R.id.orderInsureInfo,click = "myClick")
    TextView insureInfo;
    // 提交订单按钮
    @IocView(id = R.id.orderPayBtn,click = "myClick")
    Button payBtn;
    /**
     * Shows the server's "earnest_amount". Tapping the surrounding layout opens promptArr row 5.
     */
    @IocView(id = R.id.car_down_payment)
    private TextView car_down_payment;
    @IocView(id = R.id.car_down_payment_lay,click = "myClick")
    private LinearLayout car_down_payment_lay;
    /**
     * This title and discount_layout are hidden only when both "discount_isvalid" and
     * "coupon_isvalid" are 0.
     */
    @IocView(id = R.id.discount_title)
    private TextView discount_title;
    @IocView(id = R.id.discount_layout)
    LinearLayout discount_layout;
    ImageView c_head_rightBtn;

    /**
     * Visible only when the latest price response reports "is_long_trade" as 1, and then shows
     * "long_trade_desc".
     */
    @IocView(id = R.id.rent_chang_info)
    TextView rent_chang_info;
    /**
     * Shown while a coupon is chosen. Tapping it clears the coupon, so postInfo then sends an
     * empty couponId.
     */
    @IocView(id = R.id.img_delete,click = "myClick")
    ImageView img_delete;

    /**
     * Opens OilCalculateA. Its result sets oilType, and checkInfo will not pass while oilType is
     * empty.
     */
    @IocView(id = R.id.ordercalculateoil,click = "myClick")
    LinearLayout ordercalculateoil;
    @IocView(id = R.id.orderRentOilCost)
    TextView oilCost;

    /**
     * Transparent loading dialog. Requests are attached to it through setRequest, and callbacks
     * dismiss it when they finish.
     */
    private ActivityDialog dialogload;
    /**
     * Car id from the "id" extra. It is sent as both "cid" and "rentId" and passed to the calendar
     * screens.
     */
    private String carId;
    /**
     * Starts as "" so the length() checks in getPriceInfo and onActivityResult can read it before
     * any date is chosen. Failure paths reset it to "".
     */
    private String endDateStr = "";
    /**
     * Insurance choice index. It is passed to RentInsureA and replaced by the index that screen
     * returns.
     */
    private int insureIndex;
    /**
     * Set when the server reports a protection item other than "0", or by RentInsureA. checkInfo
     * reads it only when flag != 0.
     */
    private boolean insureCheck;
    /**
     * Help texts filled from the server "remarks" array: column 0 is a title and column 1 a
     * description. myClick shows rows 0 to 5 for specific views, and rows the server did not fill
     * stay null.
     */
    private String[][] promptArr = new String[10][2];
    /**
     * Trade id. It comes from the intent at first and is then replaced by the server's "trade_id".
     * Later requests, results and navigation all use this value.
     */
    private String tradeId;
    /**
     * Delivery addresses parsed from the server. It starts empty so the size check in myClick
     * works before any response arrives.
     */
    private List<Car_Address> car_addlist;
    /**
     * Label for the chosen address. Each loader overwrites it with the address of the entry it
     * selects.
     */
    private String jiaoche_text = "选择交车位置";
    /**
     * From the "check" extra. When flag != 0, a true value lets checkInfo pass without
     * insureCheck.
     */
    private boolean check = false;
    private ImageDownloader mAbImageDownloader;
    /**
     * Coupon count text. It stays "0" unless a loader finds coupon data.
     */
    private String str_orderPayCoupons = "0";
    /**
     * Coupon to apply. null means no coupon, and postInfo then sends empty couponId, code and cpwd
     * values.
     */
    private Coupons coupons;
    /**
     * Id of the chosen address. tosubmitAddress and postInfo send it as "addressId".
     */
    private String car_selectId = "";
    private String carItemId;
    /**
     * Oil option text and type, both returned by OilCalculateA under request code 1003.
     */
    private String oilDesc = "";
    private String long_trade_desc;
    private String oilType = "";
    /**
     * Starts from the "from_cz" extra, but every successful getPriceInfo replaces it with whether
     * "is_long_trade" is 1. postInfo uses it to pick the endpoint, and the post-submit and back
     * navigation also check it.
     */
    private boolean from_cz = false;
    private boolean from_dz = false;
    /**
     * Address last returned by the chooser. It is passed back to the chooser so the previous
     * choice can be shown.
     */
    private Car_Address caraddSelect;
    /**
     * Start date string, parsed with the pattern "yyyy-MM-dd HH:mm". It stays null until the
     * intent, the server or the calendar sets it, and initInfo treats null as "take both dates
     * from the server".
     */
    private String strDateStr;
    private String rentId;
    private String agreementUrl;
    private String orderId;
    private String car_ItemId;
    private String oderNum;
    /**
     * Start-up path switch. 0 runs the initInfo path; any other value runs the initInfoQuickly
     * path. checkInfo and postInfo also branch on it.
     */
    int flag = 0;

    private String priceInfo;
    /**
     * Shared by initInfo, initInfoQuickly, getPriceInfo, tosubmitAddress and postInfo. Keys such
     * as "address" or "lngX", once put, stay in every later request.
     */
    private RequestParams requestParams = new RequestParams();
    private String youhui_content;
    /**
     * Default title for the discount help prompt. youhui_content holds the body, which is set only
     * when the server sends "discount_content".
     */
    private String youhui_title = "活动优惠";
    /**
     * Insurance item id from the server or RentInsureA. In the flag 0 path, checkInfo rejects
     * empty values and "0".
     */
    private String protection_item_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list is created before the layout is shown so that myClick can call
        // car_addlist.size() even if no response has arrived yet.
        super.onCreate(savedInstanceState);
        car_addlist = new ArrayList<Car_Address>();
        setContentView(R.layout.order_short_rent);
        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "car_booking_detail_count");
        initTitle();
        my_title.setText("确认订单");
        // Shows the title-bar image button. initView gives it a listener that opens a web page.
        my_title_imgBtn.setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        // Builds the dialog and the image downloader before any request starts, because the
        // request callbacks use both.
        dialogload = Loading.transparentLoadingDialog(this);
        mAbImageDownloader = new ImageDownloader(this);
        // Sets the default image size to 300x200. Both loaders switch it to 120x80 before showing
        // the car picture.
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
        Intent intent = getIntent();
        // Put first so that "fromType" goes with every request built from the shared params.
        requestParams.put("fromType", Constants.qudaoId);
        flag = intent.getIntExtra("flag", 0);
        from_cz = getIntent().getBooleanExtra("from_cz", false);
        from_dz = getIntent().getBooleanExtra("from_dz", false);
        // Path for flag 0: the intent supplies the car id, the trade id and optionally both dates,
        // and initInfo is called with them.
        if (flag == 0) {
            if (intent.getStringExtra("id") != null) {
                carId = intent.getStringExtra("id");
                tradeId = intent.getStringExtra("tradeId");
                requestParams.put("cid", carId);
                // The same car id is sent under both "cid" and "rentId".
                requestParams.put("rentId", carId);
                requestParams.put("orderId", tradeId);
                if (intent.getStringExtra("startDate") != null) {
                    strDateStr = intent.getStringExtra("startDate").trim();
                    try {
                        // The date is URL-encoded before it is stored, so in "yyyy-MM-dd HH:mm"
                        // the space becomes "+" and the colon "%3A". If encoding throws, the
                        // "begin" key is simply left out.
                        requestParams.put("begin", URLEncoder.encode(strDateStr,"utf-8"));
                    } catch (Exception e1) {
                    }
                }
                if (intent.getStringExtra("endDate") != null) {
                    endDateStr = intent.getStringExtra("endDate").trim();
                    try {
                        requestParams.put("end", URLEncoder.encode(endDateStr,"utf-8"));
                    } catch (Exception e1) {
                    }
                }
            }
            // In this path both time boxes are made non-clickable, so the dates come only from the
            // intent or the server.
            strTimeBox.setClickable(false);
            endTimeBox.setClickable(false);
            car_select_lay.setClickable(true);
            strTime.setVisibility(View.VISIBLE);
            strTimes.setVisibility(View.GONE);
            endTime.setVisibility(View.VISIBLE);
            endTimes.setVisibility(View.GONE);
            initInfo();
        } else {
            // Path for any other flag: only "trade_id" is read, and it is sent as "tradeId" to the
            // order-detail endpoint.
            if (intent.getStringExtra("trade_id") != null) {
                tradeId = intent.getStringExtra("trade_id");
                requestParams.put("tradeId", tradeId);
            }

            // Also shows strTimes and endTimes in place of strTime and endTime, and locks the
            // address choice.
            check = intent.getBooleanExtra("check", false);
            strTimeBox.setClickable(false);
            endTimeBox.setClickable(false);
            car_select_lay.setClickable(false);
            strTime.setVisibility(View.GONE);
            strTimes.setVisibility(View.VISIBLE);
            endTime.setVisibility(View.GONE);
            endTimes.setVisibility(View.VISIBLE);
            initInfoQuickly();
        }

        // The title-bar button opens UrlIntentDefault with the URL from Constants.urlLiucheng.
        my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent1 = new Intent(context, UrlIntentDefault.class);
                intent1.putExtra(
                        "url",
                        Constants.urlLiucheng);
                startActivity(intent1);
            }
        });
    }

    /**
     * 各种点击事件
     */
    public void myClick(View v) {
        // Request codes started here (1001, 1002, 1003, 110, 220, 2001) are matched in
        // onActivityResult. Each picker's choice is applied there.
        switch (v.getId()) {
            case R.id.orderStrTimeBox:// 接车时间
                // Asks the calendar for a start time, pre-selecting the current one. The result
                // comes back as request code 1001.
                Intent intent1 = new Intent(this, RentCalendarA.class);
                intent1.putExtra("carItemId", carId);
                intent1.putExtra("numIndex", 24);
                intent1.putExtra("selDateTime", strDateStr);
                startActivityForResult(intent1, 1001);
                break;
            case R.id.orderEndTimeBox: // 还车时间
                Intent intent2 = new Intent(this, RentCalendarA.class);
                intent2.putExtra("carItemId", carId);
                intent2.putExtra("numIndex", 24);
                // The end-time calendar also gets the start time as "minDateTime". Its result
                // comes back as 1002.
                intent2.putExtra("minDateTime", strDateStr);
                intent2.putExtra("selDateTime", endDateStr);
                startActivityForResult(intent2, 1002);
                break;
            case R.id.orderPayBtn:
                MobclickAgent.onEvent(this, "NEIGHBH_LIST_chooseDate_submitOrder");
                // delayedClickable and the isNetworkClickable flag come from the base activity.
                // networkNotClickable blocks further taps until a postInfo callback calls
                // networkClickable.
                delayedClickable();
                if (isNetworkClickable && checkInfo()) {
                    networkNotClickable();
                    // postInfo runs checkInfo again before sending. Nothing changes state in
                    // between, so the second check has the same outcome.
                    postInfo();
                }
                break;
            case R.id.car_select_lay: // 选择交车位置
                // With one address or none, the tap does nothing because there is nothing to
                // choose between.
                if (car_addlist.size() > 1) {
                    Intent intent_jiaoche = new Intent();
                    intent_jiaoche.setClass(RentA_shortRent.this,
                            Jiaoche_loc.class);
                    intent_jiaoche.putExtra("selectId", car_selectId);
                    intent_jiaoche.putExtra("carItemId", carId);
                    if (caraddSelect != null) {
                        intent_jiaoche.putExtra("caraddSelect", caraddSelect);
                    }
                    // The cast picks the Serializable overload of putExtra so the whole list can
                    // be passed to the chooser.
                    intent_jiaoche.putExtra("car_addlist",(Serializable) car_addlist);
                    startActivityForResult(intent_jiaoche, 220);
                    overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
                }
                break;
            case R.id.ordercalculateoil:
                // Sends the trade id and the current oil type. The chosen type and its text come
                // back as request code 1003.
                Intent oilIntent = new Intent(RentA_shortRent.this,OilCalculateA.class);

                oilIntent.putExtra("tradeId", tradeId);
                oilIntent.putExtra("type", oilType);

                startActivityForResult(oilIntent, 1003);
                break;
            case R.id.orderInsureCostInfo:
                // promptArr rows are used per view: 0 rent info, 1 insure info, 2 insure cost, 3
                // deposit info, 4 pay info, 5 down payment.
                showPrompt(promptArr[2][0],promptArr[2][1]);
                break;
            case R.id.youhui_activity_help:
                showPrompt(youhui_title, youhui_content);
                break;
            case R.id.orderPayCoupons_layout:
                // Passes the current coupon so the list can show it. The new choice, or null,
                // comes back as request code 110.
                Intent intent_c = new Intent(getBaseContext(), CouponsA.class);
                intent_c.putExtra("CouponsA", coupons);
                startActivityForResult(intent_c, 110);
                overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
                break;
            case R.id.img_delete:
                // Clears only the local coupon and its text. tv_orderPayCoupons keeps its count.
                coupons = null;
                orderPayCoupons_txt.setText("");
                img_delete.setVisibility(View.GONE);
                break;
            case R.id.orderYaJinInfo:
                showPrompt(promptArr[3][0], promptArr[3][1]);
                break;
            case R.id.orderPayInfo:
                showPrompt(promptArr[4][0], promptArr[4][1]);
                break;
            case R.id.car_down_payment_lay:
                showPrompt(promptArr[5][0], promptArr[5][1]);
                break;
            case R.id.orderRentInfo:
                showPrompt(promptArr[0][0], promptArr[0][1]);
                break;
            case R.id.orderInsureInfo:
                showPrompt(promptArr[1][0], promptArr[1][1]);
                break;
            case R.id.orderInsureSel: {// 保险类型
                // Passes the current insurance state and the policy URL to RentInsureA. Its result
                // (2001) replaces the insurance and price fields.
                Intent intent = new Intent(context, RentInsureA.class);
                intent.putExtra("tradeId", tradeId);
                intent.putExtra("insureCheck", insureCheck);
                intent.putExtra("insureIndex", insureIndex);
                intent.putExtra("agreementUrl", agreementUrl);
                intent.putExtra("protection_item_id", protection_item_id);
                startActivityForResult(intent, 2001);
                break;
            }
        }
    }

    /**
     * 根据日期 租车最大最小天数，车辆类型获取价格信息
     */
    public void getPriceInfo() {
        // Runs only when both dates have at least two characters, so a cleared end date ("") skips
        // the request.
        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
            try {
                requestParams.put("begin", URLEncoder.encode(strDateStr,"utf-8"));
                requestParams.put("end", URLEncoder.encode(endDateStr,"utf-8"));
                // Uses dialogload.setRequest without calling show(). The callbacks still dismiss
                // the dialog.
                requestParams.put("tradeId", tradeId.toString());
                dialogload.setRequest(BJApplication.getHttpClientProcessor().post(RentA_shortRent.this, Constants.INTER + "Trade5/GetRentCarInfo?", ParamsUtil.getSignParams
                        ("post", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        // When this returns true the response is not handled here. Otherwise the
                        // body is parsed as a JSON object.
                        boolean isToken = ParamsUtil
                                .isLoginByOtherActivity(content,
                                        RentA_shortRent.this);
                        try {
                            if (!isToken) {
                                JSONObject jsonObj = new JSONObject(content);
                                ParamsUtil.Sysout("jsonObj:" + jsonObj);
                                // A status above 0 means the price was found. The price views are
                                // filled from the keys of this response (pay_amount,
                                // can_pay_amount, protection_item_free).
                                if (jsonObj.getInt("status") > 0) {
                                    useTime.setText(jsonObj
                                            .getString("rent_time"));
                                    rentCost.setText(jsonObj.getString("price"));
                                    rentCostTotal.setText(jsonObj
                                            .getString("total_fee"));
                                    insureCost.setText(jsonObj
                                            .getString("protection_item_free"));
                                    yaJin.setText(jsonObj
                                            .getString("pay_amount"));
                                    payCost.setText(jsonObj
                                            .getString("can_pay_amount"));
                                    yaJinInfo.setText(jsonObj
                                            .getString("rent_title_short"));
                                    insureSel.setText(jsonObj
                                            .getString("protection_item_desc"));
                                    // Remarks overwrite promptArr from row 0 onward. Rows past the
                                    // returned count keep the texts from earlier responses.
                                    JSONArray remarksArray = jsonObj.getJSONArray("remarks");
                                    if (remarksArray.length() > 0) {
                                        for (int i = 0; i < remarksArray.length(); i++) {
                                            promptArr[i][0] = remarksArray.getJSONObject(i).getString("title");
                                            promptArr[i][1] = remarksArray.getJSONObject(i).getString("desc");
                                        }
                                    }

                                    // The server decides whether the order counts as long-term.
                                    // from_cz is set from "is_long_trade", and that choice steers
                                    // postInfo's endpoint and the navigation after submit and on
                                    // back.
                                    if(1 == jsonObj.getInt("is_long_trade")){
                                        from_cz = true;// 当它为长租状态时
                                        rent_chang_info.setVisibility(View.VISIBLE);
                                        rent_chang_info.setText(jsonObj.getString("long_trade_desc"));

                                    }else{
                                        from_cz = false;
                                        rent_chang_info.setVisibility(View.GONE);
                                    }

                                }else{
                                    // When no price can be found, the server message is shown, the
                                    // end date and all price views are cleared, and the deposit
                                    // label is reset. An empty endDateStr then blocks both
                                    // getPriceInfo and checkInfo until a new end time is picked.
                                    ToastUtil.showBottomtoast(RentA_shortRent.this,
                                            jsonObj.getString("info"));
                                    rent_chang_info.setVisibility(View.GONE);
                                    yaJinInfo.setText("租车押金");
                                    endDateStr = "";
                                    endTime.setText("");
                                    useTime.setText("");
                                    rentCost.setText("");
                                    rentCostTotal.setText("");
                                    yaJin.setText("");
                                    payCost.setText("");
                                }
                            }
                        } catch (Exception e){
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialogload.dismiss();
                    }
                }));
            } catch (Exception e) {
                // Thrown errors, such as failed encoding, only close the dialog. No message is
                // shown.
                dialogload.dismiss();
            }
        }
    }

    /**
     * 初始化 获取订单详情
     */
    public void initInfo() {
        // Sends cid, rentId, orderId and, when present, begin and end, all put by initView, to
        // CheckAvaiLable. The dialog stays visible until the reply is handled.
        try {
            dialogload.show();
            dialogload.setRequest(BJApplication.getHttpClientProcessor().get(RentA_shortRent.this, Constants.INTER + "Trade5/CheckAvaiLable?", ParamsUtil.getSignParams("get", requestParams),
                    new BaseCallback() {

                        @Override
                        public void onSuccess(String content) {
                            boolean isToken = ParamsUtil.isLoginByOtherActivity(content, RentA_shortRent.this);
                            if (!isToken) {
                            try {
                                JSONObject jsonObj = new JSONObject(content);
                                ParamsUtil.Sysout("jsonObj:" + jsonObj);
                                if (jsonObj.getInt("status") > 0) {
                                    // The trade details arrive as a JSON string nested under
                                    // "trade" and are parsed a second time. "remarks" is read from
                                    // the outer object.
                                    JSONObject jsonInfo = new JSONObject(jsonObj.getString("trade"));
                                    // A null start date means the intent had no "startDate", so
                                    // both dates are taken from the server. Otherwise the intent
                                    // dates are kept, even if endDateStr is still "".
                                    if (strDateStr == null) {
                                        strDateStr = jsonInfo.getString("start_date").trim();
                                        endDateStr = jsonInfo.getString("end_date").trim();
                                    }
                                    if (strDateStr.length() > 1) {
                                        strTime.setText(strDateStr);
                                    }
                                    if (endDateStr.length() > 1) {
                                        endTime.setText(endDateStr);
                                    }
                                    // 获取tradeId
                                    tradeId = jsonInfo.getString("trade_id");

                                    // tradeId has just been replaced by the server value, which
                                    // tosubmitAddress and every later request use.
                                    prompt.setText(jsonInfo.getString("explan"));

                                    carItemId = jsonInfo.getString("car_item_id");
                                    carName.setText(jsonInfo.getString("brand") + " " + jsonInfo.getString("year_style"));
                                    carNumber.setText(jsonInfo.getString("plate_no"));
                                    smallestDays.setText(jsonInfo.getString("smallest_days"));
                                    earnest_request_info.setText("("+jsonInfo.getString("earnest_request")+")");
                                    payable_request_info.setText("("+jsonInfo.getString("payable_request")+")");
                                    // fastjson turns the "address" array into Car_Address objects.
                                    car_addlist = JSON.parseArray(jsonInfo.getJSONArray("address").toString(),Car_Address.class);
                                    if (car_addlist != null) {
                                        for (int i = 0; i < car_addlist.size(); i++) {
                                            Car_Address car = car_addlist.get(i);
                                            // The first address with type "1" becomes the default
                                            // choice and is sent to the server at once through
                                            // tosubmitAddress. The loop stops there, so later type
                                            // "1" entries are ignored.
                                            if (car.getType().equals("1")) {
                                                jiaoche_text = car.getAddress();
                                                car_selectId = car.getId();
                                                tosubmitAddress(car);
                                                break;
                                            }
                                        }
                                        // The clickable label is used only when there is more than
                                        // one address to choose from.
                                        if (car_addlist.size() > 1) {
                                            car_select.setVisibility(View.VISIBLE);
                                            car_select_only
                                                    .setVisibility(View.GONE);
                                            car_select.setText(jiaoche_text);
                                        } else {
                                            car_select_only
                                                    .setVisibility(View.VISIBLE);
                                            car_select_only.setText(jiaoche_text);
                                            car_select.setVisibility(View.GONE);
                                        }
                                    }

                                    // 设置价格
                                    useTime.setText(jsonInfo.getString("rent_time"));
                                    rentCost.setText(jsonInfo.getString("price"));
                                    rentCostTotal.setText(jsonInfo.getString("total_fee"));
                                    insureCost.setText(jsonInfo.getString("protection_fee"));
                                    yaJin.setText(jsonInfo.getString("payable_amount"));
                                    payCost.setText(jsonInfo.getString("can_pay_amout"));
                                    // 判断保险类型
                                    protection_item_id = jsonInfo.getString("protection_item_id");
                                    // "0" means no insurance item. In that case insureCheck and
                                    // the label are left as they are, and in the flag 0 path
                                    // checkInfo will reject the order until one is picked.
                                    if(! "0".equals(protection_item_id)) {
                                        insureCheck = true;
                                        insureSel.setText(jsonInfo.getString("protection_item_desc"));
                                    }
                                    yaJinInfo.setText(jsonInfo.getString("payable_tip"));
                                    agreementUrl = jsonInfo.getString("policy");
                                    car_down_payment.setText(jsonInfo.getString("earnest_amount"));
                                    // Optional keys are read only when has() finds them, because
                                    // getString throws on a missing key and that would abort the
                                    // rest of this handler.
                                    if(jsonInfo.has("rent_title"))
                                    payBtn.setText(jsonInfo.getString("rent_title"));
                                    // The discount area is hidden only when both the discount and
                                    // the coupon flags are 0. Each part is then shown or hidden
                                    // separately below.
                                    if(0 == jsonInfo.getInt("discount_isvalid")
                                            && 0 == jsonInfo.getInt("coupon_isvalid")){
                                        discount_title.setVisibility(View.GONE);
                                        discount_layout.setVisibility(View.GONE);
                                    }else{
                                        discount_title.setVisibility(View.VISIBLE);
                                        discount_layout.setVisibility(View.VISIBLE);
                                    }

                                    if(1 == jsonInfo.getInt("discount_isvalid")){
                                        youhui_activity_layout.setVisibility(View.VISIBLE);
                                        if(jsonInfo.has("discount_tip"))
                                        youhui_activity_help.setText(jsonInfo.getString("discount_tip"));
                                        if(jsonInfo.has("discount_price"))
                                        youhui_activity_price.setText(jsonInfo.getString("discount_price"));
                                        if(jsonInfo.has("discount_content"))
                                            youhui_content = jsonInfo.getString("discount_content");
                                    }else{
                                        youhui_activity_layout.setVisibility(View.GONE);
                                    }
                                    if(jsonInfo.has("deposit_tip"))
                                    orderYaJin_weizhang_text.setText(jsonInfo.getString("deposit_tip"));
                                    if(jsonInfo.has("deposit"))
                                    orderYaJin_weizhang_price.setText(jsonInfo.getString("deposit"));
                                    /**
                                     * 设置购买车辆图片
                                     */
                                    if (StringUtil.strLength(jsonInfo.getString("picture")) > 10) {
                                        // The picture loads only when its string is longer than 10
                                        // characters. The downloader is resized to 120x80 first.
                                        mAbImageDownloader.setWidth(120);
                                        mAbImageDownloader.setHeight(80);
                                        mAbImageDownloader.setType(1);
                                        mAbImageDownloader
                                                .setLoadingImage(R.drawable.new_c_lod_bg);
                                        mAbImageDownloader.display(carPic,
                                                jsonInfo.getString("picture"));
                                    }
                                    // 设置表单意见
                                    JSONArray remarksArray = jsonObj
                                            .getJSONArray("remarks");
                                    // The remarks fill promptArr rows in order. Which row a view
                                    // shows is fixed in myClick.
                                    if (remarksArray.length() > 0) {
                                        for (int i = 0; i < remarksArray
                                                .length(); i++) {
                                            promptArr[i][0] = remarksArray.getJSONObject(i).getString("title");
                                            promptArr[i][1] = remarksArray.getJSONObject(i).getString("desc");
                                        }
                                    }

                                    // When coupons are valid, the count text is shown and
                                    // getCoupons fetches a best coupon. Its callback also
                                    // dismisses the dialog.
                                    if(1 == jsonInfo.getInt("coupon_isvalid")){ // 有优惠券
                                        payCoupons_layout.setVisibility(View.VISIBLE);
                                        if(jsonInfo.has("coupon_count"))
                                      str_orderPayCoupons = jsonInfo.getString("coupon_count_str").toString();
                                        tv_orderPayCoupons.setText(str_orderPayCoupons);
                                        getCoupons();
                                    }else{
                                        payCoupons_layout.setVisibility(View.GONE);
                                    }
                                    // The dialog is closed only if it is still showing, so the
                                    // shared dialog is not dismissed twice when getCoupons has
                                    // already finished.
                                    if (dialogload.isShowing()) {
                                        dialogload.dismiss();
                                    }

                                } else {
                                    dialogload.dismiss();
                                    ToastUtil.showBottomtoast(RentA_shortRent.this, jsonObj.getString("info"));
                                }
                            } catch (Exception e) {
                                // Parse errors go to LogPushUtil as a crash log. No message is
                                // shown to the user.
                                LogPushUtil.commitCrashLog(RentA_shortRent.this,e);
                            }
                            }else {// token过期
                                try {
                                    JSONObject jsonObj = new JSONObject(content);
                                    ToastUtil.showBottomtoast(RentA_shortRent.this,
                                            jsonObj.getString("info"));
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            dialogload.dismiss();
                            // Network failure closes the dialog and shows a fixed message. No
                            // retry is made.
                            ToastUtil.showBottomtoast(RentA_shortRent.this, "宝亲!您的网络不给力哦");
                        }
                    }));
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Uses a new, empty RequestParams, so none of the order keys in the shared params are sent to
     * GetMaxCoupon.
     */
    protected void getCoupons() {
        RequestParams params = new RequestParams();
        BJApplication.getHttpClientProcessor().get(RentA_shortRent.this, Constants.INTER + "Trade1/GetMaxCoupon?", ParamsUtil.getSignParams("get", params),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int status = jsonObject.getInt("status");
                            // Status 1 pre-selects the returned coupon. If it parses to null, the
                            // coupon text and delete button are cleared.
                            if (status == 1) {
                                coupons = JSON.parseObject(jsonObject.getString("coupon_info"), Coupons.class);
                                if(coupons != null){
                                    orderPayCoupons_txt.setText(coupons.getDesc());
                                    img_delete.setVisibility(View.VISIBLE);
                                }else{
                                    orderPayCoupons_txt.setText("");
                                    img_delete.setVisibility(View.GONE);
                                }
                            } else {
                                // Any other status leaves coupons as it was and shows a hint in
                                // place of a description.
                                orderPayCoupons_txt.setHint("请选择");
                                img_delete.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialogload.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialogload.dismiss();
                        ToastUtil.showBottomtoast(RentA_shortRent.this, "宝亲!您的网络不给力哦");
                    }
                });
    }

    /**
     * 初始化 获取订单详情
     */
    public void initInfoQuickly() {
        // The URL and signed params are logged before the request. This path never shows the
        // loading dialog.
        try {
            ParamsUtil
                    .Sysout(Constants.INTER + "ScheduleCar/OrderDetail?"
                            + ParamsUtil.getSignParams("get", requestParams));
            BJApplication.getHttpClientProcessor().get(RentA_shortRent.this, Constants.INTER + "ScheduleCar/OrderDetail?", ParamsUtil.getSignParams("get", requestParams),
                    new BaseCallback() {

                        @Override
                        public void onSuccess(String content) {
                            boolean isToken = ParamsUtil
                                    .isLoginByOtherActivity(content,
                                            RentA_shortRent.this);
                            if (!isToken) {
                                try {
                                    JSONObject jsonInfo = new JSONObject(content);
                                    if (jsonInfo.getInt("status") > 0) {
                                        String send_car_price = "";
                                        // A missing "send_car_price" becomes "", and a non-null
                                        // value changes the delivery row.
                                        if(jsonInfo.has("send_car_price")){
                                            send_car_price = jsonInfo
                                                    .getString("send_car_price");
                                        }
                                        if (send_car_price != null) {
                                            // The currency character is stripped before parsing.
                                            // For example "15元" parses to 15.0 and shows the row,
                                            // while "0.5元" has integer part 0 and hides it.
                                            Double tx_price = SystemUtils
                                                    .parseDouble(send_car_price
                                                            .replace("元", ""));
                                            if (tx_price.intValue() == 0) {
                                                car_loc_lay
                                                        .setVisibility(View.GONE);
                                            } else {
                                                car_loc_lay
                                                        .setVisibility(View.VISIBLE);
                                            }
                                            car_price_loc.setText(send_car_price);
                                        }
                                        // Unlike initInfo, this path always takes both dates from
                                        // the server and writes them into both sets of time views.
                                        strDateStr = jsonInfo.getString(
                                                "start_date").trim();
                                        endDateStr = jsonInfo.getString(
                                                "end_date").trim();
                                        if (strDateStr.length() > 1) {
                                            strTime.setText(strDateStr);
                                            strTimes.setText(strDateStr);
                                        }
                                        if (endDateStr.length() > 1) {
                                            endTime.setText(endDateStr);
                                            endTimes.setText(endDateStr);
                                        }
                                        // 获取tradeId
                                        tradeId = jsonInfo.getString("trade_id");

                                        carItemId = jsonInfo
                                                .getString("car_item_id");
                                        carName.setText(jsonInfo
                                                .getString("brand")
                                                + " "
                                                + jsonInfo
                                                .getString("year_style"));
                                        carNumber.setText(jsonInfo
                                                .getString("plate_no"));
                                        smallestDays.setText(jsonInfo
                                                .getString("smallest_days"));

                                        car_addlist = JSON
                                                .parseArray(
                                                        jsonInfo.getJSONArray("address").toString(),
                                                        Car_Address.class);
                                        // 只取第一个地址
                                        Car_Address car;
                                        // Only the first address is used: the loop breaks after
                                        // one pass. With an empty list the label keeps its earlier
                                        // text.
                                        for (int i = 0; i < car_addlist.size(); i++) {
                                            car = car_addlist.get(i);
                                            jiaoche_text = car.getAddress();
                                            car_selectId = car.getId();
                                            break;
                                        }
                                        // 设置地址
                                        car_select.setVisibility(View.GONE);
                                        // In this path the address is shown as fixed text, with no
                                        // chooser.
                                        car_select_only
                                                .setVisibility(View.VISIBLE);
                                        car_select_only.setText(jiaoche_text);
                                        // 设置价格
                                        useTime.setText(jsonInfo
                                                .getString("rent_time"));
                                        // This response uses "pay_amount" and "can_pay_amount" for
                                        // the deposit and payable views.
                                        rentCost.setText(jsonInfo
                                                .getString("price"));
                                        rentCostTotal.setText(jsonInfo
                                                .getString("total_fee"));
                                        insureCost.setText(jsonInfo
                                                .getString("protection_fee"));
                                        yaJin.setText(jsonInfo
                                                .getString("pay_amount"));
                                        payCost.setText(jsonInfo
                                                .getString("can_pay_amount"));
                                        insureSel.setText(jsonInfo
                                                .getString("protection_item_desc"));
                                        payBtn.setText(jsonInfo.getString("rent_title"));
                                        agreementUrl = jsonInfo.getString("policy");
                                        if(jsonInfo.has("coupon_count"))
                                        str_orderPayCoupons = jsonInfo.getString("coupon_count_str").toString();

                                        /**
                                         * 设置购买车辆图片
                                         */
                                        if (StringUtil.strLength(jsonInfo
                                                .getString("picture")) > 10) {
                                            // Same picture rule as initInfo: only strings longer
                                            // than 10 characters are loaded, at 120x80.
                                            mAbImageDownloader.setWidth(120);
                                            mAbImageDownloader.setHeight(80);
                                            mAbImageDownloader
                                                    .setType(1);
                                            mAbImageDownloader
                                                    .setLoadingImage(R.drawable.new_c_lod_bg);
                                            mAbImageDownloader.display(carPic,
                                                    jsonInfo.getString("picture"));
                                        }
                                        // 设置表单意见
                                        JSONArray remarksArray = jsonInfo
                                                .getJSONArray("remarks");
                                        // Fills promptArr from the remarks array at the top level
                                        // of this response.
                                        if (remarksArray.length() > 0) {
                                            for (int i = 0; i < remarksArray
                                                    .length(); i++) {
                                                promptArr[i][0] = remarksArray
                                                        .getJSONObject(i)
                                                        .getString("title");
                                                promptArr[i][1] = remarksArray
                                                        .getJSONObject(i)
                                                        .getString("desc");
                                            }
                                        }
                                        tv_orderPayCoupons.setText(str_orderPayCoupons);
                                        // With the dates now set, the price is fetched again. That
                                        // call can also change from_cz.
                                        getPriceInfo();
                                    } else {// 订车信息已失效时提示
                                        // A status of 0 or below shows a one-button dialog.
                                        // Confirming it removes the "schedule_status" and
                                        // "request_id" preference keys and closes this screen and
                                        // the Qiangdan_timedesA_New screen.
                                        MyTools.showDanji_dialogue(RentA_shortRent.this, "您超过30分钟未选择车辆，订车信息自动失效，注意下次发现有合适的车辆时，动作快一点哦",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        BJApplication.getPerferenceUtil().removePerKey("schedule_status");
                                                        BJApplication.getPerferenceUtil().removePerKey("request_id");
                                                        ActivityManager.finishCurrent();
                                                        ActivityManager.finishByActivityName(Qiangdan_timedesA_New.class.getName());
                                                    }
                                                },"知道了");
                                    }
                                } catch (Exception e) {
                                }
                            } else {// token过期
                                try {
                                    JSONObject jsonInfo = new JSONObject(
                                            content);
                                    ToastUtil.showBottomtoast(
                                            RentA_shortRent.this,
                                            jsonInfo.getString("info"));
                                } catch (Exception e) {
                                }
                            }
                        }

                        // Network failures are ignored here, so the screen stays as it was.
                        @Override
                        public void onFailure(Throwable error, String content) {
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     *  地址提交
     * @param car
     */
    public void tosubmitAddress(Car_Address car) {
        // Reads car_selectId rather than car.getId(), so callers must set car_selectId before
        // calling. Both current callers do this.
        requestParams.put("tradeId", tradeId.toString());
        requestParams.put("addressId", car_selectId);
        // Only when the selected id is "-200" are the address text, price and coordinates sent as
        // well. They stay in the shared params for later requests.
        if (car_selectId.equals("-200")) {
            try {
                requestParams.put("address", URLEncoder.encode(car.getAddress(),"utf-8"));
                requestParams.put("send_car_price", car.getPrice());
                requestParams.put("lngX", car.getLngX());
                requestParams.put("latY", car.getLatY());
            }  catch (Exception e1) {
            }
        }
        BJApplication.getHttpClientProcessor().post(RentA_shortRent.this, Constants.INTER + "Trade5/SubmitAddress?", ParamsUtil.getSignParams("post", requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        boolean isToken = ParamsUtil.isLoginByOtherActivity(
                                content, RentA_shortRent.this);
                        if (!isToken) {
                            try {
                                JSONObject jsonObj = new JSONObject(content);
                                // On success only the total fee is updated. Other price views keep
                                // their values.
                                if (jsonObj.getInt("status") > 0) {
                                    rentCostTotal.setText(jsonObj.getString("total_fee"));
                                }
                            } catch (Exception e) {
                            }
                        } else {// token过期
                            try {
                                JSONObject jsonObj = new JSONObject(content);
                                ToastUtil.showBottomtoast(RentA_shortRent.this,
                                        jsonObj.getString("info"));
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                    }
                });
    }

    /**
     * 验证租车信息
     *
     * @return
     */
    public boolean checkInfo() {
        // Checks run in a fixed order, and the first failure shows its toast and returns false.
        // The order is: start date, end date, start-time window, end after start, oil type, then
        // insurance.
        boolean result = false;
        if (StringUtil.isEmpty(strDateStr)) {
            ToastUtil.showBottomtoast(this, "取车时间不能为空");
        } else if (StringUtil.isEmpty(endDateStr)) {
            ToastUtil.showBottomtoast(this, "还车时间不能为空");
        } else {
            // 获取系统当前日期
            Date cDate = DateUtil.getDateByFormat(
                    DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"),
                    "yyyy-MM-dd HH:mm");
            // Both dates must parse with "yyyy-MM-dd HH:mm". The current time is formatted and
            // parsed the same way, which cuts it to the minute.
            Date sDate = DateUtil.getDateByFormat(strDateStr,
                    "yyyy-MM-dd HH:mm");
            Date eDate = DateUtil.getDateByFormat(endDateStr,
                    "yyyy-MM-dd HH:mm");
            // 60*60*1000*2 is 7,200,000 ms, or two hours. If it is now 10:00, a start of 08:30
            // passes because it is after 08:00, but a start of 07:30 fails.
            if (sDate.getTime() > cDate.getTime() - 60 * 60 * 1000 * 2) {// 开始时间不得早于当前时间两小时以上
                // The end must be strictly later than the start, so equal times are rejected.
                if (eDate.getTime() > sDate.getTime()) {
                    try {
                        // Re-encodes the current dates into the shared params so postInfo sends
                        // the values that were just checked.
                        requestParams.put("begin", URLEncoder.encode(strDateStr,"utf-8"));
                        requestParams.put("end", URLEncoder.encode(endDateStr,"utf-8"));
                    } catch (Exception e1) {
                    }
                    // 判断油位计算方式和保险状态
                    if (StringUtil.isEmpty(oilType)) {
                        // An oil option must be chosen in both paths.
                        ToastUtil.showBottomtoast(this, "请选择一个油位计算方式!");
                        return result;
                    } else {
                        if(flag == 0){
                            // In the flag 0 path an insurance item must be chosen: empty or "0"
                            // fails.
                            if(StringUtil.isEmpty(protection_item_id) || "0".equals(protection_item_id)){
                                ToastUtil.showBottomtoast(this, "请选择一个保险套餐!");
                                return result;
                            }else{
                                result = true;
                            }
                        }else{
                            // In the other path the order passes when either the "check" extra or
                            // insureCheck is true.
                            if (!check && !insureCheck) {
                                ToastUtil.showBottomtoast(this, "请选择一个保险套餐!");
                                return result;
                            } else {
                                result = true;
                            }
                        }

                    }

                } else {
                    ToastUtil.showBottomtoast(this, "结束时间要大于开始时间");
                    return result;
                }
            } else {
                ToastUtil.showBottomtoast(this, "开始时间要大于当前时间");
                return result;
            }
        }
        return result;
    }

    /**
     * 提交订单
     */
    public void postInfo() {
        // Shows the dialog and builds the request only when validation passes again.
        if (checkInfo()) {
            dialogload.show();
            try {
                if (coupons != null) {
                    requestParams.put("couponId", coupons.getId_encrypt());
                } else {
                    requestParams.put("couponId", "");

                }
                // Sends the currently chosen address id with the order.
                requestParams.put("addressId",car_selectId);
                String url = "";
                // Endpoint choice: when from_cz is true, Trade3/Submit. Otherwise flag 1 goes to
                // Trade3/Submit with the coupon code and cpwd, and any other flag goes to
                // Trade5/Submit. For example, flag 1 with from_cz false sends code and cpwd.
                if(!from_cz) {
                    if(flag == 1) {
                        url = "Trade3/Submit?";
                        if (coupons != null) {
                            requestParams.put("code", coupons.getCode());
                            requestParams.put("cpwd", coupons.getCpwd());
                        } else {
                            requestParams.put("code", "");
                            requestParams.put("cpwd", "");

                        }
                    }else{
                        url = "Trade5/Submit?";
                        if (coupons != null) {
                            requestParams.put("couponId", coupons.getId_encrypt());
                        } else {
                            requestParams.put("couponId", "");
                        }
                    }
                }else {
                    url = "Trade3/Submit?";
                }
                dialogload.setRequest(BJApplication.getHttpClientProcessor().post(RentA_shortRent.this, Constants.INTER + url, ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                // Taps are re-enabled as soon as any reply arrives, before the
                                // reply is checked.
                                networkClickable();
                                boolean isToken = ParamsUtil.isLoginByOtherActivity(
                                        content, RentA_shortRent.this);
                                if (!isToken) {
                                    try {
                                        JSONObject jsonObj = new JSONObject(content);
                                        dialogload.dismiss();
                                        // The server "info" text is shown for both success and
                                        // rejection.
                                        ToastUtil.showBottomtoast(RentA_shortRent.this, jsonObj.getString("info"));
                                        if (jsonObj.getInt("status") > 0) {

                                            // After a successful submit, an order that is
                                            // long-term or came from a "from_dz" entry opens
                                            // DingjinPay for the same trade id. The screen then
                                            // closes in every success case.
                                            if (from_cz || from_dz) {
                                                Intent intent = new Intent(RentA_shortRent.this,DingjinPay.class);
                                                intent.putExtra("orderId", tradeId);
                                                intent.putExtra("from_dz", true);
                                                intent.putExtra("from", 1);
                                                intent.putExtra("rent_type", "0");
                                                startActivity(intent);
                                            }
                                            ActivityManager.finishCurrent();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // On network failure taps are re-enabled and the dialog is closed,
                                // so the user can submit again.
                                networkClickable();
                                dialogload.dismiss();
                                ToastUtil.showBottomtoast(RentA_shortRent.this,
                                        "宝亲!您的网络不给力哦");
                            }
                        }));
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * 结果跳转处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent mIntent) {
        // Cancelled or failed child screens are ignored: only RESULT_OK results change state.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 220:
                    // Address chooser result. The price text has its currency character stripped,
                    // and the delivery row is hidden when the integer part is 0.
                    Car_Address car=(Car_Address) mIntent.getSerializableExtra("Car_Address");
                    car_selectId = car.getId();
                    String price = car.getPrice();
                    Double tx_price = SystemUtils.parseDouble(price.replace("元",""));
                    // Types "2" and "-200" show the address and its price. Any other type hides
                    // the price row and shows only the address.
                    if (car.getType().equals("2")) {
                        if (tx_price.intValue() == 0) {
                            car_loc_lay.setVisibility(View.GONE);
                        } else {
                            car_loc_lay.setVisibility(View.VISIBLE);
                        }
                        car_select.setText(car.getAddress());
                        car_price_loc.setText(price);
                    } else if (car.getType().equals("-200")) {
                        if (tx_price.intValue() == 0) {
                            car_loc_lay.setVisibility(View.GONE);
                        } else {
                            car_loc_lay.setVisibility(View.VISIBLE);
                        }
                        car_select.setText(car.getAddress());
                        car_price_loc.setText(price);
                    } else {
                        car_loc_lay.setVisibility(View.GONE);
                        car_select.setText(car.getAddress());
                    }
                    // The choice is kept for the next chooser visit and then sent to the server,
                    // which returns the new total fee.
                    caraddSelect = car;
                    // 修改地址之后
                    tosubmitAddress(car);
                    break;

                // Start-time result. If the new start is at or after the current end, the end is
                // cleared and no price request is made until a new end is picked.
                case 1001:
                    strDateStr = mIntent.getStringExtra("selTime");
                    strTime.setText(strDateStr);
                    showLog("strDateStr:"+strDateStr+",endDateStr"+endDateStr);
                    if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                        Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
                        Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
                        // For example, a start of 14:00 with an end of 12:00 on the same day
                        // triggers this branch.
                        if (sDate.getTime() >=  eDate.getTime()) {
                            ToastUtil.showBottomtoast(this,"请选择结束时间！");
                            endDateStr = "";
                            endTime.setText("");
                            break;
                        }
                        getPriceInfo();
                    }
                    break;
                // End-time result. An empty or missing value becomes "" so the length checks below
                // and in getPriceInfo do not see null.
                case 1002:
                    endDateStr = mIntent.getStringExtra("selTime");
                    if (StringUtil.isEmpty(endDateStr)) {
                        endDateStr = "";
                    }
                    endTime.setText(endDateStr);

                    // Scrolls by the difference between the content height and the scroll view
                    // height. For example, 1800 px of content in a 1200 px view scrolls to 600.
                    // Nothing scrolls when the content fits.
                    if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                        // 获取要滑动的坐标
                        int srcollTo = contentBox.getMeasuredHeight()
                                - scrollView.getHeight();
                        if (srcollTo > 0) {
                            scrollView.scrollTo(0, srcollTo);
                        }
                        getPriceInfo();
                    }
                    break;
                case 1003:
                    // Stores the oil type that checkInfo needs and shows its text.
                    oilDesc = mIntent.getStringExtra("desc");
                    oilType = mIntent.getStringExtra("type");
                    oilCost.setText(oilDesc);
                    break;
                case 110:
                    // The coupon screen may return null, which clears the coupon text and the
                    // delete button.
                    coupons = (Coupons) mIntent.getSerializableExtra("coupons");
                    if(coupons != null){
                        orderPayCoupons_txt.setText(coupons.getDesc());
                        img_delete.setVisibility(View.VISIBLE);
                    }else{
                        orderPayCoupons_txt.setText("");
                        img_delete.setVisibility(View.GONE);
                    }
                    break;
                case 2001:
                    // 保险index
                    insureCheck = mIntent.getBooleanExtra("insureCheck", false);
                    // Copies the insurance choice and the updated prices straight from
                    // RentInsureA, with no new price request. protection_item_id is what checkInfo
                    // then checks.
                    insureIndex = mIntent.getIntExtra("insureIndex", 0);
                    insureSel.setText(mIntent.getStringExtra("insureName"));
                    insureCost.setText(mIntent.getStringExtra("insureCost"));
                    rentCostTotal.setText(mIntent.getStringExtra("rentCostTotal"));
                    yaJin.setText(mIntent.getStringExtra("yaJin"));
                    payCost.setText(mIntent.getStringExtra("payCost"));
                    protection_item_id = mIntent.getStringExtra("protection_item_id");
                    break;
                case 2583:
                    // Reloads the whole order through initInfo.
                    initInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void goBack() {
        // Screens opened with "from_cz" or "from_dz", or orders the price response marked
        // long-term, go back through the reservation details for the same trade id. In every case
        // this screen then closes with a left-to-right animation.
        if(from_cz || from_dz){
            Intent intent = new Intent(RentA_shortRent.this, ReservationDetailsA_shortRent.class);
            intent.putExtra("orderId", tradeId);
            intent.putExtra("from_dz", true);
            intent.putExtra("from", 0);
            startActivity(intent);
        }
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in,R.anim.c_left_to_right_out);
    }
}
