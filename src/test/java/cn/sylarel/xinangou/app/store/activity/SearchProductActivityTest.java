/*
 * Drives the product search screen through searches for several words. The first search pages by
 * scrolling; the second changes a product through the row's popup menu; the third hits the empty
 * view. search types the words and taps the search button. menu opens the popup for the first row,
 * and shows walks visible views to find the empty message.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.adapter.SearchProductAdapter;
import cn.sylarel.xinangou.app.store.widgets.powermenu.PowerMenuItem;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchProductActivityTest extends ScreenTest {

    private static void search(SearchProductActivity activity, String words) {
        activity.<EditText>findViewById(R.id.et_product_search_words).setText(words);
        activity.findViewById(R.id.tv_product_search).performClick();
    }

    /** Whether a shown view of the tree has the text. */
    private static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void findsPagesAndChangesOwnProductsAndShowsTheEmptyView() {
        SearchProductActivity activity = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        RecyclerView list = activity.<PullToRefreshRecyclerView>findViewById(R.id.recycler_product_search).getRefreshView();
        SearchProductAdapter adapter = (SearchProductAdapter) list.getAdapter();
        search(activity, "hx");
        // The first page holds 10 products.
        Idle.until(() -> adapter.getItemCount() == 10);
        list.layout(0, 0, 1080, 600);
        // Scrolling far past the end makes the list ask for the next page, bringing the total to
        // 16.
        list.scrollBy(0, 50000);
        Idle.until(() -> adapter.getItemCount() == 16);

        search(activity, "门吸");
        Idle.until(() -> adapter.getItemCount() == 1 && "已下架".equals(adapter.getItem(0).getTypeName()));
        // Laid out again with a taller frame so that position 0 has a view holder for menu() to
        // use.
        list.layout(0, 0, 1080, 2000);
        ListView menu = menu(list);
        assertEquals("上架", ((PowerMenuItem) menu.getItemAtPosition(0)).getTitle());
        // 上架 puts the off-shelf product back on sale, and its type changes to 公开.
        menu.performItemClick(null, 0, 0);
        Idle.until(() -> "公开".equals(adapter.getItem(0).getTypeName()));
        // The menu is reopened for the changed product; its fourth entry is then 设为主营.
        assertEquals("设为主营", ((PowerMenuItem) menu(list).getItemAtPosition(3)).getTitle());

        search(activity, "沙发");
        Idle.until(() -> shows(activity.findViewById(R.id.loading_layout), "没有搜索到相关产品，\n检查下您的关键词是否正确哦～"));
        assertTrue(adapter.isEmpty());
    }

    private static ListView menu(RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_product_edit).performClick();
        // The popup is read from the most recent PopupWindow the application showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.power_menu_listView);
    }
}
