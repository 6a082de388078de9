/*
 * Drives the electronic-key application screen. It reads rentId and track_count from the starting
 * Intent and sets the apply button's state from them. With track_count -1 it first GETs
 * Boxplus/InstallBoxPlush and, when that allows applying, GETs MemberCar/GetBoxPlusAuthTip for the
 * confirmation text kept in notice. With 0 that text comes from an Intent extra instead, and any
 * other value disables the button at once. Confirming the apply dialog POSTs to
 * MemberCar/InstallBoxPlush when track_count is -1 and to MemberCar/ApplyAllInstallBoxPlush
 * otherwise. Every request shares one RequestParams object and the loadDialog spinner, and each
 * handler hides the spinner before it looks at the response.
 */
package com.dalribex.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.HttpResponseHandler;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.DrawableCenterTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 没有车机盒子的用户申请电子钥匙
 */
public class NoHaveBoxElectronicKeyActivity extends BaseActivity {

    @IocView(id = R.id.call_shenqing, click = "onClick")
    DrawableCenterTextView shenqing;

    @IocView(id = R.id.call_customerservice, click = "onClick")
    DrawableCenterTextView toCallbtn;

    /**
     * Created once in onCreate and reused by every request, so keys put by getHttpLink and
     * getHttp_info stay in it and later requests carry rentId and status "1" as well.
     */
    private RequestParams requestParams;
    /**
     * Set in onCreate, but the request methods read the rentId extra from the Intent again rather
     * than using this field.
     */
    private String rentid;

