/*
 * Edits whether a clause appears on bills, the clause text and a bank card number, and tells the
 * preview screen when it should reload. doAction asks the presenter for the stored settings, and
 * initSuccess fills the checkbox, the clause text and the bank field. Saving sends "on" or "off"
 * with both texts. A successful save or a contact change sets needReload and offers a dialog that
 * posts RePreviewEvent and closes the screen. Leaving by the toolbar or the back key also posts
 * that event whenever needReload is set.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.event.RePreviewEvent;
import cn.sylarel.xinangou.app.store.model.response.ClauseSet;
import cn.sylarel.xinangou.app.store.presenter.BillPreviewSettingContract;
import cn.sylarel.xinangou.app.store.presenter.BillPreviewSettingPresenter;
import cn.sylarel.xinangou.app.store.widgets.ClearEditText;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import org.greenrobot.eventbus.EventBus;

public class BillPreviewSettingActivity extends BaseActivity<BillPreviewSettingPresenter> implements BillPreviewSettingContract.View, View.OnClickListener {
    private MaterialToolBar mToolBar;
    private LinearLayout mLlBillPreviewModifyInfoTips;
    private ImageView mIvSelected;
    private EditText mTvClause;
    private Button mBtnBillPreviewSavesetting;
    private ClearEditText mEtBank;
    /**
     * Request code for the contact screen; onActivityResult only reacts to this code with
     * RESULT_OK.
     */
    private static int REQUEST_CONTACT = 100;
    /**
     * Whether the clause is shown on bills; toggled by the checkbox, overwritten by initSuccess,
     * and sent as "on" or "off" when saving.
     */
    private boolean clause = false;
    private String calusercontent;
    /**
     * Set after a save or a contact change so that any way of leaving tells the preview screen to
     * reload.
     */
    private boolean needReload = false;

    @Override
    protected BillPreviewSettingPresenter initPresenter() {
        return new BillPreviewSettingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill_previewsetting;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mLlBillPreviewModifyInfoTips = findViewById(R.id.ll_bill_preview_modify_info_tips);
        mIvSelected = findViewById(R.id.ivSelected);
        mTvClause = findViewById(R.id.tv_clause);
        mBtnBillPreviewSavesetting = findViewById(R.id.btn_bill_preview_savesetting);
        mEtBank = findViewById(R.id.et_bank);
        // clause still holds its default false here, so the checkbox shows unselected until
        // initSuccess applies the stored value.
        needReload = false;
        if (clause) {//默认未选中
            mIvSelected.setImageResource(R.drawable.ic_checkbutton_select);
            mTvClause.setTextColor(getResources().getColor(R.color.color_3699ea));
        } else {
            mIvSelected.setImageResource(R.drawable.ic_checkbutton_unselect);
            mTvClause.setTextColor(getResources().getColor(R.color.color_868686));
        }
    }

    @Override
    protected void registerListeners() {
        mLlBillPreviewModifyInfoTips.setOnClickListener(this);
        mIvSelected.setOnClickListener(this);
        mBtnBillPreviewSavesetting.setOnClickListener(this);
        mTvClause.setOnClickListener(this);

        // Toolbar navigation behaves like the back key: it posts the reload event first when
        // needReload is set.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needReload) {
                    EventBus.getDefault().post(new RePreviewEvent());
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        // The screen only posts RePreviewEvent and never receives events, so it does not register.
        return false;
    }

    @Override
    protected void doAction() {
        mPresenter.initClause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bill_preview_modify_info_tips:
                if (!ShopManager.getInstance().checkShopExists()) {
                    Routers.open("sylarel://makeShopQuick", mContext);
                } else {
                    Intent intent = new Intent(this, StoreDataContactActivity.class);
                    startActivityForResult(intent, REQUEST_CONTACT);
                    AnalyticsManager.onEvent(this, "kdb_openbill_preview_fix");
                }
                 break;
            case R.id.ivSelected:
                // Toggling only flips the flag and the styling; nothing is stored until the save
                // button is pressed.
                if (clause) {
                    clause = false;
                    mIvSelected.setImageResource(R.drawable.ic_checkbutton_unselect);
                    mTvClause.setTextColor(getResources().getColor(R.color.color_868686));
                } else {
                    clause = true;
                    mIvSelected.setImageResource(R.drawable.ic_checkbutton_select);
                    mTvClause.setTextColor(getResources().getColor(R.color.color_3699ea));
                }
                break;
            case R.id.btn_bill_preview_savesetting:
                // The current clause text and bank text are sent as typed, including when empty.
                if (clause) {
                    mPresenter.saveClause("on", mTvClause.getText().toString(), mEtBank.getText().toString());
                } else {
                    mPresenter.saveClause("off", mTvClause.getText().toString(), mEtBank.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
            // Set before the dialog, so pressing cancel still triggers a reload when the user
            // later leaves the screen.
            needReload = true;
            (new AlertDialog.Builder(this)).
                    setMessage("联系信息修改成功，请重新预览").
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("重新预览", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new RePreviewEvent());
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced so the reload event is posted before finishing.
        if (needReload) {
            EventBus.getDefault().post(new RePreviewEvent());
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void saveSuccess() {
        // Once a save succeeds the preview is stale, so leaving by any path, not only the dialog's
        // button, reloads it.
        needReload = true;
        (new AlertDialog.Builder(this)).
                setMessage("设置已成功保存，请重新预览").
                setNegativeButton("取消", null)
                .setPositiveButton("重新预览", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new RePreviewEvent());
                        finish();
                    }
                }).show();
    }

    @Override
    public void initSuccess(ClauseSet clauseSet) {
        // Applies the stored clause state and text and styles the checkbox to match.
        clause = clauseSet.isDisplay();
        calusercontent = clauseSet.getContent();
        mTvClause.setText(calusercontent);
        if (clause) {
            mIvSelected.setImageResource(R.drawable.ic_checkbutton_select);
            mTvClause.setTextColor(getResources().getColor(R.color.color_3699ea));
        } else {
            mIvSelected.setImageResource(R.drawable.ic_checkbutton_unselect);
            mTvClause.setTextColor(getResources().getColor(R.color.color_868686));
        }
        // An empty stored card leaves the bank field as it is instead of clearing it.
        if (!TextUtils.isEmpty(clauseSet.getBankCard())) {
            mEtBank.setText(clauseSet.getBankCard());
        }
    }
}
