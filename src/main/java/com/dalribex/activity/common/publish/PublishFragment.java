/*
 * Checks, shortly after the fragment's view is ready, how many cars the logged-in user has and
 * routes on the answer: with at least one car it opens MineCarActivity, with none it only resets
 * shared flags. A Timer fires once after 500 ms and posts message 0 to the handler, which shows
 * the loading dialog on the main thread and calls init(). The request callbacks report back
 * through the same handler, 1 on success and -1 on any failure, and -1 reveals the retry panel.
 * Results are shared with other screens through static flags on BaseFragment, MineCarActivity and
 * CarInfoActivity.
 */
package com.dalribex.activity.common.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.common.chedong.center.MineCarActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PublishFragment extends BaseFragment {

    /**
     * Static, so every instance and other classes see the same value; onCreateView sets it back to
     * false each time a view is built.
     */
    public static boolean isFromUpdate = false;
    public static boolean isShowButton = true;
    /**
     * Assigned in onActivityCreated before the timer is started, so message 0, which shows it,
     * cannot arrive while it is still null.
     */
    ActivityDialog dialog;
    private LinearLayout lv_fail;

    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onActivityCreated can build the loading dialog against the host activity.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFromUpdate = false;
        View content = inflater.inflate(R.layout.publish_step_first_brand, container, false);
        return content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialog = Loading.transparentLoadingDialog(mActivity);
        // The task runs once, 500 ms after this point, on the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);        //子线程不能操作UI
            }
        }, 500);
        // Hidden until a message -1 makes it visible; tapping it runs the request again.
        lv_fail = (LinearLayout) getView().findViewById(R.id.lv_fail);
        lv_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Message 0 shows the dialog and calls init(), so a retry tap issues one request.
                handler.sendEmptyMessage(0);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    // 0: show loading and request, 1: request done, -1: request failed
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes other than 0, 1 and -1 are ignored.
            switch (msg.what) {
                case 0:
                    dialog.show();
                    init();
                    break;
                case 1:
                    dialog.dismiss();
                    break;
                case -1:
                    dialog.dismiss();
                    lv_fail.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private void init() {
        // Without a login no request is sent; the dialog shown by message 0 is dismissed here and
        // the failure panel stays hidden.
        if (!BJApplication.getInstance().mUser.isLogin()) {
            dialog.dismiss();
            return;
        }
        // The request is attached to the loading dialog, and the callbacks touch no views directly
        // but post to the handler.
        dialog.setRequest(AppContext.getInstance().getRequestManager().get(getActivity(), Constants.INTER + "Publish/GetUserCarCount?", ParamsUtil.getSignParams("get", params), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(content);
                    // Only status 1 counts as success; any other status, a missing key or
                    // unparsable content ends in message -1.
                    if (json.getInt("status") == 1) {
                        int car_count = json.getInt("car_count");
                        if (car_count > 0) {
                            // Example: car_count 3 sets btn_showmore to true and car_count 1 sets
                            // it to false, both then open MineCarActivity; a count of 0 or less
                            // opens nothing.
                            if (car_count > 1) {
                                MineCarActivity.btn_showmore = true;
                            } else {
                                MineCarActivity.btn_showmore = false;
                            }
                            BaseFragment.isHascar = true;
                            startActivity(new Intent(getActivity(), MineCarActivity.class));
                        } else {
                            CarInfoActivity.isUpdata = false;
                            BaseFragment.isHascar = false;
                        }
                        // Sent in both the car and the no-car branch, so the dialog is dismissed
                        // either way.
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                handler.sendEmptyMessage(-1);
            }
        }));
    }

}
