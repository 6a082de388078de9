/*
 * Covers five hourly-rental screens, each built straight from an intent against the hourrent
 * replies. The order path loads the estimate for rent R21, and the rent button checks for a
 * processing order and shows a tip. Pressing OK leads to the Init and Submit requests and then to
 * the order detail for the trade the backend returned. The other tests cover a cancelled order's
 * detail, the photo page before pick-up, the return checklist, and the map filter opened with a
 * null car type list.
 */
package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.car.CostEstimateHourRentedActivity;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.activity.common.order.PhotoTakeActivity;
import com.dalribex.activity.renterhour.RenterHourScreenActivity;
import com.dalribex.activity.renterhour.ReturnCarConfirmActivity;
import com.dalribex.fragment.common.order.hourrented.OrderCancelHourRentedFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Rent a car by the hour: from the cost estimate to the order, and the return checklist. */
@RunWith(RobolectricTestRunner.class)
public class HourRentTest {

    @Rule
    public LoggedInBackend backend = new LoggedInBackend("hourrent");

    @Test
    public void ordersTheEstimatedCar() {
        Intent start = new Intent().putExtra("id", "R21").putExtra("carItemId", "C21");
        final CostEstimateHourRentedActivity estimate = Robolectric.buildActivity(CostEstimateHourRentedActivity.class, start).setup().get();
        final TextView name = estimate.findViewById(R.id.estimate_car_name);
        LoggedInBackend.waitFor(() -> "日产轩逸".equals(name.getText().toString()));
        assertEquals("R21", backend.request("/TradeHour/getEstimatingInfo").query.get("rentId"));
        // With no pick-up time chosen yet, the return time asks for one first.
        estimate.findViewById(R.id.shizu_estimate_return_time).performClick();
        assertEquals("请选择取车时间", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity leaves the queue as it is, so a later getNextStartedActivity
        // still sees the first activity started.
        assertNull(shadowOf(estimate).peekNextStartedActivity());

        estimate.findViewById(R.id.shizu_estimate_text_rent).performClick();
        // The test expects this request to have been made by the rent button before the tip dialog
        // appears.
        backend.request("/TradeHour/GetProcessingOrder");
        // Requiring the ok button, not just any dialog, keeps another dialog that happens to be
        // the latest from ending the wait.
        LoggedInBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.ok_btn).performClick();

        assertEquals("R21", backend.request("/TradeHour/Init").query.get("rentId"));
        // T900 is not in the start intent, so the Submit form carries a trade id taken from a
        // reply, and the order detail is opened with that same id.
        assertEquals("T900", backend.request("/TradeHour/Submit").form.get("tradeId"));
        LoggedInBackend.waitFor(() -> shadowOf(estimate).peekNextStartedActivity() != null);
        Intent toOrder = shadowOf(estimate).getNextStartedActivity();
        assertEquals(OrderDetailHourRentedActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals("T900", toOrder.getStringExtra("tradeId"));
    }

    @Test
    public void showsACancelledOrderWithItsCancelStep() {
        OrderDetailHourRentedActivity order = Robolectric.buildActivity(OrderDetailHourRentedActivity.class,
                new Intent().putExtra("tradeId", "T900")).setup().get();
        final TextView status = order.findViewById(R.id.status_order_car_info_tv);
        LoggedInBackend.waitFor(() -> "订单已取消".equals(status.getText().toString()));
        assertEquals("订单已取消", status.getText().toString());
        assertEquals("T900", backend.request("/RenterOrderHour/RenterDetail").query.get("orderId"));
        // The cancelled state is also checked by which fragment fills the detail area, not only by
        // the status text.
        assertTrue(order.getSupportFragmentManager().findFragmentById(R.id.content_order_detail_fl)
                instanceof OrderCancelHourRentedFragment);
    }

    @Test
    public void asksTheOwnerForTwoPhotosAndNoReturnPhotosBeforeTheCarIsTaken() {
        // The intent comes from PhotoTakeActivity's own getInstance, so its extras are the ones
        // that method builds; here the request uses ownerType 2, whereas the dispute page uses 1.
        Intent start = PhotoTakeActivity.getInstance(RuntimeEnvironment.getApplication(), "T900", 101, true);
        PhotoTakeActivity photos = Robolectric.buildActivity(PhotoTakeActivity.class, start).setup().get();
        assertEquals("2", backend.request("/RenterOrder/TakeCarPicture").query.get("ownerType"));
        assertEquals(View.GONE, photos.findViewById(R.id.second_line_take_photo_ll).getVisibility());
        assertEquals(View.GONE, photos.findViewById(R.id.return_photo_take_photo_btn).getVisibility());
        assertEquals(View.GONE, photos.findViewById(R.id.owners_photos_take_photo_tv).getVisibility());
    }

    @Test
    public void returnsTheCarAfterTheChecklist() {
        final ReturnCarConfirmActivity checklist = Robolectric.buildActivity(ReturnCarConfirmActivity.class,
                new Intent().putExtra("orderId", "T900").putExtra("carItemId", "C21")).setup().get();
        final ListView items = checklist.findViewById(R.id.tip_mylistview);
        LoggedInBackend.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        assertEquals(2, items.getAdapter().getCount());

        checklist.findViewById(R.id.button_tip_renturn_car).performClick();
        // As on the estimate page, the prompt request is looked up before waiting for the dialog
        // that has ok_dialog_quche_btn.
        backend.request("/PublicPart/GetCloseRenturnPrompt");
        LoggedInBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog_quche_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog_quche_btn).performClick();
        BackendServer.Recorded change = backend.request("/RenterOrderHour/JiakeChangeOrder");
        // Confirming sends JiakeChangeOrder for the same order with status 700, after which the
        // checklist finishes itself.
        assertEquals("700", change.query.get("status"));
        assertEquals("T900", change.query.get("orderId"));
        LoggedInBackend.waitFor(checklist::isFinishing);
        assertTrue(checklist.isFinishing());
    }

    @Test
    public void opensTheMapFilterWithNoCarTypesToChooseFrom() {
        // The map sends its car types under "list", which is null while the map has none.
        Bundle types = new Bundle();
        // Putting null under list gives the filter an extra that exists but holds nothing;
        // rl_danche is then hidden and the car list adapter is empty.
        types.putSerializable("list", null);
        RenterHourScreenActivity filter = Robolectric.buildActivity(RenterHourScreenActivity.class,
                new Intent().putExtras(types)).setup().get();
        assertEquals(View.GONE, filter.findViewById(R.id.rl_danche).getVisibility());
        assertEquals(0, ((ListView) filter.findViewById(R.id.listView_car)).getAdapter().getCount());
    }
}
