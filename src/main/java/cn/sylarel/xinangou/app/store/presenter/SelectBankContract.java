/*
 * Declares the bank selection contract: the presenter loads the bank card list and the view
 * displays it.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface SelectBankContract {
    interface View extends IView {
        void showBankCardList(List<BankInfo> bankCardList);
    }

    interface Presenter extends IPresenter<View> {
        void getBankCardList();
    }
}
