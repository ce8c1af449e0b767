/*
 * Presenter for the withdrawal result contract, adding nothing to what BasePresenter provides.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.BasePresenter;

public class DepositResultPresenter extends BasePresenter<DepositResultContract.View> implements DepositResultContract.Presenter {

}
