/*
 * Pairs a withdrawal view with a presenter that loads withdrawal limits, builds a fee label from a
 * typed amount and submits the withdrawal. checkDepositLimit reports whether the amount exceeds
 * what can be withdrawn, and the verify dialog receives the amount in cents.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.app.store.model.response.DepositInit;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface DepositContract {
    interface View extends IView {

        void showInitDeposit(DepositInit depositInit);

        void getInitDepositFailed();

        void checkDepositLimit(boolean isOverLimit);

        void showVerifyDialog(BankInfo bankInfo, String countryCode, String phone, long money);
    }

    interface Presenter extends IPresenter<View> {

        void getWithdrawalsInfo();

        String calcDepositServiceFee(String price);

        void sendDepositRequest(BankInfo bankInfo, String money);
    }
}
