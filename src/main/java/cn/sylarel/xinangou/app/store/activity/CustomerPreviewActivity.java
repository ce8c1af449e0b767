/*
 * Shows one customer's details for a contact id passed in the launch intent. getExtras stores the
 * id and asks the presenter for the details, which come back through showCustomerDetail to fill
 * the rows. Only then do the edit button and order row get click handlers, which go to
 * AddCustomerActivity and SearchBillActivity. A RefreshCustomerEvent on EventBus reloads the same
 * id, so changes made elsewhere show up here.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.event.RefreshCustomerEvent;
import cn.sylarel.xinangou.app.store.model.response.CustomerDetail;
import cn.sylarel.xinangou.app.store.presenter.CustomerPreViewContract;
import cn.sylarel.xinangou.app.store.presenter.CustomerPreviewPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerPreviewActivity extends BaseActivity<CustomerPreviewPresenter> implements CustomerPreViewContract
        .View {
    /**
     * Intent extra key for the contact id; start writes it and getExtras reads it, so the two must
     * stay in step.
     */
    private static final String KEY_CUSTOMER = "CUSTOMER";
    @BindView(R.id.tv_customer_edit)
    TextView tvCustomerEdit;
    @BindView(R.id.toolbar)
    MaterialToolBar toolBar;
    @BindView(R.id.tv_customer_company)
    TextView tvCustomerCompany;
    @BindView(R.id.tv_customer_phone)
    TextView tvCustomerPhone;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tr_customer_name)
    TableRow trCustomerName;
    @BindView(R.id.tv_customer_wechat)
    TextView tvCustomerWechat;
    @BindView(R.id.tr_customer_wechat)
    TableRow trCustomerWechat;
    @BindView(R.id.tv_customer_email)
    TextView tvCustomerEmail;
    @BindView(R.id.tr_customer_email)
    TableRow trCustomerEmail;
    @BindView(R.id.tv_customer_fax)
    TextView tvCustomerFax;
    @BindView(R.id.tr_customer_fax)
    TableRow trCustomerFax;
    @BindView(R.id.tv_customer_address)
    TextView tvCustomerAddress;
    @BindView(R.id.tr_customer_address)
    TableRow trCustomerAddress;
    @BindView(R.id.tv_customer_remark)
    TextView tvCustomerRemark;
    @BindView(R.id.tr_customer_remark)
    TableRow trCustomerRemark;
    @BindView(R.id.tr_customer_order)
    TableRow trCustomerOrder;
    /**
     * Kept after the first load so that onRefreshCustomterEvent can ask for the same customer
     * again without the intent.
     */
    private String mContactId;


    /**
     * Puts the contact id into the intent under KEY_CUSTOMER; a null id is passed through
     * unchecked to the presenter.
     */
    public static void start(Context context, String contactId) {
        Intent starter = new Intent(context, CustomerPreviewActivity.class);
        starter.putExtra(KEY_CUSTOMER, contactId);
        context.startActivity(starter);
    }

    @Override
    protected CustomerPreviewPresenter initPresenter() {
        return new CustomerPreviewPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_preview;
    }

    @Override
    protected void assignViews() {
        // The edit button and order row stay unclickable until details arrive, because their
        // handlers need a loaded CustomerDetail to pass on.
        tvCustomerEdit.setClickable(false);
        trCustomerOrder.setClickable(false);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void getExtras(Bundle bundle) {
        // The bundle is dereferenced directly, so it must not be null. Reading the id and starting
        // the first fetch happen together here, so the screen loads as soon as extras are handed
        // over.
        mContactId = bundle.getString(KEY_CUSTOMER);
        mPresenter.getCustomerInfo(mContactId);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns true, which goes with the @Subscribe refresh handler at the end of this class.
        return true;
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void showCustomerDetail(final CustomerDetail detail) {
        // A null detail changes nothing, so the screen keeps its earlier content and the edit
        // button and order row stay unclickable.
        if (detail != null) {
            tvCustomerCompany.setText(detail.getCompanyName());
            tvCustomerPhone.setText(detail.getMobile());
            // TextUtils.isEmpty is true for both null and "", so each optional row is hidden when
            // its field is missing. For example, wechat "" makes trCustomerWechat GONE, while
            // company and phone are always set.
            trCustomerName.setVisibility(TextUtils.isEmpty(detail.getContact()) ? View.GONE : View.VISIBLE);
            trCustomerWechat.setVisibility(TextUtils.isEmpty(detail.getWechat()) ? View.GONE : View.VISIBLE);
            trCustomerEmail.setVisibility(TextUtils.isEmpty(detail.getEmail()) ? View.GONE : View.VISIBLE);
            trCustomerFax.setVisibility(TextUtils.isEmpty(detail.getFax()) ? View.GONE : View.VISIBLE);
            trCustomerAddress.setVisibility(TextUtils.isEmpty(detail.getAddress()) ? View.GONE : View.VISIBLE);
            trCustomerRemark.setVisibility(TextUtils.isEmpty(detail.getRemark()) ? View.GONE : View.VISIBLE);
            tvCustomerName.setText(detail.getContact());
            tvCustomerWechat.setText(detail.getWechat());
            tvCustomerEmail.setText(detail.getEmail());
            tvCustomerFax.setText(detail.getFax());
            tvCustomerAddress.setText(detail.getAddress());
            tvCustomerRemark.setText(detail.getRemark());

            tvCustomerEdit.setClickable(true);
            // Each call installs new listeners, so a refresh swaps in handlers bound to the newest
            // detail object and old ones are dropped.
            tvCustomerEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.onEvent(mContext, "kdb_customer_edit");
                    AddCustomerActivity.start(mContext, detail);
                }
            });
            trCustomerOrder.setClickable(true);
            trCustomerOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order row looks up bills by company name, not by contact id.
                    SearchBillActivity.start(mContext,detail.getCompanyName());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCustomterEvent(RefreshCustomerEvent event){
        // Runs on the main thread because of ThreadMode.MAIN; the new data arrives again through
        // showCustomerDetail.
        mPresenter.getCustomerInfo(mContactId);
    }
}
