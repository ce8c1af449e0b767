package cn.sylarel.xinangou.app.store;

import android.app.Application;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.SignIn;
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

    /** The server stand-in's record of a shop. */
    protected static com.google.gson.JsonObject shop(String id) {
        return stubs.server.Data.find(stubs.server.Data.list(StandInServer.get().data(), "shops"), id);
    }
}
