/*
 * Declares the shop-name contract: the presenter validates or modifies a name, and the view gets
 * an error tip, a validation success or a modification success.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface StoreNameContract {
    interface View extends IView{
        void showErrorTip(String text);

        void validSuccess();

        void modifySuccess();
    }
    interface Presenter extends IPresenter<View> {
        void validStoreName(String name);
        void modifyStoreName(String name);
    }
}
