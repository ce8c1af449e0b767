/*
 * Opens a screen that shows the fans layout with no presenter, extras, listeners or startup work.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;

public class FansListActivity extends BaseActivity {
    /**
     * Passes no extras and expects no result, so getExtras has nothing to read.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FansListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void assignViews() {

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
