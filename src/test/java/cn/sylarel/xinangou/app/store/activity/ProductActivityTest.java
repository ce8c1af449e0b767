package cn.sylarel.xinangou.app.store.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.fragment.ProductListFragment;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.widgets.ChooseImageLayout;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import stubs.host.Idle;
import stubs.host.SignIn;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductActivityTest extends ScreenTest {

    /**
     * Polls until tab 0 shows 13 and its fragment has a list with rows, since the counts and the
     * rows load separately.
     */
    private ProductActivity open() {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
        Idle.until(() -> "13".equals(count(activity, 0)) && list(activity, 0) != null && list(activity, 0).getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Reads the count label inside the custom view of the given tab.
     */
    private static String count(ProductActivity activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tv_product_count)).getText().toString();
    }

    /** The list of a tab once its fragment is added (tabs 0, 1, 2 show statuses 1, 2, 0). */
    private static RecyclerView list(ProductActivity activity, int tab) {
        // Matches fragments on the STATUS argument and skips those without a view, so it returns
        // null until the tab's fragment is created; callers poll for that.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductListFragment && f.getArguments().getInt("STATUS") == (tab + 1) % 3 && f.getView() != null) {
                return ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.recycler_view)).getRefreshView();
            }
        }
        return null;
    }

    private static String title(RecyclerView list, int position) {
        // Reads the title from the adapter's item rather than a row view, so it also works for
        // rows that are not bound.
        return ((cn.sylarel.xinangou.app.store.adapter.ProductListAdapterNew) list.getAdapter()).getItem(position).getTitle();
    }

    /** Taps the row's setting button and the menu item of that title. */
    private static void menu(RecyclerView list, int position, String item) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_product_edit).performClick();
        // The row's button shows a popup window whose list holds PowerMenuItem entries, matched
        // here by title.
        ListView menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.power_menu_listView);
        for (int i = 0; i < menu.getCount(); i++) {
            if (item.equals(((cn.sylarel.xinangou.app.store.widgets.powermenu.PowerMenuItem) menu.getItemAtPosition(i)).getTitle())) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when no entry has that title.
        throw new AssertionError("No menu item " + item);
    }

    /** Taps a toolbar menu item through the listener the screen gave the toolbar. */
    private static void tapMenu(ProductActivity activity, int id) throws Exception {
        android.support.v7.widget.Toolbar bar = activity.findViewById(R.id.toolbar);
        // The listener sits in a private field of the support Toolbar, so it is read by
        // reflection; the item is looked up by id in the toolbar's own menu.
        java.lang.reflect.Field field = android.support.v7.widget.Toolbar.class.getDeclaredField("mOnMenuItemClickListener");
        field.setAccessible(true);
        ((android.support.v7.widget.Toolbar.OnMenuItemClickListener) field.get(bar)).onMenuItemClick(bar.getMenu().findItem(id));
    }

    /** The dialog on screen with the message, or null. */
    private static Dialog shown(String message) {
        // Only dialogs still showing count, and the text is read from the platform message view,
        // which a dialog may lack.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void showsCountsAndPagesTheNewestProductsOfEachTab() {
        ProductActivity activity = open();
        assertEquals("2", count(activity, 1));
        assertEquals("2", count(activity, 2));
        RecyclerView list = list(activity, 0);
        // A 20000-pixel-tall layout binds every row of the first page, which holds 10 of the 13
        // products.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("层板托", title(list, 0));
        assertEquals("面议", ((TextView) list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.tv_product_price)).getText().toString());

        // Shrinking the list and scrolling far past the end reaches the last row, which loads the
        // next page: 10 + 3 = 13 rows.
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 50000);
        Idle.until(() -> list.getAdapter().getItemCount() == 13);

        // The time-sort control reloads from the first page, so the list drops back to 10 rows
        // with a different product on top.
        activity.findViewById(R.id.tv_product_time).performClick();
        Idle.until(() -> list.getAdapter().getItemCount() == 10 && "不锈钢活动扳手 8寸".equals(title(list, 0)));

        // The main toggle narrows the tab to its 3 main products.
        activity.findViewById(R.id.ctv_product_main).performClick();
        Idle.until(() -> list.getAdapter().getItemCount() == 3);

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Selecting the third tab creates its fragment, for status 0, and that list holds 2
        // products.
        Idle.until(() -> list(activity, 2) != null && list(activity, 2).getAdapter().getItemCount() == 2);
    }

    @Test
    public void changesStatusesRefusesAMainProductOverTheLimitAndDeletesAfterConfirming() {
        ProductActivity activity = open();
        RecyclerView list = list(activity, 0);
        list.layout(0, 0, 1080, 20000);
        // Taking row 0 off sale moves it from tab 0 to tab 2, so the counts go from 13 to 12 and
        // from 2 to 3.
        menu(list, 0, "下架");
        Idle.until(() -> "12".equals(count(activity, 0)) && "3".equals(count(activity, 2)));
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        // The list reloads, so it is laid out again once the next product is on top.
        Idle.until(() -> "抽屉锁".equals(title(list, 0)));
        list.layout(0, 0, 1080, 20000);

        // Two rows are made main one at a time; each waits for its own toast, since the toast is
        // reset first, and lays the list out again after it refreshes.
        for (int row = 0; row < 2; row++) {
            ShadowToast.reset();
            menu(list, row, "设为主营");
            Idle.until(() -> "已成功设为主营".equals(ShadowToast.getTextOfLatestToast()));
            Idle.settle(300);
            list.layout(0, 0, 1080, 20000);
        }
        // A third attempt hits the five-product limit, and the refusal shows as a dialog, which is
        // dismissed.
        menu(list, 2, "设为主营");
        Idle.until(() -> shown("最多只能设置5个主营产品，请先取消其他主营产品") != null);
        shown("最多只能设置5个主营产品，请先取消其他主营产品").dismiss();

        // Delete asks first; only the positive button of the latest dialog removes the product,
        // and tab 0 drops to 11.
        menu(list, 0, "删除");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> "11".equals(count(activity, 0)));
    }

    @Test
    public void aMainProductShowsItsFlagSharesItsNameOpensItsEditorAndCancelsMain() throws Exception {
        ProductActivity activity = open();
        activity.findViewById(R.id.ctv_product_main).performClick();
        RecyclerView list = list(activity, 0);
        // The main filter leaves 3 rows; the first is 铜制门把手, marked with the main flag.
        Idle.until(() -> list.getAdapter().getItemCount() == 3);
        list.layout(0, 0, 1080, 20000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("铜制门把手", title(list, 0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_product_flag).getVisibility());

        // Promote opens the share dialog, whose ShareInfo title puts a prefix before the product
        // name.
        row.findViewById(R.id.btn_product_promote).performClick();
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
        ShareInfo share = (ShareInfo) activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog")
                .getArguments().getSerializable("SHARE_INFO");
        assertEquals("热销推荐：铜制门把手", share.getTitle());

        // The row opens the editor with the product and its picture, which the server serves.
        row.performClick();
        // The row starts the editor; the test builds it from that intent and polls until the
        // product name loads.
        AddProductActivity editor = Robolectric.buildActivity(AddProductActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView name = editor.findViewById(R.id.tv_product_add_name);
        Idle.until(() -> "铜制门把手".contentEquals(name.getText()));
        String picture = ((ChooseImageLayout) editor.findViewById(R.id.cil_product_photos)).getPictures().get(0).getP();
        assertTrue(picture.startsWith(StandInServer.get().url()));
        try (InputStream in = new URL(picture).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // A new name alone saves: the product keeps its category and price.
        AddProductActivityTest.fillName(editor, "铜制门把手 加长");
        // Only the name changes; product 2, read back from the server, keeps category 141 and
        // price 6.50.
        editor.findViewById(R.id.btn_product_save).performClick();
        Idle.until(editor::isFinishing);
        JsonObject saved = AddProductActivityTest.product("2");
        assertEquals("铜制门把手 加长", saved.get("title").getAsString());
        assertEquals("141", saved.get("sysCateId").getAsString());
        assertEquals("6.50", saved.get("price").getAsString());

        // Cancelling main on the filtered list removes the row, so 3 rows become 2.
        menu(list, 0, "取消主营");
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void previewsOpensUploadAndSearchAndOffersAShopToANewcomer() throws Exception {
        ProductActivity activity = open();
        RecyclerView list = list(activity, 0);
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_product_preview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The preview URL carries the product id, the seller's token and ParamsManager's ttid.
        assertTrue(preview.getDataString().endsWith("pages/product.html?id=12&token=token-seller-1&ttid=" + cn.sylarel.xinangou.lib.base.http.ParamsManager.getTTID()));

        // Toolbar item 0 opens the upload web page and item 1 opens the product search.
        tapMenu(activity, 0);
        assertEquals("http://localhost:8080/pages/upload-product.html", shadowOf(activity).getNextStartedActivity().getDataString());
        tapMenu(activity, 1);
        assertEquals(SearchProductActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_product_type_setting).performClick();
        assertEquals(TypeSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After switching to the newcomer, who has no shop, adding a product asks first, and the
        // positive button leads to the shop opening form.
        SignIn.signIn(app, "token-newcomer");
        assertFalse(ShopManager.getInstance().checkShopExists());
        activity.findViewById(R.id.btn_product_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets 50 ms of posted work run before the started activity is read.
        Idle.settle(50);
        assertEquals(StoreDataStartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
