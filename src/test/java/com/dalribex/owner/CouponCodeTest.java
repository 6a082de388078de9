/*
 * Tests typing a code into the coupon screen. open waits for the single-row list. A valid code is
 * trimmed, encoded with CodeUtil and posted to /Member/AddCoupon, after which the list is fetched
 * again. Codes with other characters, and blank input, are refused with a toast.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.R;
import com.dalribex.publish.CouponsANew;
import com.dalribex.util.CodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My coupons, a coupon added by typing its code (the scanned one: cars/CouponsTest). */
@RunWith(RobolectricTestRunner.class)
public class CouponCodeTest extends OwnerBackendTest {

	private CouponsANew open() throws Exception {
		final CouponsANew coupons = Robolectric.buildActivity(CouponsANew.class).setup().get();
		final ListView rows = (ListView) coupons.findViewById(R.id.ListView);
		// Blocks until the first /Member/MyCoupons reply has filled the list with its one row.
		waitUntil(() -> rows.getAdapter().getCount() == 1);
		return coupons;
	}

	@Test
	public void aTypedCodeIsSentAndTheListReloads() throws Exception {
		CouponsANew coupons = open();
		ListView rows = (ListView) coupons.findViewById(R.id.ListView);
		assertNotNull(text(rows.getAdapter().getView(0, null, rows), "50"));

		((EditText) coupons.findViewById(R.id.Edit_Number)).setText(" ABC123 ");
		coupons.findViewById(R.id.Btn_add).performClick();
		waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The surrounding spaces are stripped before encoding, so the form carries the encoding of
		// ABC123 and not of the padded text.
		assertEquals(CodeUtil.Encode("ABC123"), last("/Member/AddCoupon").form.get("code"));
		// Two list requests: the one made at open, plus the reload after the add.
		waitUntil(() -> requestsTo("/Member/MyCoupons") == 2);
	}

	@Test
	public void aCodeWithOtherThanLettersAndDigitsIsRefusedHere() throws Exception {
		CouponsANew coupons = open();
		((EditText) coupons.findViewById(R.id.Edit_Number)).setText("ABC-123");
		coupons.findViewById(R.id.Btn_add).performClick();
		// The hyphen fails the letters-and-digits check, so only a toast is shown.
		assertEquals("此优惠券无效！", ShadowToast.getTextOfLatestToast());
		((EditText) coupons.findViewById(R.id.Edit_Number)).setText("  ");
		coupons.findViewById(R.id.Btn_add).performClick();
		// Input of spaces alone counts as empty and gets the prompt to enter a code.
		assertEquals("请输入优惠码！", ShadowToast.getTextOfLatestToast());
		// Neither refusal reached the server: no AddCoupon request was recorded.
		assertEquals(0, requestsTo("/Member/AddCoupon"));
	}
}
