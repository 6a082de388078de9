/*
 * Holds two independent tests against the dispute replies. The first opens the dispute photo page
 * for order 88 and adds two photos through the gallery popup and a gallery result the test
 * delivers. It checks that each photo goes out as its own picture upload. The second seeds the
 * application's indexPay and stored orderId before launching the box payment result page, then
 * checks that the booking button opens the installation URL the page loads.
 */
package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.common.pay.BoxPayResultActivity;
import com.dalribex.activity.user.my.DisputePictureUploadActivity;
import com.dalribex.activity.user.my.MultiImageSelectorActivity;
import com.dalribex.car.UrlIntentDefault;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/** Upload photos for a dispute; the box payment's result page. */
@RunWith(RobolectricTestRunner.class)
public class DisputeAndBoxPayTest {

    @Rule
    public LoggedInBackend backend = new LoggedInBackend("dispute");

    @Test
    public void uploadsBothPhotosChosenFromTheGallery() throws Exception {
        Intent start = new Intent().putExtra("orderId", "88").putExtra("isCheDong", false);
        DisputePictureUploadActivity page = Robolectric.buildActivity(DisputePictureUploadActivity.class, start).setup().get();
        final GridView grid = page.findViewById(R.id.uploadimage_gridview);
        // Before any photo is chosen the grid already holds one cell, and with isCheDong false in
        // the start intent the page's request carries ownerType 1.
        LoggedInBackend.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("1", backend.request("/RenterOrder/TakeCarPicture").query.get("ownerType"));

        page.findViewById(R.id.upload_addimv).performClick();
        // The popup is looked up through the application shadow, which keeps the latest
        // PopupWindow shown.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.popwinow_dialog_gallery).performClick();
        ShadowActivity.IntentForResult toGallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), toGallery.intent.getComponent().getClassName());

        File first = photo(4);
        File second = photo(6);
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(first.getAbsolutePath());
        chosen.add(second.getAbsolutePath());
        // receiveResult hands the page an OK result for the gallery intent it started, with both
        // absolute paths under the images key.
        shadowOf(page).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", chosen));

        // The two picks join the first cell, making three; the uploads happen after this, so their
        // count is waited on.
        assertEquals(3, grid.getAdapter().getCount());
        LoggedInBackend.waitFor(() -> backend.uploads("/RenterOrder/TakeCarPicture", "picture").size() == 2);
        List<BackendServer.Recorded> uploads = backend.uploads("/RenterOrder/TakeCarPicture", "picture");
        assertEquals(2, uploads.size());
        // Uploaded files are recorded by name and size; the 4- and 6-byte sizes tell the two
        // uploads apart and show they went out in the order chosen.
        assertEquals("file:" + first.getName() + " (4 bytes)", uploads.get(0).form.get("picture"));
        assertEquals("file:" + second.getName() + " (6 bytes)", uploads.get(1).form.get("picture"));
        assertEquals("88", uploads.get(1).query.get("orderId"));
        assertEquals("30", uploads.get(1).query.get("locationType"));
    }

    /**
     * Writes the given number of zero bytes to a new temp .jpg, so the photos differ only in name
     * and length.
     */
    private static File photo(int bytes) throws Exception {
        File photo = File.createTempFile("dispute", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[bytes]);
        out.close();
        return photo;
    }

    @Test
    public void afterBuyingABoxOffersTheInstallationBooking() {
        // Both values are set before the activity is built, so they are in place during setup; the
        // stored orderId is what the request sends as orderNo.
        BJApplication.getInstance().indexPay = 7;
        BJApplication.getPerferenceUtil().putNokeyString("orderId", "B77");
        BoxPayResultActivity result = Robolectric.buildActivity(BoxPayResultActivity.class).setup().get();
        final TextView online = result.findViewById(R.id.content_online_box_tv);
        LoggedInBackend.waitFor(() -> "请填写盒子安装的预约信息".equals(online.getText().toString()));
        assertEquals("B77", backend.request("/Box/GetInstallationUrl").query.get("orderNo"));
        assertEquals("填写预约安装信息", ((TextView) result.findViewById(R.id.return_pay_result_btn)).getText().toString());

        // The button, relabelled for booking once the URL has arrived, opens UrlIntentDefault with
        // that URL as its url extra.
        result.findViewById(R.id.return_pay_result_btn).performClick();
        Intent toBooking = shadowOf(result).getNextStartedActivity();
        assertEquals(UrlIntentDefault.class.getName(), toBooking.getComponent().getClassName());
        assertEquals("http://127.0.0.1/box/install", toBooking.getStringExtra("url"));
    }
}
