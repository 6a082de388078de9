/*
 * Shows the payment screen for one order's deposit or rent. init reads the order id and entry
 * flags from the launching intent and builds one signed request. It then either shows a fixed
 * face-to-face layout or calls getData, which loads the order's payment details and fills the
 * list, titles, amount limits and pay buttons. changeMoney and changeMount open dialogs that write
 * chosen amounts back or reload after an upgrade. Payment results arrive through mHandler or
 * onActivityResult, which report them to PayNotify and, on success, reload the page after a delay.
 * goBack and toDetail decide where the user goes when leaving.
 */
package com.dalribex.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Rentinfo;
import com.dalribex.pay.PayMethodDialog;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PayDepositDialog;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.UpgradeMemberDialog;
import com.dalribex.view.MyListView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 押金支付
 */
public class DepositPay extends BaseActivity implements PullDownScrollView.PullRefreshListener, PayMethodDialog.OnPayButtonclickedListener {

    /**
     * Log tag used by the LogUtil.e calls that record failures while building or sending the
     * PayNotify request.
     */
    String TAG = "OrderPay";

    /**
     * Status image shown in place of depositPay_layout once the order is paid, and always in the
     * Chedong view.
     */
    @IocView(id = R.id.depositPayStatus_img)
    private ImageView depositPayStatus_img;

    @IocView(id = R.id.depositPay_layout)
    private LinearLayout depositPay_layout;
    /**
     * Message toasted when a payment does not succeed; both result paths set it just before the
     * toast, so it only ever holds the latest failure text.
     */
    private String PAY_INFO = "";

    @IocView(id = R.id.deposit_zhifubao_remark)
    private TextView deposit_zhifubao_remark;
    @IocView(id = R.id.deposit_xinyongka_remark)
    private TextView deposit_xinyongka_remark;
    @IocView(id = R.id.deposit_zhifubao_value)
    private TextView deposit_zhifubao_value;

    /**
     * The click attribute routes taps to changeMoney(View) by method name, and changeMoney
     * switches on the view id, so both edit controls share that method; renaming the method means
     * changing these strings too.
     */
    @IocView(click = "changeMoney", id = R.id.depositPay_zhifubao_edu)
    private TextView depositPay_zhifubao_edu;
    @IocView(click = "changeMoney", id = R.id.depositPay_xinyongka_edu)
    private RelativeLayout depositPay_xinyongka_edu;

    @IocView(click = "payInfo", id = R.id.depositPay_zhifubao)
    private LinearLayout depositPay_zhifubao;
    @IocView(id = R.id.bencizhifu_key)
    private TextView bencizhifu_key;
    @IocView(id = R.id.bencizhifu_value)
    private TextView bencizhifu_value;
    @IocView(id = R.id.danbizuigao)
    private TextView danbizuigao;
    @IocView(id = R.id.depositPay_zhifubao_relay)

    private RelativeLayout depositPay_zhifubao_relay;
    @IocView(id = R.id.depositPay_xinyongka_relay)

    private RelativeLayout depositPay_xinyongka_relay;
    @IocView(id = R.id.depositPay_xinyongka)

    private Button depositPay_xinyongka;
    /**
     * Result flag sent as the result field of PayNotify: "1" after a success, "0" otherwise; reset
     * to "0" before each result is read.
     */
    private String unappresult = "0";

    private String orderId;
    private String unapppayId;
    private String unapptn;
    /**
     * Set to "1" only when the handler sees status "9000"; any other status leaves it at "0".
     */
    private String aliappresult = "0";
    private boolean isChedong = false;
    private String rent_type = "";

    // 当前支付方式：1：支付宝 0：银联
    private int currtentPayType = 0;

    // 提示内容
    private String proupTitle = "";
    private String proupInfo = "";

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the raw result string in msg.obj, and
     * PAY_FINISHED triggers a reload.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int PAY_FINISHED = 2;

    private IWXAPI iwxapi; //微信支付api

