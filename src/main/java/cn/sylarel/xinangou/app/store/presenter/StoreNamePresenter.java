/*
 * Checks a proposed store name with the server and changes it, each as one request built from the
 * name and an API method string. Both calls show the view's progress dialog, unwrap the HttpResult
 * with HttpResultFunc, report success through a view callback and close the dialog on either
 * terminal event. A server Result with a message is shown as that message; other failures go to
 * BaseSubscriber's default handling.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.ApiException;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.Result;

import java.util.HashMap;
import java.util.Map;

public class StoreNamePresenter extends BasePresenter<StoreNameContract.View> implements StoreNameContract.Presenter {

    /**
     * Service proxy fetched once from the shared HttpClientManager in the constructor and reused
     * by both requests.
     */
    private ApiService mApiService;

    public StoreNamePresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void validStoreName(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        // composeParams wraps the single name entry with the API method string, and its returned
        // map replaces the local one, so only the composed map is sent.
        params = ParamsManager.composeParams("mtop.shop.store.checkShopName", params);
        mView.showProgressDialog();
        // HttpResultFunc is applied before the scheduler transformer here, while the other
        // presenters in this package apply it after.
        addSubscribe(mApiService.validStoreName(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object object) {
                        mView.validSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is shown as is only for an ApiException whose Result has
                        // non-empty text; a null Result, an empty message or any other exception
                        // type goes to the default handler.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Result result = apiException.getResult();
                            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                                mView.showErrorTip(result.getMessage());
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // The dialog is closed here as well as in onCompleted because RxJava
                        // delivers only one of the two terminal events.
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }
                }));
    }

    /**
     * Same flow as validStoreName, with a different API method string and modifySuccess as the
     * success callback, so a change to the error handling belongs in both.
     */
    @Override
    public void modifyStoreName(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params = ParamsManager.composeParams("mtop.shop.store.modifyShopName", params);
        mView.showProgressDialog();
        addSubscribe(mApiService.modifyStoreName(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object object) {
                        mView.modifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Result result = apiException.getResult();
                            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                                mView.showErrorTip(result.getMessage());
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }
                }));
    }

}
