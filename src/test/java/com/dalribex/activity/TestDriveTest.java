/*
 * Walks the test-drive screens under Robolectric: the A-Z brand list and its search, a brand's car
 * list, a car's detail, the order page with its location fix and start-time check, and the polling
 * of an unpaid order. It also covers the owner's side, from the assistant message to the drive
 * under way. Most tests use the LoggedInBackend rule. Two start their own BackendServer from a
 * resource folder, point Constants and AppConfig.RootUrl at it, and stop it in finally. A location
 * is fed through the "amap.location" system property as comma-separated latitude, longitude,
 * province, city, district and street, after the app's cached locationparams are cleared. Timed
 * behaviour is driven by idling the main looper for set durations, with short real sleeps between.
 */
package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.drivetest.AddOrderActivity;
import com.dalribex.activity.drivetest.BrandAllListActivity;
import com.dalribex.activity.drivetest.BrandListActivity;
import com.dalribex.activity.drivetest.DetailsBrandActivity;
import com.dalribex.activity.drivetest.DriveTestActivity;
import com.dalribex.activity.drivetest.OwnerOrderActivity;
import com.dalribex.activity.drivetest.OwnerOrderDetailActivity;
import com.dalribex.activity.drivetest.WaitOrderActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.Brand;
import com.dalribex.model.RecommendCar;
import com.dalribex.my.MessageSecretary;
import com.dalribex.sdk.config.AppConfig;
import com.dalribex.service.UpdateOrderUIService;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/**
 * Choose a brand from the A-Z list or by searching it, then a car of it for a test drive, and go on
 * to its order page; an owner grabs a test-drive order from the assistant and drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class TestDriveTest {

    @Rule
    public LoggedInBackend backend = new LoggedInBackend("drivetest");

    @Test
    public void choosesACarOfTheBrandAndOpensItsOrderPage() throws Exception {
        // Built with no extras. The brand button starts the A-Z list, which the next line builds
        // from that intent.
        DriveTestActivity home = Robolectric.buildActivity(DriveTestActivity.class).setup().get();
        home.findViewById(R.id.drive_test_brand_btn).performClick();
        BrandAllListActivity brands = Robolectric.buildActivity(BrandAllListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView brandList = brands.findViewById(R.id.country_lvcountry);
        // The brands are laid out beside the A-Z bar: the hot-brand header, then 奥迪 (A) and 宝马 (B).
        LoggedInBackend.waitFor(() -> brandList.getChildCount() == 3);
        assertEquals(3, brandList.getChildCount());
        // Position 2 follows the header at 0 and 奥迪 at 1. The id 15 of the brand tapped there must
        // travel in the Serializable BrandObj extra.
        assertEquals("宝马", ((Brand) brandList.getItemAtPosition(2)).getName());
        // The tapped child view is passed with 2 as both its position and its id.
        brandList.performItemClick(brandList.getChildAt(2), 2, 2);
        Intent toCars = shadowOf(brands).getNextStartedActivity();
        assertEquals("15", ((Brand) toCars.getSerializableExtra("BrandObj")).getBrand_id());

        BrandListActivity cars = Robolectric.buildActivity(BrandListActivity.class, toCars).setup().get();
        final ListView list = cars.findViewById(R.id.mListView);
        // The adapter is set only when the reply comes, so it is checked for null before it is
        // counted.
        LoggedInBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The car-list request posts the brand id in its form body.
        assertEquals("15", backend.request("/DriveTest/GetDriveTestCarList").form.get("brandId"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent toDetail = shadowOf(cars).getNextStartedActivity();
        assertEquals(DetailsBrandActivity.class.getName(), toDetail.getComponent().getClassName());

        DetailsBrandActivity detail = Robolectric.buildActivity(DetailsBrandActivity.class, toDetail).setup().get();
        final TextView name = detail.findViewById(R.id.titleTxt);
        LoggedInBackend.waitFor(() -> "宝马3系 2026款".equals(name.getText().toString()));
        // The detail request posts the model id M3, which came with the car picked from the list.
        assertEquals("M3", backend.request("/DriveTest/GetDriveTestCarDetail").form.get("carModelId"));

        detail.findViewById(R.id.drivetestBtn).performClick();
        Intent toOrder = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddOrderActivity.class.getName(), toOrder.getComponent().getClassName());
        // The booking intent carries the whole RecommendCar, with C8 as its car item id.
        assertEquals("C8", ((RecommendCar) toOrder.getSerializableExtra("RecommendCarObj")).getCar_item_id());

        // After a normal start the cached fix is still empty when the order page gets its own.
        BJApplication.getMYIntance().locationparams = null;
        // Set before the build so that the fix taken while the screen starts reads it, and cleared
        // right after so that it does not carry over.
        System.setProperty("amap.location", "22.5431,113.9366,广东省,深圳市,南山区,科技园");
        AddOrderActivity order = Robolectric.buildActivity(AddOrderActivity.class, toOrder).setup().get();
        System.clearProperty("amap.location");
        // The address shown is the province, city, district and street fields of the property,
        // joined with nothing between them.
        assertEquals("广东省深圳市南山区科技园", ((TextView) order.findViewById(R.id.addressTxt)).getText().toString());
        // Opening the page also fetches the schedule of model M3.
        assertEquals("M3", backend.request("/DriveTest/GetMySchedule").query.get("carModelId"));

        // Without a start time no order goes out.
        order.findViewById(R.id.drivetestBtn).performClick();
        // Idling the main looper lets the posted toast show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
        // sent must be false here: the start-time check stops the tap before any search is made.
        assertFalse(backend.sent("/DriveTest/GetSearchList"));

        // With a start time the search goes out from the fix; the button ignores taps within 1 s.
        order.findViewById(R.id.startDateTxt).performClick();
        // The time picker is a popup window. Its OK button is pressed without setting a time, so
        // it accepts whatever time it shows.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Thread.sleep is used rather than looper time, so the 1 s gap after the earlier tap
        // passes in real time before the next one.
        Thread.sleep(1000);
        order.findViewById(R.id.drivetestBtn).performClick();
        Map<String, String> search = backend.request("/DriveTest/GetSearchList").query;
        // The search sends the fix's latitude as latY and its longitude as lngX, the first two
        // fields of the property.
        assertEquals("22.5431", search.get("latY"));
        assertEquals("113.9366", search.get("lngX"));
    }

    @Test
    public void searchesTheBrandsAndOpensTheCarsOfTheBrandTapped() throws Exception {
        // This brand list holds 奥迪 under A, and 宝马 above 宝骏 under B.
        BackendServer brandsServer = new BackendServer(new File("src/test/resources/activity/brandsearch"), 0).start();
        // For this test only, Constants is pointed at a separate server whose brand list holds
        // three brands.
        Constants.setServer(brandsServer.address());
        // RootUrl is copied from Constants.JAVA_INTER after setServer, so requests built on
        // RootUrl also go to this server.
        AppConfig.RootUrl = Constants.JAVA_INTER;
        try {
            BrandAllListActivity brands = Robolectric.buildActivity(BrandAllListActivity.class).setup().get();
            final ListView brandList = brands.findViewById(R.id.country_lvcountry);
            // Four rows: the hot-brand header and the three brands.
            LoggedInBackend.waitFor(() -> brandList.getChildCount() == 4);
            ((EditText) brands.findViewById(R.id.searchEdt)).setText("宝");
            // Typing 宝 leaves 宝马 and 宝骏, and the header goes away, as the next assert checks.
            LoggedInBackend.waitFor(() -> brandList.getChildCount() == 2);
            assertEquals(0, brandList.getHeaderViewsCount());
            // With no header, position 1 is the second match, 宝骏, whose id must be 17.
            assertEquals("宝骏", ((Brand) brandList.getItemAtPosition(1)).getName());
            brandList.performItemClick(brandList.getChildAt(1), 1, 1);
            Intent toCars = shadowOf(brands).getNextStartedActivity();
            assertEquals(BrandListActivity.class.getName(), toCars.getComponent().getClassName());
            assertEquals("17", ((Brand) toCars.getSerializableExtra("BrandObj")).getBrand_id());
        } finally {
            // Stopped in finally, so a failing assert does not leave the server running.
            brandsServer.stop();
        }
    }

    @Test
    public void booksACarListedWithNoneNearbyOnceItsDetailCountsSome() throws Exception {
        // The brand's car list gave the model with no car nearby; its detail counts 4.
        RecommendCar listed = new RecommendCar();
        listed.setName("宝马3系");
        listed.setCar_model_id("M3");
        // total_num "0" is the list's count. The count of 4 in the detail reply must replace it.
        listed.setTotal_num("0");
        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), DetailsBrandActivity.class)
                .putExtra("RecommendCarObj", listed);
        DetailsBrandActivity detail = Robolectric.buildActivity(DetailsBrandActivity.class, toDetail).setup().get();
        final TextView nearby = detail.findViewById(R.id.info12);
        // The nearby text is waited for, because it comes from the detail reply and not from the
        // RecommendCar extra.
        LoggedInBackend.waitFor(() -> "附近有4辆车".equals(nearby.getText().toString()));
        Button book = detail.findViewById(R.id.drivetestBtn);
        assertTrue(book.isEnabled());
        // Unlike performClick, checkedPerformClick fails when the view is disabled or not shown,
        // so a button left disabled by the zero count fails here.
        shadowOf(book).checkedPerformClick();
        Intent toOrder = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddOrderActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals("C8", ((RecommendCar) toOrder.getSerializableExtra("RecommendCarObj")).getCar_item_id());
    }

    @Test
    public void anOrderToPayWithoutAPackageAsksItsDetailOnlyUntilTheStatusIsKnown() throws Exception {
        BackendServer payServer = new BackendServer(new File("src/test/resources/activity/drivetest"), 0).start();
        Constants.setServer(payServer.address());
        AppConfig.RootUrl = Constants.JAVA_INTER;
        try {
            Intent toPay = new Intent(RuntimeEnvironment.getApplication(), WaitOrderActivity.class)
                    .putExtra("test_status", 70200).putExtra("orderId", "T9");
            WaitOrderActivity pay = Robolectric.buildActivity(WaitOrderActivity.class, toPay).setup().get();
            final TextView total = pay.findViewById(R.id.priceTxt);
            // The total of 120 shows once the first detail reply has been handled.
            LoggedInBackend.waitFor(() -> "120".equals(total.getText().toString()));
            // Three rounds of 10 s of looper time, each followed by a real pause and an idle, give
            // any repeated detail requests time to run and be handled.
            for (int i = 0; i < 3; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The request count so far is the baseline. A further 30 s of looper time must add
            // none.
            int asked = payServer.requests().size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            Thread.sleep(500);
            assertEquals(asked, payServer.requests().size());
        } finally {
            payServer.stop();
        }
    }

    @Test
    public void anOwnerGrabsAnOrderFromTheAssistantAndItsTrackCarriesTheFix() throws Exception {
        MessageSecretary secretary = Robolectric.buildActivity(MessageSecretary.class).setup().get();
        final ListView rows = secretary.findViewById(R.id.espia_mListView);
        // The assistant's list gets one row from the backend, and that row's look button opens the
        // grab screen.
        LoggedInBackend.waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_text_look).performClick();
        Intent toGrab = shadowOf(secretary).getNextStartedActivity();
        // Compared as a whole ComponentName, so both the package and the class must match.
        assertEquals(new ComponentName(secretary, OwnerOrderActivity.class), toGrab.getComponent());
        // data_id 88 comes back below as requestCarId in the owner's detail request.
        assertEquals("88", toGrab.getStringExtra("data_id"));

        final OwnerOrderActivity grab = Robolectric.buildActivity(OwnerOrderActivity.class, toGrab).setup().get();
        assertEquals("88", backend.request("/DriveTest/CarOwnerDriveTestDetail").query.get("requestCarId"));
        // The release button grabs the order. The detail screen starts only after the grab reply,
        // so peek is polled first.
        grab.findViewById(R.id.releaseButton).performClick();
        LoggedInBackend.waitFor(() -> shadowOf(grab).peekNextStartedActivity() != null);
        Intent toDetail = shadowOf(grab).getNextStartedActivity();
        assertEquals(OwnerOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        // The order is under way; no fix has been cached since the app started.
        BJApplication.getMYIntance().locationparams = null;
        System.setProperty("amap.location", "31.2304,121.4737,上海市,上海市,黄浦区,南京东路");
        // The property stays set while the service starts and beats, and is cleared only after two
        // beats.
        final OwnerOrderDetailActivity detail = Robolectric.buildActivity(OwnerOrderDetailActivity.class, toDetail).setup().get();
        final Button button = detail.findViewById(R.id.releaseButton);
        LoggedInBackend.waitFor(() -> "结束试驾".equals(button.getText().toString()));
        // Opening order T9 fetches its process state. The button text 结束试驾 shows that the drive is
        // under way.
        assertEquals("T9", backend.request("/DriveTest/OwnerDriveTestProcess").query.get("orderId"));
        // The detail screen starts the tracking service, and the intent is read from the
        // application's shadow.
        Intent toService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateOrderUIService.class.getName(), toService.getComponent().getClassName());
        // Robolectric does not run a started service by itself. It is built from the same intent
        // and given one start command, with flags 0 and start id 1.
        Robolectric.buildService(UpdateOrderUIService.class, toService).create().startCommand(0, 1);

        // Each beat of the service asks for a fix and sends the track from the last one stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After the first beat, a track request to this path must have been recorded.
        backend.request("/DriveTest/SetDriveTestTrack");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        System.clearProperty("amap.location");
        // The fix is cleared before this wait, yet the track must still carry the stored latitude,
        // so the track is taken from the stored fix.
        LoggedInBackend.waitFor(() -> "31.2304".equals(backend.request("/DriveTest/SetDriveTestTrack").form.get("latY")));
        Map<String, String> track = backend.request("/DriveTest/SetDriveTestTrack").form;
        // The track form holds the order id and the fix as latY and lngX.
        assertEquals("T9", track.get("orderId"));
        assertEquals("31.2304", track.get("latY"));
        assertEquals("121.4737", track.get("lngX"));
    }
}
