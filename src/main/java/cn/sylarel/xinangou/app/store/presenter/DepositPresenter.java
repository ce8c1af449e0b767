/*
 * Runs the withdrawal screen: it loads the withdrawal settings, prices the fee for each typed
 * amount and submits the withdrawal. getWithdrawalsInfo must succeed first, because
 * calcDepositServiceFee reads the cached mDepositInit and returns a zero fee while it is null.
 * Typed decimal amounts are converted to cents before they are compared with server limits or
 * sent.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.app.store.model.response.DepositInit;
import cn.sylarel.xinangou.app.store.model.response.DepositResponse;
import cn.sylarel.xinangou.app.store.uitls.PriceUtils;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DepositPresenter extends BasePresenter<DepositContract.View> implements DepositContract.Presenter {

    private DepositInit mDepositInit;
    private BankInfo mBankInfo;
    /**
     * The pattern gives exactly two decimals and at least one integer digit after the fixed
     * prefix, so 0 formats as 0.00. The field is static and shared by every instance.
     */
    private static DecimalFormat sDecimalFormat = new DecimalFormat("手续费：￥##0.00");
    private ApiService mApiService;

    public DepositPresenter() {
        // Truncates instead of rounding, so a fee of 0.057 formats as 0.05; each new instance sets
        // the same mode again on the shared format.
        sDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getWithdrawalsInfo() {
        Map<String, Object> body = new HashMap<>();
        body = ParamsManager.composeParams("mtop.account.getWithdrawalsInfo", body);
        addSubscribe(mApiService.getWithdrawalsInfo(body)
                .flatMap(new HttpResultFunc<DepositInit>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<DepositInit>() {
                    @Override
                    public void onNext(DepositInit depositInit) {
                        mDepositInit = depositInit;
                        mView.showInitDeposit(depositInit);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getInitDepositFailed();
                    }
                }));
    }

    @Override
    public String calcDepositServiceFee(String price) {
        try {
            // Empty, non-positive or pre-load input clears the over-limit flag and returns a zero
            // fee; text that does not parse throws here and lands in the catch.
            if (TextUtils.isEmpty(price) || mDepositInit == null || Double.parseDouble(price) <= 0) {
                mView.checkDepositLimit(false);
                return sDecimalFormat.format(0);
            }
            Double doublePrice = Double.parseDouble(price);
            // amounts from the server are in cents
            long newPrice = (long) PriceUtils.multiply(doublePrice, 100.0);
            // Example: with canWithdrawAmount 10000, typing 120.5 gives 12050 cents, which is over
            // the limit.
            if (newPrice > mDepositInit.getCanWithdrawAmount()) {
                mView.checkDepositLimit(true);
            } else {
                mView.checkDepositLimit(false);
            }
            // The fee applies only to the part above the free quota, converted back from cents and
            // multiplied by the parsed fee rate. Example: 15000 cents, a quota of 10000 and a rate
            // of 0.001 give 5000, then 50.0, then 0.05.
            if (newPrice > mDepositInit.getFreeQuota()) {
                double nowPrice = PriceUtils.div(PriceUtils.subtract(newPrice, mDepositInit.getFreeQuota()), 100.0);
                nowPrice = PriceUtils.multiply(nowPrice, Double.parseDouble(mDepositInit.getFeeRate()));
                return sDecimalFormat.format(nowPrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mView.checkDepositLimit(false);
        }
        // Reached when the amount is within the free quota, which keeps the limit flag set above,
        // or when parsing failed, which cleared it.
        return sDecimalFormat.format(0);
    }

    @Override
    public void sendDepositRequest(final BankInfo bankInfo, String money) {
        // A null card sends nothing and gives the view no callback.
        if (bankInfo != null) {
            mBankInfo = bankInfo;
            // money must be a parsable decimal, because a parse failure here is not caught; 88.8
            // is sent as 8880.
            final long newMoney = (long) PriceUtils.multiply(Double.parseDouble(money), 100.0);
            Map<String, Object> body = new HashMap<>();
            body.put("userCardId", bankInfo.getId());
            body.put("bankId", bankInfo.getBankId());
            body.put("bankCardNo", bankInfo.getBankNo());
            body.put("bankAcctName", bankInfo.getAcctName());
            body.put("amount", newMoney);
            body = ParamsManager.composeParams("mtop.account.confirmWithdrawals", body);
            addSubscribe(mApiService.confirmWithdrawals(body)
                    .flatMap(new HttpResultFunc<DepositResponse>())
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(new BaseSubscriber<DepositResponse>() {
                        @Override
                        public void onNext(DepositResponse depositResponse) {
                            // mBankInfo holds the card from the latest call, while newMoney is
                            // this call's own captured amount.
                            mView.showVerifyDialog(mBankInfo, depositResponse.getCountryCode(), depositResponse.getPhone(), newMoney);
                        }
                    }));
        }
    }
}
