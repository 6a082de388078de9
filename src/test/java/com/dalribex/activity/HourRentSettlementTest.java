/*
 * Opens the hourly rental order T900 against a LoggedInBackend built from "hoursettle", and waits
 * until the settlement amount reads 35.00. Then it checks that the order area holds the settlement
 * fragment, and it compares the duration, the two fee rows, the coupon count and the button's text
 * with the expected strings.
 */
package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.fragment.common.order.hourrented.OrderSettlementHourRentedFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An hourly rental at its last step: the order shows the settlement, with the fee, its rows and the coupon. */
@RunWith(RobolectricTestRunner.class)
public class HourRentSettlementTest {

    @Rule
    public LoggedInBackend backend = new LoggedInBackend("hoursettle");

    @Test
    public void showsTheFeeToSettleWithItsRows() {
        // setup() takes the activity through create, start and resume, so its views exist and the
        // order can load for the trade id given in the intent.
        OrderDetailHourRentedActivity order = Robolectric.buildActivity(OrderDetailHourRentedActivity.class,
                new Intent().putExtra("tradeId", "T900")).setup().get();
        final TextView amount = order.findViewById(R.id.amount_settlement_hour_rented_tv);
        // The other checks depend on the loaded order, so they run only after the amount shows
        // 35.00; the null test covers a layout that has no such view.
        LoggedInBackend.waitFor(() -> amount != null && "35.00".equals(amount.getText().toString()));
        assertTrue(order.getSupportFragmentManager().findFragmentById(R.id.content_order_detail_fl)
                instanceof OrderSettlementHourRentedFragment);
        assertEquals("2小时", ((TextView) order.findViewById(R.id.date_settlement_hour_rented_tv)).getText().toString());
        LinearLayout rows = order.findViewById(R.id.info_settlement_hour_rented_ll);
        // Exactly two rows: the first has a title and a price, while the second shows only its
        // label.
        assertEquals(2, rows.getChildCount());
        assertEquals("租金", ((TextView) rows.getChildAt(0).findViewById(R.id.title_item_dialog_zujin_jijia_tv)).getText().toString());
        assertEquals("30.00", ((TextView) rows.getChildAt(0).findViewById(R.id.price_item_dialog_zujin_jijia_tv)).getText().toString());
        // A row of one item shows its label alone.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.price_item_dialog_zujin_jijia_tv).getVisibility());
        assertEquals("1张可用", ((TextView) order.findViewById(R.id.amount_coupon_settlement_hour_rented_tv)).getText().toString());
        // Nothing to pay at once: the button confirms the settlement.
        assertEquals("确认结算", ((TextView) order.findViewById(R.id.pay_settlement_hour_rented_btn)).getText().toString());
    }
}
