/*
 * Walks an owner through test-drive enrolment. TestDrivecarOwnerEnroll shows a terms link whose
 * address comes from the server, and a register link that opens TestDrivecarOwnerSelect. That
 * screen lists the owner's cars in a grid and posts the chosen car ids to /Publish/ApplyTestCar.
 * It refuses to apply with no car chosen and finishes after a successful apply.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dalribex.R;
import com.dalribex.car.TestDrivecarOwnerEnroll;
import com.dalribex.car.TestDrivecarOwnerSelect;
import com.dalribex.car.UrlIntentDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An owner enrols one of their cars as a test-drive car. */
@RunWith(RobolectricTestRunner.class)
public class TestDriveEnrolTest extends OwnerBackendTest {

	@Test
	public void anOwnerWithCarsPicksOneAndAppliesForTestDrives() throws Exception {
		final TestDrivecarOwnerEnroll enrol = Robolectric.buildActivity(TestDrivecarOwnerEnroll.class).setup().get();
		// the terms link carries the address once the server has named it
		final Intent[] terms = new Intent[1];
		// Taps the terms link again and again until the intent it starts carries a url, since a
		// tap before the server reply starts one without it.
		waitUntil(() -> {
			enrol.findViewById(R.id.text_fuwuxieyi).performClick();
			terms[0] = shadowOf(enrol).getNextStartedActivity();
			return terms[0].getStringExtra("url") != null;
		});
		assertEquals(UrlIntentDefault.class.getName(), terms[0].getComponent().getClassName());
		assertEquals("http://127.0.0.1/help/testdrive", terms[0].getStringExtra("url"));

		enrol.findViewById(R.id.text_zhucechedong).performClick();
		final Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the started intent for the checks after the
		// wait.
		waitUntil(() -> (next[0] = shadowOf(enrol).getNextStartedActivity()) != null);
		assertEquals(TestDrivecarOwnerSelect.class.getName(), next[0].getComponent().getClassName());

		final TestDrivecarOwnerSelect select = Robolectric.buildActivity(TestDrivecarOwnerSelect.class, next[0])
				.setup().get();
		final GridView grid = (GridView) select.findViewById(R.id.test_gridview);
		waitUntil(() -> grid.getAdapter().getCount() == 1);
		Thread.sleep(600); // the apply button ignores a tap within half a second of the last one
		select.findViewById(R.id.test_btn_apply).performClick();
		assertEquals("请选择车辆...", ShadowToast.getTextOfLatestToast());

		// A row built from the adapter is used to tick car 0, which the apply then sends as idList
		// 8802.
		View car = grid.getAdapter().getView(0, null, grid);
		assertNotNull(text(car, "丰田 卡罗拉"));
		car.findViewById(R.id.rd_btn).performClick();
		// The second sleep keeps this tap outside the half-second window of the refused one above.
		Thread.sleep(600);
		select.findViewById(R.id.test_btn_apply).performClick();
		waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("8802", last("/Publish/ApplyTestCar").form.get("idList"));
		// A successful apply closes the select screen as well as showing the success toast.
		assertTrue(select.isFinishing());
	}
}
