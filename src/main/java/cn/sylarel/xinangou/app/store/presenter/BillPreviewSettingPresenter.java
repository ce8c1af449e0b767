/*
 * Loads and saves the clause settings shown on bill previews. Each method shows the progress
 * dialog and sends its request through composeParams and ApiService on the IO schedulers. The
 * HttpResult is unwrapped with HttpResultFunc and success is reported to the view. The dialog is
 * dismissed on completion or error, and an error produces no other view callback.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.ClauseSet;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class BillPreviewSettingPresenter extends BasePresenter<BillPreviewSettingContract.View>
        implements BillPreviewSettingContract.Presenter {
    private ApiService mApiService;

    public BillPreviewSettingPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void initClause() {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.bill.getDisplayClause", params);
        Observable<HttpResult<ClauseSet>> observable = mApiService.initClause(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<ClauseSet>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<ClauseSet>())
                .subscribe(new BaseSubscriber<ClauseSet>() {
                    @Override
                    public void onNext(ClauseSet o) {
                        mView.initSuccess(o);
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
    public void saveClause(String showAll, String clauseContent, String show) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("content", clauseContent);
        params.put("display", showAll);
        params.put("bankCard", show);
        params = ParamsManager.composeParams("mtop.bill.saveClauseContent", params);
        Observable<HttpResult<Object>> observable = mApiService.saveClauseContent(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // saveSuccess is the only signal the view gets that the settings were
                        // stored.
                        mView.saveSuccess();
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
