/*
 * Lets the merchant enter a shop name, has the presenter validate it, and returns it to the caller
 * as an activity result. start passes the current name and a type. The confirm button locks the
 * field and asks the presenter to validate the trimmed text. After validation, type 1 returns the
 * name at once, while any other type first has the presenter save it and returns it from
 * modifySuccess. An error tip unlocks the field, and the next edit hides the tip.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.presenter.StoreNameContract;
import cn.sylarel.xinangou.app.store.presenter.StoreNamePresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

public class StoreNameActivity extends BaseActivity<StoreNamePresenter> implements StoreNameContract.View {

    private static final String EXTRA_NAME = "EXTRA_NAME";
    private ImageButton mIbStoreNameConfirm;
    private EditText mEtStoreName;
    private TextView mTvStoreNameTip;
    private String mStoreName;
    /**
     * Read from the "type" extra. 1 (STORE_MESSAGE) only returns the name, and any other value,
     * such as the 2 the settings screen passes, also saves it.
     */
    private int type;

    private static int STORE_MESSAGE = 1;
    private static int MODIFY_NAME = 2;

    /**
     * Uses startActivityForResult, so the caller must be an Activity; its requestCode comes back
     * with the result, for example 103 from the settings screen.
     */
    public static void start(Activity context,String name,int requestCode,int type) {
        Intent starter = new Intent(context, StoreNameActivity.class);
        starter.putExtra(EXTRA_NAME, name);
        starter.putExtra("type", type);
        context.startActivityForResult(starter,requestCode);
    }


    @Override
    protected StoreNamePresenter initPresenter() {
        return new StoreNamePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_name;
    }

    @Override
    protected void assignViews() {
        mIbStoreNameConfirm = findViewById(R.id.ib_store_name_confirm);
        mEtStoreName = findViewById(R.id.et_store_name);
        mTvStoreNameTip = findViewById(R.id.tv_store_name_tip);
    }

    @Override
    protected void registerListeners() {
        mIbStoreNameConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String storeName = StringUtils.trimString(mEtStoreName.getText());
                // A name that is empty after trimming does nothing.
                if (!TextUtils.isEmpty(storeName)) {
                    // Locked so the name can't change or be sent twice while the presenter works.
                    // showErrorTip unlocks it, and on success the screen finishes.
                    mEtStoreName.setEnabled(false);
                    mPresenter.validStoreName(storeName);
                }
            }
        });
        // Any edit hides the last error tip.
        RxTextView.afterTextChangeEvents(mEtStoreName).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                mTvStoreNameTip.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        mStoreName = bundle.getString(EXTRA_NAME);
        // getInt gives 0 when the extra is missing. 0 is not STORE_MESSAGE, so such a caller gets
        // the save path.
        type = bundle.getInt("type");
        if (!TextUtils.isEmpty(mStoreName)) {
            mEtStoreName.setText(mStoreName);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void showErrorTip(String tip) {
        mTvStoreNameTip.setVisibility(View.VISIBLE);
        mTvStoreNameTip.setText(tip);
        mEtStoreName.setEnabled(true);
    }

    @Override
    public void validSuccess () {
        // Example: type 1 returns the trimmed name without a save call, while type 2 calls
        // modifyStoreName and returns only once modifySuccess fires.
        if (type == STORE_MESSAGE) {
            Intent intent = new Intent();
            String name = StringUtils.trimString(mEtStoreName.getText());
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            mPresenter.modifyStoreName(StringUtils.trimString(mEtStoreName.getText()));
        }
    }

    @Override
    public void modifySuccess() {
        Intent intent = new Intent();
        // The field is still disabled here, so this is the same text that was validated and saved.
        String name = StringUtils.trimString(mEtStoreName.getText());
        intent.putExtra("name",name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
