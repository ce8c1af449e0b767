/*
 * Lets the user edit the store's main product categories as free text and returns the result to
 * the caller. A caller opens it through start with the current text. getExtras puts that text into
 * the edit field, a listener keeps a character counter in step with the field, and a toolbar menu
 * tap sends the edited text back and closes the screen.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.request.GetSysLabelRequest;
import cn.sylarel.xinangou.app.store.presenter.StoreDataBrandContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataBrandPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

/**
 * 主营类目
 */
public class  StoreDataProductActivity extends BaseActivity<StoreDataBrandPresenter> implements StoreDataBrandContract.View, View.OnClickListener {

    GetSysLabelRequest mGetSysLabelRequest = new GetSysLabelRequest();
    private MaterialToolBar mToolBar;
    private EditText mEditText;
    private TextView mTvProductMeasureLength;
    private static int MAX_NOTICE_LENGTH = 300;

    /**
     * The caller should handle the reply in onActivityResult with the same requestCode. The result
     * comes back with code 102 and the text under the extra "product".
     */
    public static void start(Activity activity, String labels, int requestCode) {
        Intent intent = new Intent(activity, StoreDataProductActivity.class);
        intent.putExtra("productbundle", labels);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected StoreDataBrandPresenter initPresenter() {
        return new StoreDataBrandPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_product;
    }

    @Override
    protected void assignViews() {

        mToolBar = findViewById(R.id.toolbar);
        mEditText = findViewById(R.id.et_storedata_product);
        mTvProductMeasureLength = findViewById(R.id.tv_product_measure_length);

    }

    @Override
    protected void registerListeners() {
        // Runs after every edit, including the setText in getExtras. For example, "abc" formats
        // store_product_length with 3. The counter only shows the length; nothing here limits it.
        RxTextView.afterTextChangeEvents(mEditText)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent liveQuestionReplyContentChangeEvent) {
                        mTvProductMeasureLength.setText(getString(R.string.store_product_length, liveQuestionReplyContentChangeEvent.editable().length()));
                    }
                });
        // Any menu item returns the current text, since itemId is not checked.
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                Intent intent1 = new Intent();
                String product = mEditText.getText().toString();
                intent1.putExtra("product", product);
                setResult(102, intent1);
                finish();
            }
        });
    }

    /**
     * mEditText must already be assigned by assignViews, or setText fails. If the extra is
     * missing, getString returns null and the field is left empty.
     */
    @Override
    protected void getExtras(Bundle bundle) {
        String labels = bundle.getString("productbundle");
        mEditText.setText(labels);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void onClick(View view) {

    }
}
