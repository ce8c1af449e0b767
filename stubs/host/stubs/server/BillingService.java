/*
 * Stand-in for the bill service's billing (purchases and trials), which is not rebuilt. It answers
 * unpaid with no trial left. A shop counts as paid only while the server's data holds a record
 * for it in "billServicePaid"; no seed file and no operation writes that record (only the tests
 * do). As the bill service's server does, the server refuses an unpaid shop's new bills, new
 * customers and sales figures with the service's expiry message.
 */
package stubs.server;

import com.google.gson.JsonObject;

final class BillingService {

    private BillingService() {
    }

    static boolean isPaid(Call call) {
        return !Data.where(call.list("billServicePaid"), "shopId", Data.text(call.shop(), "id")).isEmpty();
    }

    /** Refuses the call unless the caller's shop has bought the bill service. */
    static void check(Call call) {
        if (!isPaid(call)) {
            throw new Refusal("bill_service_expired", "服务已到期，请购买后使用");
        }
    }

    /** The BillStatus reply: bought (1), or never bought (0) with no trial day left. */
    static JsonObject status(Call call) {
        JsonObject status = new JsonObject();
        status.addProperty("boughtStatus", isPaid(call) ? 1 : 0);
        status.addProperty("trialLeftDay", 0);
        status.addProperty("needBoughtCheck", true);
        return status;
    }
}
