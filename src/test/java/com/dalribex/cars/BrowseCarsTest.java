package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.adapter.RentalCarGridAdapter;
import com.dalribex.car.GridD;
import com.dalribex.model.CarList;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.sdk.view.pullview.PullToRefreshView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The cars tab of the home screen shows the cars near the user on the map, and as a list under the advert. */
@RunWith(RobolectricTestRunner.class)
// Bitmaps as on a device: one decoded from a resource as it is cannot be drawn on.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseCarsTest extends CarsBackendTest {

	@Rule
	public TemporaryFolder replies = new TemporaryFolder();

	/** A copy of the stored replies, so that a case can change one of them. */
	@Override
	protected File dataFolder() throws IOException {
		Path stored = super.dataFolder().toPath();
		try (Stream<Path> files = Files.walk(stored)) {
			for (Path from : (Iterable<Path>) files::iterator) {
				Path to = replies.getRoot().toPath().resolve(stored.relativize(from).toString());
				if (Files.isDirectory(from)) {
					Files.createDirectories(to);
				} else {
					Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return replies.getRoot();
	}

	/** Stores json as the reply to path. */
	private void reply(String path, String json) throws IOException {
		Files.write(new File(replies.getRoot(), path + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void carsTabOpensOnTheMapAndListsNearbyCarsAfterTheSwitch() throws Exception {
		BJApplication.getMYIntance().MainFlag = 0;
		BJApplication.getMYIntance().CarFlag = 1;
		ActivityController<MainA> controller = Robolectric.buildActivity(MainA.class).setup();
		final MainA main = controller.get();
		waitUntil(() -> requestsTo("/car/map/search/group") > 0);
		// Both groups are on the map, the one car and the three (markers are titled by their place in the reply).
		waitUntil(() -> markerTitles(main).contains("0:"));
		assertTrue(markerTitles(main).contains("1:"));

		main.findViewById(R.id.car_main_iv_change).performClick();
		assertEquals(0, BJApplication.getMYIntance().CarFlag);
		waitUntil(() -> requestsTo("/car/search") > 0 && firstRow(main.findViewById(R.id.main_allfragment)) != null
				&& findText(firstRow(main.findViewById(R.id.main_allfragment)), "大众朗逸") != null);
		assertNotNull(findText(firstRow(main.findViewById(R.id.main_allfragment)), "朝阳区望京街1号"));
		// The advert above the list: one picture, with a copy at each end for the wheel.
		final Fragment banner = main.getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		waitUntil(() -> requestsTo("/List/GetAd") > 1 && pager(banner.getView()) != null
				&& pager(banner.getView()).getAdapter() != null);
		assertEquals(3, pager(banner.getView()).getAdapter().getCount());
		assertEquals(View.VISIBLE, banner.getView().getVisibility());
	}

	@Test
	public void tappingAnAdvertOverTheListThatLeadsNowhereOpensNothing() throws Exception {
		reply("List/GetAd", "{\"status\":1,\"info\":\"ok\",\"is_show\":\"1\",\"data\":[{\"img\":\"ad/spring.png\","
				+ "\"url\":\"\",\"app_channel\":0,\"redirect_type\":2,\"update_time\":0}]}");
		BJApplication.getMYIntance().MainFlag = 0;
		BJApplication.getMYIntance().CarFlag = 1;
		BJApplication.getMYIntance().AdvertForListBanner = true;
		final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
		waitUntil(() -> requestsTo("/car/map/search/group") > 0);
		main.findViewById(R.id.car_main_iv_change).performClick();
		final View advert = main.findViewById(R.id.advert_car_listBanner_rl).findViewById(R.id.iv_tejia);
		waitUntil(() -> advert.hasOnClickListeners());
		while (shadowOf(main).getNextStartedActivity() != null) {
			continue;
		}
		advert.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void inTheGridACarAndAnAdvertSlotSideBySideAreBothShown() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CarList slot = car("-10000");
		slot.setTitle("本城市暂未开通");
		GridD grid = new GridD(host, Arrays.asList(car("101"), slot, slot, car("102")), ImageLoader.getInstance(host),
				new PullToRefreshView(host));
		assertEquals(View.VISIBLE, grid.getView(0, null, null).findViewById(R.id.ll_grid_body).getVisibility());
		assertEquals(View.VISIBLE, grid.getView(1, null, null).findViewById(R.id.myContent).getVisibility());
	}

	@Test
	public void aCarCellInTheGridOpensTheCarWithTheUsersPlace() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<CarList> cars = Arrays.asList(car("101"));
		new RentalCarGridAdapter(host, cars, new PullToRefreshView(host)).getView(0, null, null)
				.findViewById(R.id.ll_grid_left).performClick();
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(String.valueOf(BJApplication.getMYIntance().lon), detail.getStringExtra("slngX"));
		new GridD(host, cars, ImageLoader.getInstance(host), new PullToRefreshView(host)).getView(0, null, null)
				.findViewById(R.id.ll_grid_left).performClick();
		assertEquals(String.valueOf(BJApplication.getMYIntance().lat), shadowOf(host).getNextStartedActivity().getStringExtra("slatY"));
	}

	/** A car of the list with this id and a day price. */
	private static CarList car(String id) {
		CarList car = new CarList();
		car.setId(id);
		car.setPrice("199");
		return car;
	}

	/** The titles of the markers on the cars map. */
	@SuppressWarnings("unchecked")
	private static List<String> markerTitles(MainA main) throws Exception {
		Field markers = AMap.class.getDeclaredField("markers");
		markers.setAccessible(true);
		List<String> titles = new ArrayList<String>();
		for (Marker m : new ArrayList<Marker>((List<Marker>) markers.get(((MapView) main.findViewById(R.id.map)).getMap()))) {
			titles.add(m.getTitle());
		}
		return titles;
	}

	/** The first pager under v, or null. */
	private static ViewPager pager(View v) {
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ViewPager p = pager(g.getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	/** The first row (below any header) of the first list under v that has rows, or null. */
	static View firstRow(View v) {
		if (v instanceof android.widget.AdapterView) {
			android.widget.Adapter a = ((android.widget.AdapterView<?>) v).getAdapter();
			int first = v instanceof android.widget.ListView ? ((android.widget.ListView) v).getHeaderViewsCount() : 0;
			if (a != null && a.getCount() > first) {
				return a.getView(first, null, (android.view.ViewGroup) v);
			}
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View row = firstRow(g.getChildAt(i));
				if (row != null) {
					return row;
				}
			}
		}
		return null;
	}

	/** The first text view under v that shows text, or null. */
	static TextView findText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The first text view under v whose whole text is text, or null. */
	static TextView findExactText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return (TextView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findExactText(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
