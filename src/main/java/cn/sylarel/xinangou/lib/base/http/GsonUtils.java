/*
 * Serializes any object to a JSON string with one shared, default-configured Gson.
 */
package cn.sylarel.xinangou.lib.base.http;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String obj2String(Object object) {
        return GSON.toJson(object);
    }
}
