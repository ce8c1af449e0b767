/*
 * Part of the server stand-in (see StandInServer): the account's own operations. Signing in is a
 * service that is not rebuilt: the seed data holds the accounts with their tokens.
 */
package stubs.server;

import com.google.gson.JsonObject;

final class AccountOperations {

    private AccountOperations() {
    }

    static void register(StandInServer server) {
        server.register("mtop.shop.store.queryShopId", call -> {
            String shopId = Data.text(call.account(), "shopId");
            return shopId == null ? "" : shopId;
        });
        server.register("mtop.user.getSellerInfo", call -> {
            JsonObject account = call.account();
            JsonObject info = new JsonObject();
            info.addProperty("userId", Data.text(account, "userId"));
            info.addProperty("nickName", Data.text(account, "nickName"));
            info.addProperty("shopId", Data.text(account, "shopId"));
            return info;
        });
    }
}
