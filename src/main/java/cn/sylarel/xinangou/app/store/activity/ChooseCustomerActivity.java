/*
 * Hosts a CustomerFragment, created with the flag true, inside R.id.frame, and has no presenter of
 * its own. It can be opened plainly or for a result, and the activity itself never sets a result.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.fragment.CustomerFragment;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;

public class ChooseCustomerActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, ChooseCustomerActivity.class);
        context.startActivity(starter);
    }

    /**
     * Use this overload when the caller wants the outcome returned to onActivityResult under
     * requestCode.
     */
    public static void start(Activity context, int requestCode) {
        Intent starter = new Intent(context, ChooseCustomerActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_choose;
    }

    @Override
    protected void assignViews() {
        // The fragment is added only if the container is empty, so a recreated activity keeps the
        // restored fragment instead of stacking a second one. commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        if (getSupportFragmentManager().findFragmentById(R.id.frame) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame, CustomerFragment.newInstance(true)).commitAllowingStateLoss();
        }
    }

    @Override
    protected void registerListeners() {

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

    }
}
