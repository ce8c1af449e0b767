/*
 * Hosts a three-tab screen (bill list, data analysis, customer) whose fragments share one content
 * frame, and gates both the data tab and a tips or expired dialog on a bill service status
 * requested through the presenter. At startup doAction asks for the status with source 0 and no
 * expiry check. Tapping the data tab from another tab asks again with source 2 and the check flag
 * set. checkBillStatusSuccess stores an expired flag in preferences, then either requests dialog
 * info or posts a BillUnexpiredEvent, which this screen's own subscriber turns into a tab switch.
 * Dialog buttons create an order whose result opens a pay route, and a successful pay event closes
 * the dialogs.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.fragment.BillExpiredDialog;
import cn.sylarel.xinangou.app.store.fragment.BillListFragment;
import cn.sylarel.xinangou.app.store.fragment.BillTipsDialog;
import cn.sylarel.xinangou.app.store.fragment.CustomerFragment;
import cn.sylarel.xinangou.app.store.fragment.DataFragment;
import cn.sylarel.xinangou.app.store.model.event.BillUnexpiredEvent;
import cn.sylarel.xinangou.app.store.model.event.ShopInfoEvent;
import cn.sylarel.xinangou.app.store.model.response.BillOrder;
import cn.sylarel.xinangou.app.store.model.response.BillStatus;
import cn.sylarel.xinangou.app.store.model.response.BillTipsInfo;
import cn.sylarel.xinangou.app.store.presenter.BillsContract;
import cn.sylarel.xinangou.app.store.presenter.BillsPresenter;
import cn.sylarel.xinangou.app.store.uitls.PreferencesUtil;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.model.event.PayStatusEvent;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单据
 */
