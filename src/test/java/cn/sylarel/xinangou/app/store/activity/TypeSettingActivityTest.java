/*
 * Walks the product type settings screen through one session: listing the types with their product
 * counts, then creating, renaming, reordering, deleting, sharing and opening a type. The activity,
 * list and adapter fields let the helpers reach the current screen; they are reassigned when the
 * screen is rebuilt to see what the server kept. Actions go through row buttons (tap), the edit
 * popup window (popup) and the name dialog (name), each followed by a short settle or a wait on
 * the adapter.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.adapter.TypeSettingAdapter;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TypeSettingActivityTest extends ScreenTest {

    private TypeSettingActivity activity;
    private RecyclerView list;
    private TypeSettingAdapter adapter;

    /**
     * Joins each type's name and product count with no separator, e.g. a name with count 1 gives
     * "扳手系列1", then spaces between rows; trim drops the last space, and an empty adapter gives "".
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.append(adapter.getItem(i).getName()).append(adapter.getItem(i).getProds()).append(' ');
        }
        return names.toString().trim();
    }

    private void tap(int row, int id) {
        // Layout runs before every lookup because rows may have been rebound since the last
        // change, and an unbound position would give a null holder.
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        Idle.settle(50);
    }

    /** Types the name into the open name dialog and confirms it. */
    private static void name(String name) {
        // Assumes the most recent dialog is the AlertDialog that holds et_type_name; any other
        // latest dialog makes the cast or the lookup fail.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.<EditText>findViewById(R.id.et_type_name).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void popup(int id) {
        // The edit button opens a popup window rather than a dialog, so the popup is found through
        // the application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Idle.settle(50);
    }

    @Test
    public void listsCreatesRenamesSortsDeletesSharesAndOpensTypes() {
        activity = Robolectric.buildActivity(TypeSettingActivity.class).setup().get();
        list = activity.<PullToRefreshRecyclerView>findViewById(R.id.pull_to_refresh_type_setting).getRefreshView();
        adapter = (TypeSettingAdapter) list.getAdapter();
        Idle.until(() -> adapter.getItemCount() == 3);
        // The seed data gives three types with 10, 1 and 6 products.
        assertEquals("未分类10 扳手系列1 新品上架6", names());

        activity.findViewById(R.id.tv_type_setting_create_new).performClick();
        Idle.settle(50);
        name("灯具");
        Idle.until(() -> adapter.getItemCount() == 4);

        // Row 2 is still the type with six products at this point, so that is the one renamed.
        tap(2, R.id.tv_setting_edit);
        popup(R.id.tv_pop_win_rename);
        name("新品推荐");
        Idle.until(() -> "新品推荐".equals(adapter.getItem(2).getName()));

        // Before this tap the order is 未分类, 扳手系列, 新品推荐, 灯具, so moving row 3 up swaps the last two.
        tap(3, R.id.tv_setting_sort_up);
        Idle.until(() -> names().equals("未分类10 扳手系列1 灯具0 新品推荐6"));
        tap(1, R.id.tv_setting_sort_up);
        // The order must be unchanged after the wait, which shows that row 1 cannot move above 未分类
        // at row 0.
        Idle.settle(300);
        assertEquals("未分类10 扳手系列1 灯具0 新品推荐6", names());

        // Row 3 is now 新品推荐 with its six products.
        tap(3, R.id.tv_setting_edit);
        popup(R.id.tv_pop_win_remove_type);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> adapter.getItemCount() == 3 && "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        activity = Robolectric.buildActivity(TypeSettingActivity.class).setup().get();
        list = activity.<PullToRefreshRecyclerView>findViewById(R.id.pull_to_refresh_type_setting).getRefreshView();
        adapter = (TypeSettingAdapter) list.getAdapter();
        Idle.until(() -> adapter.getItemCount() == 3);
        // The rebuilt screen shows 未分类 at 16, which is the original 10 plus the 6 products of the
        // deleted type.
        assertEquals("未分类16 扳手系列1 灯具0", names());

        tap(1, R.id.tv_setting_share);
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
        ShareInfo info = (ShareInfo) activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog")
                .getArguments().getSerializable("SHARE_INFO");
        // The share title is the shop's current name, a middle dot, and the type name.
        assertEquals(shop("1").get("name").getAsString() + "·扳手系列", info.getTitle());

        // Tapping the row's top area opens the type detail screen, with the type name as its title
        // extra.
        tap(1, R.id.ll_type_setting_top);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TypeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("扳手系列", detail.getStringExtra("key_type_title"));
    }
}
