/*
 * Android screen where a member applies to cancel an order, loading refund and reason data from
 * the server and then submitting the choice back. initView reads the orderId and orderStatus
 * extras, hides the refund sections for status 0 and wires the clicks; doConnect then GETs
 * MemberOrder/ApplyCancelTrade and bindData fills the tip, the two refund labels and three
 * GeneralBean lists. For statuses other than 0 a refund-type radio sets cancelTypeSelected and
 * swaps cancelReasonList and its adapter, and only then can the reason wheel open; status 0 gets
 * its jiake list and adapter in bindData. Confirming the wheel stores cancelReasonValueSelected,
 * and submit runs checkInfo, a confirmation dialog and submitInfo, which POSTs the same endpoint.
 * On status 1 the screen sets RESULT_OK and finishes.
 */
package com.dalribex.activity.common.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.GeneralBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.WheelAdapter;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:订单取消申请
 */
@NBSInstrumented
public class OrderCancelApplyActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {
    /**
     * 未付押金取消
     */
    public static final int YAJIN_BEFORE = 0;
    /**
     * 付完押金取消
     */
    public static final int YAJIN_AFTER = 1;
    /**
     * 取消才调度成功后取消
     */
    public static final int QUCHE_AFTER = 2;

    /**
     * 取消订单理由窗口
     */
    class CancelReasonView {
        /**
         * Reassigned, along with the three views below, every time initCancelReasonDialogView
         * runs, so each opening of the dialog gets fresh views.
         */
        View root_view;
        TextView cancel_tv;
        TextView confirm_tv;
        /**
         * Its current item index is read on confirm and used as a position in cancelReasonList.
         */
        WheelView list_abwv;
    }

    /**
     * 提示
     */
    private TextView prompt_tv;
    /**
     * 退款金额
     */
    private TextView price_tv;
    /**
     * 退款类型
     */
    private LinearLayout typeTuikuan_ll;
    /**
     * 退款说明父布局
     */
    private LinearLayout textTuikuan_ll;
    /**
     * 家客退款
     */
    private RadioButton jiake_rb;
    /**
     * Shows the name of entry 0 of refundReasonList, the entry the jiake radio selects.
     */
    private TextView textJieke_tv;

    /**
     * 车东退款
     */
    private RadioButton chedong_rb;
    /**
     * Shows the name of entry 1 of refundReasonList, the entry the chedong radio selects.
     */
    private TextView textChedong_tv;
    /**
     * 取消订单理由
     */
    private TextView reason_tv;
    /**
     * 详细描述
     */
    private EditText desc_et;
    /**
     * 提交
     */
    private Button submit_btn;
    /**
     * 字数
     */
    private TextView countReason_tv;
    /**
     * 加载框
     */
    private ActivityDialog dialogload;


    /**
     * 取消类型 0 未付押金取消； 1 付完押金取消； 2 取消才調度成功後取消
     */
    private int orderStatus;
    /**
     * 退款类型 选中
     */
    private int cancelTypeSelected = -1;
    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 订单取消理由窗口
     */
    private CancelReasonView cancelReasonView;
    /**
     * 取消订单理由dialog
     */
    private Dialog cancelReasonDialog;
    /**
     * 取消理由返回信息 (取消理由列表)
     */
    private List<GeneralBean> cancelReasonList;
    /**
     * 退款家客理由
     */
    private List<GeneralBean> cancelReasonJiakeList;
    /**
     * 退款车东理由
     */
    private List<GeneralBean> cancelReasonChedongList;
    /**
     * 退款信息
     */
    private List<GeneralBean> refundReasonList;
    /**
     * 取消原因选中取值
     */
    private int cancelReasonValueSelected = -1;
    /**
     * 取消理由适配器
     */
    private CancelReasonAdapter cancelReasonAdapter;

