package com.dalribex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** Job 12: the renter checks the final costs and agrees to the settlement. */
@RunWith(RobolectricTestRunner.class)
public class SettleCostsTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../account2/settle");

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
        assertEquals("6", backend.request("/MemberOrder/JiakeSettlement").query.get("step"));
        assertEquals("820.00", ((CostBean) list.getAdapter().getItem(0)).getValue());
        assertEquals("超时费", ((CostBean) list.getAdapter().getItem(3)).getTitle());
        assertEquals("确认结算", ((TextView) screen.findViewById(R.id.btn_yes)).getText().toString());

        screen.findViewById(R.id.btn_yes).performClick();
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing();
            }
        });
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("请核对费用", ((TextView) check.findViewById(R.id.alert_content)).getText().toString());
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
        assertEquals("已同意结算", ShadowToast.getTextOfLatestToast());
    }
}
