/*
 * Pairs a view and a presenter for the withdrawal result screen; neither adds methods to its base
 * interface.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface DepositResultContract {
    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {

    }
}
