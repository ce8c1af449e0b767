/*
 * Withdrawal screen. doAction wires a throttled confirm button and an amount watcher that
 * recomputes the fee, then asks the presenter for the initial withdrawal info. The presenter
 * answers through showInitDeposit or getInitDepositFailed, and later through checkDepositLimit and
 * showVerifyDialog. The chosen bank card lives in mBankInfo, which only showBankInfo sets. It
 * comes either from the initial data or from SelectBankActivity via onActivityResult. sendDeposit
 * checks the amount and card before handing them to the presenter.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.DecimalDigitsInputFilter;
import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.fragment.DepositVerifyFragment;
import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.app.store.model.response.DepositInit;
import cn.sylarel.xinangou.app.store.presenter.DepositContract;
import cn.sylarel.xinangou.app.store.presenter.DepositPresenter;
import cn.sylarel.xinangou.app.store.widgets.ClearEditText;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 提现
 */

public class DepositActivity extends BaseActivity<DepositPresenter> implements DepositContract.View {
    private LoadingLayout mLoadingLayout;
    private MaterialToolBar mToolBar;
    private TextView mTvDepositIntro;
    private RelativeLayout mRlDepositCard;
    private ImageView mIvDepositBank;
    private TextView mTvDepositBank;
    private TextView mTvDepositAccount;
    private TextView mTvDepositCard;
    private RelativeLayout mRlDepositCardEmpty;
    private TextView mTvSelectBankCard;
    private TextView mTvDepositMoney;
    private LinearLayout mLlDepositMoney;
    private ClearEditText mEtDepositMoney;
    private TextView mTvDepositFee;
    private Button mBtnDepositConfirm;
    /**
     * Used both to launch SelectBankActivity and to match its result in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_BANK = 1000;
    /**
     * The card currently chosen for withdrawal; null means none, and sendDeposit will not submit
     * while it is null.
     */
    private BankInfo mBankInfo;
    private TextView mTvDepositLimit;
    private TextView mTvDepositDesc;

