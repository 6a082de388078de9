/*
 * Follows the renter through the end of an order: agreeing to the settlement, then rating the car
 * and owner. The settlement test waits for the four cost rows and clicks confirm. It then goes
 * through two dialogs, one asking to check the costs and one asking for the final confirmation,
 * before the agree request goes out. The rating test waits for two rating rows and submits a
 * review that is too short, which is refused with a toast. After advancing the clock it submits a
 * longer one and reads the scores sent as JSON.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.CostBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** The renter checks the final costs and agrees to the settlement; then rates the car and owner. */
@RunWith(RobolectricTestRunner.class)
public class SettleCostsTest {
    /**
     * Answers come from the settle fixture folder.
     */
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/settle");

    @Test
    public void renterAgreesToTheSettlementAfterTwoConfirmations() {
        AccountBackend.logIn();
        final ReservationCostClearA screen = Robolectric.buildActivity(ReservationCostClearA.class,
                new Intent().putExtra("orderId", "o42")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.cost_listview);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 4;
            }
        });
        // step "6" is the value the screen sends when loading the renter's settlement for this
        // order.
        assertEquals("6", backend.request("/MemberOrder/JiakeSettlement").query.get("step"));
        // The first row's value is shown with two decimals, as the fixture gives it.
        assertEquals("820.00", ((CostBean) list.getAdapter().getItem(0)).getValue());
        assertEquals("超时费", ((CostBean) list.getAdapter().getItem(3)).getTitle());
        assertEquals("确认结算", ((TextView) screen.findViewById(R.id.btn_yes)).getText().toString());

        // The dialog appears after the click has been handled, so the wait below checks that it is
        // showing.
        screen.findViewById(R.id.btn_yes).performClick();
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing();
            }
        });
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("请核对费用", ((TextView) check.findViewById(R.id.alert_content)).getText().toString());
        // In this first dialog the agree action sits on the cancel-side button, and clicking it
        // opens the second dialog.
        check.findViewById(R.id.cancle_alert_text).performClick();   // 同意结算
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认同意结算吗？", ((TextView) confirm.findViewById(R.id.alert_content)).getText().toString());
        confirm.findViewById(R.id.sure_alert_text).performClick();   // 确定

        BackendServer.Recorded sent = backend.request("/MemberOrder/JiakeAgreeSettlement");
        assertNotNull(sent);
        assertEquals("o42", sent.form.get("orderId"));
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已同意结算".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The toast follows the agree answer, so it is waited for above before this check.
        assertEquals("已同意结算", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortReviewIsRefusedAndStarsAreSentDoubled() throws Exception {
        AccountBackend.logIn();
        Intent intent = new Intent().putExtra("car_item_id", "c7").putExtra("order_num", "n1").putExtra("orderId", "o42");
        NewEvaluationCarandVehilceA rate = Robolectric.buildActivity(NewEvaluationCarandVehilceA.class, intent).setup().get();
        final ListView items = (ListView) rate.findViewById(R.id.MyListView);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null until the review items arrive, hence the null check before
                // getCount.
                return items.getAdapter() != null && items.getAdapter().getCount() == 2;
            }
        });
        assertEquals("c7", backend.request("/Member/Reserve_Detail_Review").query.get("car_item_id"));
        assertEquals("请您对车东与座驾评分", ((TextView) rate.findViewById(R.id.evaluation_title)).getText().toString());

        ((RatingBar) items.getAdapter().getView(0, null, items).findViewById(R.id.overall_evaluation_rat)).setRating(4);
        EditText text = (EditText) rate.findViewById(R.id.review_content);
        // Under ten characters, so the submit is refused with the toast checked below and nothing
        // is posted.
        text.setText("车很干净");
        rate.findViewById(R.id.call_customerservice).performClick();
        assertEquals("至少10个字哦，再写点吧~~", ShadowToast.getTextOfLatestToast());

        // Runs main-looper tasks due within five seconds, so delayed work from the refused attempt
        // is done before the second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        text.setText("车很干净，车东很热情，取还车都准时");
        rate.findViewById(R.id.call_customerservice).performClick();
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "评价成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Only the POST is read, which keeps this separate from the GET that loaded the items.
        BackendServer.Recorded sent = backend.request("POST", "/Member/Reserve_Detail_Review");
        assertEquals("车很干净，车东很热情，取还车都准时", sent.form.get("content"));
        JSONObject score = new JSONObject(sent.form.get("score"));
        assertEquals(8.0, score.getDouble("1"), 0);
        // The untouched second item is expected at 10.0.
        assertEquals(10.0, score.getDouble("2"), 0);
    }
}
