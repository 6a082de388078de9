/*
 * A rental-settings screen for one car listing, identified by the rentId extra, that reads its
 * state from the server and writes changes back through signed requests. Each onResume calls
 * httpTradeSetting, which fills the views from the PublishCar/TradeSetting response and then calls
 * getData to fetch the period options that build noRentalDialog. Checking the main switch shows
 * that dialog; a chosen period opens the date screen, and the reason option shows a wheel whose
 * pick is posted by submitNoReasonData, after which the page reloads. Unchecking the main switch
 * posts httpSetSellStatus(1), and the second switch posts the urgent status. The shared isLoad
 * flag lets code reset the main switch without that uncheck reaching the server.
 */
package com.dalribex.publish;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.wheel.WheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.RentType;
import com.dalribex.my.NoRentalReasonItemAdapter;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.UISwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出租设置
 */
public class RentalSetA extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Fields annotated with IocView are bound by view id, and those declaring click = "onclick"
     * send their taps to onclick(View), not to onClick(View).
     */
    @IocView(click = "onclick", id = R.id.tv_no_rent)
    TextView tv_no_rent;
    @IocView(click = "onclick", id = R.id.tv_time)
    TextView tv_time;

    @IocView(click = "onclick", id = R.id.tv_rentalTime)
    TextView tv_rentalTime;
    @IocView(click = "onclick", id = R.id.tv_qdinfo)
    TextView tv_qdinfo;
    /**
     * Urgent-rental switch: checkChanger turns each change into httpSetUrgentStatus(1) or (0).
     */
    @IocView(id = R.id.SwitchButton2)
    UISwitchButton SwitchButton2;
    /**
     * Main switch (layout id SwitchButton1): checking it opens noRentalDialog, and unchecking it
     * posts sell status 1 when isLoad is true.
     */
    @IocView(id = R.id.SwitchButton1)
    UISwitchButton SwitchButtonAll;
    @IocView(id = R.id.tvIdentfier)
    private TextView tvIdentfier;
    @IocView(id = R.id.tv_tip)
    private TextView tv_tip;
    /**
     * Block of rental options; it is shown when the server reports sell_status "1" and hidden in
     * the other state and after a successful not-rent change.
     */
    @IocView(id = R.id.linear_check)
    LinearLayout linear_check;
    @IocView(id = R.id.scrollView)
    ScrollView scrollView;
    @IocView(id = R.id.switch_jd_tv)
    TextView switchJd;
    /**
     * These "00:00" defaults are what MeetTimeA receives if the service-hours row is tapped before
     * the first TradeSetting response replaces them.
     */
    private String STARTTIME = "00:00";
    private String ENDTIME = "00:00";
    /**
     * Gate for checkChanger: only when true does unchecking the main switch send a request, so
     * every cancel path clears it before calling setChecked(false).
     */
    private boolean isLoad = false;

    /**
     * 0:未开启; 1:已开启
     */
    private int authJd = 0;
    // 是否从抢单开关按钮跳转过来的
    private boolean isFromQiangdan;
    /**
     * Auto-accept settings row; httpTradeSetting hides it when is_display_auto_get_order is 0.
     */
    @IocView(click = "onclick", id = R.id.jd_setting_rl)
    RelativeLayout authJdSetting;
    /**
     * Order-grab settings row; it is visible only while auto-accept is reported off (authJd 0).
     */
    @IocView(click = "onclick", id = R.id.qd_setting_rl)
    RelativeLayout qdSetting;


    /**
     * Reloading here means that returning from any screen this one launched (time, dates,
     * auto-accept, grab settings) shows fresh server state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        httpTradeSetting();
    }

    // 不可用季节
    private List<RentType> rentTypes;
    /**
     * Read from the "rentid" extra in onCreate, which runs before onResume, so every request
     * carries it; getStringExtra gives null if the extra is absent.
     */
    private String rentId = "";
    // 不可用原因
    private Dialog noRentalDialog;
    /**
     * Built once on first use and then only re-shown, so its wheel stays the one that
     * submitNoReasonData reads.
     */
    private Dialog reasonDialog;
    private ReasonDialogView reasonDialogView;

    /**
     * Holder for the reason dialog's inflated view and its controls, filled in by
     * initReasonDialogView.
     */
    class ReasonDialogView {
        View view;
        TextView submiTextView;
        TextView cancelTextView;
        WheelView abWheelView;
    }

    /**
     * Reason list cache: while null, picking the reason option fetches it; once set, the wheel is
     * built from it and it is not fetched again.
     */
    private JSONArray noRentalJsonArray;
    /**
     * Title and body for noRentalDialog, taken from the "reminder" object in getData's response.
     */
    private String reminderTitle, remindercontent;

    /**
     * init runs right after setContentView so the title view exists; the extras are read after it,
     * still before onResume issues the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_rental_set);
        init();
        Intent intent = getIntent();
        rentId = intent.getStringExtra("rentid");
        isFromQiangdan = intent.getBooleanExtra("isFromQiangdan", false);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Creates the empty dialog-view holder before any reason dialog can be built, and sets the
     * screen title.
     */
    private void init() {
        initTitle();
        reasonDialogView = new ReasonDialogView();
        my_title.setText("出租设置");
    }

    /**
     * Fetches the options for noRentalDialog with a GET to SetSellStatus carrying sellStatus 0;
     * httpTradeSetting calls it after each successful load, so the dialog is rebuilt on every
     * refresh.
     */
    public void getData() {

        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        params.put("sellStatus", "0");
        BJApplication.getHttpClientProcessor().get(this, new StringBuilder(Constants.INTER)
                .append("PublishCar/SetSellStatus?").toString(), ParamsUtil.getSignParams("get", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            // With status 1 the "list" array becomes rentTypes, whose order sets
                            // both the dialog rows and the positions that onItemClick reads.
                            if (jsonObject.getInt("status") == 1) {
                                rentTypes = JSON.parseArray(jsonObject.getString("list"), RentType.class);
                                JSONObject reminderobject = jsonObject.optJSONObject("reminder");
                                // If "reminder" is missing, reminderobject is null, the call
                                // throws, the catch below drops it, and initDialog is not reached.
                                reminderTitle = reminderobject.optString("title");
                                remindercontent = reminderobject.optString("content");
                                // Building the dialog only here means noRentalDialog stays null
                                // until this succeeds, so checking the main switch earlier opens
                                // nothing.
                                initDialog();
                            } else {
                                ToastUtil.showBottomtoast(RentalSetA.this, jsonObject.getString("info"));
                            }
                        } catch (Exception e) {
                        }

                        // Runs after the try/catch, so the loading dialog is dismissed even when
                        // parsing fails.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(RentalSetA.this, "宝亲!您的网络不给力哦");
                    }
                });
    }

    /**
     * 从整理中获取不可出租的天数
     */
    private int getNumFromString(String string) {
        // Concatenates every ASCII digit in the name and parses the result, for example "7天" gives
        // 7 and "1周2天" gives 12; the name must hold at least one digit, since Integer.parseInt
        // throws on the empty string.
        String str = string.trim();
        String str2 = "";
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                // 48 to 57 are the character codes of '0' to '9'.
                if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                    str2 += str.charAt(i);
                }
            }
        }

        return Integer.parseInt(str2);
    }

    private void initDialog() {
        // A fresh dialog is made on each call, replacing the one built on the previous load.
        noRentalDialog = new Dialog(context, R.style.pay_deposit_dialog);
        noRentalDialog.setContentView(R.layout.rent_set_dialog_view);
        // Not cancelable, so the user leaves it only by picking a row, and the cancel row
        // (timetype 5) is what resets the switch.
        noRentalDialog.setCancelable(false);
        TextView txt_title = (TextView) noRentalDialog.findViewById(R.id.txt_title);
        txt_title.setText(reminderTitle);

        TextView txt_info = (TextView) noRentalDialog.findViewById(R.id.txt_info);
        txt_info.setText(remindercontent);

        ListView lv_time = (ListView) noRentalDialog.findViewById(R.id.lv_time);
        RentTimeSelectAdapter adapter = new RentTimeSelectAdapter();
        lv_time.setAdapter(adapter);
        // Each tap closes the dialog first and then acts on the RentType at the same position,
        // since the adapter lists rentTypes in order.
        lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                noRentalDialog.dismiss();
                if (rentTypes != null && rentTypes.size() > 0) {
                    RentType rentType = rentTypes.get(position);
                    int timetype = rentType.getTimetype();
                    switch (timetype) {
                        // Types 1 to 3 open the date picker, passing the day count taken from the
                        // option name; request code 100 makes onActivityResult reload on
                        // RESULT_OK.
                        case 1:
                        case 2:
                        case 3:
                            // 不出租
                            Intent intent = new Intent(RentalSetA.this, MyCar_EditCar_SetDateA.class);
                            intent.putExtra("noRentalDay", getNumFromString(rentType.getName()));
                            intent.putExtra("id", rentId);
                            startActivityForResult(intent, 100);
                            break;
                        // The reason list is loaded only on first use; getReasonData opens the
                        // dialog itself when its response arrives.
                        case 4:
                            // 不出租
                            if (noRentalJsonArray == null) {
                                getReasonData();
                            } else {
                                showReasonDialog();
                            }
                            break;
                        case 5:
                            // 取消
                            isLoad = false;
                            SwitchButtonAll.setChecked(false);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }

    /**
     * Posts a not-rent period type to SetNotRent; on status 1 it shows the returned name and tip
     * and hides the rental options block.
     */
    public void postSetNotRent(int timeType) {

        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        // 不可用原因
        params.put("timetype", timeType + "");

        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, new StringBuilder(Constants.INTER)
                .append("PublishCar/SetNotRent?").toString(), ParamsUtil.getSignParams("post", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        try {
                            // Set before parsing and also in onFailure, so once this request
                            // returns, unchecking the main switch always reaches the server.
                            isLoad = true;
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            if (jsonObject.getInt("status") == 1) {

                                // A missing "data", "name" or "tip" throws and the catch drops it,
                                // leaving the views unchanged.
                                JSONObject data = jsonObject.getJSONObject("data");
                                String name = data.getString("name");
                                String tip = data.getString("tip");
                                tvIdentfier.setText(name);
                                tv_tip.setVisibility(View.VISIBLE);
                                linear_check.setVisibility(View.GONE);
                                tv_tip.setText(tip);
                            } else {
                                ToastUtil.showBottomtoast(RentalSetA.this, jsonObject.getString("info"));
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        isLoad = true;
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(RentalSetA.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * Loads the reason list with a GET to SetNotRentReason; on status 1 it caches the array and
     * opens the reason dialog.
     */
    private void getReasonData() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, new StringBuilder(Constants.INTER)
                .append("PublishCar/SetNotRentReason?").toString(), ParamsUtil.getSignParams("get", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            if (jsonObject.getInt("status") == 1) {
                                noRentalJsonArray = jsonObject.getJSONArray("list");
                                showReasonDialog();
                            } else {
                                ToastUtil.showBottomtoast(RentalSetA.this, jsonObject.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // On failure the cache stays null, so the next pick of the reason option
                        // requests it again; the main switch is left checked.
                        loadDialog.dismiss();
                    }

                }));

    }

    /**
     * No-op until the reason list is loaded, because the wheel adapter is built from it.
     */
    private void showReasonDialog() {
        if (noRentalJsonArray == null) {
            return;
        }
        if (reasonDialog == null) {
            // 只在首次创建时生成视图，保证提交时读取的是正在显示的滚轮
            View view = initReasonDialogView();
            // Bottom-aligned dialog created through MyTools.showAutoDialog; from the second call
            // on, the else branch re-shows this same instance.
            reasonDialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM, 0.0, 0.0);
            reasonDialog.setCancelable(true);
            reasonDialog.setCanceledOnTouchOutside(true);
            // Dismissing by back or outside touch acts like the Cancel button: isLoad is cleared
            // before unchecking so no request is sent.
            reasonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isLoad = false;
                    SwitchButtonAll.setChecked(false);
                }
            });
        } else {
            reasonDialog.show();
        }
    }

    /**
     * Inflates the reason layout into reasonDialogView and sets up the wheel over
     * noRentalJsonArray; the wheel is read back later by index in submitNoReasonData.
     */
    private View initReasonDialogView() {
        reasonDialogView.view = LayoutInflater.from(this).inflate(R.layout.dialog_no_rental_reason, null);
        reasonDialogView.cancelTextView = (TextView) reasonDialogView.view.findViewById(R.id.cancel_dialog_no_rental_tv);
        reasonDialogView.submiTextView = (TextView) reasonDialogView.view.findViewById(R.id.submit_dialog_no_rental_tv);
        reasonDialogView.abWheelView = (WheelView) reasonDialogView.view.findViewById(R.id.list_dialog_no_rental_wv);
        // The adapter receives the array and its length, so the wheel positions line up with the
        // indexes in noRentalJsonArray.
        NoRentalReasonItemAdapter adapter = new NoRentalReasonItemAdapter(1, noRentalJsonArray.length(), noRentalJsonArray);
        reasonDialogView.abWheelView.setAdapter(adapter);
        reasonDialogView.abWheelView.setCyclic(false);
        reasonDialogView.abWheelView.setCurrentItem(40);
        reasonDialogView.abWheelView.setValueTextSize(35);
        reasonDialogView.abWheelView.setLabelTextSize(35);
        reasonDialogView.abWheelView.setLabelTextColor(Color.argb(0x80, 0x00, 0x00, 0x00));
        reasonDialogView.abWheelView.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        // Cancel, submit and wheel taps all go to onClick(View); only the two buttons have cases
        // there, so a wheel tap falls through to default.
        reasonDialogView.cancelTextView.setOnClickListener(this);
        reasonDialogView.submiTextView.setOnClickListener(this);
        reasonDialogView.abWheelView.setOnClickListener(this);
        return reasonDialogView.view;
    }

    /**
     * 当前启动的Activity返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 (the date picker opened from noRentalDialog) reloads here, and
        // onResume runs afterwards and calls httpTradeSetting too; codes 300 and 350 reach the
        // default case and rely on onResume alone.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    httpTradeSetting();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Target of the click attribute in the IocView bindings; one Intent is shared by the cases
     * that only need setClass and extras.
     */
    public void onclick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_time:
                intent.setClass(this, MeetTimeA.class);
                intent.putExtra("STARTTIME", STARTTIME);
                intent.putExtra("ENDTIME", ENDTIME);
                intent.putExtra("rentId", rentId);
                // The current start and end hours go along so MeetTimeA starts from the values
                // that TradeSetting last returned.
                startActivityForResult(intent, 300);

                break;
            // Opens the date screen without the day count and without a result code, so the
            // refresh comes only from onResume.
            case R.id.tv_no_rent:
                Intent intent5 = new Intent();
                intent5.setClass(this, MyCar_EditCar_SetDateA.class);
                intent5.putExtra("id", rentId);
                startActivity(intent5);
                break;
            case R.id.tv_rentalTime:
                intent.setClass(this, ShortTimeA.class);
                intent.putExtra("rentId", rentId);
                startActivityForResult(intent, 350);
                break;
            // Braces scope intent2 to this case; the break after the block ends the case.
            case R.id.jd_setting_rl: {
                Intent intent2 = new Intent(this, AuthJieDanSettingActivity.class);
                intent2.putExtra("rentId", rentId);
                startActivity(intent2);
            }
            break;
            case R.id.tv_qdinfo:
                // Logs a Umeng analytics event before opening the order-grab settings screen.
                MobclickAgent.onEvent(this, "Mine_MyCar_RentSetting_Robset");
                intent.setClass(this, QiangDanSettingA.class);
                intent.putExtra("rentId", rentId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Main load: it GETs PublishCar/TradeSetting, fills every view from the response, chains
     * getData, and re-attaches checkChanger to the switches.
     */
    private void httpTradeSetting() {
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, new StringBuilder(Constants.INTER)
                        .append("PublishCar/TradeSetting?").toString(), ParamsUtil.getSignParams("get", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // When ParamsUtil.isLoginByOtherActivityFinish returns true for this
                        // response, nothing is parsed and getData is not called.
                        boolean tag = ParamsUtil.isLoginByOtherActivityFinish(content, RentalSetA.this);
                        try {
                            if (!tag) {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                // Called before the status check, so the period options are
                                // requested whatever status this response carries.
                                getData();
                                if (jsonObject.getInt("status") == 1) {
                                    // sell_status "1" shows the rental options; any other value
                                    // shows the not-for-rent state with the main switch checked.
                                    if ("1".equals(jsonObject.getString("sell_status"))) {
                                        STARTTIME = jsonObject.getString("service_hours_start");
                                        ENDTIME = jsonObject.getString("service_hours_end");
                                        tv_time.setText(STARTTIME + " - " + ENDTIME);
                                        tv_rentalTime.setText(jsonObject.getString("start_trade_time"));
                                        tv_qdinfo.setText(jsonObject.getString("schedule_status_desc"));

                                        // urgent_status 0 turns the switch off and any other value
                                        // turns it on; on the first load checkChanger is attached
                                        // only after this, so restoring the state sends no
                                        // request.
                                        if (jsonObject.getInt("urgent_status") == 0) {
                                            SwitchButton2.setChecked(false);
                                        } else {
                                            SwitchButton2.setChecked(true);
                                        }

                                        linear_check.setVisibility(View.VISIBLE);
                                        // Unchecked before the listener is attached, so on the
                                        // first load this neither opens noRentalDialog nor posts a
                                        // sell status.
                                        SwitchButtonAll.setChecked(false);
                                        SwitchButtonAll.setOnCheckedChangeListener(checkChanger);
                                        SwitchButton2.setOnCheckedChangeListener(checkChanger);

                                        // 是否开启自动接单服务：0关闭，1开启
                                        authJd = jsonObject.getInt("auto_get_order_status");
                                        // 1 shows auto-accept as on or off and sets the grab row
                                        // to match, 0 hides the whole auto-accept row, and any
                                        // other value leaves both rows unchanged.
                                        int isDisplayAutoGetOrder = jsonObject.getInt("is_display_auto_get_order");
                                        if (isDisplayAutoGetOrder == 1) {
                                            if (authJd == 1) {
                                                switchJd.setText("已开启");
                                                switchJd.setTextColor(getResources().getColor(R.color.green));
                                                // When auto-accept is on, the order-grab row is
                                                // hidden.
                                                qdSetting.setVisibility(View.GONE);

                                            } else if (authJd == 0) {
                                                switchJd.setText("未开启");
                                                switchJd.setTextColor(getResources().getColor(R.color.red));
                                                qdSetting.setVisibility(View.VISIBLE);
                                            }
                                        } else if (isDisplayAutoGetOrder == 0) {
                                            authJdSetting.setVisibility(View.GONE);
                                        }

                                    } else {

                                        // The not-rent name and tip are optional in this state;
                                        // without them tvIdentfier and tv_tip keep what they
                                        // showed before.
                                        if (jsonObject.has("not_rent_tip")) {
                                            JSONObject jsonObject2 = jsonObject.getJSONObject("not_rent_tip");
                                            tvIdentfier.setText(jsonObject2.getString("name"));
                                            tv_tip.setVisibility(View.VISIBLE);
                                            tv_tip.setText(jsonObject2.getString("tip"));
                                        }
                                        // isLoad is set before the switch is checked, so a later
                                        // uncheck by the user posts sell status 1.
                                        isLoad = true;
                                        SwitchButtonAll.setChecked(true);
                                        SwitchButtonAll.setOnCheckedChangeListener(checkChanger);
                                        linear_check.setVisibility(View.GONE);
                                    }

                                    // Opening from the grab switch scrolls to the bottom after
                                    // every successful load; the post waits until the refreshed
                                    // layout is measured so fullScroll reaches the real end.
                                    if (isFromQiangdan) {
                                        // 跳到底部
                                        scrollView.post(new Runnable() {
                                            public void run() {
                                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                    }

                                } else {
                                    ToastUtil.showBottomtoast(RentalSetA.this, jsonObject.getString("info"));
                                }
                            }
                        } catch (Exception e) {
                            // Any missing key or type mismatch in the response ends here with the
                            // parse-error toast, leaving the views partly updated.
                            ToastUtil.showBottomtoast(RentalSetA.this, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(RentalSetA.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 设置出租状态 0：默认值车辆出租中1：车辆暂时不出租
     */
    private void httpSetSellStatus(int sellStatus) {
        // Posts the sell status to SetSellStatus; checkChanger calls it with 1 when the user
        // unchecks the main switch after isLoad was set.
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        params.put("sellStatus", sellStatus + "");
        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, new StringBuilder(Constants.INTER)
                        .append("PublishCar/SetSellStatus?").toString(), ParamsUtil.getSignParams("post", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        boolean tag = ParamsUtil.isLoginByOtherActivityFinish(content, RentalSetA.this);
                        if (!tag) {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                if (jsonObject.getInt("status") == 1) {
                                    // On status 1 the fixed explanation replaces the
                                    // server-provided name and the tip is hidden.
                                    tvIdentfier.setText("如较长一段时间内不方便出租，可设置暂时不可租，设置后将不会在平台显示。");
                                    tv_tip.setVisibility(View.GONE);
                                    // Toggles the block instead of setting it from the response:
                                    // for example, after a not-rent load the block is GONE, so a
                                    // successful uncheck makes it VISIBLE. isShown also counts
                                    // parent visibility.
                                    if (linear_check.isShown()) {
                                        linear_check.setVisibility(View.GONE);
                                    } else {
                                        linear_check.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ToastUtil.showBottomtoast(RentalSetA.this, jsonObject.getString("info"));
                                }

                            } catch (Exception e) {
                                ToastUtil.showBottomtoast(RentalSetA.this, "解析错误");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(RentalSetA.this, "宝亲!您的网络不给力哦");
                    }
                }));

    }

    /**
     * 设置紧急出租状态 0：关闭 1：开启
     */
    private void httpSetUrgentStatus(int iscall) {
        // Posts urgentStatus 0 or 1 for this listing; a successful change shows nothing, since the
        // switch already shows the new state.
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        params.put("urgentStatus", "" + iscall);

        loadDialog.show();
        // Writes the request URL and parameters to standard output.
        System.out.println(Constants.INTER + "PublishCar/SetUrgentStatus?"
                + ParamsUtil.getSignParams("get", params));
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER
                        + "PublishCar/SetUrgentStatus?", ParamsUtil.getSignParams("post", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        boolean tag = ParamsUtil.isLoginByOtherActivityFinish(content, RentalSetA.this);
                        if (!tag) {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                // Only a non-1 status is reported, through the server's "info"
                                // text.
                                if (jsonObject.getInt("status") != 1) {
                                    ToastUtil.showBottomtoast(RentalSetA.this, jsonObject.getString("info"));
                                }
                            } catch (Exception e) {
                                ToastUtil.showBottomtoast(RentalSetA.this, "解析错误");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(RentalSetA.this, "宝亲!您的网络不给力哦");
                    }

                }));

    }

    /**
     * Listener shared by both switches, dispatched by view id; httpTradeSetting attaches it after
     * restoring each switch from the server.
     */
    private CompoundButton.OnCheckedChangeListener checkChanger = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView != null) {
                switch (buttonView.getId()) {
                    // Checking opens the period dialog only once getData has built it; otherwise
                    // the switch stays checked and nothing else happens.
                    case R.id.SwitchButton1:
                        if (isChecked) {
                            // 显示对话框
                            if (noRentalDialog != null) {
                                if (!noRentalDialog.isShowing()) {
                                    noRentalDialog.show();
                                }
                            }
                        } else {
                            // A false isLoad means the uncheck came from code, such as a cancel
                            // path or the initial restore, so no request is sent.
                            if (isLoad) {
                                httpSetSellStatus(1);
                            }
                        }
                        break;
                    case R.id.SwitchButton2:
                        if (isChecked) {
                            httpSetUrgentStatus(1);
                        } else {
                            httpSetUrgentStatus(0);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Required by the implemented interface; list taps are handled by the listener set in
     * initDialog.
     */
    @Override    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Lists rentTypes by name for noRentalDialog; taps are resolved by position in rentTypes, so
     * getItem and getItemId are not used.
     */
    private class RentTimeSelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null and empty rentTypes both give 0 rows, so getView never indexes a missing list.
            return ((rentTypes != null && rentTypes.size() > 0) ? rentTypes.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every call and convertView is not reused.
            View view = View.inflate(context, R.layout.rent_set_dialog_view_item, null);
            TextView tv_rent_type = (TextView) view.findViewById(R.id.tv_rent_type);
            tv_rent_type.setText(rentTypes.get(position).getName());
            return view;
        }
    }

    /**
     * 不可出租原因对话框的取消与提交
     */
    @Override
    public void onClick(View v) {
        // Reports the click to the NetworkBench tracing agent before handling it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.cancel_dialog_no_rental_tv:
                // 取消
                reasonDialog.dismiss();
                isLoad = false;
                SwitchButtonAll.setChecked(false);
                break;
            case R.id.submit_dialog_no_rental_tv:
                // 提交
                reasonDialog.dismiss();
                submitNoReasonData();
                break;

            default:
                break;
        }
    }

    /**
     * Posts the reason chosen on the wheel to SetNotRentReason and reloads the page on status 1.
     */
    private void submitNoReasonData() {
        // The wheel index picks the matching entry in noRentalJsonArray, whose "reasontype" value
        // is the one sent.
        int position = reasonDialogView.abWheelView.getCurrentItem();
        int reasontype = noRentalJsonArray.optJSONObject(position).optInt("reasontype");

        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        // 不可用原因
        params.put("reasontype", reasontype);

        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, new StringBuilder(Constants.INTER)
                .append("PublishCar/SetNotRentReason?").toString(), ParamsUtil.getSignParams("post", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            // The server's "info" text is shown for both success and rejection.
                            ToastUtil.showBottomtoast(RentalSetA.this, jsonObject.getString("info"));
                            if (jsonObject.getInt("status") == 1) {
                                httpTradeSetting();
                            } else {
                                // On rejection the main switch is flipped back through
                                // checkChanger, so unchecking here posts sell status 1 if isLoad
                                // is set, and checking reopens noRentalDialog.
                                if (SwitchButtonAll.isChecked()) {
                                    SwitchButtonAll.setChecked(false);
                                } else {
                                    SwitchButtonAll.setChecked(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                    }

                }));
    }
}
