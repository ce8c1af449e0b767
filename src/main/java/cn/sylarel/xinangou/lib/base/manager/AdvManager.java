package cn.sylarel.xinangou.lib.base.manager;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The ads of the areas of the screens (an area id each), and the record of a tapped ad.
 */
public final class AdvManager {

    private static final AdvManager INSTANCE = new AdvManager();

    private AdvManager() {
    }

    public static AdvManager getInstance() {
        return INSTANCE;
    }

    /** The ads of one area; unscheduled, the caller composes its schedulers. */
    public Observable<AdvResponse> queryAdvList(int areaId) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        return service().getAdvList(ParamsManager.composeParams("mtop.adv.getAdvList", params))
                .flatMap(new HttpResultFunc<AdvResponse>());
    }

    /** Records that the user tapped an ad; the answer does not matter to the screen. */
    public void uploadTrackInfo(String areaId, String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("itemId", itemId);
        service().uploadTrackInfo(ParamsManager.composeParams("mtop.adv.uploadTrackInfo", params))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<HttpResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(String.valueOf(e));
                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {
                    }
                });
    }

    private static AdvService service() {
        return HttpClientManager.getInstance().getApiService(AdvService.class);
    }

    interface AdvService {
        @GET("m/")
        Observable<HttpResult<AdvResponse>> getAdvList(@QueryMap Map<String, Object> params);

        @GET("m/")
        Observable<HttpResult<Object>> uploadTrackInfo(@QueryMap Map<String, Object> params);
    }
}
