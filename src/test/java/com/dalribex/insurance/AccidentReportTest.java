/*
 * Walks a new claim through the screens that come before it is filed, with replies from the
 * accident folder. After the POST search is seen and settled, next opens the type picker, and the
 * multi-car choice passes the order number and a multi-car flag to the detail screen. From there
 * the other driver's screen is filled in and a province is picked from a dialog that opens only
 * after the provinces have been fetched. Saving is refused until the car type returns from the
 * brand picker as a result, and the third party is then read from the add request's JSON body.
 */
package com.dalribex.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.dalribex.R;
import com.dalribex.my.AccountBackend;
import com.dalribex.publish.NewSelectBrand;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Report an accident: the claim's state is looked up, then its type is chosen before the details and the other driver's. */
@RunWith(RobolectricTestRunner.class)
public class AccidentReportTest {
    @Rule
    public AccountBackend backend = new AccountBackend("accident");

    @Test
    public void aNewClaimAsksForTheAccidentTypeFirstThenTheOtherDriver() throws Exception {
        AccountBackend.logIn();
        Intent intent = new Intent().putExtra("orderNo", "NO9001");
        AccidentHandlingActivity handling = Robolectric.buildActivity(AccidentHandlingActivity.class, intent).setup().get();
        // Waits for the POST search of this order, then settles so that its reply is applied
        // before next is tapped.
        assertNotNull(backend.request("POST", "/insure/app/search/NO9001"));
        AccountBackend.settle();

        handling.findViewById(R.id.bt_next_take_photo).performClick();
        Intent next = shadowOf(handling).getNextStartedActivity();
        // With this reply, next opens the type picker instead of the detail screen.
        assertEquals(SelectAccidentType.class.getName(), next.getComponent().getClassName());

        SelectAccidentType type = Robolectric.buildActivity(SelectAccidentType.class, next).setup().get();
        // The multi-car choice starts the detail screen with the order number and the flag checked
        // below.
        type.findViewById(R.id.accident_more_car).performClick();
        next = shadowOf(type).getNextStartedActivity();
        assertEquals(AccidentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NO9001", next.getStringExtra("orderNo"));
        assertTrue(next.getBooleanExtra("isMoreCarAccident", false));

        // With another car in it, the other driver's details are filled in next.
        AccidentDetailActivity detail = Robolectric.buildActivity(AccidentDetailActivity.class, next).setup().get();
        // Because the flag is set, the detail screen offers the other driver's details.
        detail.findViewById(R.id.ll_driver_info).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AccidentDriverInfoActivity.class.getName(), next.getComponent().getClassName());
        final AccidentDriverInfoActivity driver = Robolectric.buildActivity(AccidentDriverInfoActivity.class, next)
                .setup().get();
        ((EditText) driver.findViewById(R.id.et_name)).setText("李四");
        ((EditText) driver.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) driver.findViewById(R.id.et_chepai)).setText("a12345");
        ((EditText) driver.findViewById(R.id.et_insure_company)).setText("平安保险");
        // The first tap on the plate's province fetches the provinces, a later one offers them.
        driver.findViewById(R.id.tv_plateNumber).performClick();
        // Waits until the province list has been requested before tapping again.
        backend.request("/List/AreaProvince");
        AccountBackend.waitFor(() -> {
            // Each poll taps once more, so the dialog opens on the first tap made after the
            // provinces' reply has arrived.
            driver.findViewById(R.id.tv_plateNumber).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        GridView provinces = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.btns_list);
        // getView builds the cell at position 1; clicking its button is the same as tapping the
        // second province.
        provinces.getAdapter().getView(1, null, provinces).findViewById(R.id.btn_short_province).performClick();

        // The car's type is still missing: nothing is sent yet.
        driver.findViewById(R.id.bt_save).performClick();
        // The toast asks for the other driver's car type before anything is saved.
        assertEquals("请填写对方驾驶员车型", ShadowToast.getTextOfLatestToast());
        // Forget the screens started before, so that the next one is the brand picker.
        while (shadowOf(driver).getNextStartedActivityForResult() != null) {
            continue;
        }
        driver.findViewById(R.id.ll_car_type).performClick();
        ShadowActivity.IntentForResult brand = shadowOf(driver).getNextStartedActivityForResult();
        assertEquals(NewSelectBrand.class.getName(), brand.intent.getComponent().getClassName());
        // The result hands back brand and model names; the screen joins them into the vehicle type
        // sent below.
        shadowOf(driver).receiveResult(brand.intent, Activity.RESULT_OK,
                new Intent().putExtra("brandName", "大众").putExtra("modelName", "朗逸"));
        driver.findViewById(R.id.bt_save).performClick();
        // The other driver is the first entry of the thirdParty array in the posted body.
        JSONObject other = new JSONObject(backend.request("/insure/app/add").form.get("body"))
                .getJSONArray("thirdParty").getJSONObject(0);
        // The vehicle number joins the picked province's short name with the typed plate, which is
        // upper-cased.
        assertEquals("沪A12345", other.getString("vehicleNo"));
        assertEquals("大众朗逸", other.getString("vehicleType"));
    }
}
