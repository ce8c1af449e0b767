/*
 * Part of the server stand-in (see StandInServer): bills, the customer book and the billing service.
 * Bills live in the shared "bills" collection ({id, shopId, billNo, customerId, customerName,
 * billDate yyyy-MM-dd, amount, receiptStatus, goods [{goodsName, totalNum, price, totalPrice}],
 * deleted} plus the form's other fields); the sales figures are summed from the same collection.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class BillOperations {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private BillOperations() {
    }

    static void register(StandInServer server) {
        registerService(server);
        registerBills(server);
        registerGoods(server);
        registerPreview(server);
        registerCustomers(server);
        registerProductPicking(server);
    }

    /**
     * Picking products (version 2.0 of the category query answers the shop's categories as
     * "catgs"; other versions stay with the product area's operation).
     */
    private static void registerProductPicking(StandInServer server) {
        StandInServer.Operation types = server.operation("mtop.shop.category.query");
        server.register("mtop.shop.category.query", call -> {
            if (!"2.0".equals(call.version())) {
                if (types == null) {
                    throw new Refusal("unknown_api", "未知的接口：" + call.api());
                }
                return types.handle(call);
            }
            JsonArray catgs = new JsonArray();
            for (JsonObject type : Data.where(call.list("productTypes"), "shopId", Data.text(call.shop(), "id"))) {
                JsonObject cate = new JsonObject();
                cate.add("id", type.get("id"));
                cate.add("name", type.get("name"));
                catgs.add(cate);
            }
            JsonObject answer = new JsonObject();
            answer.add("catgs", catgs);
            return answer;
        });
        server.register("mtop.spread.chooseProduct", call -> {
            String shopId = Data.text(call.shop(), "id");
            String name = call.str("name") == null ? "" : call.str("name").trim();
            String typeId = call.str("shopCategoryId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : Data.where(call.list("products"), "shopId", shopId)) {
                if ((name.isEmpty() || contains(p, "title", name)) && (typeId == null || typeId.isEmpty() || ProductOperations.entry(p, typeId) != null)) {
                    JsonObject item = new JsonObject();
                    item.add("id", p.get("id"));
                    item.add("title", p.get("title"));
                    item.add("model", p.get("model"));
                    String price = Data.text(p, "price");
                    item.addProperty("priceDisp", price == null || price.startsWith("-") ? "面议" : "￥" + price);
                    JsonElement pic = p.get("mainPic");
                    String url = pic == null || pic.isJsonNull() ? "" : pic.isJsonObject() ? Data.text(pic.getAsJsonObject(), "p") : pic.getAsString();
                    JsonObject mainPic = new JsonObject();
                    mainPic.addProperty("p", url == null || url.isEmpty() || url.startsWith("http") ? url : call.server().url() + url);
                    item.add("mainPic", mainPic);
                    item.addProperty("isSelect", false);
                    found.add(item);
                }
            }
            return Data.page(found, call.integer("pageNum", 1), call.integer("pageSize", 10));
        });
    }

    private static void registerService(StandInServer server) {
        server.register("mtop.bill.getOpenBillStatusInfo", BillingService::status);
        server.register("mtop.buy.ssConfirmOrder", call -> {
            call.shop();
            JsonObject info = new JsonObject();
            info.add("combo", call.list("billCombos").deepCopy());
            info.addProperty("outOrderId", "BS" + System.currentTimeMillis());
            JsonObject ext = new JsonObject();
            ext.addProperty("openBillFreeTrialJumpUrl", "");
            ext.addProperty("enableGoOnButton", false);
            ext.addProperty("goOnButtonText", "试用已结束");
            info.add("extMap", ext);
            info.add("introConfig", call.list("billIntro").deepCopy());
            return info;
        });
        server.register("mtop.buy.ssCreateOrder", call -> {
            JsonObject shop = call.shop();
            String comboId = call.required("comboId", "套餐");
            if (Data.where(call.list("billCombos"), "comboId", comboId).isEmpty()) {
                throw new Refusal("combo_not_found", "套餐不存在");
            }
            JsonArray orders = call.list("billOrders");
            JsonObject order = new JsonObject();
            order.addProperty("id", Data.nextId(orders));
            order.addProperty("shopId", Data.text(shop, "id"));
            order.addProperty("comboId", comboId);
            order.addProperty("outOrderId", call.required("outOrderId", "订单号"));
            order.addProperty("status", "unpaid");
            orders.add(order);
            JsonObject ssView = new JsonObject();
            ssView.addProperty("comboId", Long.parseLong(comboId));
            JsonObject answer = new JsonObject();
            answer.add("ssView", ssView);
            answer.addProperty("orderIds", Data.text(order, "id"));
            return answer;
        });
    }

    private static void registerBills(StandInServer server) {
        server.register("mtop.bill.getBillSaleList", call -> {
            String shopId = Data.text(call.shop(), "id");
            String word = call.str("searchWord") == null ? "" : call.str("searchWord").trim();
            String payStatus = call.str("payStatus");
            if (!word.isEmpty()) {
                rememberWord(call, shopId, word);
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject bill : bills(call, shopId)) {
                boolean statusMatches = payStatus == null || "0".equals(payStatus) || payStatus.equals(Data.text(bill, "receiptStatus"));
                boolean wordMatches = word.isEmpty() || contains(bill, "customerName", word) || contains(bill, "billNo", word);
                if (statusMatches && wordMatches) {
                    found.add(row(bill));
                }
            }
            found.sort((a, b) -> Data.text(b, "date").compareTo(Data.text(a, "date")));
            JsonObject page = Data.page(found, call.integer("pageNo", 1), call.integer("pageSize", 10));
            JsonObject remark = new JsonObject();
            remark.addProperty("show", !BillingService.isPaid(call));
            remark.addProperty("contentLeft", "开单服务已到期，");
            remark.addProperty("contentRight", "立即开通");
            page.add("remark", remark);
            return page;
        });
        server.register("mtop.bill.deleteBillSale", call -> {
            bill(call, call.required("id", "出货单")).addProperty("deleted", true);
            return null;
        });
        server.register("mtop.bill.getSearchWordsOpenBill", call -> {
            JsonObject answer = new JsonObject();
            answer.add("historySearchWords", words(call, Data.text(call.shop(), "id")));
            return answer;
        });
        server.register("mtop.bill.deleteSearchWordsOpenBill", call -> {
            words(call, Data.text(call.shop(), "id")).asList().clear();
            return null;
        });
        server.register("mtop.bill.generateBillNo", call -> {
            // The numbers issued today, whatever the bills' dates, share today's prefix.
            String shopId = Data.text(call.shop(), "id");
            String prefix = "XS" + new SimpleDateFormat("yyyyMMdd").format(new Date());
            int count = 0;
            for (JsonElement e : call.list("bills")) {
                JsonObject bill = e.getAsJsonObject();
                String billNo = Data.text(bill, "billNo");
                count += shopId.equals(Data.text(bill, "shopId")) && billNo != null && billNo.startsWith(prefix) ? 1 : 0;
            }
            return String.format("%s%03d", prefix, count + 1);
        });
        server.register("mtop.bill.getBillSaleInfo", call -> info(bill(call, call.required("id", "出货单"))));
        server.register("mtop.bill.upsertBilling", BillOperations::upsert);
    }

    private static void registerGoods(StandInServer server) {
        server.register("mtop.bill.getHistoryGoodsNameList", call -> {
            JsonArray names = new JsonArray();
            for (JsonObject goods : goodsHistory(call)) {
                if (!names.contains(goods.get("goodsName"))) {
                    names.add(goods.get("goodsName"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("goodsNameList", names);
            return answer;
        });
        server.register("mtop.bill.getHistoryGoodsNameInfo", call -> {
            String name = call.required("goodsName", "品名");
            JsonObject latest = null;
            for (JsonObject goods : goodsHistory(call)) {
                latest = name.equals(Data.text(goods, "goodsName")) && goods.has("goodsNo") ? goods : latest;
            }
            if (latest == null) {
                throw new Refusal("goods_not_found", "没有该产品的记录");
            }
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"goodsName", "goodsNo", "minUnit", "boxSize"}) {
                answer.addProperty(key, Data.text(latest, key));
            }
            answer.addProperty("boxPerNum", Data.text(latest, "boxPerNumStr"));
            return answer;
        });
        server.register("mtop.bill.confirmAddGoods", call -> {
            JsonObject goods = call.params().deepCopy();
            call.required("goodsName", "品名");
            goods.addProperty("shopId", Data.text(call.shop(), "id"));
            call.list("billGoodsHistory").add(goods);
            return null;
        });
    }

    private static void registerPreview(StandInServer server) {
        server.register("mtop.bill.pdfView", call -> {
            JsonObject bill = bill(call, call.required("id", "出货单"));
            String id = Data.text(bill, "id");
            JsonObject answer = new JsonObject();
            answer.addProperty("picPath", call.server().putFile("bill-" + id + ".png", picture(call, bill)));
            answer.addProperty("pdfPath", call.server().putFile("bill-" + id + ".pdf", pdf(bill)));
            answer.addProperty("clauseUrl", "sylarel://billSetting");
            return answer;
        });
        server.register("mtop.bill.billShare", call -> {
            JsonObject bill = bill(call, call.required("id", "出货单"));
            JsonObject share = new JsonObject();
            share.addProperty("title", Data.text(call.shop(), "name") + "的出货单");
            share.addProperty("content", "出货单 " + Data.text(bill, "billNo") + "，客户：" + Data.text(bill, "customerName"));
            share.addProperty("link", call.server().url() + "files/share?img={img}&pdf={pdf}");
            share.addProperty("pic", "");
            return share;
        });
        server.register("mtop.bill.getDisplayClause", call -> clause(call).deepCopy());
        server.register("mtop.bill.saveClauseContent", call -> {
            String content = call.str("content") == null ? "" : call.str("content");
            if (content.length() > 500) {
                throw new Refusal("clause_too_long", "条款不能超过500个字");
            }
            JsonObject clause = clause(call);
            clause.addProperty("content", content);
            clause.addProperty("display", "on".equals(call.str("display")));
            clause.addProperty("bankCard", call.str("bankCard"));
            return null;
        });
    }

    private static void registerCustomers(StandInServer server) {
        server.register("mtop.bill.queryContacts", call -> {
            String word = call.str("keyword") == null ? "" : call.str("keyword").trim();
            Map<String, JsonArray> groups = new TreeMap<>((a, b) -> a.equals(b) ? 0 : "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b));
            for (JsonObject contact : Data.where(call.list("contacts"), "shopId", Data.text(call.shop(), "id"))) {
                if (word.isEmpty() || contains(contact, "companyName", word) || contains(contact, "contact", word) || contains(contact, "mobile", word)) {
                    JsonObject bean = new JsonObject();
                    for (String key : new String[]{"id", "companyName", "contact", "mobile"}) {
                        bean.addProperty(key, Data.text(contact, key));
                    }
                    groups.computeIfAbsent(letter(Data.text(contact, "companyName")), k -> new JsonArray()).add(bean);
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, JsonArray> entry : groups.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("group", entry.getKey());
                group.add("list", entry.getValue());
                list.add(group);
            }
            return Data.page(list, 1, Math.max(1, list.size()));
        });
        server.register("mtop.bill.getContact", call -> {
            JsonObject detail = contact(call, call.required("contactId", "客户")).deepCopy();
            detail.remove("shopId");
            return detail;
        });
        server.register("mtop.bill.newCustomerInfo", call -> {
            String shopId = Data.text(call.shop(), "id");
            String company = call.required("companyName", "公司名称").trim();
            String email = call.str("email");
            if (email != null && !email.isEmpty() && !EMAIL.matcher(email).matches()) {
                throw new Refusal("email_invalid", "邮箱格式错误");
            }
            String id = call.str("id");
            JsonObject contact = id == null || id.isEmpty() ? null : contact(call, id);
            for (JsonObject other : Data.where(call.list("contacts"), "shopId", shopId)) {
                if (other != contact && company.equals(Data.text(other, "companyName"))) {
                    throw new Refusal("customer_exists", "该客户已存在");
                }
            }
            if (contact == null) {
                BillingService.check(call);
                contact = newContact(call, shopId);
            }
            contact.addProperty("companyName", company);
            for (String key : new String[]{"contact", "mobile", "wechat", "email", "fax", "remark"}) {
                contact.addProperty(key, call.str(key));
            }
            contact.addProperty("address", call.str("addr"));
            return null;
        });
        server.register("mtop.bill.batchNewCustomerInfo", call -> {
            BillingService.check(call);
            String shopId = Data.text(call.shop(), "id");
            JsonElement given = call.params().get("contacts");
            JsonArray contacts = given != null && given.isJsonPrimitive() ? JsonParser.parseString(given.getAsString()).getAsJsonArray()
                    : given == null || given.isJsonNull() ? new JsonArray() : given.getAsJsonArray();
            if (contacts.size() == 0) {
                throw new Refusal("missing_param", "请选择联系人");
            }
            for (JsonElement e : contacts) {
                String name = Data.text(e.getAsJsonObject(), "contact");
                JsonObject contact = newContact(call, shopId);
                contact.addProperty("companyName", name == null || name.isEmpty() ? Data.text(e.getAsJsonObject(), "mobile") : name);
                contact.addProperty("contact", name);
                contact.addProperty("mobile", Data.text(e.getAsJsonObject(), "mobile"));
            }
            return null;
        });
    }

    // ---- bills

    private static List<JsonObject> bills(Call call, String shopId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject bill : Data.where(call.list("bills"), "shopId", shopId)) {
            if (!bill.has("deleted") || !bill.get("deleted").getAsBoolean()) {
                list.add(bill);
            }
        }
        return list;
    }

    /** The caller's bill of that id; refused when it is another shop's, deleted or unknown. */
    private static JsonObject bill(Call call, String id) {
        for (JsonObject bill : bills(call, Data.text(call.shop(), "id"))) {
            if (id.equals(Data.text(bill, "id"))) {
                return bill;
            }
        }
        throw new Refusal("bill_not_found", "出货单不存在");
    }

    private static JsonObject row(JsonObject bill) {
        long num = 0;
        for (JsonElement e : goods(bill)) {
            num += e.getAsJsonObject().get("totalNum").getAsLong();
        }
        JsonObject row = new JsonObject();
        row.addProperty("billId", Data.text(bill, "id"));
        row.addProperty("name", Data.text(bill, "customerName"));
        row.addProperty("num", String.valueOf(num));
        row.addProperty("amount", money(bill.get("amount").getAsBigDecimal()));
        row.addProperty("date", Data.text(bill, "billDate"));
        row.addProperty("payStatus", Data.text(bill, "receiptStatus"));
        return row;
    }

    private static JsonArray goods(JsonObject bill) {
        return bill.has("goods") ? bill.getAsJsonArray("goods") : new JsonArray();
    }

    /** The bill in the form's shape (BillInfoRequest). */
    private static JsonObject info(JsonObject bill) {
        JsonObject sale = new JsonObject();
        sale.addProperty("id", Data.text(bill, "id"));
        sale.addProperty("customerId", Data.text(bill, "customerId"));
        sale.addProperty("customerName", Data.text(bill, "customerName"));
        sale.addProperty("billNo", Data.text(bill, "billNo"));
        sale.addProperty("billTime", dots(Data.text(bill, "billDate")));
        sale.addProperty("deliveryTime", dots(Data.text(bill, "deliveryDate")));
        sale.addProperty("planCollectTime", dots(Data.text(bill, "planCollectDate")));
        sale.addProperty("totalOrderStr", money(bill.get("amount").getAsBigDecimal()));
        sale.addProperty("payStatus", Integer.parseInt(Data.text(bill, "receiptStatus")));
        sale.addProperty("remark", Data.text(bill, "remark"));
        sale.addProperty("deliveryAddress", Data.text(bill, "deliveryAddress"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : goods(bill)) {
            JsonObject line = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id", Data.text(line, "id"));
            out.addProperty("goodsName", Data.text(line, "goodsName"));
            out.addProperty("goodsNo", Data.text(line, "goodsNo"));
            out.addProperty("totalNumStr", Data.text(line, "totalNum"));
            out.addProperty("boxNumStr", Data.text(line, "boxNum"));
            out.addProperty("boxPerNumStr", Data.text(line, "boxPerNum"));
            out.addProperty("minUnit", Data.text(line, "minUnit"));
            out.addProperty("boxSize", Data.text(line, "boxSize"));
            out.add("minPriceDisplay", line.get("price"));
            goods.add(out);
        }
        JsonArray pics = new JsonArray();
        for (JsonElement e : bill.has("pics") ? bill.getAsJsonArray("pics") : new JsonArray()) {
            JsonObject pic = new JsonObject();
            pic.add("picUrl", e);
            pics.add(pic);
        }
        JsonObject info = new JsonObject();
        info.add("billSale", sale);
        info.add("billGoods", goods);
        info.add("billPics", pics);
        return info;
    }

    private static Object upsert(Call call) {
        String shopId = Data.text(call.shop(), "id");
        JsonObject sale = call.params().has("billSale") ? call.params().getAsJsonObject("billSale") : new JsonObject();
        String customer = Data.text(sale, "customerName");
        if (customer == null || customer.trim().isEmpty()) {
            throw new Refusal("missing_param", "请选择客户");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(Data.text(sale, "totalOrderStr").trim());
        } catch (RuntimeException e) {
            throw new Refusal("missing_param", "请填写订单金额");
        }
        String id = Data.text(sale, "id");
        JsonObject bill;
        if (id == null || id.isEmpty()) {
            BillingService.check(call);
            JsonArray all = call.list("bills");
            bill = new JsonObject();
            bill.addProperty("id", "b" + Data.nextId(numbered(all)));
            bill.addProperty("shopId", shopId);
            bill.addProperty("deleted", false);
            all.add(bill);
        } else {
            bill = bill(call, id);
        }
        bill.addProperty("billNo", Data.text(sale, "billNo"));
        bill.addProperty("customerId", Data.text(sale, "customerId"));
        bill.addProperty("customerName", customer.trim());
        bill.addProperty("billDate", dashes(Data.text(sale, "billTime")));
        bill.addProperty("deliveryDate", dashes(Data.text(sale, "deliveryTime")));
        bill.addProperty("planCollectDate", dashes(Data.text(sale, "planCollectTime")));
        bill.addProperty("amount", amount);
        bill.addProperty("receiptStatus", Data.text(sale, "payStatus") == null ? "0" : Data.text(sale, "payStatus"));
        bill.addProperty("remark", Data.text(sale, "remark"));
        bill.addProperty("deliveryAddress", Data.text(sale, "deliveryAddress"));
        JsonArray goods = new JsonArray();
        int n = 0;
        for (JsonElement e : call.params().has("billGoods") ? call.params().getAsJsonArray("billGoods") : new JsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("id", Data.text(bill, "id") + "-" + (++n));
            line.addProperty("goodsName", Data.text(in, "goodsName"));
            line.addProperty("goodsNo", Data.text(in, "goodsNo"));
            long total = Long.parseLong(Data.text(in, "totalNumStr"));
            BigDecimal price = in.get("minPriceDisplay").getAsBigDecimal();
            line.addProperty("totalNum", total);
            line.addProperty("price", price);
            line.addProperty("totalPrice", price.multiply(BigDecimal.valueOf(total)));
            line.addProperty("boxNum", Data.text(in, "boxNumStr"));
            line.addProperty("boxPerNum", Data.text(in, "boxPerNumStr"));
            line.addProperty("minUnit", Data.text(in, "minUnit"));
            line.addProperty("boxSize", Data.text(in, "boxSize"));
            goods.add(line);
        }
        bill.add("goods", goods);
        JsonArray pics = new JsonArray();
        for (JsonElement e : call.params().has("billPics") ? call.params().getAsJsonArray("billPics") : new JsonArray()) {
            pics.add(e.getAsJsonObject().get("picUrl"));
        }
        bill.add("pics", pics);
        JsonObject answer = new JsonObject();
        answer.addProperty("billId", Data.text(bill, "id"));
        return answer;
    }

    /** The "bNN" ids of the bills with their numbers alone, for the next number. */
    private static JsonArray numbered(JsonArray bills) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : bills) {
            String id = Data.text(e.getAsJsonObject(), "id");
            if (id != null && id.startsWith("b")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id.substring(1));
                ids.add(o);
            }
        }
        return ids;
    }

    private static JsonArray words(Call call, String shopId) {
        for (JsonObject entry : Data.where(call.list("billSearchWords"), "shopId", shopId)) {
            return entry.getAsJsonArray("words");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("shopId", shopId);
        entry.add("words", new JsonArray());
        call.list("billSearchWords").add(entry);
        return entry.getAsJsonArray("words");
    }

    /** Keeps the word first in the history, once, with at most ten words. */
    private static void rememberWord(Call call, String shopId, String word) {
        List<JsonElement> words = words(call, shopId).asList();
        words.removeIf(e -> word.equals(e.getAsString()));
        words.add(0, new com.google.gson.JsonPrimitive(word));
        while (words.size() > 10) {
            words.remove(words.size() - 1);
        }
    }

    private static List<JsonObject> goodsHistory(Call call) {
        String shopId = Data.text(call.shop(), "id");
        List<JsonObject> history = new ArrayList<>();
        for (JsonObject bill : bills(call, shopId)) {
            for (JsonElement e : goods(bill)) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                line.addProperty("boxPerNumStr", Data.text(line, "boxPerNum"));
                history.add(line);
            }
        }
        history.addAll(Data.where(call.list("billGoodsHistory"), "shopId", shopId));
        return history;
    }

    private static JsonObject clause(Call call) {
        String shopId = Data.text(call.shop(), "id");
        for (JsonObject clause : Data.where(call.list("billClauses"), "shopId", shopId)) {
            return clause;
        }
        JsonObject clause = new JsonObject();
        clause.addProperty("shopId", shopId);
        clause.addProperty("display", false);
        clause.addProperty("content", "");
        clause.addProperty("bankCard", "");
        call.list("billClauses").add(clause);
        return clause;
    }

    /**
     * The bill as a plain picture: its header, its lines, its total and what the clause settings
     * show, drawn in a font that has the Chinese characters (Debian's fonts-wqy-microhei).
     */
    private static byte[] picture(Call call, JsonObject bill) {
        System.setProperty("java.awt.headless", "true");
        List<String> lines = new ArrayList<>();
        lines.add(Data.text(call.shop(), "name") + "  出货单 " + Data.text(bill, "billNo"));
        lines.add("客户: " + Data.text(bill, "customerName") + "   日期: " + Data.text(bill, "billDate"));
        for (JsonElement e : goods(bill)) {
            JsonObject g = e.getAsJsonObject();
            lines.add(Data.text(g, "goodsName") + "  x" + Data.text(g, "totalNum") + "  @" + Data.text(g, "price") + "  = " + Data.text(g, "totalPrice"));
        }
        lines.add("合计: ￥" + money(bill.get("amount").getAsBigDecimal()));
        JsonObject clause = clause(call);
        if (clause.get("display").getAsBoolean()) {
            lines.add(Data.text(clause, "content"));
        }
        String card = Data.text(clause, "bankCard");
        if (card != null && !card.isEmpty()) {
            lines.add("银行卡号: " + card);
        }
        BufferedImage image = new BufferedImage(600, 40 + 28 * lines.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font("WenQuanYi Micro Hei", Font.PLAIN, 16));
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i), 20, 36 + 28 * i);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stand-in for the PDF renderer: a one-page PDF with the bill number, date and total. */
    private static byte[] pdf(JsonObject bill) {
        String text = "BT /F1 14 Tf 40 780 Td (Bill " + Data.text(bill, "billNo") + "  " + Data.text(bill, "billDate")
                + "  total " + money(bill.get("amount").getAsBigDecimal()) + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- customers

    private static JsonObject contact(Call call, String id) {
        JsonObject contact = call.find("contacts", id);
        if (contact == null || !Data.text(call.shop(), "id").equals(Data.text(contact, "shopId"))) {
            throw new Refusal("customer_not_found", "客户不存在");
        }
        return contact;
    }

    private static JsonObject newContact(Call call, String shopId) {
        JsonArray contacts = call.list("contacts");
        JsonObject contact = new JsonObject();
        contact.addProperty("id", Data.nextId(contacts));
        contact.addProperty("shopId", shopId);
        contacts.add(contact);
        return contact;
    }

    /** The index letter of a name: the first letter of its pinyin, A to Z, or "#". */
    static String letter(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        char c = name.trim().charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        c = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    // ---- helpers

    private static boolean contains(JsonObject o, String field, String word) {
        String value = Data.text(o, field);
        return value != null && value.contains(word);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String dots(String date) {
        return date == null ? null : date.replace('-', '.');
    }

    private static String dashes(String date) {
        return date == null ? null : date.replace('.', '-');
    }
}
