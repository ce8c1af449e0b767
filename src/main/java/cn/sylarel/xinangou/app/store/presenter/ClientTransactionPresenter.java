/*
 * Loads one month of sale-client data for the transaction screen and formats year-month labels for
 * it. getClientTransaction sends the year and month strings as a composed request, turns the
 * wrapped reply into a SaleClientResponse, and hands the graph data and client list to the view. A
 * null reply is shown as two empty lists, so the view always receives two lists. Under the Rx
 * contract a stream ends in onCompleted or onError, never both, so after the data the view gets
 * either showContent or showError.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.SaleClientResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClientTransactionPresenter extends BasePresenter<ClientTransactionContract.View>
        implements ClientTransactionContract.Presenter {

    @Override
    public void getClientTransaction(String year, String month) {
        Map<String, Object> body = new HashMap<>();
        body.put("year", year);
        body.put("month", month);
        // composeParams takes the method name and the raw fields, and its returned map replaces
        // body, so the map built above serves only as input.
        body = ParamsManager.composeParams("mtop.bill.data.getSaleClients", body);
        addSubscribe(HttpClientManager.getInstance().getApiService(ApiService.class).getSaleClientByMonth(body)
                .flatMap(new HttpResultFunc<SaleClientResponse>())
                .compose(SchedulersCompat.<SaleClientResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<SaleClientResponse>() {
                    @Override
                    public void onNext(SaleClientResponse saleClientResponse) {
                        if (saleClientResponse != null) {
                            mView.showClientTransaction(saleClientResponse.getSaleClientgraph(), saleClientResponse.getSaleClients());
                        } else {
                            mView.showClientTransaction(new ArrayList<>(), new ArrayList<>());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError();
                    }
                }));
    }

    @Override
    public String formatMonth(int year, int month) {
        // Zero-pads the year to four digits and the month to two, so month 3 appears as 03 between
        // the year and month characters.
        return String.format("%04d年%02d月", year, month);
    }
}
