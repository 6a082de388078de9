package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.publish.ShortTimeA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Job 15: the owner changes the minimum rental time of a car. */
@RunWith(RobolectricTestRunner.class)
public class RentalRulesTest extends CarsBackendTest {

	@Test
	public void theMinimumRentalDaysAreShownAndAChangeIsSaved() throws Exception {
		BJApplication.getMYIntance().isLogin = true;
		final ShortTimeA minDays = Robolectric.buildActivity(ShortTimeA.class, new Intent().putExtra("rentId", "11"))
				.setup().get();
		final TextView days = (TextView) minDays.findViewById(R.id.text_number);
		waitUntil(() -> "2".equals(days.getText().toString()));

		days.setText("0");
		minDays.findViewById(R.id.confirm).performClick();
		assertEquals("最短1天起租,请输入起租时间！", ShadowToast.getTextOfLatestToast());
		assertFalse(minDays.isFinishing());

		days.setText("3");
		minDays.findViewById(R.id.confirm).performClick();
		waitUntil(() -> minDays.isFinishing());
		for (BackendServer.Recorded r : server.requests()) {
			if (r.path.equals("/PublishCar/Attentions")) {
				assertEquals("3", r.form.get("minDay"));
				assertEquals("11", r.form.get("rentId"));
			}
		}
		assertTrue(requestsTo("/PublishCar/Attentions") == 1);
	}
}
