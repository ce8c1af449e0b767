/*
 * Checks whether the shop has at least one freight template. getListData shows a progress dialog,
 * posts the flag as appendMore to the freight-list API, and reports either true with the first
 * template or false with null. The dialog is dismissed from onCompleted or onError, whichever ends
 * the stream.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.TransportTemplateResponse;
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

public class TemplateStatePresenter extends BasePresenter<TemplateStateContract.View> implements
        TemplateStateContract.Presenter {
    /**
     * Fetched once in the constructor and reused by every call.
     */
    private ApiService mApiService;

    public TemplateStatePresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getListData(boolean isEdit) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("appendMore", isEdit);
        params = ParamsManager.composeParams("mtop.shop.freight.getFreightList", params);
        Observable<HttpResult<TransportTemplateResponse>> observable = mApiService.getTransportTemplateList(params);
        addSubscribe(observable
                .compose(SchedulersCompat.<HttpResult<TransportTemplateResponse>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<TransportTemplateResponse>())
                .subscribe(new BaseSubscriber<TransportTemplateResponse>() {
                    // Only the first element of getVos() is passed on. For example, a response
                    // with three templates gives getDataSuccess(true, first). A null response or a
                    // null or empty list gives getDataSuccess(false, null).
                    @Override
                    public void onNext(TransportTemplateResponse pageData) {
                        if (pageData != null && !CollectionUtils.isNullOrEmpty(pageData.getVos())) {
                            mView.getDataSuccess(true, pageData.getVos().get(0));
                        } else {
                            mView.getDataSuccess(false, null);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    // On error getDataSuccess is never called, so the view only sees the dialog
                    // dismissed.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
