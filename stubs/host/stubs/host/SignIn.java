/*
 * Stand-in for the login bundle, a sign-in service that is not rebuilt: it stores an account's
 * token where AccountManager reads it, as the login bundle does, and lets ShopManager look up that
 * account's shop. The server stand-in's seed data holds the accounts.
 */
package stubs.host;

import android.content.Context;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import stubs.server.StandInServer;

public final class SignIn {

    /** The account the start and the tests sign in with; it owns a shop. */
    public static final String SELLER = "token-seller-1";

    private SignIn() {
    }

    /** Points the app at the server stand-in (API_URL setting) and signs the account in. */
    public static void signIn(Context context, String token) {
        System.setProperty("API_URL", StandInServer.get().url());
        PreferencesUtils.putString(context, AccountManager.KEY_TOKEN, token);
        ShopManager.getInstance().queryShopId().toBlocking().first();
    }
}