    public static void start(Context context) {
        Intent starter = new Intent(context, DepositActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected DepositPresenter initPresenter() {
        return new DepositPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void assignViews() {
        mLoadingLayout = findViewById(R.id.loading_layout);
        mToolBar = findViewById(R.id.toolbar);
        mTvDepositIntro = findViewById(R.id.tv_deposit_intro);
        mRlDepositCard = findViewById(R.id.rl_deposit_card);
        mRlDepositCardEmpty = findViewById(R.id.rl_deposit_card_empty);
        mIvDepositBank = findViewById(R.id.iv_deposit_bank);
        mTvDepositBank = findViewById(R.id.tv_deposit_bank);
        mTvDepositAccount = findViewById(R.id.tv_deposit_account);
        mTvDepositCard = findViewById(R.id.tv_deposit_card);
        mTvSelectBankCard = findViewById(R.id.tv_select_bank_card);
        mTvDepositMoney = findViewById(R.id.tv_deposit_money);
        mLlDepositMoney = findViewById(R.id.ll_deposit_money);
        mEtDepositMoney = findViewById(R.id.et_deposit_money);
        mTvDepositFee = findViewById(R.id.tv_deposit_fee);
        mTvDepositLimit = findViewById(R.id.tv_deposit_limit);
        mBtnDepositConfirm = findViewById(R.id.btn_deposit_confirm);
        mTvDepositDesc = findViewById(R.id.tv_deposit_desc);
        // LengthFilter(10) limits the whole amount text, decimal part included, to 10 characters.
        // The watcher in doAction further limits amounts without a decimal point to 8 digits.
        mEtDepositMoney.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(10), new DecimalDigitsInputFilter()});
    }

    @Override
    protected void registerListeners() {
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the same initial request, whose answer again goes to
                // showInitDeposit or getInitDepositFailed.
                mPresenter.getWithdrawalsInfo();
            }
        });
        mRlDepositCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the filled card row and the empty placeholder open the same picker with the
                // same request code, so either path ends in onActivityResult.
                SelectBankActivity.start(DepositActivity.this, REQUEST_CODE_SELECT_BANK);
            }
        });
        mRlDepositCardEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectBankActivity.start(DepositActivity.this, REQUEST_CODE_SELECT_BANK);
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
        // throttleFirst passes the first tap and ignores further taps for one second, so a double
        // tap sends only one request.
        RxView.clicks(mBtnDepositConfirm).throttleFirst(1, TimeUnit.SECONDS)
               .subscribe(new Action1<Void>() {
                   @Override
                   public void call(Void aVoid) {
                       sendDeposit();
                   }
               });

        RxTextView.afterTextChangeEvents(mEtDepositMoney)
                  .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                      @Override
                      public void call(TextViewAfterTextChangeEvent event) {
                          Editable editable = event.editable();
                          // With no decimal point, text longer than 8 characters is cut to its
                          // first 8 and the cursor moved to the end. For example, typing
                          // "123456789" leaves "12345678". The setText call fires this watcher
                          // again, but at length 8 nothing is cut.
                          int index = editable.toString().indexOf(".");
                          if (index == -1) {
                              if (editable.length() > 8) {
                                  mEtDepositMoney.setText(editable.subSequence(0, 8));
                                  mEtDepositMoney.setSelection(8);
                              }
                          }
                          // The fee is read from the field's current text rather than the event's
                          // editable, so it reflects any cut just made.
                          String fee = mPresenter.calcDepositServiceFee(mEtDepositMoney.getText().toString());
                          mTvDepositFee.setText(fee);

                      }
                  });

        // The first fetch runs after both subscriptions exist, so the views are ready before any
        // result comes back.
        mPresenter.getWithdrawalsInfo();
    }

    private void sendDeposit() {
        String money = StringUtils.trimString(mEtDepositMoney.getText());
        // The amount is checked before the card, so an empty field shows its prompt even when no
        // card is chosen either.
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showShortToast(mContext, "请输入提现金额");
            return;
        }
        if (mBankInfo == null) {
            ToastUtils.showShortToast(mContext, "请选择银行卡");
            return;
        }
        mPresenter.sendDepositRequest(mBankInfo, money);
    }

    @Override
    public void showInitDeposit(final DepositInit init) {
        // Content is shown even when init is null; in that case the card views keep their layout
        // defaults.
        mLoadingLayout.showContent();
        if (init != null) {
            // An empty bank id means no saved card, so the empty placeholder is shown. Otherwise a
            // BankInfo is built from the init fields, with the user card id becoming its id.
            if (TextUtils.isEmpty(init.getBankId())) {
                showBankInfo(null);
            } else {
                BankInfo bankInfo = new BankInfo();
                bankInfo.setId(init.getUserCardId());
                bankInfo.setAcctName(init.getBankAcctName());
                bankInfo.setBankNo(init.getBankCardNo());
                bankInfo.setBankIcon(init.getBankIcon());
                bankInfo.setBankValue(init.getBankName());
                bankInfo.setBankId(init.getBankId());
                showBankInfo(bankInfo);
            }
            mTvDepositDesc.setText(init.getDesc());
            // The click opens the rule URL from this response, so it has no handler until the
            // first successful load.
            mTvDepositIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.open(init.getRuleDescUrl(), DepositActivity.this);
                }
            });
        }
    }

    @Override
    public void getInitDepositFailed() {
        mLoadingLayout.showError();
    }

    @Override
    public void showVerifyDialog(BankInfo bankInfo, String countryCode, String phone, long price) {
        DepositVerifyFragment.newInstance(countryCode, phone, bankInfo, price)
                             .show(getSupportFragmentManager(), null);
    }

    @Override
    public void checkDepositLimit(boolean visible) {
        // True shows the limit notice and disables confirm. False uses INVISIBLE rather than GONE,
        // so the notice keeps its space and the layout does not shift.
        if (visible) {
            mTvDepositLimit.setVisibility(View.VISIBLE);
            mBtnDepositConfirm.setEnabled(false);
        } else {
            mTvDepositLimit.setVisibility(View.INVISIBLE);
            mBtnDepositConfirm.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result for this request code with data is handled. If the "bank" extra is
            // absent, getParcelableExtra gives null, and showBankInfo then clears the chosen card
            // and shows the placeholder.
            if (requestCode == REQUEST_CODE_SELECT_BANK && data != null) {
                BankInfo bankInfo = (BankInfo) data.getParcelableExtra("bank");
                showBankInfo(bankInfo);
            }
        }

    }

    private void showBankInfo(BankInfo bankInfo) {
        // Setting mBankInfo first keeps the stored card in step with what is shown, including when
        // a null clears it.
        mBankInfo = bankInfo;
        if (bankInfo == null) {
            mRlDepositCard.setVisibility(View.GONE);
            mRlDepositCardEmpty.setVisibility(View.VISIBLE);
        } else {
            mRlDepositCard.setVisibility(View.VISIBLE);
            mRlDepositCardEmpty.setVisibility(View.GONE);
            ImageHelper.loadImage(this,bankInfo.getBankIcon() ,mIvDepositBank);
            mTvDepositAccount.setText(bankInfo.getAcctName());
            mTvDepositBank.setText(bankInfo.getBankValue());
            mTvDepositCard.setText(bankInfo.getBankNo());
        }

    }

}
