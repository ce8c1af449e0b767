package cn.sylarel.xinangou.app.store.bills;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.BillsActivity;
import cn.sylarel.xinangou.app.store.activity.ChooseCustomerActivity;
import cn.sylarel.xinangou.app.store.fragment.BillExpiredDialog;
import cn.sylarel.xinangou.app.store.fragment.DataFragment;
import stubs.host.Idle;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BillsActivityTest extends BillsTest {

    @After
    public void restoreServer() {
        System.setProperty("API_URL", StandInServer.get().url());
    }

    private static Fragment dialog(BillsActivity activity, String tag) {
        // Returns null until a fragment with that tag has been added, which is the condition the
        // tests poll on.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * A DataFragment can be added yet hidden, so only one that is not hidden counts as the shown
     * tab; with no matching fragment the result is false.
     */
    private static boolean dataTabShown(BillsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DataFragment && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unpaidServiceShowsTheTipsOnOpeningAndStopsTheDataTabAtTheExpiredDialog() {
        BillsActivity activity = Robolectric.buildActivity(BillsActivity.class).setup().get();
        // On an unpaid service the order-tips dialog appears on opening; waiting for it means the
        // service check has finished before the data tab is clicked.
        Idle.until(() -> dialog(activity, "billOrderDialog") != null);

        activity.findViewById(R.id.ib_bills_data_analysis).performClick();
        Idle.until(() -> dialog(activity, "billExpiredDialog") != null);
        // The expired dialog stands in the way, so no DataFragment is visible.
        assertFalse(dataTabShown(activity));

        // Buying creates an order and goes out to the payment route.
        BillExpiredDialog expired = (BillExpiredDialog) dialog(activity, "billExpiredDialog");
        expired.getView().findViewById(R.id.btn_bill_expired_order).performClick();
        // The payment route starts only after the order is created on the server; peek waits
        // without consuming the intent that getNextStartedActivity then takes.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("sylarel://authPay?comboId=301&orderIds=1", pay.getDataString());
    }

    @Test
    public void addingACustomerIsGatedInTheHubAndByTheCachedStateElsewhere() {
        BillsActivity activity = Robolectric.buildActivity(BillsActivity.class).setup().get();
        activity.findViewById(R.id.ib_bills_customer).performClick();
        // In the hub, adding a customer is gated by the expired dialog.
        activity.findViewById(R.id.tv_customer_add).performClick();
        Idle.until(() -> dialog(activity, "billExpiredDialog") != null);

        ChooseCustomerActivity choose = Robolectric.buildActivity(ChooseCustomerActivity.class).setup().get();
        choose.findViewById(R.id.tv_customer_add).performClick();
        // The toast is asserted right after the click with no wait, so ChooseCustomerActivity
        // answers from state it already has rather than from a new server call.
        assertEquals("服务已到期，请购买后使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidServiceOpensTheDataTabWithoutTips() {
        payForBillService();
        BillsActivity activity = Robolectric.buildActivity(BillsActivity.class).setup().get();
        activity.findViewById(R.id.ib_bills_data_analysis).performClick();
        Idle.until(() -> dataTabShown(activity));
        assertNull(dialog(activity, "billOrderDialog"));
    }

    @Test
    public void aNetworkErrorDuringTheCheckLetsTheDataTabOpen() {
        // Nothing normally listens on port 1 of the loopback address, so the service check fails
        // with a network error.
        System.setProperty("API_URL", "http://127.0.0.1:1/");
        BillsActivity activity = Robolectric.buildActivity(BillsActivity.class).setup().get();
        activity.findViewById(R.id.ib_bills_data_analysis).performClick();
        Idle.until(() -> dataTabShown(activity));
        // The failed check lets the tab open and shows no expired dialog.
        assertNull(dialog(activity, "billExpiredDialog"));
    }
}
