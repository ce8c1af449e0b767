/*
 * Fetches system labels for a StoreDataLabelContract view. Both methods send their
 * GetSysLabelRequest under the same operation name to mApiService.getSysLabels and unwrap the list
 * with HttpResultFunc. They differ only in the callback they use, getSuccess or getChildSuccess,
 * so the request's own fields alone decide which labels come back. No progress dialog is shown,
 * and errors go only to BaseSubscriber.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.GetSysLabelRequest;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class StoreDataLabelPresenter extends BasePresenter<StoreDataLabelContract
        .View> implements StoreDataLabelContract.Presenter {

    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getSysLabel(GetSysLabelRequest request) {
        // The request object is the payload as given; this method adds no fields to it.
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.cat.sysCates", request);
        Observable<HttpResult<List<GetSysLabelResponse>>> observable = mApiService.getSysLabels(paramsMap);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<GetSysLabelResponse>>())
                .subscribe(new BaseSubscriber<List<GetSysLabelResponse>>() {
                    @Override
                    public void onNext(List<GetSysLabelResponse> result) {
                        // The list is passed on unchanged, including when it is empty.
                        mView.getSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates to the base class; the view gets no callback on failure.
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void getSysChildLabel(GetSysLabelRequest request) {
        // Uses the same operation and endpoint as getSysLabel. Nothing here adds a field, so the
        // caller's request alone must select the child labels.
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.cat.sysCates", request);
        Observable<HttpResult<List<GetSysLabelResponse>>> observable = mApiService.getSysLabels(paramsMap);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<GetSysLabelResponse>>())
                .subscribe(new BaseSubscriber<List<GetSysLabelResponse>>() {
                    @Override
                    public void onNext(List<GetSysLabelResponse> result) {
                        // Sending results to getChildSuccess keeps them apart from getSysLabel's
                        // results. With both requests in flight, each reply still reaches its own
                        // callback.
                        mView.getChildSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in getSysLabel, a failure stops at BaseSubscriber and the view is not
                        // told.
                        super.onError(e);
                    }
                }));
    }
}
