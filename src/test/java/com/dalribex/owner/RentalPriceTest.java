/*
 * Exercises the price screen in two modes. Opened with a series id while publishing, a typed day
 * price fills in suggested week and month prices, and saving stores every price in the shared
 * publish params. Opened with an existing rent id, the stored prices and first-order choice are
 * loaded and posted back to /PublishCar/Sku unchanged.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.publish.Rental_price;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner sets the day, week, month and holiday price of a car being published. */
@RunWith(RobolectricTestRunner.class)
public class RentalPriceTest extends OwnerBackendTest {

	/**
	 * Resets the shared params, opens the screen in publishing mode with series 56 and from 1, and
	 * waits until the estimate view shows 210.
	 */
	private Rental_price open() throws Exception {
		BJApplication.publishCarParams.reset();
		final Rental_price screen = Robolectric.buildActivity(Rental_price.class,
				new Intent().putExtra("seriesId", "56").putExtra("from", "1")).setup().get();
		waitUntil(() -> "210".equals(((TextView) screen.findViewById(R.id.Estimating_system_Text)).getText().toString()));
		return screen;
	}

	@Test
	public void dayPriceSuggestsWeekAndMonthAndTheCheckedPricesGoBackToThePublishForm() throws Exception {
		final Rental_price screen = open();
		final EditText week = (EditText) screen.findViewById(R.id.Week_Edit);
		((EditText) screen.findViewById(R.id.Day_Edit)).setText("200");
		// The suggestions follow the day price: for 200 the week becomes 1200 and the month 4000,
		// six and twenty times the day price here.
		waitUntil(() -> "1200".equals(week.getText().toString()));
		assertEquals("4000", ((EditText) screen.findViewById(R.id.Month_Edit)).getText().toString());
		((EditText) screen.findViewById(R.id.Holiday_Edit)).setText("260");

		screen.findViewById(R.id.my_new_bartaction).performClick();
		// Saving takes the dialog's submit button. The screen then requests
		// /PublishCar/DealSuccessRate with infoId set to the series id and finishes with
		// RESULT_OK.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog_btn).performClick();
		waitUntil(() -> screen.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("56", last("/PublishCar/DealSuccessRate").query.get("infoId"));
		assertEquals("1200", last("/PublishCar/DealSuccessRate").query.get("weekPrice"));
		assertEquals("200", BJApplication.publishCarParams.getDay_price());
		assertEquals("260", BJApplication.publishCarParams.getHoliday_price());
		assertEquals("4000", BJApplication.publishCarParams.getMonth_price());
	}

	/**
	 * Opens the screen for stored rent 8802 and waits until its saved day price, 200, is in the
	 * field.
	 */
	private Rental_price openCarPrices() throws Exception {
		final Rental_price screen = Robolectric.buildActivity(Rental_price.class,
				new Intent().putExtra("rentid", "8802")).setup().get();
		waitUntil(() -> "200".equals(((EditText) screen.findViewById(R.id.Day_Edit)).getText().toString()));
		return screen;
	}

	private void saveAndConfirm(Rental_price screen) throws Exception {
		screen.findViewById(R.id.my_new_bartaction).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_dialog_btn).performClick();
		waitUntil(() -> screen.isFinishing());
	}

	@Test
	public void aCarsStoredWeekAndMonthPricesStayAndAreSavedAsTheyWere() throws Exception {
		final Rental_price screen = openCarPrices();
		saveAndConfirm(screen);

		// The loaded week and month prices were not replaced by the suggestions for 200, which
		// would be 1200 and 4000, and the POST carries them as loaded.
		assertEquals("1300", ((EditText) screen.findViewById(R.id.Week_Edit)).getText().toString());
		assertEquals("4500", ((EditText) screen.findViewById(R.id.Month_Edit)).getText().toString());
		assertEquals("1300", last("/PublishCar/Sku").form.get("weekPrice"));
		assertEquals("4500", last("/PublishCar/Sku").form.get("monthPrice"));
	}

	@Test
	public void savingACarsPricesKeepsItsStoredFirstPriceChoice() throws Exception {
		final Rental_price screen = openCarPrices();
		assertEquals("首单8折", ((TextView) screen.findViewById(R.id.tv_price_choose)).getText().toString());
		saveAndConfirm(screen);

		assertEquals("POST", last("/PublishCar/Sku").method);
		// firstPrice 80 matches the first-order choice shown on load; saving keeps it.
		assertEquals("80", last("/PublishCar/Sku").form.get("firstPrice"));
	}

	@Test
	public void savingWithAPriceMissingNamesItAndSendsNothing() throws Exception {
		Rental_price screen = open();
		((EditText) screen.findViewById(R.id.Day_Edit)).setText("");
		screen.findViewById(R.id.my_new_bartaction).performClick();
		// An empty day price stops the save with a toast naming that field; the screen stays open
		// and no rate request is sent.
		assertEquals("请输入日租价", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.isFinishing());
		assertEquals(0, requestsTo("/PublishCar/DealSuccessRate"));
	}
}
