/*
 * Lets the user pick a shipping charge mode (buyer pays on delivery, free shipping, or a freight
 * template) and returns the choice to the caller through setResult. A template passed in by the
 * caller preselects the matching mode; the presenter's loaded template, fetched in doAction,
 * replaces the stored template. The template option cannot be selected by tapping directly:
 * checkTemplate either opens the template list or shows a hint dialog, and only a RESULT_OK return
 * in onActivityResult selects the template mode, after which commit finishes the screen. The
 * select field and the three CheckedTextViews are kept in step by changeSelect.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.TransportTemplate;
import cn.sylarel.xinangou.app.store.presenter.TemplateStateContract;
import cn.sylarel.xinangou.app.store.presenter.TemplateStatePresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

public class TransportationSettingActivity extends BaseActivity<TemplateStatePresenter> implements TemplateStateContract.View {
    /**
     * 买家到付
     */
    public static final int BUYER_TO_PAY = -1;
    /**
     * 包邮
     */
    public static final int FREE_SHIPPING = 0;
    /**
     * 运费模版
     */
    public static final int TRANSPORTATION_TEMPLATE = 1;
    /**
     * 未选择
     */
    public static final int UN_SELECT = -2;
    @BindView(R.id.toolbar)
    MaterialToolBar toolBar;
    @BindView(R.id.tv_buyer_to_pay)
    CheckedTextView tvBuyerToPay;
    @BindView(R.id.tv_free_shipping)
    CheckedTextView tvFreeShipping;
    @BindView(R.id.tv_transportation_template)
    CheckedTextView tvTransportationTemplate;
    @BindView(R.id.btn_comfirm)
    ImageButton btnComfirm;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    /**
     * Comes from the caller's extras, from the presenter's getDataSuccess, or from the template
     * list's result; whichever arrives last wins.
     */
    private TransportTemplate transportTemplate;
    /**
     * Holds one of the four mode constants; it stays UN_SELECT until changeSelect runs, which
     * commit rejects.
     */
    private int select = UN_SELECT;

    public static void start(Activity activity, int requestCode) {
        start(activity, requestCode, null);
    }

    /**
     * The template may be null, as the two-argument start passes; it is still stored under the
     * "template" extra that getExtras reads back.
     */
    public static void start(Activity activity, int requestCode, TransportTemplate transportTemplate) {
        Intent starter = new Intent(activity, TransportationSettingActivity.class);
        starter.putExtra("template", transportTemplate);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected TemplateStatePresenter initPresenter() {
        return new TemplateStatePresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transportation_setting;
    }

    @Override
    protected void assignViews() {
        tvDetail.setText("请选择模版");

    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void getExtras(Bundle bundle) {
        transportTemplate = (TransportTemplate) bundle.getSerializable("template");
        if (transportTemplate != null) {
            // fid is parsed as an int, so a non-numeric value throws NumberFormatException; -1 and
            // 0 map to the two fixed modes and any other number is treated as a concrete template
            // whose name is shown.
            switch (Integer.parseInt(transportTemplate.getFid())) {
                case BUYER_TO_PAY:
                    changeSelect(BUYER_TO_PAY);
                    break;
                case FREE_SHIPPING:
                    changeSelect(FREE_SHIPPING);
                    break;
                default:
                    changeSelect(TRANSPORTATION_TEMPLATE);
                    tvDetail.setText(transportTemplate.getFname());
                    break;
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        // The loaded template arrives in getDataSuccess and only replaces transportTemplate; it
        // does not change the selection.
        mPresenter.getListData(true);
    }

    @OnClick({R.id.tv_buyer_to_pay, R.id.tv_free_shipping, R.id.tv_transportation_template, R.id.btn_comfirm, R.id.tv_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_detail:
                checkTemplate();
                break;
            case R.id.btn_comfirm:
                commit();
                break;
            case R.id.tv_buyer_to_pay:
                changeSelect(BUYER_TO_PAY);
                break;
            case R.id.tv_free_shipping:
                changeSelect(FREE_SHIPPING);
                break;
            case R.id.tv_transportation_template:
                checkTemplate();
                break;
            default:
                break;
        }
    }

    /**
     * 查看模版明细
     */
    private void checkTemplate() {
        // With no template available the user only gets an explanatory dialog and the selection is
        // left unchanged.
        if (transportTemplate != null) {
            //跳转模版明细
            TransportationTemplateListActivity.start(TransportationSettingActivity.this, transportTemplate);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(getResources().getString(R.string.not_setting_transportation_template_hint));
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create();
            builder.show();
        }
    }

    /**
     * 改变选中状态
     */
    private void changeSelect(int pos) {
        // Checks the new view before unchecking the old one and does nothing when pos equals
        // select; from FREE_SHIPPING (0) to BUYER_TO_PAY (-1) it checks tvBuyerToPay, unchecks
        // tvFreeShipping and sets select to -1. From UN_SELECT nothing is unchecked.
        if (pos != select) {
            switch (pos) {
                case BUYER_TO_PAY:
                    tvBuyerToPay.setChecked(true);
                    break;
                case FREE_SHIPPING:
                    tvFreeShipping.setChecked(true);
                    break;
                case TRANSPORTATION_TEMPLATE:
                    tvTransportationTemplate.setChecked(true);
                    break;
                default:
                    break;
            }
            switch (select) {
                case BUYER_TO_PAY:
                    tvBuyerToPay.setChecked(false);
                    break;
                case FREE_SHIPPING:
                    tvFreeShipping.setChecked(false);
                    break;
                case TRANSPORTATION_TEMPLATE:
                    tvTransportationTemplate.setChecked(false);
                    break;
                default:
                    break;
            }
            select = pos;
        }
    }

    /**
     * 提交
     */
    private void commit() {
        // A result is returned only after a mode has been chosen; otherwise a toast asks for one
        // and the screen stays open.
        if (select == UN_SELECT) {
            ToastUtils.showShortToast(mContext, "请选择运费类型");
        } else {
            Intent intent = new Intent();
            // The mode is sent under "transportionType"; the template is attached only for the
            // template mode, so callers get no "template" extra for the other two.
            intent.putExtra("transportionType", select);
            if (select == TRANSPORTATION_TEMPLATE) {
                intent.putExtra("template", transportTemplate);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; the requestCode is not checked, so any OK result is read as a
        // template choice, and data is expected to carry a "template" extra.
        if (-1 == resultCode) {
            transportTemplate = (TransportTemplate) data.getSerializableExtra("template");
            tvDetail.setText(transportTemplate.getFname());
            //选中运费模版
            changeSelect(TRANSPORTATION_TEMPLATE);
            // Selecting a template returns straight to the caller without a second tap on the
            // confirm button.
            commit();
        }
    }

    @Override
    public void getDataSuccess(boolean isOk, TransportTemplate transportTemplate) {
        // Overwrites the template unconditionally, whatever isOk says, and can replace one passed
        // in by the caller.
        this.transportTemplate = transportTemplate;
    }
}
