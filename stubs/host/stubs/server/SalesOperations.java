/*
 * Part of the server stand-in (see StandInServer): sales data computed from the bills, for a shop
 * that has bought the bill service (BillingService). Every figure sums the signed-in shop's bills
 * that are not deleted ("bills" collection: billDate "yyyy-MM-dd", amount in yuan, goods
 * [{goodsName, totalNum, totalPrice}]): the month's amount by day, goods by name and customers by
 * id.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class SalesOperations {

    /** Slices of a pie: the leaders, then one for all the others. */
    private static final int GRAPH_SLICES = 3;

    private SalesOperations() {
    }

    static void register(StandInServer server) {
        server.register("mtop.bill.data.getDataAll", call -> {
            BillingService.check(call);
            LocalDate today = LocalDate.now();
            List<JsonObject> bills = billsOf(call, today.getYear(), today.getMonthValue());
            JsonObject result = amounts(bills, today.getYear(), today.getMonthValue());
            result.add("saleGoodgraph", graph(goods(bills), "goodName"));
            result.add("saleClientgraph", graph(clients(bills), "clientName"));
            return result;
        });
        server.register("mtop.bill.data.getSaleAmount", call -> {
            BillingService.check(call);
            int year = year(call);
            int month = month(call);
            return amounts(billsOf(call, year, month), year, month);
        });
        server.register("mtop.bill.data.getSaleGoods", call -> {
            BillingService.check(call);
            List<Total> goods = goods(billsOf(call, year(call), month(call)));
            JsonObject result = new JsonObject();
            result.add("saleGoodgraph", graph(goods, "goodName"));
            result.add("saleGoods", ranking(goods, "goodName"));
            return result;
        });
        server.register("mtop.bill.data.getSaleClients", call -> {
            BillingService.check(call);
            List<Total> clients = clients(billsOf(call, year(call), month(call)));
            JsonObject result = new JsonObject();
            result.add("saleClientgraph", graph(clients, "clientName"));
            result.add("saleClients", ranking(clients, "clientName"));
            return result;
        });
    }

    private static int year(Call call) {
        return call.integer("year", LocalDate.now().getYear());
    }

    private static int month(Call call) {
        return call.integer("month", LocalDate.now().getMonthValue());
    }

    /** The shop's bills dated in the given month. */
    static List<JsonObject> billsOf(Call call, int year, int month) {
        String shopId = Data.text(call.shop(), "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bill : Data.where(call.list("bills"), "shopId", shopId)) {
            String date = Data.text(bill, "billDate");
            if (date == null || "true".equals(Data.text(bill, "deleted"))) {
                continue;
            }
            LocalDate day = LocalDate.parse(date.substring(0, 10));
            if (day.getYear() == year && day.getMonthValue() == month) {
                found.add(bill);
            }
        }
        return found;
    }

    /** The month's total and its days with sales, oldest first; the best day has maxDay 1. */
    private static JsonObject amounts(List<JsonObject> bills, int year, int month) {
        Map<String, BigDecimal> days = new TreeMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject bill : bills) {
            BigDecimal amount = number(bill, "amount");
            days.merge(Data.text(bill, "billDate").substring(0, 10), amount, BigDecimal::add);
            total = total.add(amount);
        }
        String best = null;
        for (Map.Entry<String, BigDecimal> day : days.entrySet()) {
            if (best == null || day.getValue().compareTo(days.get(best)) > 0) {
                best = day.getKey();
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> day : days.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("date1", day.getKey().substring(5));
            item.addProperty("date2", day.getKey());
            item.addProperty("totalFee", fee(day.getValue()));
            item.addProperty("maxDay", day.getKey().equals(best) ? 1 : 0);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("saleDate", String.format("%04d年%02d月", year, month));
        result.addProperty("saleFee", fee(total));
        result.add("saleAmount", list);
        return result;
    }

    /** A name's sum of fees and of quantities. */
    private static final class Total {
        final String name;
        BigDecimal fee = BigDecimal.ZERO;
        /** Quantity sold; goods only. */
        BigDecimal count;

        Total(String name) {
            this.name = name;
        }
    }

    /** The goods lines summed by goods name, highest fee first. */
    private static List<Total> goods(List<JsonObject> bills) {
        Map<String, Total> totals = new LinkedHashMap<>();
        for (JsonObject bill : bills) {
            JsonElement goods = bill.get("goods");
            if (goods == null || !goods.isJsonArray()) {
                continue;
            }
            for (JsonElement e : goods.getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                String name = Data.text(line, "goodsName");
                Total total = totals.computeIfAbsent(name, Total::new);
                total.fee = total.fee.add(number(line, "totalPrice"));
                total.count = number(line, "totalNum").add(total.count == null ? BigDecimal.ZERO : total.count);
            }
        }
        return sorted(totals);
    }

    /** The bills' amounts summed by customer, highest first. */
    private static List<Total> clients(List<JsonObject> bills) {
        Map<String, Total> totals = new LinkedHashMap<>();
        for (JsonObject bill : bills) {
            String id = Data.text(bill, "customerId");
            String name = Data.text(bill, "customerName");
            Total total = totals.computeIfAbsent(id != null ? id : name, key -> new Total(name));
            total.fee = total.fee.add(number(bill, "amount"));
        }
        return sorted(totals);
    }

    private static List<Total> sorted(Map<String, Total> totals) {
        List<Total> list = new ArrayList<>(totals.values());
        list.sort((a, b) -> b.fee.compareTo(a.fee));
        return list;
    }

    /** The ranked list: every entry with its fee, quantity ("unit") and share. */
    private static JsonArray ranking(List<Total> totals, String nameKey) {
        BigDecimal sum = sum(totals);
        JsonArray list = new JsonArray();
        for (Total total : totals) {
            list.add(entry(nameKey, total.name, total.fee, sum, total.count));
        }
        return list;
    }

    /** The pie: the first GRAPH_SLICES entries, then "其他" with the rest of the fees. */
    private static JsonArray graph(List<Total> totals, String nameKey) {
        BigDecimal sum = sum(totals);
        JsonArray list = new JsonArray();
        BigDecimal others = BigDecimal.ZERO;
        for (int i = 0; i < totals.size(); i++) {
            if (i < GRAPH_SLICES) {
                list.add(entry(nameKey, totals.get(i).name, totals.get(i).fee, sum, totals.get(i).count));
            } else {
                others = others.add(totals.get(i).fee);
            }
        }
        if (totals.size() > GRAPH_SLICES) {
            list.add(entry(nameKey, "其他", others, sum, null));
        }
        return list;
    }

    private static JsonObject entry(String nameKey, String name, BigDecimal fee, BigDecimal sum, BigDecimal count) {
        JsonObject item = new JsonObject();
        item.addProperty(nameKey, name);
        item.addProperty("totalFee", fee(fee));
        item.addProperty("percentage", sum.signum() == 0 ? "0"
                : fee.divide(sum, 4, RoundingMode.HALF_UP).toPlainString());
        if (count != null) {
            item.addProperty("unit", count.stripTrailingZeros().toPlainString());
        }
        return item;
    }

    private static BigDecimal sum(List<Total> totals) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Total total : totals) {
            sum = sum.add(total.fee);
        }
        return sum;
    }

    private static BigDecimal number(JsonObject o, String name) {
        String text = Data.text(o, name);
        return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
    }

    private static String fee(BigDecimal fee) {
        return fee.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
