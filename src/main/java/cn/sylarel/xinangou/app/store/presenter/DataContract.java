/*
 * Pairs a view that shows store sale data or an error view with a presenter whose load call takes
 * no arguments.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface DataContract {
    interface View extends IView {

        void showSaleData(SaleDataResponse response);

        void showErrorView();
    }

    interface Presenter extends IPresenter<View> {

        void getSaleDatas();
    }
}
