/*
 * Covers the owner's half of the settlement screen, which opens in its owner form when isCheDong
 * is set in the intent. openSettlement logs in, builds the screen and waits for the four cost
 * rows, and every test starts from there. One path opens the fuel calculator through the title-bar
 * button and checks both the query it sends and the result dialog. Two paths apply for the
 * settlement and check the overtime fee sent: first as loaded, then after an invalid edit has been
 * refused.
 */
package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.CostBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** The owner's side of the settlement: the fuel calculator, and applying for the settlement. */
@RunWith(RobolectricTestRunner.class)
public class OwnerSettlementTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/ownersettle");

    /**
     * Shared entry point. It returns only after the cost list holds four rows, so callers can
     * index rows and click without waiting again.
     */
    private ReservationCostClearA openSettlement() {
        AccountBackend.logIn();
        ReservationCostClearA screen = Robolectric.buildActivity(ReservationCostClearA.class,
                new Intent().putExtra("orderId", "o42").putExtra("isCheDong", true)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.cost_listview);
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Unlike the other list waits in these tests, this one calls getAdapter without a
                // null check, so it relies on the adapter being set during setup.
                return list.getAdapter().getCount() == 4;
            }
        });
        return screen;
    }

    @Test
    public void fuelCalculatorWorksOutTheFuelCostOfTheOrder() {
        ReservationCostClearA settlement = openSettlement();
        assertEquals("租程结算", settlement.my_title.getText().toString());
        settlement.my_title_imgBtn.performClick();
        // The title-bar button starts the calculator. The started intent is then used to build it,
        // so any extras it carries reach the calculator.
        Intent next = shadowOf(settlement).getNextStartedActivity();
        assertEquals(OilfeijisuanA.class.getName(), next.getComponent().getClassName());

        final OilfeijisuanA calculator = Robolectric.buildActivity(OilfeijisuanA.class, next).setup().get();
        final EditText volume = (EditText) calculator.findViewById(R.id.youxiangrongji);
        // The tank volume is filled from a backend answer, and "50" shows that the load is done.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "50".equals(volume.getText().toString());
            }
        });
        assertEquals("95号汽油", ((TextView) calculator.findViewById(R.id.tv_2)).getText().toString());
        ((EditText) calculator.findViewById(R.id.qucheyoufei)).setText("80");
        ((EditText) calculator.findViewById(R.id.huancheyoufei)).setText("30");
        // This row picks the fuel shown in tv_2, whose price is sent below as "6.90".
        calculator.findViewById(R.id.lin_tv2).performClick();
        // jisuan sends the calculation with the two fuel readings typed above.
        calculator.findViewById(R.id.jisuan).performClick();

        BackendServer.Recorded sent = backend.request("/Car/CalsOilFeePost");
        assertEquals("o42", sent.query.get("orderId"));
        assertEquals("80", sent.query.get("take"));
        assertEquals("30", sent.query.get("return"));
        assertEquals("50", sent.query.get("volume"));
        // Each query value traces back to this test: take and return are the typed 80 and 30,
        // volume is the loaded 50, and price comes from the chosen fuel.
        assertEquals("6.90", sent.query.get("price"));
        // The result dialog appears only after the answer arrives, so the wait is on a dialog that
        // has alert_content, not on any dialog.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.alert_content) != null;
            }
        });
        // 172.5 equals (80 − 30) / 100 × 50 × 6.90, so the values above and this expected text
        // change together.
        assertEquals("驾客需补油费172.5元",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content)).getText().toString());
    }

    @Test
    public void ownerAppliesForTheSettlementWithTheOvertimeFee() {
        ReservationCostClearA settlement = openSettlement();
        // With the owner flag the apply button is visible; the renter's form of this screen uses
        // btn_yes instead.
        View apply = settlement.findViewById(R.id.TureBill_Btn);
        assertEquals(View.VISIBLE, apply.getVisibility());
        assertEquals("请与驾客核对超时和油费", ((TextView) settlement.findViewById(R.id.costclear_info_one)).getText().toString());

        apply.performClick();
        // The apply click opens a confirmation dialog, and the request goes out only from its
        // confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_alert_text).performClick();
        BackendServer.Recorded sent = backend.request("/MemberOrder/ChedongApplySettlement");
        // 220 is the overtime fee as loaded from the fixture, unchanged by this test.
        assertEquals("220", sent.form.get("timeOutCost"));
        assertEquals("o42", sent.form.get("orderId"));
    }

    @Test
    public void overtimeFeeThatIsNotANumberIsNotTakenAndTheOldFeeIsApplied() {
        ReservationCostClearA settlement = openSettlement();
        final ListView list = (ListView) settlement.findViewById(R.id.cost_listview);
        int overtime = -1;
        // The loop keeps the last row titled with the overtime label, so the test does not depend
        // on that row's position in the fixture.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("超时费".equals(((CostBean) list.getAdapter().getItem(i)).getTitle())) {
                overtime = i;
            }
        }
        // getView builds a fresh row view, and clicking its NumberText opens the fee edit dialog.
        TextView fee = (TextView) list.getAdapter().getView(overtime, null, list).findViewById(R.id.NumberText);
        assertEquals("220", fee.getText().toString());

        fee.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.order_detail_goodsnumber)).setText("12a");
        edit.findViewById(R.id.sure_alert).performClick();
        // Lets posted work run, so an accepted value would already have closed the dialog before
        // the check.
        AccountBackend.settle();
        // Still open, which shows the invalid value was refused.
        assertTrue(edit.isShowing());
        edit.findViewById(R.id.cancle_alert).performClick();
        AccountBackend.settle();
        // After cancelling, the row is rebuilt to show that the stored fee is still 220.
        assertEquals("220", ((TextView) list.getAdapter().getView(overtime, null, list)
                .findViewById(R.id.NumberText)).getText().toString());

        settlement.findViewById(R.id.TureBill_Btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_alert_text).performClick();
        BackendServer.Recorded sent = backend.request("/MemberOrder/ChedongApplySettlement");
        // The settlement carries the old 220, not the refused "12a".
        assertEquals("220", sent.form.get("timeOutCost"));
    }
}
