/*
 * Fetches, for one bill id, the PDF path used for preview and the share information, and passes
 * each result to the view. Both calls build an id parameter, wrap it with
 * ParamsManager.composeParams and call the API. HttpResultFunc unwraps each result, which is
 * registered through addSubscribe.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.PDFpath;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class BillPreviewPresenter extends BasePresenter<BillPreviewContract.View> implements BillPreviewContract
        .Presenter {
    private ApiService mApiService;

    public BillPreviewPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getPDFpath(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params = ParamsManager.composeParams("mtop.bill.pdfView", params);
        Observable<HttpResult<PDFpath>> observable = mApiService.getPDFpath(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<PDFpath>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<PDFpath>())
                .subscribe(new BaseSubscriber<PDFpath>() {
                    @Override
                    public void onNext(PDFpath pdFpath) {
                        if (pdFpath != null) {
                            mView.showPDFpath(pdFpath);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showPDFError();
                    }
                }));
    }

    @Override
    public void getShareInfo(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params = ParamsManager.composeParams("mtop.bill.billShare", params, "1.0");
        addSubscribe(HttpClientManager.getInstance().getApiService()
                .getShareInfo(params)
                .flatMap(new HttpResultFunc<ShareInfoResult>())
                .compose(SchedulersCompat.<ShareInfoResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ShareInfoResult>() {
                    @Override
                    public void onNext(ShareInfoResult result) {
                        mView.showShareDialog(result);
                    }
                }));
    }
}
