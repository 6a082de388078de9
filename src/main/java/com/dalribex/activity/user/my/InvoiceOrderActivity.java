/*
 * Pages through the orders the server offers for invoicing, 10 at a time, and tracks the total of
 * the ticked ones. doBusiness loads page 1. HeaderRefreshListener resets to page 1, and
 * FooterLoadListener moves on a page unless the last page was short. Both go through
 * getInvoiceOrderList, whose callback sets FALGMORE and fills the adapter. The adapter reports the
 * ticked total through OnItemChecked, which gates the apply button, and setOrderIds reads the
 * chosen ids from the adapter. The listeners change the shared fields currentPage, Flag and
 * FALGMORE before each request.
 */
package com.dalribex.activity.user.my;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.InvoiceOrderAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.Order;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 可开发票的订单列表: the user ticks orders, the total is shown, and "apply" opens
 * InvoiceApplyActivity with the amount and the ticked order ids. Paging goes through the nested
 * FooterLoadListener and HeaderRefreshListener, retry through LoadingRetryListener.
 */
public class InvoiceOrderActivity extends AbstractBaseActivity implements InvoiceOrderAdapter.OnItemCheckedListener {

    /**
     * Page sent with the next request: it starts at 1, a pull-down resets it to 1, and a footer
     * load after a full page raises it by one.
     */
    int currentPage = 1;
    /** 0 : 下拉刷新 1 : 上拉加载 */
    int Flag = 0;
    /** 为true时加载更多不翻页 */
    boolean FALGMORE = false;
    /** 选中订单的总金额 */
    double mAmount = 0;
    /** 选中订单的id, 以逗号分隔 */
    String mOrderIds = "";

    private ListView mListView;
    private PullToRefreshView mPullRefreshView;
    private MLoadingView londingView_rl;
    private TextView amount_tv;
    private Button apply_btn;
    private InvoiceOrderAdapter mAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_order;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("按订单开票");
        mListView = (ListView) view.findViewById(R.id.invoice_order_lv);
        mPullRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        londingView_rl = (MLoadingView) view.findViewById(R.id.londingView_rl);
        amount_tv = (TextView) view.findViewById(R.id.amount_invoice_order_tv);
        apply_btn = (Button) view.findViewById(R.id.apply_invoice_order_btn);
        londingView_rl.setAgainInter(new LoadingRetryListener(this));
        mPullRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        mPullRefreshView.setOnFooterLoadListener(new FooterLoadListener(this));
        mListView.setOnItemClickListener(new OrderItemClickListener(this));
        apply_btn.setOnClickListener(new ApplyClickListener(this));
        mAdapter = new InvoiceOrderAdapter(this);
        mAdapter.setOnItemCheckedListener(this);
        mListView.setAdapter(mAdapter);
        // Starts the total at 0.00元, with the apply button disabled until an order is ticked.
        OnItemChecked(0);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The first load uses Flag 0, so its page goes to addFirstPageDatas.
        getInvoiceOrderList(Flag, "0");
    }

    @Override
    public void OnItemChecked(double amount) {
        mAmount = amount;
        // Formatted to two decimals, so 35.5 shows as 35.50元. Apply is enabled only for a total
        // above zero, so a total of 0 or below disables it.
        amount_tv.setText(String.format("%.2f", amount) + "元");
        apply_btn.setEnabled(amount > 0);
    }

    /** 把选中的订单id拼成以逗号结尾的字符串（提交时去掉最后的逗号） */
    void setOrderIds() {
        StringBuilder ids = new StringBuilder();
        // Each id gets a comma after it: ids 12 and 15 give "12,15,", and no ids give an empty
        // string.
        for (String id : mAdapter.getOrderIdList()) {
            ids.append(id).append(",");
        }
        mOrderIds = ids.toString();
    }

    /** 获取可开发票的订单, page by page (10 a page) */
    void getInvoiceOrderList(final int flag, final String status) {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        // Sends the current page with a fixed size of 10, the same 10 the callback compares
        // against.
        requestParams.put("page", currentPage + "");
        requestParams.put("pageSize", "10");
        requestParams.put("status", status);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this,
                Constants.INTER + "MemberFinancial/getInvoiceOrderList?", ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) loadDialog.dismiss();
                        // Both the header and footer spinners are stopped, whichever one started
                        // the request. The retry view is hidden on success and shown on failure.
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                        londingView_rl.setVisibility(View.GONE);
                        // When ParamsUtil.isLoginByOtherActivity returns true, the response is not
                        // parsed further.
                        if (ParamsUtil.isLoginByOtherActivity(content, (Activity) context)) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.optInt("status") != 1) {
                                ToastUtil.showBottomtoast(context, json.optString("info"));
                                return;
                            }
                            // A missing list parses as empty, so FALGMORE becomes true because 0 <
                            // 10. A page of 7 also sets it, and a page of 10 clears it.
                            JSONArray array = json.optJSONArray("list");
                            List<Order> list = com.alibaba.fastjson.JSON.parseArray(
                                    array == null ? "[]" : array.toString(), Order.class);
                            // A short page means there is nothing more: the next footer load asks
                            // for the same page again instead of skipping ahead.
                            FALGMORE = list.size() < 10;
                            if (flag == 0) {
                                mAdapter.addFirstPageDatas(list);
                            } else {
                                mAdapter.addOtherPageDatas(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) loadDialog.dismiss();
                        mPullRefreshView.onHeaderRefreshFinish();
                        mPullRefreshView.onFooterLoadFinish();
                        londingView_rl.setVisibility(View.VISIBLE);
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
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

    /**
     * 上拉加载
     */
    static class FooterLoadListener implements PullToRefreshView.OnFooterLoadListener {
        /**
         * These static listeners keep the activity in this field and change its paging fields
         * directly.
         */
        final InvoiceOrderActivity activity;

        FooterLoadListener(InvoiceOrderActivity activity) {
            this.activity = activity;
        }

        public void onFooterLoad(PullToRefreshView view) {
            // After a short page the page number stays put, so the same page is asked for again;
            // otherwise it advances, for example from 2 to 3.
            if (!activity.FALGMORE) {
                activity.currentPage = activity.currentPage + 1;
            }
            // Flag 1 makes the callback pass the result to addOtherPageDatas.
            activity.Flag = 1;
            activity.getInvoiceOrderList(activity.Flag, "0");
        }
    }

    /**
     * 下拉刷新
     */
    static class HeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
        final InvoiceOrderActivity activity;

        HeaderRefreshListener(InvoiceOrderActivity activity) {
            this.activity = activity;
        }

        public void onHeaderRefresh(PullToRefreshView view) {
            // Page 1 and Flag 0 make the callback pass the result to addFirstPageDatas.
            activity.currentPage = 1;
            activity.Flag = 0;
            activity.getInvoiceOrderList(activity.Flag, "0");
            // Cleared after the request is sent; the callback runs later and sets FALGMORE again
            // from the size of the new first page.
            activity.FALGMORE = false;
        }
    }
}
