/*
 * Shows a form for creating a customer or, when started with a CustomerDetail, editing one, and
 * submits it through AddCustomerPresenter. Either start method launches the screen, and the detail
 * travels as a serializable extra under KEY_CUSTOMER_DETAIL. getExtras uses that detail to switch
 * the title, prefill the fields and copy the customer id into the shared request. The save button
 * fills that same request from the trimmed inputs and hands it to the presenter, and the result
 * comes back through addOrEditSuccess. That callback posts a RefreshCustomerEvent so other screens
 * can reload, then closes this one.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.event.RefreshCustomerEvent;
import cn.sylarel.xinangou.app.store.model.request.AddCustomerRequest;
import cn.sylarel.xinangou.app.store.model.response.CustomerDetail;
import cn.sylarel.xinangou.app.store.presenter.AddCustomerContract;
import cn.sylarel.xinangou.app.store.presenter.AddCustomerPresenter;
import cn.sylarel.xinangou.app.store.uitls.Spanny;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import org.greenrobot.eventbus.EventBus;

public class AddCustomerActivity extends BaseActivity<AddCustomerPresenter> implements AddCustomerContract.View {

    /**
     * Extra key shared by start(Context, CustomerDetail) and getExtras; changing it on one side
     * alone would leave the form always in add mode.
     */
    private static final String KEY_CUSTOMER_DETAIL = "CUSTOMER_DETAIL";

    private MaterialToolBar mToolBar;
    private EditText mEtCustomerCompany;
    private EditText mEtCustomerName;
    private EditText mEtCustomerPhone;
    private EditText mEtCustomerEmail;
    private EditText mEtCustomerFax;
    private EditText mEtCustomerAddress;
    private EditText mEtCustomerRemark;
    private Button mBtnCustomerAdd;
    private EditText mEtCustomerWechat;

    /**
     * Null in add mode; in edit mode it holds the customer whose values prefill the form.
     */
    private CustomerDetail mCustomerDetail;
    /**
     * One request object is reused for every save click, and only the edit path sets its id, so in
     * add mode the id keeps whatever AddCustomerRequest starts with.
     */
    private AddCustomerRequest mRequest = new AddCustomerRequest();

    /**
     * Opens the form in add mode, with no CustomerDetail extra attached, which leaves the add-mode
     * title and empty fields.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AddCustomerActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens the form in edit mode; getExtras reads the detail back with getSerializable, so it has
     * to travel as a Serializable extra.
     */
    public static void start(Context context, CustomerDetail customerDetail) {
        Intent starter = new Intent(context, AddCustomerActivity.class);
        starter.putExtra(KEY_CUSTOMER_DETAIL, customerDetail);
        context.startActivity(starter);
    }

    @Override
    protected AddCustomerPresenter initPresenter() {
        return new AddCustomerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_edit;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        // Default add-mode title; getExtras overwrites it with 编辑客户 when a detail is passed.
        mToolBar.setTitle("新增客户");
        mEtCustomerCompany = findViewById(R.id.et_customer_company);
        mEtCustomerName = findViewById(R.id.et_customer_name);
        mEtCustomerPhone = findViewById(R.id.et_customer_phone);
        mEtCustomerWechat = findViewById(R.id.et_customer_wechat);
        mEtCustomerEmail = findViewById(R.id.et_customer_email);
        mEtCustomerFax = findViewById(R.id.et_customer_fax);
        mEtCustomerAddress = findViewById(R.id.et_customer_address);
        mEtCustomerRemark = findViewById(R.id.et_customer_remark);
        mBtnCustomerAdd = findViewById(R.id.btn_customer_add);

        TextView tvCompanyName = findViewById(R.id.tv_company_name);
        // Prefixes the company label with a colored asterisk, marking company name as the required
        // field.
        Spanny spanny = new Spanny("*", new ForegroundColorSpan(Color.rgb(0xff, 0x54, 0x34))).append("公司名称");
        tvCompanyName.setText(spanny);
    }

    @Override
    protected void registerListeners() {
        mBtnCustomerAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the save event before reading the form, so it counts every tap whatever the
                // result of the save.
                AnalyticsManager.onEvent(mContext, "kdb_customer_save");
                // All eight fields are rewritten from the inputs on every tap, so a retry after a
                // failed save sends the current contents rather than stale ones.
                mRequest.setCompanyName(StringUtils.trimString(mEtCustomerCompany.getText()));
                mRequest.setContact(StringUtils.trimString(mEtCustomerName.getText()));
                mRequest.setMobile(StringUtils.trimString(mEtCustomerPhone.getText()));
                mRequest.setEmail(StringUtils.trimString(mEtCustomerEmail.getText()));
                mRequest.setWechat(StringUtils.trimString(mEtCustomerWechat.getText()));
                mRequest.setFax(StringUtils.trimString(mEtCustomerFax.getText()));
                mRequest.setAddr(StringUtils.trimString(mEtCustomerAddress.getText()));
                mRequest.setRemark(StringUtils.trimString(mEtCustomerRemark.getText()));
                // The outcome comes back through the AddCustomerContract.View callback
                // addOrEditSuccess rather than a return value.
                mPresenter.addOrEditCustomer(mRequest);
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Uses mToolBar and the EditTexts, so it depends on assignViews having run first.
        mCustomerDetail = (CustomerDetail) bundle.getSerializable(KEY_CUSTOMER_DETAIL);
        if (mCustomerDetail != null) {
            mToolBar.setTitle("编辑客户");
            // Copying the id is the only difference between the request an edit sends and the one
            // an add sends, apart from the field values.
            mRequest.setId(mCustomerDetail.getId());
            mEtCustomerCompany.setText(mCustomerDetail.getCompanyName());
            mEtCustomerName.setText(mCustomerDetail.getContact());
            mEtCustomerAddress.setText(mCustomerDetail.getAddress());
            mEtCustomerFax.setText(mCustomerDetail.getFax());
            mEtCustomerPhone.setText(mCustomerDetail.getMobile());
            mEtCustomerEmail.setText(mCustomerDetail.getEmail());
            mEtCustomerWechat.setText(mCustomerDetail.getWechat());
            mEtCustomerRemark.setText(mCustomerDetail.getRemark());
            // Company name is set again with the cursor moved to its end: for a name "ABC" the
            // selection index is 3, so typing appends instead of inserting at the start; the empty
            // check skips this when there is no name.
            if (!TextUtils.isEmpty(mCustomerDetail.getCompanyName())) {
                mEtCustomerCompany.setText(mCustomerDetail.getCompanyName());
                mEtCustomerCompany.setSelection(mCustomerDetail.getCompanyName().length());
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // The activity only posts RefreshCustomerEvent and never receives events, so it does not
        // subscribe.
        return false;
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before super.onDestroy() so it does not stay on screen after the form
        // closes.
        hideSoftInputMethod();
        super.onDestroy();
    }

    @Override
    public void addOrEditSuccess() {
        ToastUtils.showShortToast(mContext, "保存成功");
        // 刷新联系人列表页面
        EventBus.getDefault().post(new RefreshCustomerEvent());
        // finish() runs only on success, so a failed save keeps the form and its input open for
        // another try.
        finish();
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSoftInputMethod() {
        // getCurrentFocus() is null when no view holds focus; then there is no window token to
        // hide the keyboard from.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }
}
