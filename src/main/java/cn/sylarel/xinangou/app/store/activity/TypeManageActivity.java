/*
 * Manages several products of one type at once: it lists them with selection checkboxes, and the
 * selected ones can be removed from the type or moved to another type. Each button press first
 * scans the adapter for selected rows, building a comma-terminated id string and recording their
 * positions in mCurSelectPos, then acts on that selection. Removal asks for confirmation and calls
 * the presenter, whose removeSuccess callback drops the recorded rows from the adapter. A move
 * opens ProductTypeActivity for a result, and an OK result reloads the list.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.TypeManageAdapter;
import cn.sylarel.xinangou.app.store.fragment.CustomDialogFragment;
import cn.sylarel.xinangou.app.store.model.response.TypeProduct;
import cn.sylarel.xinangou.app.store.presenter.TypeManageContract;
import cn.sylarel.xinangou.app.store.presenter.TypeManagePresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import java.util.ArrayList;
import java.util.List;

public class TypeManageActivity extends BaseActivity<TypeManagePresenter> implements
        TypeManageContract.View, View.OnClickListener {
    private static final String KEY_TYPE_ID = "key_type_id";
    private static final String KEY_TYPE_TITLE = "key_type_title";
    /**
     * Request code for the move screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_MOVE_PRODUCT = 1001;
    private MaterialToolBar mToolbar;
    private RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    private Button mBtnRemove;
    private Button mBtnMove;

    private String mShopId;
    private String mTypeId;
    private String mTitle;

    private TypeManageAdapter mAdapter;
    /**
     * Positions of the rows selected at the last button press; onClick fills it and removeSuccess
     * uses it, so the two must see the same adapter contents in between.
     */
    private List<Integer> mCurSelectPos;

    public static void start(Activity activity, String typeId, String title) {
        Intent intent = new Intent(activity, TypeManageActivity.class);
        intent.putExtra(KEY_TYPE_ID, typeId);
        intent.putExtra(KEY_TYPE_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected TypeManagePresenter initPresenter() {
        return new TypeManagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_type_manage;
    }

    @Override
    protected void assignViews() {
        mToolbar = findViewById(R.id.tool_bar_type_manage);
        mLoadingLayout = findViewById(R.id.loading_layout_type_manage);
        mRecyclerView = findViewById(R.id.rv_type_manage);
        mBtnRemove = findViewById(R.id.btn_type_remove);
        mBtnMove = findViewById(R.id.btn_type_move_to_other);

        mLoadingLayout.setEmptyText(getString(R.string.type_detail_empty_tips))
                .setEmptyImage(1006764037);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider thickness is 10dp converted to pixels.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, getResources().getColor(
                453509128), (int) ScreenUtils.dpToPx(10f)));
        mAdapter = new TypeManageAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        mBtnRemove.setOnClickListener(this);
        mBtnMove.setOnClickListener(this);
    }

    @Override
    protected void getExtras(Bundle bundle) {
        mShopId = ShopManager.getInstance().getShopId();
        mTypeId = bundle.getString(KEY_TYPE_ID);
        mTitle = bundle.getString(KEY_TYPE_TITLE);
        mToolbar.setTitle(mTitle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        // The list is loaded once here, and again only after a successful move.
        mPresenter.loadProductsByType(mShopId, mTypeId);
    }

    @Override
    public void onClick(View v) {
        // Rebuilt on every press from the current selection.
        String ids = "";
        // The list is created on first use and emptied on later ones, so positions from an earlier
        // press do not linger.
        if (mCurSelectPos == null) {
            mCurSelectPos = new ArrayList<>();
        } else if (mCurSelectPos.size() > 0) {
            mCurSelectPos.clear();
        }
        for (int i = 0, len = mAdapter.getDataList().size(); i < len; i++) {
            TypeProduct product = mAdapter.getDataList().get(i);
            if (product.isSelected()) {
                // Selected ids 7 and 9 give "7,9,", with a trailing comma; the string is passed on
                // unchanged to the presenter and to the move screen.
                ids += product.getId() + ",";
                mCurSelectPos.add(i);
            }
        }
        switch (v.getId()) {
            case R.id.btn_type_remove:
                // An empty id string means no row is selected.
                if (TextUtils.isEmpty(ids)) {
                    ToastUtils.showShortToast(mContext, "请先选中产品");
                } else {
                    // Type id "0" holds products without a type, so there is nothing to remove
                    // them from.
                    if (TextUtils.equals(mTypeId, "0")) {
                        ToastUtils.showShortToast(mContext, "当前已是未分类产品，无法移除产品~");
                    } else {
                        // A final copy so the anonymous listener can capture the ids.
                        final String finalIds = ids;
                        CustomDialogFragment.getInstance("是否确认移除产品？", "移除后，产品依然存在")
                                .setOnConfirmClickListener(new CustomDialogFragment.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        mPresenter.removeProductsInType(mTypeId, finalIds);
                                    }
                                }).show(getSupportFragmentManager());
                    }
                }
                break;
            case R.id.btn_type_move_to_other:
                if (TextUtils.isEmpty(ids)) {
                    ToastUtils.showShortToast(mContext, "请先选中产品");
                } else {
                    // Passes the current type id and the selected ids; the result comes back under
                    // REQUEST_CODE_MOVE_PRODUCT.
                    ProductTypeActivity.start(mActivity, mTypeId, ids, REQUEST_CODE_MOVE_PRODUCT);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 移动产品
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_MOVE_PRODUCT) {
            mPresenter.loadProductsByType(mShopId, mTypeId);
        }
    }


    @Override
    public void showProducts(List<TypeProduct> productList) {
        // An empty result clears the adapter's rows and switches to the empty view.
        if (productList == null || productList.size() == 0) {
            mAdapter.replaceAll(new ArrayList<TypeProduct>());
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
            mAdapter.replaceAll(productList);
        }
    }

    @Override
    public void showEmptyView() {
        mLoadingLayout.showEmpty();
    }

    @Override
    public void removeSuccess() {
        ToastUtils.showShortToast(mContext, getString(R.string.type_remove_product_success_tips));
        List<TypeProduct> removeList = new ArrayList<>();
        // Items are collected before any are removed, because removing by index would shift later
        // rows; with positions [1, 3], removing row 1 first would move the old row 3 to index 2.
        for (Integer i : mCurSelectPos) {
            removeList.add(mAdapter.getItem(i));
        }
        for (TypeProduct product : removeList) {
            mAdapter.remove(product);
        }
        mAdapter.notifyDataSetChanged();
        // Cleared so the next removal cannot reuse these positions.
        mCurSelectPos.clear();
        // When every product has been removed, the empty view replaces the list.
        if (mAdapter.getDataList() == null || mAdapter.getDataList().size() == 0) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
        }
    }
}
