/*
 * Declares a presenter that loads the category list and a view that receives it as a raw, untyped
 * List.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface CategoryManagerContract {
    interface View extends IView {
        void showCategory(List list);

    }

    interface Presenter extends IPresenter<View> {
        void getCategoryList();
    }
}
