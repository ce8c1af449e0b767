/*
 * Lists categories in a vertical RecyclerView. assignViews creates the list and its
 * CategorySYSAdapter, doAction asks the presenter for the categories, and the presenter hands the
 * result back through showCategory, which passes it to the adapter.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.CategorySYSAdapter;
import cn.sylarel.xinangou.app.store.presenter.CategoryManagerContract;
import cn.sylarel.xinangou.app.store.presenter.CategoryManagerPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;

import java.util.List;

public class CategoryManagerActivity extends BaseActivity<CategoryManagerPresenter> implements CategoryManagerContract.View {

    private RecyclerView mRecyclerView;
    private CategorySYSAdapter mAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, CategoryManagerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected CategoryManagerPresenter initPresenter() {
        return new CategoryManagerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_category_manager;
    }

    @Override
    protected void assignViews() {
        mRecyclerView = findViewById(R.id.rv_category);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CategorySYSAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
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
        // Categories are requested once when the screen starts. Nothing here reloads them later,
        // and no listeners are registered.
        mPresenter.getCategoryList();
    }

    /**
     * The raw, untyped list from the presenter is passed straight to the adapter's replaceAll with
     * no checks.
     */
    @Override
    public void showCategory(List list) {
        mAdapter.replaceAll(list);
    }
}
