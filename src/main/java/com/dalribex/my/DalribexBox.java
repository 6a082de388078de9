/*
 * Screen for applying to have a car-monitoring box installed. onCreate reads the phone number,
 * carid and rentId extras, falling back to a default phone number, and wires up two buttons. The
 * title's right button opens a dialog whose confirm action logs an analytics event and dials the
 * number. The apply button opens the web page at url. onResume requests the application status on
 * every return, so the apply button is disabled once an application is on record and url is filled
 * otherwise.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class DalribexBox extends BaseActivity {
    @IocView(id = R.id.c_head_leftBtn)
    private TextView c_head_leftBtn;
    @IocView(id = R.id.call_shenqing)
    private Button call_shenqing;
    @IocView(id = R.id.box_nohavebox_iv)
    ImageView boxImageView;
    private String telphone = "", carid = "";
    /**
     * Default prompt text; it is replaced by the server's info field on each response that parses.
     */
    private String desc = "申请安装后，我们的客服将会尽快与您联系，协商安装的相关事宜，请您近期保持电话的畅通。";
    private String url;
    private String rentId;
    private int apply_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dalribex_bao_main);
        initTitle();
        my_title.setText("座驾监控");
        my_title_right.setText("咨询客服");
        my_title_right.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        telphone = intent.getStringExtra("tel");
        carid = intent.getStringExtra("carid");
        rentId = intent.getStringExtra("rentId");
        // An empty or missing tel extra falls back to the configured service number.
        if (StringUtil.isEmpty(telphone)) {
            telphone = Constants.Phone;
        }

        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NBSEventTrace.onClickEvent(arg0);
                ad = MyTools.showDialogue(DalribexBox.this, "客服电话："
                                + telphone, "拨打", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                MobclickAgent.onEvent(DalribexBox.this, "Advisory_Service_Car_monitor");
                                SystemUtils.callPhone(DalribexBox.this, telphone);
                                ad.dismiss();
                            }
                        }, null, null, 0, true,
                        true, false);
            }
        });
        call_shenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // url is only filled by a successful status response with no existing application,
                // so taps before that, or after a failed request, do nothing.
                if (!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(DalribexBox.this, UrlIntentDefault.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the return from the web page, so the button reflects the
        // latest status.
        getHttpData();
    }

    private void getHttpData() {
        RequestParams requestParams = new RequestParams();
        // carid comes from the intent and is null if the extra was not given.
        requestParams.put("devicetype", "1");
        requestParams.put("carid", carid);
        loadDialog.show();
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(DalribexBox.this, Constants.INTER + "Box/ApplyInstallBox?",
                        ParamsUtil.getSignParams("get", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // JSON errors, including a missing status or install_status key,
                                // are swallowed and leave the button as it was.
                                try {
                                    JSONObject json = new JSONObject(data);
                                    desc = json.getString("info");
                                    // status 1 with install_status 1 means an application already
                                    // exists: the button is greyed, made unclickable and
                                    // relabelled as submitted. Any other install_status stores
                                    // url, or null if absent, and makes the button clickable
                                    // again.
                                    if (json.getInt("status") == 1) {
                                        if (json.getInt("install_status") == 1) {
                                            call_shenqing.setClickable(false);
                                            call_shenqing.setBackgroundColor(getResources().getColor(R.color.c_a6a6a6));
                                            call_shenqing.setText("已提交申请");
                                        }else{
                                            url=json.optString("url",null);
                                            call_shenqing.setClickable(true);
                                        }
                                    } else {
                                        // Any status other than 1 shows the server's info text as
                                        // a centred toast.
                                        ToastUtil.showCentertoast(DalribexBox.this,
                                                desc);
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String data) {
                                // Failure only closes the progress dialog; the button keeps its
                                // previous state and url.
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                            }
                        }));
    }

}
