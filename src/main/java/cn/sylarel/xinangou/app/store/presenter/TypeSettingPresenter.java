/*
 * Drives the shop's product-category settings screen. Each public method shows a progress dialog,
 * builds a parameter map and wraps it with ParamsManager.composeParams under a named remote
 * method. It then subscribes to the matching ApiService call on the IO schedulers. HttpResultFunc
 * unwraps each HttpResult into its payload before an anonymous BaseSubscriber reports the outcome
 * to mView. Every subscription is registered through addSubscribe, and each flow dismisses the
 * dialog in both onCompleted and onError, so the dialog closes whether the call succeeds or fails.
 * A view must be attached before any method runs, because mView is used at once.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.ProductType;
import cn.sylarel.xinangou.app.store.model.response.TypeResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

@SuppressWarnings("unchecked")
public class TypeSettingPresenter extends BasePresenter<TypeSettingContract.View> implements TypeSettingContract.Presenter {

    /**
     * One ApiService proxy, taken from the shared HttpClientManager when the presenter is built,
     * serves all six requests.
     */
    private ApiService mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);

    /**
     * Loads the category list for shopId; appendNoGroup is passed to the server unchanged, so its
     * effect is decided remotely.
     */
    @Override
    public void loadProductTypeList(String shopId, boolean appendNoGroup) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("appendNoGroup", appendNoGroup);
        params = ParamsManager.composeParams("mtop.shop.category.query", params);
        addSubscribe(mApiService.loadProductTypes(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<TypeResponse>())
                .subscribe(new BaseSubscriber<TypeResponse>() {
                    @Override
                    public void onNext(TypeResponse typeResponse) {
                        // A null response, a null list or a list of size zero all show the empty
                        // view and return before showProductTypeList. onCompleted still runs
                        // afterwards, so the dialog and refresh state are cleared in the empty
                        // case too.
                        if (typeResponse == null || typeResponse.getProductTypeList() == null ||
                                typeResponse.getProductTypeList().size() <= 0) {
                            mView.showEmptyView();
                            return;
                        }
                        mView.showProductTypeList(typeResponse.getProductTypeList());
                    }

                    // refreshComplete is called on both completion and error so a refresh
                    // indicator stops in either outcome.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                        mView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so the base subscriber's own error handling
                        // happens before the view is reset.
                        super.onError(e);
                        mView.dismissProgressDialog();
                        mView.refreshComplete();
                    }
                }));

    }

    /**
     * The request carries only the new name plus whatever composeParams adds.
     */
    @Override
    public void createNewProductType(final String typeName) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("name", typeName);
        params = ParamsManager.composeParams("mtop.shop.category.new", params);
        Observable<HttpResult<Object>> observable = mApiService.createNewProductType(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The payload is ignored; no updated list comes back here, only the
                        // success signal.
                        mView.createNewTypeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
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
     * typeName and position are final because the anonymous subscriber captures them and hands
     * them to renameSuccess, so the view can patch the row at position with the new name.
     */
    @Override
    public void renameTypeName(String typeId, final String typeName, final int position) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", typeId);
        params.put("name", typeName);
        params = ParamsManager.composeParams("mtop.shop.category.modifyName", params);
        Observable<HttpResult<Object>> observable = mApiService.renameTypeName(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        mView.renameSuccess(typeName, position);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The dialog is dismissed here only when a view is still attached.
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }
                }));
    }

    /**
     * upDown is sent as is under the key "upDown" and echoed back with position through
     * sortSuccess, so the view can move the row itself; which values upDown takes is set by the
     * caller and the server.
     */
    @Override
    public void modifyTypeSort(String typeId, final int upDown, final int position) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", typeId);
        params.put("upDown", upDown);
        params = ParamsManager.composeParams("mtop.shop.category.modifyIndex", params);
        Observable<HttpResult<Object>> observable = mApiService.modifyTypeSort(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        mView.sortSuccess(upDown, position);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }

    /**
     * Only the category id is sent; position is kept for delTypeSuccess so the view can drop that
     * row.
     */
    @Override
    public void delProductType(String typeId, final int position) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", typeId);
        params = ParamsManager.composeParams("mtop.shop.category.del", params);
        Observable<HttpResult<Object>> observable = mApiService.delProductType(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        mView.delTypeSuccess(position);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }

    /**
     * Fetches share configuration for one category and does not change the category. The shop id
     * comes from ShopManager rather than from the argument, and the name and id are read from
     * productType, which therefore must not be null. The constant type value 28 is sent unchanged.
     */
    @Override
    public void promoteProductType(ProductType productType) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("type", 28);
        params.put("shopId", ShopManager.getInstance().getShopId());
        params.put("shopCateName", productType.getName());
        params.put("shopCateId", productType.getId());
        params = ParamsManager.composeParams("mtop.share.conf", params);
        Observable<HttpResult<ShareInfoResult>> observable = mApiService.getShareInfo(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ShareInfoResult>())
                .subscribe(new BaseSubscriber<ShareInfoResult>() {
                    @Override
                    public void onNext(ShareInfoResult shareInfoResult) {
                        mView.showShareDialog(shareInfoResult);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
