/*
 * Seeds three sales bills for today through SalesScreenTest's bill helper. It then checks that the
 * customer turnover ranking shows the current month, lists customers by descending total and
 * repeats the totals in the pie chart legend.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.Arrays;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.SalesScreenTest;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;

public class ClientTransactionActivityTest extends SalesScreenTest {

    @Test
    public void ranksTheMonthsCustomersByTurnover() {
        LocalDate today = LocalDate.now();
        // Totals per customer: 华联建材 2×85 + 10×8.5 = 255.00 and 张记装修 100×3.5 = 350.00, so 张记装修
        // ranks first although its bill was entered second.
        bill(today, "华联建材", "门锁", 2, 85);
        bill(today, "张记装修", "合页", 100, 3.5);
        bill(today, "华联建材", "门吸", 10, 8.5);
        ClientTransactionActivity activity = Robolectric.buildActivity(ClientTransactionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        Idle.until(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("客户成交额排行榜"), texts(activity.findViewById(R.id.toolbar)));
        assertEquals(month(today), ((TextView) activity.findViewById(R.id.tv_month)).getText().toString());
        assertEquals(Arrays.asList("张记装修", "交易额：￥350.00", "华联建材", "交易额：￥255.00"), texts(list));
        // The chart view's second child holds the legend, read here to check names and amounts in
        // ranking order.
        ViewGroup legend = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pcl_data_transaction)).getChildAt(1);
        assertEquals(Arrays.asList("张记装修", "￥350.00", "华联建材", "￥255.00"), texts(legend));
    }
}