    /**
     * 获取跳转到此界面的意图
     */
    public static Intent getInstance(Context activity, String orderId) {
        // Without the status extra the screen reads orderStatus as -1, which matches none of the
        // three constants.
        Intent intent = new Intent(activity, OrderCancelApplyActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * 获取跳转到此界面的意图
     *
     * @param orderStatus   订单状态：0,未付款  1,已付款  2,已付款后取消调度成功
     */
    public static Intent getInstance(Context activity, String orderId, int orderStatus) {
        // Builds on the two-argument version, so the intent carries both orderId and orderStatus.
        Intent intent = getInstance(activity, orderId);
        intent.putExtra("orderStatus", orderStatus);
        return intent;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_cancel;
    }

    @Override
    public void initView(View view) {
        prompt_tv = (TextView) findViewById(R.id.prompt_order_cancel_tv);
        price_tv = (TextView) findViewById(R.id.price_order_cancel_tv);
        textTuikuan_ll = (LinearLayout) findViewById(R.id.text_tuikuan_order_cancel_ll);
        typeTuikuan_ll = (LinearLayout) findViewById(R.id.type_tuikuan_order_cancel_ll);
        jiake_rb = (RadioButton) findViewById(R.id.jiake_order_cancel_rb);
        chedong_rb = (RadioButton) findViewById(R.id.chedong_order_cancel_rb);
        textJieke_tv = (TextView) findViewById(R.id.text_jiake_order_cancel_tv);
        textChedong_tv = (TextView) findViewById(R.id.text_chedong_order_cancel_tv);
        reason_tv = (TextView) findViewById(R.id.reason_order_cancel_tv);
        desc_et = (EditText) findViewById(R.id.desc_order_cancel_et);
        submit_btn = (Button) findViewById(R.id.submit_order_cancel_btn);
        countReason_tv = (TextView) findViewById(R.id.count_order_cancel_tv);
        reason_tv.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        chedong_rb.setOnClickListener(this);
        jiake_rb.setOnClickListener(this);
        // Disabled so the reason wheel cannot open before a refund type is picked; the status 0
        // branch below enables it at once.
        reason_tv.setEnabled(false);
        desc_et.addTextChangedListener(new MyWatcher());
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // -1 when the extra is missing; -1 takes the else branch below and, in checkInfo, is not
        // required to pick a refund type.
        orderStatus = intent.getIntExtra("orderStatus", -1);
        cancelReasonView = new CancelReasonView();
        // Both the loading request and the submit request show this dialog and dismiss it in each
        // of their callbacks.
        dialogload = Loading.transparentLoadingDialog(this);
        initTitle();
        if(orderStatus == YAJIN_BEFORE){
            // 未付押金取消，不显示退款信息
            textTuikuan_ll.setVisibility(View.GONE);
            typeTuikuan_ll.setVisibility(View.GONE);
            my_title.setText("取消订单");
            reason_tv.setEnabled(true);
        }else{
            reason_tv.setEnabled(false);
            my_title.setText("取消订单申请");
            // The penalty-rules title action appears only when a refund may apply; its clicks go
            // to this activity's onClick.
            my_title_right.setVisibility(View.VISIBLE);
            my_title_right.setText("违约金规则");
            my_title_right.setOnClickListener(this);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        dialogload.show();
        // Signed GET on the same endpoint that submitInfo later POSTs to; the response fills the
        // refund and reason data.
        dialogload.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "MemberOrder/ApplyCancelTrade?", ParamsUtil.getSignParams("get",params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                // When the helper returns true for this response, nothing is bound and the lists
                // stay null.
                if (ParamsUtil.isLoginByOtherActivity(content, OrderCancelApplyActivity.this)) return;
                bindData(content);
            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On failure nothing is bound, so the radios uncheck themselves on click and the
                // reason text does nothing.
                dialogload.dismiss();
            }
        }));
    }

