/*
 * Lets the user edit a product's measure text, prefilled from the KEY_MEASURE extra, while a label
 * shows how many of 200 characters remain. The toolbar's menu item with id 0 returns the trimmed
 * text under the same key with RESULT_OK and closes the screen.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

public class SelectProductMeasureActivity extends BaseActivity {

    /**
     * The same key is used for the input extra and for the result extra.
     */
    public static final String KEY_MEASURE = "MEASURE";
    private MaterialToolBar mToolbar;
    private EditText mEtProductMeasure;
    private TextView mTvProductMeasureLength;
    /**
     * Only feeds the remaining-count label: 200 minus the current length, e.g. 150 characters
     * typed shows 50.
     */
    private static final int MAX_NOTICE_LENGTH = 200;
    private TextWatcher mTextWatcher;

    public static void start(Activity activity, String measure, int requestCode) {
        Intent starter = new Intent(activity, SelectProductMeasureActivity.class);
        starter.putExtra(KEY_MEASURE, measure);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is needed, since the screen loads no data.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_select_measure;
    }

    @Override
    protected void assignViews() {
        mToolbar = findViewById(R.id.toolbar);
        mEtProductMeasure = findViewById(R.id.et_product_measure);
        mTvProductMeasureLength = findViewById(R.id.tv_product_measure_length);
    }

    @Override
    protected void doAction() {

    }


    @Override
    protected void registerListeners() {
        RxTextView.afterTextChangeEvents(mEtProductMeasure).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                mTvProductMeasureLength.setText(getString(R.string.store_notice_length, MAX_NOTICE_LENGTH - event.editable().length()));
            }
        });

        mToolbar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id) {
                // Only menu id 0 sends a result; any other id does nothing here.
                if (id == 0) {
                    Intent data = new Intent();
                    data.putExtra(KEY_MEASURE, StringUtils.trimString(mEtProductMeasure.getText()));
                    setResult(RESULT_OK, data);
                    SelectProductMeasureActivity.this.finish();
                }
            }
        });

    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Prefills the editor with the text passed to start.
        mEtProductMeasure.setText(bundle.getString(KEY_MEASURE));
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

}
