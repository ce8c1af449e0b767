/*
 * Pairs a view that renders a list of customer groups with a presenter whose single load call
 * takes no arguments.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.CustomerGroup;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface CustomerContract {
    interface View extends IView {

        void showCustomer(List<CustomerGroup> customerGroups);
    }

    interface Presenter extends IPresenter<View> {

        void getAllCustomer();
    }
}
