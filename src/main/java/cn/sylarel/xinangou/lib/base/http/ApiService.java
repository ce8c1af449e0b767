package cn.sylarel.xinangou.lib.base.http;

import java.util.Map;

import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Calls of the base library itself; the bundles declare their own services beside it.
 */
public interface ApiService {

    @GET("m/")
    Observable<HttpResult<ShareInfoResult>> getShareInfo(@QueryMap Map<String, Object> params);
}
