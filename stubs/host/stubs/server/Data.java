/*
 * Part of the server stand-in (see StandInServer): small helpers over its JSON data.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Data {

    private Data() {
    }

    public static JsonArray list(JsonObject owner, String name) {
        JsonElement e = owner.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            owner.add(name, e);
        }
        return e.getAsJsonArray();
    }

    public static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id != null && id.equals(text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A field as text, null when absent or null. */
    public static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The elements of a collection whose field has the given value. */
    public static List<JsonObject> where(JsonArray list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list) {
            if (value != null && value.equals(text(e.getAsJsonObject(), field))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** A new id for a collection: one more than the highest numeric id in it. */
    public static String nextId(JsonArray list) {
        long max = 0;
        for (JsonElement e : list) {
            String id = text(e.getAsJsonObject(), "id");
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // ids of other forms do not count
            }
        }
        return String.valueOf(max + 1);
    }

    /** One page of a list, in the PageData shape: {list, page: {currentPage, totalPage, totalCount}}. */
    public static JsonObject page(List<? extends JsonElement> all, int pageNo, int pageSize) {
        int size = Math.max(1, pageSize);
        int current = Math.max(1, pageNo);
        JsonArray items = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            items.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", current);
        page.addProperty("totalPage", (all.size() + size - 1) / size);
        page.addProperty("totalCount", all.size());
        JsonObject result = new JsonObject();
        result.add("list", items);
        result.add("page", page);
        return result;
    }
}
