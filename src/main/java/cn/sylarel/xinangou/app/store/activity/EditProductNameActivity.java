/*
 * Edits a product name passed in as a launch extra and returns it under the "value" extra once it
 * passes validation. The first toolbar menu item trims the text and rejects it if it is empty or
 * shorter than five characters, showing a toast. Otherwise the activity finishes with RESULT_OK. A
 * text watcher shows the characters left out of 60 and is removed in onDestroy.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

public class EditProductNameActivity extends BaseActivity {

    private static final String KEY_DEFAULT_TEXT = "DEFAULT_TEXT";
    /**
     * Used only by the remaining-count label. The watcher shows 60 minus the untrimmed length, so
     * 20 characters display 40.
     */
    private static final int MAX_LENGTH = 60;

    private MaterialToolBar mToolBar;
    private EditText mEtProductName;
    private TextView mTvProductNameLength;

    private TextWatcher mTextWatcher;

    public static void start(Activity activity, String probDesc, int requestCode) {
        Intent intent = new Intent(activity, EditProductNameActivity.class);
        intent.putExtra(KEY_DEFAULT_TEXT, probDesc);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_edit_name;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mEtProductName = findViewById(R.id.et_product_name);
        mTvProductNameLength = findViewById(R.id.tv_product_name_length);
    }

    @Override
    protected void registerListeners() {
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                if (position == 0) {
                    String value = StringUtils.trimString(mEtProductName.getText());
                    // Validation runs on the trimmed text. For example, "  abc  " trims to "abc",
                    // which has length 3 and gets the minimum-length toast instead of a result.
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.showShortToast(EditProductNameActivity.this, R.string.edit_product_name_hint);
                    } else if (value.length() < 5) {
                        ToastUtils.showShortToast(EditProductNameActivity.this, R.string.edit_product_name_hint_min);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("value", value);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the validation, this count includes leading and trailing spaces because
                // it uses the raw editable length.
                mTvProductNameLength.setText(getString(R.string.edit_product_name_length, MAX_LENGTH - editable.length()));
            }
        };
        mEtProductName.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Needs mEtProductName already assigned by assignViews. The counter only changes if the
        // watcher is registered when this text is set.
        mEtProductName.setText(bundle.getString(KEY_DEFAULT_TEXT));
    }

    @Override
    protected void onDestroy() {
        mEtProductName.removeTextChangedListener(mTextWatcher);
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }
}
