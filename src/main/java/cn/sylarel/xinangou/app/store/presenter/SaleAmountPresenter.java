/*
 * Loads one month's sale amount and formats month labels. getSaleAmount sends the year and month
 * strings, passes the unwrapped response to the view, and then calls showContent on completion or
 * showError on failure.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.SaleAmountResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.Map;

public class SaleAmountPresenter extends BasePresenter<SaleAmountContract.View> implements SaleAmountContract.Presenter {
    @Override
    public void getSaleAmount(String year, String month) {
        Map<String, Object> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        Map<String, Object> parameters = ParamsManager.composeParams("mtop.bill.data.getSaleAmount", params);
        // The service is looked up on each call instead of being held in a field.
        ApiService apiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);
        addSubscribe(apiService.getSaleAmountByMonth(parameters)
                .flatMap(new HttpResultFunc<SaleAmountResponse>())
                .compose(SchedulersCompat
                        .<SaleAmountResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<SaleAmountResponse>() {
                    @Override
                    public void onNext(SaleAmountResponse saleAmountResponse) {
                        // The response is passed on with no null check.
                        mView.showSaleAmount(saleAmountResponse);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.showContent();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.showError();
                    }
                }));
    }

    @Override
    public String formatMonth(int year, int month) {
        // Pads the year to at least four digits and the month to two, followed by 年 and 月; month 3
        // becomes "03".
        return String.format("%04d年%02d月", year, month);
    }
}
