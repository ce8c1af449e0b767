/*
 * Edits and publishes the shop notice. doAction asks the presenter for the current notice, and
 * showNotice writes it into the field. A text watcher keeps a remaining-characters counter in step
 * with the field. Publish sends the trimmed text to the presenter, and addNoticeSuccess shows a
 * toast and closes the screen.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.StoreNotice;
import cn.sylarel.xinangou.app.store.presenter.StoreNoticeContract;
import cn.sylarel.xinangou.app.store.presenter.StoreNoticePresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;

public class StoreNoticeActivity extends BaseActivity<StoreNoticePresenter> implements StoreNoticeContract.View {
    /**
     * Base for the remaining-characters counter: with 12 characters typed it shows 23.
     */
    private static final int MAX_NOTICE_LENGTH = 35;
    private EditText mEtStoreNoticeContent;
    private TextView mTvStoreNoticeLength;
    private Button mBtnStoreNoticePublish;
    private TextWatcher mTextWatcher;

    public static void start(Context context) {
        Intent starter = new Intent(context, StoreNoticeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected StoreNoticePresenter initPresenter() {
        return new StoreNoticePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_notice;
    }

    @Override
    protected void assignViews() {
        mEtStoreNoticeContent = findViewById(R.id.et_store_notice_content);
        mTvStoreNoticeLength = findViewById(R.id.tv_store_notice_length);
        mBtnStoreNoticePublish = findViewById(R.id.btn_store_notice_publish);
    }

    @Override
    protected void registerListeners() {
        mBtnStoreNoticePublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = StringUtils.trimString(mEtStoreNoticeContent.getText());
                // The trimmed text is sent as is, even when it is empty.
                mPresenter.addNotice(content);
            }
        });
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw field text, before trimming, so leading and trailing spaces use
                // up the allowance.
                mTvStoreNoticeLength.setText(getString(R.string.store_notice_length, MAX_NOTICE_LENGTH
                        - s.toString().length()));
            }
        };
        // Shows the full allowance before any text arrives. The setText in showNotice fires the
        // watcher and updates the count.
        mTvStoreNoticeLength.setText(getString(R.string.store_notice_length, MAX_NOTICE_LENGTH));
        mEtStoreNoticeContent.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Detaches the watcher before the base class tears the activity down.
        mEtStoreNoticeContent.removeTextChangedListener(mTextWatcher);
        super.onDestroy();
    }

    @Override
    protected void doAction() {
        mPresenter.getNotice();
    }

    @Override
    public void showNotice(StoreNotice notice) {
        mEtStoreNoticeContent.setText(notice.getContent());
    }

    @Override
    public void addNoticeSuccess() {
        ToastUtils.showShortToast(this, "公告更新成功");
        finish();
    }
}
