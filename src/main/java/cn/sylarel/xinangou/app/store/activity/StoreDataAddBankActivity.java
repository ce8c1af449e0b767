/*
 * One screen both adds and edits a bank card, depending on whether start was given a BankInfo.
 * getExtras fills the fields, the title and the delete menu from that card. After that, mBankId,
 * mBankCode and the bank label change only when StoreDataBankListActivity returns a choice. submit
 * checks the bank, the account name and the card number in that order, builds an AddBankRequest
 * and calls addBank or updateBank. The presenter answers through addSuccess, modifySuccess or
 * deleteSuccess, and each of these sets RESULT_OK and finishes.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.request.AddBankRequest;
import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.app.store.presenter.StoreDataAddBankContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataAddBankPresenter;
import cn.sylarel.xinangou.app.store.widgets.ClearEditText;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

/**
 * Adds a bank card, or, when opened with one, changes or deletes it. The bank is picked in
 * StoreDataBankListActivity. Ends with RESULT_OK once the server took the change.
 */
public class StoreDataAddBankActivity extends BaseActivity<StoreDataAddBankPresenter> implements StoreDataAddBankContract.View {

    private static final String KEY_BANK = "bank";
    /**
     * Request code for the bank list; only results with this code and RESULT_OK change the chosen
     * bank.
     */
    private static final int REQUEST_CODE_BANK_LIST = 1;
    private MaterialToolBar mToolBar;
    private TextView mTvAddbankBank;
    private EditText mEtAddbankOpenbank;
    private ClearEditText mCetAddbankName;
    private ClearEditText mCetAddbankCardId;
    /** The card being changed; null when adding. */
    private BankInfo mBankInfo;
    /**
     * Id and code of the chosen bank: taken from the card when editing, replaced when a bank is
     * picked from the list; submit requires the id.
     */
    private String mBankId;
    private String mBankCode;

    public static void start(Activity activity, int requestCode) {
        // Add mode: no card is passed, so getExtras reads null and the screen stays in add mode.
        start(activity, requestCode, null);
    }

    public static void start(Activity activity, int requestCode, BankInfo bankInfo) {
        Intent starter = new Intent(activity, StoreDataAddBankActivity.class);
        // BankInfo goes in as a Parcelable and is read back with getParcelable in getExtras.
        starter.putExtra(KEY_BANK, bankInfo);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected StoreDataAddBankPresenter initPresenter() {
        return new StoreDataAddBankPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_addbank;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mTvAddbankBank = findViewById(R.id.tv_addbank_bank);
        mEtAddbankOpenbank = findViewById(R.id.et_addbank_openbank);
        mCetAddbankName = findViewById(R.id.cet_addbank_name);
        mCetAddbankCardId = findViewById(R.id.cet_addbank_cardId);
    }

    @Override
    protected void registerListeners() {
        mTvAddbankBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreDataBankListActivity.start(StoreDataAddBankActivity.this, REQUEST_CODE_BANK_LIST);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Needs mBankInfo to be set; getExtras inflates the delete menu only when it is.
                showDeleteDialog(mBankInfo.getId());
                return true;
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        mBankInfo = bundle.getParcelable(KEY_BANK);
        if (mBankInfo != null) {
            mToolBar.setTitle("修改银行卡");
            // The delete action is added only when editing a card.
            mToolBar.inflateMenu(R.menu.menu_delete);
            mBankId = mBankInfo.getBankId();
            mBankCode = mBankInfo.getBankCode();
            mTvAddbankBank.setText(mBankInfo.getBankValue());
            mEtAddbankOpenbank.setText(mBankInfo.getBankPlace());
            mCetAddbankName.setText(mBankInfo.getAcctName());
            mCetAddbankCardId.setText(mBankInfo.getBankNo());
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }

    private void submit() {
        String acctName = StringUtils.trimString(mCetAddbankName.getText());
        String bankNo = StringUtils.trimString(mCetAddbankCardId.getText());
        // The bank is checked by its id, not by the label text, so a bank must come from the card
        // or from the list.
        if (TextUtils.isEmpty(mBankId)) {
            ToastUtils.showShortToast(this, "请选择开户银行");
            return;
        }
        if (TextUtils.isEmpty(acctName)) {
            ToastUtils.showShortToast(this, "请输入开户名");
            return;
        }
        if (TextUtils.isEmpty(bankNo)) {
            ToastUtils.showShortToast(this, "请输入银行卡号");
            return;
        }
        AddBankRequest request = new AddBankRequest();
        request.setBankId(mBankId);
        request.setBankCode(mBankCode);
        // The bank name sent is the label text, which is either the card's value or the list's
        // answer.
        request.setBankValue(mTvAddbankBank.getText().toString());
        // The opening branch is not checked; it is trimmed and sent even when empty.
        request.setBankPlace(StringUtils.trimString(mEtAddbankOpenbank.getText()));
        request.setAcctName(acctName);
        request.setBankNo(bankNo);
        if (mBankInfo == null) {
            mPresenter.addBank(request);
        } else {
            // Only the edit request carries the card's own id; otherwise both requests hold the
            // same fields.
            request.setId(mBankInfo.getId());
            mPresenter.updateBank(request);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled list or a null Intent leaves the earlier bank in place.
        if (requestCode == REQUEST_CODE_BANK_LIST && resultCode == RESULT_OK && data != null) {
            mBankId = data.getStringExtra(StoreDataBankListActivity.KEY_BANK_ID);
            mBankCode = data.getStringExtra(StoreDataBankListActivity.KEY_BANK_CODE);
            mTvAddbankBank.setText(data.getStringExtra(StoreDataBankListActivity.KEY_BANK_VALUE));
        }
    }

    @Override
    public void addSuccess() {
        ToastUtils.showShortToast(this, "添加成功");
        // RESULT_OK tells the caller that the card list changed; all three success callbacks end
        // this way.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void modifySuccess() {
        ToastUtils.showShortToast(this, "修改成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showDeleteDialog(final String id) {
        // Deletion happens only on the positive button; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(mContext)
                .setMessage("确定删除这张银行卡吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the id captured when the dialog was built.
                        mPresenter.deleteBank(id);
                    }
                })
                .show();
    }

    @Override
    public void deleteSuccess() {
        ToastUtils.showShortToast(this, "删除成功");
        setResult(RESULT_OK);
        finish();
    }
}
