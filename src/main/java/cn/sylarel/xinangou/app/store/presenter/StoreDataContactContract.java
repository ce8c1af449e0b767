/*
 * Contract for the shop-contact screen: the presenter loads the contact into showShopContact and
 * saves an edited ShopContact, then signals the view through updateShopContactSuccess.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.ShopContact;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface StoreDataContactContract {
    interface View extends IView {
        void showShopContact(ShopContact shopContact);

        void updateShopContactSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void getShopContact();

        void updateShopContact(ShopContact shopContact);
    }
}