    // 支付宝信息
    private int ali_current_int = 0;
    /**
     * Amount for the un-prefixed payment row. It is filled by getData, can be replaced by the
     * changeMoney dialog, and is passed to PayMethodDialog as a string.
     */
    private int un_current_int = 0;
    /**
     * Upper bounds passed to PayDepositDialog.setData for each row; they stay 0 until a successful
     * getData.
     */
    private int ali_max_int = 0;
    private int un_max_int = 0;
    /**
     * When 1, the amount dialog uses first_pay_min_amount as its minimum, otherwise
     * other_pay_min_amount. This choice applies only when fromType is not 2, and the 3000 and 1000
     * defaults hold until getData overwrites them.
     */
    private int is_first_pay = 0;
    private int first_pay_min_amount = 3000;
    private int other_pay_min_amount = 1000;
    /**
     * 1 shows the amount-edit controls and the "finish this payment" button text; any other value
     * hides them and shows the plain pay text.
     */
    private int is_can_change_amount = 0;
    /**
     * Minimum amount used by the amount dialog when fromType is 2; it is set only in that branch
     * of getData and stays 0 before that.
     */
    private int pay_min_amount = 0;
    /**
     * 1 makes the matching relay row visible; any other value hides it. Both are read only when
     * the order is unpaid.
     */
    private int un_app_show = 0;
    private int ali_app_show = 0;
    /**
     * Text from the server's dialog field, passed as the first argument of every
     * PayDepositDialog.setData call.
     */
    private String dialog = "";
    /**
     * Server rate_amount, passed to PayDepositDialog with the current, max and min amounts; the
     * default of 1000 is used until getData replaces it.
     */
    private int rate_amount = 1000;

