/*
 * Opens the screen that matches a tapped order's rent type, taking the order from the adapter at
 * the tapped position.
 */
package com.dalribex.activity.user.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalribex.carpool.PayOwnerActivity;
import com.dalribex.my.ReservationDetailsA;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.activity.drivetest.OwnerOrderDetailActivity;
import com.dalribex.model.Order;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * ListView item 监听
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final InvoiceOrderActivity activity;

    OrderItemClickListener(InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The cast assumes the adapter holds Order items. A null item skips navigation, but the
        // trace is still closed at the end.
        Order order= (Order) parent.getItemAtPosition(position);
        Intent intent = null;
        if (order != null) {
            // Rent types 1, 2 and 5 fill in this blank intent, each with its own extras. Types 0
            // and 3 replace it with one built by the target screen's getInstance factory.
            intent = new Intent();
            String order_id = order.getOrder_id();
            // The rent type string is parsed to a number here. A non-numeric value throws
            // NumberFormatException before onItemClickExit is reached.
            switch (Integer.valueOf(order.getRent_type())) {
                case 0://日租详情
                    intent = OrderDetailActivity.getInstance(activity, order_id);
                    break;
                case 1:
                    // This branch passes the id under "orderId", as does type 2, while type 5 uses
                    // "order_id". Each key has to match what its target screen reads.
                    intent.setClass(activity, ReservationDetailsA.class);
                    intent.putExtra("orderId", order_id);
                    intent.putExtra("isCheDong", false);
                    break;
                case 2:
                    intent.setClass(activity, OwnerOrderDetailActivity.class);
                    intent.putExtra("orderId", order_id);
                    intent.putExtra("isBak", "1");
                    break;
                case 3://时租详情
                    intent = OrderDetailHourRentedActivity.getInstance(activity, order_id);
                    // Adds "from" = 3 on top of whatever extras the factory already set.
                    intent.putExtra("from", 3);
                    break;
                case 5:
                    intent.setClass(activity, PayOwnerActivity.class);
                    intent.putExtra("order_id", order_id);
                    break;
                default:
                    // unknown rent type: nothing to open
                    intent = null;
                    break;
            }
            // The intent is null only after the default branch. For example, rent type 4 matches
            // no case, so tapping such a row opens nothing.
            if (intent != null) {
                this.activity.startActivity(intent);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
