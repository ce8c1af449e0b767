/*
 * Declares the callbacks and requests for checking the bill service status, loading the dialog
 * shown when opening it, and creating its purchase order; the status callbacks echo the caller's
 * source and isCheckExpired so the view can tell which request answered.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.BillOrder;
import cn.sylarel.xinangou.app.store.model.response.BillStatus;
import cn.sylarel.xinangou.app.store.model.response.BillTipsInfo;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface BillsContract {
    interface View extends IView {

        void checkBillStatusSuccess(BillStatus billStatus, int source, boolean isCheckExpired);

        void checkBillStatusFail(int source, boolean isCheckExpired);

        void showBillsDialogInfo(BillTipsInfo BillTipsInfo, boolean isExpiredDialog);

        void createBillsOrderSuccess(BillOrder billOrder);

    }

    interface Presenter extends IPresenter<View> {

        void checkBillStatus(int source, boolean isCheckExpired);

        void getOpenBillDialogInfo(boolean isExpiredDialog);

        /**
         * The implementation sends the third argument to the server under the key funcType.
         */
        void createBillsOrder(long comboId,String outOrderId,int source);
    }
}
