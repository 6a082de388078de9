/*
 * Drives a phone-verification screen in three server round trips. On create, a GET to
 * MobileSendCode fills in the number to verify. Tapping the timer text POSTs that number to the
 * same endpoint to send a text code, and a confirmed voice request POSTs to SendVerifyVoice. Both
 * send paths share the vid returned by the text send and the 60-second lockout in secondStep.
 * Submitting the typed code POSTs to MobileVerifyCode and closes the screen with RESULT_OK on
 * status 1. Every request shows dialog_load while running and is handed to it through setRequest.
 */
package com.dalribex.auth;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.CodeUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class MobileA extends BaseActivity implements View.OnClickListener {

    /**
     * Set when the voice-code confirmation opens, and read by that dialog's own confirm listener
     * so it can dismiss itself.
     */
    public Dialog ad;

    /**
     * One transparent loading dialog shared by all four requests; each callback dismisses it only
     * if it is still showing.
     */
    private ActivityDialog dialog_load;

    @IocView(id = R.id.reg_remind)
    TextView tv_remind;
    @IocView(id = R.id.tv_mobile)
    TextView tv_mobile;
    @IocView(id = R.id.reg_yzm)
    EditText et_yzm;
    @IocView(id = R.id.reg_time)
    TextView tv_time;
    @IocView(id = R.id.reg_mobile)
    Button btn_reg_mobile;
    @IocView(id = R.id.myyunyin)
    LinearLayout myyunyin;
    @IocView(id = R.id.yuyin)
    private TextView yuyin;
    @IocView(id = R.id.reg_yzm_lay)
    LinearLayout reg_yzm_lay;

    /**
     * Countdown started by secondStep; it is the only code that re-enables tv_time and yuyin after
     * a send.
     */
    private TimeCount time;
    /**
     * Copied from tv_mobile on every click, so it is whatever getMobile last displayed, not the
     * local of the same name inside getMobile.
     */
    private String mobile;
    /**
     * Stays null until a text-code send succeeds; the voice and verify requests send it with vid +
     * "", which turns null into the text null.
     */
    private String vid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_mobile);
        init();
        getMobile();
    }

    private void init() {
        initTitle();
        my_title.setText("手机验证");
        dialog_load = Loading.transparentLoadingDialog(this);

        // The length test does not trim, so a code of only spaces enables the button, but onClick
        // trims and then shows the enter-code toast.
        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 有验证码输入时才允许提交
                if (et_yzm.getText().toString().length() >= 1) {
                    btn_reg_mobile.setSelected(false);
                    btn_reg_mobile.setEnabled(true);
                } else {
                    btn_reg_mobile.setSelected(true);
                    btn_reg_mobile.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The button starts disabled until the watcher sees at least one character.
        btn_reg_mobile.setSelected(false);
        btn_reg_mobile.setEnabled(false);
        btn_reg_mobile.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        yuyin.setOnClickListener(this);
    }

    /**
     * Sends no parameters of its own, only what ParamsUtil.getSignParams adds for a GET. Status 1
     * shows the server's number and turns tv_time blue, marking it as tappable.
     */
    private void getMobile() {
        String url = Constants.INTER + "MemberUser/MobileSendCode?";
        RequestParams request = new RequestParams();
        dialog_load.show();
        dialog_load.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get", request),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        // The dialog is dismissed before the body is parsed, so a body that
                        // cannot be parsed still closes it.
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            if ("1".equals(object.getString("status"))) {
                                // This local hides the field; the field is only filled later in
                                // onClick from tv_mobile's text.
                                String mobile = object.getString("mobile");
                                tv_mobile.setText(mobile);
                                tv_time.setTextColor(getResources().getColor(R.color.c_new_blue));
                            } else {
                                ToastUtil.showBottomtoast(MobileA.this, object.getString("info"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(MobileA.this, "宝亲!您的网络不给力哦");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        ToastUtil.showBottomtoast(MobileA.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * POSTs the displayed number to the same endpoint getMobile reads from. Only a status of 1
     * stores vid and starts the lockout; other statuses just toast the server's info text.
     */
    private void getYZM() {
        RequestParams request = new RequestParams();
        request.put("mobile", mobile);
        String url = Constants.INTER + "MemberUser/MobileSendCode?";
        dialog_load.show();
        dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", request),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            if ("1".equals(object.getString("status"))) {
                                // Must be stored before secondStep, because a later voice request
                                // or code submission sends this value back.
                                vid = object.getString("vid");
                                ToastUtil.showBottomtoast(MobileA.this, object.getString("info"));
                                tv_remind.setText("验证码已发送至 " + mobile);
                                tv_remind.setVisibility(View.VISIBLE);
                                secondStep();
                            } else {
                                ToastUtil.showBottomtoast(MobileA.this, object.getString("info"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(MobileA.this, "宝亲!您的网络不给力哦");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (dialog_load.isShowing()) {
                            dialog_load.dismiss();
                        }
                        ToastUtil.showBottomtoast(MobileA.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN, so the keyboard hides once per tap rather than on every move
        // event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                if (v.getWindowToken() != null) {
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // Always passes the event on, so a tap that hides the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(ev);
    }

    // 判断是否应该隐藏输入法，当输入框获取焦点，且点击位置在输入框外部才应该隐藏
    private boolean isShouldHideInput(View v, MotionEvent event) {
        try {
            if (v != null && (v instanceof EditText)) {
                int[] l = { 0, 0 };
                v.getLocationInWindow(l);
                // Example: an EditText at window position (40, 300) of size 600 by 100 gives right
                // 640 and bottom 400; a tap at (100, 350) is inside and returns false, and (100,
                // 450) returns true. The tests are strict, so a tap exactly on an edge counts as
                // outside.
                int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
                if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                    // 点击位置在输入框范围内，不应该隐藏
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // 焦点不在输入框上，不需要隐藏
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The 11-character check runs before the switch, so every click, back included, only shows
        // the toast while the displayed number has another length.
        mobile = tv_mobile.getText().toString();
        if (mobile.length() != 11) {
            ToastUtil.showBottomtoast(this, "手机号长度有误!");
        } else {
            switch (v.getId()) {
            case R.id.reg_back:
                setResult(RESULT_OK);
                ActivityManager.finishCurrent();
                break;

            case R.id.reg_mobile:
                // Trimmed here, unlike in the TextWatcher, so whitespace around the code is never
                // submitted.
                String yanzhengma = et_yzm.getText().toString().trim();
                if (yanzhengma.length() == 0) {
                    ToastUtil.showBottomtoast(this, "请输入验证码!");
                } else {
                    doCommit(mobile, yanzhengma);
                }
                break;
            case R.id.reg_time:
                getYZM();
                break;
            case R.id.yuyin:
                // The voice request is sent only from the dialog's confirm button; the other
                // arguments are passed to MyTools as shown.
                ad = MyTools.showDialogue(this,
                        "我们将通过400电话为您播报验证码，请注意接听。",
                        "确认",
                        "不用了",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSEventTrace.onClickEvent(view);
                                setYuYin();
                                ad.dismiss();
                            }
                        }, null, null, 0, true, true, false);
                break;
            }
        }
    }

    /**
     * Shared by the text and voice paths. It locks both send controls in grey and starts a 60000
     * ms countdown that ticks every 1000 ms.
     */
    private void secondStep() {
        yuyin.setEnabled(false);
        yuyin.setTextColor(getResources().getColor(R.color.c_ccc));
        yuyin.setText("发送语音验证码(60s)");
        tv_time.setEnabled(false);
        tv_time.setTextColor(getResources().getColor(R.color.c_ccc));
        tv_time.setText("60s");
        time = new TimeCount(60000, 1000);
        time.start();
    }

    /**
     * Unlike getYZM, this sends the number through CodeUtil.Encode and also sends vid. On status 1
     * it restarts the same 60-second lockout; any parse error is ignored.
     */
    private void setYuYin() {
        String url = Constants.INTER + "User/SendVerifyVoice?";
        RequestParams req = new RequestParams();
        req.put("mobile", CodeUtil.Encode(mobile));
        req.put("vid", vid + "");
        dialog_load.show();
        dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", req), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (dialog_load.isShowing()) {
                    dialog_load.dismiss();
                }
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    if ("1".equals(object.getString("status"))) {
                        secondStep();
                    } else {
                        ToastUtil.showBottomtoast(MobileA.this, object.getString("info"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (dialog_load.isShowing()) {
                    dialog_load.dismiss();
                }
                ToastUtil.showBottomtoast(MobileA.this, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Inner class, so its ticks write straight to the activity's tv_time and yuyin views.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The shown number is the whole seconds left minus one. Example: 5400 ms left gives 5
            // - 1 = 4 and shows "4s". Anything from 1000 to 1999 ms gives 0 and takes this branch.
            if (millisUntilFinished / 1000 - 1 == 0) {
                // Re-enabling happens only here, in a tick, since onFinish is empty.
                tv_time.setTextColor(getResources().getColor(R.color.c_new_blue));
                tv_time.setText("重新获取");
                yuyin.setText("发送语音验证码");
                tv_time.setEnabled(true);
                yuyin.setTextColor(getResources().getColor(R.color.c_new_blue));
                yuyin.setEnabled(true);

            } else {
                // Keeps yuyin disabled and grey on each tick in case it was enabled in between;
                // tv_time only has its text updated.
                tv_time.setText(millisUntilFinished / 1000 - 1 + "s");
                yuyin.setText("发送语音验证码(" + (millisUntilFinished / 1000 - 1 + "s)"));
                yuyin.setEnabled(false);
                yuyin.setTextColor(getResources().getColor(R.color.c_ccc));
            }
        }
    }

    /**
     * Receives the mobile checked in onClick and the trimmed code. It also sends vid, an encrypt
     * flag, client and device identifiers, the app version and the user token, all signed through
     * ParamsUtil.
     */
    private void doCommit(String mobile, String yessageCode) {
        String url = Constants.INTER + "MemberUser/MobileVerifyCode?";
        RequestParams req = new RequestParams();
        req.put("mobile", mobile);
        req.put("vid", vid + "");
        req.put("code", yessageCode);
        req.put("encrypt", "1");
        req.put("client_id", Constants.client_id);
        // Reads mUser directly, so this method expects BJApplication to hold a user when the code
        // is submitted.
        req.put("user_token", BJApplication.getInstance().mUser.getUser_token());
        req.put("version", Constants.version);
        req.put("client_id", Constants.client_id);
        req.put("user_token", BJApplication.getInstance().mUser.getUser_token());
        req.put("version", Constants.version);
        // SystemUtils.getDeviceId supplies the udid sent along with the code.
        req.put("udid", SystemUtils.getDeviceId());
        dialog_load.show();
        dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", req), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (dialog_load.isShowing()) {
                    dialog_load.dismiss();
                }
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                    ToastUtil.showBottomtoast(MobileA.this, object.getString("info"));
                    // Only status 1 ends the screen with RESULT_OK through ActivityManager. Other
                    // statuses leave it open so the code can be edited and sent again.
                    if ("1".equals(object.getString("status"))) {
                        setResult(RESULT_OK);
                        ActivityManager.finishCurrent();
                    } else {
                        ToastUtil.showBottomtoast(MobileA.this, object.getString("info"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (dialog_load.isShowing()) {
                    dialog_load.dismiss();
                }
                ToastUtil.showBottomtoast(MobileA.this, "宝亲!您的网络不给力哦");
            }
        }));
    }
}
