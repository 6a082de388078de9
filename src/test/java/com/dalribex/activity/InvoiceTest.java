/*
 * Runs invoice flows screen by screen, building each screen from the intent the previous one
 * started. The first test walks directions, order picking, the apply page and the receipt address
 * through to the ApplyInvoice post, checking that the ticked orders' total and ids travel with
 * each step. Other tests check that pulling the order list down reloads it with nothing ticked,
 * that a user without saved companies sees only the add row, and that a past invoice opens its
 * detail. A rule picks the reply set for each test by method name and stores the backend for the
 * test to query.
 */
package com.dalribex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.user.my.InvoiceApplyActivity;
import com.dalribex.activity.user.my.InvoiceCompanyAddedActivity;
import com.dalribex.activity.user.my.InvoiceDetailActivity;
import com.dalribex.activity.user.my.InvoiceDirectionsActivity;
import com.dalribex.activity.user.my.InvoiceOrderActivity;
import com.dalribex.activity.user.my.InvoiceReceiptAddressActivity;
import com.dalribex.activity.user.my.InvoiceRecordActivity;
import com.dalribex.sdk.view.pullview.PullToRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import standin.BackendServer;

/** Ask for an invoice over ticked orders, and look at the invoices asked for before. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /**
     * The rule sets this before each test runs, and JUnit builds a new test instance for each
     * method, so each test sees only its own backend.
     */
    public LoggedInBackend backend;

    /** Answers from activity/invoice; for a user who has saved no companies, from activity/invoice-nocompany. */
    @Rule
    public TestRule replies = (test, description) -> {
        // The backend is created here rather than at field initialisation because its reply set
        // depends on the method name, which only the description gives; delegating to its apply
        // lets it wrap the test as if it were the rule.
        backend = new LoggedInBackend("offersOnlyTheAddCompanyRowToAUserWithNoSavedCompanies".equals(description.getMethodName())
                ? "invoice-nocompany" : "invoice");
        return backend.apply(test, description);
    };

    @Test
    public void asksForAnInvoiceOverTheTickedOrders() {
        InvoiceDirectionsActivity directions = Robolectric.buildActivity(InvoiceDirectionsActivity.class).setup().get();
        final TextView credit = directions.findViewById(R.id.credit_invoice_directions_tv);
        LoggedInBackend.waitFor(() -> "300.00元".equals(credit.getText().toString()));
        assertEquals("300.00元", credit.getText().toString());

        directions.findViewById(R.id.start_invoice_directions_btn).performClick();
        Intent toOrders = shadowOf(directions).getNextStartedActivity();
        assertEquals(InvoiceOrderActivity.class.getName(), toOrders.getComponent().getClassName());
        // The user name travels from the directions reply through each screen's intent to the
        // apply page.
        assertEquals("张三", toOrders.getStringExtra("userName"));

        InvoiceOrderActivity orders = Robolectric.buildActivity(InvoiceOrderActivity.class, toOrders).setup().get();
        final ListView list = orders.findViewById(R.id.invoice_order_lv);
        LoggedInBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("1", backend.request("/MemberFinancial/getInvoiceOrderList").query.get("page"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.status_item_invoice_order_rb).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.status_item_invoice_order_rb).performClick();
        // Ticking both rows sums their amounts; the pull test shows the first row is 120.00, so
        // the second is 80.50, for a total of 200.50.
        assertEquals("200.50元", ((TextView) orders.findViewById(R.id.amount_invoice_order_tv)).getText().toString());

        orders.findViewById(R.id.apply_invoice_order_btn).performClick();
        Intent toApply = shadowOf(orders).getNextStartedActivity();
        assertEquals(InvoiceApplyActivity.class.getName(), toApply.getComponent().getClassName());
        assertEquals(200.5, toApply.getDoubleExtra("amount", 0), 0.001);
        assertEquals("张三", toApply.getStringExtra("userName"));

        InvoiceApplyActivity apply = Robolectric.buildActivity(InvoiceApplyActivity.class, toApply).setup().get();
        final TextView content = apply.findViewById(R.id.content_invoice_apply_tv);
        LoggedInBackend.waitFor(() -> "发票内容为租车费".equals(content.getText().toString()));
        apply.findViewById(R.id.next_invoice_directions_btn).performClick();
        Intent toAddress = shadowOf(apply).getNextStartedActivity();
        assertEquals(InvoiceReceiptAddressActivity.class.getName(), toAddress.getComponent().getClassName());

        InvoiceReceiptAddressActivity address = Robolectric.buildActivity(InvoiceReceiptAddressActivity.class, toAddress).setup().get();
        ((EditText) address.findViewById(R.id.addressee_name_invoice_receipt_et)).setText("张三");
        ((EditText) address.findViewById(R.id.addressee_tel_invoice_receipt_et)).setText("13800000000");
        ((EditText) address.findViewById(R.id.addressee_address_invoice_receipt_et)).setText("世纪大道1号");
        address.findViewById(R.id.addressee_region_invoice_receipt_et).performClick();
        Intent region = new Intent().putExtra("provinceId", 9).putExtra("cityId", 72).putExtra("zoneId", 2830)
                .putExtra("provinceName", "上海").putExtra("cityName", "上海市").putExtra("zoneName", "浦东新区");
        // The region picker is started for a result; answering that exact intent with ids and
        // names fills the region the way the picker would.
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivityForResult().intent, Activity.RESULT_OK, region);
        address.findViewById(R.id.submit_invoice_receipt_btn).performClick();
        BackendServer.Recorded sent = backend.request("POST", "/MemberFinancial/ApplyInvoice");
        // Both order ids go out comma-joined, and the int zoneId 2830 is sent as the string
        // recipientZoneId.
        assertEquals("OD9001,OD9002", sent.form.get("orderIds"));
        assertEquals("2830", sent.form.get("recipientZoneId"));
    }

    @Test
    public void pullingDownTheOrdersStartsTheTickedTotalAfresh() {
        InvoiceOrderActivity orders = Robolectric.buildActivity(InvoiceOrderActivity.class,
                new Intent().putExtra("userName", "张三")).setup().get();
        final ListView list = orders.findViewById(R.id.invoice_order_lv);
        final TextView amount = orders.findViewById(R.id.amount_invoice_order_tv);
        LoggedInBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.status_item_invoice_order_rb).performClick();
        assertEquals("120.00元", amount.getText().toString());

        // The user drags the list down past its header and lets go.
        final PullToRefreshView pull = orders.findViewById(R.id.mPullRefreshView);
        long t = SystemClock.uptimeMillis();
        // The drag starts at y = 50 and moves 40 px on each of ten moves to y = 450, which is 400
        // px in 200 ms.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + 40 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 450, 0));
        // Refreshing is already on when the release returns and the reload turns it off, so
        // waiting on the flag marks the reload as done.
        assertTrue(pull.ismPullRefreshingload());
        LoggedInBackend.waitFor(() -> !pull.ismPullRefreshingload());
        assertEquals(2, list.getAdapter().getCount());
        // The reloaded rows come unticked, and so does the total.
        assertEquals("0.00元", amount.getText().toString());

        list.getAdapter().getView(0, null, list).findViewById(R.id.status_item_invoice_order_rb).performClick();
        // Ticking the first row again gives 120.00, which shows the earlier total was dropped
        // rather than kept and added to.
        assertEquals("120.00元", amount.getText().toString());
        orders.findViewById(R.id.apply_invoice_order_btn).performClick();
        Intent toApply = shadowOf(orders).getNextStartedActivity();
        assertEquals(120, toApply.getDoubleExtra("amount", 0), 0.001);
        // split drops trailing empty strings, so this check passes for OD9001 with or without a
        // trailing comma, like the id string getInstance is given below.
        assertEquals(Collections.singletonList("OD9001"), Arrays.asList(toApply.getStringExtra("orderIds").split(",")));
    }

    @Test
    public void offersOnlyTheAddCompanyRowToAUserWithNoSavedCompanies() {
        InvoiceApplyActivity apply = Robolectric.buildActivity(InvoiceApplyActivity.class,
                InvoiceApplyActivity.getInstance(RuntimeEnvironment.getApplication(), 120, "OD9001,", "张三")).setup().get();
        final TextView content = apply.findViewById(R.id.content_invoice_apply_tv);
        LoggedInBackend.waitFor(() -> "发票内容为租车费".equals(content.getText().toString()));
        assertEquals("发票内容为租车费", content.getText().toString());

        apply.findViewById(R.id.company_invoice_apply_rb).performClick();
        final RecyclerView companies = apply.findViewById(R.id.company_list_invoice_apply_rv);
        // The company list fills after the radio button is clicked, so its one child is waited on;
        // with the invoice-nocompany replies, that child is the add row.
        LoggedInBackend.waitFor(() -> companies.getChildCount() == 1);
        assertEquals(View.VISIBLE, companies.getVisibility());
        assertEquals(1, companies.getChildCount());
        companies.getChildAt(0).performClick();
        // The add row starts InvoiceCompanyAddedActivity for a result rather than with a plain
        // start.
        Intent toAdd = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(InvoiceCompanyAddedActivity.class.getName(), toAdd.getComponent().getClassName());
    }

    @Test
    public void showsAnEarlierInvoiceFromTheRecords() {
        InvoiceRecordActivity records = Robolectric.buildActivity(InvoiceRecordActivity.class).setup().get();
        final ListView list = records.findViewById(R.id.invoice_record_lv);
        LoggedInBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        // The record is laid out on screen, not only held by the list.
        LoggedInBackend.waitFor(() -> list.isShown() && list.getChildCount() == 1);
        assertEquals(1, list.getChildCount());
        // With the records loaded, the reload panel stays out of sight.
        assertFalse(records.findViewById(R.id.londingView_rl).isShown());
        // performItemClick with the first row's view calls the list's item click listener as a tap
        // would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent toDetail = shadowOf(records).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, toDetail).setup().get();
        final TextView amount = detail.findViewById(R.id.credit_invoice_detail_tv);
        LoggedInBackend.waitFor(() -> amount.getText().toString().contains("200.00"));
        assertEquals("发票金额 : 200.00", amount.getText().toString());
        // The test never sets IV7, so the detail page got it through the intent from the record
        // picked in the list.
        assertEquals("IV7", backend.request("/MemberFinancial/InvoiceRecordDetail").query.get("invoiceId"));
    }
}
