package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;

//选择类别
public class SelectCategoryActivity extends BaseActivity {

    /**
     * Started for a result, but this class never calls setResult itself.
     */
    public static void start(Activity activity, int requestCode){
        Intent intent = new Intent(activity, SelectCategoryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * This screen has no presenter, so mPresenter is null here.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_category;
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
