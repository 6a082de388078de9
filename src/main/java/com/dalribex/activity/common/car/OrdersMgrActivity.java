/*
 * Lists a car shop's orders, filtered by one status at a time, from a single server page of up to
 * twenty. initView builds a row of seven tab views in code and binds an OrderAdapter to the shared
 * orders list. doBusiness selects the starting tab, and every tab tap goes through selectTab,
 * which sets status, restyles the tabs and fetches again. Each reply replaces the list's contents
 * in place before the adapter is notified, and tapping a row opens its reservation details.
 */
package com.dalribex.activity.common.car;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.OrderAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.Order;
import com.dalribex.my.ReservationDetailsA;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理 of a car shop (corporate owner): its orders by state, one tab a state. The "status"
 * extra picks the first tab: 1 waiting for agreement, 2 waiting to pick up, 3 in use, 4 waiting
 * for settlement, 5 waiting for review, 6 finished, 7 cancelled. An order opens its detail.
 */
public class OrdersMgrActivity extends AbstractBaseActivity {

    /**
     * Tab labels in display order; tab index i stands for order status i + 1, so "待同意" is 1 and
     * "已取消" is 7.
     */
    private static final String[] TABS = {"待同意", "待用车", "用车中", "待结算", "待评价", "已完成", "已取消"};

    private int status;
    private final List<TextView> tabViews = new ArrayList<TextView>();
    private final List<Order> orders = new ArrayList<Order>();
    private OrderAdapter adapter;
    private TextView emptyTv;

    @Override
    public int bindLayout() {
        return R.layout.activity_orders_mgr;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("订单管理");
        // Starts on status 1 when no extra is given; a value outside 1 to 7 highlights no tab but
        // is still sent to the server.
        status = getIntent().getIntExtra("status", 1);
        LinearLayout tabs = (LinearLayout) view.findViewById(R.id.orders_mgr_tabs_ll);
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TABS[i]);
            tab.setPadding(16, 24, 16, 24);
            tab.setOnClickListener(new TabClickListener(i + 1));
            // Zero width with weight 1 gives all seven tabs equal shares of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tab);
        }
        emptyTv = (TextView) view.findViewById(R.id.orders_mgr_empty_tv);
        ListView listView = (ListView) view.findViewById(R.id.orders_mgr_lv);
        adapter = new OrderAdapter(this, orders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OrderClickListener());
    }

    @Override
    public void doBusiness(Context mContext) {
        selectTab(status);
    }

    private void selectTab(int newStatus) {
        status = newStatus;
        for (int i = 0; i < tabViews.size(); i++) {
            // The tab index is 0-based and status is 1-based: status 3 highlights the third tab,
            // index 2.
            tabViews.get(i).setSelected(i + 1 == status);
            tabViews.get(i).setTextColor(i + 1 == status ? 0xFFFF8800 : 0xFF333333);
        }
        getOrders();
    }

    private void getOrders() {
        RequestParams params = new RequestParams();
        params.put("status", status + "");
        params.put("isCorporation", "1");
        // Only the first page of 20 is requested, so a status with more orders shows just those
        // 20.
        params.put("page", "1");
        params.put("pagelimit", "20");
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this,
                Constants.INTER + "MemberOrder/ChedongOrderList?", ParamsUtil.getSignParams("get", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) loadDialog.dismiss();
                        // The list is cleared before parsing, so a non-1 status or an unreadable
                        // reply leaves it empty with the empty view shown, not the previous tab's
                        // orders.
                        orders.clear();
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.optInt("status") == 1) {
                                JSONArray list = json.optJSONArray("list");
                                // A missing list is parsed as "[]", which gives no orders instead
                                // of an error.
                                orders.addAll(JSON.parseArray(list == null ? "[]" : list.toString(), Order.class));
                            } else {
                                ToastUtil.showBottomtoast(context, json.optString("info"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        emptyTv.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // On failure the orders and the empty view are left as they were.
                        if (loadDialog.isShowing()) loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    private class TabClickListener implements View.OnClickListener {
        /**
         * The 1-based status this tab selects, fixed when the tab is built.
         */
        private final int tabStatus;

        TabClickListener(int tabStatus) {
            this.tabStatus = tabStatus;
        }

        @Override
        public void onClick(View v) {
            selectTab(tabStatus);
        }
    }

    private class OrderClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(OrdersMgrActivity.this, ReservationDetailsA.class);
            // position indexes orders directly, since no header rows are added to the list; the
            // detail screen gets the order id with isCheDong set to true.
            intent.putExtra("orderId", orders.get(position).getOrder_id());
            intent.putExtra("isCheDong", true);
            startActivity(intent);
        }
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
