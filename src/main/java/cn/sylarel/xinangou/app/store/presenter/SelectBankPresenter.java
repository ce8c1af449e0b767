/*
 * Loads the user's account entries for bank selection and passes the list to the view. The request
 * sends a fixed type of 1 under the account-info API method and runs on the IO schedulers.
 * HttpResultFunc unwraps it before the subscriber sees it.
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

public class SelectBankPresenter extends BasePresenter<SelectBankContract.View> implements SelectBankContract.Presenter {
    /**
     * Package-private service proxy created once in the constructor.
     */
    ApiService mApiService;

    public SelectBankPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getBankCardList() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params = ParamsManager.composeParams("mtop.user.getAcctInfo", params);
        Observable<HttpResult<List<BankInfo>>> observable = mApiService.getBankInfo(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<List<BankInfo>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<BankInfo>>())
                .subscribe(new BaseSubscriber<List<BankInfo>>() {
                    @Override
                    public void onNext(List<BankInfo> result) {
                        // The list is passed on as received; only onNext is overridden, so errors
                        // and completion use BaseSubscriber's defaults.
                        mView.showBankCardList(result);
                    }
                }));
    }
}
