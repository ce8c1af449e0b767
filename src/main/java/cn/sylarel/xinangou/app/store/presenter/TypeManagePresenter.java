/*
 * Loads and edits the product list of one shop category. loadProductsByType fetches the products
 * in one request with fixed paging values and shows either the list or an empty view.
 * removeProductsInType sends a batch delete for a set of product ids. Both calls show a progress
 * dialog first and dismiss it when the stream completes or fails, and no paging state is kept
 * between calls.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.TypeProduct;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.PageData;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class TypeManagePresenter extends BasePresenter<TypeManageContract.View> implements TypeManageContract.Presenter {

    /**
     * Fetched once in the constructor.
     */
    private ApiService mApiService;

    public TypeManagePresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void loadProductsByType(String shopId, String shopCatgId) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("shopCatgId", shopCatgId);
        // Fixed values of -1 for page number and 100 for page size are sent, and this class never
        // asks for another page.
        params.put("pageNo", -1);
        params.put("pageSize", 100);
        params = ParamsManager.composeParams("mtop.prod.category.list", params);
        Observable<HttpResult<PageData<TypeProduct>>> observable = mApiService.loadProductListByType(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<PageData<TypeProduct>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<TypeProduct>>())
                .subscribe(new BaseSubscriber<PageData<TypeProduct>>() {
                    @Override
                    public void onNext(PageData<TypeProduct> pageData) {
                        // Only a null response or a null list leads to the empty view. An empty
                        // but non-null list still goes to showProducts, so showProducts can
                        // receive zero items.
                        if (pageData != null && pageData.getList() != null) {
                            mView.showProducts(pageData.getList());
                        } else {
                            mView.showEmptyView();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    // On error neither showProducts nor showEmptyView is called, so only the
                    // dialog changes.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }

    /**
     * prodIds is sent as a single string, exactly as given, together with the category id. Success
     * only calls removeSuccess and leaves any reload of the list to the view.
     */
    @Override
    public void removeProductsInType(String id, String prodIds) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("prodIds", prodIds);
        params = ParamsManager.composeParams("mtop.prod.category.batchDel", params);
        Observable<HttpResult<Object>> observable = mApiService.removeProductsInType(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.removeSuccess();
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

}
