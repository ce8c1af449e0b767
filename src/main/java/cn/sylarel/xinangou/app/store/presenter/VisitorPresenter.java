/*
 * Feeds the shop's visitor list screen. getAdvResult loads an advert list for a fixed slot number,
 * and requestData pages through the visitors of the current shop, whose id comes from ShopManager.
 * Paging keeps mPageNo as the last page loaded, and each successful page also updates the visitor
 * total text.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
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
import cn.sylarel.xinangou.lib.base.model.response.PageData;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class VisitorPresenter extends BasePresenter<VisitorContract.View> implements VisitorContract.Presenter {

    private int mPageNo = 1, mPageSize = 20;
    private boolean mIsRefresh = false;
    private ApiService mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);

    /**
     * A null response is passed on as showAdvList(null), so the view must accept a null list; with
     * no onError override, failures get only the base subscriber handling.
     */
    @Override
    public void getAdvResult() {
        addSubscribe(AdvManager.getInstance().queryAdvList(1016)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse advResponse) {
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
        params.put("shopId", ShopManager.getInstance().getShopId());
        // The key here is "pageNo". A refresh asks for page 1 and a load-more asks for mPageNo +
        // 1. mPageNo advances in onNext only after a page arrives; for example, after a refresh
        // and two successful load-mores it is 3.
        params.put("pageNo", mIsRefresh ? 1 : mPageNo + 1);
        params.put("pageSize", mPageSize);
        params = ParamsManager.composeParams("mtop.shop.store.getVisitorsList", params);
        Observable<HttpResult<PageData<Visitor>>> observable = mApiService.getVisitorList(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<Visitor>>())
                .subscribe(new BaseSubscriber<PageData<Visitor>>() {
                    @Override
                    public void onNext(PageData<Visitor> visitorPageData) {
                        if (isRefresh) {
                            mPageNo = 1;
                            mView.replaceData(visitorPageData.getList());
                            ShopManager.getInstance().refreshVisitorAndFans();
                        } else {
                            mPageNo++;
                            mView.addData(visitorPageData.getList());
                        }
                        // The total is rewritten on every page, refresh or not; with a totalCount
                        // of 35 the text reads 共35位采购商访问商铺！.
                        mView.showVisitorTotal(String.format("共%d位采购商访问商铺！", visitorPageData.getPage().getTotalCount()));
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onRefreshComplete();
                    }

                    // A failure shows the error view; onRefreshComplete is called only from
                    // onCompleted.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }
                }));
    }
}
