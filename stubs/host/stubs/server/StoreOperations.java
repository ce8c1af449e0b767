/*
 * Part of the server stand-in (see StandInServer): the shop's settings and profile.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StoreOperations {

    private StoreOperations() {
    }

    static void register(StandInServer server) {
        server.register("mtop.shop.store.quryShopAnnouncement", call -> {
            JsonObject notice = new JsonObject();
            notice.addProperty("content", Data.text(shopOf(call), "notice"));
            return notice;
        });
        server.register("mtop.shop.store.addShopAnnouncement", call -> {
            String content = call.str("content");
            if (content != null && content.length() > 35) {
                throw new Refusal("notice_too_long", "公告不能超过35个字");
            }
            shopOf(call).addProperty("notice", content);
            return null;
        });
        server.register("mtop.shop.store.checkShopName", call -> {
            checkName(call, call.shop(), call.required("name", "店铺名称").trim());
            return null;
        });
        server.register("mtop.shop.store.modifyShopName", call -> {
            JsonObject shop = call.shop();
            String name = call.required("name", "店铺名称").trim();
            checkName(call, shop, name);
            shop.addProperty("name", name);
            return null;
        });
    }

    /** The shop the call names by shopId, which must be the caller's own. */
    static JsonObject shopOf(Call call) {
        JsonObject shop = call.shop();
        String shopId = call.str("shopId");
        if (shopId != null && !shopId.equals(Data.text(shop, "id"))) {
            throw new Refusal("no_permission", "无权操作该店铺");
        }
        return shop;
    }

    /** Refuses a name that another shop already has. */
    static void checkName(Call call, JsonObject shop, String name) {
        for (JsonElement e : call.list("shops")) {
            JsonObject other = e.getAsJsonObject();
            if (other != shop && name.equals(Data.text(other, "name"))) {
                throw new Refusal("shop_name_exists", "该店铺名称已被使用，请换一个");
            }
        }
    }
}
