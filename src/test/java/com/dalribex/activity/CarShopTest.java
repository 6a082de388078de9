/*
 * Covers two flows against the carshop replies. In the first, the shop page loads its title and a
 * count of 3 orders awaiting agreement, and that row opens OrdersMgrActivity, which lists one
 * order fetched with status 1. In the second, the rental-type page, opened for rent R5, loads day
 * rental as on. Switching it opens a confirmation dialog, and the change is sent only after the
 * dialog's button is pressed.
 */
package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.car.CarShopActivity;
import com.dalribex.activity.common.car.OrdersMgrActivity;
import com.dalribex.activity.common.publish.SupportServiceTypeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/** The owner's car shop, its orders by state, and the kinds of rental a car is offered for. */
@RunWith(RobolectricTestRunner.class)
public class CarShopTest {

    @Rule
    public LoggedInBackend backend = new LoggedInBackend("carshop");

    @Test
    public void showsTheShopAndOpensItsOrdersWaitingForAgreement() {
        CarShopActivity shop = Robolectric.buildActivity(CarShopActivity.class).setup().get();
        final TextView title = shop.findViewById(R.id.my_new_bartitle);
        // The shop title comes from a reply, so the wait holds off the asserts until it is filled
        // in.
        LoggedInBackend.waitFor(() -> "宝驾车行".equals(title.getText().toString()));
        assertEquals("宝驾车行", title.getText().toString());
        assertEquals("3", ((TextView) shop.findViewById(R.id.shop_item_txt_tongyi_tip)).getText().toString());

        shop.findViewById(R.id.shop_item_txt_tongyi_view).performClick();
        Intent toOrders = shadowOf(shop).getNextStartedActivity();
        assertEquals(OrdersMgrActivity.class.getName(), toOrders.getComponent().getClassName());

        OrdersMgrActivity orders = Robolectric.buildActivity(OrdersMgrActivity.class, toOrders).setup().get();
        final ListView list = orders.findViewById(R.id.orders_mgr_lv);
        // The orders list is fetched after the screen starts; waiting for one row keeps the count
        // check from seeing an empty adapter.
        LoggedInBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", backend.request("/MemberOrder/ChedongOrderList").query.get("status"));
    }

    @Test
    public void turnsDayRentalOffAfterConfirming() {
        Intent start = new Intent().putExtra("rentId", "R5");
        SupportServiceTypeActivity types = Robolectric.buildActivity(SupportServiceTypeActivity.class, start).setup().get();
        final CompoundButton dayRental = types.findViewById(R.id.type_rizu_switchButton);
        // The switch starting checked shows the loaded business types had day rental on, and the
        // request must echo the rentId from the start intent.
        LoggedInBackend.waitFor(dayRental::isChecked);
        assertEquals("R5", backend.request("/PublishCar/getCarSupportBusiness").query.get("rentId"));

        dayRental.performClick();
        // Clicking the switch opens a confirmation dialog, and the set request is looked up only
        // after that dialog's button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.reset_dialog_btn).performClick();
        BackendServer.Recorded set = backend.request("/PublishCar/setCarSupportBusiness");
        assertEquals("1", set.query.get("flag"));
        assertEquals("1", set.query.get("businessTypeId"));
    }
}
