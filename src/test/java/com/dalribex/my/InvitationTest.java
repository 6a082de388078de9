package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 17: invite a friend again over WeChat; the share service is a stand-in that cancels. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../account2/invite");

    @Test
    public void pendingInvitationIsSentAgainAndShared() {
        AccountBackend.logIn();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        InvitationActivity screen = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.invitationListView);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("等待接受邀请", ((TextView) row.findViewById(R.id.InviteStatusShow_TV)).getText().toString());

        row.findViewById(R.id.InviteStatusAgain_TV).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否重新发起邀请？", ((TextView) confirm.findViewById(R.id.alert_content)).getText().toString());
        confirm.findViewById(R.id.sure_alert_text).performClick();

        assertEquals("i5", backend.request("/MemberUser/SendInvite").form.get("inviteId"));
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "取消了分享".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("取消了分享", ShadowToast.getTextOfLatestToast());
    }
}
