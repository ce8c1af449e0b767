/*
 * Shows the shop's online-trade switch from the value passed at start, and sends each toggle to
 * the presenter at once. The presenter answers with postDealSettingSuccess, which records the
 * accepted status, or with getFailed, which redraws the switch from the last accepted value.
 * showStatus detaches the listener while it sets the switch, so a redraw never triggers another
 * save.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.presenter.StoreDealSettingContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDealSettingPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.model.response.DealSetting;

/**
 * Online trade setting: the switch opens or closes trade and saves at once; a refused save puts
 * the switch back.
 */
public class StoreDealSettingActivity extends BaseActivity<StoreDealSettingPresenter> implements StoreDealSettingContract.View,
        CompoundButton.OnCheckedChangeListener {

    private static final String KEY_CAN_TRADE = "canTrade";
    private CompoundButton mCbSetting;
    /**
     * Last status the server accepted. Only 1 shows the switch on; any other value shows it off.
     */
    private int mCanTrade;

    /**
     * canTrade uses the same values as the server: 1 for open, 0 for closed.
     */
    public static void start(Context context, int canTrade) {
        Intent starter = new Intent(context, StoreDealSettingActivity.class);
        starter.putExtra(KEY_CAN_TRADE, canTrade);
        context.startActivity(starter);
    }

    @Override
    protected StoreDealSettingPresenter initPresenter() {
        return new StoreDealSettingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_dealsetting;
    }

    @Override
    protected void assignViews() {
        mCbSetting = findViewById(R.id.cb_storedeal_setting);
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // getInt gives 0 when the extra is missing, so the switch then starts off.
        mCanTrade = bundle.getInt(KEY_CAN_TRADE);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        showStatus(mCanTrade);
    }

    private void showStatus(int canTrade) {
        // Without detaching, setChecked would call onCheckedChanged and post a save, so a rollback
        // in getFailed would itself send a new request.
        mCbSetting.setOnCheckedChangeListener(null);
        mCbSetting.setChecked(canTrade == 1);
        mCbSetting.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // mCanTrade is left as it was until the server confirms, so a failed save can restore it.
        mPresenter.PostDealSetting(new DealSetting(isChecked ? 1 : 0));
    }

    @Override
    public void postDealSettingSuccess(int status) {
        mCanTrade = status;
        ToastUtils.showShortToast(this, status == 1 ? "已打开在线交易" : "已关闭在线交易");
    }

    @Override
    public void getFailed(String message) {
        showStatus(mCanTrade);
    }
}
