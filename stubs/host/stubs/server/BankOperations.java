/*
 * Part of the server stand-in (see StandInServer): bank accounts and withdrawals. The shop's cards,
 * balance, free quota and fee rate come from stubs/data/bank.json; amounts are in cents.
 * Verification codes go out through the SMS gateway stand-in.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

final class BankOperations {

    /** The verification code type of a withdrawal. */
    private static final String WITHDRAWAL_CODE = "6";
    private static final Random RANDOM = new Random();

    private BankOperations() {
    }

    static void register(StandInServer server) {
        server.register("mtop.app.getBankList", call -> call.list("banks"));
        server.register("mtop.user.getAcctInfo", call -> {
            JsonArray cards = new JsonArray();
            for (JsonObject card : cardsOf(call)) {
                cards.add(describe(call, card));
            }
            return cards;
        });
        server.register("mtop.user.addAcctInfo", call -> {
            String shopId = Data.text(call.shop(), "id");
            JsonArray cards = call.list("bankCards");
            JsonObject card = new JsonObject();
            card.addProperty("id", Data.nextId(cards));
            card.addProperty("shopId", shopId);
            fill(call, card);
            cards.add(card);
            JsonObject account = accountOf(call);
            if (Data.text(account, "cardId") == null) {
                account.addProperty("cardId", Data.text(card, "id"));
            }
            return null;
        });
        server.register("mtop.user.updateAcctInfo", call -> {
            fill(call, cardOf(call, call.str("id")));
            return null;
        });
        server.register("mtop.user.deleteAcctInfo", call -> {
            JsonObject card = cardOf(call, call.str("id"));
            call.list("bankCards").remove(card);
            JsonObject account = accountOf(call);
            if (Data.text(card, "id").equals(Data.text(account, "cardId"))) {
                account.add("cardId", null);
            }
            return null;
        });
        server.register("mtop.account.getWithdrawalsInfo", call -> {
            JsonObject account = accountOf(call);
            JsonObject card = cardOf(call, account);
            JsonObject info = new JsonObject();
            info.addProperty("bankId", card == null ? "" : Data.text(card, "bankId"));
            if (card != null) {
                JsonObject bank = describe(call, card);
                info.addProperty("userCardId", Data.text(card, "id"));
                info.addProperty("bankAcctName", Data.text(card, "acctName"));
                info.addProperty("bankCardNo", Data.text(card, "bankNo"));
                info.addProperty("bankIcon", Data.text(bank, "bankIcon"));
                info.addProperty("bankName", Data.text(bank, "bankValue"));
            }
            long freeQuota = account.get("freeQuota").getAsLong();
            String feeRate = Data.text(account, "feeRate");
            info.addProperty("canWithdrawAmount", account.get("balance").getAsLong());
            info.addProperty("freeQuota", freeQuota);
            info.addProperty("feeRate", feeRate);
            info.addProperty("desc", "可提现余额" + yuan(account.get("balance").getAsLong()) + "，免手续费额度剩余" + yuan(freeQuota) + "，超出部分收取"
                    + new BigDecimal(feeRate).movePointRight(2).stripTrailingZeros().toPlainString() + "%手续费");
            info.addProperty("ruleDescUrl", call.server().url() + "pages/withdrawal-rules.html");
            return info;
        });
        server.register("mtop.account.confirmWithdrawals", call -> {
            checkWithdrawal(call);
            JsonObject answer = new JsonObject();
            answer.addProperty("countryCode", "86");
            answer.addProperty("phone", Data.text(call.account(), "mobile"));
            return answer;
        });
        server.register("mtop.app.getVerificationCode", call -> {
            String phone = call.required("phone", "手机号");
            String type = call.required("type", "验证码类型");
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
            JsonArray codes = call.list("verificationCodes");
            codes.remove(codeOf(codes, phone, type));
            JsonObject sent = new JsonObject();
            sent.addProperty("phone", phone);
            sent.addProperty("type", type);
            sent.addProperty("code", code);
            codes.add(sent);
            SmsGateway.send(phone, code);
            return null;
        });
        server.register("mtop.account.submitWithdrawals", call -> {
            JsonObject card = checkWithdrawal(call);
            JsonArray codes = call.list("verificationCodes");
            JsonObject sent = codeOf(codes, Data.text(call.account(), "mobile"), WITHDRAWAL_CODE);
            if (sent == null || !Data.text(sent, "code").equals(call.str("verificationCode"))) {
                throw new Refusal("verify_code_error", "验证码错误，请重新输入");
            }
            codes.remove(sent);
            JsonObject account = accountOf(call);
            long amount = amount(call);
            long freeQuota = account.get("freeQuota").getAsLong();
            long fee = BigDecimal.valueOf(Math.max(0, amount - freeQuota))
                    .multiply(new BigDecimal(Data.text(account, "feeRate")))
                    .setScale(0, RoundingMode.DOWN).longValue();
            account.addProperty("balance", account.get("balance").getAsLong() - amount);
            account.addProperty("freeQuota", freeQuota - Math.min(amount, freeQuota));
            account.addProperty("cardId", Data.text(card, "id"));
            JsonObject record = new JsonObject();
            record.addProperty("shopId", Data.text(account, "shopId"));
            record.addProperty("cardId", Data.text(card, "id"));
            record.addProperty("amount", amount);
            record.addProperty("fee", fee);
            call.list("withdrawals").add(record);
            JsonObject result = new JsonObject();
            Date arrival = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2));
            result.addProperty("estimateArrivalTimeDesc",
                    "预计" + new SimpleDateFormat("M月d日", Locale.CHINA).format(arrival) + "24:00前到账");
            result.addProperty("bankName", Data.text(describe(call, card), "bankValue"));
            result.addProperty("bankCardNo", Data.text(card, "bankNo"));
            result.addProperty("amount", yuan(amount));
            result.addProperty("fee", yuan(fee));
            return result;
        });
    }

    /** The shop's withdrawal account: its balance, free quota, fee rate and default card. */
    private static JsonObject accountOf(Call call) {
        String shopId = Data.text(call.shop(), "id");
        List<JsonObject> found = Data.where(call.list("withdrawalAccounts"), "shopId", shopId);
        if (found.isEmpty()) {
            JsonObject account = new JsonObject();
            account.addProperty("shopId", shopId);
            account.addProperty("balance", 0L);
            account.addProperty("freeQuota", 0L);
            account.addProperty("feeRate", "0");
            account.add("cardId", null);
            call.list("withdrawalAccounts").add(account);
            return account;
        }
        return found.get(0);
    }

    private static List<JsonObject> cardsOf(Call call) {
        return Data.where(call.list("bankCards"), "shopId", Data.text(call.shop(), "id"));
    }

    /** One of the shop's own cards; refused when the id names none. */
    private static JsonObject cardOf(Call call, String id) {
        for (JsonObject card : cardsOf(call)) {
            if (card.get("id").getAsString().equals(id)) {
                return card;
            }
        }
        throw new Refusal("card_not_found", "该银行卡不存在");
    }

    /** The default card for withdrawals, else the shop's first card, else null. */
    private static JsonObject cardOf(Call call, JsonObject account) {
        List<JsonObject> cards = cardsOf(call);
        for (JsonObject card : cards) {
            if (card.get("id").getAsString().equals(Data.text(account, "cardId"))) {
                return card;
            }
        }
        return cards.isEmpty() ? null : cards.get(0);
    }

    /** A card as the app reads it, with its bank's code, name and icon. */
    private static JsonObject describe(Call call, JsonObject card) {
        JsonObject described = card.deepCopy();
        described.remove("shopId");
        JsonObject bank = call.find("banks", Data.text(card, "bankId"));
        described.addProperty("bankCode", bank == null ? null : Data.text(bank, "bankCode"));
        described.addProperty("bankValue", bank == null ? null : Data.text(bank, "bankValue"));
        described.addProperty("bankIcon", bank == null ? null : Data.text(bank, "icon"));
        return described;
    }

    /** Sets a card's fields from an AddBankRequest, refusing an unknown bank or a bad card number. */
    private static void fill(Call call, JsonObject card) {
        String bankId = call.required("bankId", "开户银行");
        if (call.find("banks", bankId) == null) {
            throw new Refusal("bank_not_found", "请选择开户银行");
        }
        String acctName = call.required("acctName", "开户名").trim();
        String bankNo = call.required("bankNo", "银行卡号").replace(" ", "");
        if (!bankNo.matches("[0-9]{12,19}")) {
            throw new Refusal("bank_no_invalid", "银行卡号格式不正确，请输入12到19位数字");
        }
        card.addProperty("bankId", bankId);
        card.addProperty("bankNo", bankNo);
        card.addProperty("bankPlace", call.str("bankPlace"));
        card.addProperty("acctName", acctName);
    }

    /** Checks a withdrawal's card and amount against the shop's; answers the card. */
    private static JsonObject checkWithdrawal(Call call) {
        JsonObject card = cardOf(call, call.required("userCardId", "银行卡"));
        long amount = amount(call);
        if (amount <= 0) {
            throw new Refusal("amount_invalid", "请输入提现金额");
        }
        if (amount > accountOf(call).get("balance").getAsLong()) {
            throw new Refusal("balance_not_enough", "提现金额超过可提现余额");
        }
        return card;
    }

    private static long amount(Call call) {
        return new BigDecimal(call.required("amount", "提现金额")).longValue();
    }

    private static JsonObject codeOf(JsonArray codes, String phone, String type) {
        for (JsonElement e : codes) {
            JsonObject sent = e.getAsJsonObject();
            if (sent.get("phone").getAsString().equals(phone) && sent.get("type").getAsString().equals(type)) {
                return sent;
            }
        }
        return null;
    }

    /** Cents as the display text of yuan, such as ￥500.00. */
    private static String yuan(long cents) {
        return "￥" + BigDecimal.valueOf(cents).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }
}
