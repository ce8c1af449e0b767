/*
 * Pairs a view that shows a StoreNotice and is told when adding succeeded with a presenter that
 * fetches the notice and posts new content.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.StoreNotice;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface StoreNoticeContract {

    interface View extends IView {

        void showNotice(StoreNotice storeNotice);

        void addNoticeSuccess();

    }

    interface Presenter extends IPresenter<View> {

        void getNotice();

        void addNotice(String content);

    }

}
