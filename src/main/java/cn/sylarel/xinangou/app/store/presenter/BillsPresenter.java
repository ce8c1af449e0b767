/*
 * Implements the bill status, tips dialog and order creation requests of BillsContract. Each
 * method builds a parameter map, wraps it with ParamsManager.composeParams under an API method
 * name, sends it through the shared ApiService, unwraps the HttpResult with HttpResultFunc and
 * reports to the view from a BaseSubscriber. All three show a progress dialog before the request
 * and dismiss it on both completion and error. checkBillStatus is the only one that reports
 * failure to the view, echoing the caller's source and isCheckExpired in both its success and
 * failure callbacks.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.BillOrder;
import cn.sylarel.xinangou.app.store.model.response.BillStatus;
import cn.sylarel.xinangou.app.store.model.response.BillTipsInfo;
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

public class BillsPresenter extends BasePresenter<BillsContract.View> implements BillsContract.Presenter {

    /**
     * Created once per presenter and used by all three requests.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void checkBillStatus(final int source, final boolean isCheckExpired) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        // Maps the screen code to funcName: 1 gives "newBill", 2 "chart" and 3 "customer"; any
        // other value, such as 0, sends no funcName at all.
        switch (source) {
            case 1:
                params.put("funcName", "newBill");
                break;
            case 2:
                params.put("funcName", "chart");
                break;
            case 3:
                params.put("funcName", "customer");
                break;
        }
        params = ParamsManager.composeParams("mtop.bill.getOpenBillStatusInfo", params);

        Observable<HttpResult<BillStatus>> observable = mApiService.getOpenBillStatusInfo(params);
        addSubscribe(observable
                .compose(SchedulersCompat.<BillStatus>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BillStatus>())
                .subscribe(new BaseSubscriber<BillStatus>() {
                    @Override
                    public void onNext(BillStatus billStatus) {
                        // A null status is handled like a failed request, so the view gets
                        // checkBillStatusFail for both an empty reply and an error.
                        if (billStatus != null) {
                            mView.checkBillStatusSuccess(billStatus, source, isCheckExpired);
                        } else {
                            mView.checkBillStatusFail(source, isCheckExpired);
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
                        // Reported before the dialog is dismissed, with the same source and flag
                        // the call was made with.
                        mView.checkBillStatusFail(source, isCheckExpired);
                        mView.dismissProgressDialog();
                    }
                }));

    }

    @Override
    public void getOpenBillDialogInfo(final boolean isExpiredDialog) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        // funcType is fixed at 3 for this dialog request.
        params.put("funcType", 3);

        params = ParamsManager.composeParams("mtop.buy.ssConfirmOrder", params);

        Observable<HttpResult<BillTipsInfo>> observable = mApiService.getOpenBillDialogInfo(params);
        addSubscribe(observable
                .compose(SchedulersCompat.<BillTipsInfo>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BillTipsInfo>())
                .subscribe(new BaseSubscriber<BillTipsInfo>() {
                    @Override
                    public void onNext(BillTipsInfo BillTipsInfo) {
                        // A null payload shows no dialog; the progress dialog is still dismissed
                        // on completion.
                        if (BillTipsInfo != null) {
                            mView.showBillsDialogInfo(BillTipsInfo, isExpiredDialog);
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
    public void createBillsOrder(long comboId, String outOrderId,int funcType) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("comboId", comboId);
        params.put("outOrderId", outOrderId);
        params.put("funcType", funcType);
        params = ParamsManager.composeParams("mtop.buy.ssCreateOrder", params);

        Observable<HttpResult<BillOrder>> observable = mApiService.createBillOrder(params);
        addSubscribe(observable
                .compose(SchedulersCompat.<BillOrder>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BillOrder>())
                .subscribe(new BaseSubscriber<BillOrder>() {
                    @Override
                    public void onNext(BillOrder billOrder) {
                        // Only a non-null order reaches the view; there is no failure callback, so
                        // errors end at BaseSubscriber and the dialog dismissal.
                        if (billOrder != null) {
                            mView.createBillsOrderSuccess(billOrder);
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
}
