/*
 * Loads pages of evaluation entries for a given uid and hands them to a list view, replacing the
 * list on refresh and appending on load-more. requestData builds the paging parameters, wraps them
 * through ParamsManager under the mtop.order.brd method and subscribes to the ApiService call.
 * HttpResultFunc unwraps the HttpResult before onNext. mPageNo is the state shared between calls:
 * it records the last page shown, so the next load-more asks for the page after it.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.EvaluateEntity;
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

public class EvaluatePresenter extends BasePresenter<EvaluateContract.View> implements EvaluateContract.Presenter{

    /**
     * Page most recently delivered to the view; it changes only in onNext, so a failed request
     * leaves it as it was and the same page is asked for again on the next load-more.
     */
    private int mPageNo = 1;
    private int mPageSize = 20;
    private boolean mIsRefresh = false;
    private ApiService mApiService;

    public EvaluatePresenter() {
        mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void requestData(boolean isRefresh,String uid) {
        mIsRefresh = isRefresh;
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        // Refresh requests page 1 and load-more requests mPageNo + 1, so after a refresh (mPageNo
        // 1) the next load-more asks for page 2.
        params.put("pageNum", mIsRefresh ? 1 : mPageNo + 1);
        params.put("pageSize", mPageSize);
        params = ParamsManager.composeParams("mtop.order.brd", params);
        Observable<HttpResult<PageData<EvaluateEntity>>> observable = mApiService.getEvaluate(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<PageData<EvaluateEntity>>())
                .subscribe(new BaseSubscriber<PageData<EvaluateEntity>>() {
                    @Override
                    public void onNext(PageData<EvaluateEntity> visitorPageData) {
                        // Branches on the isRefresh argument captured by this subscriber, not on
                        // mIsRefresh, so a later call that changes mIsRefresh does not change how
                        // this response is applied.
                        if (isRefresh) {
                            mPageNo = 1;
                            mView.replaceData(visitorPageData.getList());
                        } else {
                            mPageNo++;
                            mView.addData(visitorPageData.getList());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Runs only when the stream completes normally; on failure the view gets
                        // showErrorView instead.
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
