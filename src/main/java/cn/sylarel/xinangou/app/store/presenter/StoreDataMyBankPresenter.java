/*
 * Fetches the bank accounts bound to the current user and passes the list to
 * StoreDataMyBankContract.View. getBankInfo builds its parameters from an empty map, so the
 * request carries only what ParamsManager.composeParams adds for the operation name. It then
 * unwraps the HttpResult and calls getSuccess with the payload. Only onNext is overridden, so
 * errors are left to BaseSubscriber's own handling.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class StoreDataMyBankPresenter extends BasePresenter<StoreDataMyBankContract.View> implements StoreDataMyBankContract.Presenter {

    ApiService mApiService;

    public StoreDataMyBankPresenter(){
        mApiService = (ApiService)HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getBankInfo() {
        // No caller-supplied fields: the map starts empty and composeParams adds the rest.
        Map<String, Object> param = ParamsManager.composeParams("mtop.user.getAcctInfo", new HashMap<>());
        Observable<HttpResult<List<BankInfo>>> observable = mApiService.getBankInfo(param);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<List<BankInfo>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<BankInfo>>())
                .subscribe(new BaseSubscriber<List<BankInfo>>(){

                    @Override
                    public void onNext(List<BankInfo> bankInfos) {
                        // The list is handed over as received, so an empty list still arrives
                        // through getSuccess.
                        mView.getSuccess(bankInfos);
                    }
                }));
    }
}
