/*
 * Shows a list of banks and returns the one tapped to the caller. start launches the screen for a
 * result, and doAction asks the presenter for the list with an empty request. getSuccess puts the
 * rows into the adapter, and getFailed shows the message as a toast. A tap on a row reads that
 * bank from the adapter, puts its id, code and value under the three KEY_ extras, and finishes
 * with RESULT_OK. The caller then receives the bank in its own onActivityResult under the request
 * code it passed.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.BankListAdapter;
import cn.sylarel.xinangou.app.store.model.request.GetBankListRequest;
import cn.sylarel.xinangou.app.store.model.response.GetBankListResponse;
import cn.sylarel.xinangou.app.store.presenter.StoreDataBankListContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataBankListPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;

import java.util.List;

/**
 * The banks a card can be opened at. The one tapped goes back with RESULT_OK as its id, code and
 * name.
 */
public class StoreDataBankListActivity extends BaseActivity<StoreDataBankListPresenter> implements StoreDataBankListContract.View {

    /**
     * Package-private, so classes in this package can read the result with the same keys that
     * onItemClick writes.
     */
    static final String KEY_BANK_ID = "bankId";
    static final String KEY_BANK_CODE = "bankCode";
    static final String KEY_BANK_VALUE = "bankValue";
    private RecyclerView mRecycler;
    private BankListAdapter mAdapter;

    /**
     * The caller gets the chosen bank back in its onActivityResult, matched by requestCode.
     * Leaving with back gives the Android default RESULT_CANCELED and no extras.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, StoreDataBankListActivity.class), requestCode);
    }

    @Override
    protected StoreDataBankListPresenter initPresenter() {
        return new StoreDataBankListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_banklist;
    }

    @Override
    protected void assignViews() {
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BankListAdapter(this);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        // mRecycler must already be assigned by assignViews, because the listener is attached to
        // it here.
        mRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bank is read from the adapter, so the position indexes the same list that
                // getSuccess last passed to replaceAll.
                GetBankListResponse bank = mAdapter.getItem(position);
                Intent data = new Intent();
                data.putExtra(KEY_BANK_ID, bank.getId());
                data.putExtra(KEY_BANK_CODE, bank.getBankCode());
                data.putExtra(KEY_BANK_VALUE, bank.getBankValue());
                // setResult must come before finish; otherwise the extras would not reach the
                // caller.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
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
        // The request is sent with no fields set; the reply comes back through getSuccess or
        // getFailed.
        mPresenter.getBankList(new GetBankListRequest());
    }

    @Override
    public void getFailed(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void getSuccess(List<GetBankListResponse> bankList) {
        // The adapter is the only copy of the list, and onItemClick later reads it by position.
        mAdapter.replaceAll(bankList);
    }
}
