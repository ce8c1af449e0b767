/*
 * Saves the shop's description text for a StoreDataDescContract view. The text goes into a
 * one-entry map, through ParamsManager and mApiService.updateShopInfo, and a successful reply
 * triggers updateShopDescSuccess. No progress dialog is shown, and failures are handled only by
 * BaseSubscriber.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class StoreDataDescPresenter extends BasePresenter<StoreDataDescContract.View> implements StoreDataDescContract.Presenter {

    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void updateShopDesc(String desc) {
        Map<String, Object> map = new HashMap<>();
        // The text is sent under the key "outline": a desc of "Fresh fruit daily" gives
        // {"outline": "Fresh fruit daily"}. A null desc is stored as it is, since HashMap accepts
        // null values.
        map.put("outline", desc);
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.shop.store.modifyShopIntroduce", map);
        Observable<HttpResult<Object>> observable = mApiService.updateShopInfo(paramsMap);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Only the success path reaches the view; nothing here tells it about a
                        // failure.
                        mView.updateShopDescSuccess();
                    }
                }));
    }
}
