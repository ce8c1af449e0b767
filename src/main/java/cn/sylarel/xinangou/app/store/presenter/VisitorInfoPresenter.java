/*
 * Loads and acts on one visitor's detail screen: it fetches the visitor's buyer info, resolves the
 * visitor's chat identity before opening a chat, and deletes the visitor as a customer. Requests
 * are built through ParamsManager.composeParams, unwrapped by HttpResultFunc and registered with
 * addSubscribe. deleteCustomer chains into getVisitorInfo on success, so a deletion is followed by
 * a fresh load of the same visitor.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.ChatUser;
import cn.sylarel.xinangou.app.store.model.response.Visitor;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.ApiException;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.Result;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class VisitorInfoPresenter extends BasePresenter<VisitorInfoContract.View> implements VisitorInfoContract.Presenter {

    /**
     * ApiService proxy used by getVisitorInfo and deleteCustomer; getChatUserInfo fetches its own
     * from HttpClientManager.
     */
    private ApiService mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);

    /**
     * Runs without a progress dialog. The id is sent as "bizId", and a failure reaches the view
     * through getVisitorError after the base error handling.
     */
    @Override
    public void getVisitorInfo(String vid) {
        Map<String, Object> params = new HashMap<>();
        params.put("bizId", vid);
        params = ParamsManager.composeParams("mtop.user.getBizBuyerInfo", params);
        Observable<HttpResult<Visitor>> observable = mApiService.getVisitorInfo(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Visitor>())
                .subscribe(new BaseSubscriber<Visitor>() {
                    @Override
                    public void onNext(Visitor visitor) {
                        mView.showVisitor(visitor);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.getVisitorError();
                        }
                    }
                }));
    }

    @Override
    public void getChatUserInfo(final String id) {
        mView.showProgressDialog();
        ApiService apiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", "0");
        params = ParamsManager.composeParams("mtop.im.getChatUserIMInfo", params);
        addSubscribe(apiService.getChatUserIM(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ChatUser>())
                .subscribe(new BaseSubscriber<ChatUser>() {
                    @Override
                    public void onNext(ChatUser chatUser) {
                        mView.gotoChat(chatUser);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An ApiException carrying that one error code is shown as a dialog with
                        // the server's message and skips super.onError. Every other failure, API
                        // or not, goes through the base handler, and the dialog is dismissed
                        // afterwards on all paths.
                        if (e instanceof ApiException) {
                            Result result = ((ApiException) e).getResult();
                            if (TextUtils.equals(result.getCode(), "im_netease_get_iminfo_failed_disp4to")) {
                                //员工没有开通聊天功能
                                mView.showNotOpenedDialog(result.getMessage());
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        mView.dismissProgressDialog();
                    }
                }));
    }

    /**
     * The id is sent as "buyerBizId". On success the view is told first, then getVisitorInfo(id)
     * reloads the visitor, using the same id as bizId.
     */
    @Override
    public void deleteCustomer(final String id) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("buyerBizId", id);
        params = ParamsManager.composeParams("mtop.user.deleteOnlineCustomer", params);
        addSubscribe(mApiService.deleteCustomer(params)
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.deleteCustomerSuccess();
                        getVisitorInfo(id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
