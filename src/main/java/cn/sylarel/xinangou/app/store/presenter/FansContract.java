/*
 * Contract for a fans list whose view also shows a summary text and ad items, while the presenter
 * loads pages with a refresh flag and fetches ads separately.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;

import java.util.List;

public interface FansContract {
    interface View extends IListView {
        void showVisitorTotal(String totalStr);

        void showAdvList(List<AdvResponse.AdvItemEntity> items);
    }

    interface Presenter extends IPresenter<View> {
        void requestData(boolean isRefresh);

        void getAdvResult();
    }
}
