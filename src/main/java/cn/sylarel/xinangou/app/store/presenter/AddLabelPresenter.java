/*
 * Fetches product labels from "mtop.shop.prod.usualProdLabels" and passes the returned list of
 * strings to the view. It shows no progress dialog and overrides only onNext, so errors and
 * completion get BaseSubscriber's default handling.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.LabelsResult;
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

public class AddLabelPresenter extends BasePresenter<AddLabelContract.View> implements AddLabelContract.Presenter {

    /**
     * Looked up once in the constructor and reused for every getLabels call.
     */
    private ApiService mApiService;

    public AddLabelPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getLabels() {
        // The call needs no arguments of its own, so an empty map is composed with the method
        // name, and the composed map replaces it.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams = ParamsManager.composeParams("mtop.shop.prod.usualProdLabels", apiParams);
        Observable<HttpResult<LabelsResult>> observable = mApiService.getProductLabels(apiParams);
        addSubscribe(observable
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<LabelsResult>())
                .subscribe(new BaseSubscriber<LabelsResult>() {
                    @Override
                    public void onNext(LabelsResult o) {
                        // o.getLabels() is passed on as received; a null list reaches the view
                        // unchanged.
                        mView.showLabels(o.getLabels());
                    }
                })
        );
    }
}
