package cn.sylarel.xinangou.app.store.bills;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;

import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.server.Data;
import stubs.server.StandInServer;

/**
 * Base of the bill screens' tests: the server's bills and customers.
 */
public abstract class BillsTest extends ScreenTest {

    /** The bill tests work on this area's seed bills ("b1", "b2", ...) alone. */
    @Before
    public void keepOnlyThisAreasBills() {
        bills().asList().removeIf(e -> !Data.text(e.getAsJsonObject(), "id").startsWith("b"));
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
