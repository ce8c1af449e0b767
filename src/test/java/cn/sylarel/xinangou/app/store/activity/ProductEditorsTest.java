/*
 * Drives the product-editing screens end to end under Robolectric. Each test opens an activity
 * with an Intent, fills its fields and presses the confirm menu item or a button. It then checks
 * what came out: the result Intent, a posted EventBus event, a toast, or a record added to the
 * StandInServer data. Where one screen feeds another, the test takes the Intent the caller started
 * for a result and opens the callee with it. It then hands the callee's result code and Intent
 * back through receiveResult. List screens are driven by laying out their RecyclerView and
 * clicking the row whose label matches.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.model.event.ProductPriceEvent;
import cn.sylarel.xinangou.app.store.model.response.CategoryResponse;
import cn.sylarel.xinangou.app.store.model.response.ProductType;
import cn.sylarel.xinangou.app.store.model.response.TransportTemplate;
import cn.sylarel.xinangou.app.store.presenter.SearchCategoryContract;
import cn.sylarel.xinangou.app.store.presenter.SearchCategoryPresenter;
import cn.sylarel.xinangou.app.store.widgets.RichEditor;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import stubs.host.Idle;
import stubs.server.Data;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductEditorsTest extends ScreenTest {

    /**
     * setup() takes the activity through create, start and resume. Extras in the Intent are
     * therefore already read when the instance is returned.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void menu(Activity activity) {
        MaterialToolBar toolbar = activity.findViewById(R.id.toolbar);
        // Runs the toolbar item with id 0 without drawing the menu; these tests rely on that item
        // being the screen's confirm action.
        toolbar.getMenu().performIdentifierAction(0, 0);
    }

    /**
     * Waits for a row with the given label and clicks it. The measure and layout happen inside the
     * condition given to Idle.until, so each check sees rows built from the adapter's latest
     * contents. measure(0, 0) passes an unspecified spec, and layout then fixes a 720×1280 frame.
     * The second loop searches the same laid-out children again to get the View to click; if no
     * row matches, nothing is clicked.
     */
    private static void tapRow(RecyclerView list, String text) {
        Idle.until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 720, 1280);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text.equals(((TextView) list.getChildAt(i).findViewById(childText(list))).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(childText(list))).getText().toString())) {
                row.performClick();
                return;
            }
        }
    }

    private static int childText(RecyclerView list) {
        // The category tree and the search results use different ids for the row label; any list
        // other than rv_category is read with the search-result id.
        return list.getId() == R.id.rv_category ? R.id.tv_category_name : R.id.tv_search_category_content;
    }

    @Test
    public void theNameNeedsFiveCharacters() {
        EditProductNameActivity activity = open(EditProductNameActivity.class,
                new Intent(app, EditProductNameActivity.class));
        EditText name = activity.findViewById(R.id.et_product_name);
        // " 扳手 " trims to two characters, below the five required, so the screen only shows a
        // toast and stays open.
        name.setText(" 扳手 ");
        menu(activity);
        assertEquals("产品名称不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // " 不锈钢扳手 " trims to exactly five characters, so the screen finishes and returns the
        // trimmed name under "value".
        name.setText(" 不锈钢扳手 ");
        menu(activity);
        assertEquals("不锈钢扳手", shadowOf(activity).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void theMeasureIsReturnedTrimmed() {
        SelectProductMeasureActivity activity = open(SelectProductMeasureActivity.class,
                new Intent(app, SelectProductMeasureActivity.class));
        ((EditText) activity.findViewById(R.id.et_product_measure)).setText(" 长200mm ");
        menu(activity);
        // The leading and trailing spaces typed above are gone from the "MEASURE" extra.
        assertEquals("长200mm", shadowOf(activity).getResultIntent().getStringExtra("MEASURE"));
    }

    @Test
    public void thePackageSpecGoesBackToTheProduct() {
        AddProductActivity product = AddProductActivityTest.open(null);
        product.findViewById(R.id.rl_product_norms).performClick();
        // The Intent the product screen started is reused to open the size screen, so the size
        // screen sees whatever extras the product screen put in it.
        ShadowActivity.IntentForResult started = shadowOf(product).getNextStartedActivityForResult();
        SelectSizeActivity size = open(SelectSizeActivity.class, started.intent);
        ((EditText) size.findViewById(R.id.et_size_v)).setText("0.5");
        ((EditText) size.findViewById(R.id.et_size_weight)).setText("2");
        ((EditText) size.findViewById(R.id.et_size_number)).setText("10");
        ((EditText) size.findViewById(R.id.et_size_unit)).setText("把");
        size.findViewById(R.id.btn_select_save).performClick();
        assertTrue(size.isFinishing());
        // Both activities are built separately here, so the size screen's result code and Intent
        // are handed to the product screen through receiveResult.
        shadowOf(product).receiveResult(started.intent, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());
        // The four inputs 0.5, 2, 10 and 把 come back as one label: volume in m³, weight in kg and
        // count per package with its unit.
        assertEquals("体积0.5m³ 重量2kg 每包10把", ((TextView) product.findViewById(R.id.tv_product_package)).getText().toString());
    }

    /**
     * Collects ProductPriceEvent posts in arrival order, so the test can address the first, second
     * and third confirm by index. The class and its method are public so that EventBus can
     * register the subscriber.
     */
    public static class PriceCatcher {
        final List<ProductPriceEvent> events = new ArrayList<>();

        @Subscribe
        public void on(ProductPriceEvent event) {
            events.add(event);
        }
    }

    @Test
    public void pricesArePostedAsTiersOrNegotiable() {
        PriceCatcher catcher = new PriceCatcher();
        EventBus.getDefault().register(catcher);
        // The catcher is unregistered in finally so the default bus does not keep it, or deliver
        // to it, once this test is over.
        try {
            ProductPriceActivity activity = open(ProductPriceActivity.class, new Intent(app, ProductPriceActivity.class));
            ((EditText) activity.findViewById(R.id.et_product_price_unit)).setText("把");
            ((EditText) activity.findViewById(R.id.et_product_price_count)).setText("10");
            ((EditText) activity.findViewById(R.id.et_product_price_amount)).setText("12");
            activity.findViewById(R.id.iv_confirm).performClick();
            // A single tier of count 10 at price 12 is encoded as "count,price", giving "10,12".
            assertEquals("10,12", catcher.events.get(0).getPriceSteps());
            assertEquals("把", catcher.events.get(0).getUnit());

            ProductPriceActivity discuss = open(ProductPriceActivity.class, new Intent(app, ProductPriceActivity.class));
            ((android.widget.RadioButton) discuss.findViewById(R.id.rb_product_price_discuss)).setChecked(true);
            discuss.findViewById(R.id.iv_confirm).performClick();
            // Choosing the negotiable option posts the pair "0,-1" in place of any tier.
            assertEquals("0,-1", catcher.events.get(1).getPriceSteps());

            // A negotiable price opened again keeps its unit.
            ProductPriceActivity again = open(ProductPriceActivity.class, new Intent(app, ProductPriceActivity.class)
                    .putExtra("PRICE_UNIT", "套").putExtra("PRICE_GRADS", "0,-1"));
            // Confirming without touching any field posts the same "0,-1" and the unit "套" that
            // arrived as extras.
            again.findViewById(R.id.iv_confirm).performClick();
            assertEquals("0,-1", catcher.events.get(2).getPriceSteps());
            assertEquals("套", catcher.events.get(2).getUnit());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void theDescriptionGetsUploadedImages() throws Exception {
        // Granting storage and camera first lets the insert button go straight to picking an
        // image.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ProductDescActivity activity = open(ProductDescActivity.class, new Intent(app, ProductDescActivity.class));
        activity.findViewById(R.id.btn_insert).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the picker with RESULT_OK and a file Uri, as a gallery app would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(AddProductActivityTest.picture())));
        RichEditor editor = activity.findViewById(R.id.rich_editor);
        // The image is uploaded before it reaches the editor, so the test waits until the editor
        // reports HTML.
        Idle.until(() -> editor.getHtml() != null);
        activity.findViewById(R.id.iv_confirm).performClick();
        String html = shadowOf(activity).getResultIntent().getStringExtra("value");
        // The port and the numeric name prefix differ between runs, so they are matched with \d+.
        // The suffix after product_desc_photo may be empty. The HTML itself is the failure
        // message.
        assertTrue(html, html.matches("<img src=\"http://127\\.0\\.0\\.1:\\d+/files/\\d+-product_desc_photo\\d*\\.png\" alt=\"\"><br>"));
    }

    @Test
    public void searchingPicksACategoryAndReportsAMissingOne() {
        SearchCategoryActivity activity = open(SearchCategoryActivity.class, new Intent(app, SearchCategoryActivity.class));
        ((EditText) activity.findViewById(R.id.et_search_category_edit)).setText("螺丝");
        RecyclerView list = ((cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView)
                activity.findViewById(R.id.pull_to_refresh_search_category)).getRefreshView();
        // The word "螺丝" matches two categories in the server data.
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.btn_search_category_unsuitable).performClick();
        // The array is read once and then polled below, so this check relies on Data.list giving
        // the array that the server appends reports to.
        JsonArray reports = Data.list(StandInServer.get().data(), "cateNotFound");
        Idle.until(() -> reports.size() == 1 && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("螺丝", reports.get(0).getAsJsonObject().get("word").getAsString());
        // The confirmation dialog is closed before going back to the result list.
        ShadowDialog.getLatestDialog().dismiss();

        tapRow(list, "五金工具/紧固件/螺丝");
        assertTrue(activity.isFinishing());
        // The picked row comes back as a CategoryResponse under key_search_category, carrying the
        // server's id "121".
        CategoryResponse chosen = (CategoryResponse) shadowOf(activity).getResultIntent().getSerializableExtra("key_search_category");
        assertEquals("121", chosen.getSysCateId());
    }

    @Test
    public void cancelWithAnEmptySearchClosesTheScreen() {
        SearchCategoryActivity activity = open(SearchCategoryActivity.class, new Intent(app, SearchCategoryActivity.class));
        // With an empty search box, the search button works as cancel and finishes the screen.
        activity.findViewById(R.id.btn_search_category_search).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCategoryTreeSetsTheProductsCategory() {
        // The product screen is opened first, and no result is passed back by hand afterwards. The
        // check on its category label therefore rests on the tree screen reaching it without
        // receiveResult.
        AddProductActivity product = AddProductActivityTest.open(null);
        SelectCategoryActivity tree = open(SelectCategoryActivity.class, new Intent(app, SelectCategoryActivity.class));
        RecyclerView list = tree.findViewById(R.id.rv_category);
        // Each tap goes one level deeper: top level, then its child, then the leaf, which finishes
        // the tree with RESULT_OK.
        tapRow(list, "五金工具");
        tapRow(list, "紧固件");
        tapRow(list, "螺母");
        assertTrue(tree.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());
        assertEquals("五金工具/紧固件/螺母", ((TextView) product.findViewById(R.id.tv_product_add_category)).getText().toString());
    }

    /** Auto-complete paging asks for each page in turn. */
    @Test
    public void autoCompleteLoadsPageTwoAfterPageOne() {
        // Appends 45 level-1 categories with parent 0 to the server's sysCates: ids 5001 to 5045,
        // named 测试类目1 to 测试类目45.
        JsonArray cates = Data.list(StandInServer.get().data(), "sysCates");
        for (int i = 1; i <= 45; i++) {
            JsonObject cate = new JsonObject();
            cate.addProperty("v", 5000 + i);
            cate.addProperty("n", "测试类目" + i);
            cate.addProperty("l", 1);
            cate.addProperty("parent", 0);
            cates.add(cate);
        }
        List<String> shown = new ArrayList<>();
        SearchCategoryPresenter presenter = new SearchCategoryPresenter();
        // A bare view that only records the names of each delivered page in order; every other
        // callback is ignored.
        presenter.attachView(new SearchCategoryContract.View() {
            @Override
            public void showCategoryResults(boolean isRefresh, List<CategoryResponse> list) {
                for (CategoryResponse c : list) {
                    shown.add(c.getSysCateName());
                }
            }

            @Override
            public void setHasMoreItems(boolean moreItems) {
            }

            @Override
            public void refreshComplete() {
            }

            @Override
            public void showBlankView() {
            }

            @Override
            public void markUnsuitableSuccess() {
            }

            @Override
            public void showProgressDialog() {
            }

            @Override
            public void showProgressDialog(String message) {
            }

            @Override
            public void dismissProgressDialog() {
            }
        });
        // true asks for a fresh first page; 20 names are expected, 测试类目1 to 测试类目20.
        presenter.autoSearchSysCategory(true, "1", "测试类目");
        Idle.until(() -> shown.size() == 20);
        // false asks for the next page, which appends 20 more names.
        presenter.autoSearchSysCategory(false, "1", "测试类目");
        Idle.until(() -> shown.size() == 40);
        // Index 20 holds 测试类目21, so the second page starts right after the first page's last entry
        // instead of repeating it.
        assertEquals("测试类目21", shown.get(20));
    }

    @Test
    public void productTypesArePickedAndCreated() {
        ArrayList<ProductType> chosen = new ArrayList<>();
        ProductType wrenches = new ProductType();
        wrenches.setId("301");
        chosen.add(wrenches);
        // Type 301 is passed in as already chosen, with only its id set.
        ProductTypeActivity activity = open(ProductTypeActivity.class,
                new Intent(app, ProductTypeActivity.class).putExtra("key_product_type_list", chosen));
        RecyclerView list = activity.findViewById(R.id.rv_product_type);
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.btn_product_type_create_new).performClick();
        // The create button shows a DialogFragment tagged "TypeName"; its dialog holds the name
        // field.
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("TypeName") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TypeName")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_type_name)).setText("五金配件");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, the list grows from two types to three and the server's
        // productTypes gains the new name.
        Idle.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("五金配件", Data.where(Data.list(StandInServer.get().data(), "productTypes"), "name", "五金配件")
                .get(0).get("name").getAsString());

        activity.findViewById(R.id.btn_product_type_sure_selected).performClick();
        // Only the preselected type comes back, but now with the name and prods from the server.
        // The returned object is therefore filled from the loaded list, not echoed from the
        // Intent.
        List<?> result = (List<?>) shadowOf(activity).getResultIntent().getSerializableExtra("key_product_type_list");
        assertEquals(1, result.size());
        assertEquals("扳手系列", ((ProductType) result.get(0)).getName());
        assertEquals("1", ((ProductType) result.get(0)).getProds());
    }

    @Test
    public void freightIsChosenFromTheShopsTemplates() {
        TransportationSettingActivity setting = open(TransportationSettingActivity.class,
                new Intent(app, TransportationSettingActivity.class));
        setting.findViewById(R.id.tv_free_shipping).performClick();
        // The free-shipping tap comes before the template row and is given time to settle before
        // the next click.
        Idle.settle(300);
        setting.findViewById(R.id.tv_transportation_template).performClick();
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        TransportationTemplateListActivity templates = open(TransportationTemplateListActivity.class, started.intent);
        RecyclerView list = ((cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView)
                templates.findViewById(R.id.recycler_view)).getRefreshView();
        Idle.until(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals("运费模板请在电脑端的卖家中心设置",
                ((TextView) list.getChildAt(2).findViewById(R.id.tv_transport_template_hint)).getText().toString());
        // Row 1 is a template; clicking its label marks it as the one to return.
        list.getChildAt(1).findViewById(R.id.tv_transportation_template).performClick();
        MaterialToolBar bar = templates.findViewById(R.id.toolbar);
        // The toolbar button has no id here, so it is found by checking for children whose class
        // is exactly ImageButton, and each one is clicked to leave the list.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getClass() == android.widget.ImageButton.class) {
                bar.getChildAt(i).performClick();
            }
        }
        shadowOf(setting).receiveResult(started.intent, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        assertTrue(setting.isFinishing());
        Intent result = shadowOf(setting).getResultIntent();
        // -2 is the fallback, so a missing extra fails the check; 1 is the type set by choosing a
        // template.
        assertEquals(1, result.getIntExtra("transportionType", -2));
        assertEquals("按重量计费", ((TransportTemplate) result.getSerializableExtra("template")).getFname());
    }
}
