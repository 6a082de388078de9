/*
 * Opens a car's discount-day list, taps modify on its one offer, and drives the edit screen that
 * the list starts, against the backend of OwnerBackendTest. editFirstOffer runs that shared path
 * and keeps the edit screen's controller in a field, so a test can replay its lifecycle. Saves are
 * checked through the form of the last RentActivityUpdate request, and refusals through the latest
 * toast and a count of zero such requests.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.publish.DiscountDayListActivity;
import com.dalribex.publish.DiscountDaySetActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The owner changes the price of a discount-day offer on the car's days. */
@RunWith(RobolectricTestRunner.class)
public class DiscountDayPriceTest extends OwnerBackendTest {

	/**
	 * Set by editFirstOffer; only the lifecycle test uses it after that.
	 */
	private ActivityController<DiscountDaySetActivity> shown;

	private DiscountDaySetActivity editFirstOffer() throws Exception {
		final DiscountDayListActivity offers = Robolectric.buildActivity(DiscountDayListActivity.class,
				DiscountDayListActivity.getInstance(RuntimeEnvironment.getApplication(), "8802", 200)).setup().get();
		final ListView rows = (ListView) offers.findViewById(R.id.discount_day_listView);
		// Waits until the adapter holds exactly one row, the offer under test.
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertNotNull(text(row, "五一特惠"));
		assertNotNull(text(row, "可多天"));

		row.findViewById(R.id.discount_item_modify).performClick();
		// The modify tap only records the started intent; it is rebuilt here into a real activity
		// so the offer's data reaches the edit screen.
		Intent edit = shadowOf(offers).getNextStartedActivity();
		assertEquals(DiscountDaySetActivity.class.getName(), edit.getComponent().getClassName());
		shown = Robolectric.buildActivity(DiscountDaySetActivity.class, edit).setup();
		DiscountDaySetActivity set = shown.get();
		// the offer's days become the picked days once the car's calendar has come
		waitUntil(() -> BJApplication.getMYIntance().dateList.size() == 2);
		Thread.sleep(600); // the save button ignores a tap within half a second of the last one
		return set;
	}

	@Test
	public void anOffersNewPriceIsSavedForItsDays() throws Exception {
		final DiscountDaySetActivity set = editFirstOffer();
		EditText price = (EditText) set.findViewById(R.id.discount_setting_editText);
		assertEquals("150", price.getText().toString());
		price.setText("120");
		set.findViewById(R.id.discount_setting_confirm_btn).performClick();
		// Saving finishes the screen only after the answer, so finishing is polled before the
		// request is read.
		waitUntil(() -> set.isFinishing());

		Map<String, String> sent = last("/PublishCar/RentActivityUpdate").form;
		assertEquals("120", sent.get("dayPrice"));
		// itemId and many come from the offer, not from the car id given to the list.
		assertEquals("77", sent.get("itemId"));
		assertEquals("1", sent.get("many"));
		assertEquals("2030-05-01,2030-05-02", sent.get("date"));
		// After saving, the screen starts the list again.
		assertEquals(DiscountDayListActivity.class.getName(),
				shadowOf(set).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPriceAboveTheDayPriceOrZeroIsRefused() throws Exception {
		DiscountDaySetActivity set = editFirstOffer();
		EditText price = (EditText) set.findViewById(R.id.discount_setting_editText);
		// 201 is one above the 200 the list was opened with; 0 is the other refused case.
		price.setText("201");
		set.findViewById(R.id.discount_setting_confirm_btn).performClick();
		assertEquals("价格不能超过日租价", ShadowToast.getTextOfLatestToast());
		Thread.sleep(600); // the button ignores a second tap within half a second
		price.setText("0");
		set.findViewById(R.id.discount_setting_confirm_btn).performClick();
		assertEquals("价格设置有误", ShadowToast.getTextOfLatestToast());
		// Neither refusal reaches the backend.
		assertEquals(0, requestsTo("/PublishCar/RentActivityUpdate"));
	}

	@Test
	public void thePickedDaysAreSavedAfterLeavingTheAppForAWhile() throws Exception {
		final DiscountDaySetActivity set = editFirstOffer();
		// Takes the edit screen through a full trip to the background and back, then saves with no
		// further wait, so the picked days must survive the restart.
		shown.pause().stop().restart().start().resume();
		set.findViewById(R.id.discount_setting_confirm_btn).performClick();
		waitUntil(() -> set.isFinishing());
		assertEquals("2030-05-01,2030-05-02", last("/PublishCar/RentActivityUpdate").form.get("date"));
	}
}
