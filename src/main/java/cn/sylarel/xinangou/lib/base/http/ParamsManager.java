package cn.sylarel.xinangou.lib.base.http;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * Builds the parameter map that is sent. Every call goes to the same path, so the map carries the
 * operation ("api") and its version ("v") beside the caller's parameters, which travel as one JSON
 * object ("data"), and the signed-in user's token.
 */
public final class ParamsManager {

    public static final String DEFAULT_VERSION = "1.0";
    private static final String TTID = "store@android_1.0";
    private static final Gson GSON = new Gson();

    private ParamsManager() {
    }

    public static Map<String, Object> composeParams(String api, Map<String, Object> params) {
        return composeParams(api, params, DEFAULT_VERSION);
    }

    public static Map<String, Object> composeParams(String api, IRequest request) {
        return composeParams(api, request, DEFAULT_VERSION);
    }

    public static Map<String, Object> composeParams(String api, IRequest request, String version) {
        return compose(api, GSON.toJson(request), version);
    }

    public static Map<String, Object> composeParams(String api, Map<String, Object> params, String version) {
        return compose(api, GSON.toJson(params == null ? new HashMap<String, Object>() : params), version);
    }

    public static String getTTID() {
        return TTID;
    }

    private static Map<String, Object> compose(String api, String data, String version) {
        Map<String, Object> map = new HashMap<>();
        map.put("api", api);
        map.put("v", version);
        map.put("ttid", TTID);
        map.put("token", AccountManager.getInstance().getToken());
        map.put("data", data);
        return map;
    }
}
