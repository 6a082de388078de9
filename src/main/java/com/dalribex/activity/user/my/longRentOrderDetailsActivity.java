/*
 * Shows one long-rent contract and lets the user pay for selected periods of it. doBusiness
 * fetches the contract detail by contractId, which initView reads from the launching Intent, and
 * bindData fills the car, rent, drive and fee views from the response's "detail" object. When the
 * contract has periods, they are parsed into the shared list field and shown through the inner
 * adapter. Row clicks keep the adapter's selectedMap, calcAmount and periodId in step, and
 * showAmountText enables the pay button only while the total is above zero. The pay button passes
 * the total, contractId and periodId to LLPayHaveCardActivity, and its result is reported as a
 * toast.
 */
package com.dalribex.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.pay.LLPayHaveCardActivity;
import com.dalribex.config.Constants;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.model.LongOrderDetailListData;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.pull.PullDownScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as its own click listener for the avatar and the two phone rows; onRefresh and
 * onRefreshCallback have empty bodies here.
 */
public class longRentOrderDetailsActivity extends AbstractBaseActivity implements View.OnClickListener, PullDownScrollView.PullRefreshListener, OrderBaseFragment.OrderBaseResultCallback {
    private PullDownScrollView refresh_rootview;
    private RoundImageView avatar_iv;
    private TextView chepai_tv;
    private TextView name_tv;
    private TextView contract_tv;
    private TextView status_tv;
    private TextView actually_contract_amount_tv;
    private TextView actually_payed_amount_tv;
    /**
     * Set from the Intent extra "contractId". It is sent with the detail request, the payment
     * screen and postCancelOrderInfo.
     */
    private String contractId;
    private RelativeLayout consultant_phone_rl;
    private RelativeLayout service_phone_rl;
    /**
     * Filled by bindData from "consultant_tel". Before the detail has loaded it is null, and that
     * null is what the consultant row passes to SystemUtils.callPhone.
     */
    private String consultant_phone_str;
    private LinearLayout long_rent_ll;
    private TextView get_car_time_tv;
    private TextView return_car_time_tv;
    private TextView rent_time_tv;
    private TextView sign_time_tv;
    private TextView drive_range_tv;
    private TextView drive_distance_left_tv;
    private TextView drive_distance_tv;
    private TextView timeout_return_car_tv;
    private TextView car_rent_money_tv;
    private TextView protected_money_tv;
    private TextView checker_money_tv;
    private TextView car_deposit_money_tv;
    private TextView car_break_money_tv;

    private LinearLayout actually_payed_amount_ll;
    private ListView listview_ls;
    private TextView this_caculate_money_tv;
    private LinearLayout this_caculate_money_ll;
    private String contractCode;
    private View line;
    public Button left_btn, right_btn;
    private ScrollView mScrollView;
    private LinearLayout scrollView_inner;
    /**
     * Created only in showListView, so it stays null until a non-empty period list has arrived.
     * Row clicks only happen once rows exist, and by then the adapter exists too.
     */
    private longRentDetailAdapter detailAdapter;
    /**
     * Running total of the payable amounts of the checked rows. It is kept with BigDecimal
     * arithmetic in addAmount and decreaseAmount.
     */
    private double calcAmount;
    /**
     * Comma-joined ids of the checked periods. It is null when no row is checked.
     */
    private String periodId;
    /**
     * Period rows shared with the adapter, which reads this field directly. bindData can replace
     * it with a new list, and the adapter built after that sees the new one.
     */
    private List<LongOrderDetailListData> list = new ArrayList<LongOrderDetailListData>();
    public LinearLayout operate_ll;


