/*
 * Shows the user's three verification steps (phone, identity, car) and routes taps to the screen
 * that completes each one. getData fetches the status from the server and rebuilds the shared
 * verifyScores list in a fixed order, then posts message 0 or -1 to the handler, which switches
 * between the list and the retry view. onItemClick relies on that order: a row's position indexes
 * both verifyScores and activities_cd. The data is reloaded both at creation and on every
 * onResume, so returning from a step screen refreshes its status.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.auth.MobileA;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.VerifyScores;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChedongDetails extends BaseActivity implements AdapterView.OnItemClickListener {
    @IocView(id = R.id.lv_fail)
    private LinearLayout lv_fail;

    @IocView(id = R.id.auth_details_listView)
    private MyListView lvDetails;
    @IocView(id = R.id.layout_main)
    private LinearLayout lv_main;
    /**
     * Rows rebuilt by each successful getData, always phone, identity, car at positions 0, 1, 2;
     * the adapter and onItemClick read this same list.
     */
    ArrayList<VerifyScores> verifyScores = new ArrayList<VerifyScores>();
    ActivityDialog dialog;
    @IocView(id = R.id.renzheng_info)
    private TextView renzheng_info;
    @IocView(id = R.id.normal)
    ScrollView normal;
    /**
     * Car count from the last successful response; onItemClick uses it to choose where the car row
     * leads.
     */
    private int car_count = 0;
    /**
     * Target screens indexed by row position, so entry n must match row n of verifyScores.
     */
    private List<Class<?>> activities_cd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_details);
        initTitle();
        my_title.setText("车东认证");
        init();
    }
    /**
     * Builds activities_cd before any click can arrive, because onItemClick indexes it by
     * position.
     */
    private void init() {
        activities_cd = new ArrayList<Class<?>>();
        activities_cd.add(MobileA.class);
        activities_cd.add(IdentityA.class);
        activities_cd.add(MineCar.class);
        dialog = Loading.transparentLoadingDialog(this);
        lvDetails.setOnItemClickListener(this);
        // The failure view doubles as a retry button that repeats the same request.
        lv_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                getData();
            }
        });
        getData();
        normal.setVisibility(View.VISIBLE);

    }
    private void getData() {
        dialog.show();
        // Signed GET request; the loading dialog holds the request and is dismissed on every path
        // that reaches the handler or the error toast.
        String url_get = Constants.INTER + "MemberUser/GetChedongVerify?";
        RequestParams params = new RequestParams();
        params = ParamsUtil.getSignParams("get", params);
        dialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url_get, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // When the response signals a login elsewhere, nothing below runs and the list is
                // left as it was.
                boolean login_other = ParamsUtil.isLoginByOtherActivityFinish(content, ChedongDetails.this);
                if (!login_other) {
                    try {
                        JSONObject demoJson = NBSJSONObjectInstrumentation.init(content);
                        int status = demoJson.getInt("status");
                        // A status of zero or below is a server-side refusal: the existing rows
                        // stay on screen and the server's info text is shown as a toast.
                        if (status > 0) {
                            if (!verifyScores.isEmpty()) {
                                verifyScores.clear();
                            }
                            //手机认证-------------------------------------------------------
                            VerifyScores object = new VerifyScores();
                            object.setName("手机认证");
                            object.setVerify_status(demoJson.getString("mobile_status"));
                            // Phone status is normalised so that 2 means verified, matching the
                            // other rows: a raw 1 becomes "2", and any other value becomes "-1".
                            switch (SystemUtils.parseInt(object.getVerify_status())) {
                                case 1:
                                    object.setDesc("已认证");
                                    object.setVerify_status("2");
                                    break;
                                default:
                                    object.setVerify_status("-1");
                                    object.setDesc("未认证");
                                    break;
                            }
                            verifyScores.add(object);
                            //身份证认证------------------------------------------
                            VerifyScores object1 = new VerifyScores();
                            object1.setName("身份证认证");
                            object1.setVerify_status(demoJson.getString("identity_status"));
                            // Identity status is kept as the server sent it; a value outside -1..2
                            // adds the row with no description.
                            switch (SystemUtils.parseInt(object1.getVerify_status())) {
                                case -1:
                                    object1.setDesc("请上传证件");
                                    break;
                                case 0:
                                    object1.setDesc("请重新上传");
                                    break;
                                case 1:
                                    object1.setDesc("请等待审核");
                                    break;
                                case 2:
                                    object1.setDesc("已认证");
                                    break;
                                default:
                                    break;
                            }
                            verifyScores.add(object1);
                            //座驾认证
                            VerifyScores object2 = new VerifyScores();
                            object2.setName("座驾认证");
                            // The car row's status comes from two counts. The online count is
                            // checked last, so it overrides the first two branches: car_count 3
                            // with car_online_count 0 gives "1" and "complete car info", while
                            // car_count 3 with car_online_count 1 gives "2". A negative car_count
                            // with no online cars leaves the status unset.
                            car_count = demoJson.getInt("car_count");
                            if (car_count == 0) {
                                object2.setVerify_status("-1");
                                object2.setDesc("请发布您的座驾");
                            }
                            if (car_count > 0) {
                                object2.setVerify_status("1");
                                object2.setDesc("请完善座驾信息");
                            }
                            if (demoJson.getInt("car_online_count") > 0) {
                                object2.setVerify_status("2");
                                object2.setDesc("已认证");
                            }
                            verifyScores.add(object2);
                            renzheng_info.setText(demoJson.getString("remark"));
                            // UI updates go through the handler rather than being made here
                            // directly.
                            handler.sendEmptyMessage(0);
                        } else {
                            dialog.dismiss();
                            ToastUtil.showBottomtoast(ChedongDetails.this, demoJson.getString("info"));
                        }
                    } catch (Exception e) {
                        handler.sendEmptyMessage(-1);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                handler.sendEmptyMessage(-1);
            }
        }));
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 shows the rebuilt list and -1 shows the failure view; both close the
            // loading dialog.
            switch (msg.what) {
                case 0:
                    lv_main.setVisibility(View.VISIBLE);
                    lv_fail.setVisibility(View.GONE);
                    renzheng_info.setGravity(Gravity.LEFT);
                    renzheng_info.setVisibility(View.GONE);
                    // The remark text is shown only if some row is still pending, with status -1,
                    // 0 or 1. If every row is "2", or has an unset status, it stays hidden. The
                    // first pending row is enough, so the loop stops there.
                    for (VerifyScores object : verifyScores) {
                        if (-1 == SystemUtils.parseInt(object.getVerify_status())) {
                            renzheng_info.setVisibility(View.VISIBLE);
                            break;
                        } else if (SystemUtils.parseInt(object.getVerify_status()) == 0) {
                            renzheng_info.setVisibility(View.VISIBLE);
                            break;
                        } else if (1 == SystemUtils.parseInt(object.getVerify_status())) {
                            renzheng_info.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    // A new adapter is created on each refresh, so the list always reflects the
                    // current contents of verifyScores.
                    lvDetails.setAdapter(new ImchedongD(ChedongDetails.this, verifyScores, false, "", "0"));
                    dialog.dismiss();
                    break;
                case -1:
                    lv_main.setVisibility(View.GONE);
                    lv_fail.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Starts car publishing as a new entry: it clears the CarInfo update flag and resets the
     * shared publish parameters so that no earlier draft carries over.
     */
    public static void toFache(Context mActivity){
        CarInfo.isUpdata = false;
        BJApplication.publishCarParams.reset();
        Intent intent = new Intent(mActivity, CarInfo.class);
        intent.putExtra("isNewUser", true);
        mActivity.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Rows with status 2 are already verified and ignore taps.
        VerifyScores bean = verifyScores.get(position);
        if (bean == null || 2 == SystemUtils.parseInt(bean.getVerify_status())) return;
        // The car row, at position 2, depends on the car count. One car opens MineCar. Zero cars
        // starts publishing through toFache. Any other count, including several cars, opens the
        // full car list with rentId "0".
        if(position==2){
            if(car_count==1){
                Intent intent = new Intent();
                intent.putExtra("desc", bean.getDesc());
                intent.setClass(this, activities_cd.get(position));
                startActivity(intent);
            }else if(car_count==0){
                toFache(ChedongDetails.this);
            }else{
                Intent intent = new Intent();
                intent.putExtra("desc", bean.getDesc());
                intent.setClass(this, AllCarA.class);
                intent.putExtra("rentId", "0");
                startActivity(intent);
            }
        }else {
            // Positions 0 and 1 open MobileA or IdentityA and pass along the row's description.
            Intent intent = new Intent();
            intent.putExtra("desc", bean.getDesc());
            intent.setClass(this, activities_cd.get(position));
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so a fresh start issues the request twice, once from init
        // and once here.
        getData();
    }
}