    private String customPhone = Constants.Phone;
    /**
     * Message for the apply dialog. On the -1 path it stays empty until getHttp_info succeeds, so
     * an early tap shows an empty message.
     */
    private String notice = "";
    /**
     * Stays -1 when the Intent has no extra; it picks both the startup branch and the endpoint the
     * apply dialog calls.
     */
    private int track_count = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nohavebox_electronickey_view);
        initTitle();
        my_title.setText("电子钥匙");
        requestParams = new RequestParams();
        rentid = getIntent().getStringExtra("rentId");
        track_count = getIntent().getIntExtra("track_count", -1);
        // For example, track_count 3 falls to default, and the button is greyed and labelled as
        // submitted without any request.
        switch (track_count) {
            case -1:
                getHttpLink(1);
                break;
            case 0:
                notice = getIntent().getStringExtra("track_dialog_desc");
                break;
            default:
                shenqing.setClickable(false);
                shenqing.setTextColor(getResources().getColor(R.color.c_999));
                shenqing.setText("已提交申请");
                break;
        }
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Both dialog buttons share the field ad, which each confirm listener dismisses before
            // acting.
            case R.id.call_shenqing:
                /**
                 * 申请电子钥匙
                 * */
                ad = MyTools.showDialogue(NoHaveBoxElectronicKeyActivity.this, notice, "确认申请", "不用了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // This is the same -1 test as in onCreate: that path submits through the
                        // POST branch of getHttpLink, and all others submit through postState.
                        if (track_count==-1){
                            ad.dismiss();
                            getHttpLink(0);
                        }else {
                            ad.dismiss();
                            postState();
                        }

                    }
                }, null, null, 0, true, true, false);

                break;
            case R.id.call_customerservice:
                // customPhone keeps its Constants.Phone default; nothing in this class changes it.
                ad = MyTools.showDialogue(NoHaveBoxElectronicKeyActivity.this, "客服电话：" + customPhone, "拨打", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // The analytics event is recorded before the dialer is started.
                        MobclickAgent.onEvent(NoHaveBoxElectronicKeyActivity.this, "Electronic_key_Car_monitor");
                        SystemUtils.callPhone(NoHaveBoxElectronicKeyActivity.this, customPhone);
                        ad.dismiss();
                    }
                }, null, null, 0, true, true, false);
                break;
        }
    }


    /**
     * 提交申请
     */
    private void postState() {
        loadDialog.show();
        // Sends whatever requestParams holds at this point, since nothing is added here; status 1
        // locks the button, and any other status shows the server's info text.
        BJApplication.getHttpClientProcessor().post(NoHaveBoxElectronicKeyActivity.this, Constants.INTER + "MemberCar/ApplyAllInstallBoxPlush?", ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandler(NoHaveBoxElectronicKeyActivity.this, "MeetTimeA") {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // When this check returns true, the body is not parsed and the button keeps its
                // current state.
                if (!ParamsUtil.isLoginByOtherActivityFinish(content, NoHaveBoxElectronicKeyActivity.this)) {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        if (object.getInt("status") == 1) {
                            shenqing.setClickable(false);
                            shenqing.setTextColor(getResources().getColor(R.color.c_999));
                            shenqing.setText("已提交申请");
                        } else {
                            ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, object.getString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "解析错误!");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On network failure the spinner is hidden, a generic toast is shown, and the
                // button state is left as it was.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }


    /**
     * 判断电子钥匙是否可点击申请
     */
    private void getHttpLink(int Link) {
        // rentId is read from the Intent again on every call, not taken from the rentid field.
        requestParams.put("rentId", getIntent().getStringExtra("rentId"));
        loadDialog.show();
        // Link 1 checks the state with a GET; any other value, such as the 0 passed from the
        // dialog, submits with a POST.
        if (Link == 1)
            BJApplication.getHttpClientProcessor().get(NoHaveBoxElectronicKeyActivity.this, Constants.INTER + "Boxplus/InstallBoxPlush?", ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandler(NoHaveBoxElectronicKeyActivity.this, "MeetTimeA") {
                @Override
                public void onSuccess(String content) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    if (!ParamsUtil.isLoginByOtherActivityFinish(content, NoHaveBoxElectronicKeyActivity.this)) {
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            // This bare read throws JSONException when status is missing or not an
                            // int, which sends control to the parse-error toast before any UI
                            // change.
                            object.getInt("status");
                            // A status other than 1 changes nothing, so the button keeps its
                            // layout default and notice stays empty.
                            if (object.getInt("status") == 1) {
                                // install_status 0 locks the button the same way a submitted
                                // application does; any other value makes it clickable and fetches
                                // the dialog text, so getHttp_info runs only after this check
                                // succeeds.
                                if (object.getInt("install_status") == 0) {
                                    shenqing.setClickable(false);
                                    shenqing.setTextColor(getResources().getColor(R.color.c_999));
                                    shenqing.setText("已提交申请");
                                } else {
                                    shenqing.setClickable(true);
                                    getHttp_info();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "解析错误!");
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "宝亲!您的网络不给力哦");
                }
            });
        else
            BJApplication.getHttpClientProcessor().post(NoHaveBoxElectronicKeyActivity.this, Constants.INTER + "MemberCar/InstallBoxPlush?", ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandler(NoHaveBoxElectronicKeyActivity.this, "MeetTimeA") {
                @Override
                public void onSuccess(String content) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    if (!ParamsUtil.isLoginByOtherActivityFinish(content, NoHaveBoxElectronicKeyActivity.this)) {
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            object.getInt("status");
                            // The server's info message is shown for every response that parses,
                            // before status is tested, so success and rejection both produce a
                            // toast.
                            ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, object.getString("info"));
                            if (object.getInt("status") == 1) {
                                // Only status 1 together with install_status 0 locks the button;
                                // every other combination leaves it clickable for another try.
                                if (object.getInt("install_status") == 0) {
                                    shenqing.setClickable(false);
                                    shenqing.setTextColor(getResources().getColor(R.color.c_999));
                                    shenqing.setText("已提交申请");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "解析错误!");
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "宝亲!您的网络不给力哦");
                }
            });
    }


    /**
     * 获取提示文字
     */
    private void getHttp_info() {
        requestParams.put("rentId", getIntent().getStringExtra("rentId"));
        // status "1" stays in the shared params afterwards, so a later InstallBoxPlush or
        // ApplyAllInstallBoxPlush POST also sends it.
        requestParams.put("status", "1");
        loadDialog.show();
        BJApplication.getHttpClientProcessor().get(NoHaveBoxElectronicKeyActivity.this, Constants.INTER + "MemberCar/GetBoxPlusAuthTip?", ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandler(NoHaveBoxElectronicKeyActivity.this, "MeetTimeA") {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (!ParamsUtil.isLoginByOtherActivityFinish(content, NoHaveBoxElectronicKeyActivity.this)) {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        // Any positive status is accepted here, unlike the == 1 checks in the
                        // other handlers; zero or a negative status leaves notice unchanged.
                        if (object.getInt("status") > 0) {
                            notice = object.getString("info");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "解析错误!");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failure leaves notice empty, so the apply dialog opens with no message text.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(NoHaveBoxElectronicKeyActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

}
