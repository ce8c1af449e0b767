/*
 * Part of the server stand-in (see StandInServer): opening a shop, the shop preview, business card and home.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ShopOperations {

    private ShopOperations() {
    }

    static void register(StandInServer server) {
        server.register("mtop.cat.sysCates", call -> {
            int level = call.integer("level", 1);
            String parent = level > 1 ? call.str("id") : null;
            JsonArray found = new JsonArray();
            for (JsonElement e : call.list("sysCates")) {
                JsonObject cate = e.getAsJsonObject();
                if (cate.get("l").getAsInt() == level && (parent == null || parent.equals(Data.text(cate, "parentId")))) {
                    JsonObject item = cate.deepCopy();
                    item.addProperty("v", Data.text(cate, "id"));
                    found.add(item);
                }
            }
            return found;
        });
        server.register("mtop.shop.store.modifyShopIcon", call -> {
            String icon = call.required("icon", "店铺头像");
            JsonObject account = call.account();
            JsonObject shop = call.find("shops", Data.text(account, "shopId"));
            if (shop != null) {
                shop.addProperty("icon", icon);
            } else {
                // Before the shop exists the icon waits for createShopInfo.
                account.addProperty("pendingShopIcon", icon);
            }
            return null;
        });
        server.register("mtop.shop.store.createShopInfo", call -> {
            JsonObject account = call.account();
            if (Data.text(account, "shopId") != null && !Data.text(account, "shopId").isEmpty()) {
                throw new Refusal("shop_exists", "您已经开通了店铺");
            }
            String name = call.required("name", "店铺名称").trim();
            String contactName = call.required("contactName", "联系人");
            String contactPhone = call.required("contactPhone", "联系电话");
            String sysCates = call.required("sysCates", "经营类目");
            StoreOperations.checkName(call, null, name);
            JsonArray shops = call.list("shops");
            JsonObject shop = new JsonObject();
            shop.addProperty("id", Data.nextId(shops));
            shop.addProperty("ownerId", Data.text(account, "userId"));
            shop.addProperty("name", name);
            String icon = call.str("icon") != null ? call.str("icon") : Data.text(account, "pendingShopIcon");
            shop.addProperty("icon", icon);
            shop.addProperty("notice", "");
            shop.addProperty("canModifyName", 0);
            shops.add(shop);
            account.addProperty("shopId", Data.text(shop, "id"));
            account.remove("pendingShopIcon");
            JsonObject opening = new JsonObject();
            opening.addProperty("shopId", Data.text(shop, "id"));
            opening.addProperty("contactName", contactName);
            opening.addProperty("contactPhone", contactPhone);
            opening.addProperty("mgrType", call.integer("mgrType", 2));
            opening.addProperty("sysCates", sysCates);
            call.list("shopOpenings").add(opening);
            return null;
        });
        server.register("mtop.shop.store.getShopDetail", call -> {
            JsonObject shop = call.shop();
            if (!Data.text(shop, "id").equals(call.str("id"))) {
                throw new Refusal("no_permission", "无权查看该店铺");
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("shopName", Data.text(shop, "name"));
            detail.addProperty("shopIcon", Data.text(shop, "icon"));
            detail.addProperty("outline", Data.text(shop, "outline"));
            detail.addProperty("management", categoryNames(call, Data.text(opening(call, Data.text(shop, "id")), "sysCates")));
            detail.addProperty("canTrade", shop.has("canTrade") ? shop.get("canTrade").getAsInt() : 0);
            return detail;
        });
    }

    /** The category names of comma-joined ids. */
    static String categoryNames(Call call, String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject cate = call.find("sysCates", id.trim());
            if (cate != null) {
                names.add(Data.text(cate, "n"));
            }
        }
        return String.join("、", names);
    }

    /** The shop's opening record (contact, type, categories), empty when it has none. */
    static JsonObject opening(Call call, String shopId) {
        List<JsonObject> found = Data.where(call.list("shopOpenings"), "shopId", shopId);
        return found.isEmpty() ? new JsonObject() : found.get(0);
    }
}
