/*
 * Contract for picking contacts: the presenter loads every device contact and imports a chosen
 * list as customers, and the view shows contacts and learns of import success.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.uitls.Contact;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface MultiContactContract {
    interface Presenter extends IPresenter<View> {
        void loadAllContacts();
        void addCustomers(List<Contact> list);
    }

    interface View extends IView {
        void showContacts(List<Contact> list);
        void importSuccess();
    }
}
