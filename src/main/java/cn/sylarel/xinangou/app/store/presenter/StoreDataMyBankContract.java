/*
 * Declares the bank-account contract: the Presenter's single getBankInfo call fetches the bound
 * banks, and the View receives either the list of BankInfo or a failure message.
 * StoreDataMyBankPresenter implements the Presenter side.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface StoreDataMyBankContract {
    interface View extends IView{
        /**
         * 拿到了银行列表
         * @param bankInfos 银行列表
         */
        void getSuccess(List<BankInfo> bankInfos);

        /**
         * 拿到银行列表失败
         * @param msg 失败原因
         */
        void getFailed(String msg);
    }

    interface Presenter extends IPresenter<View>{

        /**
         * 拿到绑定的银行
         */
        void getBankInfo();
    }
}
