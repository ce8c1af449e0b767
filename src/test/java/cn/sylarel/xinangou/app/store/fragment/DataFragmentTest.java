package cn.sylarel.xinangou.app.store.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.SalesScreenTest;
import cn.sylarel.xinangou.app.store.activity.ClientTransactionActivity;
import cn.sylarel.xinangou.app.store.activity.ProductSalesActivity;
import cn.sylarel.xinangou.app.store.activity.SaleAmountActivity;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import stubs.host.Host;
import stubs.host.Idle;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DataFragmentTest extends SalesScreenTest {

    @Test
    public void showsTheMonthsFiguresRefreshesOnPullAndOpensTheDetails() throws Exception {
        LocalDate today = LocalDate.now();
        // Two items at 50 each make the ￥100.00 total asserted below.
        bill(today, "华联建材", "门锁", 2, 50);
        // The day before the first of this month is the last day of the previous month, so this
        // 900 must stay out of the total.
        bill(today.withDayOfMonth(1).minusDays(1), "张记装修", "电钻", 1, 900);
        FragmentActivity activity = Host.openFragment(new DataFragment());
        TextView money = activity.findViewById(R.id.tv_sale_amount_money);
        // The figures load asynchronously, so the test waits until the money text is filled.
        Idle.until(() -> money.length() > 0);
        assertEquals("销售额：￥100.00", money.getText().toString());
        assertEquals(month(today), ((TextView) activity.findViewById(R.id.tv_sale_amount_month)).getText().toString());
        // Each legend lists a name followed by its amount.
        assertEquals(Arrays.asList("门锁", "￥100.00"), legend(activity, R.id.lpv_data_sales));
        // The transaction pie sums the amounts by client.
        assertEquals(Arrays.asList("华联建材", "￥100.00"), legend(activity, R.id.lpv_data_transaction));

        // Adding 100 × 3 = 300 makes the total 100 + 300 = 400.
        bill(today, "城东五金店", "合页", 100, 3);
        pullDown(activity.findViewById(R.id.pull_to_refresh));
        Idle.until(() -> money.getText().toString().equals("销售额：￥400.00"));
        // The refresh flag set in pullDown must be cleared by the screen once the reload ends.
        assertEquals(false, ((PullRefreshLayoutBase) activity.findViewById(R.id.pull_to_refresh)).isRefreshing());
        // The larger amount, 300, is listed before 100.
        assertEquals(Arrays.asList("合页", "￥300.00", "门锁", "￥100.00"),
                legend(activity, R.id.lpv_data_sales));

        activity.findViewById(R.id.rl_sale_amount).performClick();
        assertEquals(SaleAmountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_product_sales).performClick();
        assertEquals(ProductSalesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_product_transaction).performClick();
        assertEquals(ClientTransactionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidShopGetsTheServicesExpiryMessageInsteadOfTheFigures() {
        // Removing the billServicePaid flag makes the server refuse the figures.
        StandInServer.get().data().remove("billServicePaid");
        bill(LocalDate.now(), "华联建材", "门锁", 2, 50);
        FragmentActivity activity = Host.openFragment(new DataFragment());
        Idle.until(() -> "服务已到期，请购买后使用".equals(ShadowToast.getTextOfLatestToast()));
        // The money text stays empty when the figures are refused.
        assertEquals(0, ((TextView) activity.findViewById(R.id.tv_sale_amount_money)).length());
    }

    /** The texts of a pie's legend. */
    private static List<String> legend(FragmentActivity activity, int pie) {
        // The legend is the pie view's second child, and the inherited texts helper collects its
        // texts.
        return texts(((ViewGroup) activity.findViewById(pie)).getChildAt(1));
    }

    /** A pull on the layout: it hands on to the listener the screen registered. */
    private static void pullDown(View layout) throws ReflectiveOperationException {
        // mOnRefreshListener is private, so it is read by reflection, and setAccessible is needed
        // before the get.
        Field listener = PullRefreshLayoutBase.class.getDeclaredField("mOnRefreshListener");
        // Setting the refresh state first mirrors a real pull, so the later false from
        // isRefreshing shows that the screen itself ended the refresh.
        listener.setAccessible(true);
        ((PullRefreshLayoutBase) layout).setRefreshing(true);
        ((PullRefreshLayoutBase.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
