/*
 * Exercises the car detail screen DetailA and the screens it opens, under Robolectric, using the
 * server, dataFolder, requestsTo and waitUntil it inherits from CarsBackendTest. Each test builds
 * DetailA for car id 101 and waits on a view or on the count of requests to a path. It then checks
 * either the views or the intent of the next screen. One test stops the shared server and swaps in
 * one with a trimmed set of replies. The rent test answers the calendar screen by hand through
 * choose, with dates made by day.
 */
package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.config.Constants;
import com.dalribex.car.DetailAssessA;
import com.dalribex.car.Detail_LoactionA;
import com.dalribex.model.DetailAAddress;
import com.dalribex.order.RentAuthA;
import com.dalribex.order.RentCalendarA;
import com.dalribex.sdk.view.sliding.SlidingPlayView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** A car's details come from the server, and lead on to the map of its pick-up place, to all its reviews and to renting it for chosen dates. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest extends CarsBackendTest {

	@Test
	public void theCarsDetailsAreShownAndItsReviewsAreOneTapAway() throws Exception {
		// The car id is the only extra, so everything shown must come from the detail reply for
		// 101.
		final DetailA detail = Robolectric.buildActivity(DetailA.class, new Intent().putExtra("id", "101"))
				.setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.car_detail_title);
		waitUntil(() -> "大众朗逸 2016款".equals(title.getText().toString()));
		// The mileage limit line shows the price per kilometre in parentheses.
		assertEquals("(1元/公里)", ((TextView) detail.findViewById(R.id.mileage_limit_title)).getText().toString());

		// The attribute row opens the pick-up map, with the places in the Serializable addressList
		// extra.
		detail.findViewById(R.id.attri_relativeLayout).performClick();
		Intent place = shadowOf(detail).getNextStartedActivity();
		assertEquals(Detail_LoactionA.class.getName(), place.getComponent().getClassName());
		Detail_LoactionA map = Robolectric.buildActivity(Detail_LoactionA.class, place).setup().get();
		ViewGroup tabs = (ViewGroup) map.findViewById(R.id.car_address_choose_linlay);
		// Even with a single place the tab bar is visible, and its first child names the pick-up
		// place.
		assertEquals(View.VISIBLE, tabs.getVisibility());
		assertEquals("取车点", ((TextView) tabs.getChildAt(0)).getText().toString());
		// With a drop-off place too, both places are tabs with room to be seen and tapped.
		DetailAAddress dropOff = new DetailAAddress();
		dropOff.setTitle("送车点");
		dropOff.setDistance("3.5km");
		dropOff.setGis_lat("39.90");
		dropOff.setGis_lng("116.40");
		// The list is copied from the intent before the drop-off place is added, so the first
		// map's intent keeps its one place.
		ArrayList<DetailAAddress> both = new ArrayList<>((List<DetailAAddress>) place.getSerializableExtra("addressList"));
		both.add(dropOff);
		// A second map screen is built from a copy of the intent that carries both places.
		ViewGroup twoTabs = (ViewGroup) Robolectric.buildActivity(Detail_LoactionA.class, new Intent(place).putExtra("addressList", both))
				.setup().get().findViewById(R.id.car_address_choose_linlay);
		// Children 0 and 2 are taken as the two place tabs, and both must have been laid out with
		// a height above zero.
		assertTrue(twoTabs.getChildAt(0).getHeight() > 0 && twoTabs.getChildAt(2).getHeight() > 0);

		detail.findViewById(R.id.car_assess_linlay_more).performClick();
		Intent reviews = shadowOf(detail).getNextStartedActivity();
		assertEquals(DetailAssessA.class.getName(), reviews.getComponent().getClassName());
		// The reviews screen gets id 201, which comes from the detail reply and is not the car id
		// 101.
		assertEquals("201", reviews.getStringExtra("id"));
	}

	@Test
	public void detailsLoadedAgainAfterSignInShowEachPlaceAndPictureOnce() throws Exception {
		DetailA detail = Robolectric.buildActivity(DetailA.class, new Intent().putExtra("id", "101")).setup().get();
		// The first load of the screen makes exactly one coupon request.
		waitUntil(() -> requestsTo("/MemberUser/GetTimelyConpon") == 1);
		// A result for request code 2001 with RESULT_OK makes the screen load again, which sends a
		// second coupon request.
		shadowOf(detail).callOnActivityResult(2001, Activity.RESULT_OK, null);
		waitUntil(() -> requestsTo("/MemberUser/GetTimelyConpon") == 2);
		// After the reload, the place list and the picture slider each hold one entry, so the
		// second load must replace the first and not add to it.
		assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.car_detail_address)).getAdapter().getCount());
		assertEquals(1, ((SlidingPlayView) detail.findViewById(R.id.mAbSlidingPlayView)).getCount());
	}

	@Test
	public void anOfferNotOpenYetIsNoLongerAskedForOnceTheDetailsAreLeft() throws Exception {
		// A new reply folder holds only the car detail and a coupon reply with is_open 0.
		File replies = Files.createTempDirectory("offer-not-open").toFile();
		new File(replies, "Car").mkdirs();
		new File(replies, "MemberUser").mkdirs();
		Files.copy(new File(dataFolder(), "Car/Detail2.json").toPath(), new File(replies, "Car/Detail2.json").toPath());
		Files.write(new File(replies, "MemberUser/GetTimelyConpon.json").toPath(), "{\"status\":1,\"is_open\":0}".getBytes("UTF-8"));
		// The inherited server is stopped and replaced. Constants is pointed at the new address so
		// the screen talks to it.
		server.stop();
		server = new BackendServer(replies, 0).start();
		Constants.setServer(server.address());
		ActivityController<DetailA> detail = Robolectric.buildActivity(DetailA.class, new Intent().putExtra("id", "101")).setup();
		// Two coupon requests are awaited while the screen is open.
		waitUntil(() -> requestsTo("/MemberUser/GetTimelyConpon") == 2);
		// finish, then pause, stop and destroy, take the screen through its full teardown.
		detail.get().finish();
		detail.pause().stop().destroy();
		// The count at teardown is the baseline. 30 s of looper time, in 1 s steps each with a
		// short real sleep, must add no coupon requests.
		int asked = requestsTo("/MemberUser/GetTimelyConpon");
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(20);
		}
		assertEquals(asked, requestsTo("/MemberUser/GetTimelyConpon"));
	}

	@Test
	public void aFailedRentOfTheSavedOrderClosesTheLoadingDialog() throws Exception {
		// Both flags are set to true, so the rent tap goes down the saved-order path.
		DetailA detail = Robolectric.buildActivity(DetailA.class, new Intent().putExtra("id", "101")
				.putExtra("isFastMeet", true).putExtra("isSaveOrder", true)).setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.car_detail_title);
		waitUntil(() -> "大众朗逸 2016款".equals(title.getText().toString()));
		detail.findViewById(R.id.car_detail_rent).performClick();
		// Right after the tap, the latest dialog is the loading one. It must close once the rent
		// request has been answered.
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitUntil(() -> requestsTo("/ScheduleRefuseCar/RenterSelectedRent") == 1 && !loading.isShowing());
	}

	@Test
	public void rentingTheCarNowSendsTheChosenDates() throws Exception {
		DetailA detail = Robolectric.buildActivity(DetailA.class, new Intent().putExtra("id", "101")).setup().get();
		// The top rent button opens the lease screen without going through dates first.
		detail.findViewById(R.id.car_top_rent).performClick();
		Intent start = shadowOf(detail).getNextStartedActivity();
		assertEquals(RentAuthA.class.getName(), start.getComponent().getClassName());
		RentAuthA lease = Robolectric.buildActivity(RentAuthA.class, start).setup().get();
		final TextView car = (TextView) lease.findViewById(R.id.orderCarName);
		waitUntil(() -> "大众朗逸".equals(car.getText().toString()));

		// No pick-up time yet: the return time asks for it first.
		lease.findViewById(R.id.orderEndTimeBox).performClick();
		assertEquals("请选择取车时间", ShadowToast.getTextOfLatestToast());
		// Both times use the calendar's yyyy-MM-dd form with 10:00: 10 and 13 days from today, so
		// today being the 1st gives the 11th and the 14th.
		String from = day(10) + " 10:00";
		String to = day(13) + " 10:00";
		choose(lease, R.id.orderStrTimeBox, from);
		choose(lease, R.id.orderEndTimeBox, to);
		// Choosing both ends leads to exactly one rent-time check.
		waitUntil(() -> requestsTo("/Trade5/CheckCarRentTime") == 1);
		// Every recorded check must carry the chosen times, unchanged, as begin and end.
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals("/Trade5/CheckCarRentTime")) {
				assertEquals(from, r.query.get("begin"));
				assertEquals(to, r.query.get("end"));
			}
		}
	}

	/** A day from today, as the rent calendar writes it. */
	private static String day(int fromToday) {
		// Calendar.add carries over into the next month or year, so 10 days from near the end of a
		// month lands in the next one.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		// Locale.US keeps the date digits ASCII whatever the default locale is.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** Opens the rent calendar from the row and answers it with the time chosen there. */
	private static void choose(RentAuthA lease, int row, String time) {
		// Forget the screens started before, so that the next one is the calendar.
		while (shadowOf(lease).getNextStartedActivityForResult() != null) {
			continue;
		}
		// The row tap must start RentCalendarA for a result. The test answers it with the time in
		// the selTime extra, as the calendar would.
		lease.findViewById(row).performClick();
		ShadowActivity.IntentForResult calendar = shadowOf(lease).getNextStartedActivityForResult();
		assertEquals(RentCalendarA.class.getName(), calendar.intent.getComponent().getClassName());
		shadowOf(lease).receiveResult(calendar.intent, Activity.RESULT_OK, new Intent().putExtra("selTime", time));
	}
}
