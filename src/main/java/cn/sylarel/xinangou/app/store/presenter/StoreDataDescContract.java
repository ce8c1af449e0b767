/*
 * The presenter sends a new shop description, and the view hears back only through
 * updateShopDescSuccess.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface StoreDataDescContract {
    interface View extends IView {
        void updateShopDescSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void updateShopDesc(String desc);
    }
}
