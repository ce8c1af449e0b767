/*
 * Builds a "mtop.cat.sysCates" request for level 1 and unwraps the result through HttpResultFunc.
 * It runs the call on the IO schedulers and hands the category list to the view. The subscription
 * is registered with addSubscribe on the base presenter. A new request goes out on each call to
 * getCategoryList, and earlier results are not cached.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the first level of the system category tree for the category list.
 */
public class CategoryManagerPresenter extends BasePresenter<CategoryManagerContract.View> implements CategoryManagerContract.Presenter {

    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getCategoryList() {
        Map<String, Object> params = new HashMap<>();
        params.put("level", 1);
        // The composed map replaces params, so the level has to be put in before this call, or it
        // would be missing from the request.
        params = ParamsManager.composeParams("mtop.cat.sysCates", params);
        addSubscribe(mApiService.getSysLabels(params)
                .flatMap(new HttpResultFunc<List<GetSysLabelResponse>>())
                .compose(SchedulersCompat.<List<GetSysLabelResponse>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<GetSysLabelResponse>>() {
                    @Override
                    public void onNext(List<GetSysLabelResponse> categories) {
                        // Only onNext is overridden, so failures are left to BaseSubscriber and
                        // the view is told nothing here.
                        mView.showCategory(categories);
                    }
                }));
    }
}
