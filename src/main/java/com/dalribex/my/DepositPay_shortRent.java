/*
 * Shows the deposit step of a short-rent order. It loads the order's deposit state from the
 * server, shows it as a list with payment controls, starts a card payment and reports the result
 * back. init reads the intent extras, builds the list adapter and calls getData. getData runs
 * again on pull-to-refresh, when the membership upgrade screen returns, and from the delayed
 * PAY_FINISHED message after a successful payment. getData fills shared fields (amounts, limits,
 * flags, countdown values) that payInfo, changeMoney and changeMount read later, so those actions
 * use whatever the last response set. A per-second countdown runs on Handler messages, and a
 * per-minute countdown runs on a Timer that posts to the same Handler.
 */
package com.dalribex.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Rentinfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PayDepositDialog;
import com.dalribex.util.TimeUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.UpgradeMemberDialog;
import com.dalribex.view.MyListView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepositPay_shortRent extends BaseActivity implements PullDownScrollView.PullRefreshListener {
    /**
     * Log tag passed to LogUtil when posting the payment notification throws.
     */
    String TAG = "OrderPay";

    @IocView(id = R.id.tiaozhengedu)
    private LinearLayout tiaozhengedu;// 调整额度
    @IocView(id = R.id.refresh_root)
    private PullDownScrollView refresh_rootview;
    @IocView(id = R.id.bencizhifu_key)
    private TextView bencizhifu_key;// 本次支付
    @IocView(id = R.id.bencizhifu_value)
    private TextView bencizhifu_value;// 本次支付金额
    @IocView(id = R.id.benci_pay_type_content)
    private LinearLayout benci_pay_type_content;
    @IocView(id = R.id.sv_no_net)
    private ScrollView sv_no_net;
    /**
     * Binding also sends clicks to payInfo, which reads this view's id to choose the card channel
     * and un_current_int as the amount.
     */
    @IocView(click = "payInfo", id = R.id.depositPay_xinyongka)
    private Button depositPay_xinyongka;
    @IocView(id = R.id.rent_infolistview)
    private MyListView rent_infolistview;//租车提供内容
    @IocView(id = R.id.danbizuigao)
    private TextView danbizuigao;
    @IocView(id = R.id.depositPay_layout)
    private LinearLayout depositPay_layout;
    /**
     * Clicks go to changeMoney, whose switch acts only on this id.
     */
    @IocView(click = "changeMoney", id = R.id.depositPay_xinyongka_edu)
    private RelativeLayout depositPay_xinyongka_edu;
    @IocView(id = R.id.sv_noresult_title)
    private TextView sv_noresult_title;
    @IocView(id = R.id.youbiaotubiaoedu)
    private ImageView youbiaotubiaoedu;
    @IocView(id = R.id.deposit_xinyongka_remark)
    private TextView deposit_xinyongka_remark;
    @IocView(id = R.id.depositPayStatus_img)
    private ImageView depositPayStatus_img;
    @IocView(id = R.id.chedong_depositPay_remark)
    private TextView chedong_depositPay_remark;
    /**
     * Clicks go to changeMount; getData shows this entry only when renter_is_can_go_up is 1.
     */
    @IocView(click = "changeMount", id = R.id.changeMount_btn)
    private LinearLayout changeMount_btn;
    @IocView(id = R.id.step2_pay_deposit_tv)
    private TextView step2_pay_deposit_tv;
    @IocView(id = R.id.step3_pay_deposit_tv)
    private TextView step3_pay_deposit_tv;
    @IocView(id = R.id.tv_cash_pledge_tip)
    private TextView tv_cash_pledge_tip;
    @IocView(id = R.id.tv_cash_pledge_time)
    private TextView tv_cash_pledge_time;

    @IocView(id = R.id.depositPay_info_lay)
    private LinearLayout depositPay_info_lay;// 信息外层
    @IocView(id = R.id.weizhang_nopay_title)
    private TextView weizhang_nopay_title;// 未支付标题
    @IocView(id = R.id.weizhang_nopay_time)
    private TextView weizhang_nopay_time;// 未支付预警时间


    /**
     * Step indicator row: shown for ordinary orders and hidden in Chedong mode.
     */
    @IocView(id = R.id.step_pay_deposit_ll)
    LinearLayout step_pay_deposit_ll;

    /**
     * Label placed before the per-second countdown. Its first space marks where the small-font
     * span ends in the COUNT_DOWN handler, so editing this text moves that boundary.
     */
    final static String LAST_TIME = "剩余支付时间  ";
    /**
     * Used twice: as the Handler message that ticks the per-second countdown, and as the request
     * code for the upgrade screen, whose result makes onActivityResult reload the page.
     */
    final static int COUNT_DOWN = 101;


    /**
     * Handler message id whose msg.obj is a result string parsed by PayResult.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Toast text for a payment that did not succeed. Each result path overwrites it before use,
     * except a card result string matching none of the three checked values, which leaves the
     * previous text.
     */
    private String PAY_INFO = "";
    /**
     * Handler message posted Constants.INTERNALTIME after a successful payment; handling it
     * reloads the page.
     */
    private static final int PAY_FINISHED = 2;
    /**
     * Payment and order state shared across callbacks. unappresult and aliappresult become "1"
     * only after a successful result in this session, and ispay_success is what goBack checks in
     * the from_cz/from_dz flow. unapptn and unapppayId come from the pre-pay response and are read
     * again by unappPay and by the server notification.
     */
    private String unapptn, orderId, rentId, unappresult = "0", ispay_success = "0", aliappresult = "0", unapppayId, un_deposit_desc, un_deposit_time, renter_go_up_tip, renter_go_up_remark, carItemId, orderNum;
    /**
     * isChedong switches the endpoint and hides the payment controls; isSecretary only changes
     * where goBack leads after payment.
     */
    private boolean isChedong = false, isSecretary = false;
    /**
     * Rows for the list. Each response replaces the whole list, which works because the adapter
     * reads this field on every call rather than keeping its own copy.
     */
    private List<Rentinfo> datalist;
    private String rent_type = "";
    /**
     * 0 means the card channel and 1 the channel routed to aliappPay. Set in payInfo and read both
     * in its callback and in onActivityResult.
     */
    private int currtentPayType = 0;// 当前支付方式
    private RequestParams requestParams;
    private BaseAdapter adpterRent;
    private Drawable left;
    /**
     * Created on the first changeMoney call and reused afterwards.
     */
    private PayDepositDialog depositDialog;
    /**
     * Values from the last response; the defaults apply only until the first successful load.
     * pay_deposit_type 2 selects the violation deposit path, and any other value selects the
     * rental deposit path. Amounts are in 元, as the button text shows.
     */
    private int ali_current_int = 0, un_max_int = 0, un_current_int = 0, is_first_pay = 0, pay_min_amount = 0, is_can_change_amount = 0, un_app_show = 0, rate_amount = 1000, pay_deposit_type = 1, un_deposit_status = 1, renter_is_can_go_up = 0, first_pay_min_amount = 3000, other_pay_min_amount = 1000;
    /**
     * Seconds left for the violation deposit, read from un_deposit_end_time, lowered by 60 on each
     * Timer tick and formatted by tochar.
     */
    private long un_deposit_begin_time = 0;
    private UpgradeMemberDialog upgradeMemberDialog;
    /**
     * ispaysuccess holds the server's paid status from getData, separate from the session flag
     * ispay_success. The from_ flags record which entry flow opened the page, and toDetail
     * forwards them.
     */
    private boolean ispaysuccess = false, from_cz = false, from_dz = false, from_kj = false;
    /**
     * Text for the amount-adjust dialog, taken from the response's dialog field.
     */
    private String dialog = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_deposit_page_view_short_rent);
        init();
    }

    /**
     * Reads the intent, prepares the reusable query parameters and the list adapter, then shows
     * the loading dialog and starts the first load. getData's callbacks dismiss that dialog.
     */
    private void init() {
        initTitle();
        refresh_rootview.setRefreshListener(this);
        refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
        Intent intent = getIntent();
        // orderId stays null when the extra is missing or empty, and every request then carries
        // that value.
        if (!StringUtil.isEmpty(intent.getStringExtra("orderId"))) {
            orderId = intent.getStringExtra("orderId");
        }
        isChedong = intent.getBooleanExtra("isCheDong", false);
        isSecretary = intent.getBooleanExtra("isSecretary", false);
        // Built once and reused by every getData call, so each refresh asks for the same order
        // with step "4".
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("step", "4");

        from_cz = getIntent().getBooleanExtra("from_cz", false);
        from_dz = getIntent().getBooleanExtra("from_dz", false);
        from_kj = getIntent().getBooleanExtra("from_kj", false);
        // The detail-screen ids are needed only by toDetail, which is reached only in these two
        // flows.
        if (from_cz || from_dz) {
            carItemId = getIntent().getStringExtra("car_item_id");

            rentId = getIntent().getStringExtra("rent_id");
            orderNum = getIntent().getStringExtra("order_num");
        }

        datalist = new ArrayList<Rentinfo>();
        // The adapter keeps no data of its own; getCount, getItem and getView all read datalist at
        // call time.
        adpterRent = new BaseAdapter() {
            @Override
            public View getView(int position, View converView, ViewGroup parent) {
                ViewHolder vh = null;
                // View-holder reuse: a new row inflates rent_list_item and caches its two
                // TextViews in the tag, and a recycled row reads them back.
                if (converView == null) {
                    vh = new ViewHolder();
                    converView = LayoutInflater.from(DepositPay_shortRent.this).inflate(
                        R.layout.rent_list_item, null);
                    vh.deposit_title = (TextView) converView
                        .findViewById(R.id.deposit_title);
                    vh.deposit_value = (TextView) converView
                        .findViewById(R.id.deposit_value);
                    converView.setTag(vh);
                } else
                    vh = (ViewHolder) converView.getTag();
                final Rentinfo info = datalist.get(position);
                // Both the icon and the click listener are cleared here, because a recycled row
                // may still carry them from an earlier row that had help text.
                if (isChedong || StringUtil.isEmpty(info.getHelp())) {
                    vh.deposit_title.setCompoundDrawables(null, null, null, null);
                    vh.deposit_title.setOnClickListener(null);
                } else {
                    // The info icon goes in the end slot of the title and is sized to its
                    // intrinsic width and height, since setCompoundDrawables draws nothing without
                    // bounds.
                    left = getResources().getDrawable(R.drawable.order_info);
                    left.setBounds(0, 0, left.getMinimumWidth(),
                        left.getMinimumHeight());
                    vh.deposit_title.setCompoundDrawables(null, null, left, null);
                    vh.deposit_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTrace.onClickEvent(view);
                            // Tapping the title shows the row's help text through showTitle.
                            showTitle(info.getTitle(), info.getHelp());
                        }
                    });
                }
                vh.deposit_title.setText(info.getTitle());
                vh.deposit_value.setText(info.getValue());
                return converView;
            }

            @Override
            public long getItemId(int arg0) {
                return arg0;
            }

            @Override
            public Object getItem(int arg0) {
                return datalist.get(arg0);
            }

            @Override
            public int getCount() {
                return datalist.size();
            }
        };
        rent_infolistview.setAdapter(adpterRent);
        loadDialog.show();
        getData();
    }

    /**
     * Shows a prompt with the row's title and help text, except in Chedong mode.
     */
    public void showTitle(String title, String remark) {
        if (!isChedong)
            showPrompt(title, remark);
    }

    /**
     * 将秒数转换为日时分
     */
    private String tochar(long second) {
        // Splits a second count into days, hours and whole minutes, dropping leftover seconds.
        // Units are omitted only as leading zeros: days alone, or days and hours. Example: 90061
        // gives day 1, hour 1, minute 1, shown as "1天1小时1分钟". 3000 gives "50分钟", and 3600 gives
        // "1小时0分钟".
        int day = (int) (second / (24 * 3600));
        int hour = (int) ((second - day * 24 * 3600) / 3600);
        int minute = (int) ((second - day * 24 * 3600 - hour * 3600) / 60);
        String res = "";
        if (day == 0 && hour != 0) {
            res = hour + "小时" + minute + "分钟";
        } else if (day == 0 && hour == 0) {
            res = minute + "分钟";
        } else {
            res = day + "天" + hour + "小时" + minute + "分钟";
        }
        return res;
    }

    /**
     * Runs the minute countdown for the violation deposit window. Any previous Timer is cancelled
     * first, so two timers never tick together.
     */
    private void startCountdown() {
        if (timerMinus != null) {
            timerMinus.cancel();
        }
        {
            // The first tick fires at once and subtracts 60, so a start of 3600 shows "59分钟"
            // immediately; later ticks come each minute. The task runs on the Timer thread and
            // only posts message 18, leaving the TextView update to the Handler. Once the value is
            // 0 or less, the task cancels itself.
            timerMinus = new Timer();
            timerMinus.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    if (un_deposit_begin_time > 0) {
                        un_deposit_begin_time -= 60;
                        mHandler.sendEmptyMessage(18);
                    } else
                        this.cancel();
                }

            }, 0, 60000);
        }
    }

    /**
     * Loads the deposit page data and redraws the screen from it. Chedong orders use their own
     * endpoint and get only the list, the title and a remark.
     */
    private void getData() {
        String url = "";
        if (isChedong) {
            url = "MemberOrder/ChedongProcess1505?";
        } else {
            url = "memberOrder/Process1505?";
        }
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
            Constants.INTER + url,
            ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                @Override
                public void onSuccess(String content) {
                    // When ParamsUtil.isLoginByOtherActivityFinish returns true, this callback
                    // does nothing else, not even dismissing the loading dialog or ending the
                    // refresh.
                    if (!ParamsUtil.isLoginByOtherActivityFinish(content,
                        DepositPay_shortRent.this)) {
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            // Only a positive status counts as success; otherwise the server's
                            // info text is toasted. The detail field is itself a JSON string, so
                            // it is parsed a second time.
                            if (object.getInt("status") > 0) {
                                String detail = object.getString("detail");
                                JSONObject details = NBSJSONObjectInstrumentation.init(detail);
                                if (isChedong) {
                                    JSONArray deposit = details.getJSONArray("deposit");
                                    // The array is turned back into text and parsed by fastjson
                                    // into Rentinfo objects, replacing datalist before the adapter
                                    // is told to refresh.
                                    datalist = JSON.parseArray(!(deposit instanceof JSONArray) ? deposit.toString() : NBSJSONArrayInstrumentation.toString(deposit), Rentinfo.class);

                                    adpterRent.notifyDataSetChanged();
                                    my_title.setText(details.getString("title"));
                                    depositPay_layout.setVisibility(View.GONE);
                                    step_pay_deposit_ll.setVisibility(View.GONE);
                                    // If the deposit is unpaid but the order is paid, deposit_desc
                                    // is shown. If both are paid, ispaysuccess is set, so goBack
                                    // routes to the detail screen. Other combinations change
                                    // nothing more.
                                    if (details.getInt("deposit_pay_status") == 0
                                        && details.getInt("pay_status") == 1) {
                                        chedong_depositPay_remark
                                            .setVisibility(View.VISIBLE);
                                        chedong_depositPay_remark
                                            .setText(details
                                                .getString("deposit_desc"));
                                    } else if (details.getInt("deposit_pay_status") == 1
                                        && details.getInt("pay_status") == 1) {
                                        ispaysuccess = true;
                                    }
                                } else {
                                    step_pay_deposit_ll.setVisibility(View.VISIBLE);
                                    JSONArray array = details.getJSONArray("list");
                                    datalist = JSON.parseArray(!(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(array), Rentinfo.class);
                                    adpterRent.notifyDataSetChanged();
                                    // Both statuses are compared as strings here. When both are
                                    // "1", the page switches to its paid state with the success
                                    // image and no payment controls.
                                    if (details.getString("pay_status").equals("1")
                                        && details.getString("deposit_pay_status").equals("1")) {
                                        changeMount_btn.setVisibility(View.GONE);
                                        ispaysuccess = true;
                                        step2_pay_deposit_tv.setTextColor(getResources()
                                            .getColorStateList(R.color.c_666));
                                        step3_pay_deposit_tv.setTextColor(
                                            getResources().getColorStateList(R.color.c_666));
                                        depositPay_layout.setVisibility(View.GONE);
                                        depositPayStatus_img
                                            .setImageResource(R.drawable.zhifu_success);
                                        depositPayStatus_img.setVisibility(View.VISIBLE);
                                        depositPay_xinyongka.setVisibility(View.GONE);
                                        // Clears the saved ORDERID, schedule_status and request_id
                                        // preferences only when the saved ORDERID matches this
                                        // order.
                                        if (orderId.equals(BJApplication
                                            .getPerferenceUtil().getPerString("ORDERID", "ORDERID"))) {
                                            BJApplication
                                                .getPerferenceUtil().removePerKey("ORDERID");
                                            BJApplication
                                                .getPerferenceUtil().removePerKey("schedule_status");
                                            BJApplication
                                                .getPerferenceUtil().removePerKey("request_id");
                                        }
                                    } else {
                                        // The deposit kind and the amount are read first, because
                                        // the button text and both branches below depend on them.
                                        pay_deposit_type = details.getInt("pay_deposit_type");
                                        un_current_int = details.getInt("un_current_int");
                                        // Type 2 is the violation deposit. The first-pay tip is
                                        // hidden and the button shows the amount; for example,
                                        // un_current_int 2000 gives "支付违章押金2000元".
                                        if (pay_deposit_type == 2) {
                                            tv_cash_pledge_tip.setVisibility(View.GONE);

                                            tv_cash_pledge_time.setVisibility(View.GONE);

                                            un_deposit_status = details.getInt("un_deposit_status");
                                            step2_pay_deposit_tv.setTextColor(getResources().getColorStateList(R.color.c_666));
                                            step3_pay_deposit_tv.setTextColor(getResources().getColorStateList(R.color.c_666));
                                            my_title.setText(details.getString("rent_title_short"));
                                            depositPay_xinyongka.setText("支付违章押金" + un_current_int + "元");
                                            // With status 0, the warning block shows the server's
                                            // text and time, the button is made unclickable with a
                                            // grey background, and message 19 starts the minute
                                            // countdown. Any other status hides the block and
                                            // re-enables the button.
                                            if (un_deposit_status == 0) {
                                                un_deposit_desc = details.getString("un_deposit_desc");
                                                un_deposit_time = details.getString("un_deposit_time");
                                                un_deposit_begin_time = details.getLong("un_deposit_end_time");
                                                depositPay_info_lay.setVisibility(View.VISIBLE);
                                                weizhang_nopay_title.setText(un_deposit_desc);
                                                weizhang_nopay_time.setText(un_deposit_time);
                                                depositPay_xinyongka.setClickable(false);
                                                depositPay_xinyongka.setBackgroundResource(R.drawable.c_bg_a6a6);

                                                mHandler.sendEmptyMessage(19);
                                            } else {
                                                depositPay_info_lay.setVisibility(View.GONE);
                                                depositPay_xinyongka.setClickable(true);
                                                depositPay_xinyongka.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
                                            }
                                        } else {
                                            // Rental deposit path: reads the upgrade prompt texts
                                            // used by changeMount and the minimum amounts used by
                                            // changeMoney.
                                            step2_pay_deposit_tv.setTextColor(getResources().getColorStateList(R.color.c_b7b7b7));
                                            step3_pay_deposit_tv.setTextColor(getResources().getColorStateList(R.color.c_b7b7b7));
                                            renter_is_can_go_up = details.getInt("renter_is_can_go_up");
                                            renter_go_up_tip = details.getString("renter_go_up_tip");
                                            renter_go_up_remark = details.getString("renter_go_up_remark");
                                            my_title.setText(details.getString("rent_title_short"));
                                            // 0表示普通，1表示车东的新用户
                                            is_first_pay = details.getInt("is_first_pay");
                                            // 表示车东新用户的最小金额，默认3000
                                            first_pay_min_amount = details.getInt("first_pay_min_amount");
                                            // 表示普通用户的最小金额金额，默认1000
                                            other_pay_min_amount = details.getInt("other_pay_min_amount");
                                            depositPay_xinyongka.setText("支付租车押金");
                                            depositPay_xinyongka.setClickable(true);
                                            depositPay_xinyongka.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
                                            // The upgrade entry is shown only when
                                            // renter_is_can_go_up is exactly 1.
                                            if (renter_is_can_go_up == 1) {
                                                changeMount_btn.setVisibility(View.VISIBLE);
                                            } else {
                                                changeMount_btn.setVisibility(View.GONE);
                                            }
                                            // A pay_status of "-1" shows the server remark instead
                                            // of the first-pay tip and countdown.
                                            if (details.getString("pay_status").equals("-1")) {
                                                chedong_depositPay_remark
                                                    .setVisibility(View.VISIBLE);
                                                chedong_depositPay_remark
                                                    .setText(details.getString("remark"));
                                            } else {
                                                if (is_first_pay == 1) {
                                                    tv_cash_pledge_tip.setVisibility(View.VISIBLE);
                                                    tv_cash_pledge_time.setVisibility(View.VISIBLE);
                                                    tv_cash_pledge_tip.setText(details.getString("important_tip"));
                                                    // remain_time is counted down by one each second
                                                    // through COUNT_DOWN messages. Pending messages are
                                                    // removed first, so a reload restarts a single chain
                                                    // rather than adding a second one that would tick
                                                    // twice per second.
                                                    countDownTime = details.getInt("remain_time");
                                                    mHandler.removeMessages(COUNT_DOWN);
                                                    mHandler.sendEmptyMessage(COUNT_DOWN);
                                                } else {
                                                    tv_cash_pledge_tip.setVisibility(View.GONE);
                                                    tv_cash_pledge_time.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        // Common to both deposit kinds: limits, the adjust-dialog
                                        // data and the split amount label.
                                        rate_amount = details.getInt("rate_amount");
                                        dialog = details.getString("dialog");
                                        // Braces are stripped before display, so "max {5000}"
                                        // becomes "max 5000"; an empty value hides the line.
                                        if (TextUtils.isEmpty(details.getString("un_max_desc"))) {
                                            danbizuigao.setVisibility(View.GONE);
                                        } else
                                            danbizuigao.setText(details.getString("un_max_desc")
                                                .replace("{", "").replace("}", ""));

                                        deposit_xinyongka_remark.setText(details
                                            .getString("un_tip"));
                                        un_max_int = details.getInt("un_max_int");

                                        is_can_change_amount = details
                                            .getInt("is_can_change_amount");
                                        un_app_show = details.getInt("un_app_show");
                                        ali_current_int = details.getInt("ali_current_int");
                                        // The first four characters go to the key label and the
                                        // rest to the value label; "本次支付3000元" splits into "本次支付"
                                        // and "3000元". A text shorter than four characters throws,
                                        // and the catch below then skips the remaining lines,
                                        // including the visibility changes.
                                        String money = details.getString("un_current_desc");
                                        bencizhifu_key.setText(money.subSequence(0, 4));
                                        bencizhifu_value.setText(money.subSequence(4, money.length()));
                                        depositPay_xinyongka.setVisibility(View.VISIBLE);
                                        // Made visible here first; the adjustment flag below then
                                        // decides its final state.
                                        depositPay_layout.setVisibility(View.VISIBLE);
                                        //1表示支持调整，0表示不支持调整
                                        if (is_can_change_amount == 1) {
                                            depositPay_layout.setVisibility(View.VISIBLE);
                                        } else {
                                            depositPay_layout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showBottomtoast(
                                    DepositPay_shortRent.this, object.getString("info"));
                            }
                        } catch (Exception e) {
                        }
                        // Runs after any parse outcome, including an exception, so the loading
                        // dialog and pull-to-refresh end whenever the response is handled.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        refresh_rootview.finishRefresh();

                    }
                }

                // On a network failure the current screen stays as it was; only the loading state
                // ends and a network toast appears.
                @Override
                public void onFailure(Throwable e, String data) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    refresh_rootview.finishRefresh();
                    ToastUtil.showBottomtoast(DepositPay_shortRent.this,
                        "宝亲!您的网络不给力哦");
                }
            }));
    }

    /**
     * Asks the server for pre-pay data for the tapped channel and hands it to the matching payment
     * starter. The view is unclickable while the request runs. It becomes clickable again on an
     * error status, on a network failure, or later in onActivityResult for the card channel.
     */
    public void payInfo(final View view) {
        if (isNetworkClickable) {
            networkViewNotClickable(view);
            RequestParams requestParamspay = new RequestParams();
            requestParamspay.put("orderId", orderId);
            // The tapped view decides channel and amount. The card button sends "unapp" with
            // un_current_int, which changeMoney may have adjusted; the other id sends "aliapp"
            // with ali_current_int. Any other id leaves the channel unset.
            switch (view.getId()) {
                case R.id.depositPay_xinyongka:
                    currtentPayType = 0;
                    requestParamspay.put("channel", "unapp");
                    requestParamspay.put("amount", un_current_int);
                    break;
                case R.id.depositPay_zhifubao:
                    currtentPayType = 1;
                    requestParamspay.put("channel", "aliapp");
                    requestParamspay.put("amount", ali_current_int);
                    break;
            }
            // The deposit kind from getData picks both the analytics event and the businessCode;
            // values other than 1 and 2 send no businessCode.
            switch (pay_deposit_type) {
                case 1:
                    MobclickAgent.onEvent(DepositPay_shortRent.this,
                        "ORDER_orderdetail_paydepositbtn");
                    requestParamspay.put("businessCode", "rent");
                    break;
                case 2:
                    MobclickAgent.onEvent(DepositPay_shortRent.this,
                        "ORDER_orderdetail_payviolationdepositbtn");
                    requestParamspay.put("businessCode", "deposit");
                    break;
            }
            loadDialog.show();
            loadDialog.setClickView(view);
            loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                DepositPay_shortRent.this, Constants.INTER + "Pay2/GetPrePayData?",
                ParamsUtil.getSignParams("get", requestParamspay),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        boolean isLoginByOtherActivityFinish = ParamsUtil.isLoginByOtherActivityFinish(content, DepositPay_shortRent.this);
                        try {
                            if (!isLoginByOtherActivityFinish) {
                                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                if (object.getInt("status") > 0) {
                                    // Branches on the channel chosen before the request. The card
                                    // path stores pay_id and tn first, because unappPay and the
                                    // later PayNotify call read them from these fields.
                                    switch (currtentPayType) {
                                        case 0:
                                            unapppayId = object.getString("pay_id");
                                            unapptn = object.getString("tn");
                                            unappPay();
                                            break;
                                        case 1:
                                            String payInfo = object.getString("request_data");
                                            aliappPay(payInfo);
                                            break;
                                    }
                                } else {
                                    networkViewClickable(view);
                                    ToastUtil.showBottomtoast(DepositPay_shortRent.this, object.getString("info"));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        networkViewClickable(view);
                        ToastUtil.showBottomtoast(DepositPay_shortRent.this, "宝亲!您的网络不给力哦");
                    }
                }));
        }
    }

    /**
     * Opens the amount-adjust dialog with the current amount, rate_amount, the maximum and a
     * minimum that depends on the deposit kind. The chosen amount replaces un_current_int, so the
     * next card payment sends it.
     */
    public void changeMoney(View view) {
        if (depositDialog == null) {
            depositDialog = new PayDepositDialog(DepositPay_shortRent.this);

        }
        switch (view.getId()) {
            case R.id.depositPay_xinyongka_edu:
                // The minimum is pay_min_amount for violation deposits. Otherwise it is
                // first_pay_min_amount when is_first_pay is 1 and other_pay_min_amount for
                // everyone else; with the defaults that is 3000 or 1000.
                if (pay_deposit_type == 2) {
                    depositDialog.setData(dialog, un_current_int, rate_amount,
                        un_max_int, pay_min_amount);
                } else {
                    if (is_first_pay == 1) {
                        depositDialog.setData(dialog, un_current_int, rate_amount,
                            un_max_int, first_pay_min_amount);
                    } else {
                        depositDialog.setData(dialog, un_current_int, rate_amount,
                            un_max_int, other_pay_min_amount);
                    }
                }
                depositDialog
                    .setMonitorDialogBtn(new PayDepositDialog.IMonitorDialogBtn() {
                        @Override
                        public void sendMoney(int money) {
                            // Only the value label changes and the key label keeps its text from
                            // un_current_desc; 2500 shows as "2500元 ".
                            bencizhifu_value.setText(money + "元 ");
                            un_current_int = money;
                        }
                    });
                depositDialog.show();
                break;
        }
    }

    /**
     * Shows the upgrade prompt with the latest tip and remark from getData. The dialog and its
     * click listener are created once and reused.
     */
    public void changeMount(View view) {
        if (upgradeMemberDialog == null) {
            upgradeMemberDialog = new UpgradeMemberDialog(DepositPay_shortRent.this);
            upgradeMemberDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    // Request code COUNT_DOWN makes onActivityResult reload the page when the
                    // upgrade screen returns.
                    startActivityForResult(new Intent(DepositPay_shortRent.this, UpdateMembershipNew.class), COUNT_DOWN);
                }
            });
        }
        upgradeMemberDialog.setData(renter_go_up_tip, renter_go_up_remark);
        upgradeMemberDialog.show();
    }

    /**
     * Starts the card payment plugin with the tn from the pre-pay response and the configured
     * mode; its outcome comes back through onActivityResult.
     */
    private void unappPay() {
        UPPayAssistEx
            .startPayByJAR(this, PayActivity.class, null, null, unapptn,
                Constants.payMode);
    }

    private void aliappPay(String payInfo) {

    }

    /**
     * The upgrade screen's result (request code COUNT_DOWN) triggers a reload. Any other request
     * code is handled as the card payment result, but only when the card channel was used last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        if (requestCode == COUNT_DOWN) {
            oninitData();
        } else {
            if (currtentPayType == 0) {
                networkViewClickable(depositPay_xinyongka);
                unappresult = "0";
                // A missing result intent counts as an unfinished payment.
                if (mIntent == null) {
                    PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                } else {
                    String str = mIntent.getExtras().getString("pay_result");


                    // pay_result is compared ignoring case. Only "success" marks the payment done
                    // and greys out the button so it cannot be tapped again; "fail" and "cancel"
                    // set the same unfinished message.
                    if (str.equalsIgnoreCase("success")) {
                        ispay_success = "1";
                        unappresult = "1";
                        depositPay_xinyongka.setClickable(false);
                        depositPay_xinyongka.setBackgroundResource(R.drawable.c_bg_a6a6);
                    } else if (str.equalsIgnoreCase("fail")) {
                        PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                    } else if (str.equalsIgnoreCase("cancel")) {
                        PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                    }
                }
                // The server is told the outcome in every case, failure included. Its response is
                // ignored, and a thrown exception is only logged.
                loadDialog.show();
                try {
                    RequestParams requestParamspay = new RequestParams();
                    requestParamspay.put("result", unappresult);
                    requestParamspay.put("orderId", orderId);
                    requestParamspay.put("payId", unapppayId);
                    requestParamspay.put("channel", "unapp");
                    BJApplication.getHttpClientProcessor().post(
                        DepositPay_shortRent.this,
                        Constants.INTER + "Pay2/PayNotify?",
                        ParamsUtil.getSignParams("post", requestParamspay),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                            }

                            @Override
                            public void onFailure(Throwable e, String content) {
                            }
                        });
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                // On success the loading dialog stays up and the page reloads after
                // Constants.INTERNALTIME through PAY_FINISHED, whose getData callback dismisses
                // it. On failure the dialog is closed now and the message is shown.
                if (unappresult.equals("1")) {
                    ToastUtil.showBottomtoast(DepositPay_shortRent.this, "本次支付成功");
                    mHandler.sendEmptyMessageDelayed(PAY_FINISHED, Constants.INTERNALTIME);
                } else {
                    ToastUtil.showBottomtoast(DepositPay_shortRent.this, PAY_INFO);
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * All timed and cross-thread UI work goes through this Handler: reloads, the per-second
     * countdown, the minute countdown text and the start of the minute Timer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FINISHED:
                    oninitData();
                    break;
                case COUNT_DOWN:
                    // Ticks once per second while countDownTime is not -1: it shows the value,
                    // decrements it and reposts itself. A start of 5 shows 5 down to 0 and stops
                    // when the value reaches -1.
                    if (countDownTime != -1) {
                        String txt = LAST_TIME + TimeUtils.secToTime(countDownTime);
                        // The text up to and including its first space is drawn at 15dp and the
                        // rest at 18dp. In LAST_TIME the first space is at index 6, so the spans
                        // cover 0–7 and 7 to the end.
                        Spannable WordtoSpan = new SpannableString(txt);
                        WordtoSpan.setSpan(new AbsoluteSizeSpan((int)
                            ViewUtil.dip2px(context, 15)), 0, txt.indexOf(" ") + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        WordtoSpan.setSpan(new AbsoluteSizeSpan((int)
                            ViewUtil.dip2px(context, 18)), txt.indexOf(" ") + 1, txt
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_cash_pledge_time.setText(WordtoSpan);
                        countDownTime--;
                        mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                    }
                    break;
                // Minute countdown text, refreshed by each Timer tick after its decrement.
                case 18:
                    weizhang_nopay_time.setText(tochar(un_deposit_begin_time));
                    break;
                case 19:
                    startCountdown();
                    break;
                // Only "9000" marks success, and every status other than "8000" ends in the same
                // unfinished message. The server notification and the success or failure handling
                // then mirror the card path in onActivityResult.
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    aliappresult = "0";
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        aliappresult = "1";
                        ispay_success = "1";
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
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

                    }
                    loadDialog.show();
                    try {
                        RequestParams requestParamspay = new RequestParams();
                        requestParamspay.put("result", unappresult);
                        requestParamspay.put("orderId", orderId);
                        requestParamspay.put("payId", unapppayId);
                        requestParamspay.put("channel", "unapp");
                        BJApplication.getHttpClientProcessor().post(
                            DepositPay_shortRent.this,
                            Constants.INTER + "Pay2/PayNotify?",
                            ParamsUtil.getSignParams("post", requestParamspay),
                            new BaseCallback() {
                                @Override
                                public void onSuccess(String content) {
                                }

                                @Override
                                public void onFailure(Throwable e, String content) {
                                }
                            });
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    if (aliappresult.equals("1")) {
                        ToastUtil.showBottomtoast(DepositPay_shortRent.this, "本次支付成功");
                        mHandler.sendEmptyMessageDelayed(PAY_FINISHED, Constants.INTERNALTIME);
                    } else {
                        ToastUtil.showBottomtoast(DepositPay_shortRent.this, PAY_INFO);
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Timer for the minute countdown; startCountdown replaces it and goBack cancels it.
     */
    Timer timerMinus = null;
    /**
     * Seconds left in the first-pay countdown; a value of -1 stops the COUNT_DOWN ticks.
     */
    int countDownTime = 0;

    /**
     * Decides where back navigation leads. The minute Timer is stopped first, so it does not keep
     * ticking after the page is left.
     */
    @Override
    public void goBack() {
        if (timerMinus != null) {
            timerMinus.cancel();
        }

        // The from_cz and from_dz flows go to the order detail screen. Without a successful
        // payment in this session, a confirmation dialog appears first, and only its "不租了" button
        // goes on to toDetail.
        if (from_cz || from_dz) {
            if (ispay_success.equals("1")) {
                toDetail();
            } else {
                ad = MyTools.showDialogue(DepositPay_shortRent.this,
                    "老板，是确定要放弃支付吗？请三思啊。", "不租了", "再想想",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTrace.onClickEvent(view);
                            ad.dismiss();
                            toDetail();

                        }
                    }, null, null, 0, true, true, false);
            }
        } else {
            // In other flows, an order the server has not marked paid just closes, as does a
            // secretary order. A paid order closes the short-rent detail screen, opens
            // ReservationDetailsA for this orderId and then closes this page.
            if (!ispaysuccess) {
                ActivityManager.finishCurrent();
                overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
            } else {
                if (isSecretary) {
                    ActivityManager.finishCurrent();
                    overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                } else {
                    ActivityManager.finishByActivityName(ReservationDetailsA_shortRent.class.getName());
                    Intent intent = new Intent(this, ReservationDetailsA.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    ActivityManager.finishCurrent();
                    overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                }
            }
        }
    }

    /**
     * Opens the short-rent detail screen with the ids read in init, under the key "order_id" for
     * the order. It forwards only the entry flags that are true, then closes this page.
     */
    private void toDetail() {
        Intent intent = new Intent(this, ReservationDetailsA_shortRent.class);
        intent.putExtra("order_id", orderId);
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
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    /**
     * Holds a row's two TextViews, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView deposit_title;
        TextView deposit_value;
    }

    /**
     * Pull-to-refresh reloads with the same parameters; getData's callbacks end the refresh.
     */
    @Override
    public void onRefresh(PullDownScrollView view) {
        oninitData();
    }

    private void oninitData() {
        getData();
    }
}
