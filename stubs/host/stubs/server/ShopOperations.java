/*
 * Part of the server stand-in (see StandInServer): opening a shop, the shop preview, business card and home.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

final class ShopOperations {

    private ShopOperations() {
    }

    static void register(StandInServer server) {
        // The shop's icon; the quick shop opening uploads it before the shop exists, and then the
        // icon waits on the account for createShopInfo.
        server.register("mtop.shop.store.modifyShopIcon", call -> {
            String icon = call.required("icon", "店铺头像");
            JsonObject account = call.account();
            JsonObject shop = call.find("shops", Data.text(account, "shopId"));
            if (shop != null) {
                shop.addProperty("icon", icon);
            } else {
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
            shop.addProperty("canTrade", 0);
            JsonObject contact = new JsonObject();
            contact.addProperty("name", contactName);
            contact.addProperty("mobile", contactPhone);
            shop.add("contact", contact);
            JsonObject manager = new JsonObject();
            manager.addProperty("sysCates", sysCates);
            manager.addProperty("mgrType", String.valueOf(call.integer("mgrType", 2)));
            shop.add("manager", manager);
            shops.add(shop);
            account.addProperty("shopId", Data.text(shop, "id"));
            account.remove("pendingShopIcon");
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
            JsonElement manager = shop.get("manager");
            detail.addProperty("management", manager == null || manager.isJsonNull() ? null
                    : categoryNames(call, Data.text(manager.getAsJsonObject(), "sysCates")));
            detail.addProperty("canTrade", shop.has("canTrade") ? shop.get("canTrade").getAsInt() : 0);
            return detail;
        });
        server.register("mtop.shop.store.shopHome", call -> {
            JsonObject account = call.account();
            JsonObject shop = call.find("shops", Data.text(account, "shopId"));
            JsonObject info = new JsonObject();
            boolean hasShop = shop != null;
            if (hasShop) {
                String shopId = Data.text(shop, "id");
                JsonObject home = home(call, shopId);
                JsonArray marks = marks(call, shop);
                info.addProperty("shopName", Data.text(shop, "name"));
                info.addProperty("shopIcon", Data.text(shop, "icon"));
                info.add("identifierIcons", icons(call, home));
                info.addProperty("tradeLevelIcon", Data.text(home, "tradeLevelIcon"));
                info.addProperty("tradeLevelUrl", absolute(call, Data.text(home, "tradeLevelUrl")));
                info.addProperty("ercode", "sylarel://shopqrcode");
                info.addProperty("viewUrl", absolute(call, "pages/shop.html?id={shopId}&ttid={ttid}"));
                info.addProperty("ercodeReddot", has(marks, "ercode"));
                JsonObject counts = new JsonObject();
                counts.addProperty("fans", Data.where(call.list("buyerFollows"), "shopId", shopId).size());
                counts.addProperty("fansReddot", has(marks, "fans"));
                Set<String> visitors = new HashSet<>();
                for (JsonObject visit : Data.where(call.list("buyerVisits"), "shopId", shopId)) {
                    visitors.add(Data.text(visit, "buyerId"));
                }
                counts.addProperty("visitors", visitors.size());
                counts.addProperty("visitorsReddot", has(marks, "visitors"));
                info.add("fansAndVisitors", counts);
            }
            JsonArray base = new JsonArray();
            JsonArray append = new JsonArray();
            for (JsonElement e : call.list("storeServices")) {
                JsonObject service = e.getAsJsonObject().deepCopy();
                service.addProperty("icon", absolute(call, Data.text(service, "icon")));
                service.addProperty("url", absolute(call, Data.text(service, "url")));
                String mark = Data.text(service, "mark");
                if (mark != null) {
                    boolean marked = hasShop && has(marks(call, shop), mark);
                    service.addProperty("sideMarkType", marked ? 1 : 0);
                }
                ("append".equals(Data.text(service, "group")) ? append : base).add(service);
            }
            info.add("baseService", base);
            info.add("appendService", append);
            return info;
        });
        server.register("mtop.shop.store.pruneNewOrderMark", call -> {
            Data.list(home(call, Data.text(call.shop(), "id")), "marks").remove(new com.google.gson.JsonPrimitive("newOrder"));
            return null;
        });
        server.register("mtop.shop.querySellerMustReads", call -> {
            call.account();
            JsonArray notices = new JsonArray();
            for (JsonObject notice : Data.where(call.list("sellerMustReads"), "type", call.str("type"))) {
                JsonObject item = notice.deepCopy();
                item.addProperty("url", absolute(call, Data.text(notice, "url")));
                notices.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("list", notices);
            return result;
        });
        server.register("mtop.app.queryAdvList", call -> {
            JsonArray items = advItems(call, call.str("areaId"));
            if (items.size() == 0) {
                return null;
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            return result;
        });
        server.register("mtop.app.uploadAdvTrack", call -> {
            JsonArray tracks = call.list("advTracks");
            JsonObject track = new JsonObject();
            track.addProperty("areaId", call.required("areaId", "广告位"));
            track.addProperty("id", call.required("id", "广告"));
            track.addProperty("userId", Data.text(call.account(), "userId"));
            tracks.add(track);
            return null;
        });
        server.register("mtop.shop.store.getShopQrInfo", call -> {
            JsonObject shop = call.shop();
            String shopId = Data.text(shop, "id");
            JsonObject card = new JsonObject();
            card.addProperty("shopIcon", Data.text(shop, "icon"));
            card.addProperty("shopName", Data.text(shop, "name"));
            card.addProperty("qrCodeUrl", qrCodeUrl(call, shopId));
            card.addProperty("shopInfoUrl", absolute(call, "pages/card.html?id={shopId}&token={token}&ttid={ttid}"));
            card.add("sellerBadges", icons(call, home(call, shopId)));
            JsonObject tip = new JsonObject();
            tip.add("items", advItems(call, "1003"));
            card.add("tip", tip);
            return card;
        });
        // Draws the shop's QR picture (its page's address) once, and keeps it.
        server.register("mtop.shop.store.getShopQrPic", call -> {
            String shopId = Data.text(call.shop(), "id");
            if (qrCodeUrl(call, shopId).isEmpty()) {
                JsonObject qr = new JsonObject();
                qr.addProperty("shopId", shopId);
                qr.addProperty("qrCodeUrl", call.server().putFile("qr-" + shopId + ".png",
                        qrPicture(absolute(call, "pages/shop.html?id=" + shopId))));
                call.list("shopQrCodes").add(qr);
            }
            JsonObject card = new JsonObject();
            card.addProperty("qrCodeUrl", qrCodeUrl(call, shopId));
            return card;
        });
        server.register("mtop.app.getShareInfo", call -> {
            List<JsonObject> found = Data.where(call.list("shareConfigs"), "type", call.str("type"));
            if (found.isEmpty()) {
                return null;
            }
            JsonObject share = found.get(0).deepCopy();
            share.addProperty("link", absolute(call, Data.text(share, "link")));
            return share;
        });
    }

    /** The ads of an area; a plain-colour picture the ad service keeps is drawn on first use. */
    static JsonArray advItems(Call call, String areaId) {
        JsonArray items = new JsonArray();
        for (JsonObject area : Data.where(call.list("advAreas"), "areaId", areaId)) {
            for (JsonElement e : Data.list(area, "items")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                String color = Data.text(item, "color");
                if (color != null) {
                    item.addProperty("pic", call.server().putFile("adv-" + Data.text(item, "id") + ".png",
                            png(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), Color.decode(color))));
                }
                item.addProperty("url", absolute(call, Data.text(item, "url")));
                items.add(item);
            }
        }
        return items;
    }

    /** The address of the shop's QR picture; empty until getShopQrPic has drawn it. */
    private static String qrCodeUrl(Call call, String shopId) {
        List<JsonObject> found = Data.where(call.list("shopQrCodes"), "shopId", shopId);
        return found.isEmpty() ? "" : Data.text(found.get(0), "qrCodeUrl");
    }

    private static byte[] qrPicture(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return png(image, null);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picture as PNG, filled with the colour first when one is given. */
    private static byte[] png(BufferedImage image, Color fill) {
        if (fill != null) {
            Graphics2D g = image.createGraphics();
            g.setColor(fill);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The shop's home record (badges, trade level, red-dot marks), made when missing. */
    static JsonObject home(Call call, String shopId) {
        List<JsonObject> found = Data.where(call.list("shopHomes"), "shopId", shopId);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        JsonObject home = new JsonObject();
        home.addProperty("shopId", shopId);
        call.list("shopHomes").add(home);
        return home;
    }

    /** The shop's red-dot marks that flushSubscribe has not yet cleared. */
    private static JsonArray marks(Call call, JsonObject shop) {
        JsonArray marks = Data.list(home(call, Data.text(shop, "id")), "marks").deepCopy();
        for (JsonElement flushed : Data.list(shop, "flushed")) {
            marks.remove(flushed);
        }
        return marks;
    }

    private static boolean has(JsonArray marks, String name) {
        return marks.contains(new com.google.gson.JsonPrimitive(name));
    }

    /** The seller's badges of the shop's home record, their pictures' addresses absolute. */
    private static JsonArray icons(Call call, JsonObject home) {
        JsonArray icons = Data.list(home, "identifierIcons").deepCopy();
        for (JsonElement icon : icons) {
            icon.getAsJsonObject().addProperty("icon", absolute(call, Data.text(icon.getAsJsonObject(), "icon")));
        }
        return icons;
    }

    /** A page or file of this server named by a relative path gets the server's address. */
    static String absolute(Call call, String path) {
        return path == null || path.contains("://") ? path : call.server().url() + path;
    }


    /** The category names of comma-joined ids. */
    static String categoryNames(Call call, String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            for (JsonObject cate : Data.where(call.list("sysCates"), "v", id.trim())) {
                names.add(Data.text(cate, "n"));
            }
        }
        return String.join("、", names);
    }

}
