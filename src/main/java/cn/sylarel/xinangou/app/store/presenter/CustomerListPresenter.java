/*
 * Pages through the online customer list and keeps the last loaded page number in mPageNo. A
 * refresh requests page 1 and replaces the view's data, while a load-more requests mPageNo + 1 and
 * appends to it. mPageNo changes only in onNext, so a failed request leaves it at the last page
 * that actually arrived, and a retry asks for the same page again.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.CustomerList;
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

public class CustomerListPresenter extends BasePresenter<CustomerListContract.View> implements CustomerListContract.Presenter {

    private int mPageNo = 1;
    private int mPageSize = 10;
    private ApiService mApiService;

    public CustomerListPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getListData(boolean isRefresh) {
        Map<String, Object> body = new HashMap<>();
        // Example: after pages 1 and 2 have loaded, mPageNo is 2, so a load-more asks for page 3
        // and a refresh asks for page 1.
        body.put("pageNo", isRefresh ? 1 : mPageNo + 1);
        body.put("pageSize", mPageSize);
        body = ParamsManager.composeParams("mtop.user.getOnlineCustomerList", body);
        Observable<HttpResult<PageData<CustomerList>>> observable = mApiService.getOnlineCustomerList(body);
        addSubscribe(observable
                .compose(SchedulersCompat.<HttpResult<PageData<CustomerList>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<CustomerList>>())
                .subscribe(new BaseSubscriber<PageData<CustomerList>>() {
                    @Override
                    public void onNext(PageData<CustomerList> customerPageData) {
                        if (isRefresh) {
                            mPageNo = 1;
                            mView.replaceData(customerPageData.getList());
                        } else {
                            mPageNo++;
                            mView.addData(customerPageData.getList());
                        }
                        // More items remain while the server's current page is below its total
                        // page count; on page 3 of 3 this is false.
                        mView.setHasMoreItems(customerPageData.getPage().getCurrentPage() < customerPageData.getPage().getTotalPage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The refresh indicator is ended only on success; an error shows the error
                        // view instead.
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }
                }));
    }
}
