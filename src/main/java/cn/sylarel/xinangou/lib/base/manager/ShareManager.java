package cn.sylarel.xinangou.lib.base.manager;

import java.util.HashMap;
import java.util.Map;

import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * How each kind of thing is shared (21 the shop, 22 the business card, 23 a promoted product):
 * the templates of title, text, link and picture the server keeps.
 */
public final class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** The share configuration of one type; unscheduled, the caller picks the threads. */
    public Observable<ShareInfoResult> getShareInfo(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return HttpClientManager.getInstance().getApiService(ShareService.class)
                .getShareInfo(ParamsManager.composeParams("mtop.app.getShareInfo", params))
                .flatMap(new HttpResultFunc<ShareInfoResult>());
    }

    interface ShareService {
        @GET("m/")
        Observable<HttpResult<ShareInfoResult>> getShareInfo(@QueryMap Map<String, Object> params);
    }
}
