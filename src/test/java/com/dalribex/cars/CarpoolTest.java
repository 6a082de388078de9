package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.carpool.CarPoolMainActivity;
import com.dalribex.activity.carpool.PriceDetailsActivity;
import com.dalribex.carpool.CarOwnerActivity;
import com.dalribex.carpool.MyTripActivity;
import com.dalribex.carpool.OwnerCarPoolDetailActivity;
import com.dalribex.carpool.PassengerActivity;
import com.dalribex.carpool.ReleaseTripActivity;
import com.dalribex.carpool.RenterCarPoolDetailActivity;
import com.dalribex.publish.SetCommonLocationActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Carpool — from the carpool home to my trips, each opening the trip's detail for my role in it; a route and a passenger request. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolTest extends CarsBackendTest {

	@Before
	public void signIn() {
		// The flag sits on the application singleton, so every screen built later in the same test
		// sees a logged-in user.
		BJApplication.getMYIntance().isLogin = true;
	}

	@Test
	public void myTripsOpenTheDetailForMyRoleInEachTrip() throws Exception {
		CarPoolMainActivity home = Robolectric.buildActivity(CarPoolMainActivity.class).setup().get();
		home.findViewById(R.id.topFucBtn2).performClick();
		// getNextStartedActivity removes the intent it returns, so the next call yields the one
		// started by the my-trip button.
		Intent grab = shadowOf(home).getNextStartedActivity();
		assertEquals(CarOwnerActivity.class.getName(), grab.getComponent().getClassName());
		assertEquals(R.id.topFucBtn2, grab.getIntExtra("viewId", 0));
		home.findViewById(R.id.carpool_mytrip_btn).performClick();
		Intent trips = shadowOf(home).getNextStartedActivity();

		MyTripActivity myTrips = Robolectric.buildActivity(MyTripActivity.class, trips).setup().get();
		final ListView list = (ListView) myTrips.findViewById(R.id.mytripList);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// getView builds row 1 afresh from the adapter, so its text can be checked without laying
		// out the list.
		View row = list.getAdapter().getView(1, null, list);
		assertNotNull(BrowseCarsTest.findText(row, "天通苑 → 中关村"));

		// Row 1 is the trip where the user drives, so the owner detail opens with that trip's
		// order id "802".
		list.performItemClick(row, 1, 1);
		Intent owner = shadowOf(myTrips).getNextStartedActivity();
		assertEquals(OwnerCarPoolDetailActivity.class.getName(), owner.getComponent().getClassName());
		assertEquals("802", owner.getStringExtra("order_id"));
		// A null view is passed, so the detail screen for row 0 has to be chosen from the position
		// alone, here the renter's.
		list.performItemClick(null, 0, 0);
		Intent renter = shadowOf(myTrips).getNextStartedActivity();
		assertEquals(RenterCarPoolDetailActivity.class.getName(), renter.getComponent().getClassName());

		// The detail screens are built from the captured intents, so they get exactly the extras
		// the trip list put in.
		OwnerCarPoolDetailActivity ownerDetail = Robolectric.buildActivity(OwnerCarPoolDetailActivity.class, owner)
				.setup().get();
		final TextView passenger = (TextView) ownerDetail.findViewById(R.id.name_order_car_info_tv);
		// The passenger's name arrives with the detail reply; the addresses are checked only after
		// it shows.
		waitUntil(() -> "乘客丁".equals(passenger.getText().toString()));
		assertEquals("天通苑", ((TextView) ownerDetail.findViewById(R.id.ride_avatar_info_begin_address_tv)).getText().toString());
		RenterCarPoolDetailActivity renterDetail = Robolectric.buildActivity(RenterCarPoolDetailActivity.class, renter)
				.setup().get();
		final TextView driver = (TextView) renterDetail.findViewById(R.id.name_order_car_info_tv);
		waitUntil(() -> "车主丙".equals(driver.getText().toString()));
		assertEquals("国贸", ((TextView) renterDetail.findViewById(R.id.ride_avatar_info_end_address_tv)).getText().toString());
	}

	@Test
	public void aRouteAndAPassengerRequestStartAtOneSeatAndTheRouteAsksTheCostForItsSeats() throws Exception {
		CarPoolMainActivity home = Robolectric.buildActivity(CarPoolMainActivity.class).setup().get();
		home.findViewById(R.id.carpool_passenger_btn).performClick();
		PassengerActivity request = Robolectric.buildActivity(PassengerActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// countTxt starts at "1" on both the passenger request screen and the route screen.
		assertEquals("1", ((TextView) request.findViewById(R.id.countTxt)).getText().toString());

		home.findViewById(R.id.carpool_release_btn).performClick();
		final ReleaseTripActivity route = Robolectric.buildActivity(ReleaseTripActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		final TextView seats = (TextView) route.findViewById(R.id.countTxt);
		assertEquals("1", seats.getText().toString());
		// The start is picked before the destination; the cost request is only expected once both
		// ends are set.
		pick(route, R.id.addressLayout, "北京", "望京SOHO", "116.48", "39.99");
		pick(route, R.id.destinationLayout, "天津", "天津站", "117.21", "39.14");
		waitUntil(() -> requestsTo("/PublishCarPool/GetPredictCost") == 1);
		// The first estimate asks for the single starting seat.
		assertEquals("1", last("/PublishCarPool/GetPredictCost").query.get("personCount"));

		// tapUntil stops clicking as soon as the count reads "2", so a tap the screen ignored is
		// retried without overshooting to 3.
		tapUntil(route.findViewById(R.id.countAdd), () -> "2".equals(seats.getText().toString()));
		waitUntil(() -> requestsTo("/PublishCarPool/GetPredictCost") == 2);
		assertEquals("2", last("/PublishCarPool/GetPredictCost").query.get("personCount"));
		final TextView cost = (TextView) route.findViewById(R.id.moneyTxt);
		waitUntil(() -> "88.0".equals(cost.getText().toString()));
		// Publishing checks what is still missing, the start time first.
		tapUntil(route.findViewById(R.id.releaseButton), () -> "请选择出发时间".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aRouteIsGrabbedOnlyOnceTheAgreementIsTicked() throws Exception {
		OwnerCarPoolDetailActivity route = Robolectric.buildActivity(OwnerCarPoolDetailActivity.class,
				new Intent().putExtra("carPoolId", "905")).setup().get();
		final TextView passenger = (TextView) route.findViewById(R.id.name_order_car_info_tv);
		waitUntil(() -> "乘客甲".equals(passenger.getText().toString()));
		View grab = route.findViewById(R.id.ride_done_btn);
		// With the agreement unticked this tap is expected to send nothing. After the tick, the
		// second tap must send exactly one submission.
		touch(grab);
		((CheckBox) route.findViewById(R.id.agreeChb)).setChecked(true);
		touch(grab);
		waitUntil(() -> requestsTo("/TradeCarPool/OwnerSubmit") > 0);
		// The pause gives a late duplicate submission time to reach the server before the count is
		// checked.
		Thread.sleep(300);
		assertEquals(1, requestsTo("/TradeCarPool/OwnerSubmit"));
	}

	@Test
	public void thePriceDetailShowsItsNotesWithoutTheirRows() throws Exception {
		PriceDetailsActivity price = Robolectric.buildActivity(PriceDetailsActivity.class,
				new Intent().putExtra("personCount", 1).putExtra("cost", "35")).setup().get();
		final TextView title = (TextView) price.findViewById(R.id.title_value);
		waitUntil(() -> "计价说明".equals(title.getText().toString()));
		assertEquals("10", ((TextView) price.findViewById(R.id.start_price_value)).getText().toString());
	}

	/** A finger's tap, which a button takes only while it is clickable and enabled. */
	private static void touch(View view) {
		// Both events share the same down time, and the up comes 50 ms later, so the pair forms
		// one tap. Unlike performClick, a tap is ignored by a view that is disabled or not
		// clickable.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// The view posts its click when ACTION_UP arrives, so the main looper is drained to run
		// that click before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the location picker from the row and answers it as the picker does, through the shared params. */
	private void pick(ReleaseTripActivity route, int row, String city, String place, String lng, String lat)
			throws Exception {
		// Forget the screens started before, so that the next one is the picker.
		while (shadowOf(route).getNextStartedActivityForResult() != null) {
			// The condition does the work: each call removes one queued intent until none is left.
			continue;
		}
		// peek leaves the picker's intent queued so the next line can take it together with its
		// request code.
		tapUntil(route.findViewById(row), () -> shadowOf(route).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult picker = shadowOf(route).getNextStartedActivityForResult();
		assertEquals(SetCommonLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
		// The params are written before the result is delivered, because the route screen reads
		// them when the result arrives.
		BJApplication.publishCarParams.setCity(city);
		BJApplication.publishCarParams.setStr_location(place);
		BJApplication.publishCarParams.setLngX(lng);
		BJApplication.publishCarParams.setLatY(lat);
		// The result intent is empty; the place travels only through publishCarParams.
		shadowOf(route).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
	}

	/** Taps until the tap takes effect: the screen ignores a tap within half a second of the last one. */
	private void tapUntil(final View view, final Callable<Boolean> done) throws Exception {
		// waitUntil reruns this block. Each round clicks only while the goal is unmet, then
		// reports the goal again, so no click lands after it is reached.
		waitUntil(() -> {
			if (!done.call()) {
				view.performClick();
			}
			return done.call();
		});
	}

	/**
	 * Scans every recorded request and keeps the last one whose path matches. Returns null when
	 * none matches.
	 */
	private BackendServer.Recorded last(String path) {
		BackendServer.Recorded found = null;
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals(path)) {
				found = r;
			}
		}
		return found;
	}
}
