/*
 * Runs the order-cancellation screen: it fetches cancellation options for one order, collects the
 * user's choices and posts a cancel request. doConnect issues a signed GET, and bindData fills the
 * refund-type labels, the tip and three reason lists from the response. Each radio click sets
 * cancelTypeSelected, swaps cancelReasonList and rebuilds cancelReasonAdapter, which the wheel
 * dialog then reads. The confirm button of the wheel sets cancelReasonValueSelected. The submit
 * path runs checkInfo, then a confirmation dialog, then submitInfo. None of the type or reason
 * choices work until bindData has stored the lists, so that GET must complete first.
 */
package com.dalribex.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.WheelAdapter;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.GeneralBean;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 取消订单申请
 */
public class OrderCancelApplyActivity extends AbstractBaseActivity implements
        View.OnClickListener {
    /**
     * Values compared against orderStatus: before deposit the screen is a plain cancel with no
     * refund type, while the two later states require a refund type.
     */
    public static final int YAJIN_BEFORE = 0;//押金之前
    public static final int YAJIN_AFTER = 1;//押金之后
    public static final int QUCHE_AFTER = 2;//取车后
    /**
     * Read from the "orderStatus" extra in initView and defaults to -1 when the one-argument
     * getInstance was used; -1 matches none of the three constants.
     */
    private int orderStatus;//当前订单状态
    private String orderId;
    private TextView prompt_tv;
    private TextView price_tv;
    private TextView countReason_tv;
    private LinearLayout textTuikuan_ll;
    private LinearLayout typeTuikuan_ll;
    private RadioButton jiake_rb;
    private RadioButton chedong_rb;
    private TextView textJieke_tv;
    private TextView textChedong_tv;
    private TextView reason_tv;
    private EditText desc_et;
    private Button submit_btn;
    /**
     * Filled by bindData; entries 0 and 1 back the two radio buttons, giving each its label, its
     * price tip and the value stored in cancelTypeSelected.
     */
    private List<GeneralBean> refundReasonList;
    /**
     * Points at whichever of the two per-type lists is active; it is always replaced together with
     * cancelReasonAdapter, so a wheel index maps to the same entry in both.
     */
    private List<GeneralBean> cancelReasonList;
    private List<GeneralBean> cancelReasonJiakeList;
    private List<GeneralBean> cancelReasonChedongList;
    private CancelReasonAdapter cancelReasonAdapter;

    private ActivityDialog dialogload;

    private CancelReasonView cancelReasonView;
    private Dialog cancelReasonDialog;
    /**
     * Keeps -1 as the "nothing chosen" sentinel until the wheel's confirm button stores the chosen
     * entry's id parsed as an int.
     */
    private int cancelReasonValueSelected = -1; //选择的取消原因value
    /**
     * Keeps -1 until a radio button is clicked; it then holds that entry's value from
     * refundReasonList.
     */
    private int cancelTypeSelected = -1; //选择的取消类型

    /**
     * Builds the launch intent with only the order id, so the screen reads orderStatus as -1.
     */
    public static Intent getInstance(Context context, String orderId) {
        Intent intent = new Intent(context, OrderCancelApplyActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    public static Intent getInstance(Context context, String orderId, int orderStatus) {
        Intent intent = getInstance(context, orderId);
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
        // The reason picker starts disabled and is enabled either by the before-deposit branch
        // below or by a refund-type radio click.
        reason_tv.setEnabled(false);//在未选取退款类型之前，取消原因不让选择
        desc_et.addTextChangedListener(new MyWatcher());
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // With the default of -1, the status is not YAJIN_BEFORE, so the else branch shows the
        // refund-type layout; checkInfo still skips the refund-type check because -1 is neither
        // later status.
        orderStatus = intent.getIntExtra("orderStatus", -1);//订单状态
        cancelReasonView = new CancelReasonView();
        dialogload = Loading.transparentLoadingDialog(this);
        initTitle();
        // Before deposit, the refund sections are hidden and the reason picker is enabled at once,
        // because bindData assigns the jiake list and its adapter directly in that case.
        if (orderStatus == YAJIN_BEFORE) {//押金前只显示取消订单
            textTuikuan_ll.setVisibility(View.GONE);
            typeTuikuan_ll.setVisibility(View.GONE);
            my_title.setText("取消订单");
            reason_tv.setEnabled(true);
        } else {
            reason_tv.setEnabled(false);//在未选取退款类型之前，取消原因不让选择
            my_title.setText("取消订单申请");
            // The right title action opens the penalty rules page; its clicks reach the
            // my_new_bartaction case in onClick.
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
        // Only the order id is sent; ParamsUtil.getSignParams adds the signature for the "get"
        // method.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        dialogload.show();
        // The request is handed to the loading dialog, which stays visible until either callback
        // dismisses it.
        dialogload.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(this,
                        Constants.INTER + "MemberOrder/ApplyCancelTrade?",
                        ParamsUtil.getSignParams("get", params),new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                dialogload.dismiss();
                                // Binding is skipped when isLoginByOtherActivity returns true for
                                // this response.
                                if (!ParamsUtil.isLoginByOtherActivity(content, OrderCancelApplyActivity.this)) {
                                    bindData(content);
                                }
                            }

                            @Override
                            public void onFailure(Throwable arg0, String arg1) {
                                // A failed request only hides the loading dialog, so the lists
                                // stay null and the radio buttons keep unchecking themselves.
                                dialogload.dismiss();
                            }
                        }));
    }

    private void bindData(String content) {
        try {
            JSONObject obj = NBSJSONObjectInstrumentation.init(content);
            // Only status 1 fills the screen; any other status shows the server's "info" text as a
            // toast and leaves every list null.
            if (obj.optInt("status") == 1) {
                JSONObject detailObj = obj.optJSONObject("detail");
                prompt_tv.setText(detailObj.optString("tip"));
                Gson gson = new Gson();
                // Each of the three arrays under "detail" is turned back into a JSON string and
                // then read by Gson into a list of GeneralBean.
                List<GeneralBean> beans = (List<GeneralBean>) NBSGsonInstrumentation.fromJson(gson,
                        !(detailObj.optJSONArray("refund_reason") instanceof JSONArray) ? detailObj.optJSONArray("refund_reason").toString() : NBSJSONArrayInstrumentation.toString(detailObj.optJSONArray("refund_reason")),
                        new TypeToken<List<GeneralBean>>() {
                        }.getType());
                refundReasonList = beans;
                List<GeneralBean> beans1 = (List<GeneralBean>) NBSGsonInstrumentation.fromJson(gson,
                        !(detailObj.optJSONArray("jiake_cancel_reason") instanceof JSONArray) ? detailObj.optJSONArray("jiake_cancel_reason").toString() : NBSJSONArrayInstrumentation.toString(detailObj.optJSONArray("jiake_cancel_reason")),
                        new TypeToken<List<GeneralBean>>() {
                        }.getType());
                cancelReasonJiakeList = beans1;
                List<GeneralBean> beans2 = (List<GeneralBean>) NBSGsonInstrumentation.fromJson(gson,
                        !(detailObj.optJSONArray("chedong_cancel_reason") instanceof JSONArray) ? detailObj.optJSONArray("chedong_cancel_reason").toString() : NBSJSONArrayInstrumentation.toString(detailObj.optJSONArray("chedong_cancel_reason")),
                        new TypeToken<List<GeneralBean>>() {
                        }.getType());
                cancelReasonChedongList = beans2;
                // Outside the before-deposit state no reason list is chosen here; the choice is
                // left to the radio clicks.
                if (orderStatus == YAJIN_BEFORE) {//押金前只显示嫁客的退款原因
                    cancelReasonList = cancelReasonJiakeList;
                    cancelReasonAdapter = new CancelReasonAdapter(
                            cancelReasonList);
                }
                // Expects refund_reason to hold at least two entries, in the same order as the
                // jiake and chedong buttons.
                textJieke_tv.setText(refundReasonList.get(0).name);
                textChedong_tv.setText(refundReasonList.get(1).name);
            } else {
                ToastUtil.showBottomtoast(this, obj.optString("info"));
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
     * Inflates a new dialog view on every call, so the wheel starts fresh and is bound to whatever
     * cancelReasonAdapter is current at that moment.
     */
    private void initCancelReasonDialogView() {
        cancelReasonView.root_view = LayoutInflater.from(context).inflate(
                R.layout.dialog_order_cancel_reason, null);
        cancelReasonView.cancel_tv = (TextView) cancelReasonView.root_view
                .findViewById(R.id.cancel_dialog_order_cancel_reason_tv);
        cancelReasonView.confirm_tv = (TextView) cancelReasonView.root_view
                .findViewById(R.id.confirm_dialog_order_cancel_reason_tv);
        cancelReasonView.list_abwv = (WheelView) cancelReasonView.root_view
                .findViewById(R.id.list_dialog_order_cancel_reason_abwv);
        // Text size passed to the wheel for its values.
        cancelReasonView.list_abwv.setValueTextSize(35);
        cancelReasonView.list_abwv.setAdapter(cancelReasonAdapter);
        cancelReasonView.confirm_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSEventTrace.onClickEvent(arg0);
                cancelReasonDialog.dismiss();
                // The wheel's current index is looked up in cancelReasonList. For example, index 2
                // stores Integer.parseInt of entry 2's id and shows entry 2's name in reason_tv.
                cancelReasonValueSelected = Integer.parseInt(cancelReasonList.get(cancelReasonView.list_abwv.getCurrentItem()).id);
                reason_tv.setText(cancelReasonList.get(cancelReasonView.list_abwv
                        .getCurrentItem()).name);
            }
        });
        cancelReasonView.cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSEventTrace.onClickEvent(arg0);
                cancelReasonDialog.dismiss();
            }
        });
    }

    private void showCancelReasonDialog() {
        initCancelReasonDialogView();
        // The dialog appears at the bottom of the screen; both 0.0 arguments are passed to
        // MyTools.showAutoDialog as given.
        cancelReasonDialog = MyTools.showAutoDialog(this,
                cancelReasonView.root_view, Gravity.BOTTOM, 0.0, 0.0);
        // A back press or a touch outside closes the dialog without changing the stored reason.
        cancelReasonDialog.setCancelable(true);
        cancelReasonDialog.setCanceledOnTouchOutside(true);
    }


    private void showOrderCancelDialog() {
        // The confirm button closes the dialog and submits. The second button is given no
        // listener, so it leaves the form as it is.
        ad = MyTools.showDialogue(OrderCancelApplyActivity.this,
                "订单取消不能恢复，您确定要取消订单吗？",
                "确定", "我再想想", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        ad.dismiss();
                        submitInfo();
                    }
                }, null, null, 0, true, true, false);
    }

    /**
     * Runs the checks in order: refund type (only for the two later states), then reason, then
     * message length. The first failure shows a toast and stops.
     */
    private void checkInfo() {
        if (orderStatus == YAJIN_AFTER || orderStatus == QUCHE_AFTER) {//押金后和取车后为退款，需要选择退款类型
            if (cancelTypeSelected == -1) {
                ToastUtil.showBottomtoast(this, "请选择取消类型");
                return;
            }
        }
        if (cancelReasonValueSelected == -1) {
            ToastUtil.showBottomtoast(this, "请选择取消原因");
            return;
        }
        // An empty message is allowed and goes straight to confirmation. The length limit applies
        // to the trimmed text, so "  abc  " counts as 3.
        if (StringUtil.isEmpty(desc_et.getText().toString().trim())) {
            showOrderCancelDialog();
            return;
        } else if (desc_et.getText().toString().trim().length() > 25) {
            ToastUtil.showBottomtoast(this, "留言不能超过25个字");
            return;
        } else {
            showOrderCancelDialog();
        }
    }

    /**
     * Sends the chosen reason id as cancelType and the trimmed message URL-encoded in UTF-8.
     * showType is 2 before deposit and 1 in any other state, including -1. refundType is sent only
     * for the two later states.
     */
    private void submitInfo() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("cancelType", cancelReasonValueSelected);//取消原因
        try {
            // If encoding throws, the exception is printed and the request goes out without a
            // remarks value.
            params.put("remarks", URLEncoder.encode(desc_et.getText().toString().trim(), "utf-8"));//取消留言
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("showType", orderStatus == YAJIN_BEFORE ? 2 : 1);
        if (orderStatus == YAJIN_AFTER || orderStatus == QUCHE_AFTER) {
            params.put("refundType", cancelTypeSelected);//退款类型
        }
        dialogload.show();
        dialogload.setRequest(BJApplication
                .getHttpClientProcessor()
                .post(this,
                        Constants.INTER + "MemberOrder/ApplyCancelTrade?",
                        ParamsUtil.getSignParams("post", params),new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                dialogload.dismiss();
                                LogUtil.i(
                                        "OrderCancelActivity",
                                        "content = "
                                                + content);
                                try {
                                    JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                                    // On status 1, RESULT_OK is set with an intent that names
                                    // OrderDetailActivity, and the current activity is closed
                                    // through ActivityManager. Any other status shows "info" and
                                    // keeps the screen open.
                                    if (obj.optInt("status") == 1) {
                                        // 取消成功，返回订单详情页
                                        Intent intent = new Intent(
                                                OrderCancelApplyActivity.this,
                                                OrderDetailActivity.class);
                                        setResult(Activity.RESULT_OK, intent);
                                        ActivityManager.finishCurrent();
                                    } else {
                                        ToastUtil.showBottomtoast(
                                                OrderCancelApplyActivity.this,
                                                obj.optString("info"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onFailure(Throwable arg0, String arg1) {
                                dialogload.dismiss();
                            }
                        }));
    }

    /**
     * Keeps the counter label as "length/25". The label counts the raw text, spaces included,
     * while checkInfo measures the trimmed text.
     */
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
            // Reads the field rather than the Editable argument; both hold the same text after a
            // change.
            int num = desc_et.getText().length();
            countReason_tv.setText(num + "/25");
        }


    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.jiake_order_cancel_rb:
                // Before bindData has stored the lists there is nothing to select, so the click
                // that just checked the button is undone.
                if (refundReasonList == null) {
                    jiake_rb.setChecked(false);
                    break;
                }
                // The chosen reason is cleared only when the refund type actually changes.
                // Clicking the same button again keeps the reason. Switching from jiake to chedong
                // resets it, because reasons come from a different list.
                if (cancelTypeSelected != refundReasonList.get(0).value) {//原退款类型与当前选取类型不一致,重置取消原因
                    cancelTypeSelected = refundReasonList.get(0).value;
                    cancelReasonValueSelected = -1;
                    reason_tv.setText("");
                }
                // Both buttons are checked by hand so that only one stays on.
                jiake_rb.setChecked(true);
                chedong_rb.setChecked(false);
                price_tv.setText(refundReasonList.get(0).tip);
                // The list and the adapter are replaced together so that the wheel's indices stay
                // in line with cancelReasonList.
                cancelReasonList = cancelReasonJiakeList;
                cancelReasonAdapter = new CancelReasonAdapter(cancelReasonList);
                reason_tv.setEnabled(true);
                break;
            case R.id.chedong_order_cancel_rb:
                if (refundReasonList == null) {
                    chedong_rb.setChecked(false);
                    break;
                }
                // Same reset rule as the jiake case, using entry 1 of refundReasonList.
                if (cancelTypeSelected != refundReasonList.get(1).value) {//原退款类型与当前选取类型不一致,重置取消原因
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
            case R.id.reason_order_cancel_tv:
                // The adapter stays null until a refund type is chosen or the before-deposit data
                // has loaded, so earlier taps do nothing.
                if (cancelReasonAdapter != null) {
                    showCancelReasonDialog();
                }
                break;
            case R.id.submit_order_cancel_btn:
                checkInfo();
                break;
            // Handles the title's right action set up in initView and opens
            // Constants.PENALTY_RULES in UrlIntentDefault.
            case R.id.my_new_bartaction:
                Intent intent0 = new Intent(this,UrlIntentDefault.class);
                intent0.putExtra("url",Constants.PENALTY_RULES);
                startActivity(intent0);
                break;
            default:
                break;
        }
    }

    @Override
    public void goBack() {
        // Calls the base back handling first, then reports RESULT_OK.
        super.goBack();
        setResult(Activity.RESULT_OK);
    }

    /**
     * Holds the views of one inflated reason dialog; initCancelReasonDialogView replaces all four
     * on each show.
     */
    class CancelReasonView {
        View root_view;
        TextView cancel_tv;
        TextView confirm_tv;
        WheelView list_abwv;
    }

    /**
     * Presents a list of GeneralBean to the wheel by name; the list it is given is kept by
     * reference.
     */
    private class CancelReasonAdapter implements WheelAdapter {

        private List<GeneralBean> list;

        public CancelReasonAdapter(List<GeneralBean> list) {
            this.list = list;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public String getItem(int index) {
            // An index outside 0 to size-1 gives null instead of throwing.
            if (index >= 0 && index < getItemsCount()) {
                return list.get(index).name;
            }
            return null;
        }

        @Override
        public int getMaximumLength() {
            // Reports the item count here as well.
            return list.size();
        }
    }
}
