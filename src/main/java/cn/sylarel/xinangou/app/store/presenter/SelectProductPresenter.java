/*
 * Supplies the product picker with shop categories and with paged products filtered by shop
 * category id and product name. The three-argument getProductList requests page 1 on refresh, or
 * otherwise the page after mPageNo. It stores the server's current page back into mPageNo after
 * each response. getCategoryList queries the current shop's categories, passing an extra "2.0"
 * argument to composeParams.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.CategorySelectResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.Page;
import cn.sylarel.xinangou.lib.base.model.response.PageData;
import cn.sylarel.xinangou.lib.base.model.response.Product;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class SelectProductPresenter extends BasePresenter<SelectProductContract.View> implements SelectProductContract.Presenter {

    /**
     * Last page number the server returned; drives the next non-refresh request.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    private int mStatus;
    private boolean mIsRefresh = true;

    ApiService mApiService;

    public SelectProductPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    @Override
    public void getProductList(final String Category, final String Productname, final boolean mIsRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", Productname);
        params.put("shopCategoryId", Category);
        // Without refresh and with mPageNo at 2, page 3 is requested.
        params.put("pageNum", mIsRefresh ? 1 : mPageNo + 1);
        params.put("pageSize", mPageSize);
        params = ParamsManager.composeParams("mtop.spread.chooseProduct", params);
        Observable<HttpResult<PageData<Product>>> observable = mApiService.getProductSelect(params);
        addSubscribe(observable.
                compose(SchedulersCompat.<HttpResult<PageData<Product>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<Product>>())
                .subscribe(new BaseSubscriber<PageData<Product>>() {
                    @Override
                    public void onNext(PageData<Product> result) {
                        // The request's category and name are passed back with the list and the
                        // refresh flag.
                        mView.showProductList(result.getList(), mIsRefresh, Category, Productname);
                        Page page = result.getPage();
                        // The counter follows the server's reported page rather than a local
                        // increment.
                        mPageNo = page.getCurrentPage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to showError; super.onError is not called here, so the
                        // base error handling does not run.
                        mView.showError();
                    }
                }));
    }

    @Override
    public void getProductList() {

    }

    @Override
    public void getCategoryList() {
        Map<String, Object> params = new HashMap<>();
        // The shop id comes from the ShopManager singleton rather than from the caller.
        params.put("shopId", ShopManager.getInstance().getShopId());
        params.put("appendNoGroup", "");
        params = ParamsManager.composeParams("mtop.shop.category.query", params, "2.0");
        Observable<HttpResult<CategorySelectResponse>> observable = mApiService.getCateSelect(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<CategorySelectResponse>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<CategorySelectResponse>())
                .subscribe(new BaseSubscriber<CategorySelectResponse>() {
                    @Override
                    public void onNext(CategorySelectResponse result) {
                        mView.showCateList(result);
                    }
                }));
    }
}
