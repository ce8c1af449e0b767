/*
 * Shows one online customer's profile and either edits its saved remark, phone, address and
 * description or adds the customer to the store's list. The mode comes from the launch extras: a
 * missing or empty source means edit, anything else means add. doAction shows the matching
 * controls, puts empty-string placeholders in customer and asks the presenter for the customer's
 * details. The presenter then calls back getOnlineCustomerInfo to fill the fields. commit sends
 * the trimmed field values, and the presenter answers through editCustomerSuccess,
 * addCustomerSuccess or showErrorDialog.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.request.AddOnlineCustomerRequest;
import cn.sylarel.xinangou.app.store.model.response.CustomerInfo;
import cn.sylarel.xinangou.app.store.presenter.AddOnlineCustomerContract;
import cn.sylarel.xinangou.app.store.presenter.AddOnlineCustomerPresenter;
import cn.sylarel.xinangou.app.store.widgets.AutoEditText;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class EditCustomerActivity extends BaseActivity<AddOnlineCustomerPresenter> implements AddOnlineCustomerContract.View {

    /**
     * Request code passed to startActivityForResult by start. Callers match it in onActivityResult
     * and get RESULT_OK after a successful edit, or after choosing to go back once an add
     * succeeds.
     */
    public static final int REQUEST_CODE_EDIT = 0x04;

    /**
     * Intent extra keys; getExtras reads them back with the same names.
     */
    private static final String CUSTOMER_ID = "buyerBizId";
    private static final String SOURCE = "source";

    @BindView(R.id.toolbar)
    MaterialToolBar toolBar;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.rl_customer)
    RelativeLayout rlCustomer;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    AutoEditText etAddress;
    @BindView(R.id.et_introduce)
    EditText etIntroduce;
    @BindView(R.id.btn_add)
    Button btnAdd;

    /**
     * True when the source extra is null or empty. It chooses edit or add for the visible
     * controls, the mode code sent to the presenter and the presenter call in commit.
     */
    boolean isEdit = false;

    /**
     * 自定义右上角的按钮（保存）
     */
    private ImageButton imageButton;
    /**
     * One request object is reused for every commit. All four text fields and the id are
     * overwritten each time, but source is only set on the add path.
     */
    private AddOnlineCustomerRequest mRequest = new AddOnlineCustomerRequest();
    /**
     * Baseline for the unsaved-changes check on back navigation. It holds empty-string
     * placeholders from initCustomer until the server data replaces it.
     */
    private CustomerInfo customer;

    String buyerBizId;

    String source;


    /**
     * 编辑用户
     */
    public static void start(Activity context, String buyerBizId) {
        // Passes a null source, so getExtras sets isEdit to true and the screen opens in edit
        // mode.
        start(context, buyerBizId, null);
    }

    /**
     * @param source 为添加用户时候的来源，用来统计
     */
    public static void start(Activity context, String buyerBizId, String source) {
        // A non-empty source makes this an add launch, and commit forwards that source with the
        // request.
        Intent starter = new Intent(context, EditCustomerActivity.class);
        starter.putExtra(SOURCE, source);
        starter.putExtra(CUSTOMER_ID, buyerBizId);
        context.startActivityForResult(starter, REQUEST_CODE_EDIT);
    }

    @Override
    protected AddOnlineCustomerPresenter initPresenter() {
        return new AddOnlineCustomerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_customer;
    }

    @Override
    protected void assignViews() {
        // Must run before addMenu because it assigns the imageButton field. doAction later reads
        // that field to show or hide the button.
        initImageButton();
        toolBar.addMenu(imageButton);
    }

    private ImageButton initImageButton() {

        imageButton = new ImageButton(mContext);
        // The right padding equals the horizontal activity margin, which keeps the save icon off
        // the toolbar edge.
        imageButton.setPadding(0, 0,
                (int) getResources().getDimension(R.dimen.activity_horizontal_margin), 0);
        imageButton.setImageResource(R.drawable.btn_product_save);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        imageButton.setLayoutParams(params);
        return imageButton;
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void getExtras(Bundle bundle) {
        buyerBizId = bundle.getString(CUSTOMER_ID);
        source = bundle.getString(SOURCE);
        // TextUtils.isEmpty treats both null and "" as empty, so the one-argument start and an
        // empty source both lead to edit mode.
        isEdit = TextUtils.isEmpty(source);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        if (isEdit) {
            imageButton.setVisibility(View.VISIBLE);
            rlCustomer.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);

            // In edit mode, back navigation only asks to save when a trimmed field differs from
            // the loaded customer. For example, a remark "Li" and a field holding " Li " compare
            // equal, so the screen finishes without a prompt.
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.trimString(etName.getText()).equals(customer.getRemark())
                            && StringUtils.trimString(etPhone.getText()).equals(customer.getMobile())
                            && StringUtils.trimString(etAddress.getText()).equals(customer.getAddress())
                            && StringUtils.trimString(etIntroduce.getText()).equals(customer.getDescribe())) {
                        finish();
                    } else {
                        // Save runs the same commit as the toolbar button. Cancel discards the
                        // edits and closes the screen.
                        new AlertDialog.Builder(mContext)
                                .setMessage("是否保存本次更改?")
                                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        commit();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        }).show();
                    }
                }
            });
        } else {
            // Add mode hides the toolbar save icon, shows the customer header and relabels btnAdd,
            // which then becomes the only way to commit.
            imageButton.setVisibility(View.GONE);
            rlCustomer.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setText(R.string.add_to_my_customer);
        }

        // Sets a non-null baseline before the request goes out, so the back-press comparison works
        // even if the details never arrive.
        initCustomer();
        // Edit mode sends mode code "3" and add mode sends "1" with the same buyer id.
        mPresenter.getCustomerOnlineInfo(buyerBizId, isEdit ? "3" : "1");
    }

    private void initCustomer() {
        customer = new CustomerInfo();
        customer.setRemark("");
        customer.setMobile("");
        customer.setAddress("");
        customer.setDescribe("");
    }

    @OnClick({R.id.rl_customer, R.id.btn_add})
    public void onViewClicked(View view) {
        // Both bound views land here, but only btn_add triggers a commit.
        switch (view.getId()) {
            case R.id.btn_add:
                commit();
                break;
        }
    }

    @Override
    public void editCustomerSuccess() {
        // Tells the launching activity the edit was saved so it can refresh.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addCustomerSuccess() {
        // After an add, the user either returns to the caller with RESULT_OK or opens the customer
        // list. Both choices close this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.add_customer_success));
        builder.setNegativeButton(getResources().getString(R.string.back_to_list), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setResult(RESULT_OK);
                finish();
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("查看客户列表", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CustomerListActivity.start(mContext);
                finish();
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }


    @Override
    public void showErrorDialog(String hint) {
        // The dialog cannot be cancelled, and its only button closes the activity, so any
        // presenter error ends this screen.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage(hint);
        dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                EditCustomerActivity.this.finish();
            }
        });
        dialog.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void getOnlineCustomerInfo(CustomerInfo customerDetail) {
        // Replaces the placeholder baseline, so later back-press checks compare against the loaded
        // values and not against empty strings.
        customer = customerDetail;
        ImageHelper.loadImage(mContext, customerDetail.getIcon(), ivAvatar);
        tvNickname.setText(customerDetail.getNickName());
        tvName.setText(customerDetail.getCompanyName());

        etName.setText(customerDetail.getRemark());
        etPhone.setText(customerDetail.getMobile());
        etAddress.setText(customerDetail.getAddress());
        etIntroduce.setText(customerDetail.getDescribe());
    }


    /**
     * Builds the request from the trimmed text of all four fields. The add path also logs an
     * analytics event and attaches the launch source, while the edit path sends no source.
     */
    private void commit() {
        mRequest.setBuyerBizId(buyerBizId);
        mRequest.setRemark(StringUtils.trimString(etName.getText()));
        mRequest.setMobile(StringUtils.trimString(etPhone.getText()));
        mRequest.setAddress(StringUtils.trimString(etAddress.getText()));
        mRequest.setDescribe(StringUtils.trimString(etIntroduce.getText()));
        if (!isEdit) {
            AnalyticsManager.onEvent(mContext, "b_customerinfo_creat");
            mRequest.setSource(source);
            mPresenter.addOnlineCustomer(mRequest);
        } else {
            mPresenter.editOnlineCustomer(mRequest);
        }
    }
}
