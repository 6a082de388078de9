/*
 * Checks that the live-position screen asks the tracker address given by Car/GetMonitorUrl about
 * one IMEI, and that its play menu opens the route-history screen, which then requests a route
 * starting at midnight. The tracker address has to point back at the running server, so both
 * replies are written into a temporary folder before each test.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.device.HistoryRouteA;
import com.dalribex.device.LocationA;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The car's live position and its route history. The tracker service's address comes from
 * the backend (Car/GetMonitorUrl), so the replies are written once the stand-in's port is known.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPositionTest extends OwnerBackendTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File data;

	/**
	 * Each test answers from a fresh temporary folder, and the field keeps that folder so that
	 * store can write into it.
	 */
	@Override
	protected File dataFolder() throws IOException {
		data = tmp.newFolder("data");
		return data;
	}

	@Before
	public void trackerReplies() throws IOException {
		// The URL embeds server.address(), so the app's later gps/api calls reach the same server
		// and are recorded like any other request.
		store("Car/GetMonitorUrl.json", "{\"status\":1,\"info\":\"ok\",\"url\":\"" + server.address() + "gps/api\"}");
		// One reply serves both the device-info and the route actions: baseinfo gives the live
		// point and list gives a two-point route.
		store("gps/api.json", "{\"status\":1,\"info\":\"ok\",\"baseinfo\":{\"lat\":\"39.99\",\"lon\":116.48,\"speed\":30},"
				+ "\"list\":[{\"lat\":39.99,\"lon\":116.48,\"updatetime\":\"2016-05-01 08:00:00\",\"speed\":30},"
				+ "{\"lat\":39.98,\"lon\":116.47,\"updatetime\":\"2016-05-01 08:05:00\",\"speed\":20}]}");
	}

	/**
	 * Writes json as UTF-8 to data/path, creating parent folders such as gps first.
	 */
	private void store(String path, String json) throws IOException {
		File f = new File(data, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void positionIsAskedOfTheTrackerThenTheDaysRouteIsReplayed() throws Exception {
		final LocationA live = Robolectric.buildActivity(LocationA.class,
				new Intent().putExtra("imei", "860000000000001").putExtra("carName", "京B67890")).setup().get();
		waitUntil(() -> requestsTo("/gps/api") > 0);
		assertEquals("device_info1", last("/gps/api").query.get("action"));
		assertEquals("860000000000001", last("/gps/api").query.get("imei"));
		// the position arrived and its address was looked up (the map search here has no data)
		waitUntil(() -> "其它错误!".equals(((TextView) live.findViewById(R.id.infoText)).getText().toString()));

		live.findViewById(R.id.menuPlay).performClick();
		Intent history = shadowOf(live).getNextStartedActivity();
		assertEquals(HistoryRouteA.class.getName(), history.getComponent().getClassName());
		assertEquals("860000000000001", history.getStringExtra("imei"));

		final HistoryRouteA route = Robolectric.buildActivity(HistoryRouteA.class, history).setup().get();
		// The history screen shows a dialog on start; confirming it with okBtn starts the replay,
		// after which the menu label changes.
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		waitUntil(() -> "取消回放".equals(((TextView) route.findViewById(R.id.menuPlay_txt)).getText().toString()));
		assertTrue(last("/gps/api").query.get("action").startsWith("device_route"));
		// The route request's start time ends in 00:00, the start of a day.
		assertTrue(last("/gps/api").query.get("strtime").endsWith(" 00:00"));
	}
}
