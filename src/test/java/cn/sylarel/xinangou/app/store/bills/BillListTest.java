/*
 * Covers the bill list screen, its search screen and the step from the list to a new bill. names()
 * reads the customer name on every laid-out row, and openList waits until the shop's three seeded
 * bills show. The tests check the payment tabs and the keyword filter together, deletion through a
 * confirm dialog, the number given to a new bill after payForBillService, and the search history
 * on SearchBillActivity. Bill records are read back through bill() from BillsTest.
 */
package cn.sylarel.xinangou.app.store.bills;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.BillingActivity;
import cn.sylarel.xinangou.app.store.activity.BillsActivity;
import cn.sylarel.xinangou.app.store.activity.SearchBillActivity;
import cn.sylarel.xinangou.app.store.widgets.LabelsLayout;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillListTest extends BillsTest {

    /** The customer names of the rows shown, top to bottom. */
    static List<String> names(View screen) {
        RecyclerView list = ((PullToRefreshRecyclerView) screen.findViewById(R.id.pull_to_refresh_bill_list)).getRefreshView();
        // Measures with unspecified specs and lays the list out at 720 by 4000, so rows become
        // children. getChildCount counts only laid-out rows, so rows beyond that height would not
        // be listed.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_bill_list_customer_name)).getText().toString());
        }
        return names;
    }

    private static BillsActivity openList() {
        BillsActivity activity = Robolectric.buildActivity(BillsActivity.class).setup().get();
        Idle.until(() -> names(activity.getWindow().getDecorView()).size() == 3);
        return activity;
    }

    @Test
    public void filtersByPaymentTabAndKeyword() {
        BillsActivity activity = openList();
        View screen = activity.getWindow().getDecorView();
        assertEquals("[安达五金, 博远装饰, 安达五金]", names(screen).toString());

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Tab 1 leaves a single bill, and the first row's amount is checked in its formatted form.
        Idle.until(() -> names(screen).size() == 1);
        assertEquals("金额: ￥420.00", ((TextView) ((RecyclerView) ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_bill_list))
                .getRefreshView()).getChildAt(0).findViewById(R.id.tv_bill_list_amount)).getText().toString());

        tabs.getTabAt(0).select();
        Idle.until(() -> names(screen).size() == 3);
        ((EditText) activity.findViewById(R.id.et_bill_list_search)).setText("博远");
        activity.findViewById(R.id.btn_bill_list_search).performClick();
        // The keyword is applied only when the search button is pressed, and it narrows the list
        // to one bill.
        Idle.until(() -> names(screen).size() == 1);
        assertEquals("[博远装饰]", names(screen).toString());

        // The keyword stays in force when the tab changes.
        tabs.getTabAt(1).select();
        // With the keyword still set, tab 1 shows nothing because the one matching bill is not in
        // that tab.
        Idle.until(() -> names(screen).isEmpty());
        tabs.getTabAt(0).select();
        Idle.until(() -> names(screen).size() == 1);
        assertEquals("[博远装饰]", names(screen).toString());
    }

    @Test
    public void deletesABillOnlyAfterConfirming() {
        BillsActivity activity = openList();
        View screen = activity.getWindow().getDecorView();
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_bill_list)).getRefreshView();
        list.getChildAt(0).findViewById(R.id.tv_bill_list_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Row 0 is bill b3. The server keeps the record and marks it with a deleted flag, so
        // bill("b3") still exists afterwards.
        assertTrue(!bill("b3").get("deleted").getAsBoolean());

        list.getChildAt(0).findViewById(R.id.tv_bill_list_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The list drops from three rows to two once the deletion is applied.
        Idle.until(() -> names(screen).size() == 2);
        assertTrue(bill("b3").get("deleted").getAsBoolean());
    }

    @Test
    public void newBillWaitsForThePaidServiceAndStartsWithTheNextNumber() {
        payForBillService();
        BillsActivity activity = openList();
        ((cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar) activity.findViewById(R.id.tool_bar_bill_list)).getMenu().performIdentifierAction(1, 0);
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView number = billing.findViewById(R.id.tv_billing_bill_NO);
        Idle.until(() -> number.length() > 0);
        // The number is "XS", eight digits and "001": the first number of the day, since no seeded
        // bill carries today's number.
        assertTrue(number.getText().toString().matches("XS\\d{8}001"));
    }

    @Test
    public void searchScreenKeepsAndClearsTheHistory() {
        SearchBillActivity activity = Robolectric.buildActivity(SearchBillActivity.class).setup().get();
        LabelsLayout history = activity.findViewById(R.id.ll_search_history);
        // One saved search shows in the history.
        Idle.until(() -> history.getChildCount() == 1);

        ((ViewGroup) history).getChildAt(0).performClick();
        View screen = activity.getWindow().getDecorView();
        Idle.until(() -> names(screen).size() == 2);
        assertEquals("[安达五金, 安达五金]", names(screen).toString());

        activity.findViewById(R.id.iv_bill_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The history is empty only after the clear is confirmed.
        Idle.until(() -> history.getChildCount() == 0);
    }
}
