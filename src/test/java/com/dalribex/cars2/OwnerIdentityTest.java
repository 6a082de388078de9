package com.dalribex.cars2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.publish.CarInfo;
import com.dalribex.publish.ChedongDetails;
import com.dalribex.publish.IdentityA;
import com.dalribex.publish.IdentityAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 13: after login the user picks owner or renter; the owner's verification list. */
@RunWith(RobolectricTestRunner.class)
public class OwnerIdentityTest extends Cars2BackendTest {

	@Test
	public void choosingOwnerReportsTheIntentionAndOpensANewCar() throws Exception {
		IdentityAcitivity choose = Robolectric.buildActivity(IdentityAcitivity.class,
				new Intent().putExtra("formlogin", true)).setup().get();
		choose.findViewById(R.id.identity_Car_east_Txt).performClick();

		Intent next = shadowOf(choose).getNextStartedActivity();
		assertEquals(CarInfo.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("fromReg", false));
		assertTrue(BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false));
		waitUntil(() -> requestsTo("/User/SetIntention") > 0);
		assertEquals("1", last("/User/SetIntention").form.get("intention"));
	}

	@Test
	public void verificationListShowsEachStepAndOpensOnlyTheUnfinishedOnes() throws Exception {
		final ChedongDetails list = Robolectric.buildActivity(ChedongDetails.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.auth_details_listView);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		View identity = rows.getAdapter().getView(1, null, rows);
		assertTrue(text(identity, "请重新上传") != null);
		assertEquals(View.VISIBLE, list.findViewById(R.id.renzheng_info).getVisibility());

		rows.performItemClick(null, 0, 0);
		assertNull(shadowOf(list).getNextStartedActivity());

		rows.performItemClick(null, 1, 1);
		Intent upload = shadowOf(list).getNextStartedActivity();
		assertEquals(IdentityA.class.getName(), upload.getComponent().getClassName());
		assertEquals("请重新上传", upload.getStringExtra("desc"));

		rows.performItemClick(null, 2, 2);
		Intent cars = shadowOf(list).getNextStartedActivity();
		assertEquals(AllCarA.class.getName(), cars.getComponent().getClassName());
		assertEquals("0", cars.getStringExtra("rentId"));
	}
}
