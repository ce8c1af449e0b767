/*
 * Empty view and presenter contract that adds nothing beyond the base IView and IPresenter types.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface ProductDetailContract {
    interface View extends IView {
    }

    interface Presenter extends IPresenter<View> {
    }
}
