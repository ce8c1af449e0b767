/*
 * Searches a seller's products by keyword page by page, opens a share dialog for a product, and
 * changes a product's shelf, visibility, main or deleted status. requestData tracks the last
 * loaded page in mPageNo and has the view replace or append the list, and requestDataDelay runs a
 * refresh search after one second. Status changes send the API method chosen by the action and
 * post a ProductChangedEvent on the default EventBus when the server answers. One server error
 * code gets a limit dialog. Every request is registered with addSubscribe and runs on the IO
 * schedulers.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.ProductAction;
import cn.sylarel.xinangou.app.store.model.event.ProductChangedEvent;
import cn.sylarel.xinangou.app.store.model.response.ProductSearch;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.ApiException;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.ShareManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.Page;
import cn.sylarel.xinangou.lib.base.model.response.PageData;
import cn.sylarel.xinangou.lib.base.model.response.Result;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public class SearchProductPresenter extends BasePresenter<SearchProductContract.View> implements SearchProductContract.Presenter {
    /**
     * Last page the server reported as loaded; load-more requests ask for the page after it.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    /**
     * Holds the mode of the latest call. Each response replaces or appends according to the call
     * that made it.
     */
    private boolean mIsRefresh = false;

    private ApiService mApiService;

    public SearchProductPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void requestData(String name, final boolean isRefresh) {
        // The field is written first and read for the page choice below, while the subscriber
        // reads the final isRefresh parameter captured for this call.
        mIsRefresh = isRefresh;
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", name);
        // A refresh asks for page 1; otherwise, with mPageNo at 2, page 3 is requested.
        params.put("pageNo", mIsRefresh ? 1 : mPageNo + 1);
        params.put("pageSize", mPageSize);
        params = ParamsManager.composeParams("mtop.search.getSellerProducts", params);
        Observable<HttpResult<PageData<ProductSearch>>> observable = mApiService.searchProductList(params);
        addSubscribe(observable.
                compose(SchedulersCompat.<HttpResult<PageData<ProductSearch>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<ProductSearch>>())
                .subscribe(new BaseSubscriber<PageData<ProductSearch>>() {
                    @Override
                    public void onNext(PageData<ProductSearch> productPageData) {
                        if (isRefresh) {
                            mView.replaceData(productPageData.getList());
                        } else {
                            mView.addData(productPageData.getList());
                        }
                        Page page = productPageData.getPage();
                        // The server's current page becomes the counter; with page 3 of 3, the
                        // next line turns load-more off.
                        mPageNo = page.getCurrentPage();
                        mView.setHasMoreItems(page.getCurrentPage() < page.getTotalPage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The refresh indicator is stopped here on completion; the error path
                        // below shows the error view instead and does not call onRefreshComplete.
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.showErrorView();
                        }
                    }
                }));
    }

    @Override
    public void promoteProduct(final ProductSearch productSearch) {
        // The progress dialog covers the share-info request; onCompleted and onError both dismiss
        // it.
        mView.showProgressDialog();
        // The ShareManager stream is not passed through HttpResultFunc, so the subscriber receives
        // the ShareInfoResult directly.
        addSubscribe(ShareManager.getInstance().getShareInfo(23)
                .compose(SchedulersCompat.<ShareInfoResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ShareInfoResult>() {
                    @Override
                    public void onNext(ShareInfoResult result) {
                        // The product given to promoteProduct is captured and passed to the dialog
                        // together with the share info.
                        mView.showShareDialog(result, productSearch);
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

    @Override
    public void requestDataDelay(final String name) {
        // Waits one second, then runs requestData as a refresh with the same name. Each call
        // subscribes its own timer, so several quick calls each fire a search.
        addSubscribe(Observable.timer(1, TimeUnit.SECONDS)
                .compose(SchedulersCompat.<Long>applyIoSchedulers())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        requestData(name, true);
                    }
                }));
    }

    @Override
    public void updateProductStatus(ProductSearch productSearch, final ProductAction action) {
        // The dialog is shown before the request; both terminal callbacks dismiss it.
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        // Only the product id is sent; the action chooses the API method name in the switch.
        params.put("id", productSearch.getId());
        switch (action) {
            case DOWN:
                params = ParamsManager.composeParams("mtop.shop.prod.tounshelve", params);
                break;
            // UP and TO_PUBLIC compose the same API method name.
            case UP:
                params = ParamsManager.composeParams("mtop.shop.prod.topublic", params);
                break;
            case SET_MAIN:
                params = ParamsManager.composeParams("mtop.shop.toMainProd", params);
                break;
            case CANCEL_MAIN:
                params = ParamsManager.composeParams("mtop.shop.cancelMainProd", params);
                break;
            case TO_PUBLIC:
                params = ParamsManager.composeParams("mtop.shop.prod.topublic", params);
                break;
            case TO_PRIVATE:
                params = ParamsManager.composeParams("mtop.shop.prod.toprotected", params);
                break;
            case DELETE:
                params = ParamsManager.composeParams("mtop.shop.prod.toinvisible", params);
                break;
        }
        addSubscribe(mApiService.updateProductStatus(params)
                .compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // A successful response posts a ProductChangedEvent on the default
                        // EventBus for any registered listeners.
                        EventBus.getDefault().post(new ProductChangedEvent());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The view learns of success in onCompleted, after the event posted in
                        // onNext, and before the dialog closes.
                        mView.updateProductStatusSuccess(action);
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An ApiException whose result code is "main_prod_limited" shows the
                        // server's message in the limit dialog and skips the base error handling;
                        // every other error goes to super.onError.
                        if (e instanceof ApiException) {
                            Result result = ((ApiException) e).getResult();
                            String code = result.getCode();
                            if (TextUtils.equals("main_prod_limited", code)) {
                                mView.showLimitDialog(result.getMessage());
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // The dialog is dismissed after either branch.
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }
                }));
    }
}
