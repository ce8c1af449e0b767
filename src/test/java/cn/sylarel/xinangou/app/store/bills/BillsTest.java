package cn.sylarel.xinangou.app.store.bills;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;

import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.server.Data;
import stubs.server.StandInServer;

/**
 * Base of the bill screens' tests: the server's bills, and the one switch that makes shop 1 a
 * paying user of the bill service (the billing stand-in answers unpaid otherwise).
 */
public abstract class BillsTest extends ScreenTest {

    /** The bill tests work on this area's seed bills ("b1", "b2", ...) alone. */
    @Before
    public void keepOnlyThisAreasBills() {
        bills().asList().removeIf(e -> !Data.text(e.getAsJsonObject(), "id").startsWith("b"));
    }

    protected static void payForBillService() {
        JsonObject paid = new JsonObject();
        paid.addProperty("shopId", "1");
        Data.list(StandInServer.get().data(), "billServicePaid").add(paid);
    }

    protected static JsonArray bills() {
        return Data.list(StandInServer.get().data(), "bills");
    }

    protected static JsonObject bill(String id) {
        return Data.find(bills(), id);
    }

    protected static JsonObject contact(String id) {
        return Data.find(Data.list(StandInServer.get().data(), "contacts"), id);
    }
}
