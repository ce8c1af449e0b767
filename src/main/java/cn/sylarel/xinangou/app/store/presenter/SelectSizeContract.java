/*
 * Declares a view and presenter contract that adds no methods to IView or IPresenter.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface SelectSizeContract {
    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {

    }
}
