package com.dalribex.cars;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.NewSearchCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTmpTest extends CarsBackendTest {
	@Test
	public void debug() throws Exception {
		BJApplication.getInstance().CITY_JSON = null;
		final NewSearchCityActivity cities = Robolectric.buildActivity(NewSearchCityActivity.class).setup().get();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
		System.out.println("CITY_JSON=" + BJApplication.getInstance().CITY_JSON);
		ListView lv = (ListView) cities.findViewById(R.id.setDateLV);
		System.out.println("adapter=" + lv.getAdapter() + " count=" + (lv.getAdapter()==null?-1:lv.getAdapter().getCount()) + " children=" + lv.getChildCount() + " h=" + lv.getHeight());
		dump(cities.getWindow().getDecorView(), "");
	}
	static void dump(View v, String p) {
		System.out.println(p + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + " vis=" + v.getVisibility()+" h="+v.getHeight());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), p + "  ");
	}
}
