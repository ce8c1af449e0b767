/*
 * Pairs a view that is told when a customer save succeeds with a presenter that takes one
 * AddCustomerRequest for both adding and editing.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.request.AddCustomerRequest;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface AddCustomerContract {
    interface View extends IView {
        void addOrEditSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void addOrEditCustomer(AddCustomerRequest customerRequest);
    }
}
