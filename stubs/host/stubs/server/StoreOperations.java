/*
 * Part of the server stand-in (see StandInServer): the shop's settings and profile.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        server.register("mtop.shop.store.getShopInfoNew", StoreOperations::shopSetting);
        server.register("mtop.shop.store.modifyShopIntroduce", call -> {
            String outline = call.required("outline", "店铺简介").trim();
            if (outline.length() > 200) {
                throw new Refusal("outline_too_long", "简介不能超过200个字");
            }
            call.shop().addProperty("outline", outline);
            return null;
        });
        server.register("mtop.shop.store.flushSubscribe", call -> {
            JsonArray flushed = Data.list(call.shop(), "flushed");
            String name = call.required("name", "订阅名称");
            if (!strings(flushed).contains(name)) {
                flushed.add(name);
            }
            return null;
        });
        server.register("mtop.shop.store.modifyShopCantrade", call -> {
            int status = call.integer("status", -1);
            if (status != 0 && status != 1) {
                throw new Refusal("invalid_param", "交易状态不正确");
            }
            call.shop().addProperty("canTrade", status);
            return null;
        });
        server.register("mtop.shop.store.getShopArrd", call -> address(call, shopOf(call)));
        server.register("mtop.shop.store.modifyShopArrd", StoreOperations::modifyAddress);
        server.register("mtop.external.base.getMarkets", call -> call.list("markets"));
        server.register("mtop.shop.store.getShopContact", call -> object(call.shop(), "contact"));
        server.register("mtop.shop.store.modifyShopContact", call -> {
            JsonObject contact = new JsonObject();
            contact.addProperty("name", call.required("name", "联系人").trim());
            contact.addProperty("mobile", call.required("mobile", "手机号码").trim());
            for (String field : Arrays.asList("phone", "fax", "email", "qq", "wechat")) {
                contact.addProperty(field, call.str(field));
            }
            call.shop().add("contact", contact);
            return null;
        });
        server.register("mtop.cat.sysCates", call -> {
            int level = call.integer("level", 1);
            String parent = call.str("id");
            JsonArray found = new JsonArray();
            for (JsonElement e : call.list("sysCates")) {
                JsonObject cate = e.getAsJsonObject();
                if (cate.get("l").getAsInt() == level && (parent == null || parent.equals(Data.text(cate, "parent")))) {
                    found.add(cate);
                }
            }
            return found;
        });
        server.register("mtop.shop.store.getShopManagerInfo", call -> {
            JsonObject manager = object(call.shop(), "manager").deepCopy();
            JsonArray cates = new JsonArray();
            for (String v : split(Data.text(manager, "sysCates"))) {
                cates.add(category(call, v));
            }
            manager.add("sysCates", cates);
            return manager;
        });
        server.register("mtop.shop.store.modifyShopManagerInfo", call -> {
            List<String> cates = split(call.str("sysCates"));
            if (cates.size() > 6) {
                throw new Refusal("too_many_categories", "最多选择6个二级类目");
            }
            for (String v : cates) {
                category(call, v);
            }
            JsonObject manager = new JsonObject();
            for (String field : Arrays.asList("sysCates", "mainSell", "mainBrand", "mgrPeriod", "mgrType",
                    "factoryPics", "sellChannel")) {
                manager.addProperty(field, call.str(field));
            }
            call.shop().add("manager", manager);
            return null;
        });
        server.register("mtop.shop.store.getLiveAction", call -> {
            JsonObject shop = shopOf(call);
            JsonObject pictures = object(shop, "pictures").deepCopy();
            pictures.addProperty("id", Data.text(shop, "id"));
            return pictures;
        });
        server.register("mtop.shop.store.addOrUpdateLiveAction", call -> {
            JsonObject shop = shopOf(call);
            if (split(call.str("others")).size() > 2) {
                throw new Refusal("too_many_pictures", "最多上传5张实拍图");
            }
            JsonObject pictures = new JsonObject();
            for (String field : Arrays.asList("center", "left", "right", "others")) {
                pictures.addProperty(field, call.str(field));
            }
            shop.add("pictures", pictures);
            return null;
        });
    }

    /** The summary of the signed-in seller's shop (ShopSetting). */
    private static JsonObject shopSetting(Call call) {
        JsonObject shop = call.shop();
        String id = Data.text(shop, "id");
        JsonObject address = address(call, shop);
        JsonObject pages = call.server().data().getAsJsonObject("storePages");
        JsonObject setting = new JsonObject();
        setting.addProperty("shopId", id);
        setting.addProperty("shopName", Data.text(shop, "name"));
        setting.addProperty("canModify", shop.get("canModifyName").getAsInt());
        setting.addProperty("iconUrl", Data.text(shop, "icon"));
        setting.addProperty("outline", Data.text(shop, "outline"));
        String street = Data.text(address, "gr4");
        setting.addProperty("address", street == null ? "" : Data.text(address, "district") + street);
        boolean complete = Data.text(shop, "icon") != null && Data.text(shop, "outline") != null && street != null;
        setting.addProperty("shopRed", complete ? 1 : 0);
        setting.addProperty("quaRed", number(shop, "certified"));
        setting.addProperty("canTrade", number(shop, "canTrade"));
        setting.addProperty("tradeRed", strings(Data.list(shop, "flushed")).contains("shop_trade_setting") ? 1 : 0);
        setting.addProperty("contactRed", object(shop, "contact").size() > 0 ? 1 : 0);
        setting.addProperty("accountRed", Data.where(call.list("bankCards"), "shopId", id).isEmpty() ? 0 : 1);
        setting.addProperty("shopPreUrl", ShopOperations.absolute(call, Data.text(pages, "preview")));
        setting.addProperty("shopQuaUrl", ShopOperations.absolute(call, Data.text(pages, "certification")));
        return setting;
    }

    /** The shop's address with the names of its areas and market (StoreAddress). */
    private static JsonObject address(Call call, JsonObject shop) {
        JsonObject address = object(shop, "address").deepCopy();
        JsonArray level = call.list("areas");
        StringBuilder district = new StringBuilder();
        for (int i = 1; i <= 3 && level != null; i++) {
            JsonObject area = area(level, Data.text(address, "gr" + i));
            address.addProperty("gr" + i + "VO", area == null ? null : Data.text(area, "name"));
            if (area != null) {
                district.append(Data.text(area, "name"));
            }
            level = area == null || !area.has("children") ? null : area.getAsJsonArray("children");
        }
        address.addProperty("district", district.toString());
        JsonObject market = call.find("markets", Data.text(address, "submarket"));
        address.addProperty("submarketValue", market == null ? null : Data.text(market, "name"));
        return address;
    }

    /** Saves an address whose areas follow each other down the area tree. */
    private static Object modifyAddress(Call call) {
        JsonObject address = new JsonObject();
        JsonArray level = call.list("areas");
        for (int i = 1; i <= 3; i++) {
            String code = i == 1 ? call.required("gr1", "所在地区") : call.str("gr" + i);
            if (code == null || level == null) {
                break;
            }
            JsonObject area = area(level, code);
            if (area == null) {
                throw new Refusal("invalid_area", "所在地区不正确");
            }
            address.addProperty("gr" + i, code);
            level = area.has("children") ? area.getAsJsonArray("children") : null;
        }
        address.addProperty("gr4", call.required("gr4", "详细地址").trim());
        String market = call.str("submarket");
        if (market != null && !market.isEmpty() && call.find("markets", market) == null) {
            throw new Refusal("invalid_market", "所在市场不正确");
        }
        address.addProperty("submarket", market);
        call.shop().add("address", address);
        return null;
    }

    private static JsonObject area(JsonArray areas, String code) {
        for (JsonElement e : areas) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A first-level (as the quick shop opening stores them) or second-level category by its value,
     * as {n, v}; refused when there is none.
     */
    private static JsonObject category(Call call, String v) {
        for (JsonElement e : call.list("sysCates")) {
            JsonObject cate = e.getAsJsonObject();
            if (cate.get("l").getAsInt() <= 2 && v.trim().equals(Data.text(cate, "v"))) {
                JsonObject found = new JsonObject();
                found.add("n", cate.get("n"));
                found.add("v", cate.get("v"));
                return found;
            }
        }
        throw new Refusal("invalid_category", "类目不存在");
    }

    /** A field holding an object, empty when unset. */
    private static JsonObject object(JsonObject owner, String name) {
        JsonElement e = owner.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The texts of a JSON array. */
    private static List<String> strings(JsonArray array) {
        List<String> texts = new ArrayList<>();
        for (JsonElement e : array) {
            texts.add(e.getAsString());
        }
        return texts;
    }

    /** The items of a comma-joined text, none for null or blank. */
    private static List<String> split(String text) {
        return text == null || text.trim().isEmpty() ? new ArrayList<String>() : Arrays.asList(text.split(","));
    }

    private static int number(JsonObject owner, String name) {
        JsonElement e = owner.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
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
