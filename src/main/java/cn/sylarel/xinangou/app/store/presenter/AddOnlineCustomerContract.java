/*
 * Pairs a presenter that adds, edits and loads an online customer with a view that receives each
 * outcome, including an error dialog message. The presenter's second lookup argument is named
 * customerSource here but type in AddOnlineCustomerPresenter.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.request.AddOnlineCustomerRequest;
import cn.sylarel.xinangou.app.store.model.response.CustomerInfo;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface AddOnlineCustomerContract {
    interface Presenter extends IPresenter<View> {
        void addOnlineCustomer(AddOnlineCustomerRequest request);

        void editOnlineCustomer(AddOnlineCustomerRequest request);

        void getCustomerOnlineInfo(String buyerBizId, String customerSource);
    }

    interface View extends IView {
        void addCustomerSuccess();

        void editCustomerSuccess();

        void getOnlineCustomerInfo(CustomerInfo customerInfo);

        void showErrorDialog(String errorMsg);
    }
}