    /**
     * 绑定退款  取消订单理由列表数据
     */
    private void  bindData(String content){
        try {
            JSONObject json = new JSONObject(content);
            // optInt gives 0 when status is absent, so a missing status takes the else branch and
            // shows info (empty when absent).
            int status = json.optInt("status");  // 状态   1成功
            if(status == 1){
                // From here json is the detail object, not the whole response.
                json = json.optJSONObject("detail");
                String tip = json.optString("tip"); // 退款规则说明文本
                prompt_tv.setText(tip);
                Gson gson = new Gson();
                //退款 家客、车东 说明
                JSONArray refundReasonArrays = json.optJSONArray("refund_reason");
                String reasonArrray = refundReasonArrays.toString();
                Type refundReasonType = new TypeToken<List<GeneralBean>>(){}.getType();
                // Each GeneralBean supplies name, value, tip or id, as read in onClick and the
                // reason dialog.
                refundReasonList = gson.fromJson(reasonArrray, refundReasonType);

                //家客取消订单理由
                JSONArray jiaKeArrays = json.optJSONArray("jiake_cancel_reason");
                String jiaKeArrray = jiaKeArrays.toString();
                Type jiaKeType = new TypeToken<List<GeneralBean>>(){}.getType();
                cancelReasonJiakeList = gson.fromJson(jiaKeArrray, jiaKeType);

                //车东取消订单理由
                JSONArray cheDongArrays = json.optJSONArray("chedong_cancel_reason");
                String cheDongArrray = cheDongArrays.toString();
                Type cheDongType = new TypeToken<List<GeneralBean>>(){}.getType();
                cancelReasonChedongList = gson.fromJson(cheDongArrray, cheDongType);

                // Only status 0 prepares the adapter now, always from the jiake list; other
                // statuses wait for a radio click to choose a list.
                if (orderStatus == YAJIN_BEFORE) {
                    cancelReasonList = cancelReasonJiakeList;
                    cancelReasonAdapter = new CancelReasonAdapter(cancelReasonList);
                }
                // Needs at least two refund entries: index 0 labels jiake and index 1 labels
                // chedong, the same indices onClick uses. For status 0 these labels are set even
                // though their layouts are hidden.
                textJieke_tv.setText(refundReasonList.get(0).name);
                textChedong_tv.setText(refundReasonList.get(1).name);
            }else {
                String info = json.optString("info");
                ToastUtil.showBottomtoast(this, info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    /**
     * 初始化退款列表view
     */
    private void initCancelReasonDialogView() {
        // Inflated anew on each show, so the wheel binds to whichever adapter the last radio click
        // or bindData created.
        cancelReasonView.root_view = LayoutInflater.from(context).inflate(R.layout.dialog_order_cancel_reason, null);
        cancelReasonView.cancel_tv = (TextView) cancelReasonView.root_view.findViewById(R.id.cancel_dialog_order_cancel_reason_tv);
        cancelReasonView.confirm_tv = (TextView) cancelReasonView.root_view.findViewById(R.id.confirm_dialog_order_cancel_reason_tv);
        cancelReasonView.list_abwv = (WheelView) cancelReasonView.root_view.findViewById(R.id.list_dialog_order_cancel_reason_abwv);
        cancelReasonView.list_abwv.setValueTextSize(35);
        cancelReasonView.list_abwv.setAdapter(cancelReasonAdapter);
        cancelReasonView.confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelReasonDialog.dismiss();
                //取消理由选中的值
                cancelReasonValueSelected = Integer.parseInt(cancelReasonList.get(cancelReasonView.list_abwv.getCurrentItem()).id);
                reason_tv.setText(cancelReasonList.get(cancelReasonView.list_abwv.getCurrentItem()).name);
            }
        });
        cancelReasonView.cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing this way keeps any reason chosen earlier.
                cancelReasonDialog.dismiss();
            }
        });
    }

    /**
     * 弹出取消理由dialog
     */
    private void showCancelReasonDialog() {
        initCancelReasonDialogView();
        // The confirm and cancel listeners read cancelReasonDialog when clicked, by which point
        // this assignment has run.
        cancelReasonDialog = MyTools.showAutoDialog(this,
                cancelReasonView.root_view, Gravity.BOTTOM, 0, 0);
        cancelReasonDialog.setCancelable(true);
        cancelReasonDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 订单取消确认 dialog
     */
    private void showOrderCancelDialog() {
        // Only the confirm button gets a listener here; it closes the dialog and then calls
        // submitInfo.
        ad = MyTools.showDialogue(this, "订单取消不能恢复，您确定要取消订单吗？", "确定", "我再想想",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        submitInfo();
                    }
                }, null, null, 0, true, true, false);
    }

    /**
     * 检查输入项，然后显示取消订单确认dialog
     */
    private void checkInfo() {
        // Checks run in order: refund type (statuses 1 and 2 only), then reason, then remark
        // length, each failing with a toast.
        if ((orderStatus == YAJIN_AFTER || orderStatus == QUCHE_AFTER) && cancelTypeSelected == -1) {
            ToastUtil.showBottomtoast(this, "请选择取消类型");
        } else if (cancelReasonValueSelected == -1) {
            ToastUtil.showBottomtoast(this, "请选择取消原因");
        } else {
            // An empty remark is allowed; a non-empty one passes when its trimmed length is at
            // most 25. Example: 26 characters after trimming shows the toast and stops.
            if (StringUtil.isEmpty(desc_et.getText().toString().trim())) {
               showOrderCancelDialog();
            } else {
                if (desc_et.getText().toString().trim().length() > 25) {
                    ToastUtil.showBottomtoast(this, "留言不能超过25个字");
                } else {
                    showOrderCancelDialog();
                }
            }
        }
    }

    private void submitInfo() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // cancelType carries the chosen reason id, not the refund type.
        params.put("cancelType", cancelReasonValueSelected);
        try {
            // The remark is URL-encoded as UTF-8 before being added; every Java platform must
            // support UTF-8, so the catch is not reached in practice.
            params.put("remarks", URLEncoder.encode(desc_et.getText().toString().trim(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // showType is 2 for status 0 and 1 for every other status, including -1.
        params.put("showType", (orderStatus == YAJIN_BEFORE) ? 2:1);
        if (orderStatus == YAJIN_AFTER  || orderStatus == QUCHE_AFTER ) {
            // refundType is the value of the refund entry picked by the radio.
            params.put("refundType", cancelTypeSelected);
        }
        dialogload.show();
        dialogload.setRequest(AppContext.getInstance().getRequestManager().post(this,
                Constants.INTER + "MemberOrder/ApplyCancelTrade?", ParamsUtil.getSignParams("post",params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        LogUtil.i("OrderCancelActivity", "content = " + content);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(content);
                            int status = json.optInt("status");
                            if (status == 1) {
                                // This intent has no extras; it is handed back only as the result
                                // data for the caller.
                                Intent intent = new Intent(OrderCancelApplyActivity.this, OrderDetailDayRentedActivity.class);
                                setResult(RESULT_OK, intent);
                                ActivityManager.finishCurrent();
                            } else {
                                // Any status other than 1 leaves the screen open and shows the
                                // server's info text.
                                ToastUtil.showBottomtoast(OrderCancelApplyActivity.this, json.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        dialogload.dismiss();
                    }
                }));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //家客退款
            case R.id.jiake_order_cancel_rb:
                // refundReasonList is null until the load succeeds, so the radio's own check is
                // undone and nothing else changes.
                if (refundReasonList == null) {
                    jiake_rb.setChecked(false);
                    break;
                }
                // Switching type clears the chosen reason, since reason ids come from the other
                // type's list; clicking the same type again keeps it. Example: cancelTypeSelected
                // holds entry 0's value, then a chedong click with a different value resets the
                // reason to -1 and clears its text.
                if (cancelTypeSelected != refundReasonList.get(0).value) {
                    cancelTypeSelected = refundReasonList.get(0).value;
                    cancelReasonValueSelected = -1;
                    reason_tv.setText("");
                }
                // Both radios are set explicitly so exactly one shows checked.
                jiake_rb.setChecked(true);
                chedong_rb.setChecked(false);
                // price_tv shows the tip of the chosen refund entry.
                price_tv.setText(refundReasonList.get(0).tip);
                cancelReasonList = cancelReasonJiakeList;
                // A new adapter for the chosen list; the wheel picks it up the next time the
                // dialog is built.
                cancelReasonAdapter = new CancelReasonAdapter(cancelReasonList);
                reason_tv.setEnabled(true);
                break;
            //车东退款
            case R.id.chedong_order_cancel_rb:
                if (refundReasonList == null) {
                    chedong_rb.setChecked(false);
                    break;
                }
                if (cancelTypeSelected != refundReasonList.get(1).value) {
                    cancelTypeSelected = refundReasonList.get(1).value;
                    cancelReasonValueSelected = -1;
                    reason_tv.setText("");
                }
                jiake_rb.setChecked(false);
                chedong_rb.setChecked(true);
                price_tv.setText(refundReasonList.get(1).tip);
                cancelReasonList = cancelReasonChedongList;
                cancelReasonAdapter = new CancelReasonAdapter(cancelReasonList);
                reason_tv.setEnabled(true);
                break;
            //取消理由
            case R.id.reason_order_cancel_tv:
                // The adapter is null until a list is chosen, or for status 0 until bindData runs,
                // so clicks before then are ignored.
                if(cancelReasonAdapter !=null) {
                    showCancelReasonDialog();
                }
                break;
            //提交申请
            case R.id.submit_order_cancel_btn:
                checkInfo();
                break;
            //违约金规则
            case R.id.my_new_bartaction:
                // Opens the penalty rules URL in the web view activity.
                Intent intent = new Intent(this, UrlIntentDefaultActivity.class);
                intent.putExtra("url", Constants.PENALTY_RULES);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void goBack() {
        super.goBack();
         // Back also reports RESULT_OK, but without the data intent that a successful submit
         // attaches.
         setResult(RESULT_OK);
    }

    /**
     * 取消订单理由dialog 适配器
     */
    private class CancelReasonAdapter implements WheelAdapter {
        private List<GeneralBean> list;

        /**
         * The list is kept by reference, so it must be non-null before the wheel asks for its
         * count.
         */
        public CancelReasonAdapter(List<GeneralBean> list) {
            this.list = list;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public String getItem(int index) {
            // Indexes outside the list return null instead of throwing.
            if (index >= 0 && index < getItemsCount()) {
                return list.get(index).name;
            }
            return null;
        }

        @Override
        public int getMaximumLength() {
            // Returns the item count, the same value as getItemsCount, not a text length.
            return list.size();
        }
    }

    class MyWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int num = desc_et.getText().length();
            // Counts the untrimmed text without limiting it, so "26/25" can show while checkInfo
            // still accepts the trimmed remark. Example: "abc " shows 4/25.
            countReason_tv.setText(num + "/25");
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Reports the event to the NBS trace engine under the simple class name before the normal
        // lifecycle call.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Tells the NBS state monitor this activity started, keyed by its simple class name,
        // before the normal lifecycle call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        // Tells the NBS state monitor this activity stopped, before the normal lifecycle call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
