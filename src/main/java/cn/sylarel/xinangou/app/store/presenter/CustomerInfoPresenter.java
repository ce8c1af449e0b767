/*
 * Drives the customer detail screen through three independent requests keyed by the same customer
 * id. Each request builds a field map and wraps it with composeParams under its own method name.
 * It is subscribed through addSubscribe, and the wrapped reply is flatMapped into the typed
 * payload before it reaches the subscriber. Deletion and the chat lookup show a progress dialog
 * first and dismiss it on both completion and error. The detail load shows no dialog.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.ChatUser;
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

public class CustomerInfoPresenter extends BasePresenter<CustomerInfoContract.View> implements CustomerInfoContract.Presenter {

    @Override
    public void getCustomerInfo(String bid) {
        Map<String, Object> body = new HashMap<>();
        body.put("buyerBizId", bid);
        // type goes in as an Integer here, while getChatUserInfo puts its type in as a String, so
        // keep each value's Java type when editing.
        body.put("type", 2);
        body = ParamsManager.composeParams("mtop.user.getCustomerOnlineInfo", body);
        addSubscribe(HttpClientManager.getInstance().getApiService(ApiService.class).getCustomerInfo(body)
                .flatMap(new HttpResultFunc<CustomerInfo>())
                .compose(SchedulersCompat.<CustomerInfo>applyIoSchedulers())
                .subscribe(new BaseSubscriber<CustomerInfo>() {
                    @Override
                    public void onNext(CustomerInfo customerDetail) {
                        // With no onError override, failures get only BaseSubscriber's handling
                        // and this view gets no callback of its own.
                        mView.showCustomerDetail(customerDetail);
                    }
                }));
    }

    @Override
    public void deleteCustomer(String id) {
        // Shown before the request so the dialog covers the whole call; each terminal callback
        // below dismisses it.
        mView.showProgressDialog();
        Map<String, Object> body = new HashMap<>();
        body.put("buyerBizId", id);
        body = ParamsManager.composeParams("mtop.user.deleteOnlineCustomer", body);
        addSubscribe(HttpClientManager.getInstance().getApiService(ApiService.class)
                .deleteCustomer(body)
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Any emitted value counts as success and its payload is ignored; the
                        // dialog stays up until onCompleted follows.
                        mView.deleteCustomerSuccess();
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

    @Override
    public void getChatUserInfo(String id) {
        mView.showProgressDialog();
        ApiService service = HttpClientManager.getInstance().getApiService(ApiService.class);
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("type", "0");
        body = ParamsManager.composeParams("mtop.im.getChatUserIMInfo", body);
        addSubscribe(service.getChatUserIM(body)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<ChatUser>())
                .subscribe(new BaseSubscriber<ChatUser>() {
                    @Override
                    public void onNext(ChatUser user) {
                        mView.gotoChat(user);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an ApiException carries a server Result. TextUtils.equals tolerates
                        // a null code, and a matching code shows the server's message in a dialog
                        // in place of the default error handling.
                        if (e instanceof ApiException) {
                            Result result = ((ApiException) e).getResult();
                            // the user's chat account has not been opened yet
                            if (TextUtils.equals(result.getCode(), "im_netease_get_iminfo_failed_disp4to")) {
                                mView.showNotOpenedDialog(result.getMessage());
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // Runs after every branch so the dialog closes for handled and unhandled
                        // errors alike.
                        mView.dismissProgressDialog();
                    }
                }));

    }
}
