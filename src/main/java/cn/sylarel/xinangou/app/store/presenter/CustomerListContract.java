/*
 * Pairs a paged list view, whose callbacks all come from IListView, with a presenter that reloads
 * or appends a page.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.IPresenter;

public interface CustomerListContract {
    interface Presenter extends IPresenter<View> {

        void getListData(boolean isRefresh);
    }

    interface View extends IListView {

    }
}