public class BillsActivity extends BaseActivity<BillsPresenter> implements
        BillsContract.View, View.OnClickListener {

    private List<ImageButton> mImageButtons;
    /**
     * Indexed by tab position 0 to 2, in the same order as mImageButtons; both are filled in
     * assignViews.
     */
    private final Fragment[] mFragments = new Fragment[3];
    /**
     * Only changed after a successful commit in switchFragment, so it always names the fragment
     * that is currently shown.
     */
    private int mCurrentTab = 0;
    private BillExpiredDialog mBillExpiredDialog;
    private BillTipsDialog mBillTipsDialog;
    private Bundle mSavedInstanceState;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BillsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected BillsPresenter initPresenter() {
        return new BillsPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Stored before super.onCreate so that assignViews, which reads this field, sees the
        // restored state if the base class calls it during its onCreate.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bills;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void assignViews() {
        // On recreation the fragment manager restores the old instance's fragments; they are
        // removed here so the fresh instances created below don't stack over stale ones in
        // frame_content. Any exception is printed and setup continues.
        if (mSavedInstanceState != null) {
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        if (f != null) {
                            ft.detach(f);
                            ft.remove(f);
                        }
                    }
                }
                ft.commitNowAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the first fragment is added now; the other two are added lazily by switchFragment
        // the first time their tab is chosen.
        mFragments[0] = new BillListFragment();
        mFragments[1] = new DataFragment();
        mFragments[2] = CustomerFragment.newInstance();
        mImageButtons = new ArrayList<>(3);
        mImageButtons.add((ImageButton) findViewById(R.id.ib_bills_bill_list));
        mImageButtons.add((ImageButton) findViewById(R.id.ib_bills_data_analysis));
        mImageButtons.add((ImageButton) findViewById(R.id.ib_bills_customer));
        mImageButtons.get(0).setSelected(true);
        try {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_content, mFragments[0]).commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void registerListeners() {
        // Needs assignViews to have run first, since mImageButtons is null until then.
        for (ImageButton b : mImageButtons) {
            b.setOnClickListener(this);
        }
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void doAction() {
        // The startup check passes false, so the status result may lead to the daily tips or
        // expired prompt rather than to a tab switch.
        doCheckBillServiceStatusEvent(0, false);
    }

    @Override
    public void onClick(View v) {
        // Defaults to the current tab, so an unmatched id just re-shows the visible fragment.
        int position = mCurrentTab;
        switch (v.getId()) {
            case R.id.ib_bills_bill_list:
                position = 0;
                AnalyticsManager.onEvent(BillsActivity.this, "kdb_tabbar_openbill");
                break;
            case R.id.ib_bills_data_analysis:
                position = 1;
                AnalyticsManager.onEvent(BillsActivity.this, "kdb_tabbar_data");
                // Moving to the data tab is deferred: a status check with source 2 runs, and only
                // a BillUnexpiredEvent with source 2 later switches tabs. Tapping while already on
                // tab 1 falls through and re-shows it.
                if (mCurrentTab != 1) {
                    doCheckBillServiceStatusEvent(2, true);
                    return;
                }
                break;
            case R.id.ib_bills_customer:
                position = 2;
                AnalyticsManager.onEvent(BillsActivity.this, "kdb_tabbar_customer");
                break;
        }
        switchFragment(position);
    }

    /**
     * Hides the current fragment, adds the target if needed, shows it and commits synchronously.
     * If anything throws, the buttons and mCurrentTab stay unchanged. When position equals
     * mCurrentTab the fragment is hidden and shown again in one commit, so it stays visible.
     */
    private void switchFragment(int position) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(mFragments[mCurrentTab]);
            if (!mFragments[position].isAdded()) {
                ft.add(R.id.frame_content, mFragments[position]);
            }
            ft.show(mFragments[position]);
            ft.commitNowAllowingStateLoss();
            mImageButtons.get(mCurrentTab).setSelected(false);
            mImageButtons.get(position).setSelected(true);
            mCurrentTab = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses whichever dialog is attached before the normal back handling.
        if (mBillTipsDialog != null && mBillTipsDialog.isAdded()) {
            mBillTipsDialog.dismiss();
        }
        if (mBillExpiredDialog != null && mBillExpiredDialog.isAdded()) {
            mBillExpiredDialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new ShopInfoEvent());
        super.onDestroy();
    }

    @Override
    public void checkBillStatusSuccess(BillStatus billStatus, int source, boolean isDialogEvent) {
        // Expired means zero trial days left with bought status 0 or 2; && binds tighter than ||.
        // For example status 0 with 0 days stores true, status 0 with 3 days stores false, and
        // status 1 with 0 days stores false.
        int boughtStatus = billStatus.getBoughtStatus();
        int trialLeftDay = billStatus.getTrialLeftDay();
        if (boughtStatus == 0 && trialLeftDay == 0 || (boughtStatus == 2 && trialLeftDay == 0)) {
            PreferencesUtils.putBoolean(mContext, "key_service_expire_state", true);
        } else {
            PreferencesUtils.putBoolean(mContext, "key_service_expire_state", false);
        }
        // On the tab-check path, an unexpired status, or one that needs no bought check, posts
        // BillUnexpiredEvent with the caller's source; an expired one requests dialog info with
        // true instead.
        if (isDialogEvent) {
            if (billStatus.isNeedBoughtCheck()) {
                if (boughtStatus == 0 && trialLeftDay == 0 || (boughtStatus == 2 && trialLeftDay == 0)) {
                    // 服务已过期
                    doRequestBillDialogInfoEvent(isDialogEvent);
                } else {
                    // 数据分析可用
                    EventBus.getDefault().post(new BillUnexpiredEvent(source));
                }
            } else {
                EventBus.getDefault().post(new BillUnexpiredEvent(source));
            }
        } else {
            // On the startup path, status 0 with days left requests dialog info at most once a
            // day, tracked by the preference key. Status 0 or 2 with zero days requests it every
            // time, and other statuses request nothing. The false flag is passed on.
            if (boughtStatus == 0) {
                // 试用期内每天只弹一次提示
                boolean flag = PreferencesUtil.hasShowedToday(mContext,
                        "key_bill_dialog_show_state");
                if (trialLeftDay > 0 && !flag) {
                    doRequestBillDialogInfoEvent(isDialogEvent);
                } else if (trialLeftDay == 0) {
                    doRequestBillDialogInfoEvent(isDialogEvent);
                }
            } else if (boughtStatus == 2) {
                if (trialLeftDay == 0) {
                    doRequestBillDialogInfoEvent(isDialogEvent);
                }
            }
        }
    }

    @Override
    public void checkBillStatusFail(int source, boolean isDialogEvent) {
        // On the tab-check path a failed status check still posts the event, so the data tab opens
        // anyway; a failed startup check does nothing.
        if (isDialogEvent) {
            EventBus.getDefault().post(new BillUnexpiredEvent(source));
        }
    }

    @Override
    public void showBillsDialogInfo(BillTipsInfo billTipsInfo, boolean isExpiredDialog) {
        // Both dialogs wire the same actions. Ordering uses the first combo's id with type 3 and
        // does nothing when the combo list is null or empty. Inviting opens the jump url only when
        // extMap is present.
        if (isExpiredDialog) {
            mBillExpiredDialog = BillExpiredDialog.getInstance(billTipsInfo)
                    .setOnBillExpiredEventListener(new BillExpiredDialog.OnBillExpiredEventListener() {
                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onOrder() {
                            // 立即开通
                            if (billTipsInfo.getCombo() != null && billTipsInfo.getCombo().size() > 0) {
                                mPresenter.createBillsOrder(billTipsInfo.getCombo().get(0).getComboId(),
                                        billTipsInfo.getOutOrderId(), 3);
                            }
                        }

                        @Override
                        public void onInvite() {
                            // 邀请同行
                            if (billTipsInfo.getExtMap() != null) {
                                Routers.open(billTipsInfo.getExtMap().getOpenBillFreeTrialJumpUrl(), mContext);
                            }
                        }
                    });
            mBillExpiredDialog.show(getSupportFragmentManager());
        } else {
            mBillTipsDialog = BillTipsDialog.getInstance(billTipsInfo)
                    .setOnBillOrderEventListener(new BillTipsDialog.OnBillOrderEventListener() {
                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onOrder() {
                            // 立即开通
                            if (billTipsInfo.getCombo() != null && billTipsInfo.getCombo().size() > 0) {
                                mPresenter.createBillsOrder(billTipsInfo.getCombo().get(0).getComboId(),
                                        billTipsInfo.getOutOrderId(), 3);
                            }
                        }

                        @Override
                        public void onInvite() {
                            // 邀请同行
                            if (billTipsInfo.getExtMap() != null) {
                                Routers.open(billTipsInfo.getExtMap().getOpenBillFreeTrialJumpUrl(), mContext);
                            }
                        }
                    });
            mBillTipsDialog.show(getSupportFragmentManager());
            // Marks today under the same key that checkBillStatusSuccess checks, which limits the
            // trial tips to once a day; showing the expired dialog does not set it.
            PreferencesUtil.setTodayHasShowed(mContext, "key_bill_dialog_show_state");
        }
    }

    @Override
    public void createBillsOrderSuccess(BillOrder billOrder) {
        Routers.open("sylarel://authPay" + "?comboId=" + billOrder.getSsView().getComboId() + "&orderIds=" +
                billOrder.getOrderIds(), mContext);
    }

    /**
     * Both helpers only forward to the presenter; the answers arrive in the view callbacks above.
     */
    public void doRequestBillDialogInfoEvent(boolean isExpiredDialog) {
        mPresenter.getOpenBillDialogInfo(isExpiredDialog);
    }

    public void doCheckBillServiceStatusEvent(int source, boolean isCheckExpired) {
        mPresenter.checkBillStatus(source, isCheckExpired);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillUnexpiredEvent(BillUnexpiredEvent billUnexpiredEvent) {
        // Only source 2, which the data-tab tap sends, switches to tab 1; startup events with
        // source 0 are ignored here.
        if (billUnexpiredEvent != null && billUnexpiredEvent.getSource() == 2) {
            switchFragment(1);
        }
    }

    /**
     * 支付成功后关闭弹框
     *
     * @param payStatusEvent 支付状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayStatusEvent(PayStatusEvent payStatusEvent) {
        // Status 1 closes both dialogs. Dismissing with state loss allowed lets this run even
        // after the activity's state was saved, and any exception is swallowed.
        if (payStatusEvent != null && payStatusEvent.getStatus() == 1) {
            if (mBillTipsDialog != null) {
                try {
                    mBillTipsDialog.dismissAllowingStateLoss();
                } catch (Exception e) {

                }
            }
            if (mBillExpiredDialog != null) {
                try {
                    mBillExpiredDialog.dismissAllowingStateLoss();
                } catch (Exception e) {

                }
            }
        }
    }
}
