/*
 * Edits the shop introduction and shows a live length counter. The TextWatcher rewrites the
 * counter after each edit as the current length over MAX_LENGTH, and doAction sets the starting
 * text. The save button trims the text, rejects empty input with a toast, and otherwise passes the
 * text to the presenter. updateShopDescSuccess shows a toast and closes the screen.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.presenter.StoreDataDescContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataDescPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;

/**
 * Edits the shop's introduction; the profile screen shows the saved text when it resumes.
 */
public class StoreDataDescActivity extends BaseActivity<StoreDataDescPresenter> implements StoreDataDescContract.View {

    /**
     * Shown as the right side of the counter text, for example 37/200.
     */
    private static final int MAX_LENGTH = 200;
    private EditText mEtDesc;
    private TextView mTvLength;
    private Button mBtnSave;

    @Override
    protected StoreDataDescPresenter initPresenter() {
        return new StoreDataDescPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_desc;
    }

    @Override
    protected void assignViews() {
        mEtDesc = findViewById(R.id.et_storedata_desc);
        mTvLength = findViewById(R.id.tv_store_desc_length);
        mBtnSave = findViewById(R.id.btn_store_desc_save);
    }

    @Override
    protected void registerListeners() {
        // Registered after assignViews has set mEtDesc and mTvLength, which this listener reads.
        mEtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is taken before trimming, so spaces are included: "  ab" shows 4/200,
                // although "ab" is what gets saved.
                mTvLength.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input fails the empty check.
                String desc = mEtDesc.getText().toString().trim();
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.showShortToast(StoreDataDescActivity.this, R.string.please_input_introduce);
                    return;
                }
                mPresenter.updateShopDesc(desc);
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
        // The field starts empty, so the counter starts at zero; afterwards the TextWatcher
        // updates it on every change.
        mTvLength.setText("0/" + MAX_LENGTH);
    }

    @Override
    public void updateShopDescSuccess() {
        ToastUtils.showShortToast(this, "简介已保存");
        // The screen closes without calling setResult, so a caller waiting for a result gets
        // RESULT_CANCELED even after a successful save.
        finish();
    }
}
