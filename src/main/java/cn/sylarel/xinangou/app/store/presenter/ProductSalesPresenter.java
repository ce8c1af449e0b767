/*
 * Loads one month's product sales ranking and formats month labels for the sales screen.
 * getProductSales sends the year and month strings and passes the chart list and the full list to
 * the view. It then calls showContent on completion or showError on failure.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;
import cn.sylarel.xinangou.app.store.model.response.SaleGoodsResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductSalesPresenter extends BasePresenter<ProductSalesContract.View> implements ProductSalesContract.Presenter {
    @Override
    public void getProductSales(String year, String month) {
        Map<String, Object> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        Map<String, Object> parameters = ParamsManager.composeParams("mtop.bill.data.getSaleGoods", params);
        // The service is looked up on each call instead of being held in a field.
        ApiService apiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);
        addSubscribe(apiService.getSaleGoodsRankByMonth(parameters)
                .flatMap(new HttpResultFunc<SaleGoodsResponse>())
                .compose(SchedulersCompat.<SaleGoodsResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<SaleGoodsResponse>() {
                    @Override
                    public void onNext(SaleGoodsResponse saleGoodsResponse) {
                        // A null response still reaches the view, as two empty lists, so the
                        // screen is cleared rather than left stale.
                        if (null != saleGoodsResponse) {
                            mView.showProductSales(saleGoodsResponse.getSaleGoodgraph(),saleGoodsResponse.getSaleGoods());
                        } else {
                            mView.showProductSales(new ArrayList<SaleDataResponse.SaleGoodBean>(), new ArrayList<SaleDataResponse.SaleGoodBean>());
                        }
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
        // Pads the year to at least four digits and the month to two, followed by the literal 年
        // and 月; month 3 becomes "03".
        return String.format("%04d年%02d月", year, month);
    }
}
