/*
 * Drives a fans list for the current shop: it pages through that shop's fans, builds a summary
 * sentence of today's and total fans, and fetches an ad list for the same view. requestData
 * follows a refresh/load-more scheme in which mPageNo holds the last page shown and changes only
 * when a response arrives. A refresh also asks ShopManager to refresh its visitor and fans data.
 * getAdvResult does not touch the paging state, so it can be called in any order relative to
 * requestData.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.FansPageData;
import cn.sylarel.xinangou.app.store.model.response.Visitor;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.AdvManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class FansPresenter extends BasePresenter<FansContract.View> implements FansContract.Presenter {
    private int mPageNo = 1;
    private int mPageSize = 20;
    private boolean mIsRefresh = false;
    private ApiService mApiService;

    public FansPresenter() {
        mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getAdvResult() {
        // Queries the ad list for id 1015 and passes its items to the view, switched through the
        // same IO scheduler composition as the paged request.
        addSubscribe(AdvManager.getInstance().queryAdvList(1015)
                .compose(SchedulersCompat.<AdvResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse advResponse) {
                        // A null response still reaches the view as showAdvList(null), so the view
                        // has to accept a null list.
                        if (advResponse != null) {
                            mView.showAdvList(advResponse.getItems());
                        } else {
                            mView.showAdvList(null);
                        }
                    }
                }));
    }

    @Override
    public void requestData(boolean isRefresh) {
        mIsRefresh = isRefresh;
        Map<String, Object> params = new HashMap<>();
        // The shop id is read from ShopManager each time requestData runs.
        params.put("shopId", ShopManager.getInstance().getShopId());
        // Refresh sends 1 and load-more sends mPageNo + 1; this endpoint names the field pageNo.
        params.put("pageNo", mIsRefresh ? 1 : mPageNo + 1);
        params.put("pageSize", mPageSize);
        params = ParamsManager.composeParams("mtop.shop.store.getFansList", params);
        Observable<HttpResult<FansPageData<Visitor>>> observable = mApiService.getFansList(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<FansPageData<Visitor>>())
                .subscribe(new BaseSubscriber<FansPageData<Visitor>>() {
                    @Override
                    public void onNext(FansPageData<Visitor> visitorPageData) {
                        if (isRefresh) {
                            mPageNo = 1;
                            mView.replaceData(visitorPageData.getList());
                            // Only a successful refresh asks ShopManager to refresh visitor and
                            // fans data; load-more pages do not.
                            ShopManager.getInstance().refreshVisitorAndFans();
                        } else {
                            mPageNo++;
                            mView.addData(visitorPageData.getList());
                        }
                        // The summary is rebuilt from the page info of every response, refresh or
                        // load-more: with todayAdd 3 and totalCount 50 it starts with the
                        // today-added clause for 3 and ends with the total clause for 50, and with
                        // todayAdd 0 the first clause is left out.
                        StringBuilder buffer = new StringBuilder();
                        if (visitorPageData.getPage().getTodayAdd() > 0) {
                            buffer.append(String.format("今日新增%d位粉丝，", visitorPageData.getPage().getTodayAdd()));
                        }
                        buffer.append(String.format("共%d位粉丝关注商铺！", visitorPageData.getPage().getTotalCount()));
                        mView.showVisitorTotal(buffer.toString());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e){
                        super.onError(e);
                        mView.showErrorView();
                    }
                }));
    }

}
