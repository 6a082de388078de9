/*
 * Shows the oil-fee calculation options for one trade as list rows and checks the radio button of
 * the row whose type matches the current oilType. Tapping a row makes it the current type and
 * redraws at once, then posts that type with the user and trade to the OilCalc endpoint behind the
 * shared loading dialog. A positive status sets a result on the hosting OilCalculateA and finishes
 * it; otherwise a toast shows the server message or an error text. The context passed in must be
 * an OilCalculateA, because the success path casts it.
 */
package com.dalribex.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.OilInfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONObject;

public class OilCaculateD extends BaseAdapter {

    private Context context;
    private List<OilInfo> oilInfoList;
    /**
     * Type code of the selected option, shared by all rows: getView compares each row against it
     * and every tap replaces it.
     */
    private String oilType;
    private String tradeId;
    /**
     * Created once per adapter and reused for every tap; setRequest binds each in-flight post to
     * it.
     */
    public ActivityDialog loadDialog;


    public OilCaculateD(Context context, List<OilInfo> oilInfoList, String tradeId, String oilType) {
        this.context = context;
        this.oilInfoList = oilInfoList;
        this.tradeId = tradeId;
        this.oilType = oilType;
        loadDialog = Loading.transparentLoadingDialog(context);
    }

    @Override
    public int getCount() {
        return oilInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return oilInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // A fresh row is inflated on each call, so its listener and check state are rebuilt from
        // oilType every time.
        View oil_view = LayoutInflater.from(context).inflate(R.layout.oilcaculate_item, null);
        RadioButton oilstyle_select = (RadioButton) oil_view
                .findViewById(R.id.oilstyle_select);
        TextView tv_oilstyle = (TextView) oil_view.findViewById(R.id.tv_oilstyle);
        TextView tv_tipinfo = (TextView) oil_view.findViewById(R.id.tv_tipinfo);
        LinearLayout rl_oilstyle_select = (LinearLayout) oil_view
                .findViewById(R.id.ll_oilstyle_select);
        rl_oilstyle_select.setTag(position);
        final OilInfo oilInfo = oilInfoList.get(position);
        // oilType must be non-null here; OilCalculateA replaces a missing intent value before
        // building the adapter.
        if (oilType.equals(oilInfo.getType())) {
            oilstyle_select.setChecked(true);
        } else {
            oilstyle_select.setChecked(false);
        }
        // The listener captures this row's oilInfo, so each row posts its own type.
        rl_oilstyle_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Updating oilType before notifyDataSetChanged moves the check to the tapped row
                // immediately; it stays there even if the request later fails.
                oilType = oilInfo.getType();
                notifyDataSetChanged();
                loadDialog.show();
                RequestParams params = new RequestParams();
                // User id and login flag come from the application's current user, and tradeId
                // from the constructor.
                params.put("uid", BJApplication.getInstance().mUser.getUid());
                params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
                params.put("tradeId", tradeId);
                params.put("type", oilInfo.getType());
                // Same endpoint the activity reads with GET, here called with POST and params
                // signed for "post"; the request is handed to the dialog.
                loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, Constants.INTER + "Trade3/OilCalc?", ParamsUtil.getSignParams("post",params), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        // Dismiss only if still showing, so a closed dialog is not dismissed
                        // twice.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        JSONObject json = null;
                        try {
                            json = NBSJSONObjectInstrumentation.init(content);
                            // Any status above zero counts as success; zero or below shows the
                            // server's info text instead.
                            if (json.getInt("status") > 0) {
                                Intent intent = new Intent();
                                intent.putExtra("desc", oilInfo.getTitle());
                                intent.putExtra("type", oilInfo.getType());
                                // The caller gets RESULT_OK with the title as desc and the
                                // code as type, plus flag 0.
                                intent.putExtra("flag", 0);
                                ((OilCalculateA) context).setResult(Activity.RESULT_OK, intent);
                                ((OilCalculateA) context).finish();
                            } else {
                                ToastUtil.showBottomtoast(context, json.getString("info"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(context, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String content) {
                        // On network failure the selection stays changed locally; only the dialog
                        // closes and a toast appears.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
            }
        });

        // Title and description fill the row after the listener is set, using the same oilInfo.
        tv_oilstyle.setText(oilInfo.getTitle());
        tv_tipinfo.setText(oilInfo.getDesc());
        return oil_view;
    }

}
