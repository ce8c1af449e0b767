/*
 * Wraps the ad endpoints: queryAdvList returns an unscheduled stream of one area's ads, unwrapped
 * by HttpResultFunc, and uploadTrackInfo sends a tap record in the background. Both build their
 * parameters with ParamsManager under an operation name and reach the server through the
 * AdvService proxy that HttpClientManager caches.
 */
package cn.sylarel.xinangou.lib.base.manager;

import java.util.HashMap;
import java.util.Map;

import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The ads of the screens' areas, by area id, and the record of which ad was tapped.
 */
public final class AdvManager {

    private static final AdvManager INSTANCE = new AdvManager();

    private AdvManager() {
    }

    public static AdvManager getInstance() {
        return INSTANCE;
    }

    /** The ads of one area; unscheduled, the caller picks the threads. */
    public Observable<AdvResponse> queryAdvList(int areaId) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        // flatMap turns a failed HttpResult into an ApiException error instead of an item.
        return service().queryAdvList(ParamsManager.composeParams("mtop.app.queryAdvList", params))
                .flatMap(new HttpResultFunc<AdvResponse>());
    }

    /** Records a tap on an ad; nothing waits for the answer. */
    @SuppressWarnings("unchecked")
    public void uploadTrackInfo(String areaId, String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("id", itemId);
        // The transformer is raw, hence the unchecked suppression; it subscribes on io and
        // delivers on the main thread.
        service().uploadTrackInfo(ParamsManager.composeParams("mtop.app.uploadAdvTrack", params))
                .compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<HttpResult<Object>>() {
                    @Override
                    public void onNext(HttpResult<Object> result) {
                    }

                    // Overriding onError replaces BaseSubscriber's handler, so a failed tap record
                    // shows no toast and is not logged.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Looked up on each call; HttpClientManager returns the cached proxy unless API_URL changed.
     */
    private static AdvService service() {
        return HttpClientManager.getInstance().getApiService(AdvService.class);
    }

    interface AdvService {
        @GET("m/")
        Observable<HttpResult<AdvResponse>> queryAdvList(@QueryMap Map<String, Object> params);

        /**
         * Retrofit requires FormUrlEncoded for FieldMap, which sends the parameters as form fields
         * in the POST body.
         */
        @FormUrlEncoded
        @POST("m/")
        Observable<HttpResult<Object>> uploadTrackInfo(@FieldMap Map<String, Object> params);
    }
}
