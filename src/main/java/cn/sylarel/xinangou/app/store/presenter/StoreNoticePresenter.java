/*
 * Loads the current store notice and posts a new one, each keyed by the shop id held in
 * ShopManager. getNotice passes the unwrapped StoreNotice to the view with no progress dialog and
 * no custom error handling. addNotice wraps its request in the progress dialog, calls
 * addNoticeSuccess on success and closes the dialog on completion or failure.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.StoreNotice;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class StoreNoticePresenter extends BasePresenter<StoreNoticeContract.View> implements StoreNoticeContract.Presenter {

    private ApiService mApiService;

    public StoreNoticePresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getNotice() {
        Map<String, Object> params = new HashMap<>();
        // The shop id comes from the ShopManager singleton, so it has to be set before this is
        // called.
        params.put("shopId", ShopManager.getInstance().getShopId());
        params = ParamsManager.composeParams("mtop.shop.store.quryShopAnnouncement", params);
        Observable<HttpResult<StoreNotice>> observable = mApiService.getStoreNotice(params);
        // Here the scheduler transformer is applied before HttpResultFunc unwraps the HttpResult
        // into the StoreNotice.
        addSubscribe(observable
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<StoreNotice>() {
                    @Override
                    public void onNext(StoreNotice storeNotice) {
                        mView.showNotice(storeNotice);
                    }
                }));
    }

    @Override
    public void addNotice(String content) {
        // The dialog is shown before the parameters are built, and each terminal callback below
        // closes it.
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", ShopManager.getInstance().getShopId());
        params.put("content", content);
        params = ParamsManager.composeParams("mtop.shop.store.addShopAnnouncement", params);
        Observable<HttpResult<Object>> observable = mApiService.addStoreNotice(params);
        addSubscribe(observable
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.addNoticeSuccess();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first and the dialog is closed afterwards, the
                        // reverse of onCompleted.
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }

}
