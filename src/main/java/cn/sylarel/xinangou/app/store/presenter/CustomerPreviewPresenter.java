/*
 * Loads one contact's detail by contact id and passes it straight to the view. The request map
 * carries only the id, wrapped by composeParams under the contact-lookup method name. onNext
 * receives the typed CustomerDetail after the wrapped reply is converted.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.CustomerDetail;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.Map;

public class CustomerPreviewPresenter extends BasePresenter<CustomerPreViewContract.View> implements CustomerPreViewContract.Presenter {

    @Override
    public void getCustomerInfo(String cid) {
        Map<String, Object> body = new HashMap<>();
        body.put("contactId", cid);
        body = ParamsManager.composeParams("mtop.bill.getContact", body);
        addSubscribe(HttpClientManager.getInstance().getApiService(ApiService.class).getCustomerDetail(body)
                .flatMap(new HttpResultFunc<CustomerDetail>())
                .compose(SchedulersCompat.<CustomerDetail>applyIoSchedulers())
                .subscribe(new BaseSubscriber<CustomerDetail>() {
                    @Override
                    public void onNext(CustomerDetail customerDetail) {
                        // With no onError override, a failed lookup produces no view callback here
                        // and the screen keeps what it showed before.
                        mView.showCustomerDetail(customerDetail);
                    }
                }));
    }
}
