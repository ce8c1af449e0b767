package cn.sylarel.xinangou.app.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Data;
import stubs.server.StandInServer;

/**
 * The sales screens of a shop that has bought the bill service, over bills of the tests' own,
 * dated from today, so the figures do not depend on the day the tests run.
 */
public abstract class SalesScreenTest extends ScreenTest {

    @Before
    public void dropSeedBills() {
        StandInServer.get().data().add("bills", new JsonArray());
        payForBillService();
    }

    /** Saves a bill of shop 1 with one goods line, as the bill screens would. */
    protected static void bill(LocalDate date, String customer, String goods, int num, double price) {
        JsonArray bills = Data.list(StandInServer.get().data(), "bills");
        JsonObject line = new JsonObject();
        line.addProperty("goodsName", goods);
        line.addProperty("totalNum", num);
        line.addProperty("price", price);
        line.addProperty("totalPrice", num * price);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject bill = new JsonObject();
        bill.addProperty("id", "t" + bills.size());
        bill.addProperty("shopId", "1");
        bill.addProperty("customerId", "id-" + customer);
        bill.addProperty("customerName", customer);
        bill.addProperty("billDate", date.toString());
        bill.addProperty("amount", num * price);
        bill.add("goods", lines);
        bill.addProperty("deleted", false);
        bills.add(bill);
    }

    protected static String month(LocalDate date) {
        return String.format("%04d年%02d月", date.getYear(), date.getMonthValue());
    }

    /** The texts a view shows, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
