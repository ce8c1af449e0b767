/*
 * Checks the server's monthly sales sums without any screen. The test seeds bills just inside and
 * just outside the month and year boundaries, then calls the amount, goods and client APIs through
 * the server's dispatch. Before that, SalesScreenTest empties the seed bills and marks shop 1 as
 * paid, so only these six bills count.
 */
package cn.sylarel.xinangou.app.store;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import stubs.host.SignIn;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The server stand-in's monthly sums at the edges of months and years. */
public class SalesFiguresTest extends SalesScreenTest {

    @Test
    public void aMonthHoldsItsLastDayAndNothingOfTheNextMonthOrAnotherYear() {
        // Each bill's amount is num × price, giving 10, 100, 200, 400, 50 and 5 in the order of
        // these six lines.
        bill(LocalDate.of(2025, 11, 1), "张记装修", "合页", 10, 1);
        bill(LocalDate.of(2025, 11, 30), "华联建材", "门锁", 1, 100);
        bill(LocalDate.of(2025, 12, 1), "华联建材", "门锁", 1, 200);
        bill(LocalDate.of(2024, 11, 15), "华联建材", "门锁", 1, 400);
        bill(LocalDate.of(2024, 12, 31), "华联建材", "门锁", 1, 50);
        bill(LocalDate.of(2025, 1, 1), "华联建材", "门锁", 1, 5);

        JsonObject november = call("mtop.bill.data.getSaleAmount", 2025, 11);
        // November 2025 holds only 10 (on the 1st) and 100 (on the 30th), so the sum is 110.00.
        // The 200 of December 1 and the 400 of November 2024 must not be counted.
        assertEquals("110.00", november.get("saleFee").getAsString());
        assertEquals(2, november.getAsJsonArray("saleAmount").size());
        // The second daily entry is November 30, which shows that the last day of the month is
        // included.
        assertEquals("2025-11-30", november.getAsJsonArray("saleAmount").get(1).getAsJsonObject().get("date2").getAsString());
        // 门锁 appears in bills of every month seeded here, yet its November 2025 total must be
        // 100.00 alone, not 755 across all of them.
        assertEquals("100.00", call("mtop.bill.data.getSaleGoods", 2025, 11).getAsJsonArray("saleGoods")
                .get(0).getAsJsonObject().get("totalFee").getAsString());
        assertEquals("100.00", call("mtop.bill.data.getSaleClients", 2025, 11).getAsJsonArray("saleClients")
                .get(0).getAsJsonObject().get("totalFee").getAsString());
        // The 50 bill dated December 31, 2024 and the 5 bill dated January 1, 2025 must land in
        // separate months of separate years.
        assertEquals("50.00", call("mtop.bill.data.getSaleAmount", 2024, 12).get("saleFee").getAsString());
        assertEquals("5.00", call("mtop.bill.data.getSaleAmount", 2025, 1).get("saleFee").getAsString());
    }

    /**
     * Sends the API name and the seller's token, with year and month as JSON strings, and unwraps
     * result.data from the reply.
     */
    private static JsonObject call(String api, int year, int month) {
        Map<String, String> params = new HashMap<>();
        params.put("api", api);
        params.put("token", SignIn.SELLER);
        params.put("data", "{\"year\":\"" + year + "\",\"month\":\"" + month + "\"}");
        return StandInServer.get().dispatch(params).getAsJsonObject("result").getAsJsonObject("data");
    }
}
