/*
 * Presenter for the brand screen. It holds an ApiService obtained when it is constructed and sends
 * no requests of its own.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;

public class StoreDataBrandPresenter extends BasePresenter<StoreDataBrandContract
        .View> implements StoreDataBrandContract.Presenter {

    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
}
