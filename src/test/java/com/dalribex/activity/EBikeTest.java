/*
 * Drives the e-bike screens under Robolectric against the canned backend of the LoggedInBackend
 * rule, and follows each hand-off between screens through the intent it starts. Each test builds
 * one screen, waits for the views the backend fills, taps through it, then checks both the
 * recorded requests and the extras of the next intent. It then builds the next screen from that
 * intent. The retry test also swaps the shared Constants.INTER address for one round and restores
 * it, so later requests reach the backend again.
 */
package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.order.PhotoReturnActivity;
import com.dalribex.config.Constants;
import com.dalribex.ebike.AccidentHandlingEbikeActivity;
import com.dalribex.ebike.EBikeCostEstimateActivity;
import com.dalribex.ebike.EBikeMainActivity;
import com.dalribex.ebike.PhotoTakeEbikeActivity;
import com.dalribex.ebike.order.OrderDetailEbikeActivity;
import com.dalribex.ebike.order.UsingCarHourEbikeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.BackendServer;

/** Rent an e-bike by the hour, photograph it and report an accident. */
@RunWith(RobolectricTestRunner.class)
public class EBikeTest {

    @Rule
    public LoggedInBackend backend = new LoggedInBackend("ebike");

    @Test
    public void rentsAnEBikeOfAStation() {
        // The extras stand for a tap on a station: type "chezhan", station id S9 and list position
        // 0. The group search below must carry that id in its JSON body.
        Intent tapped = new Intent().putExtra("carOrSiteId", "S9").putExtra("type", "chezhan").putExtra("position", 0);
        EBikeMainActivity station = Robolectric.buildActivity(EBikeMainActivity.class, tapped).setup().get();
        final ListView bikes = station.findViewById(R.id.renter_hour_car_lv);
        // The list fills when the backend reply arrives, so the test polls until exactly one bike
        // row is there before touching it.
        LoggedInBackend.waitFor(() -> bikes.getAdapter().getCount() == 1);
        assertTrue(backend.request("/car/map/search/groupList").form.get("body").contains("\"id\":\"S9\""));
        // getView(0, null, bikes) builds a fresh row view to pass as the clicked view; the item
        // click then starts the estimate screen, which is read back from the shadow.
        bikes.performItemClick(bikes.getAdapter().getView(0, null, bikes), 0, 0);
        Intent toEstimate = shadowOf(station).getNextStartedActivity();
        assertEquals(EBikeCostEstimateActivity.class.getName(), toEstimate.getComponent().getClassName());
        // The id 3301 is not in the tapped intent, so it must come from the backend's bike row. S9
        // shows that the tapped station's id is passed through.
        assertEquals("3301", toEstimate.getStringExtra("id"));
        assertEquals("S9", toEstimate.getStringExtra("corporationId"));

        final EBikeCostEstimateActivity estimate = Robolectric.buildActivity(EBikeCostEstimateActivity.class, toEstimate).setup().get();
        final TextView name = estimate.findViewById(R.id.estimate_car_name);
        LoggedInBackend.waitFor(() -> "小牛电动 N1s".equals(name.getText().toString()));
        // After the rent tap the tip dialog is awaited by its ok button, not just by any dialog,
        // since the button is what the next step clicks.
        estimate.findViewById(R.id.shizu_estimate_text_rent).performClick();
        // The processing-order request is looked up in the backend record before the dialog is
        // awaited.
        backend.request("/TradeHour/GetProcessingOrder");
        LoggedInBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.ok_btn).performClick();
        // Confirming the tip submits the order, and T77 must be the trade id in the submit form.
        assertEquals("T77", backend.request("/TradeHour/Submit").form.get("tradeId"));
        // The order screen starts only after the submit reply, so peek, which does not consume the
        // intent, is polled before getNextStartedActivity takes it.
        LoggedInBackend.waitFor(() -> shadowOf(estimate).peekNextStartedActivity() != null);
        Intent toOrder = shadowOf(estimate).getNextStartedActivity();
        assertEquals(OrderDetailEbikeActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals("T77", toOrder.getStringExtra("tradeId"));
    }

    @Test
    public void confirmingAgainAfterAFailedOrderKeepsTheReturnStation() {
        // Starts straight at the estimate screen with the extras the station list would pass.
        Intent toEstimate = new Intent().putExtra("id", "3301").putExtra("corporationId", "S9");
        final EBikeCostEstimateActivity estimate = Robolectric.buildActivity(EBikeCostEstimateActivity.class, toEstimate).setup().get();
        final TextView name = estimate.findViewById(R.id.estimate_car_name);
        LoggedInBackend.waitFor(() -> "小牛电动 N1s".equals(name.getText().toString()));
        // Constants.INTER is a static read by every screen. The value is saved so that the swap
        // made in attempt 0 can be undone.
        String server = Constants.INTER;
        for (int attempt = 0; attempt < 2; attempt++) {
            // The latest dialog before the tap is kept so the wait below passes only on the dialog
            // this attempt opens, not on attempt 0's.
            final Dialog before = ShadowDialog.getLatestDialog();
            estimate.findViewById(R.id.shizu_estimate_text_rent).performClick();
            LoggedInBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
            if (attempt == 0) {
                Constants.INTER = "http://127.0.0.1:1/"; // the first order cannot reach the server
            }
            // The address is swapped only after the dialog has appeared, so the failure falls on
            // the confirm step and not on opening the tip.
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
            // Restored straight after the click so that attempt 1 and the Init check below reach
            // the backend again.
            Constants.INTER = server;
            LoggedInBackend.settle();
        }
        // After one failed confirm and one good one, the Init request must still name S9 as the
        // return station.
        assertEquals("S9", backend.request("/TradeHour/Init").query.get("return_corporation_id"));
    }

