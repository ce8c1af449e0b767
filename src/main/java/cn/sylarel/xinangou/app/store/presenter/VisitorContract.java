/*
 * Declares the visitor list screen's contract: beyond IListView, the view takes adverts and a
 * total-count text, and the presenter loads adverts and refreshes or pages the data.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;

import java.util.List;

public interface VisitorContract {

    interface View extends IListView {
        void showAdvList(List<AdvResponse.AdvItemEntity> advItems);

        void showVisitorTotal(String desc);
    }

    interface Presenter extends IPresenter<View> {
        void getAdvResult();

        void requestData(boolean isRefresh);
    }
}
