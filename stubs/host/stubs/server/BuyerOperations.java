/*
 * Part of the server stand-in (see StandInServer): visitors, fans, buyers and online customers.
 * Buyers ("buyers") are known by one id, which the app sends as the unionid, the bizUid, bizId,
 * buyerBizId, buyerId or uid. Visits and follows name the shop and the buyer; a follow is seeded
 * with the number of days before the day the server runs (daysAgo), so that today's new fans
 * are counted for real. Also the buyers' requests ("niches"), the evaluations they received, the
 * shops' online customers with the shop's notes and the chat accounts. The ads of the buyers'
 * screens (areas 1015, 1016) are in "advAreas", served by ShopOperations' queryAdvList.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BuyerOperations {

    private BuyerOperations() {
    }

    static void register(StandInServer server) {
        server.register("mtop.shop.store.getVisitorsList", call -> {
            String shopId = Data.text(StoreOperations.shopOf(call), "id");
            // One row per buyer, with the time of their latest visit; the latest first.
            Map<String, String> latest = new LinkedHashMap<>();
            for (JsonObject visit : Data.where(call.list("buyerVisits"), "shopId", shopId)) {
                String time = Data.text(visit, "time");
                latest.merge(Data.text(visit, "buyerId"), time, (a, b) -> a.compareTo(b) >= 0 ? a : b);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, String> e : latest.entrySet()) {
                JsonObject row = card(buyer(call, e.getKey()));
                row.addProperty("modifyTime", e.getValue());
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonObject r) -> Data.text(r, "modifyTime")).reversed());
            return Data.page(rows, call.integer("pageNo", 1), call.integer("pageSize", 20));
        });
        server.register("mtop.shop.store.getFansList", call -> {
            String shopId = Data.text(StoreOperations.shopOf(call), "id");
            List<JsonObject> follows = Data.where(call.list("buyerFollows"), "shopId", shopId);
            follows.sort(Comparator.comparingInt(f -> f.get("daysAgo").getAsInt()));
            List<JsonObject> rows = new ArrayList<>();
            int today = 0;
            for (JsonObject follow : follows) {
                int daysAgo = follow.get("daysAgo").getAsInt();
                if (daysAgo == 0) {
                    today++;
                }
                JsonObject row = card(buyer(call, Data.text(follow, "buyerId")));
                row.addProperty("modifyTime", LocalDate.now().minusDays(daysAgo).toString());
                rows.add(row);
            }
            JsonObject page = Data.page(rows, call.integer("pageNo", 1), call.integer("pageSize", 20));
            page.getAsJsonObject("page").addProperty("todayAdd", today);
            return page;
        });
        server.register("mtop.user.getBizBuyerInfo", call -> {
            JsonObject buyer = buyer(call, call.required("bizId", "采购商"));
            JsonObject info = card(buyer);
            for (String field : new String[]{"type", "locationName", "source", "intro", "buyProducts"}) {
                info.add(field, buyer.get(field));
            }
            List<JsonObject> niches = niches(call, Data.text(buyer, "id"));
            info.addProperty("totalNiches", niches.size());
            JsonArray lastBizs = new JsonArray();
            for (JsonObject niche : niches.subList(0, Math.min(3, niches.size()))) {
                lastBizs.add(niche);
            }
            info.add("lastBizs", lastBizs);
            info.add("lastProducts", buyer.get("searches"));
            List<JsonObject> evaluations = evaluations(call, Data.text(buyer, "id"));
            info.addProperty("countSubjectPurchaseRates", evaluations.size());
            info.add("evaluateEntity", evaluations.isEmpty() ? null : evaluations.get(0));
            info.addProperty("showCustomer", customer(call, Data.text(buyer, "id")) == null);
            return info;
        });
        server.register("mtop.order.validNiches", call -> {
            String buyerId = Data.text(buyer(call, call.required("buyerId", "采购商")), "id");
            return Data.page(niches(call, buyerId), call.integer("pageNum", 1), call.integer("pageSize", 20));
        });
        server.register("mtop.order.brd", call -> {
            String buyerId = Data.text(buyer(call, call.required("uid", "采购商")), "id");
            return Data.page(evaluations(call, buyerId), call.integer("pageNum", 1), call.integer("pageSize", 20));
        });
        server.register("mtop.user.getOnlineCustomerList", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject customer : Data.where(call.list("onlineCustomers"), "shopId", Data.text(call.shop(), "id"))) {
                rows.add(0, card(buyer(call, Data.text(customer, "buyerId"))));
            }
            return Data.page(rows, call.integer("pageNo", 1), call.integer("pageSize", 10));
        });
        server.register("mtop.user.getCustomerOnlineInfo", call -> {
            JsonObject buyer = buyer(call, call.required("buyerBizId", "采购商"));
            JsonObject customer = customer(call, Data.text(buyer, "id"));
            if ("1".equals(call.str("type"))) {
                addable(buyer);
            } else if (customer == null) {
                throw notCustomer();
            }
            JsonObject info = new JsonObject();
            info.add("icon", buyer.get("headIcon"));
            info.add("nickName", buyer.get("nickName"));
            info.add("companyName", buyer.get("companyName"));
            for (String field : NOTES) {
                info.addProperty(field, customer == null ? "" : Data.text(customer, field));
            }
            return info;
        });
        server.register("mtop.user.addOnlineCustomer", call -> {
            JsonObject buyer = buyer(call, call.required("buyerBizId", "采购商"));
            addable(buyer);
            if (customer(call, Data.text(buyer, "id")) != null) {
                throw new Refusal("customer_exists", "该采购商已经是您的客户");
            }
            JsonObject customer = new JsonObject();
            customer.add("shopId", call.shop().get("id"));
            customer.add("buyerId", buyer.get("id"));
            customer.addProperty("source", call.str("source"));
            writeNotes(call, customer);
            call.list("onlineCustomers").add(customer);
            return null;
        });
        server.register("mtop.user.updateCustomerOnlineInfo", call -> {
            JsonObject customer = customer(call, Data.text(buyer(call, call.required("buyerBizId", "采购商")), "id"));
            if (customer == null) {
                throw notCustomer();
            }
            writeNotes(call, customer);
            return null;
        });
        server.register("mtop.user.deleteOnlineCustomer", call -> {
            JsonObject customer = customer(call, Data.text(buyer(call, call.required("buyerBizId", "采购商")), "id"));
            if (customer == null) {
                throw notCustomer();
            }
            call.list("onlineCustomers").remove(customer);
            return null;
        });
        server.register("mtop.im.getChatUserIMInfo", call -> {
            call.account();
            String id = call.required("id", "聊天对象");
            for (JsonObject account : Data.where(call.list("imAccounts"), "userId", id)) {
                JsonObject user = new JsonObject();
                user.add("accid", account.get("accid"));
                return user;
            }
            throw new Refusal("im_netease_get_iminfo_failed_disp4to", "对方暂未开通在线沟通，请稍后再试");
        });
    }

    private static final String[] NOTES = {"remark", "mobile", "address", "describe"};

    /** The buyer of that id, for the signed-in seller; refused when there is none. */
    private static JsonObject buyer(Call call, String id) {
        call.shop();
        JsonObject buyer = call.find("buyers", id);
        if (buyer == null) {
            throw new Refusal("buyer_not_found", "该采购商不存在");
        }
        return buyer;
    }

    /** What the lists show of a buyer. */
    private static JsonObject card(JsonObject buyer) {
        JsonObject card = new JsonObject();
        card.add("unionid", buyer.get("unionid"));
        card.add("bizUid", buyer.get("bizUid"));
        for (String field : new String[]{"nickName", "companyName", "headIcon", "buyerBadges"}) {
            card.add(field, buyer.get(field));
        }
        return card;
    }

    /** The signed-in seller's shop's customer record of the buyer, or null. */
    private static JsonObject customer(Call call, String buyerId) {
        String shopId = Data.text(call.shop(), "id");
        for (JsonObject customer : Data.where(call.list("onlineCustomers"), "buyerId", buyerId)) {
            if (shopId.equals(Data.text(customer, "shopId"))) {
                return customer;
            }
        }
        return null;
    }

    /** Only registered buyers (type 1) can be customers: not WeChat users (2) or guests (3). */
    private static void addable(JsonObject buyer) {
        int type = buyer.get("type").getAsInt();
        if (type == 2) {
            throw new Refusal("wechatuser_not_customer", "该采购商为微信用户，无法添加为客户");
        } else if (type == 3) {
            throw new Refusal("guest_not_customer", "该采购商为游客，无法添加为客户");
        }
    }

    private static Refusal notCustomer() {
        return new Refusal("customer_not_found", "该采购商不是您的客户");
    }

    private static void writeNotes(Call call, JsonObject customer) {
        for (String field : NOTES) {
            String value = call.str(field);
            customer.addProperty(field, value == null ? "" : value);
        }
    }

    /** The buyer's requests, the latest first. */
    private static List<JsonObject> niches(Call call, String buyerId) {
        List<JsonObject> niches = new ArrayList<>();
        for (JsonObject niche : Data.where(call.list("niches"), "buyerId", buyerId)) {
            JsonObject row = new JsonObject();
            row.add("subjectId", niche.get("id"));
            row.add("productName", niche.get("productName"));
            row.add("createTime", niche.get("createTime"));
            row.add("valid", niche.get("valid"));
            niches.add(row);
        }
        niches.sort(Comparator.comparing((JsonObject n) -> Data.text(n, "createTime")).reversed());
        return niches;
    }

    /** The evaluations the buyer received, the latest first, with the score as words. */
    private static List<JsonObject> evaluations(Call call, String buyerId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject evaluation : Data.where(call.list("evaluations"), "buyerId", buyerId)) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"icon", "nickname", "createTime", "content"}) {
                row.add(field, evaluation.get(field));
            }
            int score = evaluation.get("score").getAsInt();
            row.addProperty("score_s", score >= 4 ? "好评" : score == 3 ? "中评" : "差评");
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Data.text(r, "createTime")).reversed());
        return rows;
    }
}
