/*
 * Pages through the products of one shop category and handles two per-product actions.
 * loadProductListByType keeps the page number the server last reported in mPageNo, so a refresh
 * asks for page 1 and a load-more asks for the next page. Each response tells the view whether
 * more pages remain. promoteProduct fetches share info for the share dialog, and putAwayProduct
 * sends one product id to the topublic API. Every call shows a progress dialog first and dismisses
 * it when the stream completes or fails.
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
import cn.sylarel.xinangou.lib.base.manager.ShareManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.Page;
import cn.sylarel.xinangou.lib.base.model.response.PageData;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class TypeDetailPresenter extends BasePresenter<TypeDetailContract.View> implements TypeDetailContract.Presenter {
    /**
     * Page number as last reported by the server, starting at 1. It changes only on a response, so
     * a failed load-more leaves it as is and the next load-more asks for the same page again.
     */
    private int mPageNo = 1;
    /**
     * Fixed page size sent with every request.
     */
    private int mPageSize = 10;
    private ApiService mApiService;

    public TypeDetailPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    /**
     * With isRefresh true the request asks for page 1; otherwise it asks for mPageNo + 1. For
     * example, after page 2 has loaded, the next load-more asks for page 3.
     */
    @Override
    public void loadProductListByType(String accountId, String typeId, final boolean isRefresh) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", accountId);
        params.put("shopCatgId", typeId);
        params.put("pageNo", isRefresh ? 1 : mPageNo + 1);
        params.put("pageSize", mPageSize);
        params = ParamsManager.composeParams("mtop.prod.category.list", params);
        Observable<HttpResult<PageData<TypeProduct>>> observable
                = mApiService.loadProductListByType(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<PageData<TypeProduct>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<TypeProduct>>())
                .subscribe(new BaseSubscriber<PageData<TypeProduct>>() {
                    @Override
                    public void onNext(PageData<TypeProduct> pageData) {
                        // A null page data gives no view update; the dialog and refresh state are
                        // still cleared in onCompleted.
                        if (pageData != null) {
                            mView.showTypeProductsDetail(isRefresh, pageData.getList());
                            Page page = pageData.getPage();
                            // Taken from the response rather than from the number that was
                            // requested.
                            mPageNo = page.getCurrentPage();
                            // More items remain while the current page is below the total. For
                            // example, page 3 of 5 gives true, and page 5 of 5 gives false.
                            mView.setHasMoreItems(page.getCurrentPage() < page.getTotalPage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                        // refreshComplete is also called in onError, so the refresh state ends
                        // whether the request succeeds or fails.
                        mView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                        mView.refreshComplete();
                    }
                }));
    }

    @Override
    public void promoteProduct(final TypeProduct typeProduct) {
        mView.showProgressDialog();
        // Share info is requested with the fixed value 23, and the captured product goes to the
        // dialog with the result. There is no HttpResultFunc step here because getShareInfo
        // already emits a ShareInfoResult.
        addSubscribe(ShareManager.getInstance().getShareInfo(23)
                .compose(SchedulersCompat.<ShareInfoResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ShareInfoResult>() {
                    @Override
                    public void onNext(ShareInfoResult shareInfoResult) {
                        mView.showShareDialog(shareInfoResult, typeProduct);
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
     * Sends the product id to the topublic API. onNext reports success to the view, and the list
     * is not reloaded here.
     */
    @Override
    public void putAwayProduct(String prodId) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", prodId);
        params = ParamsManager.composeParams("mtop.shop.prod.topublic", params);
        Observable<HttpResult<Object>> observable = mApiService.updateProductStatus(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.showPutAwaySuccess();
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