    @Override
    public int bindLayout() {
        return R.layout.long_rent_order_detail;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i("OrderDetailActivity", "onRestart");
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("订单详情");
        avatar_iv = (RoundImageView) view.findViewById(R.id.avatar_order_car_info_iv);
        chepai_tv = (TextView) view.findViewById(R.id.chepai_order_car_info_tv);
        name_tv = (TextView) view.findViewById(R.id.name_order_car_info_tv);
        contract_tv = (TextView) view.findViewById(R.id.date_order_car_info_tv);
        status_tv = (TextView) view.findViewById(R.id.status_order_car_info_tv);
        line = view.findViewById(R.id.line_up_listview);
        mScrollView = (ScrollView) findViewById(R.id.scrollView_long);
        scrollView_inner = (LinearLayout) findViewById(R.id.scrollView_inner);
        // Giving the inner layout focus keeps a focusable child, such as the ListView, from taking
        // the first focus and scrolling the page down to it.
        scrollView_inner.setFocusable(true);
        scrollView_inner.setFocusableInTouchMode(true);
        scrollView_inner.requestFocus();

        operate_ll = (LinearLayout) view.findViewById(R.id.operate_order_detail_ll);
        operate_ll.setVisibility(View.VISIBLE);
        left_btn = (Button) view.findViewById(R.id.left_order_detail_btn);
        // The pay button starts disabled and grey. Only showAmountText turns it on, once
        // calcAmount is above zero.
        left_btn.setEnabled(false);
        left_btn.setBackgroundResource(R.color.c_a6a6a6);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is sent as the double's string form, for example 350.5 becomes
                // "350.5". Because the button is disabled while the total is zero or less,
                // periodId holds at least one id whenever this runs.
                Intent intent = LLPayHaveCardActivity.getInstance(context, "" + calcAmount, contractId, periodId, false, 2);
                // This request code is the one matched in onActivityResult.
                startActivityForResult(intent, 2584);
            }
        });

        right_btn = (Button) view.findViewById(R.id.right_order_detail_btn);
        avatar_iv.setOnClickListener(this);

        Intent intent = getIntent();
        // doConnect sends this value, so it must be read before the detail request is made.
        contractId = intent.getStringExtra("contractId");
        contractCode = intent.getStringExtra("contractCode");

        get_car_time_tv = (TextView) view.findViewById(R.id.long_rent_get_car_time_tv);
        return_car_time_tv = (TextView) view.findViewById(R.id.long_rent_return_car_time_tv);
        rent_time_tv = (TextView) view.findViewById(R.id.long_rent_rent_time_tv);
        sign_time_tv = (TextView) view.findViewById(R.id.long_rent_sign_time_tv);
        drive_range_tv = (TextView) view.findViewById(R.id.long_rent_drive_range_tv);
        drive_distance_tv = (TextView) view.findViewById(R.id.long_rent_drive_distance_tv);
        drive_distance_left_tv = (TextView) view.findViewById(R.id.long_rent_drive_distance_left_tv);
        timeout_return_car_tv = (TextView) view.findViewById(R.id.long_rent_timeout_return_car_tv);
        car_rent_money_tv = (TextView) view.findViewById(R.id.long_rent_car_rent_money_tv);
        protected_money_tv = (TextView) view.findViewById(R.id.long_rent_protected_money_tv);
        checker_money_tv = (TextView) view.findViewById(R.id.long_rent_checker_money_tv);
        car_deposit_money_tv = (TextView) view.findViewById(R.id.long_rent_car_deposit_money_tv);
        car_break_money_tv = (TextView) view.findViewById(R.id.long_rent_car_break_money_tv);
        actually_contract_amount_tv = (TextView) view.findViewById(R.id.long_rent_actually_contract_amount_tv);

        consultant_phone_rl = (RelativeLayout) view.findViewById(R.id.rl_order_consultant_phone);
        service_phone_rl = (RelativeLayout) view.findViewById(R.id.rl_order_service_phone);
        consultant_phone_rl.setOnClickListener(this);
        service_phone_rl.setOnClickListener(this);

        long_rent_ll = (LinearLayout) view.findViewById(R.id.ll_order_long_rent_ll);

        actually_payed_amount_tv = (TextView) view.findViewById(R.id.long_rent_actually_payed_amount_tv);
        actually_payed_amount_ll = (LinearLayout) view.findViewById(R.id.long_rent_actually_payed_amount_ll);
        listview_ls = (ListView) view.findViewById(R.id.long_rent_listview_ls);
        this_caculate_money_tv = (TextView) view.findViewById(R.id.long_rent_this_caculate_money_tv);
        this_caculate_money_ll = (LinearLayout) view.findViewById(R.id.long_rent_this_caculate_money_ll);
        listview_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click on a position that the current list does not hold.
                if (list != null && position >= 0 && position < list.size()) {
                    // The holder was attached as the row's tag in getView.
                    ViewHolder holder = (ViewHolder) view.getTag();
                    // Rows that getView disabled (status 10 or 30) ignore clicks, so their amounts
                    // never enter the total.
                    if (!holder.cb_op.isEnabled())
                        return;
                    // The click lands on the row, not on the checkbox, so the checkbox is flipped
                    // here by hand.
                    holder.cb_op.toggle();
                    if (holder.cb_op.isChecked()) {
                        // The checkbox tag is the row position, so selectedMap maps each position
                        // to itself. The containsKey check keeps a position from being added
                        // twice.
                        if (detailAdapter.selectedMap.containsKey(holder.cb_op.getTag())) {
                        } else {
                            detailAdapter.selectedMap.put((Integer) holder.cb_op.getTag(), position);
                        }
                        // On checking a row, the total is rebuilt from every selected row rather
                        // than just adding this one. For example, with rows of 100 and 250.5:
                        // checking the first gives 100, and checking the second gives 0 + 100 +
                        // 250.5 = 350.5.
                        calcAmount = 0;
                        addAmount();
                    } else {
                        // On unchecking, only this row's amount is subtracted. Continuing the
                        // example, unchecking the 100 row leaves 250.5.
                        detailAdapter.selectedMap.remove(holder.cb_op.getTag());
                        decreaseAmount((Integer) holder.cb_op.getTag());
                    }
                    // The pay button sends the ids of all checked rows, comma separated, together
                    // with their summed amount.
                    periodId = null;
                    // The ids come out in the HashMap's iteration order, not in the order the rows
                    // were clicked.
                    for (Integer row : detailAdapter.selectedMap.values()) {
                        periodId = (periodId == null ? "" : periodId + ",") + list.get(row).getId();
                    }
                    showAmountText();
                }

            }

        });

    }

    /**
     * Adds the payable amount of every position in selectedMap onto the current calcAmount. The
     * click handler sets the total to zero first, so the result is the sum of the selected rows
     * only.
     */
    private double addAmount() {
        LongOrderDetailListData orderItem;
        for (Map.Entry<Integer, Integer> entry : detailAdapter.selectedMap.entrySet()) {
            Integer value = entry.getValue();
            orderItem = list.get(value);
            double count = SystemUtils.parseDouble(orderItem.getPayable_amount());
            // Both values go through String.valueOf into BigDecimal, so the sum is exact on their
            // shortest decimal forms. For example, 0.1 + 0.2 gives 0.3 instead of
            // 0.30000000000000004.
            calcAmount = new BigDecimal(String.valueOf(calcAmount)).add(new BigDecimal(String.valueOf(count))).doubleValue();

        }
        return calcAmount;
    }

    /**
     * pos is the list position read from the checkbox tag. The same decimal-string route as
     * addAmount keeps the subtraction exact.
     */
    private double decreaseAmount(int pos) {
        LongOrderDetailListData orderItem = list.get(pos);
        calcAmount = new BigDecimal(String.valueOf(calcAmount)).subtract(new BigDecimal(String.valueOf(SystemUtils.parseDouble(orderItem.getPayable_amount())))).doubleValue();
        return calcAmount;
    }

    private void showAmountText() {
        // A total of zero or less disables the pay button and clears the amount text. The operate
        // bar stays visible in both branches.
        if (calcAmount <= 0) {
            operate_ll.setVisibility(View.VISIBLE);
            left_btn.setEnabled(false);
            left_btn.setBackgroundResource(R.color.c_a6a6a6);
            this_caculate_money_tv.setText("");
        } else {
            operate_ll.setVisibility(View.VISIBLE);
            left_btn.setEnabled(true);
            left_btn.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
            // calcAmount is a double and is shown through plain string concatenation.
            this_caculate_money_tv.setText(Html.fromHtml("<font color='#FF0000'>" + (calcAmount + "") + "元</font>"));
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        // The only parameter is contractId. ParamsUtil.getSignParams is given the "get" method
        // name to match the request below.
        RequestParams requestParams = new RequestParams();
        requestParams.put("contractId", contractId);
        // The dialog is shown only if it is not already showing, so calling this again while
        // loading does not stack dialogs.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "MemberOrder/RenterLongRentDetail?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                // The body is parsed only when ParamsUtil.isLoginByOtherActivityFinish returns
                // false for it.
                if (!ParamsUtil.isLoginByOtherActivityFinish(content, longRentOrderDetailsActivity.this)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Only status 1 binds data. Any other status shows the server's "info"
                        // text in a toast.
                        if (jsonObject.optInt("status") == 1) {
                            bindData(jsonObject);
                        } else {
                            ToastUtil.showBottomtoast(longRentOrderDetailsActivity.this, jsonObject.optString("info"));
                        }

                    } catch (Exception e) {
                        // A body that is not valid JSON only prints a stack trace; the screen
                        // keeps whatever it showed before.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On a network failure the dialog closes and a fixed network message is shown.
                // Nothing is retried.
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(longRentOrderDetailsActivity.this, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Posts contractId and the id of the first period row to Pay2/GetLongRent. The response's
     * "info" is read, and the dialog closes whether the call succeeds, fails or returns a body
     * that does not parse.
     */
    public void postCancelOrderInfo() {
        String url = Constants.INTER + "Pay2/GetLongRent?";
        RequestParams request = new RequestParams();
        // list.get(0) needs at least one period row. On an empty list it throws
        // IndexOutOfBoundsException before any request is sent.
        String peroid = list.get(0).getId();
        request.put("contractId", contractId);
        request.put("periodId", peroid);
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, url, ParamsUtil.getSignParams("post", request), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject temp = new JSONObject(content);
                    String cancelTips = temp.getString("info");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable e, String data) {
                loadDialog.dismiss();
            }
        }));
    }

    /**
     * The car, rent, drive and fee sections are optional (optJSONObject), but the keys inside them
     * are read with getString or getInt, which throw when a key is missing. The catch below ends
     * the whole method silently, so a missing "end_time", for example, leaves the return, rent and
     * sign times and every later view unset.
     */
    private void bindData(final JSONObject jsonObject) {
        try {
            JSONObject detailJsonObject = jsonObject.getJSONObject("detail");
            JSONObject carInfoJsonObject = detailJsonObject.optJSONObject("car");
            if (carInfoJsonObject != null) {
                String url = carInfoJsonObject.optString("car_picture");
                AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(url, avatar_iv);
                chepai_tv.setText(carInfoJsonObject.optString("plate_no"));
                name_tv.setText(carInfoJsonObject.optString("car_brand"));
                // This local shadows the contractId field, so the field used for requests stays as
                // it was.
                String contractId = "合同号：";
                contractId = contractId + detailJsonObject.optString("contract_code");
                contract_tv.setText(contractId);
                // The status text is set only when a car object is present.
                status_tv.setText(detailJsonObject.getString("status_desc"));
            }

            JSONObject rentJsonObject = detailJsonObject.optJSONObject("rent");
            if (rentJsonObject != null) {
                get_car_time_tv.setText(rentJsonObject.getString("begin_time"));
                return_car_time_tv.setText(rentJsonObject.getString("end_time"));
                rent_time_tv.setText(rentJsonObject.getString("use_car_time"));
                sign_time_tv.setText(rentJsonObject.getString("signature_time"));
            }
            JSONObject driveJsonObject = detailJsonObject.optJSONObject("drive");
            if (driveJsonObject != null) {
                drive_range_tv.setText(driveJsonObject.getString("drive_range_desc"));
                String driveLeft = "行驶里程（超1公里收";
                // getInt drops any fraction, so a fee of 2.5 would show as 2.
                int perYuan = driveJsonObject.getInt("out_limit_mileage_fee");
                // For a fee of 3 the label becomes "行驶里程（超1公里收3元)".
                driveLeft = driveLeft + perYuan + "元)";
                drive_distance_left_tv.setText(driveLeft);
                int limitMileage = driveJsonObject.getInt("drive_limit_mileage");
                String limitMile = limitMileage + "公里";
                drive_distance_tv.setText(limitMile);
                int dayFee = driveJsonObject.getInt("out_time_fee");
                String dayFeeStr = dayFee + "元/天";
                timeout_return_car_tv.setText(dayFeeStr);
            }
            JSONObject feeJsonObject = detailJsonObject.optJSONObject("fee");
            if (feeJsonObject != null) {
                car_rent_money_tv.setText(feeJsonObject.getString("rent_fee") + "元");
                protected_money_tv.setText(feeJsonObject.getString("protection_fee") + "元");
                checker_money_tv.setText(feeJsonObject.getString("invoice_fee") + "元");
                car_deposit_money_tv.setText(feeJsonObject.getString("rental_deposit") + "元");
                car_break_money_tv.setText(feeJsonObject.getString("violence_deposit") + "元");
            }
            // all_fee, consultant_tel and is_has_period are required; if any is missing, binding
            // stops here.
            String all_fee = detailJsonObject.getString("all_fee");
            actually_contract_amount_tv.setText(Html.fromHtml("<font color='#FF0000'>" + all_fee + "元" + "</font>"));
            consultant_phone_str = detailJsonObject.getString("consultant_tel");
            // Only the value 1 shows the paid amount, the period list and the amount row. Any
            // other value hides all three.
            int hasPeroid = detailJsonObject.getInt("is_has_period");
            if (hasPeroid == 1) {
                actually_payed_amount_ll.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                this_caculate_money_ll.setVisibility(View.VISIBLE);
                double payedAmount = detailJsonObject.getDouble("paid_money");
                // The double is shown through plain string concatenation, so 500 appears as
                // "500.0元".
                actually_payed_amount_tv.setText(payedAmount + "元");
                JSONArray peroidArray = detailJsonObject.getJSONArray("period_list");
                // An empty period_list leaves the earlier list and adapter as they were.
                if (peroidArray.length() > 0) {
                    list.clear();
                    // fastjson builds a new list, and this field now points to it. The adapter
                    // created next reads this field, not the method argument.
                    list = JSON.parseArray(peroidArray.toString(), LongOrderDetailListData.class);
                    showListView(list);
                }
            } else {
                actually_payed_amount_ll.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                this_caculate_money_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void showListView(final List<LongOrderDetailListData> array) {
        // A new adapter starts with an empty selectedMap, so any earlier row selection is lost.
        detailAdapter = new longRentDetailAdapter(this);
        listview_ls.setAdapter(detailAdapter);
        // The height is set after setAdapter because it measures rows that come from the adapter.
        setListViewHeightBasedOnChildren(listview_ls);
        detailAdapter.notifyDataSetChanged();

    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void goBack() {
        // Sets RESULT_CANCELED for the caller before finishing through ActivityManager, then plays
        // the slide-out animation.
        setResult(RESULT_CANCELED);
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            return false;
        }
    });


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Only RESULT_OK is handled, so a cancelled payment screen shows no message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2584: {
                    if (data != null) {
                        // A missing "isSuccess" extra counts as a failed payment. If the data
                        // Intent is null, no toast is shown.
                        boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                        if (!isSuccess) {
                            ToastUtil.showCentertoast(this, "您本次支付失败 !");
                            break;
                        } else {
                            ToastUtil.showCentertoast(this, "您本次支付成功 。");
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The consultant number comes from the detail response, while the service number is the
        // fixed Constants.Phone.
        switch (v.getId()) {
            case R.id.rl_order_consultant_phone:
                SystemUtils.callPhone(this, consultant_phone_str);
                break;
            case R.id.rl_order_service_phone:
                SystemUtils.callPhone(this, Constants.Phone);
                break;
        }
    }

    @Override
    public void onResultCallback(OrderStepInfoBean orderStepInfoBean) {
        // Only logs the call; the bean is not used.
        LogUtil.i("longRentOrderDetailsActivity", "onResultCallback");
    }

    @Override
    public void onRefresh(PullDownScrollView view) {

    }

    @Override
    public void onRefreshCallback() {

    }


    /**
     * Caches the row views. By the code in getView, tv_appName shows the period label, tv_app_size
     * the payable amount, tv_app_producer the last pay time and tv_app_download the status text.
     */
    static class ViewHolder {
        CheckBox cb_op;
        TextView tv_appName;
        TextView tv_app_size;
        TextView tv_app_producer;
        TextView tv_app_download;

    }

    /**
     * Reads the outer list field, so the rows always reflect whatever list currently refers to.
     * selectedMap holds the checked positions as both keys and values.
     */
    private class longRentDetailAdapter extends BaseAdapter {

        private Context ctx;
        private Map<Integer, Integer> selectedMap;

        public longRentDetailAdapter(Context ctx) {
            this.ctx = ctx;
            selectedMap = new HashMap<Integer, Integer>();
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; nothing here relies on stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle. Recycled rows get their
            // holder back from the tag.
            if (convertView == null) {
                view = LayoutInflater.from(ctx).inflate(R.layout.long_rent_listview_item, null);
                holder = new ViewHolder();
                holder.cb_op = (CheckBox) view.findViewById(R.id.item_list_long_rent_cb);
                holder.tv_appName = (TextView) view.findViewById(R.id.long_rent_listview_item_fee_left);
                holder.tv_app_size = (TextView) view.findViewById(R.id.long_rent_listview_item_fee_right);
                holder.tv_app_producer = (TextView) view.findViewById(R.id.long_rent_listview_item_last_left);
                holder.tv_app_download = (TextView) view.findViewById(R.id.long_rent_listview_item_last_right);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final LongOrderDetailListData item = list.get(position);
            // The tag is rewritten on every bind because recycled views move between positions.
            // The click handler uses this tag to find the row.
            holder.cb_op.setTag(position);
            int status = item.getStatus();
                // Status 0 rows take their checked state from selectedMap, so the check marks
                // survive scrolling and recycling. Status 10 and 30 rows get a disabled checkbox.
                if (status == 0) {
                    if (selectedMap.containsKey(position)) {
                        holder.cb_op.setChecked(true);
                    } else {
                        holder.cb_op.setChecked(false);
                    }
                } else if (status == 10) {
                    holder.cb_op.setEnabled(false);
                } else if (status == 30) {
                    holder.cb_op.setEnabled(false);
                }
            // Positions start at 0, so the first row reads "第1期 费用".
            String oneLeft = "第" + (position + 1) + "期 费用";
            holder.tv_appName.setText(oneLeft);
            holder.tv_app_size.setText(item.getPayable_amount() + "元");// 需付费用
            holder.tv_app_producer.setText("最后付款" + item.getPay_time());
            holder.tv_app_download.setText(item.getStatus_desc());
            return view;
        }
    }


    // Sizes the ListView so that all of its rows are shown at once.
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Measures each row with measure(0, 0), that is unspecified width and height, and sums the
        // heights. It then adds one divider between each pair of rows and 20 more pixels. For
        // example, 3 rows of 60 px with a 1 px divider give 180 + 2 + 20 = 202.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                // Passing null as convertView makes the adapter inflate a fresh row for each
                // measurement.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // With no rows, the height works out to 20 minus one divider height, because the count
            // minus one is -1.
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1) + 20;
            listView.setLayoutParams(params);
        }

    }

}
