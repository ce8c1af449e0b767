/*
 * Fetches the bank list for a StoreDataBankListContract view. The request goes through
 * ParamsManager into mApiService.getBankList, HttpResultFunc unwraps the list, and onNext hands it
 * to getSuccess. No progress dialog is shown, and errors are left to BaseSubscriber's onError.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.GetBankListRequest;
import cn.sylarel.xinangou.app.store.model.response.GetBankListResponse;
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

public class StoreDataBankListPresenter extends BasePresenter<StoreDataBankListContract
        .View> implements StoreDataBankListContract.Presenter {

    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getBankList(GetBankListRequest request) {
        // The GetBankListRequest object is the payload itself; this method adds no fields of its
        // own.
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.app.getBankList", request);
        Observable<HttpResult<List<GetBankListResponse>>> observable = mApiService.getBankList(paramsMap);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<GetBankListResponse>>())
                .subscribe(new BaseSubscriber<List<GetBankListResponse>>() {
                    @Override
                    public void onNext(List<GetBankListResponse> result) {
                        // The list HttpResultFunc emits is passed on unchanged, so an empty list
                        // reaches the view through getSuccess as well.
                        mView.getSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates to the base class, so the view gets no callback on
                        // failure.
                        super.onError(e);
                    }
                }));
    }
}
