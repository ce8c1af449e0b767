/*
 * Exercises the screens for one product type: the type detail list, where a row button changes a
 * product's status, and the batch management screen, where ticked products are removed from the
 * type or moved to types picked on ProductTypeActivity. Both screens are built from type(), which
 * carries the type id and title. After each action the tests wait for the adapter to change and
 * then read the server's product records through productIds, so both the list and the stored links
 * between products and types are checked.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.adapter.ProductTypeAdapter;
import cn.sylarel.xinangou.app.store.adapter.TypeDetailAdapter;
import cn.sylarel.xinangou.app.store.adapter.TypeManageAdapter;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import stubs.host.Idle;
import stubs.server.Data;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TypeDetailActivityTest extends ScreenTest {

    private static Intent type(Class<?> screen, String id, String title) {
        // Both screens read the same two extras, so one builder serves either target class.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("key_type_id", id).putExtra("key_type_title", title);
    }

    /** The ids of the products the server files under the type. */
    private static String productIds(String typeId) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement p : Data.list(StandInServer.get().data(), "products")) {
            // Matches the serialized prodTypes text instead of parsing it. Because the closing
            // quote is part of the pattern, the id "30" does not match a product filed under
            // "302", and a typeId stored as a number would not match at all.
            if (p.getAsJsonObject().has("prodTypes") && p.getAsJsonObject().get("prodTypes").toString().contains("\"typeId\":\"" + typeId + "\"")) {
                ids.add(Data.text(p.getAsJsonObject(), "id"));
            }
        }
        // List.toString gives the "[3, 4, 11, 15]" form that the assertions compare as plain
        // strings, in the order of the server's product list.
        return ids.toString();
    }

    @Test
    public void putsAwayASoldOutProductOfTheTypeAndOpensBatchManagement() {
        TypeDetailActivity activity = Robolectric.buildActivity(TypeDetailActivity.class, type(TypeDetailActivity.class, "302", "新品上架")).setup().get();
        RecyclerView list = activity.<PullToRefreshRecyclerView>findViewById(R.id.pull_to_refresh_type).getRefreshView();
        TypeDetailAdapter adapter = (TypeDetailAdapter) list.getAdapter();
        // Type 302 starts with six products, the same count the type settings screen shows for it.
        Idle.until(() -> adapter.getItemCount() == 6);
        // Giving the RecyclerView a size makes it bind view holders; without a layout,
        // findViewHolderForAdapterPosition returns null. The 4000px height leaves room for all six
        // rows.
        list.layout(0, 0, 1080, 4000);
        Button edit = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_product_edit);
        assertEquals("门吸", adapter.getItem(0).getName());
        assertEquals("上架", edit.getText().toString());
        edit.performClick();
        // Status 1 on the adapter item shows that the row's button changed the product once the
        // server answered.
        Idle.until(() -> adapter.getItem(0).getStatus() == 1);

        activity.findViewById(R.id.btn_type_batch_manager).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(TypeManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("302", manage.getStringExtra("key_type_id"));
    }

    @Test
    public void removesTickedProductsAfterConfirmingAndMovesOthersToChosenTypes() {
        TypeManageActivity activity = Robolectric.buildActivity(TypeManageActivity.class, type(TypeManageActivity.class, "302", "新品上架")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_type_manage);
        TypeManageAdapter adapter = (TypeManageAdapter) list.getAdapter();
        Idle.until(() -> adapter.getItemCount() == 6);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Ticks rows 0 and 2 by clicking the whole item view, not a checkbox inside it.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.btn_type_remove).performClick();
        Idle.settle(50);
        // The short settle lets the dialog fragment's transaction commit, so findFragmentByTag can
        // see "CustomDialog".
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CustomDialog");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Six products less the two ticked leaves four rows, and the server now files [3, 4, 11,
        // 15] under 302.
        Idle.until(() -> adapter.getItemCount() == 4);
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[3, 4, 11, 15]", productIds("302"));

        // Lays the list out again because the adapter changed, and holders for the new rows must
        // exist before row 0 can be clicked.
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.btn_type_move_to_other).performClick();
        Intent move = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the started intent, so the test builds ProductTypeActivity from
        // it by hand.
        ProductTypeActivity types = Robolectric.buildActivity(ProductTypeActivity.class, move).setup().get();
        RecyclerView typeList = types.findViewById(R.id.rv_product_type);
        ProductTypeAdapter typeAdapter = (ProductTypeAdapter) typeList.getAdapter();
        Idle.until(() -> typeAdapter.getItemCount() == 2);
        assertTrue(typeAdapter.getItem(1).isSelected());
        // The choice is switched from item 1 to item 0 directly on the adapter items, without
        // clicking any rows.
        typeAdapter.getItem(1).setSelected(false);
        typeAdapter.getItem(0).setSelected(true);
        types.findViewById(R.id.btn_product_type_sure_selected).performClick();
        Idle.until(types::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        // Product 15 left 302 and appeared under 301, so row 0 of the four remaining rows was
        // product 15. The adapter's order is therefore not the server list's order, and a move
        // replaces the product's type rather than adding one.
        assertEquals("[3, 4, 11]", productIds("302"));
        assertEquals("[9001, 15]", productIds("301"));
    }
}
