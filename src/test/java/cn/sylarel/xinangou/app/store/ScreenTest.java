package cn.sylarel.xinangou.app.store;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.SignIn;
import stubs.server.Data;
import stubs.server.StandInServer;

/**
 * Screens run against the server stand-in with its seed data, signed in as the seller who owns
 * shop 1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        StandInServer.get().reset();
        SignIn.signIn(app, SignIn.SELLER);
    }

    /**
     * The one switch that makes shop 1 a paying user of the bill service (the billing stand-in
     * answers unpaid otherwise).
     */
    protected static void payForBillService() {
        JsonObject paid = new JsonObject();
        paid.addProperty("shopId", "1");
        Data.list(StandInServer.get().data(), "billServicePaid").add(paid);
    }

    /** The server stand-in's record of a shop. */
    protected static com.google.gson.JsonObject shop(String id) {
        return stubs.server.Data.find(stubs.server.Data.list(StandInServer.get().data(), "shops"), id);
    }
}
