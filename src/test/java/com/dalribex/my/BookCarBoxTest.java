/*
 * Covers three box screens for a rented car against replies from the box order folder. Booking
 * waits for the box list, is refused until a box is chosen, then posts the form and must finish
 * and open the result screen. The no-box e-key screen sends its request after a confirmation and
 * then marks the application as sent. The e-key screen is switched to another car through a result
 * from the car list. Constants.INTER is rewritten first so that requests for the new car reach
 * other-car paths, and the lock command must carry the new car's values.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.config.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** Book an appointment to install a box in the car; apply for an e-key without a box; lock a car with the e-key. */
@RunWith(RobolectricTestRunner.class)
public class BookCarBoxTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/box");

    @Test
    public void boxIsBookedWithTheChosenModel() {
        AccountBackend.logIn();
        final OrderBoxActivity screen = Robolectric.buildActivity(OrderBoxActivity.class,
                new Intent().putExtra("rentid", "r9")).setup().get();
        final ListView boxes = (ListView) screen.findViewById(R.id.boxList);
        // The list's adapter is set once the apply info has arrived, so its presence marks the
        // screen as loaded.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return boxes.getAdapter() != null;
            }
        });
        // The rentid extra goes out as the rentId query parameter.
        assertEquals("r9", backend.request("/Box/GetBoxApplyInfo").query.get("rentId"));
        assertEquals("张三", ((EditText) screen.findViewById(R.id.orderBoxName)).getText().toString());
        // The order section stays hidden with this reply.
        assertEquals(View.GONE, screen.findViewById(R.id.orderBoxOrderLay).getVisibility());

        // No box chosen yet: nothing is sent.
        screen.findViewById(R.id.orderBoxSubmit).performClick();
        // Without a chosen box the toast shows and nothing is posted.
        assertEquals("请选择一个盒子", ShadowToast.getTextOfLatestToast());

        // getView builds the row at position 1, and tapping its base layout selects that box, the
        // one posted with deviceType and saleType 2.
        View plus = boxes.getAdapter().getView(1, null, boxes);
        plus.findViewById(R.id.baseLay).performClick();
        screen.findViewById(R.id.orderBoxSubmit).performClick();
        BackendServer.Recorded sent = backend.request("/Box/ApplyInstallBox2");
        assertEquals("2", sent.form.get("deviceType"));
        assertEquals("2", sent.form.get("saleType"));
        assertEquals("北京市朝阳区建国路1号", sent.form.get("location"));
        // No install time was picked, so that field is missing from the form.
        assertNull(sent.form.get("subscribeInstallTime"));
        // finish runs after the reply reaches the main looper, so it is waited for.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertTrue(screen.isFinishing());
        assertEquals(DalribexBoxResultActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eKeyWithoutABoxIsAppliedForOnce() {
        AccountBackend.logIn();
        // This screen reads its rent id from the rentId extra, spelled differently from the
        // booking screen's rentid.
        final NoHaveBoxElectronicKeyActivity key = Robolectric.buildActivity(NoHaveBoxElectronicKeyActivity.class,
                new Intent().putExtra("rentId", "r9")).setup().get();
        // Opening the screen requests the install state with the rent id in the query, then the
        // tip.
        assertEquals("r9", backend.request("/Boxplus/InstallBoxPlush").query.get("rentId"));
        backend.request("/MemberCar/GetBoxPlusAuthTip");
        // The tip's answer is the confirmation's text; it closes the loading dialog it was sent under.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tip's reply closes the loading dialog, so once it is hidden the confirmation
                // text is in place.
                return !key.loadDialog.isShowing();
            }
        });

        final TextView apply = (TextView) key.findViewById(R.id.call_shenqing);
        apply.performClick();
        // The apply tap shows a dialog whose text and button are found by id.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("申请后客服将联系您安装电子钥匙", ((TextView) confirm.findViewById(R.id.alert_content)).getText().toString());
        confirm.findViewById(R.id.sure_alert_text).performClick();

        // The confirmed application posts the rent id as a form field.
        assertEquals("r9", backend.request("/MemberCar/InstallBoxPlush").form.get("rentId"));
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已提交申请".equals(apply.getText().toString());
            }
        });
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // After success the button is no longer clickable.
        assertFalse(apply.isClickable());
    }

    @Test
    public void afterSwitchingCarsTheLockIsNotSentToThePreviousCar() {
        AccountBackend.logIn();
        // The controller is kept so that the activity can be paused and resumed around the result.
        ActivityController<HaveBoxElectronicKeyActivity> controller = Robolectric.buildActivity(
                HaveBoxElectronicKeyActivity.class, new Intent().putExtra("rentId", "r1")).setup();
        final HaveBoxElectronicKeyActivity key = controller.get();
        // The authorisation tip marks the first car's info as loaded.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已授权电子钥匙".equals(((TextView) key.findViewById(R.id.auth_tip_info)).getText().toString());
            }
        });

        key.findViewById(R.id.my_new_right_imgBtn).performClick();
        // The switch button starts the car list for a result.
        ShadowActivity.IntentForResult pick = shadowOf(key).getNextStartedActivityForResult();
        assertEquals(AllCarA.class.getName(), pick.intent.getComponent().getClassName());
        // The stand-in answers by path: the other car's replies are stored under other-car/.
        Constants.INTER = Constants.INTER + "other-car/";
        // The result is delivered while paused, and resume follows, in the same order a running
        // activity would see them.
        controller.pause();
        // Result code 2 carries the chosen car's rentId.
        shadowOf(key).receiveResult(pick.intent, 2, new Intent().putExtra("rentId", "r2"));
        controller.resume();
        // The reload queries the new rent id.
        assertEquals("r2", backend.request("/other-car/MemberCar/GetBoxPlusInfo").query.get("rentId"));
        // The title changes to the new car's plate once its info has been applied.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "京A22222".equals(key.my_title.getText().toString());
            }
        });

        key.findViewById(R.id.bt_closelock).performClick();
        BackendServer.Recorded sent = backend.request("/other-car/ControlCar/Index");
        // The lock button sends operation B.
        assertEquals("B", sent.query.get("operation"));
        // After the switch the lock must carry an empty deviceId, not any device of the first car.
        assertEquals("", sent.query.get("deviceId"));
    }
}
