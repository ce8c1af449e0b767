/*
 * Screen that only inflates R.layout.activity_visitor. It returns no presenter, reads no extras,
 * binds no views and registers no listeners, so everything it shows comes from that layout alone.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;

public class VisitorListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, VisitorListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_visitor;
    }

    @Override
    protected void assignViews() {

    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }
}
