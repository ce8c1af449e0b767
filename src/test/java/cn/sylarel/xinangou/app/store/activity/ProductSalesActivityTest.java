/*
 * Checks the monthly goods ranking and how the monthly sales screens recover from a failed load.
 * Bills are recorded through bill(date, buyer, goods, quantity, unit price) from SalesScreenTest
 * before a screen is built. The texts shown, as returned by texts(), are then compared in order.
 * Retry buttons are found by a depth-first search of the loading layout.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.Arrays;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.SalesScreenTest;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import stubs.host.Idle;
import stubs.host.SignIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProductSalesActivityTest extends SalesScreenTest {

    @Test
    public void ranksTheMonthsGoodsWithMedalsForTheTopThree() {
        LocalDate today = LocalDate.now();
        bill(today, "华联建材", "门锁", 2, 85);
        bill(today, "张记装修", "合页", 100, 3.5);
        bill(today, "张记装修", "门锁", 1, 85);
        bill(today, "刘师傅", "电钻", 1, 260);
        bill(today, "刘师傅", "门吸", 10, 8.5);
        ProductSalesActivity activity = Robolectric.buildActivity(ProductSalesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        Idle.until(() -> list.getChildCount() == 4);
        // Totals per item: 合页 100×3.5=350; 电钻 260; 门锁 2×85+1×85=255 over quantity 3; 门吸 10×8.5=85.
        // Rows are ordered by amount, descending. The fourth row shows its rank "4" as text.
        assertEquals(Arrays.asList("合页", "数量：100", "交易额：￥350.00", "电钻", "数量：1", "交易额：￥260.00",
                "门锁", "数量：3", "交易额：￥255.00", "4", "门吸", "数量：10", "交易额：￥85.00"), texts(list));
        int[] medals = new int[4];
        for (int row = 0; row < 4; row++) {
            View medal = list.getChildAt(row).findViewById(R.id.iv_product_sales_image);
            // Records the drawable resource id of a visible medal and 0 for a hidden one, so the
            // ranking and the missing fourth medal are checked in one array.
            medals[row] = medal.getVisibility() == View.VISIBLE ? shadowOf(((android.widget.ImageView) medal).getDrawable()).getCreatedFromResId() : 0;
        }
        assertArrayEquals(new int[]{R.drawable.rank_1, R.drawable.rank_2, R.drawable.rank_3, 0}, medals);
        ViewGroup legend = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pcl_data_transaction)).getChildAt(1);
        // The chart legend keeps the top three and gathers everything else under 其他: here only
        // 门吸's 85.00.
        assertEquals(Arrays.asList("合页", "￥350.00", "电钻", "￥260.00", "门锁", "￥255.00", "其他", "￥85.00"), texts(legend));
    }

    @Test
    public void retryAfterAnErrorReloadsTheMonthlyScreens() {
        bill(LocalDate.now(), "华联建材", "门锁", 2, 85);
        // With this token, both screens' first loads fail and show their error view, which holds
        // the retry button.
        PreferencesUtils.putString(app, AccountManager.KEY_TOKEN, "token-newcomer");
        ProductSalesActivity goods = Robolectric.buildActivity(ProductSalesActivity.class).setup().get();
        SaleAmountActivity amount = Robolectric.buildActivity(SaleAmountActivity.class).setup().get();
        Button retryGoods = retry(goods.findViewById(R.id.loading_layout));
        Button retryAmount = retry(amount.findViewById(R.id.loading_layout));
        Idle.until(() -> retryGoods.isShown() && retryAmount.isShown());

        // The seller token is restored before retrying, so the reload succeeds: 2×85 gives 170.00
        // on both screens.
        PreferencesUtils.putString(app, AccountManager.KEY_TOKEN, SignIn.SELLER);
        retryGoods.performClick();
        retryAmount.performClick();
        RecyclerView goodsList = goods.findViewById(R.id.recycler);
        TextView money = amount.findViewById(R.id.tv_sale_money);
        Idle.until(() -> goodsList.getChildCount() == 1 && money.length() > 0);
        assertEquals(Arrays.asList("门锁", "数量：2", "交易额：￥170.00"), texts(goodsList));
        assertEquals("销售额：￥170.00", money.getText().toString());
        assertEquals(false, retryGoods.isShown() || retryAmount.isShown());
    }

    /** The retry button of a loading layout's error view, made on the first error. */
    private static Button retry(View loading) {
        // The error view is added only when a load fails, so the search is repeated until a Button
        // appears.
        Idle.until(() -> find((ViewGroup) loading) != null);
        return find((ViewGroup) loading);
    }

    /**
     * Depth-first over the view tree; returns the first Button in child order, or null if the
     * subtree has none.
     */
    private static Button find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Button found = child instanceof Button ? (Button) child : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
