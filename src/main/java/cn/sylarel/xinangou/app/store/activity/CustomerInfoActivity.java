/*
 * Shows one customer's profile and offers delete, chat, purchaser info and editing. The customer
 * id arrives as an intent extra and is stored in bid. getExtras both saves it and starts the first
 * load, so doAction has nothing to do. Each action passes bid on, either to the presenter or to
 * the next screen. onActivityResult either closes this screen or reloads the profile, depending on
 * the request code.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.ChatUser;
import cn.sylarel.xinangou.app.store.model.response.CustomerInfo;
import cn.sylarel.xinangou.app.store.presenter.CustomerInfoContract;
import cn.sylarel.xinangou.app.store.presenter.CustomerInfoPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.BezelImageView;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

public class CustomerInfoActivity extends BaseActivity<CustomerInfoPresenter> implements CustomerInfoContract.View, View.OnClickListener {


    /**
     * The same key is written by start and read by getExtras, so both must use this field.
     */
    private static String KEY_CUSTOMER = "customrinfo";
    private MaterialToolBar mToolBar;
    private LinearLayout mRlCustomer;
    private BezelImageView mIvStoreAvatar;
    private TextView mTvShopName;
    private TextView mTvShopCompany;
    private TextView mTvName;
    /**
     * The customer id read from the intent. Bundle.getString gives null when start was not used to
     * launch the screen.
     */
    private String bid;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private TextView mTvIntroduce;
    private TextView mTvDetail;
    private Button mBtChat;
    private TextView mTvPurchaserInfo;

    public static void start(Context context, String contactId) {
        Intent starter = new Intent(context, CustomerInfoActivity.class);
        starter.putExtra(KEY_CUSTOMER, contactId);
        context.startActivity(starter);
    }

    @Override
    protected CustomerInfoPresenter initPresenter() {
        return new CustomerInfoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_detail;
    }


    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }


    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mRlCustomer = findViewById(R.id.rl_customer);
        mIvStoreAvatar = findViewById(R.id.iv_store_avatar);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mTvShopCompany = findViewById(R.id.tv_shop_company);
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvAddress = findViewById(R.id.tv_address);
        mTvIntroduce = findViewById(R.id.tv_introduce);
        mTvDetail = findViewById(R.id.tv_detail);
        mTvPurchaserInfo = findViewById(R.id.tv_purchaser_info);
        mBtChat = findViewById(R.id.btn_chat);
    }

    @Override
    protected void registerListeners() {
        // There is only one menu item, so the index is ignored and any tap opens the delete
        // confirmation.
        mToolBar.addMenu("删除客户");
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                showDeleteDialog();
            }
        });
        mTvPurchaserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens purchaser info with request code 0. The flags are passed as the string
                // "true", not as booleans. An OK result for code 0 closes this screen in
                // onActivityResult.
                Intent intent = new Intent(mContext, VisitorInfoActivity.class);
                Bundle bundle = new Bundle();
                AnalyticsManager.onEvent(mContext, "b_customerinfo_Purchasersinfo");
                bundle.putString("id", bid);
                bundle.putString("showchat", "true");
                bundle.putString("backlist", "true");
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

        mBtChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the chat account for bid. gotoChat opens a session with the returned
                // user's accid, and showNotOpenedDialog shows the given message instead.
                mPresenter.getChatUserInfo(bid);
            }
        });
        mTvName.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
        mTvIntroduce.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);

    }

    @Override
    protected void getExtras(Bundle bundle) {
        bid = bundle.getString(KEY_CUSTOMER);
        // The profile is loaded right after the id is read, so the request always uses the id from
        // this launch.
        mPresenter.getCustomerInfo(bid);
    }

    @Override
    protected void doAction() {

    }


    @Override
    public void showCustomerDetail(CustomerInfo detail) {
        // A null detail leaves the previous contents on screen.
        if (detail != null) {
            ImageHelper.loadImage(mContext, detail.getIcon()).into(mIvStoreAvatar);
            mTvShopName.setText(detail.getNickName());
            mTvShopCompany.setText(detail.getCompanyName());
            mTvName.setText(detail.getRemark());
            mTvAddress.setText(detail.getAddress());
            mTvPhone.setText(detail.getMobile());
            // An empty or null description hides the detail text. Otherwise the introduce text is
            // set to a single space and the description is shown.
            if (TextUtils.isEmpty(detail.getDescribe())) {
                mTvDetail.setVisibility(View.GONE);
            } else {
                mTvIntroduce.setText(" ");
                mTvDetail.setVisibility(View.VISIBLE);
                mTvDetail.setText(detail.getDescribe());
            }
        }
    }

    @Override
    public void deleteCustomerSuccess() {
        ToastUtils.showShortToast(mContext, "已成功删除客户");
        // Closes the screen once the presenter reports a successful delete.
        finish();
    }

    @Override
    public void gotoChat(ChatUser user) {
        Routers.openSession(this, user.getAccid());
    }

    @Override
    public void showNotOpenedDialog(String message) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .create().show();
    }

    /**
     * Deletion happens only through the confirm button; cancel just dismisses the dialog.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(mContext)
                .setMessage("是否确定删除该客户？")
                .setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteCustomer(bid);
                    }
                })
                .setNegativeButton("取消", null).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results count. Code 0 (purchaser info) closes this screen and code 4 reloads the
        // profile. Any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    finish();
                    break;
                case 4:
                    mPresenter.getCustomerInfo(bid);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // All five profile fields lead to the same edit screen, so a tap on any of them behaves
        // the same way.
        switch (view.getId()) {
            case R.id.tv_name:
                skipToEdit();
                break;
            case R.id.tv_phone:
                skipToEdit();
                break;
            case R.id.tv_address:
                skipToEdit();
                break;
            case R.id.tv_introduce:
                skipToEdit();
                break;
            case R.id.tv_detail:
                skipToEdit();
                break;
        }
    }

    private void skipToEdit() {
        // Passes this activity and the current customer id to the editor.
        EditCustomerActivity.start(this, bid);
    }

}
