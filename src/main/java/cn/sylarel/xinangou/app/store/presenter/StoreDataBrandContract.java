/*
 * Empty contract for the brand screen: neither the view nor the presenter adds any method beyond
 * IView and IPresenter.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface StoreDataBrandContract {
    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {

    }
}
