/*
 * Manages product groups for a shop through three independent requests: loading the group list,
 * creating a new group, and moving products from one group to another. Each request shows the
 * progress dialog first, composes its parameters with ParamsManager under its own method name, and
 * runs on the IO schedulers. HttpResultFunc unwraps each HttpResult before the result reaches the
 * view. The progress dialog is dismissed in each request's onCompleted and onError.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.TypeResponse;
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

public class ProductTypePresenter extends BasePresenter<ProductTypeContract.View>
        implements ProductTypeContract.Presenter {

    /**
     * Fetched once in the constructor and used by all three requests.
     */
    private ApiService mApiService;

    public ProductTypePresenter() {
        mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void loadProductTypeList(String shopCode, boolean appendNoGroup) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        // The shop code is sent under the key "shopId".
        params.put("shopId", shopCode);
        // Sent as a Boolean, not a string, and passed on to the server unchanged.
        params.put("appendNoGroup", appendNoGroup);
        Map<String, Object> parameters = ParamsManager.composeParams("mtop.shop.category.query", params);
        addSubscribe(mApiService.loadProductTypes(parameters)
                                .compose(SchedulersCompat.<HttpResult<TypeResponse>>applyIoSchedulers())
                                .flatMap(new HttpResultFunc<TypeResponse>())
                                .subscribe(new BaseSubscriber<TypeResponse>() {
                                    @Override
                                    public void onNext(TypeResponse typeResponse) {
                                        // A null response, a null list or an empty list all lead
                                        // to the empty view instead of an empty list.
                                        if (typeResponse != null && typeResponse.getProductTypeList() != null
                                                    && typeResponse.getProductTypeList().size() > 0) {
                                            mView.showProductTypeList(typeResponse.getProductTypeList());
                                        } else {
                                            mView.showEmptyView();
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        mView.dismissProgressDialog();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        super.onError(t);
                                        mView.dismissProgressDialog();
                                        // A failed load also shows the empty view, so the screen
                                        // does not keep an earlier list.
                                        mView.showEmptyView();
                                    }
                                }));
    }

    @Override
    public void createNewProductType(String newTypeName) {
        mView.showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("name", newTypeName);
        // The map is replaced by the composed parameters that wrap the name.
        map = ParamsManager.composeParams("mtop.shop.category.new", map);
        Observable<HttpResult<Object>> observable = mApiService.createNewProductType(map);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                                .flatMap(new HttpResultFunc<>())
                                .subscribe(new BaseSubscriber<Object>() {
                                    @Override
                                    public void onNext(Object o) {
                                        // Success is reported in onNext; the dialog is closed
                                        // later, in onCompleted.
                                        mView.createNewTypeSuccess();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        super.onError(t);
                                        mView.dismissProgressDialog();
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        mView.dismissProgressDialog();
                                    }
                                }));
    }

    @Override
    public void moveProductsInType(String fromGroupId, String toGroupId, String productInfo) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("from", fromGroupId);
        params.put("to", toGroupId);
        // The product ids are passed as one string in whatever format the caller built.
        params.put("prodIds", productInfo);
        params = ParamsManager.composeParams("mtop.prod.category.batchMove", params);
        Observable<HttpResult<Object>> observable = mApiService.moveProductsInType(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                                .flatMap(new HttpResultFunc<>())
                                .subscribe(new BaseSubscriber<Object>() {
                                    @Override
                                    public void onNext(Object object) {
                                        // The view is told of success before onCompleted dismisses
                                        // the dialog.
                                        mView.batchMoveSuccess();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        super.onError(t);
                                        mView.dismissProgressDialog();
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        mView.dismissProgressDialog();
                                    }
                                })
        );
    }

}
