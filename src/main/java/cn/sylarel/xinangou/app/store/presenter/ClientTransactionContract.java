/*
 * Declares the client transaction screen: the presenter loads sales data for a year and month
 * given as strings and formats a year and month pair, while the view gets two client lists or an
 * error.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface ClientTransactionContract {

    interface View extends IView {

        void showContent();

        void showError();

        /**
         * The sale clients arrive split into two lists, one for white and one for avatar entries.
         */
        void showClientTransaction(List<SaleDataResponse.SaleClientBean> whiteClientList, List<SaleDataResponse.SaleClientBean> avatarClientList);

    }

    interface Presenter extends IPresenter<View> {

        String formatMonth(int year, int month);

        void getClientTransaction(String year, String month);
    }
}
