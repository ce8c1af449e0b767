/*
 * Loads a paged, sortable list of the shop's own products and runs actions on single products,
 * reporting each result to the bound view. A single ProductListRequest holds the filter, the sort
 * direction and the page number. setStatus, toggleSortType and toggleIsMainProduct change that
 * request, and the two toggles then call requestData(true) to reload from page 1. requestData
 * moves the page number before each call, replaces it with the server's current page on success
 * and puts the earlier number back on failure. promoteProduct fetches share info for a share
 * dialog, and updateProductStatus sends one status change and posts a ProductChangedEvent when it
 * succeeds.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.ProductAction;
import cn.sylarel.xinangou.app.store.model.event.ProductChangedEvent;
import cn.sylarel.xinangou.app.store.model.request.ProductListRequest;
import cn.sylarel.xinangou.app.store.model.response.Product;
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

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ProductListPresenter
        extends BasePresenter<ProductListContract.View>
        implements ProductListContract.Presenter {

    /**
     * Page size applied to the request once, in the constructor, so every list call asks for this
     * many products.
     */
    private static int PAGE_SIZE = 10;
    /**
     * Direction values written into the request; toggleSortType switches between this one and
     * SORT_DESC.
     */
    public static final int SORT_ASC = 1;
    public static final int SORT_DESC = -1;
    /**
     * Shared request state that requestData sends as-is, so filter and sort changes made by the
     * other methods carry into every later page load.
     */
    private ProductListRequest mRequest;
    private ApiService mApiService;
    /**
     * Holds the flag of the latest requestData call.
     */
    private boolean mIsRefresh;

    /**
     * Starts on page 1 in descending order with no status filter set, so nothing is fetched until
     * requestData is called.
     */
    public ProductListPresenter() {
        mIsRefresh = false;
        mRequest = new ProductListRequest();
        mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);
        mRequest.setPageSize(PAGE_SIZE);
        mRequest.setPageNum(1);
        mRequest.setDirection(SORT_DESC);
    }

    /**
     * Only changes the filter; the list is not reloaded until requestData is called.
     */
    public void setStatus(int status) {
        mRequest.setStatus(status);
    }

    public ProductListRequest getRequest() {
        return mRequest;
    }

    @Override
    public void toggleSortType() {
        // Any direction other than SORT_ASC becomes SORT_ASC, so an unexpected value still ends up
        // in a known state after one toggle.
        if (mRequest.getDirection() == SORT_ASC) {
            mRequest.setDirection(SORT_DESC);
        } else {
            mRequest.setDirection(SORT_ASC);
        }
        // The view's sort indicator is updated before the reload starts, so it changes even if the
        // request later fails.
        mView.updateSort();
        this.requestData(true);
    }

    @Override
    public void toggleIsMainProduct(boolean isMain) {
        // Sends the string "true" to filter to main products; false sends an empty string rather
        // than "false".
        mRequest.setOnlyMain(isMain ? "true" : "");
        this.requestData(true);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        this.mIsRefresh = isRefresh;
        Map<String, Object> map = new HashMap<>();
        // Saved so that onError can undo the page change made on the next line.
        final int previousPageNum = mRequest.getPageNum();
        // A refresh starts over at the first page, otherwise the next page is loaded
        mRequest.setPageNum(mIsRefresh ? 1 : mRequest.getPageNum() + 1);
        // The method name and the whole request object are combined into the parameter map that
        // the API call sends.
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.prod.myprod", mRequest);
        Observable<HttpResult<PageData<Product>>> observable = mApiService.getProductList(params);
        // Runs on the IO schedulers. HttpResultFunc turns each HttpResult into its PageData
        // payload, and a failed result goes to onError. addSubscribe registers the subscription
        // with the base presenter.
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<PageData<Product>>>applyIoSchedulers())
                                .flatMap(new HttpResultFunc<PageData<Product>>())
                                .subscribe(new BaseSubscriber<PageData<Product>>() {
                                    @Override
                                    public void onNext(PageData<Product> productPageData) {
                                        // isRefresh is the value passed to this call, so a later
                                        // requestData call does not change which branch runs.
                                        if (isRefresh) {
                                            mView.replaceData(productPageData.getList());
                                        } else {
                                            mView.addData(productPageData.getList());
                                        }
                                        Page page = productPageData.getPage();
                                        // The page number is overwritten with the page the server
                                        // reports, so the next load-more continues from what was
                                        // actually returned.
                                        mRequest.setPageNum(page.getCurrentPage());
                                        // More pages exist while the current page is below the
                                        // total: currentPage 2 of totalPage 5 gives true, and 5 of
                                        // 5 gives false.
                                        mView.setHasMoreItems(page.getCurrentPage() < page.getTotalPage());
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        // Called after a refresh and after a load-more alike, so
                                        // the view stops any loading indicator in both cases.
                                        mView.onRefreshComplete();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        super.onError(t);
                                        // Undoes the increment. For example, if page 2 is loaded,
                                        // a load-more sets 3 and fails; the number returns to 2,
                                        // so the next load-more asks for page 3 again.
                                        mRequest.setPageNum(previousPageNum);
                                        if (mView != null) {
                                            mView.showErrorView();
                                        }
                                    }
                                }));
    }

    @Override
    public void promoteProduct(final Product product) {
        // The progress dialog is dismissed in both onCompleted and onError.
        mView.showProgressDialog();
        addSubscribe(ShareManager.getInstance()
                                 .getShareInfo(23)
                                 .compose(SchedulersCompat.<ShareInfoResult>applyIoSchedulers())
                                 .subscribe(new BaseSubscriber<ShareInfoResult>() {
                                     @Override
                                     public void onNext(ShareInfoResult shareInfoResult) {
                                         // The dialog receives both the fetched share info and the
                                         // product passed to promoteProduct.
                                         mView.showShareDialog(shareInfoResult, product);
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
                                     }
                                 }));
    }

    @Override
    public void updateProductStatus(Product product, final ProductAction action) {
        mView.showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        // Only the product id is sent; the action is expressed by the method name chosen below.
        map.put("id", product.getId());
        // UP and TO_PUBLIC map to the same method name. For an action with no case, the map is
        // left uncomposed and holds only the id.
        switch (action) {
            case UP:
                map = ParamsManager.composeParams("mtop.shop.prod.topublic", map);
                break;
            case DOWN:
                map = ParamsManager.composeParams("mtop.shop.prod.tounshelve", map);
                break;
            case TO_PRIVATE:
                map = ParamsManager.composeParams("mtop.shop.prod.toprotected", map);
                break;
            case TO_PUBLIC:
                map = ParamsManager.composeParams("mtop.shop.prod.topublic", map);
                break;
            case DELETE:
                map = ParamsManager.composeParams("mtop.shop.prod.toinvisible", map);
                break;
            case SET_MAIN:
                map = ParamsManager.composeParams("mtop.shop.toMainProd", map);
                break;
            case CANCEL_MAIN:
                map = ParamsManager.composeParams("mtop.shop.cancelMainProd", map);
                break;
            default:
                break;
        }
        addSubscribe(mApiService.updateProductStatus(map)
                                .compose(SchedulersCompat.applyIoSchedulers())
                                .flatMap(new HttpResultFunc<>())
                                .subscribe(new BaseSubscriber<Object>() {
                                    @Override
                                    public void onNext(Object o) {
                                        // Posted on the default EventBus, so any registered
                                        // subscriber can react to the product change.
                                        EventBus.getDefault().post(new ProductChangedEvent());
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        // The success callback runs on completion, after onNext
                                        // has posted the event.
                                        mView.updateProductStatusSuccess(action);
                                        mView.dismissProgressDialog();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        // An ApiException whose result code is "main_prod_limited"
                                        // shows the server's message in a limit dialog instead of
                                        // the base error handling. Every other error is passed to
                                        // BaseSubscriber.onError.
                                        if (t instanceof ApiException) {
                                            Result result = ((ApiException)t).getResult();
                                            String code = result.getCode();
                                            if (TextUtils.equals("main_prod_limited", code)) {
                                                mView.showLimitDialog(result.getMessage());
                                            } else {
                                                super.onError(t);
                                            }
                                        } else {
                                            super.onError(t);
                                        }
                                        // The dialog is dismissed on every error path, whichever
                                        // branch ran above.
                                        if (mView != null) {
                                            mView.dismissProgressDialog();
                                        }
                                    }
                                }));
    }
}
