/*
 * Each registered route is opened through Host.open and must land on its expected screen class,
 * with every query parameter arriving as a string extra; the billing screen is then checked for
 * the bill number it loads from server data. The second test checks that Host.open gives null for
 * an unknown route, and that Routers.open sends unknown routes and routes of other modules out as
 * an implicit intent. The third opens by class name screens that no route reaches, including two
 * fragments. ScreenTest resets the server and signs the seller in before each test, so every test
 * starts from seed data.
 */
package cn.sylarel.xinangou.app.store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;

import cn.sylarel.xinangou.app.store.activity.AddLabelActivity;
import cn.sylarel.xinangou.app.store.activity.AddProductActivity;
import cn.sylarel.xinangou.app.store.activity.BillPreviewActivity;
import cn.sylarel.xinangou.app.store.activity.BillPreviewSettingActivity;
import cn.sylarel.xinangou.app.store.activity.BillingActivity;
import cn.sylarel.xinangou.app.store.activity.BillsActivity;
import cn.sylarel.xinangou.app.store.activity.BusinessCardActivity;
import cn.sylarel.xinangou.app.store.activity.CategoryManagerActivity;
import cn.sylarel.xinangou.app.store.activity.CustomerListActivity;
import cn.sylarel.xinangou.app.store.activity.DepositActivity;
import cn.sylarel.xinangou.app.store.activity.EditCustomerActivity;
import cn.sylarel.xinangou.app.store.activity.EditProductDescActivity;
import cn.sylarel.xinangou.app.store.activity.FansListActivity;
import cn.sylarel.xinangou.app.store.activity.MakeShopTipActivity;
import cn.sylarel.xinangou.app.store.activity.ProductActivity;
import cn.sylarel.xinangou.app.store.activity.ProductPicturesActivity;
import cn.sylarel.xinangou.app.store.activity.SelectProductActivity;
import cn.sylarel.xinangou.app.store.activity.StoreDataActivity;
import cn.sylarel.xinangou.app.store.activity.StoreDataMessageActivity;
import cn.sylarel.xinangou.app.store.activity.StoreDataMyBankActivity;
import cn.sylarel.xinangou.app.store.activity.StoreDataStartActivity;
import cn.sylarel.xinangou.app.store.activity.StoreNoticeActivity;
import cn.sylarel.xinangou.app.store.activity.StorePicturesActivity;
import cn.sylarel.xinangou.app.store.activity.StoreSettingActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorInfoActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorListActivity;
import cn.sylarel.xinangou.app.store.fragment.DataFragment;
import cn.sylarel.xinangou.app.store.fragment.StoreFragment;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import stubs.host.Host;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The routes AppContext registers, and the screens the host opens by name, as the start opens them.
 */
public class RoutesTest extends ScreenTest {

    /**
     * Each row is a route URL and the screen class it must open; two rows (productupload and
     * modifyProduct) lead to AddProductActivity. The billDetail row must stay, because the first
     * test reads its BillingActivity after the loop.
     */
    private static final Object[][] ROUTES = {
            {"sylarel://makeShop", MakeShopTipActivity.class},
            {"sylarel://shopqrcode", BusinessCardActivity.class},
            {"sylarel://shoppreview", StoreDataActivity.class},
            {"sylarel://productmanage", ProductActivity.class},
            {"sylarel://productupload", AddProductActivity.class},
            {"sylarel://shopnotice", StoreNoticeActivity.class},
            {"sylarel://shopimages", StorePicturesActivity.class},
            {"sylarel://shopmessage", StoreDataMessageActivity.class},
            {"sylarel://makeShopQuick", StoreDataStartActivity.class},
            {"sylarel://visitorList", VisitorListActivity.class},
            {"sylarel://latentVisitor", FansListActivity.class},
            {"sylarel://visitorInfo?id=2001&source=1", VisitorInfoActivity.class},
            {"sylarel://modifyProduct?id=9001", AddProductActivity.class},
            {"sylarel://bankcardlist", StoreDataMyBankActivity.class},
            {"sylarel://drawcash", DepositActivity.class},
            {"sylarel://openbill", BillsActivity.class},
            {"sylarel://shopinformation", StoreSettingActivity.class},
            {"sylarel://billPreview?billId=b1", BillPreviewActivity.class},
            {"sylarel://billDetail?billId=b1", BillingActivity.class},
            {"sylarel://billSetting", BillPreviewSettingActivity.class},
            {"sylarel://selectProducts?max=3", SelectProductActivity.class},
            {"sylarel://myCustomer", CustomerListActivity.class},
            {"sylarel://addMyCustomer?buyerBizId=2001&source=1", EditCustomerActivity.class},
    };

    @Test
    public void everyRouteOpensItsScreenWithItsQueryAsStringExtras() throws Exception {
        // Set only by the billDetail row; without that row it stays null and the bill-number check
        // after the loop cannot run.
        Activity billing = null;
        for (Object[] route : ROUTES) {
            String url = (String) route[0];
            Activity screen = Host.open(url);
            // The URL is the failure message, so a mismatch names the route that broke.
            assertEquals(url, ((Class<?>) route[1]).getName(), screen.getClass().getName());
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                assertEquals(url, uri.getQueryParameter(name), screen.getIntent().getStringExtra(name));
            }
            if (screen instanceof BillingActivity) {
                billing = screen;
            }
        }
        TextView billNo = billing.findViewById(R.id.tv_billing_bill_NO);
        // The billing screen fills its bill number only after its server call returns, so the test
        // waits for text instead of reading it at once.
        Idle.until(() -> billNo.length() > 0);
        // The expected number comes from the server's bill record "b1", not a literal, so a change
        // in seed data does not break the test.
        assertEquals(shopBill("b1"), billNo.getText().toString());
    }

    @Test
    public void unknownRoutesAndOtherBundlesRoutesGoOutThroughTheRouter() throws Exception {
        // Host.open resolves only registered routes and returns null for anything else.
        assertNull(Host.open("sylarel://noSuchScreen"));
        Activity notice = Host.open("sylarel://shopnotice");
        for (String url : new String[]{"sylarel://noSuchScreen", "sylarel://userLogin"}) {
            // "noSuchScreen" is not registered anywhere and "userLogin" is not in this module's
            // table; both must leave as an ACTION_VIEW intent that carries the URL as data and has
            // no explicit component.
            Routers.open(url, notice);
            Intent out = shadowOf(notice).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(url, out.getDataString());
            assertNull(out.getComponent());
        }
        // Handing a route out must not finish the screen that asked for it.
        assertFalse(notice.isFinishing());
    }

    @Test
    public void theHostOpensByNameTheScreensNoCodeStartsAndTheShopHome() throws Exception {
        // StoreFragment and DataFragment are fragments, yet Host.open must still return a running
        // activity for each of them, and for each activity in the list.
        Class<?>[] screens = {CategoryManagerActivity.class, AddLabelActivity.class, ProductPicturesActivity.class,
                EditProductDescActivity.class, StoreFragment.class, DataFragment.class};
        for (Class<?> screen : screens) {
            Activity opened = Host.open(screen.getName());
            assertNotNull(screen.getName(), opened);
            assertFalse(screen.getName(), opened.isFinishing());
        }
    }

    /**
     * Looks up the bill with the given id in the server's "bills" list and returns its billNo
     * field.
     */
    private static String shopBill(String id) {
        return stubs.server.Data.find(stubs.server.Data.list(stubs.server.StandInServer.get().data(), "bills"), id)
                .get("billNo").getAsString();
    }
}
