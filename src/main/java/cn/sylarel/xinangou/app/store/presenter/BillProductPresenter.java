/*
 * Supports adding a product to a bill. It loads the goods names used before, fetches the stored
 * details for one chosen name, and submits the product. Each call shows the progress dialog and
 * goes through composeParams, ApiService, the IO schedulers and HttpResultFunc. The dialog is
 * dismissed on completion or error, and results reach the view only on success.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.BillGoodsRequest;
import cn.sylarel.xinangou.app.store.model.response.BillGoodsName;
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

public class BillProductPresenter extends BasePresenter<BillProductContract.View> implements BillProductContract.Presenter {
    private ApiService mApiService;

    public BillProductPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void loadHistoryGoodsNameList() {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.bill.getHistoryGoodsNameList", params);
        Observable<HttpResult<BillGoodsName>> observable = mApiService.loadHistoryGoodsNameList(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<BillGoodsName>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BillGoodsName>())
                .subscribe(new BaseSubscriber<BillGoodsName>() {
                    @Override
                    public void onNext(BillGoodsName billGoodsName) {
                        // The names are shown only when both the response and its list are
                        // non-null; otherwise the view just sees the dialog close.
                        if (billGoodsName != null && billGoodsName.getGoodsNameList() != null) {
                            mView.showHistoryGoodsNameList(billGoodsName.getGoodsNameList());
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
                        mView.dismissProgressDialog();
                    }
                }));
    }

    @Override
    public void loadHistoryProductByGoodsName(String goodsName) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("goodsName", goodsName);
        params = ParamsManager.composeParams("mtop.bill.getHistoryGoodsNameInfo", params);
        Observable<HttpResult<BillGoodsRequest>> observable = mApiService.loadHistoryProductByGoodsName(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<BillGoodsRequest>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BillGoodsRequest>())
                .subscribe(new BaseSubscriber<BillGoodsRequest>() {
                    @Override
                    public void onNext(BillGoodsRequest billGoods) {
                        // A null result leaves the view untouched apart from the dialog closing.
                        if (billGoods != null) {
                            mView.showHistoryProductInfo(billGoods);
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
                        mView.dismissProgressDialog();
                    }
                }));
    }

    @Override
    public void addBillProduct(BillGoodsRequest request, final boolean isGoBack) {
        mView.showProgressDialog();
        Map<String, Object> params = ParamsManager.composeParams("mtop.bill.confirmAddGoods", request);
        Observable<HttpResult<Object>> observable = mApiService.addBillProduct(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        mView.addProductSuccess(isGoBack);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
