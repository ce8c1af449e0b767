package cn.sylarel.xinangou.app.store.activity;

import android.os.Bundle;

import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.app.store.presenter.StoreDataMyBankContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataMyBankPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;

import java.util.List;

/**
 * The seller's bank accounts (the bank-account issue owns this screen; this minimal form only lets
 * the shop-settings summary open it).
 */
public class StoreDataMyBankActivity extends BaseActivity<StoreDataMyBankPresenter> implements StoreDataMyBankContract.View {

    @Override
    protected StoreDataMyBankPresenter initPresenter() {
        return new StoreDataMyBankPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return cn.sylarel.xinangou.lib.base.R.layout.lib_base_list;
    }

    @Override
    protected void assignViews() {
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        mPresenter.getBankInfo();
    }

    @Override
    public void getSuccess(List<BankInfo> bankInfos) {
    }

    @Override
    public void getFailed(String msg) {
    }
}
