/*
 * Walks through the publish-a-car form. newCar starts the car-info screen the way the no-car page
 * does, and picked fills the shared params as the pickers would. Each test then edits the plate or
 * prices and presses publish. The first test goes through the price screen's result, the confirm
 * dialog and the server calls. The others check that a bad plate, a bad price order or an
 * out-of-range mileage is refused without the confirm dialog.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.chedong.center.NoneCarA;
import com.dalribex.model.PublishCarParams;
import com.dalribex.publish.CarInfo;
import com.dalribex.publish.LiChengAndPrice;
import com.dalribex.publish.Rental_price;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An owner publishes a new car: plate, brand, prices and place, confirmed, then sent. */
@RunWith(RobolectricTestRunner.class)
public class PublishCarTest extends OwnerBackendTest {

	/**
	 * Builds a bare host activity and lets NoneCarA.toFache start the next screen for a result.
	 * CarInfo is then built from that recorded intent, so it gets whatever extras toFache set.
	 */
	private CarInfo newCar() {
		Activity owner = Robolectric.buildActivity(Activity.class).setup().get();
		NoneCarA.toFache(owner);
		Intent start = shadowOf(owner).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CarInfo.class, start).setup().get();
	}

	/** What the brand, year, mileage and place pickers leave in the shared params. */
	private static void picked(PublishCarParams p) {
		p.setBrand("12");
		p.setBrandName("大众");
		p.setModel("34");
		p.setModelName("朗逸");
		p.setYears("56");
		p.setYearsMessage("2015");
		p.setRegisteredYear("2016");
		p.setCarMileage("3");
		p.setStr_location("望京SOHO");
		p.setLngX("116.48");
		p.setLatY("39.99");
	}

	@Test
	public void aNewCarIsCheckedThenPublishedAndTheOwnersCarOpens() throws Exception {
		final CarInfo screen = newCar();
		// the plate's province id is looked up in the province list once that has come
		waitUntil(() -> {
			Field provinces = CarInfo.class.getDeclaredField("listpro");
			provinces.setAccessible(true);
			return !((List<?>) provinces.get(screen)).isEmpty();
		});
		picked(BJApplication.publishCarParams);

		ListView rows = (ListView) screen.findViewById(R.id.car_info_list);
		// Row 2 opens the price screen for a result, carrying the series id set by picked. The
		// test sets the prices itself and delivers RESULT_OK instead of running that screen.
		rows.performItemClick(null, 2, 2);
		ShadowActivity.IntentForResult price = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Rental_price.class.getName(), price.intent.getComponent().getClassName());
		assertEquals("56", price.intent.getStringExtra("seriesId"));
		BJApplication.publishCarParams.setDay_price("200");
		BJApplication.publishCarParams.setWeek_price("1200");
		BJApplication.publishCarParams.setMonth_price("4000");
		shadowOf(screen).receiveResult(price.intent, Activity.RESULT_OK, new Intent());
		// After the result, row 2 shows the day price followed by its per-day suffix.
		assertEquals("200元/天", text(rows.getAdapter().getView(2, null, rows), "元/天").getText().toString());

		((EditText) screen.findViewById(R.id.et_chepai)).setText("a12345");
		// The plate was typed as a12345; the field upper-cases it, and VerifyPlateNo receives it
		// URL-encoded with a leading character added, hence the decode below.
		screen.findViewById(R.id.new_publish).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_confirm).performClick();

		waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent mine = shadowOf(screen).getNextStartedActivity();
		assertEquals(MineCar.class.getName(), mine.getComponent().getClassName());
		assertEquals("8801", mine.getStringExtra("rentId"));
		assertEquals("京A12345", java.net.URLDecoder.decode(last("/Publish/VerifyPlateNo").query.get("licensePlate"), "utf-8"));
		java.util.Map<String, String> sent = last("/Publish/PublishCar").form;
		// provinceId 1 is the id matched for the plate once the province list arrived.
		assertEquals("1", sent.get("provinceId"));
		assertEquals("56", sent.get("seriesId"));
		assertEquals("1200", sent.get("weekPrice"));
	}

	@Test
	public void aPlateIsUpperCasedMustStartWithALetterAndHaveSixCharacters() throws Exception {
		CarInfo screen = newCar();
		picked(BJApplication.publishCarParams);
		EditText plate = (EditText) screen.findViewById(R.id.et_chepai);
		plate.setText("1abc");
		// A non-letter first character is rejected outright, leaving the field empty, while a
		// leading letter is kept and upper-cased.
		assertEquals("", plate.getText().toString());
		plate.setText("a1234");
		assertEquals("A1234", plate.getText().toString());
		screen.findViewById(R.id.new_publish).performClick();
		// A five-character plate fails the six-character rule, so only a toast is shown and the
		// confirm dialog never opens.
		assertEquals("车牌位数不正确", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void pricesThatDoNotRiseFromDayToMonthAreRefused() throws Exception {
		CarInfo screen = newCar();
		picked(BJApplication.publishCarParams);
		BJApplication.publishCarParams.setDay_price("300");
		BJApplication.publishCarParams.setWeek_price("300");
		BJApplication.publishCarParams.setMonth_price("4000");
		((EditText) screen.findViewById(R.id.et_chepai)).setText("A12345");
		screen.findViewById(R.id.new_publish).performClick();
		// Day 300 equals week 300, so the strict month > week > day order fails before any dialog
		// opens.
		assertEquals("请合理设置出租价格(价格:月>周>天)", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void mileageOutsideZeroToThirtyIsRefusedAndAnAcceptedOneFillsItsRow() throws Exception {
		CarInfo screen = newCar();
		ListView rows = (ListView) screen.findViewById(R.id.car_info_list);
		rows.performItemClick(null, 3, 3);
		ShadowActivity.IntentForResult mileage = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(LiChengAndPrice.class.getName(), mileage.intent.getComponent().getClassName());

		final LiChengAndPrice input = Robolectric.buildActivity(LiChengAndPrice.class, mileage.intent).setup().get();
		EditText km = (EditText) input.findViewById(R.id.liChengAndPrice_edit);
		km.requestFocus();
		shadowOf(input).setCurrentFocus(km); // Robolectric's activity reports the focus it is told
		// 31 is above the upper limit of 30, so OK gives a toast.
		km.setText("31");
		input.findViewById(R.id.liChengAndPrice_ok).performClick();
		assertEquals("只能发布里程在0~30万公里之间的座驾", ShadowToast.getTextOfLatestToast());
		// 12.5 lies within 0 to 30, so the screen sets RESULT_OK. Its result intent is passed back
		// to CarInfo, whose row 3 then shows the value with its unit.
		km.setText("12.5");
		input.findViewById(R.id.liChengAndPrice_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

		shadowOf(screen).receiveResult(mileage.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
		assertEquals("12.5万公里", text(rows.getAdapter().getView(3, null, rows), "万公里").getText().toString());
	}
}
