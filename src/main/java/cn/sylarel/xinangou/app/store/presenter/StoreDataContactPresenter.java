/*
 * Reads and writes the shop's contact details for a StoreDataContactContract view. Both methods
 * show a progress dialog, build parameters with ParamsManager, call mApiService, unwrap the
 * HttpResult through HttpResultFunc and register the subscription with addSubscribe. A loaded
 * ShopContact goes to showShopContact, and a completed save ends in updateShopContactSuccess. The
 * dialog closes in onCompleted or onError.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.ShopContact;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.Map;

public class StoreDataContactPresenter extends BasePresenter<StoreDataContactContract.View> implements StoreDataContactContract.Presenter {

    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getShopContact() {
        mView.showProgressDialog();
        // The map stays empty; no shop id or other field is added here, so the request carries
        // only what composeParams builds around it.
        Map<String, Object> contactMap = new HashMap<>();
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.shop.store.getShopContact", contactMap);
        addSubscribe(mApiService.getShopContactInfo(paramsMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ShopContact>())
                .subscribe(new BaseSubscriber<ShopContact>() {
                    @Override
                    public void onNext(ShopContact shopContact) {
                        // The unwrapped ShopContact is handed to the view as received.
                        mView.showShopContact(shopContact);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Called after onNext on success, so the view already has the contact when
                        // the dialog closes.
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

    @Override
    public void updateShopContact(ShopContact shopContact) {
        mView.showProgressDialog();
        // The ShopContact passed in by the view is itself the request payload, so the same type
        // serves for both reading and writing.
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.shop.store.modifyShopContact", shopContact);
        addSubscribe(mApiService.updateShopContactInfo(paramsMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The reply body is ignored; any value means the save succeeded.
                        mView.updateShopContactSuccess();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rx delivers onCompleted or onError but not both, so this is the only
                        // dismissal on failure; the null check guards the view call.
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }
                }));
    }
}
