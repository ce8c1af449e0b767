/*
 * Defines the view and presenter pair for the monthly product sales screen. The presenter requests
 * sales for a year and month and formats month labels, and the view shows two lists with a content
 * or error state.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface ProductSalesContract {
    interface View extends IView {
        /**
         * The first list is the chart data and the second is the full goods list.
         */
        void showProductSales(List<SaleDataResponse.SaleGoodBean> graphGoods, List<SaleDataResponse.SaleGoodBean> goods);

        void showContent();

        void showError();
    }

    interface Presenter extends IPresenter<View> {

        void getProductSales(String year, String month);

        String formatMonth(int year, int month);
    }
}
