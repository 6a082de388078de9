package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.UrlIntentDefault;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app web page loads the page the server names, its car links open the car, and only the app's own pages get the user's session. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends CarsBackendTest {

	@Test
	public void theActivityPageComesFromTheServerAndItsCarLinksOpenTheCar() throws Exception {
		UrlIntentDefault page = Robolectric.buildActivity(UrlIntentDefault.class,
				new Intent().putExtra("isActivityPage", true)).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.list_guanggao_detail);
		// The URL comes from a server reply, so the test waits until the WebView has been told to
		// load it.
		waitUntil(() -> "http://127.0.0.1/h5/spring-offer.html".equals(shadowOf(web).getLastLoadedUrl()));

		// Robolectric's WebView runs no page, so the link is handed to the client directly. Its
		// carItemId "4711" is expected back as the "id" extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"protocol://webview.enterIntoCarDetailsView?carItemId=4711");
		Intent car = shadowOf(page).getNextStartedActivity();
		assertEquals(DetailA.class.getName(), car.getComponent().getClassName());
		assertEquals("4711", car.getStringExtra("id"));
	}

	@Test
	public void onlyTheAppsOwnPagesAreGivenTheUsersSession() throws Exception {
		UrlIntentDefault page = Robolectric.buildActivity(UrlIntentDefault.class,
				new Intent().putExtra("isActivityPage", true)).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.list_guanggao_detail);
		waitUntil(() -> "http://127.0.0.1/h5/spring-offer.html".equals(shadowOf(web).getLastLoadedUrl()));
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Starting the app's own page is expected to leave the session in the user info given to
		// scripts.
		client.onPageStarted(web, "http://127.0.0.1/h5/spring-offer.html", null);
		assertTrue(userInfo(web).contains("session_key"));

		// Navigating to another host, then starting that page, must drop the session key from what
		// scripts can read.
		client.shouldOverrideUrlLoading(web, "http://elsewhere.example/offer.html");
		client.onPageStarted(web, "http://elsewhere.example/offer.html", null);
		assertFalse(userInfo(web).contains("session_key"));
	}

	/** What the page's script gets when it asks the app for the user. */
	private static String userInfo(WebView web) throws Exception {
		// The registered interface object is found by its script name, and getUserInfo is called
		// through reflection. setAccessible lets the call through even when the object's class is
		// not public.
		Object app = shadowOf(web).getJavascriptInterface("dalribex");
		Method getUserInfo = app.getClass().getMethod("getUserInfo");
		getUserInfo.setAccessible(true);
		return (String) getUserInfo.invoke(app);
	}
}
