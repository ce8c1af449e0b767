/*
 * Runs a dialog that collects an SMS verification code and submits a withdrawal request carrying
 * bank card details and an amount. `newInstance` packs the country code, phone, `BankInfo` and
 * amount into arguments, and `onCreate` copies them into fields. `onViewCreated` wires the buttons
 * and requests a code at once. A successful code request starts a 60-second countdown on the
 * resend label, which blocks resending until it finishes. A successful submit opens the result
 * screen and closes both the dialog and its host activity. Both requests are tracked in one
 * `CompositeSubscription` that is cancelled in `onDestroy`, while the timer is cancelled earlier,
 * in `onDestroyView`.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.DepositResultActivity;
import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.app.store.model.response.DepositResult;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class DepositVerifyFragment extends DialogFragment {
    /**
     * Argument keys written by `newInstance` and read back in `onCreate`; the two sides must use
     * the same constants.
     */
    private static final String COUNTRYCODE = "countryCode";
    private static final String PHONE = "phone";
    private static final String BANKINFO = "bankInfo";
    private static final String PRICE = "price";
    /**
     * Countdown label format, e.g. 59 seconds left gives "59S".
     */
    private static final String DEFAULT_FORMAT = "%dS";
    private TextView mTvDepositVerifyPhone;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private EditText mEtDepositVerifyCode;
    private TextView mTvDepositVerify;
    /**
     * Collects the code and submit subscriptions so `onDestroy` can cancel all of them in one
     * call.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Created lazily by `startTimer` on the first successful code request and reused after that.
     */
    private CountDownTimer mCountDownTimer;

    private String mPhone;
    private BankInfo mBankInfo;
    private long mPrice;
    private String mCountryCode;
    /**
     * Countdown length in seconds; `initTimer` turns it into 60000 ms with 1000 ms ticks.
     */
    private static final int MAX_COUNT = 60;

    /**
     * Values go through the arguments `Bundle` rather than fields, so the framework can rebuild
     * the fragment with the same data when it recreates it.
     */
    public static DepositVerifyFragment newInstance(String countryCode, String phone, BankInfo bankInfo, long price) {
        final Bundle args = new Bundle();
        args.putString(COUNTRYCODE, countryCode);
        args.putString(PHONE, phone);
        args.putParcelable(BANKINFO, bankInfo);
        args.putLong(PRICE, price);
        DepositVerifyFragment fragment = new DepositVerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built; `onCreate` comes before `onCreateDialog`, so the
        // style applies.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderDialogStyle);
        Bundle args = getArguments();
        // With no arguments, the fields stay null or 0, and `submit` would then read a null
        // `mBankInfo`.
        if (args != null) {
            mPhone = args.getString(PHONE);
            mBankInfo = args.getParcelable(BANKINFO);
            mPrice = args.getLong(PRICE);
            mCountryCode = args.getString(COUNTRYCODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_deposit_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvDepositVerifyPhone = view.findViewById(R.id.tv_deposit_verify_phone);
        mEtDepositVerifyCode = view.findViewById(R.id.et_deposit_verify_code);
        mBtnCancel = view.findViewById(R.id.btn_cancel);
        mBtnConfirm = view.findViewById(R.id.btn_confirm);
        mTvDepositVerify = view.findViewById(R.id.tv_deposit_verify);
        mTvDepositVerifyPhone.setText("验证码发送至手机号：" + mPhone);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mTvDepositVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });

        // A code is requested as soon as the dialog appears, so the user does not have to tap the
        // resend label first.
        getVerifyCode();
    }

    /**
     * Disables the resend label before the request goes out so repeated taps cannot fire duplicate
     * requests. On success the countdown keeps it disabled until `onFinish`; on error it is
     * re-enabled at once.
     */
    private void getVerifyCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", mCountryCode);
        params.put("phone", mPhone);
        params.put("type", 6);
        mTvDepositVerify.setEnabled(false);

        // The API method name and the raw fields are handed to `composeParams`, and its result
        // replaces the map that is sent.
        params = ParamsManager.composeParams("mtop.app.getVerificationCode", params);
        ApiService apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
        // Added to the composite so that destroying the fragment cancels a request still in
        // flight.
        mCompositeSubscription.add(apiService.getVerifyCode(params).flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object response) {
                        startTimer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mTvDepositVerify.setEnabled(true);
                    }
                })
        );
    }

    /**
     * Disables Confirm to stop double submission until the request errors or completes. The code
     * is taken from the input as typed, with no check for empty text, and the amount is sent
     * exactly as the long passed to `newInstance`.
     */
    private void submit() {
        mBtnConfirm.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("userCardId", mBankInfo.getId());
        params.put("bankId", mBankInfo.getBankId());
        params.put("bankCardNo", mBankInfo.getBankNo());
        params.put("bankAcctName", mBankInfo.getAcctName());
        params.put("amount", mPrice);
        params.put("verificationCode", mEtDepositVerifyCode.getText().toString());
        params = ParamsManager.composeParams("mtop.account.submitWithdrawals", params);
        ApiService apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
        mCompositeSubscription.add(apiService.submitWithdrawals(params).flatMap(new HttpResultFunc<DepositResult>())
                .compose(SchedulersCompat.<DepositResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<DepositResult>() {
                    @Override
                    public void onNext(DepositResult depositResult) {
                        // On success the result screen opens first, then the dialog and the host
                        // activity are closed, so Back does not return to the withdrawal form.
                        DepositResultActivity.start(getActivity(), depositResult);
                        dismiss();
                        getActivity().finish();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mBtnConfirm.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mBtnConfirm.setEnabled(true);
                    }
                })
        );
    }

    private void initTimer() {
        // 60000 ms total at 1000 ms steps. `onTick` gets the milliseconds left, and integer
        // division truncates them, e.g. 59400 becomes 59 and shows "59S".
        mCountDownTimer = new CountDownTimer(MAX_COUNT * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvDepositVerify.setText(String.format(DEFAULT_FORMAT, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // When the count ends, resending is allowed again and the label switches back to
                // the resend text.
                mTvDepositVerify.setEnabled(true);
                mTvDepositVerify.setText("重新发送");
            }
        };
    }

    private void startTimer() {
        // `start()` on an existing timer counts from the full duration again, so a resend restarts
        // at 60.
        if (mCountDownTimer == null) {
            initTimer();
        }
        mCountDownTimer.start();
    }

    /**
     * Called from `onDestroyView` so no later tick writes to the label after its view is torn
     * down. It also restores the label to its enabled resend state.
     */
    private void stopTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTvDepositVerify.setEnabled(true);
        mTvDepositVerify.setText("重新发送");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back and outside taps do not close the dialog; only the Cancel button or a successful
        // submit dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // After `unsubscribe` the composite stays unsubscribed, so any later `add` on it would be
        // cancelled immediately; this runs only at the end of the fragment's life.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
