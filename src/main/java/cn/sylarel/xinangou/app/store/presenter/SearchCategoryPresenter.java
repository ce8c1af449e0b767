/*
 * Runs paged category searches for a shop by keyword, and separately flags a keyword as having no
 * suitable category. Each request builds a parameter map and wraps it with
 * ParamsManager.composeParams under a named API method. It sends the map through ApiService on the
 * IO schedulers, and HttpResultFunc unwraps the HttpResult before a BaseSubscriber registered
 * through addSubscribe receives the payload. Both search calls share mPageNo as the last loaded
 * page, so a load-more asks for mPageNo + 1. The two calls advance that counter in different ways,
 * so using both on one instance moves the same value.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.CategoryResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.Page;
import cn.sylarel.xinangou.lib.base.model.response.PageData;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class SearchCategoryPresenter extends BasePresenter<SearchCategoryContract.View> implements SearchCategoryContract.Presenter {

    /**
     * Last page number loaded; a non-refresh request asks for the page after it.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    /**
     * Service proxy obtained from HttpClientManager once in the constructor and reused by every
     * request here.
     */
    private ApiService mApiService;

    public SearchCategoryPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void searchSysCategory(final boolean isRefresh, String shopId, String word) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("word", word);
        // A refresh always restarts at page 1; otherwise, with mPageNo at 3, page 4 is requested.
        params.put("pageNum", isRefresh ? 1 : mPageNo + 1);
        params.put("pageSize", mPageSize);
        params = ParamsManager.composeParams("mtop.search.searchSysCategoryByRex", params);
        Observable<HttpResult<PageData<CategoryResponse>>> observable = mApiService.searchSysCategory(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<PageData<CategoryResponse>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<CategoryResponse>>())
                .subscribe(new BaseSubscriber<PageData<CategoryResponse>>() {
                    @Override
                    public void onNext(PageData<CategoryResponse> categoryResult) {
                        // Only a non-null, non-empty list updates paging; otherwise the blank view
                        // is shown, whether this was a refresh or a load-more.
                        if (categoryResult.getList() != null && categoryResult.getList().size() > 0) {
                            mView.showCategoryResults(isRefresh, categoryResult.getList());
                            Page page = categoryResult.getPage();
                            // Takes the page the server reports rather than incrementing locally,
                            // so the counter follows what was actually returned.
                            mPageNo = page.getCurrentPage();
                            // With current page 2 of 5 more items are allowed; with page 5 of 5
                            // loading stops.
                            mView.setHasMoreItems(page.getCurrentPage() < page.getTotalPage());
                        } else {
                            mView.showBlankView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base subscriber's error handling runs, the refresh indicator
                        // is stopped so it does not keep spinning after a failure.
                        mView.refreshComplete();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // refreshComplete is called from both onCompleted and onError.
                        mView.refreshComplete();
                    }
                }));
    }

    @Override
    public void autoSearchSysCategory(final boolean isRefresh, String shopId, String word) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("word", word);
        // Uses the same page rule as searchSysCategory but a fixed page size of 20 instead of
        // mPageSize.
        params.put("pageNum", isRefresh ? 1 : mPageNo + 1);
        params.put("pageSize", 20);
        // No page is loaded yet; the first page's onNext counts it as page 1.
        if (isRefresh) mPageNo = 0;
        // A different API method name, sent through the same searchSysCategory service call.
        params = ParamsManager.composeParams("mtop.search.autoCompleteSearchSyscate", params);
        Observable<HttpResult<PageData<CategoryResponse>>> observable = mApiService.searchSysCategory(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<PageData<CategoryResponse>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<CategoryResponse>>())
                .subscribe(new BaseSubscriber<PageData<CategoryResponse>>() {
                    @Override
                    public void onNext(PageData<CategoryResponse> categoryResult) {
                        if (categoryResult.getList() != null && categoryResult.getList().size() > 0) {
                            mView.showCategoryResults(isRefresh, categoryResult.getList());
                            // Counts pages locally instead of reading the Page object: after a
                            // refresh mPageNo goes from 0 to 1, and each load-more that returns
                            // items adds one.
                            mPageNo++;
                            // Any non-empty page keeps load-more enabled; paging stops only when a
                            // page comes back empty.
                            mView.setHasMoreItems(true);
                        } else {
                            // An empty or null list is still passed to showCategoryResults with
                            // the refresh flag, whereas searchSysCategory switches to the blank
                            // view in this case.
                            mView.showCategoryResults(isRefresh, categoryResult.getList());
                            mView.setHasMoreItems(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.refreshComplete();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.refreshComplete();
                    }
                }));
    }

    @Override
    public void markCategoryUnsuitable(String shopId, String word) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("word", word);
        params = ParamsManager.composeParams("mtop.shop.prod.cateNotFound", params);
        // The dialog appears before the request is subscribed, and both onError and onCompleted
        // dismiss it, so it closes on success or failure.
        mView.showProgressDialog("提交中");
        Observable<HttpResult<Object>> observable = mApiService.markCategoryUnsuitable(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Success is reported on the emitted item; the payload itself is ignored.
                        mView.markUnsuitableSuccess();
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
