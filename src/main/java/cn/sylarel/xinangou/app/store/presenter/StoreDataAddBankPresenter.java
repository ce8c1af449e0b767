/*
 * Adds, updates and deletes bank account records for a StoreDataAddBankContract view. Each method
 * shows a progress dialog, builds a parameter map with ParamsManager from an operation name and a
 * payload, and sends it through the shared mApiService. HttpResultFunc unwraps the reply and
 * addSubscribe registers the subscription. Success goes to addSuccess, modifySuccess or
 * deleteSuccess, and the dialog is hidden in onError or onCompleted.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.AddBankRequest;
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

public class StoreDataAddBankPresenter extends BasePresenter<StoreDataAddBankContract
        .View> implements StoreDataAddBankContract.Presenter {

    /**
     * Created once when the presenter is constructed and reused by all three methods.
     */
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void addBank(AddBankRequest request) {
        mView.showProgressDialog();
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.user.addAcctInfo", request);
        // Add and update call the same endpoint method; only the operation name given to
        // composeParams differs between them.
        Observable<HttpResult<Object>> observable = mApiService.addOrModifyBankInfo(paramsMap);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // The result body is not read; any value delivered here counts as success.
                        mView.addSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Delegates to BaseSubscriber first, then hides the dialog only if mView
                        // is non-null.
                        super.onError(e);
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Runs after onNext on success, so addSuccess reaches the view before the
                        // dialog closes.
                        mView.dismissProgressDialog();
                    }
                }));
    }

    @Override
    public void updateBank(AddBankRequest request) {
        mView.showProgressDialog();
        // Builds the same map shape as addBank from an AddBankRequest, under a different operation
        // name.
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.user.updateAcctInfo", request);
        Observable<HttpResult<Object>> observable = mApiService.addOrModifyBankInfo(paramsMap);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Only reached on success; on failure the view receives no modify
                        // callback, just the dialog dismissal in onError.
                        mView.modifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }
                }));
    }

    @Override
    public void deleteBank(String id) {
        mView.showProgressDialog();
        // Only the id is sent, wrapped in a fresh map: an id of "42" gives {"id": "42"}.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.user.deleteAcctInfo", map);
        Observable<HttpResult<Object>> observable = mApiService.addOrUpdateProduct(paramsMap);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The payload is ignored; receiving a value is enough to report the
                        // deletion.
                        mView.deleteSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // On success this is the final callback, so the dialog stays up until
                        // after deleteSuccess.
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
