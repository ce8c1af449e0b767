/*
 * Drives the bill list screen: it pages through sales bills from the server, deletes a bill, and
 * loads or clears the saved search words. Each request builds a parameter map and wraps it with
 * ParamsManager.composeParams under a method name. It then calls ApiService, runs the call through
 * SchedulersCompat.applyIoSchedulers and unwraps the HttpResult with HttpResultFunc. The
 * subscription is registered through addSubscribe, and results go back to mView. The only state
 * kept between calls is mPageNo, which decides which page the next non-refresh load asks for.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.Bill;
import cn.sylarel.xinangou.app.store.model.response.BillHistory;
import cn.sylarel.xinangou.app.store.model.response.BillPageData;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.Page;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class BillListPresenter extends BasePresenter<BillListContract.View> implements BillListContract.Presenter {
    /**
     * Last page number the server reported in loadBillList; starts at 1 and is replaced by
     * page.getCurrentPage() after each successful load.
     */
    private int mPageNo = 1;
    /**
     * Rows per page, sent as pageSize on every list request.
     */
    private int mPageSize = 10;
    private ApiService mApiService;

    public BillListPresenter() {
        // The ApiService is obtained once from HttpClientManager.getInstance(), and every request
        // in this presenter goes through it.
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void loadBillList(String searchWord, String payStatus, final boolean isRefresh) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("searchWord", searchWord);
        // A refresh always asks for page 1; otherwise the page after mPageNo. Example: after the
        // server reported page 2, a load-more asks for page 3, while a refresh asks for page 1
        // whatever mPageNo holds.
        params.put("pageNo", isRefresh ? 1 : mPageNo + 1);
        params.put("payStatus", payStatus);
        params.put("pageSize", mPageSize);
        params = ParamsManager.composeParams("mtop.bill.getBillSaleList", params);
        Observable<HttpResult<BillPageData<Bill>>> pageObservable = mApiService.loadBillListInfo(params);
        // The scheduler transform is applied first, then HttpResultFunc unwraps the HttpResult so
        // onNext receives the BillPageData itself.
        addSubscribe(pageObservable.compose(SchedulersCompat.<HttpResult<BillPageData<Bill>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BillPageData<Bill>>())
                .subscribe(new BaseSubscriber<BillPageData<Bill>>() {
                    @Override
                    public void onNext(BillPageData<Bill> pageData) {
                        // A null body leaves both mPageNo and the shown list unchanged.
                        if (pageData != null) {
                            // The renew view is updated only when the server sends a remark, and
                            // it gets the remark's isShow flag along with the remark.
                            if (pageData.getRemark() != null) {
                                mView.showRenewView(pageData.getRemark().isShow(), pageData.getRemark());
                            }
                            // isRefresh, captured as final by this subscriber, is handed back with
                            // the rows so the view knows which kind of load produced them.
                            mView.showBillList(isRefresh, pageData.getList());
                            Page page = pageData.getPage();
                            // Stores the page the server returned rather than the one requested,
                            // so the next load-more follows the server's numbering.
                            mPageNo = page.getCurrentPage();
                            // More items exist while the current page is below the total. Example:
                            // currentPage 2 of totalPage 3 gives true; currentPage 3 of 3 gives
                            // false.
                            mView.setHasMoreItems(page.getCurrentPage() < page.getTotalPage());
                        }
                    }

                    // Success and error both dismiss the dialog and call refreshComplete; only the
                    // error path also calls showError.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                        mView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                        mView.showError();
                        mView.refreshComplete();
                    }
                }));
    }

    @Override
    public void deleteBill(String billId, final int position) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", billId);
        params = ParamsManager.composeParams("mtop.bill.deleteBillSale", params);
        Observable<HttpResult<Object>> deleteObservable = mApiService.deleteBill(params);
        addSubscribe(deleteObservable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        mView.deleteBillSuccess(position);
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
    public void getSearchHistory() {
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.bill.getSearchWordsOpenBill", params);
        addSubscribe(mApiService.getSearchHistory(params)
                .compose(SchedulersCompat.<HttpResult<BillHistory>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BillHistory>())
                .subscribe(new BaseSubscriber<BillHistory>() {
                    @Override
                    public void onNext(BillHistory billHistory) {
                        mView.showHistory(billHistory.getHistorySearchWords());
                    }
                }));
    }

    @Override
    public void clearHistory() {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.bill.deleteSearchWordsOpenBill", params);
        addSubscribe(mApiService.flushSubscribe(params)
                .compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        getSearchHistory();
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
