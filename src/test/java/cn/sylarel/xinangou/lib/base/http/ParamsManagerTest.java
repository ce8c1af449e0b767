/*
 * Checks ParamsManager.composeParams. The map it returns holds the operation name under api, the
 * version under v (1.0 when none is given), the token saved in preferences, the ttid, and the
 * parameters serialized to JSON under data. The parameters can come either from a map or from an
 * IRequest object.
 */
package cn.sylarel.xinangou.lib.base.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParamsManagerTest {

    static class NameRequest implements IRequest {
        /**
         * SerializedName makes the JSON key "shop_name" instead of the field's name.
         */
        @SerializedName("shop_name")
        String name = "王记";
    }

    @Test
    public void theMapCarriesTheOperationVersionTokenAndTheParametersAsJson() {
        // composeParams finds the token saved in preferences under AccountManager.KEY_TOKEN.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), AccountManager.KEY_TOKEN, "t-1");
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", "1");
        Map<String, Object> map = ParamsManager.composeParams("mtop.shop.store.quryShopAnnouncement", params);
        assertEquals("mtop.shop.store.quryShopAnnouncement", map.get("api"));
        assertEquals("1.0", map.get("v"));
        assertEquals("t-1", map.get("token"));
        assertEquals(ParamsManager.getTTID(), map.get("ttid"));
        // data is a JSON string, so it is parsed back into an object before its shopId is read.
        assertEquals("1", JsonParser.parseString((String) map.get("data")).getAsJsonObject().get("shopId").getAsString());

        // This form takes a request object and an explicit version, which replaces the default
        // 1.0.
        Map<String, Object> fromRequest = ParamsManager.composeParams("mtop.x", new NameRequest(), "2.0");
        JsonObject data = JsonParser.parseString((String) fromRequest.get("data")).getAsJsonObject();
        assertEquals("王记", data.get("shop_name").getAsString());
        assertEquals("2.0", fromRequest.get("v"));
    }
}
