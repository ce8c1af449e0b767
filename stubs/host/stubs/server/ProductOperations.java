/*
 * Part of the server stand-in (see StandInServer): the product list, search, main products, and
 * the management of the shop's product types. Products ("products": id, shopId, title, model,
 * status 0 off shelf / 1 public / 2 private, isMain, mainPic, price, sourceType 1 stock /
 * 2 custom, updateTime, prodTypes [{typeId, typeName}]) and types ("productTypes": id, shopId,
 * name, in the shop's order) are seeded from stubs/data/products.json; the status changes, the
 * type list and new types are ProductEditOperations', and the limit of main products is the
 * shop's "mainProdLimit" in "productEditSettings".
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class ProductOperations {

    private static final String[] STATUS_NAMES = {"已下架", "公开", "私密"};

    private ProductOperations() {
    }

    static void register(StandInServer server) {
        server.register("mtop.shop.groupCountProdByStatus", call -> {
            int[] counts = new int[3];
            for (JsonObject p : products(call)) {
                counts[status(p)]++;
            }
            JsonArray result = new JsonArray();
            for (int status = 0; status < counts.length; status++) {
                JsonObject count = new JsonObject();
                count.addProperty("status", status);
                count.addProperty("count", counts[status]);
                result.add(count);
            }
            return result;
        });
        server.register("mtop.shop.prod.myprod", call -> {
            int status = call.integer("status", 1);
            boolean onlyMain = "true".equals(call.str("onlyMain"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : products(call)) {
                if (status(p) == status && (!onlyMain || isMain(p))) {
                    found.add(p);
                }
            }
            sortByTime(found, call.integer("direction", -1) == 1);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : found) {
                JsonObject item = common(call, p, "title", "{0}", "{1}", "{2}");
                item.addProperty("price", Data.text(p, "price"));
                item.addProperty("isMain", isMain(p));
                item.add("pic", picture(call, p));
                items.add(item);
            }
            return Data.page(items, call.integer("pageNum", 1), call.integer("pageSize", 10));
        });
        server.register("mtop.shop.toMainProd", call -> {
            JsonObject product = ownProduct(call);
            int limit = Data.where(call.list("productEditSettings"), "shopId", Data.text(call.shop(), "id")).get(0)
                    .get("mainProdLimit").getAsInt();
            int mains = 0;
            for (JsonObject p : products(call)) {
                mains += isMain(p) && status(p) == 1 && p != product ? 1 : 0;
            }
            if (mains >= limit) {
                throw new Refusal("main_prod_limited", "最多只能设置" + limit + "个主营产品，请先取消其他主营产品");
            }
            product.addProperty("isMain", true);
            return null;
        });
        server.register("mtop.shop.cancelMainProd", call -> {
            ownProduct(call).addProperty("isMain", false);
            return null;
        });
        server.register("mtop.search.getSellerProducts", call -> {
            String keyword = call.str("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : products(call)) {
                if (keyword != null && !keyword.trim().isEmpty() && (contains(p, "title", keyword) || contains(p, "model", keyword))) {
                    found.add(p);
                }
            }
            sortByTime(found, false);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : found) {
                JsonObject item = common(call, p, "name", "{productId}", "{token}", "{ttid}");
                item.addProperty("typeName", STATUS_NAMES[status(p)]);
                item.addProperty("type", status(p));
                item.addProperty("isMain", isMain(p) ? 1 : 0);
                item.addProperty("price", priceText(p));
                item.addProperty("pic", picture(call, p).get("p").getAsString());
                items.add(item);
            }
            return Data.page(items, call.integer("pageNo", 1), call.integer("pageSize", 10));
        });
        server.register("mtop.shop.category.modifyName", call -> {
            JsonObject type = ownType(call, call.str("id"));
            type.addProperty("name", typeName(call, type));
            for (JsonObject p : productsOfType(call, Data.text(type, "id"))) {
                entry(p, Data.text(type, "id")).add("typeName", type.get("name"));
            }
            return null;
        });
        server.register("mtop.shop.category.del", call -> {
            JsonObject type = ownType(call, call.str("id"));
            for (JsonObject p : productsOfType(call, Data.text(type, "id"))) {
                p.getAsJsonArray("prodTypes").remove(entry(p, Data.text(type, "id")));
            }
            call.list("productTypes").remove(type);
            return null;
        });
        server.register("mtop.shop.category.modifyIndex", call -> {
            // The types are listed in the collection's order: the type trades places with the
            // shop's type before it (upDown 1) or after it (-1).
            JsonObject type = ownType(call, call.str("id"));
            List<JsonObject> types = types(call);
            int other = types.indexOf(type) + (call.integer("upDown", 0) == 1 ? -1 : 1);
            if (other < 0 || other >= types.size()) {
                throw new Refusal("type_sort_edge", "已经不能再移动了");
            }
            JsonArray all = call.list("productTypes");
            int at = indexOf(all, type);
            int to = indexOf(all, types.get(other));
            all.set(at, types.get(other));
            all.set(to, type);
            return null;
        });
        server.register("mtop.share.conf", call -> {
            if (call.integer("type", 0) != 28) {
                throw new Refusal("share_type_unknown", "暂不支持该分享");
            }
            JsonObject shop = StoreOperations.shopOf(call);
            String typeId = call.required("shopCateId", "分类");
            List<JsonObject> products = productsOfType(call, typeId);
            JsonObject share = new JsonObject();
            share.addProperty("title", Data.text(shop, "name") + "·" + call.str("shopCateName"));
            share.addProperty("content", "共" + products.size() + "件产品，欢迎选购");
            share.addProperty("link", call.server().url() + "pages/shop-category.html?shopId="
                    + Data.text(shop, "id") + "&cateId=" + typeId);
            share.addProperty("pic", products.isEmpty() ? Data.text(shop, "icon") : picture(call, products.get(0)).get("p").getAsString());
            return share;
        });
        server.register("mtop.prod.category.list", call -> {
            StoreOperations.shopOf(call);
            List<JsonObject> found = productsOfType(call, call.required("shopCatgId", "分类"));
            sortByTime(found, false);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : found) {
                JsonObject item = common(call, p, "name", "{productId}", "{token}", "{ttid}");
                item.addProperty("statusName", STATUS_NAMES[status(p)]);
                item.addProperty("status", status(p));
                item.addProperty("isMain", isMain(p));
                item.addProperty("price", priceText(p));
                item.add("pic", picture(call, p));
                items.add(item);
            }
            return Data.page(items, call.integer("pageNo", 1), call.integer("pageSize", 10));
        });
        server.register("mtop.prod.category.batchDel", call -> {
            String typeId = Data.text(ownType(call, call.str("id")), "id");
            for (String id : ids(call.required("prodIds", "产品"))) {
                JsonObject p = ownProduct(call, id);
                if (p.has("prodTypes")) {
                    p.getAsJsonArray("prodTypes").remove(entry(p, typeId));
                }
            }
            return null;
        });
        server.register("mtop.prod.category.batchMove", call -> {
            String from = call.required("from", "分类");
            List<String> to = ids(call.required("to", "分类"));
            for (String id : ids(call.required("prodIds", "产品"))) {
                JsonObject p = ownProduct(call, id);
                if (!p.has("prodTypes") || p.get("prodTypes").isJsonNull()) {
                    p.add("prodTypes", new JsonArray());
                }
                p.getAsJsonArray("prodTypes").remove(entry(p, from));
                for (String typeId : to) {
                    if (!"0".equals(typeId) && entry(p, typeId) == null) {
                        JsonObject filed = new JsonObject();
                        filed.addProperty("typeId", typeId);
                        filed.add("typeName", ownType(call, typeId).get("name"));
                        p.getAsJsonArray("prodTypes").add(filed);
                    }
                }
            }
            return null;
        });
    }

    /** The signed-in seller's products. */
    private static List<JsonObject> products(Call call) {
        return Data.where(call.list("products"), "shopId", Data.text(call.shop(), "id"));
    }

    /** The shop's product types in their order. */
    private static List<JsonObject> types(Call call) {
        return Data.where(call.list("productTypes"), "shopId", Data.text(call.shop(), "id"));
    }

    /** The products filed under a type ("prodTypes" of the product); type "0" holds those filed under none. */
    private static List<JsonObject> productsOfType(Call call, String typeId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products(call)) {
            boolean untyped = !p.has("prodTypes") || p.get("prodTypes").isJsonNull() || p.getAsJsonArray("prodTypes").size() == 0;
            if ("0".equals(typeId) ? untyped : entry(p, typeId) != null) {
                found.add(p);
            }
        }
        return found;
    }

    /** The product's filing under the type, or null. */
    static JsonObject entry(JsonObject p, String typeId) {
        if (p.has("prodTypes") && p.get("prodTypes").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("prodTypes")) {
                if (typeId.equals(Data.text(e.getAsJsonObject(), "typeId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int indexOf(JsonArray all, JsonObject element) {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) == element) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject ownProduct(Call call) {
        return ownProduct(call, call.str("id"));
    }

    private static JsonObject ownProduct(Call call, String id) {
        JsonObject product = Data.find(call.list("products"), id);
        if (product == null || !Data.text(call.shop(), "id").equals(Data.text(product, "shopId"))) {
            throw new Refusal("prod_not_found", "该产品不存在或已删除");
        }
        return product;
    }

    private static JsonObject ownType(Call call, String id) {
        JsonObject type = Data.find(call.list("productTypes"), id);
        if (type == null || !Data.text(call.shop(), "id").equals(Data.text(type, "shopId"))) {
            throw new Refusal("type_not_found", "该分类不存在或已删除");
        }
        return type;
    }

    /** A type's new name, refused when blank or another type of the shop already has it. */
    private static String typeName(Call call, JsonObject renamed) {
        String name = call.required("name", "分类名称").trim();
        for (JsonObject type : types(call)) {
            if (type != renamed && name.equals(Data.text(type, "name"))) {
                throw new Refusal("type_name_exists", "该分类名称已存在");
            }
        }
        return name;
    }

    private static int status(JsonObject p) {
        return p.get("status").getAsInt();
    }

    private static boolean isMain(JsonObject p) {
        return p.has("isMain") && p.get("isMain").getAsBoolean();
    }

    private static boolean contains(JsonObject p, String field, String keyword) {
        String value = Data.text(p, field);
        return value != null && value.toLowerCase().contains(keyword.trim().toLowerCase());
    }

    private static void sortByTime(List<JsonObject> products, boolean oldestFirst) {
        Comparator<JsonObject> byTime = Comparator.comparingLong(p -> p.has("updateTime") ? p.get("updateTime").getAsLong() : 0L);
        products.sort(oldestFirst ? byTime : byTime.reversed());
    }

    /** Id, title under the given name, source type text and the preview link with its placeholders. */
    private static JsonObject common(Call call, JsonObject p, String titleName, String id, String token, String ttid) {
        JsonObject item = new JsonObject();
        item.add("id", p.get("id"));
        item.add(titleName, p.get("title"));
        item.addProperty("sourceType", "2".equals(Data.text(p, "sourceType")) ? "定制" : "现货");
        if ("title".equals(titleName)) {
            item.addProperty("type", Data.text(item, "sourceType"));
        }
        item.addProperty("link", call.server().url() + "pages/product.html?id=" + id + "&token=" + token + "&ttid=" + ttid);
        return item;
    }

    /** The main picture as {p}, its address made absolute on this server. */
    private static JsonObject picture(Call call, JsonObject p) {
        return picture(call, p.get("mainPic"));
    }

    /** A picture, kept as its address or as {p, w, h}, as an object whose address is absolute on this server. */
    static JsonObject picture(Call call, JsonElement picture) {
        String url = picture == null || picture.isJsonNull() ? "" : picture.isJsonObject() ? Data.text(picture.getAsJsonObject(), "p") : picture.getAsString();
        JsonObject pic = picture != null && picture.isJsonObject() ? picture.getAsJsonObject().deepCopy() : new JsonObject();
        pic.addProperty("p", url.startsWith("files/") ? call.server().url() + url : url);
        return pic;
    }

    private static String priceText(JsonObject p) {
        String price = Data.text(p, "price");
        return price == null || Double.parseDouble(price) <= -1 ? "面议" : "￥" + price;
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList(joined.split(","))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }
}
