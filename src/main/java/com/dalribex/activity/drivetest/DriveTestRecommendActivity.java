/*
 * Lets a logged-in user invite a friend to test-driver recruitment by phone number. On start,
 * getData fetches a banner image and the user's short invitation link, and bindData shows them,
 * with the link as selectable text so it can be copied. The send button checks login and validates
 * the number with isPhone before postInvitation sends it as a signed request, and the server's
 * info text is toasted. Both success handlers first pass the reply to
 * ParamsUtil.isLoginByOtherActivity and skip their own handling when it returns true.
 */
package com.dalribex.activity.drivetest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试驾招募 邀请链接页面
 *
 */
@NBSInstrumented
public class DriveTestRecommendActivity extends AbstractBaseActivity implements View.OnClickListener,
        TraceFieldInterface {

    /**
     * These two values choose the branch in bindData: 0 for a failed request, 1 for a reply to
     * parse.
     */
    private static final int CONNET_FAILED = 0;
    private static final int CONNET_SUCCESS = 1;

    private ImageView iv_Banner;//banner图
    private EditText et_phone;//输入框
    private TextView tv_Link_Myself;//邀请链接
    private Button btn_send;//发送按钮
    private String bannerUrl;
    private RelativeLayout rl_test_top;
    /**
     * Invitation link taken from the setup reply and shown in tv_Link_Myself.
     */
    private String short_url;
    /**
     * Number read from the input when send is tapped. postInvitation reads this field rather than
     * a parameter, so it must be set before that call.
     */
    private String mobile;

    @Override
    public int bindLayout() {
        return R.layout.car_test_driver_recommend;
    }

    @SuppressLint("NewApi")
    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("司机招募推荐好友");
        iv_Banner = (ImageView) findViewById(R.id.iv_recommend_Banner);
        rl_test_top = (RelativeLayout) findViewById(R.id.rl_test_top);
        et_phone = (EditText) findViewById(R.id.et_recommend_phone);
        btn_send = (Button) findViewById(R.id.btn_recommend_send);
        tv_Link_Myself = (TextView) findViewById(R.id.tv_recommend_link_myself);
        // A selectable link lets the user long-press and copy it.
        tv_Link_Myself.setTextIsSelectable(true);// 可被选中
        btn_send.setOnClickListener(this);
        // Tapping the top area hides the soft keyboard.
        rl_test_top.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        getData();
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_test_top:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;

            case R.id.btn_recommend_send:// 发送
                // When no user is logged in, the tap does nothing and shows no message.
                if (BJApplication.getMYIntance().isLogin) {
                    mobile = et_phone.getText().toString();
                    // Only a number matching isPhone is sent; anything else, including an empty
                    // field, gets the invalid-number toast.
                    if (isPhone(mobile)) {
                        if (!mobile.isEmpty() && mobile.length() == 11) {
                            postInvitation();
                        }
                    } else {
                        ToastUtil.showBottomtoast(this,"请输入有效的手机号码");
                    }

                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    // ----------------------------联网操作-----------------------------
    // 获取邀请设置
    private void getData() {
        RequestParams req = new RequestParams();
        // The setup request uses unsigned params from ParamsUtil.getParams, unlike postInvitation,
        // and is attached to loadDialog without showing it here.
        String url = Constants.INTER + "User/TestDriverRecommend?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(context, url, ParamsUtil.getParams(req), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        // When isLoginByOtherActivity returns true, the reply is not bound at all.
                        if (!ParamsUtil.isLoginByOtherActivity(content, DriveTestRecommendActivity.this)) {
                            bindData(CONNET_SUCCESS, content);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // The failure content is passed along, but the failed branch only toasts.
                        bindData(CONNET_FAILED, content);

                    }

                }));
    }

    /**
     * A status of 0 toasts the server's info and leaves the banner and link blank; any other
     * status fills them. getInt and getString throw JSONException when status or info is missing,
     * and that is caught and logged, leaving the views as they were.
     */
    private void bindData(int connetType, String content) {
        switch (connetType) {
            case CONNET_FAILED: // 网络请求失败
                ToastUtil.showBottomtoast(this, "宝亲!您的网络不给力哦");
                break;
            case CONNET_SUCCESS:
                if (!StringUtil.isEmpty(content)) {
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(content);
                        if (json.getInt("status") == 0) {
                            ToastUtil.showBottomtoast(this, json.getString("info"));
                            return;
                        }
                        // optString yields an empty string for a missing banner or short_url, and
                        // that string is shown or handed to the image loader as is.
                        bannerUrl = json.optString("banner");
                        short_url = json.optString("short_url");
                        tv_Link_Myself.setText(short_url);
                        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(bannerUrl, iv_Banner);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

            default:
                break;
        }
    }

    // 提交邀请信息
    private void postInvitation() {
        // Sends mobile as a signed GET query; onClick has already checked the number before
        // calling this.
        RequestParams req = new RequestParams();
        req.put("mobile", mobile);
        String url = Constants.INTER + "User/SendInviteMsg?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .get(context, url, ParamsUtil.getSignParams("get", req),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                if (!ParamsUtil.isLoginByOtherActivity(content, DriveTestRecommendActivity.this)) {
                                    if (!StringUtil.isEmpty(content)) {
                                        try {
                                            JSONObject json = NBSJSONObjectInstrumentation.init(content);
                                            // Status 0 and any other status both end by toasting
                                            // the server's info text; a missing status or info is
                                            // caught below.
                                            if (json.getInt("status") == 0) {
                                                ToastUtil.showBottomtoast(DriveTestRecommendActivity.this, json.getString("info"));
                                                return;
                                            }
                                            ToastUtil.showBottomtoast(DriveTestRecommendActivity.this, json.getString("info"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                ToastUtil.showBottomtoast(DriveTestRecommendActivity.this, "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    // -----------------------校验---------------------------------
    /**
     * 验证是否符合手机号码规则
     *
     * @param inputText 手机号码
     * @return true 符合规则，false 不符合规则
     */

    private boolean isPhone(String inputText) {
        // Accepts 11 digits starting 13x to 19x, for example "13812345678".
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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
