/*
 * Part of the server stand-in (see StandInServer): one call as the app sent it, with the
 * operation's name, version, JSON parameters and the account its token signs in.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public final class Call {

    private final StandInServer mServer;
    private final Map<String, String> mParams;
    private final JsonObject mData;

    Call(StandInServer server, Map<String, String> params) {
        mServer = server;
        mParams = params;
        String data = params.get("data");
        mData = data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
    }

    public String api() {
        return mParams.get("api");
    }

    public String version() {
        return mParams.get("v");
    }

    /** The call's parameters (ParamsManager's "data"). */
    public JsonObject params() {
        return mData;
    }

    /** A parameter as text; null when absent or null. */
    public String str(String name) {
        JsonElement e = mData.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A parameter as a number, or the default when absent or blank. */
    public int integer(String name, int defaultValue) {
        String s = str(name);
        return s == null || s.trim().isEmpty() ? defaultValue : (int) Double.parseDouble(s.trim());
    }

    /** A parameter that must be given: refused with missing_param when absent or blank. */
    public String required(String name, String label) {
        String s = str(name);
        if (s == null || s.trim().isEmpty()) {
            throw new Refusal("missing_param", "请填写" + label);
        }
        return s;
    }

    /** The signed-in account: refused with not_login when the token names none. */
    public JsonObject account() {
        String token = mParams.get("token");
        for (JsonElement e : list("accounts")) {
            if (e.getAsJsonObject().get("token").getAsString().equals(token)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("not_login", "请先登录");
    }

    /** The signed-in account's shop: refused with no_shop when it has none. */
    public JsonObject shop() {
        JsonObject shop = find("shops", Data.text(account(), "shopId"));
        if (shop == null) {
            throw new Refusal("no_shop", "您还没有开通店铺");
        }
        return shop;
    }

    /** The named collection of the server's data, made empty when missing. */
    public JsonArray list(String name) {
        return Data.list(mServer.data(), name);
    }

    /** The element of a collection whose "id" is the given one, or null. */
    public JsonObject find(String collection, String id) {
        return Data.find(list(collection), id);
    }

    public StandInServer server() {
        return mServer;
    }
}
