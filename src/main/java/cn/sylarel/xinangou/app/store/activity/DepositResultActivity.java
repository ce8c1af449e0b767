/*
 * Shows the result of a submitted withdrawal from a DepositResult passed in the launch intent:
 * arrival time, bank name with card number, amount and fee. getExtras reads the object and fills
 * the text views. The Complete button only closes the screen.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.DepositResult;
import cn.sylarel.xinangou.app.store.presenter.DepositResultPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;

/**
 * 提现申请成功
 */

public class DepositResultActivity extends BaseActivity<DepositResultPresenter> {
    private TextView mTvDepositArriveTime;
    private TextView mTvDepositBankInfo;
    private TextView mTvDepositAmount;
    private TextView mTvDepositServiceFee;
    private Button mBtnDepositComplete;
    /**
     * Extra key shared by start and getExtras.
     */
    private static final String KEY_DEPOSIT_RESULT = "KEY_DEPOSIT_RESULT";

    public static void start(Context context, DepositResult result) {
        Intent starter = new Intent(context, DepositResultActivity.class);
        // getExtras reads this back with getSerializable, so DepositResult has to travel as a
        // Serializable for the cast to work.
        starter.putExtra(KEY_DEPOSIT_RESULT, result);
        context.startActivity(starter);
    }

    @Override
    protected DepositResultPresenter initPresenter() {
        return new DepositResultPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deposit_result;
    }

    @Override
    protected void assignViews() {
        mTvDepositArriveTime = findViewById(R.id.tv_deposit_arrive_time);
        mTvDepositBankInfo = findViewById(R.id.tv_deposit_bank_info);
        mTvDepositAmount = findViewById(R.id.tv_deposit_amount);
        mTvDepositServiceFee = findViewById(R.id.tv_deposit_service_fee);
        mBtnDepositComplete = findViewById(R.id.btn_deposit_complete);
    }

    @Override
    protected void registerListeners() {
        mBtnDepositComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen is the only action; it sends no result back.
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A missing extra gives null, and showDepositResult then leaves every text view at its
        // layout default.
        DepositResult result = (DepositResult) bundle.getSerializable(KEY_DEPOSIT_RESULT);
        showDepositResult(result);
    }

    private void showDepositResult(DepositResult result) {
        if (result != null) {
            mTvDepositArriveTime.setText(result.getEstimateArrivalTimeDesc());
            // Bank name and card number share one view on two lines; a null part is printed as
            // "null".
            mTvDepositBankInfo.setText(result.getBankName() + "\n" + result.getBankCardNo());
            mTvDepositAmount.setText(result.getAmount());
            mTvDepositServiceFee.setText(result.getFee());
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }


}
