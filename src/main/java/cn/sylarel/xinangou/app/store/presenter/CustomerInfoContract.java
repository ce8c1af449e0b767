/*
 * Pairs a customer detail view with a presenter that loads, deletes or looks up the chat account
 * for a customer id. The view has one callback per result, plus a dialog for a chat account that
 * is not yet usable.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.ChatUser;
import cn.sylarel.xinangou.app.store.model.response.CustomerInfo;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface CustomerInfoContract {
    interface View extends IView {

        void showCustomerDetail(CustomerInfo customerDetail);

        void deleteCustomerSuccess();

        void gotoChat(ChatUser chatUser);

        void showNotOpenedDialog(String message);
    }

    interface Presenter extends IPresenter<View> {

        void getCustomerInfo(String bid);

        void deleteCustomer(String bid);

        void getChatUserInfo(String bid);
    }
}
