package cn.sylarel.xinangou.lib.base.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import net.wequick.small.Small;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.functions.Action1;

/**
 * The signed-in user's shop: its id, known once queryShopId has found it (empty while the user has
 * no shop), and the marks the host's home screen shows for it.
 */
public final class ShopManager {

    public static final String KEY_SHOP_ID = "shop_id";
    public static final String KEY_SHOP_RED = "shop_red";
    public static final String KEY_VISITOR_FANS_CHANGED = "visitor_fans_changed";
    private static final ShopManager INSTANCE = new ShopManager();

    private ShopManager() {
    }

    public static ShopManager getInstance() {
        return INSTANCE;
    }

    public String getShopId() {
        return PreferencesUtils.getString(Small.getContext(), KEY_SHOP_ID, "");
    }

    public boolean checkShopExists() {
        return !TextUtils.isEmpty(getShopId());
    }

    /** Asks the server for the signed-in user's shop and keeps its id; emits "" without a shop. */
    public Observable<String> queryShopId() {
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.store.queryShopId", new HashMap<String, Object>());
        return HttpClientManager.getInstance().getApiService(ShopService.class).queryShopId(params)
                .flatMap(new HttpResultFunc<String>())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String shopId) {
                        PreferencesUtils.putString(Small.getContext(), KEY_SHOP_ID, shopId == null ? "" : shopId);
                    }
                });
    }

    /** Tells the host's home screen to reload the visitor and fan counts. */
    public void refreshVisitorAndFans() {
        PreferencesUtils.putBoolean(Small.getContext(), KEY_VISITOR_FANS_CHANGED, true);
    }

    /** Sets or clears the red mark the host shows on the shop entry. */
    public void setShopRed(boolean red) {
        PreferencesUtils.putBoolean(Small.getContext(), KEY_SHOP_RED, red);
    }

    interface ShopService {
        @GET("m/")
        Observable<HttpResult<String>> queryShopId(@QueryMap Map<String, Object> params);
    }
}
