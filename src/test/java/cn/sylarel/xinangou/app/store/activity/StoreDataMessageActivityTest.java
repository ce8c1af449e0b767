/*
 * Walks the shop business-info editor end to end, then saves and checks all stored manager fields
 * together. Categories come from the label picker activity and main products from a returned
 * result. A brand is typed into a dialog, the years in business are set in a picker fragment, and
 * a factory photo is added. Robolectric does not launch child screens, so each one is built from
 * the intent the editor started and its result is handed back with receiveResult. A second test
 * checks that category picks stop at six.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.Photos;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.widgets.FlowTagLayout;
import cn.sylarel.xinangou.lib.base.widgets.ChooseImageLayout;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreDataMessageActivityTest extends ScreenTest {

    /**
     * Triggers the toolbar menu item with id 0, used as save on both the editor and the picker.
     */
    private static void menu(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
    }

    /**
     * Builds the picker from the given intent and waits until its tags exist, so index-based
     * clicks hit real children.
     */
    private static StoreDataLabelNewActivity openCategories(Intent intent) {
        StoreDataLabelNewActivity labels = Robolectric.buildActivity(StoreDataLabelNewActivity.class, intent).setup().get();
        FlowTagLayout tags = labels.findViewById(R.id.ftl_labels_recommend);
        Idle.until(() -> tags.getChildCount() > 0);
        return labels;
    }

    @Test
    public void categoriesProductsYearsAndFactoryPhotosAreSavedTogether() throws Exception {
        StoreDataMessageActivity activity = Robolectric.buildActivity(StoreDataMessageActivity.class).setup().get();
        TextView category = activity.findViewById(R.id.tv_store_category);
        Idle.until(() -> category.length() > 0);
        assertEquals("手动工具,紧固件", category.getText().toString());

        category.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        StoreDataLabelNewActivity labels = openCategories(pick);
        FlowTagLayout tags = labels.findViewById(R.id.ftl_labels_recommend);
        // The picker receives the current category values, and both preselected tags must show as
        // selected.
        assertEquals("11,12", pick.getStringExtra("categoryV"));
        assertTrue(tags.getChildAt(0).isSelected() && tags.getChildAt(1).isSelected());
        // Tag 0 (value 11) is unselected and tag 3 (value 21) is added, so 11,12 becomes 12,21, as
        // later stored in sysCates.
        tags.getChildAt(0).performClick();
        tags.getChildAt(3).performClick();
        menu(labels);
        // Returns the picker's actual result code and intent to the editor, as the framework would
        // when the picker closes.
        shadowOf(activity).receiveResult(pick, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        assertEquals("紧固件,窗帘", category.getText().toString());

        activity.findViewById(R.id.tv_store_product).performClick();
        Intent product = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The editor passes the current products joined with the enumeration comma.
        assertEquals("扳手、螺丝刀", product.getStringExtra("productbundle"));
        // Code 102 carries the new products, which replace the old ones and are later stored as
        // mainSell.
        shadowOf(activity).receiveResult(product, 102, new Intent().putExtra("product", "扳手、电钻"));

        ViewGroup brands = activity.findViewById(R.id.ll_storebrand_labels);
        // The last child of the brand row holds the add control. Its dialog's button2 confirms the
        // typed brand, which lands at index 1 after the existing one.
        brands.getChildAt(brands.getChildCount() - 1).findViewById(android.R.id.edit).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(android.R.id.edit)).setText("工匠");
        input.findViewById(android.R.id.button2).performClick();
        assertEquals("工匠", ((TextView) brands.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        activity.findViewById(R.id.tv_store_year).performClick();
        // Settling lets the dialog fragment commit before it is fetched as the first fragment.
        Idle.settle(0);
        DialogFragment years = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        NumberPicker year = years.getView().findViewById(R.id.wv_year);
        // The picker opens at 9 for the loaded period. Value 10 is shown as "10+年" and stored as
        // "10+".
        assertEquals(9, year.getValue());
        year.setValue(10);
        years.getView().findViewById(R.id.tv_complete).performClick();
        Idle.settle(0);
        assertEquals("10+年", ((TextView) activity.findViewById(R.id.tv_store_year)).getText().toString());

        ChooseImageLayout factory = activity.findViewById(R.id.cil_store_factory);
        factory.getChildAt(0).performClick();
        Idle.settle(0);
        Photos.pickFromGallery(activity);
        // The photo is added asynchronously, so the test waits for the picture count instead of a
        // fixed pause.
        Idle.until(() -> factory.getPicturesCount() == 1);

        menu(activity);
        Idle.until(activity::isFinishing);
        JsonObject manager = shop("1").getAsJsonObject("manager");
        assertEquals("12,21", manager.get("sysCates").getAsString());
        assertEquals("扳手、电钻", manager.get("mainSell").getAsString());
        assertEquals("王记,工匠", manager.get("mainBrand").getAsString());
        assertEquals("10+", manager.get("mgrPeriod").getAsString());
        // mgrType and sellChannel were never touched, so they must keep their loaded values
        // through the save.
        assertEquals("1", manager.get("mgrType").getAsString());
        assertEquals("1", manager.get("sellChannel").getAsString());
        String pictures = manager.get("factoryPics").getAsString();
        // Factory pictures are stored as server file URLs carrying a factory_ prefix.
        assertTrue(pictures, pictures.contains("/files/") && pictures.contains("factory_"));
    }

    @Test
    public void noMoreThanSixCategoriesAreTaken() {
        StoreDataLabelNewActivity labels = openCategories(new Intent().putExtra("categoryN", "").putExtra("categoryV", ""));
        FlowTagLayout tags = labels.findViewById(R.id.ftl_labels_recommend);
        // Seven clicks starting from an empty selection; the seventh must be refused.
        for (int i = 0; i < 7; i++) {
            tags.getChildAt(i).performClick();
        }
        assertEquals(6, tags.getSelectedCount());
        assertEquals("最多选择6个二级类目哦", ShadowToast.getTextOfLatestToast());
        menu(labels);
        // Only the first six values survive, in tag order.
        assertEquals("11,12,13,21,22,23", shadowOf(labels).getResultIntent().getStringExtra("labelvalue"));
    }
}
