/*
 * Sends JPush broadcasts to the app and checks where they lead. tapNotification replays the
 * notification-opened broadcast with an extras JSON: msgtype chooses the screen and cid the object
 * it shows. It then runs the main looper so the receiver handles the broadcast, and returns the
 * activity the application started. The message-received tests check instead the notifications the
 * receiver posts, and the intent saved in each notification's content PendingIntent. Two tests log
 * in first; the backend rule serves the push folder for screens that load data.
 */
package com.dalribex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.my.AccountBackend;
import com.dalribex.my.MyEspialA;
import com.dalribex.my.ReservationCostClearA;
import com.dalribex.order.OrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** A tapped push notification opens the screen its message names. */
@RunWith(RobolectricTestRunner.class)
public class PushOpensScreenTest {
    @Rule
    public AccountBackend backend = new AccountBackend("push");

    /** Sends the broadcast as the JPush service does when the user taps a notification. */
    private static Intent tapNotification(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // Category and package are set to the app's own, so the broadcast reaches the app's
        // receiver the way a JPush broadcast addresses it.
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(push);
        // Delivery runs on the main looper; idling it runs the receiver before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the screen from outside any activity, so the intent is read from the
        // application's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void settlementMessageOpensTheSettlementOfItsOrder() {
        AccountBackend.logIn();
        // msgtype 14 opens ReservationCostClearA with cid o42 as orderId.
        Intent started = tapNotification("{\"msgtype\":\"14\",\"cid\":\"o42\"}");
        assertEquals(ReservationCostClearA.class.getName(), started.getComponent().getClassName());
        assertEquals("o42", started.getStringExtra("orderId"));
        // The check defaults to true, so a false result proves the extra was set to false and not
        // just left out.
        assertFalse(started.getBooleanExtra("isCheDong", true));
        // Starting an activity from outside an activity needs FLAG_ACTIVITY_NEW_TASK; the mask
        // tests that bit and allows any other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void activityMessageOpensTheActivitiesWithTheirList() {
        // msgtype 1 without a cid opens MyEspialA, and this test does not log in.
        Intent started = tapNotification("{\"msgtype\":\"1\"}");
        assertEquals(MyEspialA.class.getName(), started.getComponent().getClassName());
        // Building the screen from the started intent makes it request /Member/FindH5 and fill its
        // list from the reply.
        MyEspialA activities = Robolectric.buildActivity(MyEspialA.class, started).setup().get();
        assertNotNull(backend.request("/Member/FindH5"));
        final ListView list = (ListView) activities.findViewById(R.id.espia_mListView);
        // Waits until the list is visible with its one stubbed row laid out.
        AccountBackend.waitFor(() -> list.isShown() && list.getChildCount() == 1);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void customMessageIsShownAsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        // A received message is turned into a single notification: its ticker is the message text,
        // and its tap opens DetailA for cid 501 (msgtype 2).
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "您的订单已确认");
        push.putExtra(JPushInterface.EXTRA_TITLE, "订单通知");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgtype\":\"2\",\"cid\":\"501\"}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您的订单已确认", shown.tickerText.toString());
        // getSavedIntent returns the intent wrapped in the PendingIntent without firing it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DetailA.class.getName(), tap.getComponent().getClassName());
        assertEquals("501", tap.getStringExtra("id"));
    }

    @Test
    public void twoOrderMessagesEachOpenTheirOwnOrder() {
        AccountBackend.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // Two messages of the same type and title must leave two notifications; had they shared a
        // notification id, the second would replace the first and the count would be 1.
        for (String order : new String[] {"o1", "o2"}) {
            Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
            push.addCategory(app.getPackageName());
            push.setPackage(app.getPackageName());
            push.putExtra(JPushInterface.EXTRA_MESSAGE, "订单" + order + "已开始");
            push.putExtra(JPushInterface.EXTRA_TITLE, "用车通知");
            push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgtype\":\"4\",\"cid\":\"" + order + "\"}");
            app.sendBroadcast(push);
            shadowOf(Looper.getMainLooper()).idle();
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).size());
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(OrderDetailActivity.class.getName(), tap.getComponent().getClassName());
            // Each ticker names the same order as its own tap intent, so the two PendingIntents
            // were not merged into one carrying the later order's extras.
            assertEquals(shown.tickerText.toString(), "订单" + tap.getStringExtra("orderId") + "已开始");
        }
    }
}
