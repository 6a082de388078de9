/*
 * Lists setting options as radio rows, one per QiangdanSettingInfo, and checks the row whose id
 * equals the current selectId. Tapping a row stores that row's id as the new selection and redraws
 * the list so the radio follows it. It then posts the choice, with rentId and the logged-in user's
 * uid and iflogin flag, to one of two PublishCar endpoints picked by qdSetting. A transparent
 * loading dialog built in the constructor is shown while the request runs and holds its handle. A
 * positive status closes the current activity; otherwise the server's info, a parse-error text or
 * a network-failure text is shown as a bottom toast.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.model.QiangdanSettingInfo;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QiangDanSettingAdapter extends BaseAdapter {
    private Context context;
    private List<QiangdanSettingInfo> settingInfoList;
    /**
     * Picks the endpoint on tap: true posts to SetScheduleStatus, false to SetTestStatus.
     */
    private boolean qdSetting;
    private String rentId;
    /**
     * Id of the checked option. It is compared with equals in getView, so it must not be null when
     * rows are drawn, and each tap replaces it.
     */
    private String selectId;
    /**
     * Shared by both post methods; it is shown before each request and dismissed in both
     * callbacks.
     */
    public ActivityDialog loadDialog;

    public QiangDanSettingAdapter(Context ctx, List<QiangdanSettingInfo> settingInfoList, String rentId,
                                  String selectId, boolean qdSetting) {
        this.context = ctx;
        this.settingInfoList = settingInfoList;
        this.rentId = rentId;
        this.selectId = selectId;
        this.qdSetting = qdSetting;
        this.loadDialog = Loading.transparentLoadingDialog(ctx);
    }

    @Override
    public int getCount() {
        return settingInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return settingInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so nothing carries
        // over from a previous row.
        convertView = LayoutInflater.from(context).inflate(R.layout.qiangdan_setting_item, null);
        RadioButton style_select = (RadioButton) convertView.findViewById(R.id.style_select);
        TextView tv_setinfo = (TextView) convertView.findViewById(R.id.tv_setinfo);
        TextView tv_tipinfo = (TextView) convertView.findViewById(R.id.tv_tipinfo);
        LinearLayout rl_oilstyle_select = (LinearLayout) convertView.findViewById(R.id.ll_oilstyle_select);
        QiangdanSettingInfo settingInfo = settingInfoList.get(i);
        // The radio is set both ways, so only rows whose id matches selectId appear checked.
        if (selectId.equals(settingInfo.getId())) {
            style_select.setChecked(true);
        } else {
            style_select.setChecked(false);
        }
        // Each listener keeps the info of its own row, so a tap always posts that row's id.
        rl_oilstyle_select.setOnClickListener(new SetOnclickListener(settingInfo));
        tv_setinfo.setText(settingInfo.getTitle());
        tv_tipinfo.setText(settingInfo.getDesc());
        return convertView;
    }

    private class SetOnclickListener implements View.OnClickListener {
        private QiangdanSettingInfo settingInfo;

        public SetOnclickListener(QiangdanSettingInfo settingInfo) {
            this.settingInfo = settingInfo;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The selection is updated before notifyDataSetChanged so the redraw checks the tapped
            // row; this happens before the server answers, so the radio shows the new choice even
            // if the request later fails.
            selectId = settingInfo.getId();
            QiangDanSettingAdapter.this.notifyDataSetChanged();
            if (qdSetting) {
                postQdData(settingInfo);
            } else {
                postSjData(settingInfo);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Posts the chosen id for this rentId to SetTestStatus with parameters signed by ParamsUtil.
     */
    private void postSjData(QiangdanSettingInfo settingInfo) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", rentId);
        params.put("selectId", settingInfo.getId());
        // The request returned by post is handed to the loading dialog through setRequest, tying
        // the two together while the call runs.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this.context, Constants.INTER +
                "PublishCar/SetTestStatus?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String t) {
                // Dismisses only if still showing, since the dialog may already have been closed.
                if (QiangDanSettingAdapter.this.loadDialog.isShowing()) {
                    QiangDanSettingAdapter.this.loadDialog.dismiss();
                }
                try {

                    JSONObject jsonArray = NBSJSONObjectInstrumentation.init(t);
                    // A status above 0 counts as success and closes the current activity; 0 or
                    // below shows the server's info text instead.
                    if (jsonArray.getInt("status") > 0) {
                        ActivityManager.finishCurrent();
                    } else {
                        ToastUtil.showBottomtoast(context, jsonArray.getString("info"));
                    }


                } catch (JSONException e) {
                    // Covers a body that is not JSON or lacks status or info; the user sees a
                    // parse-error toast.
                    e.printStackTrace();
                    ToastUtil.showBottomtoast(context, "解析错误");

                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On network failure the dialog is closed and a fixed message is shown; the
                // selection already made in the list stays.
                if (QiangDanSettingAdapter.this.loadDialog.isShowing()) {
                    QiangDanSettingAdapter.this.loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Same flow as postSjData, but posts to SetScheduleStatus.
     */
    private void postQdData(QiangdanSettingInfo settingInfo) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", rentId);
        params.put("selectId", settingInfo.getId());
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this.context, Constants.INTER +
                "PublishCar/SetScheduleStatus?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String t) {
                if (QiangDanSettingAdapter.this.loadDialog.isShowing()) {
                    QiangDanSettingAdapter.this.loadDialog.dismiss();
                }
                try {

                    JSONObject jsonArray = NBSJSONObjectInstrumentation.init(t);
                    if (jsonArray.getInt("status") > 0) {
                        ActivityManager.finishCurrent();
                    } else {
                        ToastUtil.showBottomtoast(context, jsonArray.getString("info"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showBottomtoast(context, "解析错误");

                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (QiangDanSettingAdapter.this.loadDialog.isShowing()) {
                    QiangDanSettingAdapter.this.loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }
        }));
    }

}
