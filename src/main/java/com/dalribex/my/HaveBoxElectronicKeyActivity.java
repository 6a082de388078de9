/*
 * Lets the user lock, unlock or sound the horn of a rented car through its networked box, and turn
 * that box's authorization on or off. Each onResume calls getBoxPlusInfo for the current rentId,
 * which sets the title, the switch, the control panel and deviceId, then asks getBoxPlusAuthTip
 * for the text shown when closing authorization. Control buttons send a letter code with deviceId
 * to ControlCar/Index, and unlock asks for confirmation first. The isFirst flag is shared by the
 * switch listener and the code that moves the switch itself, so those moves are not sent back as
 * authorization requests.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.UISwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 控制车机操作的界面
 */
public class HaveBoxElectronicKeyActivity extends BaseActivity implements View.OnClickListener {

    @IocView(id = R.id.bt_closelock)
    Button bt_closelock;
    @IocView(id = R.id.bt_openlock)
    Button bt_openlock;
    @IocView(id = R.id.bt_trumpet)
    Button bt_trumpet;

    @IocView(id = R.id.auth_tip_info)
    TextView auth_tip_info;

    @IocView(id = R.id.lv_control_car)
    LinearLayout lv_control_car;
    /**
     * Kept so controlCarIndex and a failed command can close the unlock confirmation.
     */
    private Dialog openLockDialog;
    /**
     * Stays empty until a GetBoxPlusInfo response with status 1, so commands or authorization
     * changes sent before then carry an empty deviceId.
     */
    private String deviceId = ""; // 控制车辆所需车机ID
    @IocView(id = R.id.SwitchButton)
    UISwitchButton switchButton;
    private ActivityDialog dialog;
    /**
     * Filled by getBoxPlusAuthTip and used as the message of the close-authorization dialog; empty
     * until that response arrives.
     */
    private String authTipInfo = "";    //授权提示信息
    /**
     * Starts true so the first programmatic setChecked from getBoxPlusInfo is swallowed.
     * restoreSwitch, the close dialog and onActivityResult raise it again; the request callbacks
     * clear it.
     */
    private boolean isFirst = true;     // 为true时忽略下一次开关回调
    /**
     * Rental whose box is shown; taken from the launching intent and replaced when a car is picked
     * in AllCarA.
     */
    private String rentId;
    /**
     * Kept so both dialog buttons can dismiss it after acting.
     */
    private Dialog sureCloseAuthDialog;// 确认关闭授权对话框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.havebox_electronickey_view);
        init();

    }


    private void init() {
        initTitle();
        rentId = getIntent().getStringExtra("rentId");
        my_title.setText(getResources().getString(R.string.electronic_key));
        my_title_imgBtn.setBackgroundResource(R.drawable.zuojia_b);
        my_title_imgBtn.setVisibility(View.VISIBLE);
        switchButton.setOnCheckedChangeListener(checkChanger);
        my_title_imgBtn.setOnClickListener(this);
        bt_openlock.setOnClickListener(this);
        bt_trumpet.setOnClickListener(this);
        bt_closelock.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from car selection, so the screen reloads for
        // the rentId that onActivityResult just stored.
        getBoxPlusInfo();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.bt_openlock: // 开锁
                // Only unlock goes through confirmation; sureClick sends A, and controlCarIndex
                // dismisses this dialog.
                openLockDialog = MyTools.showDialogue(HaveBoxElectronicKeyActivity.this, "你确定要执行开锁操作?", "确认", "取消", sureClick,
                        null, null,
                        0, true, true, false);
                break;
            case R.id.bt_trumpet: // 鸣笛
                controlCarIndex("C");
                break;
            case R.id.bt_closelock: // 关锁
                controlCarIndex("B");
                break;
            case R.id.my_new_right_imgBtn: // 跳转到选择车辆
                Intent inte = new Intent();
                inte.putExtra("isboxplus", true);
                inte.setClass(HaveBoxElectronicKeyActivity.this, AllCarA.class);
                // Request code 1001 is matched in onActivityResult together with result code 2.
                startActivityForResult(inte, 1001);
                break;
        }
    }

    /**
     * 开锁确定
     */
    View.OnClickListener sureClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            controlCarIndex("A");
        }
    };

    /**
     * @param operation A开锁，B关锁，C鸣笛
     */
    public void controlCarIndex(String operation) {
        // Maps the letter to the label in the progress message; an unrecognised letter leaves the
        // label empty but is still sent.
        String operationInfo = "";
        if ("A".equals(operation)) // 开锁
            operationInfo = "开锁";
        else if ("B".equals(operation)) // 关锁
            operationInfo = "关锁";
        else if ("C".equals(operation)) // 鸣笛
            operationInfo = "鸣笛";

        dialog = Loading.transparentLoadingDialog(HaveBoxElectronicKeyActivity.this, "正在发送"
                + operationInfo + "指令预计需要10秒");
        dialog.show();

        if (openLockDialog != null)
            openLockDialog.dismiss();

        RequestParams requestParams = new RequestParams();
        requestParams.put("operation", operation);
        requestParams.put("deviceId", deviceId);
        requestParams.put("isCheDong", "1");
        // The request is attached to the progress dialog created above, and both callbacks dismiss
        // it before reporting.
        dialog.setRequest(BJApplication.getHttpClientProcessor().get(
                HaveBoxElectronicKeyActivity.this,
                Constants.INTER + "ControlCar/Index?", ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                        try {
                            JSONObject param = NBSJSONObjectInstrumentation.init(content);
                            String status = param.getString("status");
                            // Status is compared as a string; any other value shows the server's
                            // info text, and a body lacking these fields is dropped by the catch.
                            if ("1".equals(status)) {
                                MyTools.showOneButtonDialogue(HaveBoxElectronicKeyActivity.this, "操作成功！",
                                        "知道了", null);
                            } else {
                                ToastUtil.showBottomtoast(HaveBoxElectronicKeyActivity.this, param.getString("info"));
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                        // A failed command also closes the unlock confirmation if it is still
                        // open.
                        if (openLockDialog != null)
                            openLockDialog.dismiss();
                        ToastUtil.showBottomtoast(HaveBoxElectronicKeyActivity.this, "宝亲!您的网络不给力哦");

                    }

                }));
    }

    /**
     * 请求授权申请提示
     *
     */
    public void getBoxPlusAuthTip(final String status) {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", rentId);
        requestParams.put("status", status);
        requestParams.put("deviceId", deviceId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                HaveBoxElectronicKeyActivity.this,
                Constants.INTER + "MemberCar/GetBoxPlusAuthTip?",
                ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);

                            // verify_status 1 and 2 both store info for the close dialog; any
                            // other value only toasts it and keeps the previous authTipInfo.
                            String verifyStatus = jsonObject.getString("verify_status");
                            if ("1".equals(verifyStatus)) {
                                authTipInfo = jsonObject.getString("info");
                            } else if ("2".equals(verifyStatus)) {
                                authTipInfo = jsonObject.getString("info");

                            } else {
                                ToastUtil.showBottomtoast(HaveBoxElectronicKeyActivity.this, jsonObject.getString("info"));
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        ToastUtil.showBottomtoast(HaveBoxElectronicKeyActivity.this, "宝亲!您的网络不给力哦");

                    }

                }));
    }

    /**
     * 设置网联车机授权
     *
     */
    public void setBoxPlusAuth(final String status) {
        // status is 1 to grant and -1 to revoke. The switch has already moved when this runs, so a
        // refusal or failure has to move it back.
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", rentId);
        requestParams.put("status", status);
        requestParams.put("deviceId", deviceId);

        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(
                HaveBoxElectronicKeyActivity.this,
                Constants.INTER + "MemberCar/SetBoxPlusAuth?",
                ParamsUtil.getSignParams("post", requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        // Cleared on both outcomes so the next user toggle is handled.
                        isFirst = false;
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            if (jsonObject.getInt("status") == 1) {

                                // Success shows the control panel for 1 and hides it for -1;
                                // INVISIBLE keeps its space in the layout.
                                if (SystemUtils.parseInt(status) == 1) { // 1开启授权，-1关闭授权
                                    lv_control_car.setVisibility(View.VISIBLE);
                                } else if (SystemUtils.parseInt(status) == -1) {
                                    lv_control_car.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // A refused request returns the switch to its previous position;
                                // the server's info is still shown below.
                                restoreSwitch(status);
                            }
                            ToastUtil.showBottomtoast(HaveBoxElectronicKeyActivity.this, jsonObject.getString("info"));
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        isFirst = false;
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        restoreSwitch(status);
                        ToastUtil.showBottomtoast(HaveBoxElectronicKeyActivity.this, "宝亲!您的网络不给力哦");

                    }

                }));
    }

    /**
     * 授权设置未生效时恢复开关状态
     */
    private void restoreSwitch(String status) {
        // Raising isFirst around setChecked makes checkChanger swallow the resulting callback
        // instead of starting a new request. Example: a failed request for 1 sets the switch to
        // false without opening the close dialog; a failed -1 sets it back to true.
        isFirst = true;
        switchButton.setChecked(SystemUtils.parseInt(status) != 1);
        isFirst = false;
    }

    /**
     * 获取网联设备信息
     */
    public void getBoxPlusInfo() {
        // Reloads everything for rentId; the success callback dismisses the dialog inside the try,
        // before parsing.
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", rentId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                HaveBoxElectronicKeyActivity.this,
                Constants.INTER + "MemberCar/GetBoxPlusInfo?",
                ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            if (loadDialog.isShowing())
                                loadDialog.dismiss();
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            String plate_no = jsonObject.getString("plate_no"); //车牌号

                            my_title.setText(plate_no);

                            // The car-switch button is shown only when the member has more than
                            // one box: a count of 2 shows it, 1 hides it.
                            if (SystemUtils.parseInt(jsonObject.getString("boxplus_count")) > 1) {
                                my_title_imgBtn.setVisibility(View.VISIBLE);
                            } else {
                                my_title_imgBtn.setVisibility(View.INVISIBLE);
                            }
                            String authStatus = jsonObject.getString("auth_status");
                            // Any auth_status other than 1 or 0 leaves the switch and panel as
                            // they were.
                            if ("1".equals(authStatus)) {
                                switchButton.setChecked(true);
                                lv_control_car.setVisibility(View.VISIBLE);
                            } else if ("0".equals(authStatus)) {
                                switchButton.setChecked(false);
                                lv_control_car.setVisibility(View.INVISIBLE);
                            }
                            if ("1".equals(jsonObject.getString("status"))) {
                                deviceId = jsonObject.getString("device_id");
                                switchButton.setEnabled(true);
                                String desc = jsonObject.getString("desc");
                                auth_tip_info.setText(desc);
                                // The tip is fetched only once a device is known, since its
                                // request carries deviceId.
                                getBoxPlusAuthTip("2");
                            } else {
                                deviceId = "";
                                switchButton.setEnabled(false);
                                ToastUtil.showBottomtoast(HaveBoxElectronicKeyActivity.this, jsonObject.getString("info"));
                            }

                        } catch (Exception e) {
                            // A missing field or unreadable body disables the switch; steps
                            // already applied above stay.
                            switchButton.setEnabled(false);
                        }
                        // Cleared after any setChecked above has fired its callback, so from here
                        // user toggles reach the server.
                        isFirst = false;
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        isFirst = false;
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        ToastUtil.showBottomtoast(HaveBoxElectronicKeyActivity.this, "宝亲!您的网络不给力哦");

                    }

                }));
    }


    /**
     * 授权滑钮监听
     */
    private CompoundButton.OnCheckedChangeListener checkChanger = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Swallows one programmatic change, then resumes normal handling.
            if (isFirst) {
                isFirst = false;
                return;
            }
            if (isChecked) {
                setBoxPlusAuth("1");
            } else {

                // Turning off needs confirmation; until the user answers, the switch shows off but
                // no request has been sent.
                sureCloseAuthDialog = MyTools.showDialogue(HaveBoxElectronicKeyActivity.this, authTipInfo, "确认关闭", "再想想", closeAuthClick,
                        cancelClick, null,
                        0, true, true, false);
                // Raised so that cancelClick's setChecked(true) is swallowed; if the user confirms
                // instead, setBoxPlusAuth clears it when it completes.
                isFirst = true;

            }
        }
    };

    /**
     * 取消关闭电子钥匙
     */
    View.OnClickListener cancelClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Reverts to on; the isFirst raised when the dialog opened keeps this from sending an
            // authorization request.
            switchButton.setChecked(true);

            sureCloseAuthDialog.dismiss();
        }
    };

    /**
     * 确认关闭电子钥匙
     */
    View.OnClickListener closeAuthClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Sends the revoke; the switch already shows off, and restoreSwitch puts it back if
            // the request fails.
            setBoxPlusAuth("-1");
            sureCloseAuthDialog.dismiss();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with request 1001 carries the chosen rentId. isFirst is raised because
        // onResume follows and getBoxPlusInfo will set the switch for that car.
        if (resultCode == 2) {
            switch (requestCode) {
                case 1001: // 选择车辆返回
                    isFirst = true;
                    rentId = data.getStringExtra("rentId");
                    break;
            }
        }
    }


}
