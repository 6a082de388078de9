/*
 * Drives the invite screens against the invite backend, with WeChat registered as installed before
 * each screen is built. The first test finds a pending invitation in InvitationActivity and
 * confirms the re-send dialog. It expects a SendInvite request for i5, followed by a
 * cancelled-share toast. The second fills VipInvite with a phone and a name and is refused until a
 * card photo is chosen. It feeds a JPEG back through the photo picker's result and expects a
 * multipart VipInvite post, then a VipCallBack that reports the cancelled share.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.view.MyEditText;
import com.dalribex.view.MyNumberPasteEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** Invite a friend again over WeChat; a VIP invitation with a card photo; the share stand-in cancels. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/invite");

    @Test
    public void pendingInvitationIsSentAgainAndShared() {
        AccountBackend.logIn();
        // The screen is built only after WeChat's package is registered, so any check for WeChat
        // during setup already finds it.
        installWeChat();
        InvitationActivity screen = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.invitationListView);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // getView with no view to recycle inflates a row bound to the single invitation, so its
        // status and re-send views can be read and clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("等待接受邀请", ((TextView) row.findViewById(R.id.InviteStatusShow_TV)).getText().toString());

        row.findViewById(R.id.InviteStatusAgain_TV).performClick();
        // The re-send click only opens a confirmation dialog; the request is sent after its
        // confirm view is pressed.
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

    @Test
    public void vipInvitationIsSentWithTheCardPhotoThenShared() throws Exception {
        AccountBackend.logIn();
        installWeChat();
        VipInvite invite = Robolectric.buildActivity(VipInvite.class,
                new Intent().putExtra("title", "VIP悦驾会员邀请")).setup().get();
        // The screen requests VipInvite during setup; after checking that request, settle lets
        // pending work finish before the button label is read.
        backend.request("/MemberUser/VipInvite");
        AccountBackend.settle();
        assertEquals("发送邀请", ((TextView) invite.findViewById(R.id.action_btn)).getText().toString());

        ((MyNumberPasteEditText) invite.findViewById(R.id.yaoqingmember_phone)).getEditext().setText("13912345678");
        ((MyEditText) invite.findViewById(R.id.yaoqingmember_name)).getEditext().setText("钱 七");
        invite.findViewById(R.id.action_btn).performClick();
        // Phone and name are filled but no card photo is attached yet, so the press ends in a
        // toast instead of a request.
        assertEquals("请上传被邀请人名片", ShadowToast.getTextOfLatestToast());

        // The card photo comes back from the photo picker.
        invite.findViewById(R.id.vipyaoqing_idenPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(invite).getNextStartedActivityForResult();
        assertEquals(PickPhotoUtil.class.getName(), pick.intent.getComponent().getClassName());
        // A real 60 by 40 JPEG is written to the cache directory, so the path handed back points
        // at a readable image.
        File card = new File(invite.getCacheDir(), "card.jpg");
        FileOutputStream out = new FileOutputStream(card);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The chosen file comes back as the PATH extra with RESULT_OK, addressed to the intent the
        // screen started.
        shadowOf(invite).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", card.getPath()));

        invite.findViewById(R.id.action_btn).performClick();
        // Sent as a multipart upload: the fields in the address, the photo as a file part.
        BackendServer.Recorded sent = backend.request("POST", "/MemberUser/VipInvite");
        // The name was typed with a space in it and arrives without one, so whitespace inside the
        // name is removed before sending.
        assertEquals("钱七", sent.query.get("userName"));
        assertEquals("13912345678", sent.query.get("mobile"));
        // The picture field holds a file reference rather than the image bytes.
        assertTrue(sent.form.get("picture").startsWith("file:"));
        // The cancelled share is reported back.
        BackendServer.Recorded back = backend.request("/MemberUser/VipCallBack");
        assertEquals("v9", back.form.get("inviteId"));
        // The callback reports the cancelled share as status -1 for invite v9.
        assertEquals("-1", back.form.get("status"));
    }

    /**
     * Registers a package named com.tencent.mm with Robolectric's package manager, so code that
     * looks for WeChat finds it; only packageName is set.
     */
    private static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }
}