    @Test
    public void uploadsAPickUpPhotoAndGoesOnToTheReturnPhotos() throws Exception {
        // The start intent comes from the activity's own factory for order E5, with 102 and false
        // passed as they stand.
        Intent start = PhotoTakeEbikeActivity.getInstance(org.robolectric.RuntimeEnvironment.getApplication(), "E5", 102, false);
        PhotoTakeEbikeActivity photos = Robolectric.buildActivity(PhotoTakeEbikeActivity.class, start).setup().get();
        final TextView tip = photos.findViewById(R.id.desc1_take_photo_tv);
        LoggedInBackend.waitFor(() -> "请拍摄车辆四角".equals(tip.getText().toString()));
        // Opening the screen fetches the pick-up picture list with pictureType 1.
        assertEquals("1", backend.request("/RenterOrder/TakeCarPicture").query.get("pictureType"));

        // The front-left slot starts a picker for a result. The test answers it with a real JPEG
        // path in the "PATH" extra, as the picker would.
        photos.findViewById(R.id.photo_front_left_take_photo_iv).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(photos).getNextStartedActivityForResult();
        File picture = File.createTempFile("front_left", ".jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 100x60 bitmap compressed to JPEG at quality 90 gives a small image file that can be
        // decoded, for the screen to load and upload.
        Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(photos).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", picture.getAbsolutePath()));
        // The upload is read back by its multipart part "picture". locationType 11 is what the
        // front-left slot sends, along with order E5.
        BackendServer.Recorded upload = backend.upload("/RenterOrder/TakeCarPicture", "picture");
        assertEquals("E5", upload.query.get("orderId"));
        assertEquals("11", upload.query.get("locationType"));

        View toReturn = photos.findViewById(R.id.return_photo_take_photo_btn);
        // After the upload, the button to the return photos must be visible before it is clicked.
        assertEquals(View.VISIBLE, toReturn.getVisibility());
        toReturn.performClick();
        Intent next = shadowOf(photos).getNextStartedActivity();
        assertEquals(PhotoReturnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("E5", next.getStringExtra("orderId"));
    }

    @Test
    public void reportsAnAccidentFromTheOrderInUse() {
        final OrderDetailEbikeActivity order = Robolectric.buildActivity(OrderDetailEbikeActivity.class,
                OrderDetailEbikeActivity.getInstance(RuntimeEnvironment.getApplication(), "E5")).setup().get();
        // The wait covers three things that are set at different times: the in-use fragment in the
        // container, its price view, and the price text taken from the detail reply.
        LoggedInBackend.waitFor(() -> order.getSupportFragmentManager().findFragmentById(R.id.content_order_detail_fl)
                instanceof UsingCarHourEbikeFragment && order.findViewById(R.id.using_price) != null
                && "3".equals(((TextView) order.findViewById(R.id.using_price)).getText().toString()));
        assertEquals("E5", backend.request("/RenterOrderHour/RenterDetail").query.get("orderId"));
        assertEquals("3", ((TextView) order.findViewById(R.id.using_price)).getText().toString());

        order.findViewById(R.id.accident_insure_lay).performClick();
        ShadowActivity.IntentForResult toReport = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(AccidentHandlingEbikeActivity.class.getName(), toReport.intent.getComponent().getClassName());
        // The order number NO5 comes from the detail reply and is separate from the order id E5;
        // the report intent carries both.
        assertEquals("NO5", toReport.intent.getStringExtra("orderNo"));
        assertEquals("E5", toReport.intent.getStringExtra("orderId"));

        // the report screen fetches the order's insurance record and marks the steps done
        AccidentHandlingEbikeActivity report = Robolectric.buildActivity(AccidentHandlingEbikeActivity.class,
                toReport.intent).setup().get();
        // The insurance lookup has the order number in its path, so this request shows that NO5
        // reached the report screen.
        backend.request("/insure/app/search/NO5");
        final TextView photoStep = report.findViewById(R.id.tv_step_photo);
        // A step counts as done when its text takes this blue. getColor(int) is the older
        // Resources call, with no theme argument.
        final int done = report.getResources().getColor(R.color.c_blue);
        LoggedInBackend.waitFor(() -> photoStep.getCurrentTextColor() == done);
        assertEquals(done, photoStep.getCurrentTextColor());
    }
}
