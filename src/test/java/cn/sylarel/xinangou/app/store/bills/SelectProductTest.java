package cn.sylarel.xinangou.app.store.bills;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.SelectProductActivity;
import cn.sylarel.xinangou.lib.base.model.response.Product;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import stubs.host.Idle;
import stubs.server.Data;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SelectProductTest extends BillsTest {

    /**
     * measure and layout give the rows real bounds at a 720 by 3000 size; without them the
     * children have no positions to touch. The touch lands 10 px inside the row's left edge at its
     * vertical middle, with UP 50 ms after DOWN so that it reads as a short tap.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 3000);
        // The position is a child index, which matches the adapter position here because the tall
        // layout shows the list from its top.
        View row = list.getChildAt(position);
        float x = row.getLeft() + 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Taps apart in time, so that no two make a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void picksUpToTheMaximumOfTheSearchedProductsAndFiltersThemByType() {
        JsonArray products = Data.list(StandInServer.get().data(), "products");
        // Products 91 and 93 get type 302, while 92 gets an empty type list, so filtering by 302
        // later leaves two rows.
        for (String id : new String[]{"91", "92", "93"}) {
            JsonObject p = new JsonObject();
            p.addProperty("id", "p" + id);
            p.addProperty("shopId", "1");
            p.addProperty("title", "测试品" + id);
            p.addProperty("model", "M" + id);
            p.addProperty("price", "1.00");
            p.add("prodTypes", JsonParser.parseString("92".equals(id) ? "[]" : "[{\"typeId\": \"302\", \"typeName\": \"新品上架\"}]"));
            products.add(p);
        }
        // The maximum is passed as a String extra.
        SelectProductActivity activity = Robolectric.buildActivity(SelectProductActivity.class,
                new Intent().putExtra("max", "2")).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.rv_select)).getRefreshView();
        // The first page arrives before the search, so it cannot replace the search's answer.
        Idle.until(() -> list.getAdapter().getItemCount() > 3);
        ((EditText) activity.findViewById(R.id.tv_bar)).setText("测试品");
        activity.findViewById(R.id.tv_purchaser_doserch).performClick();
        // Only the three added products match the search term.
        Idle.until(() -> list.getAdapter().getItemCount() == 3);

        // Trace: row 0 picks p91 and row 2 picks p93, reaching the maximum; row 1 (p92) is then
        // refused with the toast.
        tap(list, 0);
        tap(list, 2);
        tap(list, 1);
        assertEquals("只能选择2个噢～", ShadowToast.getTextOfLatestToast());
        // At the maximum a picked product can still be unpicked, which makes room for another.
        tap(list, 0);
        // Row 0 unpicks p91 and row 1 now picks p92, leaving the picks p93, then p92.
        tap(list, 1);

        activity.findViewById(R.id.ll_select_category).performClick();
        ListView types = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        types.performItemClick(null, 1, 0); // the shop's second type, 新品上架 (302)
        // p92 has no type 302, so its row is filtered out, yet it stays picked.
        Idle.until(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picks come back under the key "SelectProduct" in pick order, so p93 comes first.
        ArrayList<Product> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("SelectProduct");
        assertEquals("p93", picked.get(0).getId());
        assertEquals("p92", picked.get(1).getId());
    }
}
