/*
 * Lists the user's bank cards and returns the tapped card to the calling screen. The list is
 * requested from the presenter in onResume, so it reloads each time the screen comes back to the
 * foreground, including after returning from the add-card screen. A tap marks the item in the
 * adapter, puts it in the result Intent as the Parcelable extra "bank" with RESULT_OK, and
 * finishes.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.SelectBankAdapter;
import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.app.store.presenter.SelectBankContract;
import cn.sylarel.xinangou.app.store.presenter.SelectBankPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import java.util.List;

public class SelectBankActivity extends BaseActivity<SelectBankPresenter> implements SelectBankContract.View {

    private MaterialToolBar mToolBar;
    private RecyclerView mRecycler;
    private LoadingLayout mLoadingLayout;

    private SelectBankAdapter mBankAdapter;

    /**
     * The caller must read the "bank" extra in its onActivityResult for this requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, SelectBankActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected SelectBankPresenter initPresenter() {
        return new SelectBankPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_bank;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mRecycler = findViewById(R.id.recycler);
        mLoadingLayout = findViewById(R.id.loading_layout);

        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBankAdapter = new SelectBankAdapter(this);
        mRecycler.setAdapter(mBankAdapter);

        mLoadingLayout.setEmptyText("您还没有添加可提现银行卡");
        mLoadingLayout.setEmptyImage(R.drawable.bankselectempty);
    }

    @Override
    protected void registerListeners() {
        mRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mBankAdapter.selectPosition(position);
                Intent data = new Intent();
                // The cast means the adapter's item type must implement Parcelable, or this tap
                // throws ClassCastException.
                data.putExtra("bank", (Parcelable) mBankAdapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        findViewById(R.id.tv_bank_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is not handled here; a new card shows up through the reload in
                // onResume.
                StoreDataAddBankActivity.start(SelectBankActivity.this, 1);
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
    protected void onResume() {
        super.onResume();
        mPresenter.getBankCardList();
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void showBankCardList(List<BankInfo> data) {
        // An empty list shows the empty state without touching the adapter; a non-empty list
        // replaces all rows.
        if (data.size() == 0){
            mLoadingLayout.showEmpty();
        }else {
            mLoadingLayout.showContent();
            mBankAdapter.replaceAll(data);
        }
    }
}
