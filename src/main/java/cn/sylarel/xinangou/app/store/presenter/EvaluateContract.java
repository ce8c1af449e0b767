/*
 * Contract pairing a list view with a presenter that loads paged evaluation data for a uid, either
 * refreshing or appending.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.IPresenter;

public interface EvaluateContract {
    interface View extends IListView{}
    interface Presenter extends IPresenter<View>{
        void requestData(boolean isRefresh,String uid);
    }
}
