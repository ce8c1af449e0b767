/*
 * Sends online-customer requests through one ApiService fetched in the constructor. Add and edit
 * pass the whole request object to their methods, while the info lookup builds a two-entry map.
 * Every call shows a progress dialog first and dismisses it on completion or error. On failure,
 * the lookup shows the server's message in a dialog for two error codes instead of taking the
 * default error path.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.AddOnlineCustomerRequest;
import cn.sylarel.xinangou.app.store.model.response.CustomerInfo;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.ApiException;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.Result;

import java.util.HashMap;
import java.util.Map;

public class AddOnlineCustomerPresenter extends BasePresenter<AddOnlineCustomerContract.View>
        implements AddOnlineCustomerContract.Presenter {
    /**
     * These codes are Strings, so callers comparing them must use equals or TextUtils.equals
     * rather than ==.
     */
    public static final String ADD_CUSTOMER = "1";
    public static final String GET_CUSTOMER = "2";
    public static final String EDIT_CUSTOMER = "3";
    /**
     * Final and set once in the constructor, so all three requests share the same service
     * instance.
     */
    private final ApiService mApiService;

    public AddOnlineCustomerPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void addOnlineCustomer(AddOnlineCustomerRequest request) {
        mView.showProgressDialog();
        // Same pipeline as editOnlineCustomer but with a different method name and ApiService
        // call; the view gets addCustomerSuccess when a result arrives.
        Map params = ParamsManager.composeParams("mtop.user.addOnlineCustomer", request);
        addSubscribe(mApiService.addToCustomer(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.addCustomerSuccess();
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
    public void editOnlineCustomer(AddOnlineCustomerRequest request) {
        mView.showProgressDialog();
        // Edits go to "mtop.user.updateCustomerOnlineInfo" through addEditOnlineCustomer, an
        // ApiService call separate from the one used for adding.
        Map params = ParamsManager.composeParams("mtop.user.updateCustomerOnlineInfo", request);
        addSubscribe(mApiService.addEditOnlineCustomer(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.editCustomerSuccess();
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
    public void getCustomerOnlineInfo(String buyerBizId, String type) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        // The buyer id and the type argument are stored under the keys "buyerBizId" and "type";
        // the map is then replaced by the composed one.
        params.put("buyerBizId", buyerBizId);
        params.put("type", type);
        params = ParamsManager.composeParams("mtop.user.getCustomerOnlineInfo", params);
        addSubscribe(mApiService.getCustomerOnlineInfo(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<CustomerInfo>() {
                    @Override
                    public void onNext(CustomerInfo customerInfo) {
                        mView.getOnlineCustomerInfo(customerInfo);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an ApiException carries a server Result; any other throwable goes
                        // straight to the default handling.
                        if (e instanceof ApiException) {
                            Result result = ((ApiException) e).getResult();
                            String code = result.getCode();
                            // The codes "guest_not_customer" and "wechatuser_not_customer" show
                            // the server's message in a dialog instead of the default handling;
                            // any other code falls through to super.onError.
                            if (TextUtils.equals(code, "guest_not_customer")
                                    || TextUtils.equals(code, "wechatuser_not_customer")) {
                                mView.showErrorDialog(result.getMessage());
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // Runs on every error branch, so the progress dialog closes whether or not
                        // the error dialog was shown.
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
