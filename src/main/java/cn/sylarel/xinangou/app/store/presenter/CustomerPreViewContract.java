/*
 * Pairs a view that shows one contact's detail with a presenter that loads it by contact id.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.CustomerDetail;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface CustomerPreViewContract {
    interface View extends IView {

        void showCustomerDetail(CustomerDetail customerDetail);
    }

    interface Presenter extends IPresenter<View> {

        void getCustomerInfo(String cid);
    }
}
