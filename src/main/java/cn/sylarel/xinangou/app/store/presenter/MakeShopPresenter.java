/*
 * Fetches a configuration response that carries a list of company strings and passes that list to
 * the view. getCompanyList sends a parameter map for mtop.shop.guide.cfg, unwraps the HttpResult
 * with HttpResultFunc and applies the IO scheduler composition before subscribing.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.CompanyListResult;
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

public class MakeShopPresenter extends BasePresenter<MakeShopContract.View> implements MakeShopContract.Presenter {

    @Override
    public void getCompanyList() {
        // The map starts empty; composeParams turns it into the request for the named method.
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.shop.guide.cfg", params);
        Observable<HttpResult<CompanyListResult>> observable = ((ApiService) HttpClientManager.getInstance()
                .getApiService(ApiService.class)).getCompanyList(params);
        // Here the HttpResult is unwrapped before the scheduler composition is applied, the
        // reverse of the order used in the other presenters.
        addSubscribe(observable.flatMap(new HttpResultFunc<CompanyListResult>())
                .compose(SchedulersCompat.<CompanyListResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<CompanyListResult>() {
                    @Override
                    public void onNext(CompanyListResult companyListResult) {
                        // A null result produces no view call, so the view keeps whatever
                        // companies it already shows.
                        if (companyListResult != null) {
                            mView.showCompany(companyListResult.getList());
                        }
                    }
                }));
    }
}
