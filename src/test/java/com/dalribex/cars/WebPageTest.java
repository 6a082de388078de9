package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.UrlIntentDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app web page loads the page the server names, and its car links open the car. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends CarsBackendTest {

	@Test
	public void theActivityPageComesFromTheServerAndItsCarLinksOpenTheCar() throws Exception {
		UrlIntentDefault page = Robolectric.buildActivity(UrlIntentDefault.class,
				new Intent().putExtra("isActivityPage", true)).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.list_guanggao_detail);
		waitUntil(() -> "http://127.0.0.1/h5/spring-offer.html".equals(shadowOf(web).getLastLoadedUrl()));

		// Handing the custom protocol link straight to the WebViewClient stands in for a tap on a
		// car link. The carItemId value must come through as the "id" extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"protocol://webview.enterIntoCarDetailsView?carItemId=4711");
		Intent car = shadowOf(page).getNextStartedActivity();
		assertEquals(DetailA.class.getName(), car.getComponent().getClassName());
		assertEquals("4711", car.getStringExtra("id"));
	}
}
