/*
 * Declares the buyer opportunity list contract: the view needs only IListView, and the presenter
 * takes the buyer's uid before requestData.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.IPresenter;

public interface VisitorOpportunityContract {

    interface View extends IListView {

    }

    interface Presenter extends IPresenter<View> {
        void setUid(String uid);

        void requestData(boolean isRefresh);
    }
}
