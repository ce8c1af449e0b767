/*
 * Part of the server stand-in (see StandInServer): the product list, search and status, and the
 * shop's product types. Products ("products": id, shopId, title, model, status 0 off shelf /
 * 1 public / 2 private, isMain, mainPic, price, sourceType 1 stock / 2 custom, updateTime) and
 * types ("productTypes": id, shopId, name, index, productIds) live in stubs/data/products.json
 * with the shop's limit of main products ("mainProductLimit").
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
                item.add("pic", picture(call, p));
                items.add(item);
            }
            return Data.page(items, call.integer("pageNum", 1), call.integer("pageSize", 10));
        });
        server.register("mtop.shop.prod.topublic", call -> setStatus(call, 1));
        server.register("mtop.shop.prod.tounshelve", call -> setStatus(call, 0));
        server.register("mtop.shop.prod.toprotected", call -> setStatus(call, 2));
        server.register("mtop.shop.prod.toinvisible", call -> {
            JsonObject product = ownProduct(call);
            call.list("products").remove(product);
            for (JsonObject type : types(call)) {
                type.getAsJsonArray("productIds").remove(product.get("id"));
            }
            return null;
        });
        server.register("mtop.shop.toMainProd", call -> {
            JsonObject product = ownProduct(call);
            int limit = call.server().data().get("mainProductLimit").getAsInt();
            int mains = 0;
            for (JsonObject p : products(call)) {
                mains += isMain(p) && p != product ? 1 : 0;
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
        server.register("mtop.shop.category.query", call -> {
            StoreOperations.shopOf(call);
            JsonArray list = new JsonArray();
            if ("true".equals(call.str("appendNoGroup"))) {
                JsonObject noType = new JsonObject();
                noType.addProperty("id", "0");
                noType.addProperty("name", "未分类");
                noType.addProperty("prods", String.valueOf(productsOfType(call, "0").size()));
                noType.addProperty("type", 0);
                list.add(noType);
            }
            for (JsonObject type : types(call)) {
                JsonObject item = new JsonObject();
                item.add("id", type.get("id"));
                item.add("name", type.get("name"));
                item.addProperty("prods", String.valueOf(type.getAsJsonArray("productIds").size()));
                item.addProperty("type", 1);
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("productTypeList", list);
            return result;
        });
        server.register("mtop.shop.category.new", call -> {
            String name = typeName(call, null);
            List<JsonObject> types = types(call);
            JsonObject type = new JsonObject();
            type.addProperty("id", Data.nextId(call.list("productTypes")));
            type.addProperty("shopId", Data.text(call.shop(), "id"));
            type.addProperty("name", name);
            type.addProperty("index", types.isEmpty() ? 1 : types.get(types.size() - 1).get("index").getAsInt() + 1);
            type.add("productIds", new JsonArray());
            call.list("productTypes").add(type);
            return null;
        });
        server.register("mtop.shop.category.modifyName", call -> {
            JsonObject type = ownType(call, call.str("id"));
            type.addProperty("name", typeName(call, type));
            return null;
        });
        server.register("mtop.shop.category.del", call -> {
            call.list("productTypes").remove(ownType(call, call.str("id")));
            return null;
        });
        server.register("mtop.shop.category.modifyIndex", call -> {
            JsonObject type = ownType(call, call.str("id"));
            List<JsonObject> types = types(call);
            int other = types.indexOf(type) + (call.integer("upDown", 0) == 1 ? -1 : 1);
            if (other < 0 || other >= types.size()) {
                throw new Refusal("type_sort_edge", "已经不能再移动了");
            }
            JsonElement index = type.get("index");
            type.add("index", types.get(other).get("index"));
            types.get(other).add("index", index);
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
            JsonArray ids = ownType(call, call.str("id")).getAsJsonArray("productIds");
            for (String id : ids(call.required("prodIds", "产品"))) {
                ids.remove(new com.google.gson.JsonPrimitive(id));
            }
            return null;
        });
        server.register("mtop.prod.category.batchMove", call -> {
            List<String> moved = ids(call.required("prodIds", "产品"));
            String from = call.required("from", "分类");
            if (!"0".equals(from)) {
                for (String id : moved) {
                    ownType(call, from).getAsJsonArray("productIds").remove(new com.google.gson.JsonPrimitive(id));
                }
            }
            for (String to : ids(call.required("to", "分类"))) {
                if ("0".equals(to)) {
                    continue;
                }
                JsonArray ids = ownType(call, to).getAsJsonArray("productIds");
                for (String id : moved) {
                    ownProduct(call, id);
                    if (!ids.contains(new com.google.gson.JsonPrimitive(id))) {
                        ids.add(id);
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
        List<JsonObject> types = Data.where(call.list("productTypes"), "shopId", Data.text(call.shop(), "id"));
        types.sort(Comparator.comparingInt(t -> t.get("index").getAsInt()));
        return types;
    }

    /** The products filed under a type; type "0" holds those filed under none. */
    private static List<JsonObject> productsOfType(Call call, String typeId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products(call)) {
            boolean filed = false;
            for (JsonObject type : types(call)) {
                if (type.getAsJsonArray("productIds").contains(p.get("id"))
                        && ("0".equals(typeId) || typeId.equals(Data.text(type, "id")))) {
                    filed = true;
                }
            }
            if (filed != "0".equals(typeId)) {
                found.add(p);
            }
        }
        return found;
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

    private static Object setStatus(Call call, int status) {
        JsonObject product = ownProduct(call);
        product.addProperty("status", status);
        product.addProperty("updateTime", System.currentTimeMillis());
        return null;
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
        Comparator<JsonObject> byTime = Comparator.comparingLong(p -> p.get("updateTime").getAsLong());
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
        JsonElement main = p.get("mainPic");
        String url = main == null || main.isJsonNull() ? "" : main.isJsonObject() ? Data.text(main.getAsJsonObject(), "p") : main.getAsString();
        JsonObject pic = new JsonObject();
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
