/*
 * Loads the freight template list for a list view. getListData sends the flag as appendMore, and
 * onNext builds the rows passed to replaceData. When the response has a description, an extra hint
 * row is added at the end. onCompleted ends the refresh, while onError shows the error view.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.TransportTemplate;
import cn.sylarel.xinangou.app.store.model.response.TransportTemplateResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class TransportationTemplateListPresenter extends BasePresenter<TransportationTemplateListContract.View> implements
        TransportationTemplateListContract.Presenter {
    /**
     * Fetched once in the constructor.
     */
    private ApiService mApiService;

    public TransportationTemplateListPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getListData(boolean more) {
        Map<String, Object> params = new HashMap<>();
        params.put("appendMore", more);
        params = ParamsManager.composeParams("mtop.shop.freight.getFreightList", params);
        Observable<HttpResult<TransportTemplateResponse>> observable = mApiService.getTransportTemplateList(params);
        addSubscribe(observable
                .compose(SchedulersCompat.<HttpResult<TransportTemplateResponse>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<TransportTemplateResponse>())
                .subscribe(new BaseSubscriber<TransportTemplateResponse>() {
                    @Override
                    public void onNext(TransportTemplateResponse pageData) {
                        // A null response or a null list becomes a fresh empty ArrayList, so the
                        // hint row can still be added and replaceData never gets null. Otherwise
                        // the response's own list is used and grows in place through the add
                        // below.
                        List<TransportTemplate> vos = pageData == null || pageData.getVos() == null
                                ? new ArrayList<TransportTemplate>() : pageData.getVos();
                        if (pageData != null && !TextUtils.isEmpty(pageData.getDesc())) {
                            TransportTemplate transportTemplate = new TransportTemplate();
                            transportTemplate.setFname(pageData.getDesc());
                            // The hint row is marked by the fid "hint" and carries the description
                            // as its name, and it is always last. For example, two templates plus
                            // a description give three rows, and the third is the hint.
                            transportTemplate.setFid("hint");
                            vos.add(transportTemplate);
                        }
                        mView.replaceData(vos);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the rows are not replaced and onRefreshComplete is not called
                        // from this path.
                        mView.showErrorView();
                    }
                }));
    }
}
