/*
 * Submits the shop's trade-setting status and reports the outcome to
 * StoreDealSettingContract.View. PostDealSetting copies only the status out of the DealSetting
 * into a parameter map and composes it with the operation name. It sends the map through
 * ApiService and, on success, echoes the same status back to the view.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.DealSetting;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class StoreDealSettingPresenter extends BasePresenter<StoreDealSettingContract.View> implements StoreDealSettingContract.Presenter {

    ApiService mApiService;

    public StoreDealSettingPresenter(){
        mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void PostDealSetting(DealSetting dealSetting) {
        Map<String, Object> param = new HashMap<>();
        // Only the status field is sent; anything else the DealSetting carries is not used.
        param.put("status", dealSetting.getStatus());
        param = ParamsManager.composeParams("mtop.shop.store.modifyShopCantrade", param);

        Observable<HttpResult<Object>> observable = mApiService.postDealSetting(param);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>(){

                    @Override
                    public void onNext(Object o) {
                        // The status is read again from the captured dealSetting, so the view
                        // receives the value that was sent unless the object changed in between.
                        mView.postDealSettingSuccess(dealSetting.getStatus());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view gets the exception's message after BaseSubscriber's own error
                        // handling has run.
                        mView.getFailed(e.getMessage());
                    }
                }));
    }
}
