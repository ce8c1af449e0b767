/*
 * Loads, edits and saves the shop's contact details. doAction requests the stored contact, and
 * showShopContact copies each value into its EditText. A tap on the toolbar menu runs save, which
 * builds a ShopContact from the trimmed fields, validates it, and only then asks the presenter to
 * update. updateShopContactSuccess shows a toast, sets RESULT_OK and closes, so the caller learns
 * of the save only through the result code.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.ShopContact;
import cn.sylarel.xinangou.app.store.presenter.StoreDataContactContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataContactPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

/**
 * The shop's contact information. Contact name and mobile are required; after a save the screen
 * closes with RESULT_OK, which the bill preview screens wait for.
 */
public class StoreDataContactActivity extends BaseActivity<StoreDataContactPresenter> implements StoreDataContactContract.View {

    private MaterialToolBar mToolBar;
    private EditText mEtName;
    private EditText mEtMobile;
    private EditText mEtPhone;
    private EditText mEtFax;
    private EditText mEtEmail;
    private EditText mEtQq;
    private EditText mEtWechat;

    @Override
    protected StoreDataContactPresenter initPresenter() {
        return new StoreDataContactPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_contact;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mEtName = findViewById(R.id.et_contact_name);
        mEtMobile = findViewById(R.id.et_contact_mobile);
        mEtPhone = findViewById(R.id.et_contact_phone);
        mEtFax = findViewById(R.id.et_contact_fax);
        mEtEmail = findViewById(R.id.et_contact_email);
        mEtQq = findViewById(R.id.et_contact_qq);
        mEtWechat = findViewById(R.id.et_contact_wechat);
    }

    @Override
    protected void registerListeners() {
        // The position is not checked, so every menu item on the toolbar triggers save.
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                save();
            }
        });
    }

    /**
     * Each field is trimmed before validation, so input made only of spaces counts as empty. The
     * checks run in order: name, then mobile, then email. They stop at the first failure with a
     * single toast; for example, a blank name together with a bad email shows only the name
     * message. Phone, fax, QQ and WeChat are not validated and are sent as entered, even when
     * empty.
     */
    private void save() {
        ShopContact contact = new ShopContact();
        contact.setName(StringUtils.trimString(mEtName.getText()));
        contact.setMobile(StringUtils.trimString(mEtMobile.getText()));
        contact.setPhone(StringUtils.trimString(mEtPhone.getText()));
        contact.setFax(StringUtils.trimString(mEtFax.getText()));
        contact.setEmail(StringUtils.trimString(mEtEmail.getText()));
        contact.setQq(StringUtils.trimString(mEtQq.getText()));
        contact.setWechat(StringUtils.trimString(mEtWechat.getText()));
        if (TextUtils.isEmpty(contact.getName())) {
            ToastUtils.showShortToast(this, "请输入联系人");
        } else if (TextUtils.isEmpty(contact.getMobile())) {
            ToastUtils.showShortToast(this, R.string.please_input_phone);
        } else if (!TextUtils.isEmpty(contact.getEmail()) && !StringUtils.checkEmail(contact.getEmail())) {
            ToastUtils.showShortToast(this, "邮箱格式不正确");
        } else {
            // Reached only when every check passes; the presenter reports success through
            // updateShopContactSuccess.
            mPresenter.updateShopContact(contact);
        }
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
        mPresenter.getShopContact();
    }

    @Override
    public void showShopContact(ShopContact contact) {
        // A null contact leaves every field as the layout created it.
        if (contact == null) {
            return;
        }
        mEtName.setText(contact.getName());
        mEtMobile.setText(contact.getMobile());
        mEtPhone.setText(contact.getPhone());
        mEtFax.setText(contact.getFax());
        mEtEmail.setText(contact.getEmail());
        mEtQq.setText(contact.getQq());
        mEtWechat.setText(contact.getWechat());
    }

    @Override
    public void updateShopContactSuccess() {
        ToastUtils.showShortToast(this, "联系人信息已保存");
        // The result carries no data, so a caller that needs the new values must load them again.
        setResult(RESULT_OK);
        finish();
    }
}
