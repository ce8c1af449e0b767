/*
 * Validates an AddCustomerRequest, then sends it to "mtop.bill.newCustomerInfo" and tells the view
 * when the call succeeds. A progress dialog is shown only once validation passes and is dismissed
 * on completion or error.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.text.TextUtils;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.AddCustomerRequest;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.Map;

import net.wequick.small.Small;

public class AddCustomerPresenter extends BasePresenter<AddCustomerContract.View> implements AddCustomerContract.Presenter {

    @Override
    public void addOrEditCustomer(AddCustomerRequest customerRequest) {
        // Company name is required; an empty or null name stops here with a toast and no request
        // is sent.
        if (TextUtils.isEmpty(customerRequest.getCompanyName())) {
            ToastUtils.showShortToast(Small.getContext(), "请输入公司名称");
        } else if (!TextUtils.isEmpty(customerRequest.getEmail()) && !StringUtils.checkEmail(customerRequest.getEmail())) {
            ToastUtils.showShortToast(Small.getContext(), "邮箱格式错误");
        } else {
            mView.showProgressDialog();
            // The whole request object is passed to ParamsManager together with the method name,
            // and the resulting map is what the API receives.
            Map map = ParamsManager.composeParams("mtop.bill.newCustomerInfo", customerRequest);
            addSubscribe(HttpClientManager.getInstance().getApiService(ApiService.class).addOrEditCustomer(map)
                    .flatMap(new HttpResultFunc<>())
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(new BaseSubscriber<Object>() {
                        @Override
                        public void onNext(Object result) {
                            mView.addOrEditSuccess();
                        }

                        @Override
                        public void onCompleted() {
                            // The superclass handler runs first and the dialog is dismissed after
                            // it; onError does the same, so the dialog closes on both paths.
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
}
