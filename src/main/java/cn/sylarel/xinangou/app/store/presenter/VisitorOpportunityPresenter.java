/*
 * Pages through one buyer's sales opportunities for a list view. setUid must be called first,
 * because requestData reads mUid as "buyerId" when it builds the request. Each response either
 * replaces the list on a refresh or is appended on a load-more. The page counter only moves when a
 * page arrives.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.VisitorOpportunity;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.PageData;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

@SuppressWarnings("unchecked")
public class VisitorOpportunityPresenter extends BasePresenter<VisitorOpportunityContract.View> implements VisitorOpportunityContract.Presenter {

    /**
     * mPageNo is the last page loaded successfully. Example: after a refresh it is 1, so a
     * load-more asks for page 2 and, on success, sets it to 2. If that request fails it stays 1,
     * and a retry asks for page 2 again. The page size is fixed at 20.
     */
    private int mPageNo = 1, mPageSize = 20;
    private boolean mIsRefresh = false;
    private String mUid;
    private ApiService mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void setUid(String uid) {
        this.mUid = uid;
    }

    @Override
    public void requestData(boolean isRefresh) {
        mIsRefresh = isRefresh;
        Map<String, Object> params = new HashMap<>();
        params.put("buyerId", mUid);
        params.put("pageNum", mIsRefresh ? 1 : mPageNo + 1);
        params.put("pageSize", mPageSize);
        params = ParamsManager.composeParams("mtop.order.validNiches", params);
        Observable<HttpResult<PageData<VisitorOpportunity>>> observable = mApiService.getVisitorOpportunityList(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<VisitorOpportunity>>())
                .subscribe(new BaseSubscriber<PageData<VisitorOpportunity>>() {
                    @Override
                    public void onNext(PageData<VisitorOpportunity> visitorPageData) {
                        // Branches on the isRefresh argument captured from this call; a successful
                        // refresh also asks ShopManager to refresh visitor and fan data.
                        if (isRefresh) {
                            mPageNo = 1;
                            mView.replaceData(visitorPageData.getList());
                            ShopManager.getInstance().refreshVisitorAndFans();
                        } else {
                            mPageNo++;
                            mView.addData(visitorPageData.getList());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // onRefreshComplete runs only on completion here, not on error, where the
                        // error view is shown instead.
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
