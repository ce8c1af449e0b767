/*
 * Loads and saves the current shop's address for a StoreAddressContract view. Both methods follow
 * the same path: show a progress dialog, build a parameter map with ParamsManager from an
 * operation name and a payload, call the matching ApiService endpoint, unwrap the HttpResult with
 * HttpResultFunc, and register the subscription with addSubscribe. Results reach the view through
 * onNext. The dialog is hidden in whichever terminal callback Rx delivers.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.UpdateAddressRequest;
import cn.sylarel.xinangou.app.store.model.response.StoreAddress;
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

public class StoreAddressPresenter extends BasePresenter<StoreAddressContract.View> implements StoreAddressContract.Presenter {
    @Override
    public void updateStoreAddress(UpdateAddressRequest request) {
        // The dialog is shown before the request is built, so it covers the whole call. It is
        // hidden again only in onCompleted or onError, so any change to the chain must still end
        // in one of them.
        mView.showProgressDialog();
        // The UpdateAddressRequest is handed to composeParams as it is, so the fields the server
        // receives are whatever the view put into the request.
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.shop.store.modifyShopArrd", request);
        // The ApiService is fetched from HttpClientManager on each call here rather than kept in a
        // field.
        Observable<HttpResult<Object>> observable = HttpClientManager.getInstance().getApiService(ApiService.class).updateStoreAddress(paramsMap);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The payload is ignored; receiving any value is treated as a successful
                        // update.
                        mView.updateAddressSuccess();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // On success Rx calls onNext before onCompleted, so the view sees
                        // updateAddressSuccess while the dialog is still showing.
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rx delivers either onCompleted or onError, never both, so this is the
                        // only other place the dialog is hidden. BaseSubscriber's handling runs
                        // first, and the null check guards the view call.
                        super.onError(e);
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }
                }));
    }

    @Override
    public void getStoreAddress() {
        mView.showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        // The shop id is read from the ShopManager singleton at call time, so it must already be
        // set when this runs.
        map.put("shopId", ShopManager.getInstance().getShopId());
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.shop.store.getShopArrd", map);
        Observable<HttpResult<StoreAddress>> observable = HttpClientManager.getInstance().getApiService(ApiService.class).getStoreAddress(paramsMap);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<StoreAddress>())
                .subscribe(new BaseSubscriber<StoreAddress>() {
            @Override
            public void onNext(StoreAddress storeAddress) {
                // The unwrapped StoreAddress is passed to the view unchanged.
                mView.showStoreAddress(storeAddress);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) {
                    mView.dismissProgressDialog();
                }
            }
        }));
    }
}
