/*
 * Lists the shop's bank cards and opens StoreDataAddBankActivity to add or edit one. The list
 * loads in onResume rather than doAction, so returning from the edit screen refreshes it whatever
 * result that screen set. getSuccess keeps the list in mBankInfos for click lookups and hands it
 * to the adapter. It then switches the LoadingLayout between its empty view and the content.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.BankInfoAdapter;
import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.app.store.presenter.StoreDataMyBankContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataMyBankPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's bank cards. A tap on a card opens it to be changed or deleted; the list is reloaded
 * whenever the screen shows again.
 */
public class StoreDataMyBankActivity extends BaseActivity<StoreDataMyBankPresenter> implements StoreDataMyBankContract.View {

    /**
     * Adding and editing share this code. No onActivityResult override is needed, because onResume
     * reloads the list.
     */
    private static final int REQUEST_CODE_EDIT_BANK = 1;
    private LoadingLayout mLoadingLayout;
    private RecyclerView mRecycler;
    private BankInfoAdapter mAdapter;
    /**
     * Mirrors the adapter rows. onItemClick indexes it by position, so it must be replaced
     * together with the adapter data, as getSuccess does.
     */
    private List<BankInfo> mBankInfos = new ArrayList<>();

    @Override
    protected StoreDataMyBankPresenter initPresenter() {
        return new StoreDataMyBankPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_mybank;
    }

    @Override
    protected void assignViews() {
        mLoadingLayout = findViewById(R.id.loading_layout);
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BankInfoAdapter(this);
        mRecycler.setAdapter(mAdapter);
        // The empty text and image set here are what showEmpty displays when the list has no
        // cards.
        mLoadingLayout.setEmptyText("您还没有添加银行卡");
        mLoadingLayout.setEmptyImage(R.drawable.bankselectempty);
    }

    @Override
    protected void registerListeners() {
        mRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This overload hands over the tapped BankInfo; the add button uses the overload
                // without one.
                StoreDataAddBankActivity.start(StoreDataMyBankActivity.this, REQUEST_CODE_EDIT_BANK, mBankInfos.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        findViewById(R.id.btn_addbank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreDataAddBankActivity.start(StoreDataMyBankActivity.this, REQUEST_CODE_EDIT_BANK);
            }
        });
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

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first show, so doAction has nothing left to load.
        mPresenter.getBankInfo();
    }

    @Override
    public void getSuccess(List<BankInfo> bankInfos) {
        mBankInfos = bankInfos;
        mAdapter.replaceAll(bankInfos);
        // The check follows replaceAll, so it reflects the list that was just loaded.
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
        }
    }

    @Override
    public void getFailed(String msg) {
        ToastUtils.showShortToast(this, msg);
    }
}
