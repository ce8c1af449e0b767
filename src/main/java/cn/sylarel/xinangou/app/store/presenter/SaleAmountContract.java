/*
 * Defines the view and presenter pair for the monthly sale amount screen. The presenter requests a
 * year and month's amount and formats month labels, and the view shows the result with a content
 * or error state.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.SaleAmountResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface SaleAmountContract {

    interface View extends IView {
        void showSaleAmount(SaleAmountResponse saleAmountResponse);

        void showContent();

        void showError();
    }

    interface Presenter extends IPresenter<View> {

        void getSaleAmount(String year, String month);

        String formatMonth(int year, int month);
    }
}
