/*
 * Checks the sales-amount screen's month picker and its per-day list. Bills are recorded through
 * bill() from SalesScreenTest, across the current month and a month more than a year back. Picking
 * that month through PickDateDialog must reload the total, the day rows and the marker on the best
 * day. Wheel turns are reported to the dialog by hand through pick.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.Arrays;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.SalesScreenTest;
import cn.sylarel.xinangou.app.store.fragment.PickDateDialog;
import cn.sylarel.xinangou.app.store.widgets.NumberPickerView;
import stubs.host.Idle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SaleAmountActivityTest extends SalesScreenTest {

    @Test
    public void picksAMonthOfTheLastTenYearsAndListsItsDaysNewestFirstWithTheBestMarked() {
        LocalDate today = LocalDate.now();
        // The first day of the month thirteen months back always falls in an earlier year, so its
        // year wheel should offer all twelve months.
        LocalDate past = today.minusMonths(13).withDayOfMonth(1);
        bill(today, "华联建材", "门锁", 1, 70);
        bill(past.plusDays(2), "华联建材", "门锁", 1, 100);
        bill(past.plusDays(9), "张记装修", "合页", 100, 4);
        bill(past.plusMonths(1).minusDays(1), "华联建材", "门锁", 1, 250);
        bill(past.plusMonths(1).minusDays(1), "城东五金店", "门吸", 10, 5);
        // The first day of the following month is outside the picked month, so this 999 must not
        // count.
        bill(past.plusMonths(1), "城东五金店", "门锁", 1, 999);
        SaleAmountActivity activity = Robolectric.buildActivity(SaleAmountActivity.class).setup().get();
        TextView money = activity.findViewById(R.id.tv_sale_money);
        Idle.until(() -> money.length() > 0);
        assertEquals(month(today), ((TextView) activity.findViewById(R.id.tv_month)).getText().toString());
        // Only today's bill of 70 falls in the current month.
        assertEquals("销售额：￥70.00", money.getText().toString());

        activity.findViewById(R.id.rl_select_month).performClick();
        Idle.until(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment dialog = activity.getSupportFragmentManager().getFragments().get(0);
        NumberPickerView years = dialog.getView().findViewById(R.id.picker_year);
        NumberPickerView months = dialog.getView().findViewById(R.id.picker_month);
        assertEquals(11, years.getDisplayedValues().length);
        assertEquals((today.getYear() - 10) + "年", years.getDisplayedValues()[0]);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.picker_day).getVisibility());
        String[] thisYearsMonths = months.getDisplayedValues();
        // For the current year, the month wheel ends at the current month.
        assertEquals(today.getMonthValue() + "月", thisYearsMonths[thisYearsMonths.length - 1]);
        pick(dialog, years, past.getYear() + "年");
        assertEquals("12月", months.getDisplayedValues()[11]);
        pick(dialog, months, past.getMonthValue() + "月");
        dialog.getView().findViewById(R.id.tv_date_picker_sure).performClick();

        // The picked month's total: 100 + 100×4 + (250 + 10×5) = 100 + 400 + 300 = 800.00.
        Idle.until(() -> money.getText().toString().equals("销售额：￥800.00"));
        assertEquals(month(past), ((TextView) activity.findViewById(R.id.tv_month)).getText().toString());
        RecyclerView days = activity.findViewById(R.id.recycler);
        assertEquals(Arrays.asList(day(past.plusMonths(1).minusDays(1)), "￥300.00", day(past.plusDays(9)), "￥400.00",
                day(past.plusDays(2)), "￥100.00"), texts(days));
        // Days are listed newest first: last day, day 10, day 3. Only the day with the highest
        // total, 400, shows the marker.
        assertArrayEquals(new int[]{View.GONE, View.VISIBLE, View.GONE}, new int[]{marker(days, 0), marker(days, 1), marker(days, 2)});
    }

    private static String day(LocalDate date) {
        return String.format("%02d-%02d", date.getMonthValue(), date.getDayOfMonth());
    }

    private static int marker(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.iv_sale_amount_max).getVisibility();
    }

    /** Turns a wheel to a value, as a user's scroll does: the wheel tells the dialog. */
    static void pick(Fragment dialog, NumberPickerView picker, String value) {
        int old = picker.getValue();
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(value));
        ((PickDateDialog) dialog).onValueChange(picker, old, picker.getValue());
    }
}
