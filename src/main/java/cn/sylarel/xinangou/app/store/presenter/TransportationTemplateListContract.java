/*
 * Contract for the freight template list: the view is a generic list view, and the presenter loads
 * the list, sending its flag as appendMore.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.IPresenter;

public interface TransportationTemplateListContract {

    interface View extends IListView {
    }

    interface Presenter extends IPresenter<View> {
        /**
         * 获取数据
         * @param b 作为appendMore参数提交
         */
        void getListData(boolean b);
    }
}
