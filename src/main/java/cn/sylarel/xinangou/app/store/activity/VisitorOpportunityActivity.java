/*
 * Hosts VisitorOpportunityListFragment for one id. start puts the id under "id", getExtras stores
 * it in mUid, and doAction hands mUid to newInstance when adding the fragment into R.id.frame.
 * There is no presenter. getExtras has to run before doAction, otherwise the fragment is created
 * with a null id.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.fragment.VisitorOpportunityListFragment;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;

public class VisitorOpportunityActivity extends BaseActivity {
    /**
     * Same key string as VisitorInfoActivity's KEY_VID, so both screens read the buyer id under
     * "id".
     */
    private static final String EXTRA_UID = "id";
    private String mUid;


    public static void start(Context context, String uid) {
        Intent starter = new Intent(context, VisitorOpportunityActivity.class);
        starter.putExtra(EXTRA_UID, uid);
        context.startActivity(starter);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_visitor_opportunity;
    }

    @Override
    protected void assignViews() {

    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void getExtras(Bundle extras) {
        // Read only here and passed on to the fragment in doAction.
        mUid = extras.getString(EXTRA_UID);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * The fragment is added unless the fragment manager restored one. commitAllowingStateLoss lets
     * the commit go through after state is saved, at the risk of the add being lost on restore.
     */
    @Override
    protected void doAction() {
        if (getSupportFragmentManager().findFragmentById(R.id.frame) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame, VisitorOpportunityListFragment.newInstance(mUid))
                    .commitAllowingStateLoss();
        }
    }
}
