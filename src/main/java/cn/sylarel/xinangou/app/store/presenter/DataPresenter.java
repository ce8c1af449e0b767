/*
 * Loads the store's overall sale data in one request and shows either the data or an error view.
 * The request body starts empty and carries only what composeParams builds around the method name.
 * No completion callback is needed because onNext has already rendered the data.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.Map;

public class DataPresenter extends BasePresenter<DataContract.View> implements DataContract.Presenter {

    @Override
    public void getSaleDatas() {
        Map<String, Object> body = new HashMap<>();
        body = ParamsManager.composeParams("mtop.bill.data.getDataAll", body);
        addSubscribe(HttpClientManager.getInstance().getApiService(ApiService.class).getStoreSaleData(body)
                .flatMap(new HttpResultFunc<SaleDataResponse>())
                .compose(SchedulersCompat.<SaleDataResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<SaleDataResponse>() {
                    @Override
                    public void onNext(SaleDataResponse response) {
                        mView.showSaleData(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs first, so the base handling still happens before the
                        // view switches to its error state.
                        mView.showErrorView();
                    }
                }));
    }
}