    //1 车东信息的保证金  2.当面签署保证金
    private int fromType = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string from msg.obj, and getResultStatus yields the
                    // code compared below.
                    PayResult alipayResult = new PayResult((String) msg.obj);
                    alipayResult.getResult();

                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    aliappresult = "0";
                    // Only "9000" counts as success and sets ispay_success for goBack. "8000" gets
                    // its own message, while every other code, listed or not, gets the same
                    // "payment not completed" text.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        aliappresult = "1";
                        // 支付成功
                        ispay_success = "1";
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        PAY_INFO = "支付结果确认中";
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                    } else {
                        PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                    }

                    // The loading dialog goes up before the notify. On failure it is dismissed
                    // right after the toast. On success it stays up for the PAY_FINISHED reload,
                    // whose getData callbacks dismiss it.
                    loadDialog.show();
                    try {
                        // The notify is sent without waiting, and its callbacks are empty. The
                        // toast below is chosen from the local result only, never from the
                        // server's reply.
                        RequestParams requestParamspay = new RequestParams();
                        requestParamspay.put("result", unappresult);
                        requestParamspay.put("orderId", orderId);
                        requestParamspay.put("payId", unapppayId);
                        requestParamspay.put("channel", "unapp");
                        BJApplication.getHttpClientProcessor().post(DepositPay.this, Constants.INTER + "Pay2/PayNotify?", ParamsUtil.getSignParams("post", requestParamspay), new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {

                            }

                            @Override
                            public void onFailure(Throwable error, String content) {

                            }
                        });
                    } catch (Exception e) {
                        // A failure while building or sending the notify is only logged, so the
                        // result toast below still shows.
                        LogUtil.e(TAG, e.getMessage());
                    }

                    if (aliappresult.equals("1")) {
                        ToastUtil.showBottomtoast(DepositPay.this, "本次支付成功");
                        // Waits Constants.INTERNALTIME before PAY_FINISHED reloads the page, so
                        // the reload comes after the success toast and the notify.
                        mHandler.sendEmptyMessageDelayed(PAY_FINISHED, Constants.INTERNALTIME);
                    } else {
                        ToastUtil.showBottomtoast(DepositPay.this, PAY_INFO);
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }
                    break;
                }
                case PAY_FINISHED: {
                    // Reloads through oninitData, which also handles the face-to-face case that
                    // skips the network.
                    oninitData();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * List of Rentinfo rows, each showing a title and a value, driven by adpterRent.
     */
    @IocView(id = R.id.rent_infolistview)
    private MyListView rent_infolistview;
    @IocView(id = R.id.sv_no_net)
    private ScrollView sv_no_net;
    @IocView(id = R.id.sv_noresult_title)
    private TextView sv_noresult_title;
    @IocView(id = R.id.zhifubao_pay_tip)
    private TextView zhifubao_pay_tip;
    @IocView(id = R.id.chedong_depositPay_remark)
    private TextView chedong_depositPay_remark;
    /**
     * Pull-to-refresh container. onRefresh calls oninitData, and finishRefresh is called from both
     * getData callbacks and from the no-network branch of oninitData.
     */
    @IocView(id = R.id.refresh_root)
    private PullDownScrollView refresh_rootview;
    @IocView(id = R.id.youbiaotubiaoedu)
    private ImageView youbiaotubiaoedu;
    @IocView(id = R.id.tiaozhengedu)
    private LinearLayout tiaozhengedu;
    /**
     * Upgrade entry handled by changeMount; getData shows it only when renter_is_can_go_up is 1
     * and hides it again once the order is paid.
     */
    @IocView(click = "changeMount", id = R.id.changeMount_btn)
    private LinearLayout changeMount_btn;
    @IocView(id = R.id.chang_zu_lay)
    LinearLayout chang_zu_lay;
    @IocView(id = R.id.xinyongka_pay_type_content)
    private LinearLayout xinyongka_pay_type_content;
    @IocView(id = R.id.benci_pay_type_content)
    private LinearLayout benci_pay_type_content;

    /**
     * The adapter reads the datalist field on every call. getData therefore swaps in a new list
     * and calls notifyDataSetChanged to show the new rows.
     */
    private BaseAdapter adpterRent;
    private List<Rentinfo> datalist;
    private PayMethodDialog payMethodDialog;
    private String carItemId;
    private String rentId;
    private String orderNum;

    /**
     * Built once in init with orderId and step, then reused unchanged by every getData call,
     * including refreshes.
     */
    private RequestParams requestParams;
    private PayDepositDialog depositDialog;
    private UpgradeMemberDialog upgradeMemberDialog;
    private String renter_go_up_remark;
    private String renter_go_up_tip;

    private int renter_is_can_go_up = 0;

    // 是否是从车主端跳转过来的
    private boolean from_cz = false;

    // 是否是从车东端跳转过来的
    private boolean from_dz = false;

    // 是否是从车开审跳转过来的
    private boolean from_kj = false;
    /**
     * Becomes "1" when either payment path succeeds; goBack then skips the confirmation and goes
     * straight to the detail screen.
     */
    private String ispay_success = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_deposit_page_view);
        // init runs right after the layout is set, because it reads intent extras and configures
        // the views in that layout; the WeChat API instance is created afterwards.
        init();
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.WeiXinPayAppId, false);
    }

    /**
     * 初始化控件
     */

    private void init() {
        // Order matters here: intent extras fill the fields, requestParams is built from orderId
        // and fromType, and the adapter is attached, all before any data request is sent.
        initTitle();
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        Intent intent = getIntent();
        // orderId is replaced only by a non-empty extra; otherwise it keeps its earlier value,
        // which is null for a new activity, and that value goes into requestParams.
        if (!StringUtil.isEmpty(intent.getStringExtra("orderId"))) {
            orderId = intent.getStringExtra("orderId");
        }
        // The "from" extra defaults to 0 when absent; 2 selects the deposit variant, with step "4"
        // below, and any other value uses step "2".
        fromType = intent.getIntExtra("from", 0);
        isChedong = intent.getBooleanExtra("isCheDong", false);
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        if (fromType == 2) {
            requestParams.put("step", "4");
        } else {
            requestParams.put("step", "2");
        }

        if (!StringUtil.isEmpty(intent.getStringExtra("rent_type"))) {
            rent_type = intent.getStringExtra("rent_type");
        }
        from_cz = getIntent().getBooleanExtra("from_cz", false);
        from_dz = getIntent().getBooleanExtra("from_dz", false);
        from_kj = getIntent().getBooleanExtra("from_kj", false);

        // These ids are read only when the screen was opened with from_cz or from_dz, and toDetail
        // forwards them.
        if (from_cz || from_dz) {
            carItemId = getIntent().getStringExtra("car_item_id");
            rentId = getIntent().getStringExtra("rent_id");
            orderNum = getIntent().getStringExtra("order_num");
        }
        datalist = new ArrayList<Rentinfo>();

        // Each recycled row keeps its two TextViews in a ViewHolder stored as the view's tag, so
        // findViewById runs only when a row is first inflated.
        adpterRent = new BaseAdapter() {

            @Override
            public View getView(final int position, final View v, ViewGroup parent) {
                ViewHolder vH;
                View convertView = null;
                if (v == null) {
                    vH = new ViewHolder();
                    convertView = LayoutInflater.from(DepositPay.this).inflate(R.layout.rent_list_item, null);
                    vH.deposit_title = (TextView) convertView.findViewById(R.id.deposit_title);
                    vH.deposit_value = (TextView) convertView.findViewById(R.id.deposit_value);

                    convertView.setTag(vH);
                } else {
                    convertView = v;
                    vH = (ViewHolder) convertView.getTag();
                }

                final Rentinfo info = datalist.get(position);
                // The remark icon and click are set only when fromType is 2. The else branch
                // clears both, so a recycled row cannot keep an icon or listener from an earlier
                // row that had a remark.
                if (fromType == 2) {
                    if (!isChedong && !StringUtil.isEmpty(info.getRemark())) {
                        left = getResources().getDrawable(R.drawable.order_info);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        vH.deposit_title.setCompoundDrawables(null, null, left, null);
                        vH.deposit_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showTitle(info.getTitle(), info.getRemark());
                            }
                        });
                    } else {
                        vH.deposit_title.setCompoundDrawables(null, null, null, null);
                        vH.deposit_title.setOnClickListener(null);
                    }
                }
                vH.deposit_title.setText(info.getTitle());
                vH.deposit_value.setText(info.getValue());
                return convertView;
            }

            @Override
            public long getItemId(int arg0) {
                //在这个适配器中代表 postion 的值, 是当前数据在整层面板所能容纳值当中的位置 (比如 5, 应该放置在第五个位置)
                return arg0;
            }

            @Override
            public Object getItem(int arg0) {
                //逻辑上跟 getItemId() 的作用類似, 但是 Object 的修饰可以显式返回任意类型的值
                return datalist.get(arg0);
            }

            @Override
            public int getCount() {
                //在整个面板中, 代表有多少个这样亲的 items (rows)
                return datalist.size();
            }

        };
        rent_infolistview.setAdapter(adpterRent);
        // For fromType 2 with rent_type "1", no request is made: the title is fixed and
        // chang_zu_lay is shown. payMethodDialog is then never built, because only getData creates
        // it.
        if (fromType == 2 && rent_type.equals("1")) {
            // 当面签租约不请求网络,写死样式
            my_title.setText("当面签订合同");
            chang_zu_lay.setVisibility(View.VISIBLE);
        } else {
            loadDialog.show();
            getData();
        }
        // The main pay button opens the payment-method chooser through choosePayMethod.
        depositPay_xinyongka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayMethod();
            }
        });

    }

    /**
     * Drawable shared by all rows; the adapter reloads it and sets its bounds each time a row with
     * a remark is bound.
     */
    private Drawable left;

    /**
     * Opens a prompt with the row's title and remark; when isChedong it does nothing.
     */
    public void showTitle(String title, String remark) {
        if (!isChedong) {
            showPrompt(title, remark);
        }
    }

    /**
     * 请求支付信息
     */
    private void getData() {

        // The Chedong flag selects a different endpoint, and the response parsing below branches
        // on the same flag.
        String url = "";
        if (isChedong) {
            url = "MemberOrder/ChedongProcess?";
        } else {
            url = "MemberOrder/Process?";
        }
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(DepositPay.this, Constants.INTER + url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

            @Override
            public void onSuccess(String content) {

                // When this helper returns true, the callback stops here, and the loading dialog
                // and refresh are not finished by this method.
                if (ParamsUtil.isLoginByOtherActivityFinish(content, DepositPay.this)) {
                    return;
                }
                JSONObject js;
                try {
                    js = new JSONObject(content);

                    // A positive status means the detail object is parsed. Otherwise the server's
                    // info text is toasted, and the list and buttons keep their previous state.
                    if (js.getInt("status") > 0) {

                        String detail = js.getString("detail");
                        JSONObject detailMap = new JSONObject(detail);
                        // Chedong view: only the list, the title and a status image are shown. For
                        // fromType 2 the status comes from deposit_pay_status, otherwise from
                        // pay_status; 1 gives the success image, any other value the in-progress
                        // image. When the key is missing, the in-progress image is shown without a
                        // remark.
                        if (isChedong) {
                            JSONArray array = detailMap.getJSONArray("deposit");
                            datalist = JSON.parseArray(array.toString(), Rentinfo.class);
                            adpterRent.notifyDataSetChanged();
                            my_title.setText(detailMap.getString("title"));

                            depositPay_layout.setVisibility(View.GONE);
                            depositPayStatus_img.setVisibility(View.VISIBLE);
                            if (fromType == 2) {
                                if (detailMap.has("deposit_pay_status")) {
                                    if (detailMap.getInt("deposit_pay_status") == 1) {
                                        depositPayStatus_img.setImageResource(R.drawable.zhifu_success);
                                    } else {
                                        depositPayStatus_img.setImageResource(R.drawable.zhifu_ing);
                                    }

                                    chedong_depositPay_remark.setVisibility(View.VISIBLE);
                                    chedong_depositPay_remark.setText(detailMap.getString("remark"));
                                } else {
                                    depositPayStatus_img.setImageResource(R.drawable.zhifu_ing);
                                }
                            } else {
                                if (detailMap.has("pay_status")) {
                                    if (detailMap.getInt("pay_status") == 1) {
                                        depositPayStatus_img.setImageResource(R.drawable.zhifu_success);
                                    } else {
                                        depositPayStatus_img.setImageResource(R.drawable.zhifu_ing);
                                    }

                                    chedong_depositPay_remark.setVisibility(View.VISIBLE);
                                    chedong_depositPay_remark.setText(detailMap.getString("remark"));
                                } else {
                                    depositPayStatus_img.setImageResource(R.drawable.zhifu_ing);
                                }
                            }

                        } else {
                            JSONArray array = detailMap.getJSONArray("list");
                            datalist = JSON.parseArray(array.toString(), Rentinfo.class);
                            // The deposit variant reads its popup text and pay_min_amount. The
                            // rent variant instead reads the upgrade tip and remark, the go-up
                            // flag and the two minimum amounts used by changeMoney.
                            if (fromType == 2) {
                                JSONObject proupremark = new JSONObject(detailMap.getString("deposit_remark"));
                                proupTitle = proupremark.getString("title");
                                proupInfo = proupremark.getString("desc");
                                my_title.setText(proupremark.getString("title_short"));
                                pay_min_amount = detailMap.getInt("pay_min_amount");
                            } else {
                                renter_go_up_tip = detailMap.getString("renter_go_up_tip");
                                renter_is_can_go_up = detailMap.getInt("renter_is_can_go_up");
                                renter_go_up_remark = detailMap.getString("renter_go_up_remark");
                                my_title.setText(detailMap.getString("rent_title_short"));
                                if (renter_is_can_go_up == 1) {
                                    changeMount_btn.setVisibility(View.VISIBLE);
                                } else {
                                    changeMount_btn.setVisibility(View.GONE);
                                }
                                is_first_pay = detailMap.getInt("is_first_pay");
                                first_pay_min_amount = detailMap.getInt("first_pay_min_amount");
                                other_pay_min_amount = detailMap.getInt("other_pay_min_amount");

                            }
                            adpterRent.notifyDataSetChanged();
                            // Fields from here on are read for both variants, so a response
                            // missing any of them throws, and the remaining setup is skipped.
                            rate_amount = detailMap.getInt("rate_amount");
                            dialog = detailMap.getString("dialog");

                            // An empty un_max_desc hides danbizuigao; otherwise it is shown
                            // colored by SpannableStr.colorStr1.
                            if (TextUtils.isEmpty(detailMap.getString("un_max_desc"))) {
                                danbizuigao.setVisibility(View.GONE);
                            } else {
                                danbizuigao.setText(SpannableStr.colorStr1(detailMap.getString("un_max_desc")));
                            }
                            zhifubao_pay_tip.setText(detailMap.getString("ali_max_desc"));
                            deposit_zhifubao_remark.setText(detailMap.getString("ali_tip"));
                            deposit_xinyongka_remark.setText(detailMap.getString("un_tip"));
                            // The description is split into a four-character label and the rest;
                            // for a ten-character string, characters 0 to 3 go to bencizhifu_key
                            // and 4 to 9 to bencizhifu_value.
                            String money = detailMap.getString("un_current_desc");
                            bencizhifu_key.setText(money.subSequence(0, 4));
                            bencizhifu_value.setText(money.subSequence(4, money.length()));
                            deposit_zhifubao_value.setText(detailMap.getString("ali_current_desc") + " >");
                            ali_max_int = detailMap.getInt("ali_max_int");
                            un_max_int = detailMap.getInt("un_max_int");
                            //判断是否能修改金额
                            is_can_change_amount = detailMap.getInt("is_can_change_amount");
                            un_app_show = detailMap.getInt("un_app_show");
                            ali_app_show = detailMap.getInt("ali_app_show");
                            un_current_int = detailMap.getInt("un_current_int");
                            ali_current_int = detailMap.getInt("ali_current_int");
                            String businessCode = null;
                            // fromType 0 or 1 gives "rent", 2 gives "deposit", and any other value
                            // leaves businessCode null.
                            switch (fromType) {
                                case 0:
                                case 1:
                                    businessCode = "rent";
                                    break;
                                case 2:
                                    businessCode = "deposit";
                                    break;
                            }
                            // Rebuilt on every successful load with orderId and the current amount
                            // as a string, for example 3000 becomes "3000"; this activity is
                            // registered as its pay-button listener.
                            payMethodDialog = new PayMethodDialog(DepositPay.this, DepositPay.this, orderId, String.valueOf(un_current_int), businessCode, 0);
                            payMethodDialog.setOnPayButtonclickedListener(DepositPay.this);
                            // Paid ("1"): the upgrade button and pay layout are hidden and the
                            // success image is shown. If the stored ORDERID preference equals this
                            // order's id, that key and two related keys are removed.
                            // getPerString's second argument is the value returned when the key is
                            // absent.
                            if (detailMap.getString("pay_status").equals("1")) {

                                changeMount_btn.setVisibility(View.GONE);
                                depositPay_layout.setVisibility(View.GONE);
                                depositPayStatus_img.setImageResource(R.drawable.zhifu_success);
                                depositPayStatus_img.setVisibility(View.VISIBLE);
                                if (orderId.equals(BJApplication.getPerferenceUtil().getPerString("ORDERID", "ORDERID"))) {
                                    BJApplication.getPerferenceUtil().removePerKey("ORDERID");
                                    BJApplication.getPerferenceUtil().removePerKey("schedule_status");
                                    BJApplication.getPerferenceUtil().removePerKey("request_id");
                                }
                            } else {
                                depositPay_layout.setVisibility(View.VISIBLE);
                                // Editable amounts show the edit rows and the "finish this
                                // payment" text; otherwise the limit text, adjust hints, edit rows
                                // and the per-payment section are hidden.
                                if (is_can_change_amount == 1) {
                                    xinyongka_pay_type_content.setVisibility(View.VISIBLE);
                                    depositPay_xinyongka_edu.setVisibility(View.VISIBLE);
                                    depositPay_zhifubao_edu.setVisibility(View.VISIBLE);
                                    depositPay_xinyongka_edu.setClickable(true);
                                    depositPay_xinyongka.setText("立即完成本次支付");
                                } else {
                                    danbizuigao.setVisibility(View.GONE);
                                    tiaozhengedu.setVisibility(View.GONE);
                                    youbiaotubiaoedu.setVisibility(View.GONE);
                                    xinyongka_pay_type_content.setVisibility(View.GONE);
                                    depositPay_xinyongka_edu.setClickable(false);
                                    depositPay_zhifubao_edu.setVisibility(View.GONE);
                                    depositPay_xinyongka.setText("立即支付");
                                    benci_pay_type_content.setVisibility(View.GONE);
                                }

                                // Re-enables and recolors the pay button on each unpaid load,
                                // undoing the disabled grey state that onActivityResult sets after
                                // a success.
                                depositPay_xinyongka.setClickable(true);
                                depositPay_xinyongka.setBackgroundResource(R.drawable.c_selector_btn_orange);
                                if (un_app_show == 1) {
                                    depositPay_xinyongka_relay.setVisibility(View.VISIBLE);
                                } else {
                                    depositPay_xinyongka_relay.setVisibility(View.GONE);
                                }

                                if (ali_app_show == 1) {
                                    depositPay_zhifubao_relay.setVisibility(View.VISIBLE);
                                } else {
                                    depositPay_zhifubao_relay.setVisibility(View.GONE);
                                }
                                // "-1" additionally shows the server remark under the pay layout.
                                if (detailMap.getString("pay_status").equals("-1")) {
                                    chedong_depositPay_remark.setVisibility(View.VISIBLE);
                                    chedong_depositPay_remark.setText(detailMap.getString("remark"));
                                }
                            }
                        }

                    } else {
                        // 错误提示
                        ToastUtil.showBottomtoast(DepositPay.this, js.getString("info"));
                    }
                } catch (Exception e) {
                }
                // Runs after normal parsing and after any caught exception, so a malformed
                // response still ends the loading dialog and the refresh.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                refresh_rootview.finishRefresh();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                refresh_rootview.finishRefresh();
                // Any network failure shows only this toast; the fields and views keep what the
                // last successful load set.
                ToastUtil.showBottomtoast(DepositPay.this, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * 更改金额
     *
     * @param view
     */
    public void changeMoney(View view) {
        // The dialog is created once and reused; setData and the listener are set again on every
        // tap, so each opening uses the latest amounts.
        if (depositDialog == null) {
            depositDialog = new PayDepositDialog(DepositPay.this);
        }
        switch (view.getId()) {
            case R.id.depositPay_zhifubao_edu:
                // Minimum chosen for the dialog: pay_min_amount for fromType 2, otherwise the
                // first-payment or later-payment minimum. For example, is_first_pay 1 with a
                // server first_pay_min_amount of 3000 gives a minimum of 3000.
                if (fromType == 2) {
                    //押金的金额
                    depositDialog.setData(dialog, ali_current_int, rate_amount, ali_max_int, pay_min_amount);
                } else {
                    if (is_first_pay == 1) {
                        depositDialog.setData(dialog, ali_current_int, rate_amount, ali_max_int, first_pay_min_amount);

                    } else {
                        depositDialog.setData(dialog, ali_current_int, rate_amount, ali_max_int, other_pay_min_amount);
                    }

                }

                // The chosen amount replaces ali_current_int and the row's label, for example 2000
                // shows as "本次支付2000元 >".
                depositDialog.setMonitorDialogBtn(new PayDepositDialog.IMonitorDialogBtn() {

                    @Override
                    public void sendMoney(int money) {
                        deposit_zhifubao_value.setText("本次支付" + money + "元 >");
                        ali_current_int = money;
                    }
                });
                depositDialog.show();
                break;
            case R.id.depositPay_xinyongka_edu:
                if (fromType == 2) {
                    depositDialog.setData(dialog, un_current_int, rate_amount, un_max_int, pay_min_amount);
                } else {
                    if (is_first_pay == 1) {
                        depositDialog.setData(dialog, un_current_int, rate_amount, un_max_int, first_pay_min_amount);
                    } else {
                        depositDialog.setData(dialog, un_current_int, rate_amount, un_max_int, other_pay_min_amount);
                    }
                }
                // The chosen amount replaces un_current_int and the value label; the key label set
                // by getData is left as it is.
                depositDialog.setMonitorDialogBtn(new PayDepositDialog.IMonitorDialogBtn() {

                    @Override
                    public void sendMoney(int money) {
                        bencizhifu_value.setText(money + "元 ");
                        un_current_int = money;
                    }
                });
                depositDialog.show();
                break;
            default:
                break;
        }
    }

	public void changeMount(View view) {
		// The dialog and its listener are created only once; its button opens UpdateMembershipNew
		// with request code 101, whose result reloads the page in onActivityResult.
		if (upgradeMemberDialog == null) {
			upgradeMemberDialog = new UpgradeMemberDialog(DepositPay.this);
			upgradeMemberDialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(DepositPay.this,
							UpdateMembershipNew.class);
					startActivityForResult(intent, 101);
				}
			});
		}
		// Tip and remark are set on every open so that they match the last getData response.
		upgradeMemberDialog.setData(renter_go_up_tip, renter_go_up_remark);
		upgradeMemberDialog.show();
	}

	private void aliappPay(String info) {
	}

	/**
	 * Request code 101 comes back from the upgrade screen and only reloads. Every other result is
	 * treated as a payment result when currtentPayType is 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

		if (requestCode == 101) {
			oninitData();
		} else {
			if (currtentPayType == 0) {
				// 支付结束之后返回的结果
				networkViewClickable(depositPay_xinyongka);
				unappresult = "0";
				// A null intent counts as not completed. pay_result is compared ignoring case, so
				// "SUCCESS" also succeeds. An unknown value leaves unappresult "0" and keeps
				// whatever PAY_INFO held before.
				if (mIntent == null) {
					PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
				} else {
					String pay_result = mIntent.getExtras().getString("pay_result");
					if (pay_result.equalsIgnoreCase("success")) {
						// 支付成功
						ispay_success = "1";
						unappresult = "1";
						// 设置该按钮不可用
						depositPay_xinyongka.setClickable(false);
						// After a success the pay button is disabled and greyed until the next
						// unpaid load re-enables it.
						depositPay_xinyongka.setBackgroundResource(R.drawable.c_bg_radius_cc);
					} else if (pay_result.equalsIgnoreCase("fail")) {
						PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
					} else if (pay_result.equalsIgnoreCase("cancel")) {
						PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
					}
				}
				// Same notify-then-toast flow as the handler, but payId comes from the
				// PayMethodDialog that started the payment.
				loadDialog.show();
				try {
					RequestParams requestParamspay = new RequestParams();
					requestParamspay.put("result", unappresult);
					requestParamspay.put("orderId", orderId);
					requestParamspay.put("payId", payMethodDialog.getUnappid());
					requestParamspay.put("channel", "unapp");
					BJApplication.getHttpClientProcessor().post(DepositPay.this, Constants.INTER + "Pay2/PayNotify?", ParamsUtil.getSignParams("post", requestParamspay), new BaseCallback() {

						@Override
						public void onSuccess(String content) {

						}

						@Override
						public void onFailure(Throwable error, String content) {

						}
					});
				} catch (Exception e) {
					LogUtil.e(TAG, e.getMessage());
				}
				// Success schedules a delayed reload and leaves the loading dialog up; failure
				// dismisses it right after the toast.
				if (unappresult.equals("1")) {
					ToastUtil.showBottomtoast(DepositPay.this, "本次支付成功");
					mHandler.sendEmptyMessageDelayed(PAY_FINISHED, Constants.INTERNALTIME);
				} else {
					ToastUtil.showBottomtoast(DepositPay.this, PAY_INFO);
					if (loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
				}
			}
		}
	}

	/**
	 * 返回
	 */
	@Override
	public void goBack() {
		// Screens opened with from_cz or from_dz leave through toDetail. After a success this
		// happens directly; otherwise a confirmation dialog is shown, and only its first button,
		// which dismisses it, leads there. All other callers just finish with a slide animation.
		if (from_cz || from_dz) {
			if(ispay_success.equals("1")){
				//车主端跳转过来的,支付成功但是没确认支付完成
				toDetail();
			}else{
				ad = MyTools.showDialogue(this, "老板，是确定要放弃支付吗？请三思啊。", "不租了", "再想想", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						toDetail();
					}
				}, null, null, 0, true, true, false);
			}
		} else {
			ActivityManager.finishCurrent();
			overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
		}
	}

	/**
	 * Passes the order ids read in init, adds only the from flags that are true, then finishes
	 * this screen so that back does not return to it.
	 */
	private void toDetail() {
		Intent intent = new Intent(DepositPay.this, ReservationDetailsA.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("rent_id", rentId);
		intent.putExtra("order_num", orderNum);
		intent.putExtra("car_item_id", carItemId);
		if (from_cz) {
			intent.putExtra("from_cz", from_cz);
		}
		if (from_dz) {
			intent.putExtra("from_dz", from_dz);
		}
		if (from_kj) {
			intent.putExtra("from_kj", from_kj);
		}
		startActivity(intent);
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in,R.anim.c_left_to_right_out);
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// A pull gesture reloads through oninitData, which ends the refresh itself in the
		// no-network case.
		oninitData();
	}

	/**
	 * Row view cache stored as the row's tag by adpterRent.
	 */
	class ViewHolder {
		TextView deposit_title;
		TextView deposit_value;

	}

	/**
	 * 数据更新
	 */
	private void oninitData() {
		// Repeats init's face-to-face check. finishRefresh is needed here because no request
		// callback will end the pull animation.
		if (fromType == 2 && rent_type.equals("1")) {
			// 当面签租约不请求网络,写死样式
			my_title.setText("当面签订合同");
			chang_zu_lay.setVisibility(View.VISIBLE);
			refresh_rootview.finishRefresh();
			return;
		}
		getData();
	}

	/**
	 * The chooser opens only when isNetworkClickable is true, and networkNotClickable is called
	 * first; payMethodDialog exists only after a successful getData.
	 */
	public void choosePayMethod() {
		delayedClickable();
		if (isNetworkClickable) {
			networkNotClickable();
			payMethodDialog.showPayMethodDialog();
		}
	}

	/**
	 * Called by PayMethodDialog through the listener registered in getData, and hands control back
	 * to the dialog to start the payment.
	 */
	@Override
	public void onPayButtonClicked() {
		payMethodDialog.startPay();
	}
}
