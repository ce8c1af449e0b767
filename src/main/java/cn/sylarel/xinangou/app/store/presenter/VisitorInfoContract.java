/*
 * Declares the visitor detail screen's contract, pairing getVisitorInfo, getChatUserInfo and
 * deleteCustomer on the presenter with the view callbacks each of them reports to.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.ChatUser;
import cn.sylarel.xinangou.app.store.model.response.Visitor;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface VisitorInfoContract {

    interface View extends IView {
        void gotoChat(ChatUser chatUser);

        void getVisitorError();

        void showVisitor(Visitor visitor);

        void deleteCustomerSuccess();

        void showNotOpenedDialog(String message);
    }

    interface Presenter extends IPresenter<View> {

        void getVisitorInfo(String mDid);

        void getChatUserInfo(String id);

        void deleteCustomer(String id);
    }
}
