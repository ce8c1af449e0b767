/*
 * Part of the server stand-in (see StandInServer): adding and editing a product, and what the
 * editor looks up: the search of the system category tree (StoreOperations serves its levels),
 * the shop's product types, usual labels, freight templates and the picture watermark. Products
 * live in the "products" collection: {id, shopId, title, status (0 off shelf, 1 public, 2
 * private), isMain, mainPic, pics, price, updateTime} beside the editor's other fields under the
 * names the editor sends them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.imageio.ImageIO;

final class ProductEditOperations {

    /** The editor's fields that the product holds under the shared names. */
    private static final String[][] SHARED_NAMES = {{"name", "title"}, {"mainSell", "isMain"}, {"pic", "pics"}};

    private ProductEditOperations() {
    }

    static void register(StandInServer server) {
        server.register("mtop.shop.prod.init4new", ProductEditOperations::init);
        server.register("mtop.shop.prod.queryIsExistWaterMark", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("useWm", settings(call).get("useWm").getAsInt());
            return answer;
        });
        server.register("mtop.shop.prod.uploadGetWaterMarkPic", ProductEditOperations::watermark);
        server.register("mtop.shop.prod.newprod", call -> save(call, null));
        server.register("mtop.shop.prod.mdprod", call -> save(call, product(call, call.required("id", "产品"))));
        server.register("mtop.shop.prod.get", ProductEditOperations::get);
        server.register("mtop.shop.prod.topublic", call -> status(call, 1));
        server.register("mtop.shop.prod.tounshelve", call -> status(call, 0));
        server.register("mtop.shop.prod.toprotected", call -> status(call, 2));
        server.register("mtop.shop.prod.toinvisible", call -> {
            call.list("products").remove(product(call, call.required("id", "产品")));
            return null;
        });
        server.register("mtop.search.autoCompleteSearchSyscate", call -> searchCategories(call, false));
        server.register("mtop.search.searchSysCategoryByRex", call -> searchCategories(call, true));
        server.register("mtop.shop.prod.cateNotFound", call -> {
            JsonObject report = new JsonObject();
            report.addProperty("shopId", Data.text(call.shop(), "id"));
            report.addProperty("word", call.required("word", "类目关键词"));
            report.addProperty("time", System.currentTimeMillis());
            call.list("cateNotFound").add(report);
            return null;
        });
        server.register("mtop.shop.category.query", ProductEditOperations::productTypes);
        server.register("mtop.shop.category.new", call -> {
            String shopId = Data.text(call.shop(), "id");
            String name = call.required("name", "分类名称").trim();
            if (name.length() > 20) {
                throw new Refusal("type_name_too_long", "分类名称不能超过20个字");
            }
            for (JsonObject type : Data.where(call.list("productTypes"), "shopId", shopId)) {
                if (name.equals(Data.text(type, "name"))) {
                    throw new Refusal("type_name_exists", "该分类已存在");
                }
            }
            JsonObject type = new JsonObject();
            type.addProperty("id", Data.nextId(call.list("productTypes")));
            type.addProperty("shopId", shopId);
            type.addProperty("name", name);
            call.list("productTypes").add(type);
            return null;
        });
        server.register("mtop.shop.prod.usualProdLabels", call -> {
            JsonObject answer = new JsonObject();
            answer.add("labels", StandInServer.GSON.toJsonTree(labels(call)));
            return answer;
        });
        server.register("mtop.shop.freight.getFreightList", call -> {
            JsonArray vos = new JsonArray();
            for (JsonObject template : Data.where(call.list("freightTemplates"), "shopId", Data.text(call.shop(), "id"))) {
                JsonObject vo = template.deepCopy();
                vo.remove("shopId");
                vo.addProperty("url", ShopOperations.absolute(call, Data.text(vo, "url")));
                vos.add(vo);
            }
            JsonObject answer = new JsonObject();
            answer.add("vos", vos);
            answer.add("desc", call.server().data().get("freightDesc"));
            return answer;
        });
    }

    /** The shop's editor settings: product and main-product limits, watermark, labels. */
    private static JsonObject settings(Call call) {
        List<JsonObject> found = Data.where(call.list("productEditSettings"), "shopId", Data.text(call.shop(), "id"));
        if (found.isEmpty()) {
            throw new Refusal("no_shop", "您还没有开通店铺");
        }
        return found.get(0);
    }

    private static List<JsonObject> shopProducts(Call call) {
        List<JsonObject> products = Data.where(call.list("products"), "shopId", Data.text(call.shop(), "id"));
        products.sort(Comparator.comparingLong((JsonObject p) -> p.has("updateTime") ? p.get("updateTime").getAsLong() : 0).reversed());
        return products;
    }

    /** The caller's product with that id. */
    private static JsonObject product(Call call, String id) {
        JsonObject product = call.find("products", id);
        if (product == null || !Data.text(call.shop(), "id").equals(Data.text(product, "shopId"))) {
            throw new Refusal("prod_not_exist", "产品不存在或已删除");
        }
        return product;
    }

    private static int mainCount(Call call) {
        int count = 0;
        for (JsonObject p : shopProducts(call)) {
            count += p.has("isMain") && p.get("isMain").getAsBoolean() && p.get("status").getAsInt() == 1 ? 1 : 0;
        }
        return count;
    }

    private static Object init(Call call) {
        JsonObject settings = settings(call);
        int total = settings.get("mainProdLimit").getAsInt();
        JsonObject answer = new JsonObject();
        answer.add("picLimit", settings.get("picLimit"));
        answer.add("ifRadioDisplay", settings.get("ifRadioDisplay"));
        answer.addProperty("totalTimes", total);
        answer.addProperty("timesLeft", Math.max(0, total - mainCount(call)));
        answer.add("labels", StandInServer.GSON.toJsonTree(labels(call)));
        // The categories the shop used last, the latest first; the latest is the recommendation.
        JsonArray latest = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : shopProducts(call)) {
            String cateId = Data.text(p, "sysCateId");
            if (cateId != null && categoryPath(call, cateId) != null && seen.add(cateId) && seen.size() <= 5) {
                latest.add(categoryItem(call, cateId));
            }
        }
        answer.add("latestSysCates", latest);
        if (latest.size() > 0) {
            answer.add("sysCateId", latest.get(0).getAsJsonObject().get("sysCateId"));
            answer.add("sysCateName", latest.get(0).getAsJsonObject().get("sysCateName"));
        }
        return answer;
    }

    /** The shop's labels in use, most used first, then the recommended ones. */
    private static List<String> labels(Call call) {
        List<String> used = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (JsonObject p : shopProducts(call)) {
            String label = Data.text(p, "label");
            for (String one : label == null ? new String[0] : label.split(",")) {
                one = one.trim();
                int index = used.indexOf(one);
                if (one.isEmpty()) {
                    continue;
                } else if (index < 0) {
                    used.add(one);
                    counts.add(1);
                } else {
                    counts.set(index, counts.get(index) + 1);
                }
            }
        }
        List<String> sorted = new ArrayList<>(used);
        sorted.sort(Comparator.comparingInt((String s) -> counts.get(used.indexOf(s))).reversed());
        Set<String> all = new LinkedHashSet<>(sorted);
        for (JsonElement e : settings(call).getAsJsonArray("recommendLabels")) {
            all.add(e.getAsString());
        }
        return new ArrayList<>(all);
    }

    private static JsonObject category(Call call, String v) {
        for (JsonElement e : call.list("sysCates")) {
            if (e.getAsJsonObject().get("v").getAsString().equals(v)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "Level 1/level 2/level 3" of a category, or null when there is no such category. */
    private static String categoryPath(Call call, String v) {
        JsonObject cate = category(call, v);
        if (cate == null) {
            return null;
        }
        String parent = cate.get("parent").getAsString();
        String path = categoryPath(call, parent);
        return path == null ? cate.get("n").getAsString() : path + "/" + cate.get("n").getAsString();
    }

    private static JsonObject categoryItem(Call call, String v) {
        JsonObject item = new JsonObject();
        item.addProperty("sysCateId", v);
        item.addProperty("sysCateName", categoryPath(call, v));
        return item;
    }

    /** Categories without children whose path holds the word (or, by regex, matches it). */
    private static Object searchCategories(Call call, boolean regex) {
        String word = call.required("word", "类目关键词").trim();
        Pattern pattern;
        try {
            pattern = regex ? Pattern.compile(word, Pattern.CASE_INSENSITIVE) : Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE);
        } catch (PatternSyntaxException e) {
            pattern = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE);
        }
        Set<String> parents = new LinkedHashSet<>();
        for (JsonElement e : call.list("sysCates")) {
            parents.add(e.getAsJsonObject().get("parent").getAsString());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.list("sysCates")) {
            String v = e.getAsJsonObject().get("v").getAsString();
            String path = categoryPath(call, v);
            if (!parents.contains(v) && pattern.matcher(path).find()) {
                found.add(categoryItem(call, v));
            }
        }
        return Data.page(found, call.integer("pageNum", 1), call.integer("pageSize", 10));
    }

    private static Object productTypes(Call call) {
        String shopId = Data.text(StoreOperations.shopOf(call), "id");
        List<JsonObject> products = shopProducts(call);
        JsonArray list = new JsonArray();
        int untyped = 0;
        for (JsonObject p : products) {
            untyped += p.has("prodTypes") && p.getAsJsonArray("prodTypes").size() > 0 ? 0 : 1;
        }
        if ("true".equals(call.str("appendNoGroup"))) {
            JsonObject none = new JsonObject();
            none.addProperty("id", "0");
            none.addProperty("name", "未分类");
            none.addProperty("prods", String.valueOf(untyped));
            none.addProperty("type", 0);
            list.add(none);
        }
        for (JsonObject type : Data.where(call.list("productTypes"), "shopId", shopId)) {
            int count = 0;
            for (JsonObject p : products) {
                for (JsonElement t : p.has("prodTypes") ? p.getAsJsonArray("prodTypes") : new JsonArray()) {
                    count += Data.text(type, "id").equals(Data.text(t.getAsJsonObject(), "typeId")) ? 1 : 0;
                }
            }
            JsonObject item = new JsonObject();
            item.add("id", type.get("id"));
            item.add("name", type.get("name"));
            item.addProperty("prods", String.valueOf(count));
            item.addProperty("type", 1);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("productTypeList", list);
        return answer;
    }

    /** newprod (existing null) or mdprod: checks the product and keeps it. */
    private static Object save(Call call, JsonObject existing) {
        JsonObject in = call.params();
        String shopId = Data.text(call.shop(), "id");
        String name = call.required("name", "产品名称").trim();
        String cateId = call.required("sysCateId", "类目");
        if (categoryPath(call, cateId) == null) {
            throw new Refusal("cate_not_exist", "类目不存在，请重新选择");
        }
        String priceGrads = call.required("priceGrads", "价格");
        if (!priceGrads.matches("[0-9.]+,(-1|[0-9.]+)(:[0-9.]+,[0-9.]+)*")) {
            throw new Refusal("price_invalid", "价格格式不正确");
        }
        int freightId = call.integer("freightId", -2);
        JsonObject template = null;
        for (JsonObject t : Data.where(call.list("freightTemplates"), "fid", String.valueOf(freightId))) {
            template = shopId.equals(Data.text(t, "shopId")) ? t : template;
        }
        if (freightId != -1 && freightId != 0 && template == null) {
            throw new Refusal("freight_not_exist", "请设置运费");
        }
        JsonArray pics = in.has("pic") && in.get("pic").isJsonArray() ? in.getAsJsonArray("pic") : new JsonArray();
        if (pics.size() == 0) {
            throw new Refusal("pic_required", "请上传产品主图");
        }
        JsonObject settings = settings(call);
        int limit = settings.get("prodLimit").getAsInt();
        if (existing == null && shopProducts(call).size() >= limit) {
            throw new Refusal("prod_limited", "您的店铺最多可发布" + limit + "件产品，请删除部分产品后再发布");
        }
        int status = existing == null ? ("true".equals(call.str("onshelve")) ? 1 : 2) : existing.get("status").getAsInt();
        boolean main = "true".equals(call.str("mainSell")) && status == 1;
        boolean wasMain = existing != null && existing.get("isMain").getAsBoolean() && status == 1;
        if (main && !wasMain && mainCount(call) >= settings.get("mainProdLimit").getAsInt()) {
            throw new Refusal("main_prod_limited", "最多只能设置" + settings.get("mainProdLimit").getAsInt() + "个主营产品");
        }
        JsonObject product = existing == null ? new JsonObject() : existing;
        for (String key : in.keySet()) {
            product.add(key, in.get(key));
        }
        for (String[] names : SHARED_NAMES) {
            product.remove(names[0]);
        }
        product.remove("onshelve");
        product.remove("sysCateName");
        product.remove("freightName");
        if (existing == null) {
            product.addProperty("id", Data.nextId(call.list("products")));
            call.list("products").add(product);
        }
        product.addProperty("shopId", shopId);
        product.addProperty("title", name);
        product.addProperty("status", status);
        product.addProperty("isMain", main);
        product.add("pics", pics);
        product.addProperty("mainPic", Data.text(pics.get(0).getAsJsonObject(), "p"));
        // The price lists show: the first tier's unit price, or -1 for a negotiable price.
        product.addProperty("price", priceGrads.split(":")[0].split(",")[1]);
        product.addProperty("updateTime", System.currentTimeMillis());
        return null;
    }

    private static Object get(Call call) {
        JsonObject product = product(call, call.required("id", "产品")).deepCopy();
        for (String[] names : SHARED_NAMES) {
            product.add(names[0], product.remove(names[1]));
        }
        JsonArray pics = new JsonArray();
        for (JsonElement pic : Data.list(product, "pic")) {
            pics.add(ProductOperations.picture(call, pic));
        }
        product.add("pic", pics);
        product.addProperty("sysCateName", categoryPath(call, Data.text(product, "sysCateId")));
        String fid = Data.text(product, "freightId");
        for (JsonObject template : Data.where(call.list("freightTemplates"), "fid", fid)) {
            product.add("freightName", template.get("fname"));
        }
        return product;
    }

    private static Object status(Call call, int status) {
        JsonObject product = product(call, call.required("id", "产品"));
        product.addProperty("status", status);
        if (status != 1) {
            product.addProperty("isMain", false);
        }
        product.addProperty("updateTime", System.currentTimeMillis());
        return null;
    }

    /** Marks the uploaded picture: a light band across its foot. Served as a new file. */
    private static Object watermark(Call call) {
        String url = call.required("picUrl", "图片");
        byte[] original = call.server().file(url);
        BufferedImage image;
        try {
            image = original == null ? null : ImageIO.read(new ByteArrayInputStream(original));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            throw new Refusal("pic_not_exist", "图片不存在或格式不支持");
        }
        BufferedImage marked = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = marked.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g.setColor(Color.WHITE);
        int band = Math.max(1, image.getHeight() / 8);
        g.fillRect(0, image.getHeight() - band, image.getWidth(), band);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(marked, "png", out);
        } catch (IOException e) {
            throw new Refusal("wm_failed", "水印添加失败");
        }
        JsonObject answer = new JsonObject();
        answer.add("wmPicUrl", new JsonPrimitive(call.server().putFile("wm-" + System.nanoTime() + ".png", out.toByteArray())));
        return answer;
    }
}
