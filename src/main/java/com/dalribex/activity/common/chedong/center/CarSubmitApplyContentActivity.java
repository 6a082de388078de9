/*
 * Collects a free-text application and posts it with the rent and offline ids taken from the
 * intent. The only click listener is the submit button, which checks the text, shows the loading
 * dialog and sends a signed POST. The server's info text is toasted on every parsed reply, and
 * ActivityManager.finishCurrent is called only when the reply's status is 1.
 */
package com.dalribex.activity.common.chedong.center;

import android.content.Context;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;

import org.json.JSONObject;

/**
 * 提交申请内容: when the car's online application was refused (apply_status -1), the owner writes
 * what the application is about and submits it (MemberCar/RentSubmitApply) for the rent and the
 * offline payment that CarApplyOnlineActivity hands on.
 */
public class CarSubmitApplyContentActivity extends AbstractBaseActivity implements View.OnClickListener {

    private EditText contentEt;
    private Button submitBtn;
    private String rentId;
    private String offlineId;

    @Override
    public int bindLayout() {
        return R.layout.activity_car_submit_apply_content;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("提交申请");
        rentId = getIntent().getStringExtra("rentId");
        offlineId = getIntent().getStringExtra("offlineId");
        contentEt = (EditText) view.findViewById(R.id.apply_content_et);
        submitBtn = (Button) view.findViewById(R.id.apply_content_submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this listener, so the view id is not checked; the text is
        // trimmed, so input of spaces alone counts as empty.
        String content = contentEt.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.showBottomtoast(this, "请填写申请内容");
            // No request is sent for empty text.
            return;
        }
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        params.put("offlineId", offlineId);
        params.put("content", content);
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this,
                Constants.INTER + "MemberCar/RentSubmitApply?", ParamsUtil.getSignParams("post", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        loadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(data);
                            ToastUtil.showBottomtoast(context, json.optString("info"));
                            // Any other status keeps the screen open with the text intact, so the
                            // user can resubmit.
                            if (json.optInt("status") == 1) {
                                ActivityManager.finishCurrent();
                            }
                        } catch (Exception e) {
                            // An unreadable reply is only logged: no toast, and the screen stays.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String data) {
                        loadDialog.dismiss();
                        // A network failure keeps the screen and the typed text.
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }
}
