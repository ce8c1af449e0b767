/*
 * Lets the user edit a product description and returns the trimmed text to the caller under the
 * "value" extra. The text arrives as a launch extra, and a counter below the field shows how many
 * of the 300 allowed characters remain, updated after each change. The text watcher is removed in
 * onDestroy.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

public class EditProductDescActivity extends BaseActivity {

    private static final String KEY_DEFAULT_TEXT = "DEFAULT_TEXT";
    /**
     * Only the remaining-characters label uses this limit. The watcher shows 300 minus the current
     * length, so 12 typed characters display 288.
     */
    private static final int MAX_NOTICE_LENGTH = 300;

    private MaterialToolBar mToolBar;
    private EditText mEtProductDesc;
    private TextView mTvProductDescLength;


    private TextWatcher mTextWatcher;

    public static void start(Activity activity, String descText, int requestCode) {
        Intent intent = new Intent(activity, EditProductDescActivity.class);
        intent.putExtra(KEY_DEFAULT_TEXT, descText);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_desc;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mEtProductDesc = findViewById(R.id.et_product_desc);
        mTvProductDescLength = findViewById(R.id.tv_product_desc_length);
    }

    @Override
    protected void registerListeners() {
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Only the first toolbar menu item saves. The result is the trimmed text, possibly
                // empty, with RESULT_OK.
                if (position == 0) {
                    String value = StringUtils.trimString(mEtProductDesc.getText());

                    Intent data = new Intent();
                    data.putExtra("value", value);
                    setResult(Activity.RESULT_OK, data);
                    finish();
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
                mTvProductDescLength.setText(getString(R.string.store_notice_length, MAX_NOTICE_LENGTH - editable.toString().length()));
            }
        };
        // Seeds the counter with the full allowance, since the watcher only writes it after a text
        // change.
        mTvProductDescLength.setText(getString(R.string.store_notice_length, MAX_NOTICE_LENGTH));
        mEtProductDesc.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void getExtras(Bundle bundle) {
        String defaultText = bundle.getString(KEY_DEFAULT_TEXT);
        // Needs mEtProductDesc already assigned by assignViews. A null extra leaves the field
        // empty.
        mEtProductDesc.setText(defaultText);
    }

    @Override
    protected void onDestroy() {
        mEtProductDesc.removeTextChangedListener(mTextWatcher);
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
