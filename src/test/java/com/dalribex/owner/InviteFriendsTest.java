/*
 * Opens the invitation screen, waits for the code to be filled in, follows its row to the friends
 * list and checks that the list loads one row from /MemberUser/GetMyRecommend with type 1.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.publish.MyInviteFriends;
import com.dalribex.publish.MyRecommendation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's invitation code, and the friends who came through it. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest extends OwnerBackendTest {

	@Test
	public void invitationCodeIsShownAndTheInvitedFriendsAreListed() throws Exception {
		final MyRecommendation invite = Robolectric.buildActivity(MyRecommendation.class).setup().get();
		final TextView code = (TextView) invite.findViewById(R.id.tv_sharekey);
		// The code view holds this text only after the reply arrives, and it must also be visible,
		// not just filled.
		waitUntil(() -> "我的邀请码：A8K2".equals(code.getText().toString()));
		assertEquals(View.VISIBLE, code.getVisibility());

		invite.findViewById(R.id.ll_yaoqing).performClick();
		Intent friends = shadowOf(invite).getNextStartedActivity();
		assertEquals(MyInviteFriends.class.getName(), friends.getComponent().getClassName());

		final MyInviteFriends list = Robolectric.buildActivity(MyInviteFriends.class, friends).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.friendsListView);
		// The adapter is null until the reply arrives, so that is checked first; otherwise the
		// poll would throw NullPointerException.
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals("1", last("/MemberUser/GetMyRecommend").query.get("type"));
		// getView with a null convertView builds a fresh row, which is then searched for a
		// fragment of its text.
		assertNotNull(text(rows.getAdapter().getView(0, null, rows), "租客认证"));
	}
}
